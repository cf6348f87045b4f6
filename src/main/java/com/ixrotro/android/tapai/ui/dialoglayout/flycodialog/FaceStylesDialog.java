/*
 * Shows a bottom dialog with a horizontal list of face styles under two tabs: tab 0 shows
 * allStyles and tab 1 shows packStyles, both supplied from outside through setAllStyles and
 * setPackStyles. Switching tabs swaps the adapter's data and restores that tab's remembered
 * highlight. A click sends paid styles to a detail dialog or a picture screen, starts a reward
 * video for shareable styles on tab 0, or otherwise dismisses and reports the pick to
 * StyleSelectListener. Views are bound in onCreateView, tabs are built in onCreate, and the list
 * adapter is created lazily in setUiBeforShow, so anything touching adapter must tolerate it being
 * null before the first show.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.lordara.adsdk.AdSdk;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyleComparator;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base1Resp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.FaceStylePicsActivity;
import com.ixrotro.android.tapai.ui.adapter.AllStyleListAdapter;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.custom.autoLayoutWidgets.RoundAutoRelativeLayoutNew;
import com.ixrotro.android.tapai.ui.custom.views.FaceHelper;
import com.ixrotro.android.tapai.ui.custom.views.RecylerViewItemDivider;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FaceStylesDialog extends BottomBaseDialog<FaceStylesDialog> {
    private String sourcePage;
    private String sourceId;
    private List<FaceStyle> allStyles = new ArrayList<>();
    private List<FaceStyle> packStyles = new ArrayList<>();
    /**
     * Current tab, 0 or 1, kept in step with the TabLayout by onTabSelected; click handling
     * branches on it.
     */
    private int tabIndex = 0;
    /**
     * Highlighted index remembered separately for each tab, so switching back restores that tab's
     * selection.
     */
    private int allStylesPosition = 0;
    private int packPosition = 0;
    private StyleSelectListener styleSelectListener;
    @BindView(R.id.faceStyles_tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.list_styles)
    RecyclerView listStyles;
    private AllStyleListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Order matters: index 0 must be the all-styles tab and index 1 the pack tab, because tabIndex
     * is compared against 0 throughout.
     */
    String[] tabTitles = new String[]{"全部风格","写真套系"};
    private int entryType;
    @BindView(R.id.faceStyles_ivCollection)
    ImageView faceStylesIvCollection;
    /**
     * Preference key for the collection guide; it is read with default true, so the guide keeps
     * appearing until a tap on the "收藏" item writes false.
     */
    private String guideKey = "SP_KEY_COLLECTION_YINDAO";

    public FaceStylesDialog(Context context) {
        super(context);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStyleSelectListener(StyleSelectListener styleSelectListener) {
        this.styleSelectListener = styleSelectListener;
    }


    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }
    public void setEntryType(int type) {
        this.entryType = type;
    }

    /**
     * Resets both remembered positions and highlights item 0 with check=true, so the listener is
     * not called. selectFirstTab is delayed by 100 ms, so updateSelection runs before the tab
     * actually switches. Any exception, for example from a null adapter before the first show, is
     * caught and printed.
     */
    public void reload(){
        try{
          allStylesPosition = 0;
          packPosition = 0;
          if(tabIndex != 0){
              selectFirstTab();
          }
            updateSelection(0, true);
        } catch (Exception e){
           e.printStackTrace();
        }

    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_face_styles, null);
        // Must run before any use of the @BindView fields; setupTabs in onCreate depends on it.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs are added only here, once per onCreate, so titles are not duplicated on later
        // shows.
        setupTabs();
    }

    @Override
    public void setUiBeforShow() {
        // Runs on each show, but setupList does its work only while adapter is null, so the list
        // is configured once.
        setupList();
    }

    private void setupTabs() {
        if(mTabLayout==null){
            return;
        }
        mTabLayout.setTabTextColors(getContext().getResources().getColor(R.color.col999999),getContext().getResources().getColor(R.color.colff5d7c));
        mTabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.colff5d7c));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[0]));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[1]));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.error("onTabSelected()", "Position:" + tab.getPosition());
                // Stored before the adapter check so click handling knows the tab even if the list
                // is not built yet.
                tabIndex = tab.getPosition();
                if(adapter!=null){
                    adapter.setPageMode(tab.getPosition());
                    if(tab.getPosition() == 0){
                        adapter.replaceAll2(allStyles);
                        // check=true restores the highlight without firing StyleSelectListener.
                        updateSelection(allStylesPosition,true);
                    }else{
                        adapter.replaceAll2(packStyles);
                        updateSelection(packPosition,true);
                    }
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtil.error("onTabUnselected()", "Position:" + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtil.error("onTabReselected()", "Position:" + tab.getPosition());
            }
        });
    }

    private void setupList() {
        // First-time setup only; later data changes go through setAllStyles or onTabSelected.
        if(adapter == null){
            listStyles.setHasFixedSize(true);
            // Gap of 8 mm converted to pixels, drawn as a transparent divider between horizontal
            // items.
            listStyles.addItemDecoration(new RecylerViewItemDivider(getContext(), 1, (int) AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 8), getContext().getResources().getColor(R.color.transparent)));
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false );
            listStyles.setLayoutManager(layoutManager);
            adapter = new AllStyleListAdapter(getContext());
            listStyles.setAdapter(adapter);
            listStyles.addOnScrollListener(new OnScroll());
            adapter.setOnItemClickListener(itemClickListener);
            // Preselects the entry whose style_id matches FaceHelper.selectedStyleId; if several
            // match, the last index wins, and nothing is preselected when allStyles is still empty
            // at this point.
            if (FaceHelper.selectedStyleId != null && !TextUtils.isEmpty(FaceHelper.selectedStyleId)){
                for (int i=0; i < allStyles.size(); i++){
                    if (FaceHelper.selectedStyleId.equals(allStyles.get(i).style_id) )
                        adapter.setSelectedPosition(i);
                }
            }
            adapter.replaceAll2(allStyles);
        }
    }

    int selectedPosition = -1;
    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            selectedPosition = position;
            // On tab 0, tapping the already highlighted item is ignored; on tab 1 a repeat tap
            // goes through.
            if(tabIndex==0 && position == adapter.getSelectedPosition()){
                //全部风格
                return;
            }
            FaceStyle faceStyle = adapter.getItem(position);
            // Paid styles are fully handled by handleStyleClick on either tab, and the dialog
            // stays open.
            if (handleStyleClick(faceStyle)) return;
            if(tabIndex==0){
                //全部风格
                if(faceStyle.getIs_share() == 1){
                    //视频看广告
                    int parseInt = TextUtils.isEmpty(faceStyle.getStyle_id()) ? 0 : Integer.parseInt(faceStyle.getStyle_id());
                    // An empty style_id becomes 0. This path neither dismisses nor stores the
                    // position; the list is refreshed later in onReward.
                    showRewardVideo(parseInt, position);
                }else{
                    // Dismisses first, then stores the position so reopening restores the
                    // highlight, then notifies the listener through selectStyle.
                    dismiss();
                    allStylesPosition = position;
                    selectStyle(allStylesPosition);
                }
            }else{
                //写真套系
                dismiss();
                packPosition = position;
                selectStyle(packPosition);
            }
            // Runs after every non-returning path, so tapping "收藏" on tab 0 turns off the guide
            // whichever branch was taken.
            if(tabIndex==0 && "收藏".equals(faceStyle.project_name)){
                SharedPreWrapper.getInstance().putBoolean(guideKey, false);
            }
        }
    };

    /**
     * Returns true only when payed is 1. Unpurchased styles (purchased 0) open the detail dialog;
     * purchased ones log an analytics event and open the picture activity.
     */
    private boolean handleStyleClick(FaceStyle faceStyle) {
        if(isPaid(faceStyle)){
            if(isUnpurchased(faceStyle)){
                //未购买
                showDetailDialog(faceStyle);
            }else{
                //已购买
                trackStyleChange(faceStyle);
                FaceStylePicsActivity.start(mContext, faceStyle,  sourcePage,sourceId, false);
            }
            return true;
        }
        return false;
    }

    private void showRewardVideo(int parseInt, int position) {
        // Loads the reward video unit "rv1" on the dialog's Activity; only onReward and
        // onVideoComplete do any work.
        AdSdk.getInstance().loadRewardVideoAd((Activity) mContext, "rv1", false, new AdSdk.RewardVideoAdListener() {
            @Override
            public void onAdLoad(String unitKey) {

            }

            @Override
            public void onVideoCached(String unitKey) {

            }

            @Override
            public void onAdShow(String unitKey) {

            }

            @SuppressLint("CheckResult")
            @Override
            public void onReward(String unitKey) {
                // Falls back to "0" when the user id is empty. The same id is parsed and passed
                // for both id arguments, along with the style id and the device id.
                String uid = TextUtils.isEmpty(UserDataManager.getUserInfo2().getUid()) ? "" + 0 : UserDataManager.getUserInfo2().getUid();
                FaceApiHelper.getInstance().getApiService().reportRewardVideo(Integer.parseInt(uid), "android", TextUtils.isEmpty(UserDataManager.getUserInfo2().getUid()) ? 0 : Integer.parseInt(UserDataManager.getUserInfo2().getUid()), parseInt, DeviceUtil.getDeviceId(TapaiApplication.getInstance())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseHtppResponseSubscriber<Base1Resp>() {
                    @Override
                    public void onSuccess(Base1Resp resp) {
                        super.onSuccess(resp);
                        // After a successful report the full style list is fetched again so the
                        // changed state shows.
                        FaceApiHelper.getInstance().getApiService().getAllStyles().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseHtppResponseSubscriber<List<FaceStyle>>() {
                            @Override
                            public void onSuccess(List<FaceStyle> faceStyles) {
                                if (faceStyles != null) {
                                    Collections.sort(faceStyles, new FaceStyleComparator());
                                    // Sorted with FaceStyleComparator, then the synthetic "全部"
                                    // entry is put at index 0. allStylesPosition is not reset.
                                    faceStyles.add(0, createAllStyleItem());
                                    // setAllStyles also moves the dialog back to tab 0 when
                                    // another tab is open.
                                    setAllStyles(faceStyles);
                                }
                            }

                            @Override
                            public void onFailure(TapaiException e) {
                                super.onFailure(e);
                            }
                        });
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                    }
                });
            }

            @Override
            public void onAdClick(String unitKey) {

            }

            @Override
            public void onVideoComplete(String unitKey) {
                // Shown when the video completes, separate from the outcome of the report request.
                ToastUtil.show("视频观看成功，进度+1");
            }

            @Override
            public void onAdClose(String unitKey) {

            }

            @Override
            public void onError(String unitKey, int code, String message) {

            }
        });
    }

    private FaceStyle createAllStyleItem() {
        FaceStyle item = new FaceStyle();
        // cover_url holds a drawable resource id turned into a string, not a URL; style_id "0"
        // marks the synthetic entry.
        item.cover_url = R.mipmap.iv_all_style+"";
        item.style_id = "0";
        item.project_name = "全部";
        item.share_title = "分享内容";
        return item;
    }

    protected void trackStyleChange(FaceStyle faceStyle) {
        if (faceStyle == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("image_browse", "1");
        params.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
        // Sends "-1" when the style has no id; a null style sends no event.
        params.put("style_id", StringUtil.isEmpty(faceStyle.style_id) ? "-1" : faceStyle.style_id);
        SensorsUtil.trackEvent("pay_change", params);
    }

    private void showDetailDialog(FaceStyle faceStyle) {
        FaceStyleDetailDialog faceStyleDetailDialog = new FaceStyleDetailDialog(mContext,faceStyle,sourcePage);
        faceStyleDetailDialog.setFromPage(sourceId);
        faceStyleDetailDialog.show();
    }

    public static boolean isUnpurchased(FaceStyle faceStyle){
        // Any value other than 0 counts as purchased.
        return faceStyle.purchased == 0;
    }

    //是否需要支付
    public static boolean isPaid(FaceStyle faceStyle){
        return faceStyle.payed == 1;
    }

    public void setAllStyles(List<FaceStyle> allStyles) {
        if(allStyles==null){
            return;
        }
        // The list is kept by reference. If the dialog is not on tab 0, a delayed switch is
        // scheduled, and its onTabSelected loads allStyles again. Before the first show the
        // adapter is null, so the data is only stored and setupList loads it later.
        this.allStyles = allStyles;
        if(tabIndex!=0){
            selectFirstTab();
        }
        if(adapter!=null){
            adapter.replaceAll2(allStyles);
        }
    }

    public void setPackStyles(List<FaceStyle> packStyles) {
        if(packStyles==null){
            return;
        }
        // Only stored; the adapter receives it when tab 1 is selected.
        this.packStyles = packStyles;
    }

    public void selectFirstTab(){
        // Runs 100 ms later on the tab layout's queue; select() fires onTabSelected, which swaps
        // the data.
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout.getTabAt(0).select();
            }
        },100);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the dialog gains focus the guide is checked again.
        if(hasFocus){
            showCollectionGuide();
        }
    }

    private void showCollectionGuide() {
        // The 500 ms delay gives the list time to lay out its items, so view holders can be found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isCollectionGuide = SharedPreWrapper.getInstance().getBoolean(guideKey,true);
                if(entryType == 1 && isCollectionGuide){
                    // Applies only to entryType 1 while the flag is still true. For each "收藏" item
                    // whose view holder is attached, the guide image is placed relative to it; an
                    // item off screen hides the guide. If no item has that name, visibility is
                    // left unchanged.
                    if (allStyles != null && allStyles.size()>0){
                        for(int i=0; i<allStyles.size(); i++){
                            String project_name = allStyles.get(i).project_name;
                            if(project_name!=null && !TextUtils.isEmpty(project_name) && allStyles.get(i).project_name.equals("收藏")){
                                AllStyleListAdapter.ViewHolder holder = ((AllStyleListAdapter.ViewHolder)listStyles.findViewHolderForAdapterPosition(i));
                                if(holder!=null){
                                    int[] outLocation = new int[2];
                                    View itemView = holder.itemView;
                                    if (itemView != null){
                                        faceStylesIvCollection.setVisibility(View.VISIBLE);
                                        itemView.getLocationOnScreen(outLocation);
                                        int xLoc = outLocation[0];
                                        int yLoc = outLocation[1];
                                        //获取到控件的实际左边x y
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // Raw pixels: left margin is the item's screen x minus 76,
                                        // and the top margin is fixed at 10. For example, an item
                                        // at x=300 gives leftMargin 224.
                                        layoutParams.leftMargin = xLoc - 76;
                                        layoutParams.topMargin = 10;
                                        faceStylesIvCollection.setLayoutParams(layoutParams);
                                    } else {
                                        faceStylesIvCollection.setVisibility(View.GONE);
                                    }

                                }else{
                                    faceStylesIvCollection.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }else{
                    faceStylesIvCollection.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    private class OnScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The guide's position is computed once, so any scroll with dx > 0 hides it rather
            // than leaving it beside the wrong item.
            if(dx > 0){
                faceStylesIvCollection.setVisibility(View.GONE);
            }
        }
    }

    public interface StyleSelectListener{
        void onStyleSelected(FaceStyle faceStyle);
    }

    /**
     * Null while the adapter has not been created.
     */
    private FaceStyle getStyleAt(int position) {
        if(adapter == null){
            return null;
        }
        return adapter.getItem(position);
    }

    private void selectStyle(int position) {
        // check=false, so unlike tab switches and reload, this path calls StyleSelectListener.
        updateSelection(position,false);
    }

    private void updateSelection(int selectPosition, boolean check) {
        // Only attached children are recolored here: the old stroke is cleared, the adapter's
        // selected position is updated, and then the new item is outlined.
        View lastItem = findItemView(adapter.getSelectedPosition());
        if(lastItem!=null){
            ((RoundAutoRelativeLayoutNew)lastItem.findViewById(R.id.coverIMGParent)).getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.transparent));
        }
        adapter.setSelectedPosition(selectPosition);
        View newItem = findItemView(selectPosition);
        if(newItem!=null){
            ((RoundAutoRelativeLayoutNew)newItem.findViewById(R.id.coverIMGParent)).getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.colff5d7c));
        }
        // When check is false the listener receives the item at the new position.
        if(!check){
            FaceStyle item = getStyleAt(selectPosition);
            if(styleSelectListener!=null){
                styleSelectListener.onStyleSelected(item);
            }
        }

    }

    private View findItemView(int pos) {
      // Linear scan of attached children. Each child's tag must be an Integer holding its adapter
      // position, or the cast fails. Returns null when the position is not on screen.
      for(int i = 0;i< listStyles.getChildCount();i++){
          View child = listStyles.getChildAt(i);
          if (pos == ((Integer)child.getTag()).intValue()) {
              return child;
          }
      }
      return null;
    }

    @Override
    public void show(){
        // mContext is cast to Activity, so the dialog must be built with an Activity. It skips
        // showing while the Activity is finishing, and any exception from showing is logged and
        // not rethrown.
        if(mContext != null && ((Activity)mContext).isFinishing()){
            return;
        }
        try{
            super.show();
        }catch (Exception e){
            LogUtil.error("FlycoDialog",e);
        }
    }

    @Override
    public void dismiss(){
        // Same guard as show, so dismissal is skipped while the Activity is finishing.
        if(mContext != null && ((Activity)mContext).isFinishing()){
            return;
        }
        try{
            super.dismiss();
        }catch (Exception e){
            LogUtil.error("FlycoDialog",e);
        }
    }

    @Override
    public void superDismiss(){
        // Same guard as show and dismiss, applied to superDismiss.
        if(mContext != null && ((Activity)mContext).isFinishing()){
            return;
        }
        try{
            super.superDismiss();
        }catch (Exception e){
            LogUtil.error("FlycoDialog",e);
        }
    }

    /**
     * Looks up the style in both lists with indexOf, which relies on FaceStyle.equals. It sets
     * purchased to 1 wherever the style is found and refreshes the adapter, so a later click
     * treats it as bought.
     */
    public void markPurchased(FaceStyle mPayStyle) {
        if(packStyles!=null){
            int index = packStyles.indexOf(mPayStyle);
            if(index!=-1){
                packStyles.get(index).purchased =1;
                adapter.notifyDataSetChanged();
            }
        }
        if(allStyles!=null){
            int index =allStyles.indexOf(mPayStyle);
            if(index!=-1){
                allStyles.get(index).purchased =1;
                adapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Bottom sheet that lists face styles in a horizontal RecyclerView and lets the user switch
 * between them. setData stores the styles and the selected index. The list and adapter are built
 * once in setUiBeforShow, and later setData calls refill the adapter and move the highlight
 * without notifying the listener. Tapping a different item dismisses the sheet: a paid but
 * unpurchased style then opens a FaceStyleDetailDialog, while a paid and purchased one is reported
 * to analytics, highlighted and passed to the StyleSelectListener. show and both dismiss calls are
 * skipped while the host Activity is finishing.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.FaceStylePicsActivity;
import com.ixrotro.android.tapai.ui.adapter.AllStyleListAdapter;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.custom.autoLayoutWidgets.RoundAutoRelativeLayoutNew;
import com.ixrotro.android.tapai.ui.custom.views.RecylerViewItemDivider;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FaceStylePicsDialog extends BottomBaseDialog<FaceStylePicsDialog> {
    /**
     * Holds the list passed to setData; markPurchased changes elements of this same list in place.
     */
    private List<FaceStyle> styles = new ArrayList<>();
    private int selectedIndex = 0;
    private AllStyleListAdapter styleAdapter;
    private StyleSelectListener selectListener;
    private String sourcePage;
    private String entryPoint;

    public FaceStylePicsDialog(Context context) {
        super(context);
    }

    public void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    /**
     * Takes the activity itself, which has to implement StyleSelectListener for this assignment to
     * compile. It receives onStyleSelected after a purchased style is picked.
     */
    public void setStyleSelectListener(FaceStylePicsActivity faceStylePicsActivity) {
        selectListener = faceStylePicsActivity;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }
    @BindView(R.id.list_styles)
    RecyclerView listStyles;

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_face_preview_styles, null);
        // Binding here fills listStyles, which setupStyleList dereferences, so it has to happen
        // before setUiBeforShow.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUiBeforShow() {
        setupStyleList();
    }

    /**
     * Runs only while no adapter exists, so showing the sheet again reuses the configured list
     * instead of adding a second divider. The divider spacing is 16 mm converted to pixels with
     * AutoSizeUtils and drawn transparent, so it acts as a gap between items.
     */
    private void setupStyleList() {
        if (styleAdapter == null) {
            listStyles.setHasFixedSize(true);
            listStyles.addItemDecoration(new RecylerViewItemDivider(getContext(), 1,
                    AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 16.0F), getContext().getResources().getColor(R.color.transparent)));
            listStyles.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            styleAdapter = new AllStyleListAdapter(getContext());
            listStyles.setAdapter(styleAdapter);
            styleAdapter.setOnItemClickListener(itemClickListener);
            styleAdapter.setPageMode(1);
            styleAdapter.setSelectedPosition(selectedIndex);

            // Fills the adapter with whatever setData stored earlier, or with the initial empty
            // list if setData was never called.
            styleAdapter.replaceAll2(styles);
        }
    }

    /**
     * Sends a pay_change event carrying the user's face id and the style id; when
     * StringUtil.isEmpty reports the id empty, "-1" is sent instead. A null style sends nothing.
     */
    protected void reportStyleChange(FaceStyle style) {
        if (style == null) {
            return;
        }

        Map<String, Object> properties = new HashMap<>();

        properties.put("image_browse", "1");
        properties.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
        properties.put("style_id", StringUtil.isEmpty(style.style_id) ? "-1" : style.style_id);
        SensorsUtil.trackEventWithProject("pay_change", properties);
    }


    private void showDetailDialog(FaceStyle style) {
        //展示付费弹框
        FaceStyleDetailDialog faceStyleDetailDialog = new FaceStyleDetailDialog(mContext, style, sourcePage);
        faceStyleDetailDialog.setFromPage(entryPoint);
        faceStyleDetailDialog.show();
    }


    /**
     * Last tapped position, written on every tap, including taps on the item already selected.
     */
    int clickedPosition = -1;

    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FaceStylePicsDialog.this.clickedPosition = position;
            // Tapping the current selection leaves the sheet open and does nothing else.
            if (position == styleAdapter.getSelectedPosition()) {
                return;
            }
            FaceStylePicsDialog.this.dismiss();
            FaceStyle style = (FaceStyle) styleAdapter.getItem(position);

            // Example: with payed 1 and purchased 0 the paid detail dialog opens. With payed 1 and
            // purchased 1 the change is reported, the item is selected and onStyleSelected fires.
            if (isPaid(style)) {
                if (isUnpurchased(style)) {
                    showDetailDialog(style);
                } else {
                    reportStyleChange(style);

                    //设置被选中样式
                    selectedIndex = position;
                    selectStyle(selectedIndex);
                }

            }
        }
    };

    public static boolean isUnpurchased(FaceStyle style) {
        return style.purchased == 0;
    }

    public static boolean isPaid(FaceStyle style) {
        return style.payed == 1;
    }

    /**
     * A null list is ignored and the old data is kept. Before the sheet is built, only the fields
     * are stored. Afterwards the adapter is refilled and the highlight is moved with isInit true,
     * so the listener is not called.
     */
    public void setData(List<FaceStyle> styles, int selectedIndex) {

        if (styles == null) {
            return;
        }
        this.styles = styles;
        this.selectedIndex = selectedIndex;
        if (styleAdapter != null) {
            styleAdapter.replaceAll2(styles);

            updateSelection(selectedIndex, true);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private FaceStyle getStyle(int position) {
        return styleAdapter == null ? null : (FaceStyle) styleAdapter.getItem(position);
    }

    private void selectStyle(int selectedIndex) {
        updateSelection(selectedIndex, false);
    }

    /**
     * The old item must be looked up before setSelectedPosition changes the adapter's selection.
     * Only items attached to the RecyclerView can be found, so only visible rows get their stroke
     * recoloured: the old one turns transparent and the new one gets the highlight colour.
     */
    private void updateSelection(int position, boolean isInit) {
        View oldSelectedView = findItemView(styleAdapter.getSelectedPosition());
        if (oldSelectedView != null) {
            RoundAutoRelativeLayoutNew autoRelativeLayout = oldSelectedView.findViewById(R.id.coverIMGParent);
            autoRelativeLayout.getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.transparent));
        }

        styleAdapter.setSelectedPosition(position);

        View newSelectedView = findItemView(position);
        if (newSelectedView != null) {
            RoundAutoRelativeLayoutNew autoRelativeLayout = newSelectedView.findViewById(R.id.coverIMGParent);
            autoRelativeLayout.getDelegate().setStrokeColor(getContext().getResources().getColor(R.color.colff5d7c));
        }

        if (!isInit) {
            FaceStyle style = getStyle(position);
            if (selectListener != null) {
                selectListener.onStyleSelected(style);
            }
        }
    }

    /**
     * Matches each attached child's tag against the requested position. It returns null when that
     * item is scrolled off or not yet laid out.
     */
    private View findItemView(int index) {
        for (int i = 0; i < listStyles.getChildCount(); i++) {
            View child = listStyles.getChildAt(i);
            if (index == (Integer) child.getTag()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Skipped while the host Activity is finishing, and any exception from the base show is logged
     * instead of thrown.
     */
    @Override
    public void show() {
        if (mContext != null) {
            if (((Activity)mContext).isFinishing()){
                return;
            }
        }
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog",e);
        }
    }

    /**
     * Same guard as show: while the Activity is finishing, the call returns without dismissing.
     */
    @Override
    public void dismiss() {
        if (mContext != null) {
            if (((Activity)mContext).isFinishing()){
                return;
            }
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog",e);
        }
    }

    @Override
    public void superDismiss() {
        if (mContext != null) {
            if (((Activity)mContext).isFinishing()){
                return;
            }
        }
        try {
            super.superDismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog",e);
        }
    }

    /**
     * Sets purchased to 1 on the list element equal to the given style and redraws the whole list,
     * so the next tap on that item takes the purchased path.
     */
    public void markPurchased(FaceStyle style) {
        if (styles != null) {
            int index = styles.indexOf(style);
            FaceStyle changedStyle = styles.get(index);
            changedStyle.purchased = 1;
            styleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the newly selected style after a user tap; setData never triggers it.
     */
    public interface StyleSelectListener {
        public void onStyleSelected(FaceStyle style);
    }
}

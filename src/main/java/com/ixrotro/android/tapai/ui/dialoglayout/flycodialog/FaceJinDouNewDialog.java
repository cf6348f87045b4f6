/*
 * A bottom-up task dialog that lists reward tasks in a vertical RecyclerView under one of two
 * header layouts. Which header shows depends on the bean count and type passed in. setParams must
 * run before show, because setUiBeforShow reads every stored field to pick the header, build the
 * adapter, fill the gold text and send a view-tracking event. Adapter clicks return through
 * CallBackListener: onTaskIdClick starts a share-config fetch with the stored share parameters and
 * listener, and onTaskAction reports a tracking event and then closes the dialog.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.PlatformActionListener;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.network.model.FaceWindowResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.FaceJinDouNewAdapter;

import java.util.HashMap;
import java.util.List;

public class FaceJinDouNewDialog extends NormFlycoDialog implements FaceJinDouNewAdapter.CallBackListener {

    private Context context;
    private String sourcePage;
    private String jinDouType;
    private List<FaceWindowResp.DataBean> dataList;
    private int jinDouCount = 0;
    private String goldNumText;
    private FaceShareHelper.ShareParams shareParams;
    private PlatformActionListener shareListener;

    @BindView(R.id.jinDouNew_rlTopView)
    RelativeLayout jinDouNewRlTopView;
    @BindView(R.id.jinDouNew_RV)
    RecyclerView jinDouNewRV;
    @BindView(R.id.jinDouNew_tvGoldNum)
    TextView jinDouNewTvGoldNum;
    @BindView(R.id.noJinDouNew_rlTopView)
    RelativeLayout noJinDouNewRlTopView;

    public FaceJinDouNewDialog(Context context) {
        super(context);
    }

    /**
     * Only stores values, with no view access, so it may be called before the views exist. Calling
     * it after the dialog is shown has no visible effect until setUiBeforShow runs again.
     */
    public void setParams(Context context, String sourcePage, String jinDouType, List<FaceWindowResp.DataBean> dataList, int jinDouCount,
                          String goldNumText, FaceShareHelper.ShareParams shareParams,
                          PlatformActionListener shareListener) {
        this.context = context;
        this.sourcePage = sourcePage;
        this.jinDouType = jinDouType;
        this.dataList = dataList;
        this.jinDouCount = jinDouCount;
        this.goldNumText = goldNumText;
        this.shareParams = shareParams;
        this.shareListener = shareListener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialoglay_face_jindou_new, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        jinDouNewRV.setLayoutManager(layoutManager);
        // Picks the header. With a count of 1 or more, the bean header always shows. With a count
        // of 0 or less, it shows only when the type is "1". For example, count 0 and type "2"
        // shows the no-bean header, while count 5 and any type shows the bean header.
        if (jinDouCount < 1) {
            if ("1".equals(jinDouType)) {
                noJinDouNewRlTopView.setVisibility(View.GONE);
                jinDouNewRlTopView.setVisibility(View.VISIBLE);
            } else {
                noJinDouNewRlTopView.setVisibility(View.VISIBLE);
                jinDouNewRlTopView.setVisibility(View.GONE);
            }
        } else {
            noJinDouNewRlTopView.setVisibility(View.GONE);
            jinDouNewRlTopView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every setUiBeforShow call, so dataList as it stands at show
        // time is what gets listed.
        initAdapter();
        // When goldNumText is null or empty the TextView keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(goldNumText)) {
            jinDouNewTvGoldNum.setText("" + goldNumText);
        }
        // The view event carries the raw count, which includes zero and negative values.
        SensorsUtil.trackDialogView(sourcePage, jinDouCount);
    }

    private void initAdapter() {
        FaceJinDouNewAdapter faceJinDouNewAdapter = new FaceJinDouNewAdapter(mContext, dataList);
        faceJinDouNewAdapter.setCallBackListener(this);
        jinDouNewRV.setAdapter(faceJinDouNewAdapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void superDismiss() {
        super.superDismiss();
    }

    /**
     * Both close icons are handled, since only one of the two headers is visible at a time.
     */
    @OnClick({R.id.jinDouNew_ivClose, R.id.noJinDouNew_ivClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jinDouNew_ivClose:
            case R.id.noJinDouNew_ivClose:
                dismiss();
                break;
        }
    }

    @Override
    public void onTaskIdClick(int taskClass) {
        // The share fetch uses fixed "1" arguments whatever taskClass the adapter passes, and the
        // dialog stays open.
        FaceShareHelper.fetchShareConfig("1", "1", shareParams, shareListener);
    }

    @Override
    public void onTaskAction(int rewardProgress, FaceWindowResp.DataBean dataBean) {
        // Tracking runs before dismiss, while the stored count is still readable.
        reportTaskClick(dataBean);
        dismiss();
    }

    /**
     * 上报任务点击
     */
    private void reportTaskClick(FaceWindowResp.DataBean taskBean) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // browse_type is one of four fixed labels picked by two checks: whether the count is above
        // 0, and whether UserDataManager reports a login. For example, count 0 with a logged-in
        // user gives the third label.
        hashMap.put("browse_type", jinDouCount > 0 ? UserDataManager.isLogin(null) ?
                "金豆按钮弹框（已登录)":"金豆按钮弹框（未登录）" : UserDataManager.isLogin(null) ?
                "金豆为0弹框（已登录）"  : "金豆为0弹框（未登录）");
        hashMap.put("task_title", taskBean.getTitle());
        hashMap.put("task_type", taskBean.getTask_type());
        hashMap.put("task_class", taskBean.getTask_class());
        SensorsUtil.trackEventMap("task_itemCilck", hashMap);
    }
}

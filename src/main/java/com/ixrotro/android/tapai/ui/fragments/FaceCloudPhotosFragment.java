package com.ixrotro.android.tapai.ui.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.FaceCloudPhotoResp;
import com.ixrotro.android.tapai.data.network.model.TaskDoneResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.faceCloudPhoto.CloudPhotoPresenter;
import com.ixrotro.android.tapai.ui.activity.FaceCloudPhotoPreviewActivity;
import com.ixrotro.android.tapai.ui.adapter.FaceCloudPhotoListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseFragment;
import com.ixrotro.android.tapai.ui.custom.views.FaceHelper;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 电子相册里的变脸照片：分页列出，点开预览，分享后领取分享任务奖励
 */
public class FaceCloudPhotosFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private FaceCloudPhotoListAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int page;

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_face_cloudalbum, null);
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        stateView = rootView.findViewById(R.id.sv_state_view);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new FaceCloudPhotoListAdapter(getActivity());
        adapter.setOnItemClickListener((view, position) ->
                FaceCloudPhotoPreviewActivity.start(getActivity(), view, adapter.getItems(), position));
        adapter.setOnItemClickListener(new FaceCloudPhotoListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!CloudPhotoPresenter.isRewardDisabled()) {
                    requestShareReward();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPhotos(true);
            }

            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadPhotos(false);
            }
        });
        stateView.setOnRetryListener(() -> loadPhotos(true));
        stateView.setState(StateView.State.loading);
        loadPhotos(true);
    }

    private void loadPhotos(final boolean refresh) {
        final int prevPage = page;
        page = refresh ? 1 : page + 1;
        disposables.add(FaceApiHelper.getInstance().getCloudPhotos(String.valueOf(page))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<FaceCloudPhotoResp>() {
                    @Override
                    public void onSuccess(FaceCloudPhotoResp resp) {
                        List<FaceCloudPhotoResp.CloudPhoto> photos = resp.getList();
                        if (refresh) {
                            refreshLayout.finishRefresh(true);
                            adapter.replaceAll2(photos);
                        } else {
                            refreshLayout.finishLoadmore(true);
                            adapter.addAll(photos);
                        }
                        refreshLayout.setLoadmoreFinished(adapter.getItemCount() >= resp.getTotal());
                        if (adapter.getItemCount() == 0) {
                            stateView.applyState(StateView.State.empty, "暂无照片", "#B5B5B5", R.drawable.fans_empty_img);
                        } else {
                            stateView.setState(StateView.State.done);
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        page = prevPage;
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadmore(false);
                        if (CollectionUtils.isEmpty(adapter.getItems())) {
                            stateView.setStateWithImage(StateView.State.error, "照片加载失败", R.drawable.empty_icon);
                        }
                    }
                }));
    }

    /** 分享成功后完成分享任务，领取金豆 */
    private void requestShareReward() {
        String uid = UserDataManager.getUserInfo2().getFaceUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        disposables.add(HttpApiHelper.getInstance().getApi().taskDone("17", uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<TaskDoneResp>() {
                    @Override
                    public void onSuccess(TaskDoneResp resp) {
                        if (resp.getCode() == 0 && resp.getData() != null && !TextUtils.isEmpty(resp.getData().getReward_desc())) {
                            ToastUtil.show("分享成功+" + FaceHelper.shareReward + "金豆");
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}

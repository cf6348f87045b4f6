/*
 * Shows the user's cloud albums in a pull-to-refresh list and serves as the view side of a
 * presenter contract. initViews wires the list and asks the presenter for the first page. The
 * presenter answers through showAlbumList, showLoadError, showNoMoreData, showEmpty and
 * onDeleteSuccess. The adapter reports row taps by position. Play, share and delete forward the
 * item, while posting either publishes a file that is already downloaded or starts a download
 * whose listener updates the row. Login events from EventBus reach the presenter on the main
 * thread.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.MyAlbumListBean;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.download.CommFileDownloadManager;
import com.ixrotro.android.tapai.modules.download.utils.DownloadUtils;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.presenter.faceCloudPhoto.CloudAlbumContract;
import com.ixrotro.android.tapai.presenter.faceCloudPhoto.CloudAlbumPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.FaceMoviePlayActivity;
import com.ixrotro.android.tapai.ui.activity.VideoPublishActivity;
import com.ixrotro.android.tapai.ui.adapter.FaceCloudAlbumListAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterFragment;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.MediaStoreUtil;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用内开拍云相册fragment
 */

public class FaceCloudAlbumFragment extends BasePresenterFragment<CloudAlbumPresenter> implements CloudAlbumContract.View, FaceCloudAlbumListAdapter.OnClickListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.sv_state_view)
    StateView mStateView;

    /**
     * Created in initViews5; every callback addresses rows through it by adapter position.
     */
    private FaceCloudAlbumListAdapter albumAdapter;
    /**
     * Row passed to the latest onDelete; onDeleteSuccess has no argument, so it removes whatever
     * row this holds when it runs.
     */
    private int deletePosition;
    /**
     * Row of the most recent download started by onPost; completed() opens the publish screen only
     * for the task tagged with this same row.
     */
    private int downloadingPosition;

    /**
     * Pairs with the registration in initViews, so login events stop reaching this fragment once
     * its views are gone.
     */
    @Override
    public void onDestroyView(){
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    @Override
    public CloudAlbumPresenter createPresenter() {
        return new CloudAlbumPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout root's layout parameters are not resolved against
        // a container here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_face_cloudalbum, null);
        return view;
    }

    @Override
    protected void initViews() {
        // Guarded so that running initViews again on the same instance does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews5();
        // The loading state stays until a later presenter callback such as showAlbumList or
        // showEmpty replaces it.
        showLoading();
        presenter.loadAlbumList(false);
        // A guest sees the login reminder, which showLoginTip limits to a single showing.
        if (!UserDataManager.isLogin(null)) {
            showLoginTip();
        }
        // Pushes this page onto SensorsUtil's page stack and starts the pageView timer;
        // setUserVisibleHint pops and reports the page when the fragment is hidden.
        SensorsUtil.addPage("特效相册");//神策埋点
        SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On hide, the top page-stack entry is reported and then removed, and an empty stack is
        // skipped. For example, one push followed by two hides reports once, because the second
        // hide finds size 0.
        if (!isVisibleToUser) {
            if (SensorsUtil.pageStack.size() < 1) {
                return;
            }
            SensorsUtil.trackPageView(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1), null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1));
        }
    }

    public void showLoginTip() {
        // The flag is written right after the dialog is shown, so the reminder appears at most
        // once until the preference is cleared, whatever the user answers.
        if (SharedPreWrapper.getInstance().getBoolean("SP_KEY_FACELOGIN_4_CLOUDPHOTOS", false)) {
            return;
        }
        DialogUtil.showLoginTipDialog(getActivity(), "登录提醒", "你未登录她拍，使用APP所产生的数据在登录后不互通，是否先去登录？");
        SharedPreWrapper.getInstance().putBoolean("SP_KEY_FACELOGIN_4_CLOUDPHOTOS", true);
    }

    /**
     * Must run before any presenter callback, since they all use albumAdapter; the adapter sends
     * row taps back through setListener(this).
     */
    public void initViews5() {
        mStateView.setOnRetryListener(retryListener);
        mRefreshLayout.setOnRefreshLoadmoreListener(refreshLoadmoreListener);
        // Declares that adapter changes never resize the RecyclerView itself, so updates need not
        // relayout the whole view.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        albumAdapter = new FaceCloudAlbumListAdapter(getActivity());
        albumAdapter.setListener(this);
        mRecyclerView.setAdapter(albumAdapter);
    }

    /**
     * A true flag replaces all rows with the new list, and a false flag appends it to the current
     * rows. In both cases the state view goes to done and the refresh layout is finished.
     */
    @Override
    public void showAlbumList(boolean loadSuccess, List<MyAlbumListBean> templates) {
        mStateView.setState(StateView.State.done);
        updateRefreshState(loadSuccess);
        if (loadSuccess) {
            albumAdapter.replaceAll2(templates);
        } else {
            albumAdapter.addAll(templates);
        }
    }

    /**
     * True ends a pull-to-refresh and re-enables load-more, which onRefresh disabled. False ends a
     * load-more, re-enables refresh, which onLoadmore disabled, and clears any earlier
     * no-more-data mark so paging can go on.
     */
    private void updateRefreshState(boolean refresh) {
        if (refresh) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadmore(true);
        } else {
            mRefreshLayout.finishLoadmore(true);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadmore(true);
            mRefreshLayout.setLoadmoreFinished(false);
        }
    }

    /**
     * The error placeholder appears only for a false flag, so with a true flag the rows already on
     * screen stay visible. Load-more is re-enabled in both cases so scrolling can retry.
     */
    @Override
    public void showLoadError(boolean refresh) {
        if (!refresh) {
            mStateView.setStateWithImage(StateView.State.error, "特效相册加载失败", R.drawable.empty_icon);
        }
        updateRefreshState(refresh);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setLoadmoreFinished(false);
    }

    /**
     * Finishes the pending gesture through updateRefreshState, then overrides its load-more
     * settings. Paging stays off and marked finished until updateRefreshState(false) or
     * showLoadError clears the mark.
     */
    @Override
    public void showNoMoreData(boolean haveMore) {
        updateRefreshState(haveMore);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setLoadmoreFinished(true);
    }

    @Override
    public void showLoading() {
        mStateView.setState(StateView.State.loading);
    }

    @Override
    public void hideLoading() {
        mStateView.setState(StateView.State.done);
    }

    /**
     * Clears the rows and ends any pending load-more before showing the placeholder;
     * onDeleteSuccess also calls it once the last row is gone.
     */
    @Override
    public void showEmpty() {
        albumAdapter.clear2();
        mRefreshLayout.finishLoadmore(true);
        mStateView.applyState(StateView.State.empty, "暂无特效相册", "#B5B5B5", R.drawable.fans_empty_img);
    }

    /**
     * The MAIN thread mode delivers the event on the UI thread before it is handed to the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        presenter.onUserLogin();
    }

    @Override
    public void refreshData() {
        //刷新数据
        presenter.loadAlbumList(false);
    }

    /**
     * Removes the row recorded by onDelete, dismisses the loading state and falls back to the
     * empty placeholder when no rows remain.
     */
    @Override
    public void onDeleteSuccess() {
        albumAdapter.removeItemAt(deletePosition);
        ToastUtil.show("删除成功");
        hideLoading();
        if (albumAdapter.getItems().size() == 0) {
            showEmpty();
        }
    }

    /**
     * An empty play URL means the video is not ready, so the user is asked to refresh later
     * instead of the player being opened.
     */
    @Override
    public void onCoverClick(int pos) {
        MyAlbumListBean info = albumAdapter.getItem(pos);

        if (!info.getPlay_url().isEmpty()){
            FaceMoviePlayActivity.start(getActivity(), info);
        }else {
            ToastUtil.show("特效相册播放地址正在生成中，请稍候刷新观看");
        }
    }

    /**
     * Refresh and load-more lock each other out. Each disables the other gesture before asking the
     * presenter, and updateRefreshState turns it back on when the result arrives.
     */
    OnRefreshLoadmoreListener refreshLoadmoreListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mRefreshLayout.setEnableLoadmore(false);
            presenter.loadAlbumList(true);
        }

        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            mRefreshLayout.setEnableRefresh(false);
            presenter.loadAlbumList(false);
        }
    };

    /**
     * Retrying from the error state repeats the initial request.
     */
    StateView.OnRetryListener retryListener = new StateView.OnRetryListener() {
        @Override
        public void onRetry() {
            presenter.loadAlbumList(false);
        }
    };

    /**
     * Shares with channel code "1"; onSharePyq sends "2" for the same item type.
     */
    @Override
    public void onShareWx(int pos) {
       presenter.shareAlbum(albumAdapter.getItem(pos),"1");
    }

    @Override
    public void onSharePyq(int pos) {
        presenter.shareAlbum(albumAdapter.getItem(pos),"2");
    }

    /**
     * If a finished file already exists at the built path, it goes straight to the publish screen.
     * Otherwise a download starts once the service is bound and no download of this URL to that
     * path is running. The listener then drives the row's UI.
     */
    @Override
    public void onPost(int pos) {
        MyAlbumListBean info = albumAdapter.getItem(pos);
        // Null when the row is off screen, which is why showPlay is guarded.
        FaceCloudAlbumListAdapter.ViewHolder holder = (FaceCloudAlbumListAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(pos);
        String filePath = CloudAlbumPresenter.buildFilePath(info);
        if (DownloadUtils.isDownloaded(info.getPlay_url(), filePath)) {//已存在
            if (holder != null) {
                albumAdapter.showPlay(holder);
            }
            startVideoPublish(filePath, info);
            return;
        }
        // Nothing is queued while the service is unbound; bindService2 starts the connection and
        // the user has to tap again.
        if (!CommFileDownloadManager.getInstance().isServiceConnected2()) {
            ToastUtil.show("下载服务正在初始化，暂无法下载，请稍后再试");
            CommFileDownloadManager.getInstance().bindService2();
            return;
        }
        if (DownloadUtils.isDownloading(info.getPlay_url(), filePath)){//正在下载中
            return;
        }
        // Set before the task starts so completed() can recognise the latest request.
        downloadingPosition = pos;
        BaseDownloadTask task = CommFileDownloadManager.getInstance().startDownload(info.getPlay_url(), CloudAlbumPresenter.buildFilePath(info), false, downloadListener);
        // A null task means no download was created, so nothing is tagged or started.
        if (task == null) {
            return;
        }
        // One listener serves every download, so the row travels on the task and each callback
        // reads it back with the same key.
        task.setTag(getPositionTagKey(), pos);
        CommFileDownloadManager.getInstance().startTask(task);
    }

    /**
     * Passes the local path plus a JSON extra built from the template id. For example, temp_id 42
     * gives {"mv_id":"42"}. The remaining arguments are fixed for this entry point.
     */
    private void startVideoPublish(String path, MyAlbumListBean info){
        Map<String,String> map=new HashMap<>();
        map.put("mv_id",""+info.getTemp_id());
        VideoPublishActivity.start(getActivity(),null,path,null,
                "2","","","","",false, null, GsonUtil.createGson().toJson(map),
                "13",null);
    }

    /**
     * The key is the same on every call because String.hashCode depends only on the characters.
     */
    private int getPositionTagKey(){
        return "position".hashCode();
    }

    /**
     * Records the row for onDeleteSuccess, then makes both presenter delete calls; a null item
     * stops before either call.
     */
    @Override
    public void onDelete(int pos) {
        deletePosition = pos;
        MyAlbumListBean info = albumAdapter.getItem(pos);
        if (info ==null) return;
        presenter.deleteAlbum(info.getId());
        presenter.deleteLocalAlbum(info,false);
    }


    /**
     * Each callback turns the task's tag back into a row. pending and progress skip rows whose
     * holder is null because they are off screen.
     */
    FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            //等待下载
            LogUtil.debug(LOG_TAG, "Download task pending()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", soFarBytes:" + soFarBytes + ", totalBytes" + totalBytes);
            // onPost stored an Integer under this key, so unboxing restores the row.
            int position = (int) task.getTag(getPositionTagKey());
            FaceCloudAlbumListAdapter.ViewHolder holder = (FaceCloudAlbumListAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            albumAdapter.showDownloading(holder);
        }

        // Logs the percentage in integer arithmetic, so 512 of 2048 bytes logs 25, then refreshes
        // the row's progress display.
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            //下载进度
            LogUtil.debug(LOG_TAG, "Download task progress()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", progress:" + soFarBytes*100/totalBytes);
            int position = (int) task.getTag(getPositionTagKey());
            // The binding nulls this field on unbind, so progress that arrives after the view is
            // gone is dropped.
            if(mRecyclerView ==null){
                return;
            }
            FaceCloudAlbumListAdapter.ViewHolder holder = (FaceCloudAlbumListAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            albumAdapter.updateProgress(holder, soFarBytes, totalBytes);

        }

        // Switches the row to play and asks the media scanner to index the file. The publish
        // screen opens only if this task's row equals downloadingPosition.
        @Override
        protected void completed(BaseDownloadTask task) {
            //下载完成
            LogUtil.debug(LOG_TAG, "Download task completed()->taskId:" + task.getId() + ", url:" + task.getUrl());
            int position = (int) task.getTag(getPositionTagKey());
            MyAlbumListBean info = albumAdapter.getItem(position);
            FaceCloudAlbumListAdapter.ViewHolder holder = (FaceCloudAlbumListAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
            albumAdapter.showPlay(holder);
            MediaStoreUtil.scanFile(TapaiApplication.getInstance(),task.getTargetFilePath());
            if (downloadingPosition == position) {
                startVideoPublish(task.getTargetFilePath(), info);
            }
        }

        // Leaves the row showing the bytes reached when the download paused.
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            //暂停
            LogUtil.debug(LOG_TAG, "Download task paused()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", soFarBytes:" + soFarBytes + ", totalBytes" + totalBytes);
            int position = (int) task.getTag(getPositionTagKey());
            FaceCloudAlbumListAdapter.ViewHolder holder = (FaceCloudAlbumListAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
            albumAdapter.updateProgress(holder, soFarBytes, totalBytes);
        }

        // Failures are only logged, and the row keeps its last progress display.
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            //错误
            LogUtil.error(LOG_TAG, "Download task error()->taskId:" + task.getId() + ", url:" + task.getUrl() + ", error:" + e.getMessage());
        }

        // Only logged; no row state changes.
        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtil.error(LOG_TAG, "Download task error()->taskId:" + task.getId() + ", url:" + task.getUrl());
        }
    };
}

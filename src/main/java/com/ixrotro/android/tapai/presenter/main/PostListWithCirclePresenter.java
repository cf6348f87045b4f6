package com.ixrotro.android.tapai.presenter.main;

import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页广场tab：广场的圈子(每次一批，可换一批)和广场的帖子(按页)
 */
public class PostListWithCirclePresenter extends RxPresenter<PostListWithCircleContract.View>
        implements PostListWithCircleContract.Presenter {
    private static final int PAGE_SIZE = 20;
    private static final int CIRCLE_BATCH = 3;

    private CircleInfo circleInfo;
    private String pendingCircleId;
    private RecyclerView recyclerView;
    private int page;
    private int circleOffset;
    private boolean loading;

    public void setCircleInfo(CircleInfo circleInfo) {
        this.circleInfo = circleInfo;
    }

    /**
     * 下次加载时放在最前的帖子(刚发布的)
     */
    public void setPendingCircleId(String pendingCircleId) {
        this.pendingCircleId = pendingCircleId;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private String squareId() {
        return circleInfo != null ? circleInfo.getCir_id() : view.getCircleId();
    }

    /**
     * 从头加载：先圈子，界面拿到圈子后再加载帖子
     */
    public void loadData() {
        page = 0;
        circleOffset = 0;
        loadCircles(false);
    }

    /**
     * 换一批圈子
     *
     * @param next true 下一批，false 第一批
     */
    public void refreshCircles(boolean next) {
        circleOffset = next ? circleOffset + CIRCLE_BATCH : 0;
        loadCircles(true);
    }

    private void loadCircles(final boolean onlyCircles) {
        String url = HttpUtils.buildUrl("/V1/Video/circle_list", squareId(), String.valueOf(circleOffset), String.valueOf(CIRCLE_BATCH));
        HttpDataProviderImpl.SINGLETON.request(new BaseRequestParams(url, ResultType.JsonArr), new CommResponseHandler(false) {
            @Override
            public void onSuccess(int code, JSONArray response, Map<String, Object> headers) {
                if (view == null) {
                    return;
                }
                List<CircleInfo> circles = GsonUtil.createGson().fromJson(response.toString(), new TypeToken<List<CircleInfo>>() {
                }.getType());
                if (onlyCircles && circles.isEmpty() && circleOffset > 0) {
                    // 换完一轮，从第一批再来
                    refreshCircles(false);
                    return;
                }
                view.showCircles(circles, onlyCircles);
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                if (view != null) {
                    view.showError();
                }
            }
        });
    }

    /**
     * 加载下一页帖子(还没有帖子时加载第一页)
     */
    public void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        final int nextPage = page + 1;
        addDisposable(apiHelper.fetchVideoList(squareId(), nextPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<List<MainVedioListItem>>() {
                    @Override
                    public void onSuccess(List<MainVedioListItem> list) {
                        loading = false;
                        if (view != null) {
                            onPostsLoaded(nextPage, list == null ? new ArrayList<>() : list);
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        loading = false;
                        if (view != null) {
                            view.stopRefresh();
                            view.finishLoadMore();
                            view.showError();
                        }
                    }
                }));
    }

    /**
     * 滑到底部前预先加载下一页
     */
    public void preloadMore() {
        if (page > 0) {
            loadMore();
        }
    }

    private void onPostsLoaded(int loadedPage, List<MainVedioListItem> list) {
        page = loadedPage;
        if (loadedPage == 1) {
            if (pendingCircleId != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (pendingCircleId.equals(list.get(i).getVod_id())) {
                        list.add(0, list.remove(i));
                        break;
                    }
                }
                pendingCircleId = null;
            }
            view.showVideos(list);
        } else {
            view.appendVideos(list);
        }
        view.stopRefresh();
        view.finishLoadMore();
        view.setHasMore(list.size() >= PAGE_SIZE);
    }

    /**
     * 页面销毁：不再回调界面
     */
    public void release() {
        detachView();
        recyclerView = null;
    }
}

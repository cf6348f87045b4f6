package com.ixrotro.android.tapai.presenter.main;

import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 圈子详情里的帖子列表：某个圈子最新/最热的帖子，从上一页最后一个帖子往后拉
 */
public class CircleDetailListPresenter extends FindPostListPresenter {
    private String postId;
    private String type;
    private String lastId;

    /**
     * @param circleId 圈子id
     * @param postId   指定放在最前的帖子
     * @param type     new 最新 / hot 最热
     */
    public void setParams(String circleId, String postId, String type) {
        this.circleId = circleId;
        this.postId = postId;
        this.type = type;
    }

    @Override
    protected Flowable<List<MainVedioListItem>> fetchPage(int page) {
        return apiHelper.fetchVideos(circleId, page == 1 ? null : lastId, type);
    }

    /**
     * 拉取下一页(还没有数据时拉第一页，追加到列表)
     */
    @Override
    public void loadMore() {
        super.loadMore();
    }

    @Override
    protected void onPageLoaded(int loadedPage, List<MainVedioListItem> list) {
        if (!list.isEmpty()) {
            lastId = list.get(list.size() - 1).getVod_id();
        }
        if (loadedPage == 1) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVod_id() != null && list.get(i).getVod_id().equals(postId)) {
                    list.add(0, list.remove(i));
                    break;
                }
            }
        }
        super.onPageLoaded(loadedPage, list);
    }
}

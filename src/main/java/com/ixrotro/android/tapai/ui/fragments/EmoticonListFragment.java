/*
 * Shows one emoticon tab as a three-column grid driven by a presenter, and the tab id from the
 * arguments decides whether a recent-use header, paging or a management cell applies. initViews
 * builds the grid and asks the presenter for page 1. The presenter answers through showEmoticons,
 * showNoMoreData, showLoadError or showEmptyView, and each load-more pull raises page and requests
 * the next one. The emoticons list mirrors what the adapter holds, so later edits (recent header,
 * added or replaced collected items) rebuild the adapter from it. Tapping an ordinary cell posts
 * the chosen bean on the default EventBus.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.postdetail.EmoticonListContract;
import com.ixrotro.android.tapai.presenter.postdetail.EmoticonListPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.CollectEmoticonManageActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.EmoticonListAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterFragment;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.CustomEmoticonRecyclerView;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGridInset;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmoticonListFragment extends BasePresenterFragment implements EmoticonListContract.View {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerview)
    CustomEmoticonRecyclerView mRecyclerView;

    @BindView(R.id.empty_llayout)
    LinearLayout mEmptyView;

    private EmoticonListAdapter adapter;
    /**
     * Every bean handed to the adapter so far, in display order; updateRecentlyUsed, addEmoticon
     * and replaceEmoticons edit it and push it back with replaceAll2.
     */
    List<EmoticonBean> emoticons = new ArrayList<>();
    /**
     * Filled only for tab "0", from MainTabManager in initViews; its size decides the header
     * layout and the tap handling at position 0.
     */
    List<EmoticonBean> recentlyUsed = new ArrayList<>();
    /**
     * True when tab "0" has at least one recent emoticon at setup; it is passed to MediaGridInset.
     */
    boolean hasRecentHeader;
    String emoticonId;
    /**
     * Page last requested: it starts at 1, goes up before each load-more and comes back down when
     * a load fails, so a retry asks for the same page.
     */
    int page;

    /**
     * Stores the id under "emoticonId" so it survives fragment recreation; onCreate reads it back.
     */
    public static Fragment newInstance(String emotionID) {
        Bundle args = new Bundle();
        args.putString("emoticonId", emotionID);
        EmoticonListFragment fragment = new EmoticonListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle gives an empty id, which matches none of the special tabs.
        emoticonId = getArguments() != null ? getArguments().getString("emoticonId") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public BasePresenter createPresenter() {
        return createPresenter11();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_emoticon_list, null);
    }

    @Override
    protected void initViews() {
        // The recent list has to be read before setupRecyclerView, which uses its size to decide
        // on the header.
        if (emoticonId.equals("0")) {
            recentlyUsed = MainTabManager.getRecentEmoticons();
            ((EmoticonListPresenter) presenter).setRecentEmoticons(recentlyUsed);
        }
        // Tab "-111" never pages; showEmoticons and enableLoadMore check the same id so they don't
        // turn load-more back on.
        if( emoticonId.equals("-111") ){
            mRefreshLayout.setEnableLoadmore(false);
        }
        setupRecyclerView();
        page = 1;
        ((EmoticonListPresenter) presenter).loadEmoticons(emoticonId, page);

    }

    public EmoticonListPresenter createPresenter11() {
        return new EmoticonListPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Edited list returned by CollectEmoticonManageActivity
        if(requestCode == 33 && resultCode == 333){
            // Only the pair 33/333 is handled here; the "emoticons" extra replaces the whole list
            // of tab "-111" through replaceEmoticons.
            List<EmoticonBean>emoticonBeans = (List<EmoticonBean>)data.getSerializableExtra("emoticons");
            this.replaceEmoticons(emoticonBeans);

        }
    }

    public void setupRecyclerView() {
        mRefreshLayout.setOnRefreshLoadmoreListener(refreshListener);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // 3dp converted to pixels for the gap between cells.
        int spacing = PixUtils.dp2px(3.0F);
        if (emoticonId.equals("0") && recentlyUsed.size() > 0) {
            hasRecentHeader = true;
        } else {
            hasRecentHeader = false;
        }
        mRecyclerView.addItemDecoration(new MediaGridInset(3, spacing, false, hasRecentHeader));
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new EmoticonListAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // Shows any beans already kept in emoticons before the first page arrives.
        adapter.addAll(emoticons);
        adapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In tab "0" with recent items, position 0 holds the recent header row, so a tap
                // on it does nothing here.
                if (emoticonId.equals("0") && recentlyUsed.size() > 0 && position == 0) return;

                // First cell of the collected emoticons tab opens the management screen
                if( emoticonId.equals("-111")  && position == 0){
                    SensorsUtil.trackButtonClick("帖子详情", "管理收藏（表情包）");
                    Intent intent = new Intent( getActivity(), CollectEmoticonManageActivity.class );
                    // The adapter's current items are sent so the management screen starts from
                    // what is shown; its result comes back through onActivityResult with request
                    // code 33.
                    intent.putExtra( "dataList", (Serializable) adapter.getItems() );
                    startActivityForResult( intent, 33 );
                    return;
                }

                EmoticonBean selected = adapter.getItem(position);
                // Sets select type 2 on the adapter's own bean, then posts that same object on the
                // default EventBus.
                selected.setSelectType(2);
                EventBus.getDefault().post(selected);
            }
        });

        if (emoticonId.equals("0")) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Rows the adapter reports as recent-use span all three columns; every other
                    // cell takes one. For example, with recent items the header at position 0 gets
                    // span 3 and the emoticon at position 1 gets span 1.
                    return (recentlyUsed.size() > 0) ? (adapter.isRecentlyUse(position)) ? layoutManager.getSpanCount() : 1 : 1;
                }
            });
        }
    }

    @Override
    public void showEmoticons(List<EmoticonBean> emoticonBeanList) {
        // Load-more is turned back on after each page, except in tab "-111".
        if( !emoticonId.equals("-111") ){
            mRefreshLayout.setEnableLoadmore(true);
        }
        mEmptyView.setVisibility(View.GONE);
        enableLoadMore();
        adapter.addAll(emoticonBeanList);
        // Beans are appended to emoticons as well as to the adapter, which keeps the two in step
        // for later rebuilds.
        emoticons.addAll(emoticonBeanList);
    }

    public void updateRecentlyUsed(List<EmoticonBean> recentlyUsed) {
        if (emoticonId.equals("0")) {
            // Only tab "0" does anything. If the first kept bean has item type 0, it is already
            // the recent header and only its list is replaced; otherwise a new header bean is
            // inserted at index 0.
            if (!emoticons.isEmpty() && emoticons.get(0).getItemType() == 0) {
                emoticons.get(0).setRecentlyUseList(recentlyUsed);
            } else {
                EmoticonBean recentEmoticon = new EmoticonBean();
                recentEmoticon.setItemType(0);
                recentEmoticon.setRecentlyUseList(recentlyUsed);
                emoticons.add(0, recentEmoticon);
            }
            adapter.replaceAll2(emoticons);
        }
    }

    public void addEmoticon(EmoticonBean emoticonBean) {
        // The new bean always goes in at index 1, after the first entry; an empty list first gets
        // a title bean of item type -1 at index 0, so index 1 is valid.
        if( CollectionUtils.isEmpty(emoticons) ){
            EmoticonBean title = new EmoticonBean();
            title.setItemType( -1 );
            title.setStyle_id( 0 );
            title.setModel_id( "" );
            title.setRecentlyUseList( null );

            emoticons.add( 0, title );
        }

        emoticons.add( 1, emoticonBean );
        // Duplicates are dropped after the insert. The adapter is refreshed only for tab "-111";
        // other tabs keep the bean in emoticons alone.
        CollectionUtils.removeDuplicates( emoticons );
        if( emoticonId != null && emoticonId.equals("-111") ){
            if( mEmptyView.getVisibility() != View.GONE ){
                mEmptyView.setVisibility(View.GONE);
            }
            adapter.replaceAll2(emoticons);
        }

    }

    /**
     * Only tab "-111" is affected. A non-empty list is shown under a new title bean at index 0; an
     * empty one clears the adapter and shows the empty view.
     */
    public void replaceEmoticons( List<EmoticonBean> emoticonBeans ){
        if( emoticonId != null && emoticonId.equals("-111") ){
            emoticons.clear();
            emoticons.addAll(emoticonBeans);
            if( !CollectionUtils.isEmpty(emoticonBeans) ){
                EmoticonBean title = new EmoticonBean();
                title.setItemType( -1 );
                title.setStyle_id( 0 );
                title.setModel_id( "" );
                title.setRecentlyUseList( null );

                emoticons.add( 0, title );
                adapter.replaceAll2(emoticons);
            }
            else {
                showEmptyView();
            }
        }
    }

    /**
     * Ends any running refresh and load-more as successful, then allows load-more again outside
     * tab "-111".
     */
    private void enableLoadMore() {
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadmore(true);
        if( !emoticonId.equals("-111") ){
            mRefreshLayout.setEnableLoadmore(true);
        }
    }

    @Override
    public void showLoadError(boolean isReload) {
        // The failed page is given back so the next load-more asks for it again. For example, if
        // page 3 fails, page becomes 2 and the next load-more raises it to 3 again.
        page--;
        enableLoadMore();
    }

    @Override
    public void showNoMoreData() {
        enableLoadMore();
        // Load-more is switched off after enableLoadMore may have switched it on, and the layout
        // is marked as having no more data.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setLoadmoreFinished(true);
    }

    @Override
    public void showEmptyView() {
        // Both the adapter and the empty view change here; emoticons itself is not cleared.
        adapter.clear2();
        mEmptyView.setVisibility(View.VISIBLE);
    }

    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {

        }

        // Loads the next page
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // Load-more is disabled while the request runs, so another pull does not raise page
            // again until the presenter answers through showEmoticons, showLoadError or
            // showNoMoreData.
            page++;
            mRefreshLayout.setEnableLoadmore(false);
            ((EmoticonListPresenter) presenter).loadEmoticons(emoticonId, page);
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

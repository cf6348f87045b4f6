package com.ixrotro.android.tapai.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.LocalPortlioListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaInfo;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地作品集：保存在作品集目录中的视频，点击浏览（可再次发布），长按选择后删除
 */
public class LocalPortfolioActivity extends BaseActivity {
    private LocalPortlioListAdapter adapter;
    private TextView emptyTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_portfolio;
    }

    @Override
    protected String getTitleText() {
        return "本地作品集";
    }

    @Override
    protected void initViews() {
        pageName = "本地作品集";
        emptyTV = findViewById(R.id.portfolioEmptyTV);
        RecyclerView recyclerView = findViewById(R.id.portfolioRV);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new LocalPortlioListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter.hasSelection()) {
                    adapter.toggleSelection(position);
                    updateDeleteBtn();
                } else {
                    VideoBrowserActivity.start(adapter.getItems(), position, LocalPortfolioActivity.this);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecycleAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                adapter.toggleSelection(position);
                updateDeleteBtn();
                return true;
            }
        });
        nextText.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                adapter.deleteSelected();
                updateDeleteBtn();
                emptyTV.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<MediaInfo> videos = LocalPortliosVideoManager.listVideoFiles(new File(AppConstant.videoPortfolioDir));
        adapter.clearSelection();
        adapter.replaceAll2(videos != null ? videos : new ArrayList<MediaInfo>());
        updateDeleteBtn();
        emptyTV.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void updateDeleteBtn() {
        nextText.setVisibility(adapter.hasSelection() ? View.VISIBLE : View.GONE);
    }
}

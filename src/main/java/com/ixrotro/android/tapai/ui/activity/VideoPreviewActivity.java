/*
 * Shows a horizontal pager of recorded media items and plays only the video on the selected page.
 * The media list arrives as the vedioList parameter and feeds a VideoPreviewAdpter.
 * currentPosition tracks the playing page: a page change stops that page before starting the new
 * one, onStop stops it, and onRestart starts it again.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.adapter.VideoPreviewAdpter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaInfo;
import com.ixrotro.android.tapai.utils.AppHandler;

import java.util.List;

public class VideoPreviewActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private VideoPreviewAdpter adapter;
    private List<MediaInfo> mediaList;
    String backgroundColor = "#ffffff";

    /**
     * Index of the page last asked to play; it is -1 until the first playItem call.
     */
    int currentPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void initViews() {
        pageName = "视频预览";
        mediaList = (List<MediaInfo>) getParam("vedioList");
        initPager();
    }

    private void initPager() {
        adapter = new VideoPreviewAdpter(this, mediaList);
        adapter.setLrcColor(backgroundColor);
        // With keep-playing off, pauseItem really stops playback when the activity stops.
        adapter.setKeepPlaying(false);
        viewPager.setAdapter(adapter);
        // The page change listener is added only after this, so the first selection never reaches
        // onPageSelected; the delayed call below starts item 0 instead.
        viewPager.setCurrentItem(0, true);

        // Start the first item once the pager has laid out its pages.
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playItem(0);
            }
        }, 360L);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Nothing is stopped while no page has been asked to play yet.
                if (currentPosition >= 0) {
                    VideoPreviewAdpter.ItemViewHolder viewHolder = (VideoPreviewAdpter.ItemViewHolder) adapter.findViewByPosition(currentPosition);
                    viewHolder.stopPlayback();
                }
                // The modulo folds the pager index into the list's range, so index 5 with 3 items
                // plays item 2.
                position = position % mediaList.size();
                playItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void playItem(int position) {
        // Recorded before the null check, so onRestart retries this position even when its holder
        // was not found.
        currentPosition = position;
        VideoPreviewAdpter.ItemViewHolder itemHolder = (VideoPreviewAdpter.ItemViewHolder) adapter.findViewByPosition(position);
        if (itemHolder == null) {
            return;
        }
        itemHolder.playVideo();
    }

    private void pauseItem(int position) {
        // When the adapter keeps playing, leaving the screen does not stop the video.
        if (adapter.isKeepPlaying()) {
            return;
        }
        VideoPreviewAdpter.ItemViewHolder itemHolder = (VideoPreviewAdpter.ItemViewHolder) adapter.findViewByPosition(position);
        if (itemHolder == null) {
            return;
        }
        itemHolder.stopPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseItem(currentPosition);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        playItem(currentPosition);
    }
}

/*
 * Shows locally saved videos in a swipeable pager, one page per MediaInfo, with an "n/total" title
 * and each clip's creation time, and plays only the page in view. start() passes the list and the
 * start index as params. initViews reads them back, fills each item's mood, builds the adapter and
 * posts a delayed play for the first page. On each page change the holder at currentPageIndex is
 * stopped before the new page plays, so that field must always name the playing page, or -1 for
 * none. The lifecycle callbacks pause and resume that page, and the delete action removes the file
 * and moves to a neighbouring page.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.thirdpart.umeng.UMengAnalyticsUtil;
import com.ixrotro.android.tapai.ui.adapter.VideoPreviewAdpter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaInfo;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class VideoBrowserActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.createTimeTV)
    TextView createTimeTV;
    private int initialPosition;
    private VideoPreviewAdpter adapter;
    private List<MediaInfo> videoList;

    /**
     * Index of the page whose holder was last asked to play. A value of -1 means none, so
     * onPageSelected skips stopping a previous holder. playItemAt sets it and deleteCurrentVideo
     * resets it.
     */
    int currentPageIndex = -1;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The previous video is stopped before the new one starts, so two pages never play at
            // the same time.
            if (currentPageIndex >= 0) {
                VideoPreviewAdpter.ItemViewHolder previousHodler = (VideoPreviewAdpter.ItemViewHolder) adapter.findViewByPosition(currentPageIndex);
                previousHodler.stopPlayback();
            }
            if (videoList != null) {
                // The modulo maps a pager position into the list's range; with 3 videos, position
                // 4 becomes 1.
                position = position % videoList.size();
                updatePageIndicator(position);
                showCreateTime(position);
                playItemAt(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Packs the list and the starting index under the exact keys that initViews reads back with
     * getParam.
     */
    public static void start(List<MediaInfo> vedioList, int cureentIndex, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vedioList", vedioList);
        params.put("initSelPos", cureentIndex);
        startWithParams(params, context, VideoBrowserActivity.class);
    }

    @Override
    protected void initViews() {
        pageName = "作品集浏览";
        // Both params are optional; without a list, videoList stays null and initViewPager returns
        // before creating an adapter.
        if (getParam("vedioList") != null) {
            videoList = (List<MediaInfo>) getParam("vedioList");
        }
        if (getParam("initSelPos") != null) {
            initialPosition = (Integer) getParam("initSelPos");
        }
        initViewPager();
        showCreateTime(initialPosition);
        updatePageIndicator(initialPosition);
        // 延迟播放初始位置的视频
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playItemAt(initialPosition);
            }
        }, 360L);
    }

    private void initViewPager() {
        if (videoList == null || videoList.size() <= 0) {
            return;
        }

        // 初始化MoodInfo
        for (int i = 0; i < videoList.size(); i++){
            MediaInfo mediaInfo = videoList.get(i);
            LocalPortliosVideoManager.MoodInfo moodInfo = LocalPortliosVideoManager.loadMoodInfo(mediaInfo.filePath);
            mediaInfo.mood = moodInfo == null ? null : moodInfo.getMood();
        }

        adapter = new VideoPreviewAdpter(this, videoList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A non-zero initialPosition also fires onPageSelected, which plays that page. For
        // position 0 no selection event occurs, which is why initViews plays the first item
        // itself.
        viewPager.setCurrentItem(initialPosition, true);

    }

    private void showCreateTime(int index) {
        // Shows the item's createTime, formatted by DateTimeUtil, in the label under the pager.
        long creatTime = videoList.get(index).createTime;
        createTimeTV.setText(DateTimeUtil.formatTime(creatTime));
    }

    private void playItemAt(int index) {
        // The index is recorded even when no holder exists yet, so onStop and onRestart still
        // target this page.
        currentPageIndex = index;

        VideoPreviewAdpter.ItemViewHolder holder = (VideoPreviewAdpter.ItemViewHolder) adapter.findViewByPosition(index);
        if (holder == null) {
            return;
        }
        holder.playVideo();
    }

    /**
     * Stops the video on the given page. An empty adapter or a missing holder makes this a no-op.
     */
    private void pauseItemAt(int index) {
        if (adapter.isEmpty()) {
            return;
        }
        VideoPreviewAdpter.ItemViewHolder holder = (VideoPreviewAdpter.ItemViewHolder) adapter.findViewByPosition(index);
        if (holder == null) {
            return;
        }
        holder.stopPlayback();
    }

    private void updatePageIndicator(int currentIndex) {
        // The counter is 1-based: index 2 of 5 videos reads "3/5".
        toolbarTitle.setText((currentIndex + 1) + "/" + videoList.size());
    }

    @OnClick({R.id.goPubVideoIMG,R.id.deleteIMG})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goPubVideoIMG:
                if (videoList != null) {
                    // Takes the page in view, normalized by modulo as in onPageSelected. It opens
                    // the publish screen with that file path and any stored face parameters as
                    // JSON; the "1" flag is sent only when face parameters exist.
                    int index = viewPager.getCurrentItem() % videoList.size();
                    MediaInfo mediaInfo = videoList.get(index);
                    VideoPublishActivity.MVFaceParams faceParams = LocalPortliosVideoManager.loadFaceParams(mediaInfo.filePath);
                    VideoPublishActivity.start(this,null,mediaInfo.filePath,null,"2","","","","",false,
                            faceParams==null?null:"1",new Gson().toJson(faceParams),null,null );
                }

                break;
            case R.id.deleteIMG:
                // Deletion runs only after the user confirms; the cancel button gets a null
                // listener.
                DialogUtil.showConfirmDialog(VideoBrowserActivity.this, "删除作品","确定要删除当前作品吗？" , "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCurrentVideo();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, null);
                break;
        }
    }

    private void deleteCurrentVideo() {
        if (videoList != null) {
            // Reset before the removal, so the next page selection does not try to stop a holder
            // for a page that is gone.
            currentPageIndex = -1;
            int index = viewPager.getCurrentItem() % videoList.size();
            File targetFile = new File(videoList.get(index).filePath);
            targetFile.delete();
            adapter.removeItem(index);
            // Deleting the only remaining video closes the screen.
            if (adapter.isEmpty()) {
                finish();
                return;
            }
            // Selects the previous page, or stays at 0 when the first item was removed. For
            // example, deleting index 3 selects 2, and deleting index 0 selects the item that is
            // now at 0.
            final int index2play = (index == 0 ? index : --index);
            viewPager.setCurrentItem(index2play);
            // Playback waits 250 ms so the pager can settle on the new page before its holder is
            // looked up.
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playItemAt(index2play);
                }
            }, 250L);
            showCreateTime(index2play);
            updatePageIndicator(viewPager.getCurrentItem() % videoList.size());
            UMengAnalyticsUtil.onEvent(TapaiApplication.getInstance(),"DeleteAudio");

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videobrowser;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs the default handling first, reports the menu item to Sensors Data analytics, then
        // returns the default result.
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the playing page when the activity is no longer visible; onRestart plays the same
        // index again.
        pauseItemAt(currentPageIndex);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        playItemAt(currentPageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

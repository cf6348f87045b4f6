/*
 * Implements an overlay panel for picking background music for a video being published, plus two
 * seek bars for the video's own volume and the music volume. Showing the panel loads the list over
 * HTTP, wraps it with a "无" entry at the front and a "本地音乐" entry at the end, and binds it to a
 * horizontal RecyclerView. Tapping a track that is already downloaded builds a VideoEditConfig and
 * reports it through VideoEditConfigCallback; tapping one that is not downloaded starts a download
 * whose progress is drawn on the item. editConfig holds the working choice and confirmedConfig the
 * last one accepted with the use button; cancel restores the accepted one. slideToMode moves the
 * panel between partial, full and hidden positions with a 300 ms translate animation.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundRelativeLayout;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.MusicInfo;
import com.ixrotro.android.tapai.modules.download.BaseDLParams;
import com.ixrotro.android.tapai.modules.download.DownloadCallback;
import com.ixrotro.android.tapai.modules.download.music.MusicDLParams;
import com.ixrotro.android.tapai.modules.download.music.MusicDownloadManager;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.VideoPubMusicListAdapter;
import com.ixrotro.android.tapai.ui.custom.anim.TranslateAnim;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;

/**
 * 视频编辑页-音乐列表选择View
 */
public class VideoPublishMusicSelectView extends RelativeLayout {
    public String TAG = VideoPublishMusicSelectView.class.getSimpleName();

    @BindView(R.id.cancelTV)
    TextView cancelTV;
    @BindView(R.id.useTV)
    TextView useTV;
    @BindView(R.id.voiceConfigLay)
    View voiceConfigLay;
    @BindView(R.id.videoVoiceSB)
    AppCompatSeekBar videoVoiceSB;
    @BindView(R.id.bgmSB)
    AppCompatSeekBar bgmSB;
    @BindView(R.id.onlineMusicListView)
    RecyclerView onlineMusicListView;
    @BindView(R.id.titleBarLay)
    View titleBarLay;

    /**
     * Raw list as loaded from the server, plus the entries this view adds to it; displayList holds
     * only the parsed server items and is used to decide whether a reload is needed.
     */
    List<MusicInfo> onlineList;
    List<MusicInfo> displayList;
    VideoPubMusicListAdapter adapter;
    /**
     * Set by loadMusicList and cleared in either response branch, so at most one list request is
     * in flight; loadingMore records which kind of request that is.
     */
    boolean loading;
    boolean loadingMore;
    /**
     * Parent listener; the click and seek handlers call it without a null check, so it must be set
     * before the user can touch the panel.
     */
    VideoEditConfigCallback configCallback;
    /**
     * Working selection that changes with every tap or drag; confirmedConfig is a separate copy
     * taken when the use button is pressed, so later edits cannot change it.
     */
    VideoEditConfig editConfig;
    VideoEditConfig confirmedConfig;
    //是否显示下方音量调节区域
    boolean showVoiceLay = true;
    //当前选择的位置
    int selectedPosition = 0;
    /**
     * Set by updateAdapter to whether the last list it got was non-empty.
     */
    boolean hasMusic;
    /**
     * Set once the view leaves the window so that late HTTP responses are dropped instead of
     * touching released views.
     */
    boolean detached;
    //当前显示模式
    int displayMode;

    /**
     * SeekBar的监听器
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Reports only drags made by the user, so the setProgress calls in reset, cancel and
        // select do not send volume callbacks of their own.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Tells the parent which of the two bars moved; both bars share this one listener.
                boolean isVideoVoice = seekBar == videoVoiceSB;
                notifyConfigChanged(isVideoVoice);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Analytics hook only; it has no effect on volumes.
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };
    //上一次选择的位置
    int savedPosition = 0;

    /**
     * 列表项点击响应监听器
     */
    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        // Handles a tap on a list item: position 0 clears the music, the "-1010" entry only shows
        // a toast, and any other entry is selected if downloaded or starts downloading otherwise.
        @Override
        public void onItemClick(View view, int position) {
            // Tapping the entry that is already selected does nothing, so no duplicate callback is
            // sent.
            if (position == adapter.getSelectedPosition()) {
                return;
            }

            // Position 0 is the "无" entry that addNoneEntry puts at the front of the list.
            if (position == 0) {
                //点击-无音乐
                selectedPosition = position;
                if (showVoiceLay) {
                    // Puts the video volume back to the working config's value, or 100 when there
                    // is none.
                    videoVoiceSB.setProgress(editConfig == null ? 100 : editConfig.getVoiceProgress());
                }
                // resetSelection clears editConfig first, so the callback on the next line always
                // receives null for "no music".
                resetSelection();
                configCallback.onMusicSelected(editConfig);
            } else {
                // The id "-1010" marks the entry added by addLocalMusicEntry; it is not selectable
                // here.
                if ("-1010".equals(adapter.getItem(position).getId())) {
                    ToastUtil.show("对不起，此功能暂时不支持该手机型号");
                    return;
                }

                MusicInfo info = adapter.getItems().get(position);
                // Entries without an id cannot be downloaded or looked up, so the tap is ignored.
                if (info.getId() == null) {
                    return;
                }
                // Only a track whose file is already on disk can be selected; otherwise the tap
                // only starts a download, and the user must tap again once it has finished.
                if (MusicDownloadManager.getInstance().isDownloaded(info.getId())) {
                    if (showVoiceLay) {
                        bgmSB.setEnabled(true);
                        // The music volume starts at 50 when coming from "无", or when it was left
                        // at 0; for example, switching from "无" with the bar at 0 and disabled
                        // enables it and sets 50, while switching between two tracks keeps the
                        // user's level.
                        if (selectedPosition == 0) {
                            bgmSB.setProgress(50);
                        } else {
                            if (bgmSB.getProgress() == 0) {
                                bgmSB.setProgress(50);
                            }
                        }
                    }
                    selectedPosition = position;
                    String path = MusicDownloadManager.getInstance().getFilePath(info.getId());
                    // Builds a fresh config from the local file path and the current bar values,
                    // so the parent gets both volumes together with the track.
                    editConfig = new VideoEditConfig(path, info.getName(), info.getIcon(), bgmSB.getProgress(), videoVoiceSB.getProgress());
                    configCallback.onMusicSelected(editConfig);
                    selectItem(position);
                } else {
                    //UI处理-预下载
                    showDownloadingUi(view);
                    // Starts a spinner on the tapped view, then queues the download; progress
                    // comes back through downloadCallback.
                    downloadMusic(info);
                }
            }
        }
    };
    /**
     * Video volume as it was last confirmed with the use button (100 before any confirm); cancel
     * restores the bar to this value.
     */
    int voiceProgress = 100;
    /**
     * Receives download events while the panel is visible (see onVisibilityChanged) and maps each
     * music id back to an adapter position to update that item.
     */
    DownloadCallback downloadCallback = new DownloadCallback() {
        /**
         * 下载进度
         *
         * @param progress 下载进度
         * @param downUrl  下载地址
         */
        @Override
        public void onProgress(BaseDLParams params, String fileNm, String downUrl, long totalBytes, long bytesWritten, float progress) {
            //progress: [0, 100]
            LogUtil.debug(TAG, "DownloadCallback -> onProgress->progress=" + progress + ", totalBytes=" + totalBytes + ", bytesWritten=" + bytesWritten + ", downUrl=" + downUrl);
            // Parameters come from downloadMusic, so they are MusicDLParams and carry the music
            // id.
            MusicDLParams params1 = (MusicDLParams) params;
            int index = indexOfMusicId(params1.getMusicId());
            // The float progress is cut to an int, e.g. 42.7 is shown as 42.
            updateDownloadProgress((int) progress, index);
        }

        @Override
        public void onSuccess(BaseDLParams params, String fileNm, String downUrl, String savePath) {
            LogUtil.debug(TAG, "DownloadCallback -> onFinish->savePath=" + savePath + ", downUrl=" + downUrl);
            MusicDLParams params1 = (MusicDLParams) params;
            int index = indexOfMusicId(params1.getMusicId());
            MusicInfo info = adapter.getItem(index);
            // Forces the ring to full, then rebinds the whole list so the item shows as
            // downloaded.
            updateDownloadProgress(100, index);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(BaseDLParams params, String fileNm, String downUrl, String errMsg) {
            LogUtil.debug(TAG, "errMsg:" + errMsg + ", downUrl=" + downUrl);
            MusicDLParams params1 = (MusicDLParams) params;
            int index = indexOfMusicId(params1.getMusicId());
            // Stops the spinner and shows the failed flag on the item if it is on screen.
            showDownloadFailed(index);
        }
    };
    /**
     * Handles the list request: on success it parses the array and fills the adapter, and on
     * failure or empty data during a first load it shows a placeholder list.
     */
    CommResponseHandler responseHandler = new CommResponseHandler() {
        /**
         * 请求成功时的回调
         */
        @Override
        public void onSuccess(int statusCode, JSONArray jsonArray, Map<String, Object> headers) {
            super.onSuccess(statusCode, jsonArray, headers);
            // The response can arrive after the view has left the window, so nothing is touched
            // then.
            if (detached) {
                //已被移除窗口
                return;
            }

            loading = false;
            if (onlineList == null) {
                onlineList = new ArrayList<>();
            }
            List<MusicInfo> list = parseMusicList(jsonArray);
            if (list != null && list.size() > 0) {
                if (displayList == null) {
                    displayList = new ArrayList<>();
                }
                onlineList.addAll(list);
                displayList.addAll(list);
                // Load-more appends the new page; the code keeps the "-1010" entry as the last
                // adapter item by removing a trailing one before the append and adding one back
                // after it.
                if (loadingMore) {
                    if (hasLocalMusicEntry(onlineList)) {
                        //如果有“本地音乐”项，先把原来的移除，再把新的添加
                        onlineList.remove(onlineList.size() - 1);
                        adapter.getItems().remove(adapter.getItemCount() - 1);
                    }
                    //添加到原来的列表中
                    updateAdapter(list, loadingMore);

                    //添加“本地音乐”项
                    MusicInfo localMusicParams = addLocalMusicEntry(onlineList);
                    adapter.addItem(localMusicParams);
                } else {
                    //插入“无”项
                    addNoneEntry(onlineList);
                    //在最后添加“本地音乐”项
                    addLocalMusicEntry(onlineList);

                    updateAdapter(onlineList, loadingMore);
                }
            } else {
                //无数据时（解析失败或列表为空），显示默认列表
                if (!loadingMore) {
                    //非加载更多按钮的触发点击事件产生的请求
                    showPlaceholderList();
                }
            }
        }

        @Override
        public void onFailure(String responseBody, int statusCode) {
            super.onFailure(responseBody, statusCode);
            if (detached) {
                //已被移除窗口
                return;
            }

            loading = false;
            // Only a first load falls back to the placeholder list; a failed load-more keeps the
            // current items.
            if (!loadingMore) {
                //非加载更多按钮的触发点击事件产生的请求
                showPlaceholderList();
            }
        }
    };

    public VideoPublishMusicSelectView(Context context) {
        super(context);
        initView();
    }

    public VideoPublishMusicSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates the layout into this view, then binds the @BindView fields to it.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.videopublish_music_select_lay, this));
        // Semi-transparent black backdrop behind the panel.
        setBackgroundColor(Color.parseColor("#7d000000"));

        // Field initializers have already run here, so showVoiceLay is still true and this branch
        // always runs; setShowVoiceLay later changes only the visibility of the volume area.
        if (showVoiceLay) {
            voiceConfigLay.setVisibility(View.VISIBLE);

            // Starting state: full video volume, and a music bar at 0 that stays disabled until a
            // track is chosen.
            videoVoiceSB.setProgress(100);
            bgmSB.setProgress(0);
            bgmSB.setEnabled(false);
            videoVoiceSB.setOnSeekBarChangeListener(seekListener);
            bgmSB.setOnSeekBarChangeListener(seekListener);
        } else {
            voiceConfigLay.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current bar values to the parent, creating a config with no path when no track is
     * chosen, so volume changes still reach it.
     */
    private void notifyConfigChanged(boolean isVideoVoice) {
        if (editConfig == null) {
            //没有本地音乐，但需要通知父布局
            editConfig = new VideoEditConfig(null, null, null, bgmSB.getProgress(), videoVoiceSB.getProgress());
        } else {
            editConfig.setVoiceProgress(videoVoiceSB.getProgress());
            editConfig.setBgmProgress(bgmSB.getProgress());
        }
        configCallback.onVoiceChanged(isVideoVoice, editConfig);
    }

    /**
     * Sets up the RecyclerView once, on first show, and requests the list whenever nothing has
     * been loaded yet.
     */
    private void initMusicList() {
        if (adapter == null) {
            onlineMusicListView.setHasFixedSize(true);
            // Divider of 16 mm converted to pixels, drawn transparent, so it only adds spacing
            // between items.
            onlineMusicListView.addItemDecoration(new RecylerViewItemDivider(getContext(), LinearLayoutManager.VERTICAL, AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 16f), getResources().getColor(R.color.transparent)));
            // Casts the context to Activity, so this view must be created with an Activity
            // context.
            onlineMusicListView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView((Activity) getContext(), false, true));
            onlineMusicListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            onlineMusicListView.setAdapter(adapter = new VideoPubMusicListAdapter(getContext()));
            adapter.setOnItemClickListener(itemClickListener);
        }
        if (displayList == null || displayList.size() <= 0) {
            loadMusicList(false);
        }
    }

    /**
     * 加载错误/无数据
     */
    private void showPlaceholderList() {
        // Fallback list: the "无" entry plus five blank MusicInfo items. addNoneEntry runs on an
        // empty list here and adds nothing, so the list holds only the five blank items.
        List<MusicInfo> list = new ArrayList<>();
        addNoneEntry(list);
        for (int i = 0; i < 5; i++) {
            MusicInfo info = new MusicInfo();
            list.add(info);
        }
        updateAdapter(list, false);
    }

    /**
     * 置为初始状态
     */
    public void resetSelection() {
        // Clears the working choice and turns off the music bar at 0, then marks position 0 as
        // selected.
        editConfig = null;
        if (showVoiceLay) {
            bgmSB.setEnabled(false);

            bgmSB.setProgress(0);
        }
        selectItem(0);
    }

    /**
     * 选中指定位置的UI项，并把之前选择项恢复为普通状态
     */
    private void selectItem(int position) {
        //把之前选择项恢复为普通状态
        View itemView = findItemViewByPosition(adapter.getSelectedPosition());
        if (itemView != null) {
            setItemUnselectUiState(itemView);
        }
        adapter.setSelectedPosition(position);

        //设置当前选择项为选中状态
        itemView = findItemViewByPosition(position);
        if (itemView != null) {
            setItemSelectedUiState(position, itemView);
        }
    }

    /**
     * 设置为选中状态的UI(项目名字，封面高亮显示)
     */
    private void setItemSelectedUiState(int position, View itemView) {
        TextView musicName = itemView.findViewById(R.id.musicNameTV);
        RoundRelativeLayout coverIMGParent = itemView.findViewById(R.id.coverIMGParent);
        ShapeImageView coverIMG = itemView.findViewById(R.id.coverIMG);

        musicName.setTextColor(getResources().getColor(R.color.colff5d7c));
        coverIMGParent.getDelegate().setStrokeColor(getResources().getColor(R.color.colff5d7c));
        if (position == 0) {
            coverIMG.setImageResource(R.drawable.videopublish_selectmusic_none_music_selected);
        }
    }

    /**
     * 设置项为普通状态
     */
    private void setItemUnselectUiState(View itemView) {
        TextView musicName = itemView.findViewById(R.id.musicNameTV);
        RoundRelativeLayout coverIMGParent = itemView.findViewById(R.id.coverIMGParent);
        ShapeImageView coverIMG = itemView.findViewById(R.id.coverIMG);

        musicName.setTextColor(getResources().getColor(R.color.white));
        coverIMGParent.getDelegate().setStrokeColor(getResources().getColor(R.color.transparent));
        if (adapter.getSelectedPosition() == 0) {
            coverIMG.setImageResource(R.drawable.videopublish_selectmusic_none_music);
        }
    }

    /**
     * 下载音乐文件
     */
    private void downloadMusic(MusicInfo info) {
        MusicDLParams params = new MusicDLParams(info.getId(), info.getResource_url());
        MusicDownloadManager.getInstance().addTask2(params);
    }

    /**
     * 下载失败
     */
    private void showDownloadFailed(int position) {
        View itemView = findItemViewByPosition(position);
        if (itemView != null) {
            hideDownloadingUi(itemView);

            ImageView dlFailedFlagIMG = itemView.findViewById(R.id.dlFailedFlagIMG);
            View downloadCoverLay = itemView.findViewById(R.id.downloadCoverLay);
            View preDownloadingIMG = itemView.findViewById(R.id.preDownloadingIMG);
            View noDLCoverView = itemView.findViewById(R.id.noDLCoverView);

            dlFailedFlagIMG.setVisibility(View.VISIBLE);
            noDLCoverView.setVisibility(View.VISIBLE);
            downloadCoverLay.setVisibility(View.GONE);
            preDownloadingIMG.setVisibility(View.GONE);
        }
    }

    /**
     * 下载进度更新
     */
    private void updateDownloadProgress(int progress, int position) {
        View itemView = findItemViewByPosition(position);
        if (itemView != null) {
            hideDownloadingUi(itemView);

            View downloadCoverLay = itemView.findViewById(R.id.downloadCoverLay);
            CircleProgressBar circleProgress = itemView.findViewById(R.id.circleProgress);
            if (downloadCoverLay != null) {
                if (downloadCoverLay.getVisibility() != View.VISIBLE) {
                    downloadCoverLay.setVisibility(View.VISIBLE);
                }
                circleProgress.setProgress(progress);
            }
        }
    }

    /**
     * 根据位置查找列表中对应的子View，找不到时返回null
     */
    @Nullable
    private View findItemViewByPosition(int position) {
        for (int i = 0; i < onlineMusicListView.getChildCount(); i++) {
            View childView = onlineMusicListView.getChildAt(i);
            int tagPosition = (int) childView.getTag();
            if (position == tagPosition) {
                return childView;
            }
        }
        return null;
    }

    /**
     * 索引
     */
    private int indexOfMusicId(String musicId) {
        List<MusicInfo> items = adapter == null ? null : adapter.getItems();
        if (items == null || items.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(musicId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The spinner ImageView must hold a ProgressDrawable, which is started here and stopped in
     * hideDownloadingUi.
     */
    private void showDownloadingUi(View view) {
        ImageView preDownloadingIMG = view.findViewById(R.id.preDownloadingIMG);
        preDownloadingIMG.setVisibility(View.VISIBLE);
        ProgressDrawable pd = (ProgressDrawable) preDownloadingIMG.getDrawable();
        pd.start();

        ImageView noDownloadFlagIMG = view.findViewById(R.id.noDownloadFlagIMG);
        noDownloadFlagIMG.setVisibility(View.GONE);

        View noDLCoverView = view.findViewById(R.id.noDLCoverView);
        noDLCoverView.setVisibility(View.GONE);


        ImageView dlFailedFlagIMG = view.findViewById(R.id.dlFailedFlagIMG);
        dlFailedFlagIMG.setVisibility(View.GONE);
    }

    private void hideDownloadingUi(View view) {
        ImageView preDownloadingIMG = view.findViewById(R.id.preDownloadingIMG);
        // Stops the drawable only if the spinner was showing, so repeated progress callbacks do
        // not stop it again.
        if (preDownloadingIMG.getVisibility() == View.VISIBLE) {
            preDownloadingIMG.setVisibility(View.GONE);
            ProgressDrawable pd = (ProgressDrawable) preDownloadingIMG.getDrawable();
            pd.stop();
        }
    }

    /**
     * Cancel hides the panel and rolls back to the last confirmed choice; use hides it and makes
     * the working choice the confirmed one.
     */
    @OnClick({R.id.cancelTV, R.id.useTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //取消
            case R.id.cancelTV:
                slideToMode(2, true);

                // Nothing confirmed yet, or "无" confirmed: clear the music and restore the
                // confirmed video volume.
                if (savedPosition == 0) {
                    resetSelection();
                    if (showVoiceLay) {
                        videoVoiceSB.setProgress(voiceProgress);
                    }
                } else {
                    if (showVoiceLay) {
                        bgmSB.setEnabled(true);
                        // Restores the confirmed music volume, or 50 when no config was confirmed.
                        bgmSB.setProgress(confirmedConfig == null ? 50 : confirmedConfig.getBgmProgress());
                        videoVoiceSB.setProgress(voiceProgress);
                    }
                    selectItem(savedPosition);
                }
                selectedPosition = savedPosition;
                // Working config becomes a copy of the confirmed one, so later drags do not change
                // confirmedConfig.
                editConfig = confirmedConfig != null ? confirmedConfig.copy() : null;
                configCallback.onReset();
                break;
            //使用
            case R.id.useTV:
                slideToMode(2, true);
                confirmedConfig = editConfig != null ? editConfig.copy() : null;
                savedPosition = selectedPosition;
                // Stores the video volume for later cancels, e.g. with no music selected it is
                // 100.
                voiceProgress = editConfig == null ? 100 : editConfig.getVoiceProgress();
                configCallback.onConfirm(confirmedConfig, voiceProgress);
                break;
        }
    }

    /**
     * @param mode 显示模式(0:初始状态 1:完整界面 2:隐藏)
     */
    public void slideToMode(int mode, boolean animated) {
        boolean isShow = (getVisibility() != View.VISIBLE);
        if (isShow) {
            initMusicList();
        }
        // With animated false the visibility is left unchanged, so a hidden panel slides while
        // still hidden.
        if (animated) {
            setVisibility(View.VISIBLE);
        }
        if (isShow) {
            // Width is set to the screen width 100 ms later, after layout.
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateWidth();
                }
            }, 100);
        }
        displayMode = mode;
        int targetY = 0;
        if (displayMode == 0) {
            //初始状态
            targetY = TapaiApplication.getInstance().getScreenHeight() - getHeight();
            titleBarLay.setBackgroundResource(0);
            setBackgroundColor(getResources().getColor(R.color.col_black_alpha_50));
        } else if (displayMode == 1) {
            //完整音乐选择界面
            targetY = TapaiApplication.getInstance().getScreenHeight() - titleBarLay.getHeight();
        } else {
            //返回时，隐藏
            targetY = TapaiApplication.getInstance().getScreenHeight();
        }

        new TranslateAnim(this, 0, targetY).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Background changes are applied when the slide ends, and mode 2 also makes the
                // view invisible, which unregisters the download callback.
                if (displayMode == 1) {
                    setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    titleBarLay.setBackgroundResource(R.drawable.cover_tool_bg);
                } else if (displayMode == 2) {
                    setBackgroundColor(getResources().getColor(R.color.col_black_alpha_50));
                    setVisibility(View.INVISIBLE);
                }
            }
        }).start();
    }

    private void updateWidth() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = TapaiApplication.getInstance().getScreenWidth();
        setLayoutParams(layoutParams);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * @param loadMore 加载分页数据，还是直接加载全部数据
     */
    private void loadMusicList(boolean loadMore) {
        if (loading) {
            return;
        }
        loading = true;
        loadingMore = loadMore;

        BaseRequestParams params = new BaseRequestParams("/V1/Music/list", ResultType.JsonArr, TAG);
        HttpDataProviderImpl.SINGLETON.request(params, responseHandler);
    }

    /**
     * 添加本地音乐选项
     */
    @Nullable
    private MusicInfo addLocalMusicEntry(List<MusicInfo> list) {
        MusicInfo localMusicParams = null;
        if (list != null && list.size() > 0) {
            if (!hasLocalMusicEntry(list)) {
                localMusicParams = new MusicInfo();
                localMusicParams.setId("-1010");
                localMusicParams.setName("本地音乐");
                list.add(localMusicParams);
            }
        }
        return localMusicParams;
    }

    private boolean hasLocalMusicEntry(List<MusicInfo> list) {
        return "-1010" == list.get(list.size() - 1).getId();
    }

    /**
     * 添加“无”的选项
     */
    private void addNoneEntry(List<MusicInfo> list) {
        if (list != null && list.size() > 0) {
            if (!"-1024".equals(list.get(0).getId())) {
                MusicInfo noneMusicParams = new MusicInfo();
                noneMusicParams.setId("-1024");
                noneMusicParams.setName("无");

                list.add(0, noneMusicParams);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Marks the view as gone so pending responses are dropped, and stops download events.
        super.onDetachedFromWindow();
        detached = true;
        MusicDownloadManager.getInstance().removeCallback(downloadCallback);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Download events are received only while the panel is visible.
        if (visibility == View.VISIBLE) {
            MusicDownloadManager.getInstance().addCallback(downloadCallback);
        } else {
            MusicDownloadManager.getInstance().removeCallback(downloadCallback);
        }
    }

    @Nullable
    private List<MusicInfo> parseMusicList(JSONArray jsonArray) {
        // Returns null on malformed JSON, after logging it and showing a toast; callers treat null
        // like an empty list.
        List<MusicInfo> list = null;
        try {
            list = GsonUtil.createGson().fromJson(jsonArray.toString(), new TypeToken<List<MusicInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(TAG, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return list;
    }

    private void updateAdapter(List<MusicInfo> list, boolean isLoadMore) {
        // Appends for load-more, otherwise replaces all items; an empty or null list leaves the
        // adapter unchanged.
        if (list != null && list.size() > 0) {
            hasMusic = true;
            if (isLoadMore) {
                adapter.addAll(list);
            } else {
                adapter.replaceAll2(list);
            }
        } else {
            hasMusic = false;
        }
    }

    /**
     * 设置回调
     */
    public void setVideoEditConfigCallback(VideoEditConfigCallback callback) {
        configCallback = callback;
    }

    /**
     * 设置是否显示下方音量设置布局
     */
    public void setShowVoiceLay(boolean showVoice) {
        showVoiceLay = showVoice;
        if (voiceConfigLay != null) {
            voiceConfigLay.setVisibility(showVoice ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取当前视频音量
     */
    public int getVideVolum() {
        return videoVoiceSB.getProgress();
    }

    /**
     * Gets the working choice as it changes, the confirmed choice with its video volume, and a
     * signal when the user cancels.
     */
    public interface VideoEditConfigCallback {
        /**
         * 音量被调整
         */
        void onVoiceChanged(boolean isVideoVoice, VideoEditConfig config);

        /**
         * 音乐被选择
         */
        void onMusicSelected(VideoEditConfig config);

        /**
         * 选择的音乐被确认
         */
        void onConfirm(VideoEditConfig config, int videoProgress);

        /**
         * 选择被取消
         */
        void onReset();
    }

    /**
     * 视频发布页音乐选择器配置参数
     */
    public static class VideoEditConfig implements Cloneable {
        //参数
        public String path;
        public String name;
        public String iconUrl;
        public int bgmProgress;
        public int voiceProgress;
        /**
         * Not set by either constructor, and copy does not carry it over.
         */
        public int position;

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public VideoEditConfig() {
        }

        public VideoEditConfig(String path, String name, String iconUrl, int bgmProgress, int voiceProgress) {
            this.path = path;
            this.name = name;
            this.iconUrl = iconUrl;
            this.bgmProgress = bgmProgress;
            this.voiceProgress = voiceProgress;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getBgmProgress() {
            return bgmProgress;
        }

        public VideoEditConfig setBgmProgress(int bgmProgress) {
            this.bgmProgress = bgmProgress;
            return this;
        }

        public int getVoiceProgress() {
            return voiceProgress;
        }

        public VideoEditConfig setVoiceProgress(int voiceProgress) {
            this.voiceProgress = voiceProgress;
            return this;
        }

        /**
         * Copies path, name, icon and both progress values into a new object, so changes to the
         * copy do not affect the source.
         */
        protected VideoEditConfig copy() {
            return new VideoEditConfig(path, name, iconUrl, bgmProgress, voiceProgress);
        }
    }
}

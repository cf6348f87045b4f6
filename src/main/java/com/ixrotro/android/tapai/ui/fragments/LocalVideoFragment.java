/*
 * Shows the device's local videos in a gallery grid with a looping preview, and transcodes the
 * chosen one before opening the publish screen. MediaStorage fetches the media and drives the UI
 * through four callbacks: a directory change updates the title and grid, a data update picks the
 * first video as the default, a current-media change checks the size and swaps the preview, and
 * completion hides the loading row. The selected MediaInfo is shared by the preview, the size
 * checks and the Transcoder, which is reset and given that media before the next button calls
 * startTranscode. Transcoder callbacks dismiss the progress dialog and re-enable the button, and
 * on success they build an import project and start VideoPublishActivity. Paging, pause/resume and
 * a saved-state flag stop or restart playback, and reload the directory when the file count has
 * changed.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.ui.activity.VideoPublishActivity;
import com.ixrotro.android.tapai.ui.base.ViewPagerItemFragment;
import com.ixrotro.android.tapai.ui.custom.video.editor.Transcoder;
import com.ixrotro.android.tapai.ui.custom.video.record.GalleryDirChooser;
import com.ixrotro.android.tapai.ui.custom.video.record.GalleryMediaChooser;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaDir;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaInfo;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaStorage;
import com.ixrotro.android.tapai.ui.custom.video.record.ThumbnailGenerator;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ViewUtils;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import java.io.IOException;
import java.util.List;

/**
 * 本地视频选择与转码
 */

public class LocalVideoFragment extends ViewPagerItemFragment {

    /**
     * Container for the preview and the grid; it starts GONE and is shown only once the media
     * fetch returns at least one video.
     */
    @BindView(R.id.have_data)
    LinearLayout haveDataLay;

    @BindView(R.id.video_textureview)
    VideoView videoView;
    @BindView(R.id.gallery_media)
    RecyclerView mRecyclerView;
    /**
     * Loading row, hidden by whichever completion listener MediaStorage holds at the time.
     */
    @BindView(R.id.localVideo_llLoading)
    LinearLayout localVideoLlLoading;
    @BindView(R.id.localVideo_ivLoading)
    ImageView localVideoIvLoading;

    /**
     * The no-data views are looked up from rootView in initNoDataView rather than bound.
     */
    private View noDataLayout;
    private TextView noDataTip;
    private TextView noDataRefreshButton;

    /**
     * Holds the clip to transcode; every selection change calls reset() before addMedia(), so it
     * carries only the current selection.
     */
    private Transcoder transcoder;
    private ProgressDrawable loadingDrawable;
    private GalleryDirChooser dirChooser;    //目录切换

    /**
     * Directory and file count captured in onSaveInstanceState; onFragmentResume compares the
     * count after a refetch to choose between resuming playback and reloading this directory.
     */
    private MediaDir savedMediaDir;
    int currentFileCount;
    private GalleryMediaChooser mediaChooser;
    private String circleId;
    private String circleName;
    private String squareId;
    private String squareName;

    private ThumbnailGenerator thumbnailGenerator;
    private MediaStorage mediaStorage;

    /**
     * Created lazily by readMediaSize and reused; released and cleared in onDestroy.
     */
    MediaMetadataRetriever metadataRetriever;

    /**
     * Clip shown in the preview and sent to the transcoder; null until the first data update or a
     * user selection.
     */
    private MediaInfo selectedMedia;
    LoadingDialog loadingDialog;

    @Override
    public ViewPager getViewPager() {
        return (ViewPager) getActivity().findViewById(R.id.viewPager);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Waits one second after the page becomes current, then shows the view again and either
        // resumes a paused clip or loads the selected file, whose prepared listener starts
        // playback.
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(videoView != null && ViewUtils.isHidden(videoView)){
                    videoView.setVisibility(View.VISIBLE);
                }
                if(paused){
                    startPlayback();
                }else{
                    loadVideoSource();
                }
            }
        }, 1000);

    }

    @Override
    public void onPageUnselected(int position) {
        super.onPageUnselected(position);
        // Pausing sets paused, so the next onPageSelected resumes the clip rather than reloading
        // it.
        pausePlayback();
        if(videoView!=null){
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View view =    View.inflate(getContext(), R.layout.fragm_local_video, null);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        //初始化本地视频路径
        String videoDir = AppConstant.externalStorageDir;
        // Storage is initialised globally with the application context before the MediaStorage
        // instance is created in initMediaStorage.
        MediaStorage.init(TapaiApplication.getInstance(), videoDir);

        // Circle and square values are only forwarded to VideoPublishActivity after a transcode
        // completes.
        circleId = (String) getArgument("circleId");
        circleName= (String) getArgument("circleName");
        squareId = (String) getArgument("square_id");
        squareName = (String) getArgument("square_name");

        // Pushes the title bar down by the measured status bar height.
        RelativeLayout.LayoutParams headLayoutParams = (RelativeLayout.LayoutParams)titleBar.getLayoutParams();
        headLayoutParams.setMargins(0, DeviceUtil.getStatusBarHeight(getContext()),0,0);
        titleBar.setLayoutParams(headLayoutParams);
        setBackBtnRes(R.drawable.selector_close_black);

        centerTitleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gallery_drowdown_selector, 0);

        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("下一步");
        rightBtn.setOnClickListener(nextClickListener);
        loadingDrawable = new ProgressDrawable();
        loadingDrawable.setColor(0xFF666666);
        localVideoIvLoading.setImageDrawable(loadingDrawable);
        loadingDrawable.start();

        initNoDataView();

        haveDataLay.setVisibility(View.GONE);
        if(videoView.getVisibility() != View.VISIBLE){
            videoView.setVisibility(View.VISIBLE);
        }
        // Each prepared source loops and starts at once; startPlayback still does nothing while
        // the page is not current.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                startPlayback();
            }
        });
        // Returning true marks the error as handled, so VideoView does not show its own error
        // dialog.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView.stopPlayback();
                return true;
            }
        });

        // The transcoder and storage must exist before the choosers, which take mediaStorage in
        // their constructors.
        initTranscoder();
        initMediaStorage();

        thumbnailGenerator = new ThumbnailGenerator(getContext());
        dirChooser = new GalleryDirChooser(getContext(), centerTitleTV, thumbnailGenerator, mediaStorage);
        mediaChooser = new GalleryMediaChooser(mRecyclerView, mediaStorage, thumbnailGenerator, false);

        // The fetch is deferred by one second; its results arrive through the listeners registered
        // in initMediaStorage.
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaStorage.startFetchMedias();//调用视频数据库
            }
        }, 1000);
    }

    private void initMediaStorage() {
        mediaStorage = new MediaStorage(getContext(),new JSONSupportImpl());
        mediaStorage.setMediaType(0);
        //最小尺寸
        mediaStorage.setMinSize(320, 240);

        // Ignored once the fragment is detached or after state was saved; a directory with id -1
        // gets the all-videos title.
        mediaStorage.setOnMediaDirChangeListener(new MediaStorage.OnMediaDirChange() {
            @Override
            public void onDirChange() {
                if (isDetached()) {
                    return;
                }

                if (stateSaved) {
                    return;
                }

                MediaDir mediaDir = mediaStorage.getCurrentDir();
                //判断是选择的哪个？
                if (mediaDir.id == -1) {
                    setCenterTitle("所有视频");
                } else {
                    setCenterTitle(mediaDir.dirName);
                }

                //这里其实赋值给adapter 装换图片，去读取本地gallery的视频
                mediaChooser.changeMediaDir(mediaDir);
            }

        });
        // Runs on each fetched batch; the empty check uses all stored medias, not just newData.
        mediaStorage.setOnMediaDataUpdateListener(new MediaStorage.OnMediaDataUpdate() {
            @Override
            public void onDataUpdate(List<MediaInfo> newData) {
                //判断是否还存在
                if (isDetached()) {
                    return;
                }
                if (mediaStorage.getMedias().size() > 0) {//有数据
                    if (haveDataLay != null) {
                        haveDataLay.setVisibility(View.VISIBLE);
                    }
                    if (noDataLayout != null) {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    // Only the first update auto-selects, so later batches keep the user's choice;
                    // a batch arriving after the user tapped a video leaves that video selected.
                    if (selectedMedia == null) {
                        selectedMedia = mediaStorage.getMedias().get(0);
                        transcoder.reset();
                        transcoder.addMedia(selectedMedia);
                    }
                    loadVideoSource();

                    dirChooser.setAllGalleryCount(mediaStorage.getMedias().size());  //有多少文件
                } else {//无视频
                    if (haveDataLay != null) {
                        haveDataLay.setVisibility(View.GONE);
                    }
                    if (noDataLayout != null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The spinner stops whether or not any videos were found.
                loadingDrawable.stop();
            }
        });

        // Returns true only when the clip passes the size check and becomes the selection.
        mediaStorage.setOnCurrentMediaInfoChangeListener(new MediaStorage.OnCurrentMediaInfoChange() {
            @Override
            public boolean onCurrentMediaInfoChanged(MediaInfo mediaInfo) {
                if (isDetached()) {
                    return false;
                }

                if (stateSaved) {
                    return false;
                }

                // Dimensions may be unknown in the index, so they are read from the file before
                // the check; e.g. 480x200 is rejected because 200 < 240.
                readMediaSize(mediaInfo);

                if (mediaInfo.height < 240 || mediaInfo.width < 320) {
                    ToastUtil.show("视频尺寸过小，不可使用");
                } else {
                    // The preview and the transcoder input are switched together, so both always
                    // refer to the same clip.
                    selectedMedia = mediaInfo;
                    loadVideoSource();
                    transcoder.reset();
                    transcoder.addMedia(mediaInfo);
                    return true;
                }
                return false;
            }

        });

        // Each resume replaces this listener with the one set in onFragmentResume.
        mediaStorage.setOnCompletionListener(new MediaStorage.OnCompletion() {
            @Override
            public void onCompletion() {
                if(localVideoLlLoading != null) {
                    localVideoLlLoading.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initTranscoder() {
        transcoder = new Transcoder();
        transcoder.init(getContext());

        transcoder.setTransCallback(new Transcoder.TransCallback() {
            @Override
            public void onError(Throwable e, final int errors) {
                // Runs on the main thread through AppHandler; the guard skips all UI work once the
                // host activity is gone.
                AppHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        rightBtn.setEnabled(true);

                        // The unsupported-video code and one other matched literal code get
                        // specific messages; any other code shows a generic error.
                        switch (errors) {
                            case -100003:
                                ToastUtil.show("音频格式不支持");
                                break;
                            case Transcoder.ERROR_UNSUPPORTED_VIDEO:
                                ToastUtil.show("视频格式不支持");
                                break;
                            default:
                                ToastUtil.show("视频错误");
                                break;
                        }
                    }
                });
            }

            @Override
            public void onProgress(int percent) {
                // The dialog text is updated in place with the reported percent.
                if (loadingDialog != null) {
                    loadingDialog.setMessage("视频处理中" + percent + "%");
                }
            }

            @Override
            public void onComplete(List<MediaInfo> result) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Only the first transcoded clip is used; its end is start time plus duration,
                // e.g. a start of 2000 and a duration of 8000 end at 10000.
                MediaInfo info = result.get(0);
                // Orientation here follows the preview view's shape, and a square view counts as
                // portrait, unlike startTranscode, where equal sides count as landscape.
                boolean isLandscape = videoView.getHeight() < videoView.getWidth();
                AliyunVideoParam params = VideoRecordManager.getInstance().getVideoParam(isLandscape);
                // Output height keeps the view's aspect ratio at the configured width; e.g. width
                // 720 in a 1080x1920 view gives 720*1920/1080 = 1280, using integer division.
                params.setOutputHeight(params.getOutputWidth() * videoView.getHeight() / videoView.getWidth());

                AliyunIImport importMedia = AliyunImportCreator.getImportInstance(getActivity());
                importMedia.setVideoParam(params);
                importMedia.addMediaClip(new AliyunVideoClip.Builder()
                        .source(info.filePath)
                        .startTime(info.startTime)
                        .endTime(info.startTime + info.duration)
                        .displayMode(AliyunDisplayMode.DEFAULT)
                        .build());

                // Dismissing the dialog and re-enabling the button are queued on the main thread
                // before the project is generated.
                AppHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached() || getActivity() == null || getActivity().isFinishing()){
                            return;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        rightBtn.setEnabled(true);
                    }
                });

                // A null configuration ends in a failure toast; otherwise the publish screen
                // receives the params, source path, project and the circle and square values.
                String projectJson = importMedia.generateProjectConfigure();
                if (projectJson != null) {
                    VideoPublishActivity.start(getContext(), params, info.filePath, projectJson, "4", "", circleId, circleName, "", isLandscape, null, null,squareId,squareName);
                } else {
                    ToastUtil.show("视频处理失败");
                }
            }

            @Override
            public void onCancelComplete() {

                // After a cancel the button is re-enabled and the preview reloaded, since
                // startTranscode had stopped playback.
                AppHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rightBtn.setEnabled(true);

                        loadVideoSource();
                    }
                });
            }
        });
    }

    /**
     * Handler for the next button; startTranscode disables the button until a transcoder callback
     * re-enables it.
     */
    OnClickListenerWrapper nextClickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            startTranscode();
        }
    };

    private void stopPlayback(){
        if(videoView == null){
            return;
        }
        videoView.stopPlayback();
    }

    /**
     * Only sets the path, and playback starts in the prepared listener; it does nothing off the
     * current page or when the file is missing, which leaves the previous source in place.
     */
    private void loadVideoSource(){
        if(videoView == null){
            return;
        }
        if(!isCurrentPage()){
            return;
        }

        if(selectedMedia == null || StringUtil.isEmpty(selectedMedia.filePath) || !FileUtils.isFileExists(selectedMedia.filePath)){
            //视频文件不存在或者没有选中视频
            return ;
        }
        try {
            if(selectedMedia != null) {
                videoView.setVideoPath(selectedMedia.filePath);
            }
        } catch (Exception e) {// 捕获异常
            LogUtil.error(LOG_TAG, e);
        }
    }

    private void startPlayback(){
        if(videoView == null){
            return;
        }

        if(!isCurrentPage()){
            return;
        }
        // start() is skipped while the clip is already playing, so its position is kept.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * Set by pausePlayback when the view could pause; onPageSelected reads it to choose between
     * resuming and reloading.
     */
    boolean paused = false;
    private void pausePlayback(){
        if(videoView == null){
            return;
        }
        if(videoView.canPause()) {
            videoView.pause();
            paused = true;
        }
    }

    /**
     * Used before transcoding and on fragment pause; unlike pausePlayback it releases the player,
     * so the source has to be loaded again afterwards.
     */
    private void stopIfPlaying() {
        if(videoView == null){
            return;
        }
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    @Override
    protected String getPageTitle() {
        return "所有视频";
    }

    /**
     * The refresh button is hidden, and the tip text and icon are fixed.
     */
    private void initNoDataView() {
        noDataLayout = rootView.findViewById(R.id.noDataLay);
        noDataTip = (TextView) rootView.findViewById(R.id.noDataTipTV);
        noDataRefreshButton = (TextView) rootView.findViewById(R.id.noDataRefreshBtn);
        noDataRefreshButton.setVisibility(View.GONE);
        noDataTip.setText("暂无本地作品，快去录制吧");
        noDataTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nonet_tip_icon, 0, 0);
    }

    /**
     * Checks run in order: a selection exists, its size passes after readMediaSize, and the
     * transcoder holds at least one clip.
     */
    private void startTranscode() {
        if (selectedMedia == null) {
            ToastUtil.show("请选择一个视频");
            return;
        }

        readMediaSize(selectedMedia);

        if (selectedMedia.height < 240 || selectedMedia.width < 320) {
            ToastUtil.show("视频尺寸过小，暂不支持上传，可以使用她拍进行拍摄哦");
            return;
        }

        stopIfPlaying();

        int result = transcoder.getVideoCount();
        if (result > 0) {
            rightBtn.setEnabled(false);
            showTranscodingDialog();

            // Equal sides count as landscape here.
            boolean isLandscape = selectedMedia.height <= selectedMedia.width;
            AliyunVideoParam vp = VideoRecordManager.getInstance().getVideoParam(isLandscape);
            // Output height scales the configured width by the clip's aspect ratio; e.g. width 720
            // with a 1920x1080 clip gives 720*1080/1920 = 405, using integer division.
            vp.setOutputHeight(vp.getOutputWidth() * selectedMedia.height / selectedMedia.width);
            transcoder.setTransResolution(vp.getOutputWidth(), vp.getOutputHeight());
            // An exception thrown here is logged and reported with a toast; failures during
            // transcoding arrive through onError instead.
            try {
                transcoder.transcode(vp.getVideoQuality(), vp.getScaleMode());
            } catch (Exception e) {
               LogUtil.error(LOG_TAG,e);
               ToastUtil.show("视频转码失败");
            }
        } else {
            ToastUtil.show("请选择视频");
        }
    }

    /**
     * When a stored dimension is not positive, reads both from the file's metadata with the shared
     * retriever; null metadata or a bad number throws a runtime exception, which is logged and
     * ends the update.
     */
    private void readMediaSize(MediaInfo mediaInfo) {
        if (mediaInfo != null && mediaInfo.height <= 0 || mediaInfo.width <= 0) {
            if (metadataRetriever == null) {
                metadataRetriever = new MediaMetadataRetriever();
            }
            try {
                metadataRetriever.setDataSource(mediaInfo.filePath);
                String width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                mediaInfo.width = Integer.parseInt(width);
                mediaInfo.height = Integer.parseInt(height);
            } catch (RuntimeException e) {
                LogUtil.error(LOG_TAG, e);
            }
        }
    }



    /**
     * The first call creates the dialog with a cancel handler that cancels the transcoder, whose
     * onCancelComplete re-enables the button; later calls show the same dialog again and reset its
     * text.
     */
    private void showTranscodingDialog() {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = DialogUtil.showLoadingDialog(getActivity(), "视频处理中...");
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    transcoder.cancel();
                }
            });
        } else {
            loadingDialog.show();
            loadingDialog.setMessage("视频处理中...");
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        stopIfPlaying();
    }

    /**
     * Replaces the completion listener so that each refetch after a resume compares file counts:
     * equal counts resume playback, otherwise the saved directory is reloaded into the grid, or
     * all videos when none was saved. It also clears stateSaved, so the directory and selection
     * callbacks work again.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        mediaStorage.setOnCompletionListener(new MediaStorage.OnCompletion() {
            @Override
            public void onCompletion() {
                localVideoLlLoading.setVisibility(View.INVISIBLE);

                stateSaved = false;
                LogUtil.error(LOG_TAG,"---->currentFileCount:"+currentFileCount+"---->getNewDirsfileCount()："+mediaStorage.getNewDirsfileCount());
                if (currentFileCount == mediaStorage.getNewDirsfileCount()) {//恢复播放
                    startPlayback();
                } else {
                    if (savedMediaDir == null) {
                        savedMediaDir = new MediaDir();
                        savedMediaDir.id = -1;
                    }
                    if (savedMediaDir.id == -1) {
                        setCenterTitle("所有视频");
                    } else {
                        setCenterTitle(savedMediaDir.dirName);
                    }
                    mediaChooser.changeMediaDir(savedMediaDir); //重新加载目录对应文件夹下的数据
                }
            }
        });
        mediaStorage.startFetchMedias();
    }

    /**
     * True from onSaveInstanceState until the next resume fetch completes; while it is true, the
     * directory and selection callbacks are ignored.
     */
    boolean stateSaved = false;
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        if (mediaStorage != null) {
            savedMediaDir = mediaStorage.getCurrentDir();
            currentFileCount = mediaStorage.getNewDirsfileCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        if (mediaStorage != null) {
            mediaStorage.cancelTask();
            mediaStorage.release();
        }

        if (transcoder != null) {
            transcoder.release();
        }

        if (thumbnailGenerator != null) {
            thumbnailGenerator.cancelAllTask();
        }

        if (metadataRetriever != null) {
            try {
                metadataRetriever.release();
            } catch (IOException e) {
                LogUtil.error(LOG_TAG, e);
            }
            metadataRetriever = null;
        }
    }

    @Override
    protected boolean onBackPressed() {

        if (dirChooser.isShowGallery()) {
            dirChooser.hideGallery();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

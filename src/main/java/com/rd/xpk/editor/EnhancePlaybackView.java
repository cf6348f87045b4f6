/*
 * Previews an EnhanceVideoEditor on a GL surface, building the editor from media queued on the
 * view. Callers queue sources with addDataSource or addAudioSource, then call start, pause or
 * seekTo. Before an editor is prepared, those calls record pending flags and call prepareEditor.
 * prepareEditor builds the editor only once the surface exists and no prepare or reset is running.
 * When the editor reports prepared, onPrepared replays the pending seek, start or pause and then
 * notifies the PlaybackListener. While playing, a runnable reposted on the view reports progress.
 * When the surface is destroyed, the editor is either released or paused and detached, depending
 * on releasePlaybackOnPause.
 */
package com.rd.xpk.editor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.CustomFilter;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.VisualM;
import com.rd.xpk.editor.utils.EditorUtils;
import com.rd.xpk.view.GL2ViewBase;

import java.util.ArrayList;

public class EnhancePlaybackView extends GL2ViewBase implements PlayableEditor {
    public static final int INFO_WHAT_PLAYBACK_PREPARING = 2;// 开始执行预备播放
    public static final int INFO_WHAT_PLAYBACK_FPS = 3;// 得到播放帧率的通知
    public static final int INFO_WHAT_PLAYBACK_FIRST_FRAME = 4;// 得到编辑源的第一帧图片的通知

    private AudioManager audioManager;

    /**
     * Passed unchanged to prepareInternal; the default is 400 * 1024 = 409600, and a new value
     * takes effect only on the next prepare.
     */
    private int swDecoderSize = 400 * 1024;
    private boolean calcSquare = true; // 是否计算矩形
    /**
     * Looping flag handed to prepareInternal; setAutoRepeat also pushes it straight to an editor
     * that is already prepared.
     */
    private boolean autoRepeat = false;
    private boolean useAudioManagerConfig = false;
    private EnhanceVideoEditor editor;
    private SurfaceRenderer renderer;
    /**
     * Set to true only by onPrepared and cleared whenever the editor is torn down; most editor
     * calls below require it together with editor != null.
     */
    private boolean prepared;
    /**
     * Stops prepareEditor from building a second editor while one is preparing; cleared by
     * onPrepared, by errors and by resetInternal.
     */
    private boolean preparing;
    /**
     * True only while resetInternal runs, and prepareEditor refuses to start while it is set.
     */
    private boolean loading;
    /**
     * startPending and pausePending hold requests made before preparation; onPrepared consumes
     * them, and surfaceCreated rebuilds the editor if any are set.
     */
    private boolean startPending;
    private boolean pausePending;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; no editor is built while it is false.
     */
    private boolean surfaceReady;
    protected int m_nVideoWidth;
    protected int m_nVideoHeight;
    protected boolean m_bGotError;
    protected PlaybackListener m_listener;
    /**
     * -1 means no pending seek. seekTo stores a target here before preparation, and onPrepared
     * applies it and resets it to -1.
     */
    private int pendingSeekPosition = -1;
    private int pendingSeekAccuracy = 0;
    /**
     * Opt-in flag from setRequestAudioFocus; while it is false, focus is neither requested nor
     * abandoned.
     */
    private boolean audioFocusRequested;
    /**
     * Set on a transient focus loss during playback, so that a later AUDIOFOCUS_GAIN resumes
     * playback.
     */
    private boolean pausedByFocusLoss;
    private EnhanceVideoEditor.OnInfoListener infoListener;
    /**
     * Handed to prepareInternal as is; 0 by default.
     */
    private float fixedAspectRatio = 0f;
    /**
     * Zero or negative selects defaultPreviewFrameRate at prepare time.
     */
    private int previewFrameRate = 0;
    private int maximumWH = 640; //预览分辨率
    /**
     * Queued media, null until the first addDataSource. reset clears it and sets it to null, and
     * prepareEditor sorts it and copies every item into a new editor.
     */
    private EnhanceVideoEditor.MediaList dataSources;
    /**
     * Noise level kept while no prepared editor exists; setAudioNsLevel accepts only 0 to 3 here,
     * and prepareEditor passes it to the new editor.
     */
    private int audioNsLevel;
    private boolean releasePlaybackOnPause = true; //是否在视图隐藏的时候释放编辑器内存
    /**
     * Delay in milliseconds between progress reports; read each time progressRunnable is posted.
     */
    private int progressDelayTime = 16; //更新进度的间隔时间


    /**
     * Used when previewFrameRate is zero or negative: 30 fps on KitKat and later, 20 fps
     * otherwise.
     */
    static int defaultPreviewFrameRate() {
        return EditorUtils.hasKITKAT() ? 30 : 20;
    }

    public EnhancePlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On Marshmallow and later the class-based system service lookup is used; older releases
        // look the service up by name.
        this.audioManager = (AudioManager)(EditorUtils.hasMarshmallow() ?
                context.getSystemService(AudioManager.class) :
                context.getSystemService(Context.AUDIO_SERVICE));
    }


    @Override
    protected void initRenderer(boolean translucent, int depth, int stencil) {
        // Renderer setup fails fast with IllegalStateException if EnhanceVideoEditor has not been
        // initialised.
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("RDVECore not initialized!");
        } else {
            setEGLContextClientVersion(3);
            setEGLConfigChooser(translucent, depth, stencil);
            // Set the renderer responsible for frame rendering
            renderer = new SurfaceRenderer(this);
            // Maps the renderer's FPS and first-frame events to this view's INFO_WHAT_PLAYBACK_FPS
            // and INFO_WHAT_PLAYBACK_FIRST_FRAME codes and forwards them with the current editor;
            // other renderer events are dropped.
            renderer.setOnInfoListener(new SurfaceRenderer.InfoListener() {
                @Override
                public void onInfo(SurfaceRenderer renderer, int what, int arg1, Object extra) {
                    if (EnhancePlaybackView.this.infoListener != null)
                        if (what == SurfaceRenderer.RENDERER_INFO_FPS) {
                            EnhancePlaybackView.this.infoListener.onInfo(editor, INFO_WHAT_PLAYBACK_FPS, arg1, extra);
                        } else if (what == SurfaceRenderer.RENDERER_INFO_FIRST_FRAME) {
                            EnhancePlaybackView.this.infoListener.onInfo(editor, INFO_WHAT_PLAYBACK_FIRST_FRAME, arg1, extra);
                        }
                }
            });
            setRenderer(renderer);
        }
    }

    /**
     * Empty and without a super call, so the base class's resume and pause handling is not run;
     * the editor instead follows surfaceCreated and surfaceDestroyed.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Routes hardware volume keys to the given stream, and only when the view's context is an
     * Activity.
     */
    private void setVolumeStream(int direction) {
        Context context = this.getContext();
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(direction);
        }
    }


    /**
     * With isSeek true, the focus, keep-screen-on, progress and volume setup is skipped and only
     * the editor is resumed. Exceptions are printed and swallowed.
     */
    private void startInternal(boolean isSeek) {
        try {
            if (this.prepared && this.editor != null) {
                if (!isSeek) {
                    this.requestAudioFocus();
                    // Make sure we don't get screen turn off
                    this.setKeepScreenOn(true);
                    // Prepare for progress display
                    this.removeCallbacks(this.progressRunnable);
                    this.postDelayed(this.progressRunnable, this.progressDelayTime);
                    this.setVolumeStream(AudioManager.STREAM_MUSIC);
                }


                if (!this.isPlaying()) {
                    // Start the playback
                    this.editor.start();
                }

            } else {
                // The editor is not ready yet, so the start is remembered, any pending pause is
                // cancelled and a build is attempted; onPrepared calls start again once it is
                // ready.
                this.startPending = true;
                this.pausePending = false;
                this.prepareEditor();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void start() {
        this.startInternal(false);
    }

    /**
     * Stop playback
     */
    public void stop() {
        if (this.prepared && this.editor != null) {
            this.editor.stop();
        }

        this.removeCallbacks(this.progressRunnable);
        this.setKeepScreenOn(false);
        // Gives volume-key routing back to the system default once playback stops.
        this.setVolumeStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    /**
     * Tears down the current editor while holding the view's monitor. release also drops the
     * progress runnable and both listeners, and is set only through cleanUp. removeliseteners
     * clears pending start, pause and seek requests. prepareEditor passes false for both, so
     * pending requests survive into the new editor.
     */
    private void resetInternal(boolean release, boolean removeliseteners) {
        synchronized (this) {
            // While this is true, prepareEditor does nothing, so the old editor can be torn down
            // first.
            loading = true;
            m_bGotError = false;
            if (removeliseteners) {
                pausePending = false;
                startPending = false;
                pendingSeekPosition = -1;
            }

            if (editor != null) {
                if (editor.isPlaying()) {
                    editor.stop();
                }
                this.editor.reset();
                editor.release();
                this.editor = null;
                this.removeCallbacks(progressRunnable);

                prepared = false;
                preparing = false;
            }
            if (release) {
                progressRunnable = null;
                m_listener = null;
                infoListener = null;
            }
            // Zeroed on every reset; prepareEditor saves the level before calling this and
            // restores it afterwards.
            this.audioNsLevel = 0;
            setKeepScreenOn(false);
            this.loading = false;
            this.abandonAudioFocus();
        }
        System.gc();
    }

    /**
     * Full teardown: stops playback, clears the queued sources, releases the renderer, and finally
     * drops the runnable and listeners through releaseEditor(true).
     */
    public void cleanUp() {
        this.stop();
        this.reset();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        this.releaseEditor(true);
    }

    protected void finalize() throws Throwable {
        try {
            this.cleanUp();
        } finally {
            super.finalize();
        }

    }

    /*****************************************
     * AudioManager
     ******************************************/
    private boolean requestAudioFocus() {
        // Returns false without asking when focus requests are off; otherwise returns true only if
        // the system grants AUDIOFOCUS_GAIN on STREAM_MUSIC.
        return this.audioFocusRequested && this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        if (this.audioFocusRequested) {
            this.audioManager.abandonAudioFocus(this.audioFocusListener);
        }
    }

    /**
     * How each focus change is handled: a transient loss during playback sets pausedByFocusLoss
     * and falls through to pause. A gain resumes playback only when that flag is set. A permanent
     * loss pauses and abandons focus. A value of 0 during playback pauses. Any other change, such
     * as a duckable loss, does nothing.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focus) {
            if (focus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (!isPlaying()) {
                    return;
                }
                pausedByFocusLoss = true;
            } else {
                if (focus == AudioManager.AUDIOFOCUS_GAIN) {
                    if (pausedByFocusLoss) {
                        pausedByFocusLoss = false;
                        start();
                    }
                    return;
                }

                if (focus == AudioManager.AUDIOFOCUS_LOSS) {
                    if (isPlaying()) {
                        pause();
                    }
                    abandonAudioFocus();
                    return;
                }

                if (focus == AudioManager.AUDIOFOCUS_GAIN) {
                    if (!isPlaying()) {
                        return;
                    }
                } else {
                    if (focus != 0 || !isPlaying()) {
                        return;
                    }
                }
            }
            pause();
        }
    };

    /*****************************************
     * change source
     ******************************************/
    private synchronized boolean prepareEditor() {
        // Builds a fresh editor only when the surface exists, no prepare or reset is in progress
        // and sources were queued; otherwise it returns false, and surfaceCreated tries again
        // later if requests are still pending.
        if (this.surfaceReady && !this.preparing && !this.loading && this.dataSources != null) {
            if (this.dataSources.size() > 0) {
                if (this.infoListener != null) {
                    this.infoListener.onInfo(null, INFO_WHAT_PLAYBACK_PREPARING, 0, null);
                }

                // resetInternal zeroes audioNsLevel, so the level chosen before preparing is kept
                // across the reset.
                int nsLevel = this.audioNsLevel;
                this.resetInternal(false, false);
                this.audioNsLevel = nsLevel;
                this.editor = new EnhanceVideoEditor(getContext());
                editor.setOnPreparedListener(this.preparedListener);
                editor.setOnVideoSizeChangedListener(this.videoSizeListener);
                editor.setOnCompletionListener(this.completionListener);
                editor.setOnErrorListener(this.errorListener);
                editor.setOnInfoListener(this.infoListener);
                // Sources are sorted in place, then handed over one by one, followed by every
                // extra audio source collected by addAudioSource.
                EnhanceVideoEditor.sortDataSources(this.dataSources);
                for (int i = 0; i < dataSources.size(); i++) {
                    this.editor.addDataSource(dataSources.get(i));
                }
                for (AudioObject object : this.extraAudioSources) {
                    this.editor.addDataSource(object);
                }

                this.editor.setDisplay(this.renderer);
                this.editor.setMaximumWH(this.maximumWH);

                this.editor.setAudioNsLevel(audioNsLevel);

                // Example: previewFrameRate 0 on a KitKat device gives 30, while 25 stays 25.
                int frameRate = -1;
                if (this.previewFrameRate <= 0) {
                    frameRate = defaultPreviewFrameRate();
                } else {
                    frameRate = previewFrameRate;
                }
                // prepared becomes true only in onPrepared, which is reached through
                // preparedListener.
                this.editor.prepareInternal(this.autoRepeat,this.fixedAspectRatio,frameRate,swDecoderSize,this.useAudioManagerConfig,isCalcSquare());
                preparing = true;
                prepared = false;

                return true;
            } else {
                // An empty queue is treated as an error: progress stops, and onPlayerError
                // receives -275 and its return value becomes the result.
                preparing = false;
                m_bGotError = true;
                EnhancePlaybackView.this.removeCallbacks(this.progressRunnable);
                if (m_listener != null) {
                    return m_listener.onPlayerError(EnhancePlaybackView.this, -275, 0);
                }
            }
        }
        return false;
    }


    @Override
    public EnhanceVideoEditor getEditor() {
        return editor;
    }

    private void releaseEditor(boolean removeCallBack) {
        this.resetInternal(removeCallBack, true);
    }

    public interface PlaybackListener {
        void onPlayerPrepared(EnhancePlaybackView player);

        boolean onPlayerError(EnhancePlaybackView player, int what, int extra);

        void onPlayerCompletion(EnhancePlaybackView player);

        void onGetCurrentPosition(EnhancePlaybackView player, int currentms);
    }

    /**
     * 设置编辑器加载成功通知
     */
    public void setOnPlaybackListener(PlaybackListener listener) {
        this.m_listener = listener;

    }

    /**
     * Accuracy of the last seek sent to a prepared editor; surfaceCreated reuses it when
     * re-seeking an editor that was kept across surface loss.
     */
    private int seekAccuracy;

    /**
     * Reports the current position and reposts itself after progressDelayTime ms only while
     * playing; with no listener set, it stops after one run.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (m_listener != null) {
                m_listener.onGetCurrentPosition(EnhancePlaybackView.this, getCurrentPosition());

                if (isPlaying()) {
                    EnhancePlaybackView.this.postDelayed(this, progressDelayTime);
                }
            }
        }
    };

    private EnhanceVideoEditor.OnPreparedListener preparedListener = new EnhanceVideoEditor.OnPreparedListener() {
        @Override
        public void onPrepared(EnhanceVideoEditor player) {
            EnhancePlaybackView.this.onPrepared(player);
        }
    };

    /**
     * Stores the editor's video size and gives the renderer width / height, e.g. 1280x720 gives
     * about 1.78.
     */
    private EnhanceVideoEditor.OnVideoSizeChangedListener videoSizeListener = new EnhanceVideoEditor.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(EnhanceVideoEditor player, int width, int height) {
            EnhancePlaybackView.this.m_nVideoWidth = width;
            EnhancePlaybackView.this.m_nVideoHeight = height;
            if (renderer != null) {
                renderer.setAspectRatio((float) m_nVideoWidth / m_nVideoHeight);
            }
        }
    };

    private EnhanceVideoEditor.OnCompletionListener completionListener = new EnhanceVideoEditor.OnCompletionListener() {
        @Override
        public void onCompletion(EnhanceVideoEditor player) {
            EnhancePlaybackView.this.onCompletion(player);
        }
    };

    /**
     * Errors clear preparing, set m_bGotError and stop progress reports; the listener's answer
     * goes back to the editor, and false is returned when there is no listener.
     */
    private EnhanceVideoEditor.OnErrorListener errorListener = new EnhanceVideoEditor.OnErrorListener() {
        @Override
        public boolean onError(EnhanceVideoEditor player, int arg1, int arg2) {
            preparing = false;
            EnhancePlaybackView.this.m_bGotError = true;
            removeCallbacks(progressRunnable);
            if (m_listener != null) {
                return m_listener.onPlayerError(EnhancePlaybackView.this, arg1, arg2);
            }
            return false;
        }
    };

    /*****************************************
     * listener
     ******************************************/

    protected void onPrepared(EnhanceVideoEditor player) {
        // Replays requests queued before preparation. A pending seek is applied first and cancels
        // a pending pause; with nothing pending, it seeks to 0. A pending start then plays, and a
        // pending pause seeks to 0 and pauses. Example: seekTo(5000, 0) then start before prepare
        // gives a seek to 5000, then playback.
        synchronized (this) {
            this.prepared = true;
            this.preparing = false;

            if (pendingSeekPosition >= 0) {
                seekTo(pendingSeekPosition, pendingSeekAccuracy);
                pendingSeekPosition = -1;
                pendingSeekAccuracy = 0;
                pausePending = false;
            } else if (!pausePending && !startPending) {
                seekTo(0, 0);
            }

            if (startPending) {
                startPending = false;
                start();
            }

            if (pausePending) {
                seekTo(0, 0);
                pause();
            }

            if (m_listener != null) {
                m_listener.onPlayerPrepared(EnhancePlaybackView.this);
            }
        }
    }

    /**
     * Unless an error was seen, reports the duration as the final position before notifying
     * completion, then stops progress reports and volume routing.
     */
    protected void onCompletion(EnhanceVideoEditor player) {
        if (m_listener != null) {
            if (!m_bGotError) {
                m_listener.onGetCurrentPosition(EnhancePlaybackView.this, getDuration());
            }
            m_listener.onPlayerCompletion(EnhancePlaybackView.this);
        }
        this.removeCallbacks(this.progressRunnable);
        this.setVolumeStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    @Override
    public boolean isPlaying() {
        return editor != null && editor.isPlaying();
    }

    public int getDuration() {
        return editor != null ? editor.getDuration() : 0;
    }

    public int getCurrentPosition() {
        // Returns 0 until the editor is prepared, even if one exists.
        return (prepared && editor != null) ? editor.getCurrentPostion() : 0;
    }

    public void setOnInfoListener(EnhanceVideoEditor.OnInfoListener listener) {
        this.infoListener = listener;
    }

    /*****************************************
     * setDataSource
     ******************************************/

    private ArrayList<AudioObject> extraAudioSources = new ArrayList();

    /**
     * With isClearOld, every AudioObject is removed from the queued list and the extra audio list
     * is cleared first. The source is kept so the next prepareEditor adds it, and a live editor is
     * updated too. Returns false when no editor exists, although the source was still stored.
     */
    @Override
    public synchronized boolean addAudioSource(AudioObject source, boolean isClearOld) {
        if (isClearOld) {
            if (dataSources != null) {
                // Audio items are collected in one pass and removed in a second, so dataSources is
                // not changed while it is being iterated.
                ArrayList<M> o = new ArrayList();
                for (M media : dataSources) {
                    if (media instanceof AudioObject) {
                        o.add(media);
                    }
                }

                for (M media : o) {
                    this.dataSources.remove(media);
                }
            }
            extraAudioSources.clear();
        }
        if (source != null) {
            this.extraAudioSources.add(source);
        }
        return editor != null && this.editor.addAudioSource(source, isClearOld);
    }

    /**
     * Accepted only before preparation, and null is rejected; changes to a prepared editor go
     * through updateSourceInternal instead. The list is created on the first call.
     */
    @Override
    public synchronized boolean addDataSource(M object) {
        if (!prepared && object != null) {
            if (this.dataSources == null) {
                this.dataSources = new EnhanceVideoEditor.MediaList();
            }
            return this.dataSources.add(object);
        } else {
            return false;
        }
    }

    public boolean addOrUpdateSource(VisualM newClip, boolean update) {
        return addOrUpdateSource(newClip, null, false, update);
    }

    public boolean addOrUpdateSource(VisualM newClip, VisualM oldClip, boolean isReplacePoint, boolean update) {
        return this.updateSourceInternal(null, newClip, oldClip, isReplacePoint, update);

    }

    public boolean removePreparedSource(VisualM oldClip, boolean update) {
        return this.updateSourceInternal(oldClip, null, null, false, update);
    }

    /**
     * Applies an add, replace or removal to a prepared editor and keeps dataSources in step. A new
     * clip without a parent group counts as main video and is inserted into dataSources relative
     * to oldClip2, which is set to null if it belongs to a group. Returns false when nothing is
     * prepared.
     */
    private synchronized boolean updateSourceInternal(VisualM oldClip, VisualM newClip, VisualM oldClip2, boolean isCalcPoint, boolean update) {
        if (this.prepared && this.editor != null) {
            boolean isMainVideo = true;
            if (newClip != null) {
                isMainVideo = newClip.getParentGroup() == null;
                if (isMainVideo) {
                    if (oldClip2 != null && oldClip2.getParentGroup() == null) {
                        oldClip2.resetSortWeight();
                    } else {
                        oldClip2 = null;
                    }
                    dataSources.add(newClip, oldClip2, isCalcPoint);

                    if (oldClip == null) {
                        //update oldclip
                        oldClip = (VisualM)dataSources.getById(newClip.getId());
                    }
                }
            }

            // For a grouped clip, an old clip with the same id is passed to the editor as null.
            if (!isMainVideo && oldClip != null && newClip.getId() == oldClip.getId()) {
                oldClip = null;
            }
            // Playback is paused around updateDataSource and restarted in the finally block, even
            // if the update throws.
            boolean isPlaying = editor.isPlaying();
            try {
                if (isPlaying) {
                    editor.pause();
                }
                return this.editor.updateDataSource(oldClip, newClip, oldClip2, isCalcPoint, update);

            } finally {
                // dataSources drops oldClip when a clip with a different id replaced it, or when
                // it was removed with no new clip; same-id updates keep the entry.
                if ((oldClip != null && newClip != null && oldClip.getId() != newClip.getId()) ||
                        (oldClip != null && newClip == null)) {
                    dataSources.remove(oldClip);
                }
                if (isPlaying) {
                    editor.start();
                }
            }
        }
        return false;
    }

    /**
     * Clears the queued and extra sources and releases the editor but keeps the listeners, so new
     * sources can be queued and prepared again.
     */
    public void reset() {
        if (dataSources != null) {
            this.dataSources.resetSortWeight();
            dataSources.clear();
            dataSources = null;
        }

        extraAudioSources.clear();
        /** 特别，在执行reset时，同时要移除进度里的刷新Runnable**/
        this.removeCallbacks(this.progressRunnable);
        this.releaseEditor(false);
    }

    public void setAutoRepeat(boolean loop) {
        autoRepeat = loop;
        if (this.prepared && this.editor != null) {
            this.editor.setAutoRepeat(loop);
        }
    }

    /**
     * A prepared editor is asked directly; otherwise the stored level for the next prepare is
     * returned.
     */
    public int getAudioNsLevel() {
        return this.prepared && this.editor != null ?
                this.editor.getAudioNsLevel() : this.audioNsLevel;
    }

    /*****************************************
     * seekTo
     ******************************************/

    public void seekTo(int msec, int accurate) {
        // Before preparation, the target is stored for onPrepared; once prepared, it goes straight
        // to the editor and the accuracy is remembered for surfaceCreated.
        if (!this.prepared) {
            this.prepareEditor();
            this.pendingSeekPosition = msec;
            this.pendingSeekAccuracy = accurate;
        } else if (this.editor != null) {
            this.editor.seekTo(msec, accurate);
            this.seekAccuracy = accurate;
        }
    }

    public boolean refresh() {
        return this.prepared && this.editor != null && this.editor.refreshNative();
    }

    public void setLayoutMode(int mode) {
        if (renderer != null) {
            renderer.setLayoutMode(mode);
        }
    }

    public int getMaximumＷＨ() {
        return maximumWH;
    }

    public void setMaximumWH(int maxWH) {
        // Clamped to the longer side of the physical display, e.g. 4000 on a 1080x2340 screen
        // becomes 2340. The value reaches the renderer now and the editor at the next prepare.
        maxWH = Math.min(maxWH, Math.max(Resources.getSystem()
                .getDisplayMetrics().widthPixels, Resources.getSystem()
                .getDisplayMetrics().heightPixels));
        this.maximumWH = maxWH;
        if (renderer != null) {
            renderer.setMaxWH(maxWH);
        }
    }

    public void setBackgroundColor(int argb) {
        // The view's own background is forced to 0, which is transparent, and the colour is handed
        // to the renderer instead.
        super.setBackgroundColor(0);
        if (renderer != null) {
            renderer.setBackgrondColor(argb);
        }
    }

    /**
     * Ignored, so no drawable background is ever set on the view.
     */
    public void setBackground(Drawable background) {
    }

    @Deprecated
    public void setClearFirst(boolean clearFirst) {
    }

    @Deprecated
    public boolean isClearFirst() {
        return false;
    }

    public EnhancePlaybackView setPreviewFrameRate(int frameRate) {
        this.previewFrameRate = frameRate;
        return this;
    }

    public int getPreviewFrameRate() {
        return this.previewFrameRate;
    }

    public void setRequestAudioFocus(boolean request) {
        this.audioFocusRequested = request;
    }

    public boolean isRequestAudioFocus() {
        return this.audioFocusRequested;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Rebuilds the editor when editors are released on surface loss or when any request is
        // pending; otherwise a kept editor is reattached to the renderer and re-seeked to its
        // current position.
        this.surfaceReady = true;
        if (this.releasePlaybackOnPause || this.startPending ||
                this.pendingSeekPosition != -1 || this.pausePending) {
            this.prepareEditor();
        } else if (this.editor != null) { //without call in prepareEditor
            this.editor.setDisplay(renderer);
            this.seekTo(getCurrentPosition(), this.seekAccuracy);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With releasePlaybackOnPause, the editor is released: pending requests are cleared but
        // listeners are kept. Otherwise it is paused and detached, so surfaceCreated can reattach
        // it.
        this.surfaceReady = false;
        if (this.releasePlaybackOnPause) {
            this.releaseEditor(false);
        } else if (this.editor != null) {
            if (this.editor.isPlaying()) {
                this.editor.pause();
            }
            this.editor.setDisplay(null);
        }

        if (renderer != null) {
            renderer.resetSize();
        }
        super.surfaceDestroyed(holder);
    }

    public EnhancePlaybackView setGetProgressDelayTime(int getProgressDelayTime) {
        this.progressDelayTime = getProgressDelayTime;
        return this;
    }

    public boolean getSnapshot(int time, Bitmap outBitmap) {
        return this.editor != null && this.editor.getSnapshot(time, outBitmap);
    }

    public EnhanceVideoEditor getVideoEditor() {
        return editor;
    }

    public int getVideoHeight() {
        return m_nVideoHeight;
    }

    public int getVideoWidth() {
        return m_nVideoWidth;
    }

    @Override
    public boolean setAudioNsLevel(int level) {
        // A prepared editor validates the level itself; otherwise only 0 to 3 is stored for the
        // next prepare, e.g. 4 returns false.
        if (this.prepared && editor != null) {
            return editor.setAudioNsLevel(level);
        } else {
            if (level >= 0 && level <= 3) {
                this.audioNsLevel = level;
                return true;
            } else {
                return false;
            }
        }
    }

    public int getGetProgressDelayTime() {
        return this.progressDelayTime;
    }


    public boolean getAutoRepeat() {
        return this.autoRepeat;
    }

    public void setFixedAspectRatio(float ratio) {
        this.fixedAspectRatio = ratio;
    }

    public boolean isReleasePlaybackOnPause() {
        return releasePlaybackOnPause;
    }

    public EnhancePlaybackView setReleasePlaybackOnPause(boolean releasePlaybackOnPause) {
        this.releasePlaybackOnPause = releasePlaybackOnPause;
        return this;
    }

    /**
     * Before preparation, asks for a build and sets pausePending, so onPrepared seeks to 0 and
     * pauses. Once prepared, it pauses and stops progress and keep-screen-on, and pausePending
     * ends up false.
     */
    public void pause() {
        boolean isToPause = false;
        if (!this.prepared) {
            this.prepareEditor();
            isToPause = true;
        } else {
            if (this.editor == null) return;
            this.editor.pause();
            this.removeCallbacks(progressRunnable);
            this.setKeepScreenOn(false);
        }
        this.pausePending = isToPause;
    }

    @Override
    public int registerCustomFilter(CustomFilter customFilter) {
        // Returns -4 when there is no prepared editor.
        return this.prepared && this.editor != null ? this.editor.registerCustomFilter(customFilter) : -4;
    }

    public EnhancePlaybackView setUseAudioManagerConfig(boolean use) {
        useAudioManagerConfig = use;
        return this;
    }

    public int getSWDecoderSize() {
        return swDecoderSize;
    }

    public void setSWDecoderSize(int swDecoderSize) {
        this.swDecoderSize = swDecoderSize;
    }

    /**
     * 获取是否计算矩形
     *
     * @return 计算矩形
     */
    public boolean isCalcSquare() {
        return calcSquare;
    }

    /**
     * 设置计算矩形
     *
     * @param calcSquare 计算矩形
     */
    public void setCalcSquare(boolean calcSquare) {
        // Read by prepareEditor, so a change takes effect on the next prepare.
        this.calcSquare = calcSquare;
    }

    @Deprecated
    public boolean setFilterType(int filterType) {
        // Forwarded whenever an editor exists, whether or not it is prepared.
        if (editor != null) {
            return editor.setFilterType(filterType);
        }
        return false;
    }
}

/*
 * Wraps a native video-editing engine. It keeps a Java list of media objects that is mirrored into
 * native code, works out the output frame size from their aspect ratios, and drives preview
 * playback, snapshots and several save modes. Native code calls postEventFromNative, which either
 * answers at once (bitmap decoding, image bounds, media probing, custom drawing, particle lookup)
 * or queues a Message that dispatchMessage turns into listener calls on the handler's looper
 * thread. The static initialize must run before any instance is built. The static filter
 * registries are shared by all instances and replayed into each new native instance. A save goes
 * through performSave, which sizes the output, sets native parameters, holds a wake lock or a
 * screen-off receiver, and polls progress until the post status arrives.
 */
package com.rd.xpk.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.rd.ireader.ExImageReader;
import com.rd.lib.utils.CoreUtils;
import com.rd.vecore.graphics.RenderNode;
import com.rd.xpk.core.filter.CustomFilterImpl;
import com.rd.xpk.editor.modal.AspectRatioSource;
import com.rd.xpk.editor.modal.AudioConfig;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.CustomDrawM;
import com.rd.xpk.editor.modal.CustomFilter;
import com.rd.xpk.editor.modal.Effect;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.MediaConfig;
import com.rd.xpk.editor.modal.ParticleEffect;
import com.rd.xpk.editor.modal.SEO;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;
import com.rd.xpk.editor.utils.EditorUtils;
import com.rd.xpk.editor.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * EnhanceVideoEditor main object
 *
 */
public final class EnhanceVideoEditor implements PlayableEditor {
    /**
     * Operation Successful
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * All keyframe video
     */
    public static final int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2;
    public static final int RESULT_CORE_ERROR_LOW_DISK = -281;
    /**
     * Invalid parameter
     */
    public static final int RESULT_INVALID_PARAM = -4;
    public static final int RESULT_CORE_API_CALL_FAILED = -7;
    public static final int RESULT_CORE_ERROR_OPEN_VIDEO_ENCODER = -260;
    public static final int RESULT_CORE_ERROR_OPEN_AUDIO_ENCODER = -261;
    public static final int RESULT_CORE_ERROR_OPEN_VIDEO_DECODER = -262;
    public static final int RESULT_CORE_ERROR_OPEN_AUDIO_DECODER = -263;
    public static final int RESULT_CORE_ERROR_ENCODE_VIDEO = -264;
    public static final int RESULT_CORE_ERROR_ENCODE_AUDIO = -265;
    public static final int RESULT_CORE_ERROR_DECODE_VIDEO = -266;
    public static final int RESULT_CORE_ERROR_DECODE_AUDIO = -267;
    public static final int RESULT_CORE_ERROR_UNKNOWN = -257;
    public static final int RESULT_CORE_ERROR_LOAD_IMAGE = -274;
    public static final int RESULT_CORE_ERROR_LOAD_VIDEO = -275;
    public static final int RESULT_SAVE_CANCEL = -8;
    public static final int MEDIA_INFO_GET_VIDEO_HIGHTLIGHTS = 201;
    public static final int MEDIA_INFO_RESTART_WHILE_AUTO_REPEAT = 202;
    private static final String TAG = "RDVECore";
    /**
     * Passed to calcMaxInputBufferSize whenever media is probed and before a reverse save, so
     * every config that reaches native code carries an input buffer bound derived from this value.
     */
    private static final int BUFFER_SIZE = 1200000;
    /**
     * Set only by initialize and checked by the constructor; initialize clears it before native
     * init, so an exception there leaves it false.
     */
    private static boolean initialized;
    /**
     * Static registries shared by every editor instance: object filters take ids from 512 upward
     * and config-file filters ids from 256 upward; each new editor replays both into its native
     * side in registerCustomFilters.
     */
    private static SparseArray<CustomFilterImpl> objectFilters = new SparseArray<>();
    private static SparseArray<CustomFilterImpl> globalFilters = new SparseArray<>();
    /**
     * Current output frame size, overwritten by updateOutputSize whenever prepare or a save
     * recomputes it; 640x360 only holds until the first computation.
     */
    private int videoWidth = 640;
    private int videoHeight = 360;
    private int backgroundColor = Color.BLACK;
    /**
     * Read only by the six-argument prepare, where it adds bit 2 to the native mode flag, so it
     * has to be set before that call.
     */
    private boolean snapshotExMode;
    /**
     * True once the native snapshot setup in getSnapshot has succeeded; resetSnapshot clears it
     * again.
     */
    private boolean snapshotReady = false;
    /**
     * Longest output side in pixels used by the size calculation; setMaximumWH keeps it at 112 or
     * above.
     */
    private int maximumWH = 640;
    /**
     * Holds the aspect ratio returned by getMediaObjectOutSize, not a pixel size, and is handed to
     * every native_setSaveParam call.
     */
    private double outSize;
    /**
     * Fallback used when the save wake lock cannot be acquired; it cancels the save when the
     * screen turns off and is unregistered on the post status or in release.
     */
    private BroadcastReceiver screenOffReceiver = null;
    /**
     * -1 until setAudioNsLevel stores a level; getAudioNsLevel returns this cached value without
     * asking native code.
     */
    private int audioNsLevel = -1;
    /**
     * Single config reused by every getProbedConfig call, which is why that method is
     * synchronized.
     */
    private MediaConfig probeConfig = new MediaConfig();
    /**
     * Serializes custom draws into the shared renderNode.
     */
    private final Object drawLock = new Object();
    /**
     * Native handle; it is private and never assigned in this Java code. Zero makes release skip
     * native_release and makes EventHandler drop queued events.
     */
    private long m_lNativeContext;
    private Context context;
    /**
     * Java mirror of the media handed to native code, indexed by id through MediaList so duplicate
     * ids are rejected before reaching native code.
     */
    private MediaList dataSources;
    private RenderNode renderNode;
    private EventHandler eventHandler;
    private PowerManager.WakeLock wakeLock;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    /**
     * Decode scratch objects created lazily by initDecodeBuffers and shared by decodeBitmap and
     * loadImageBounds; boundsRect itself is returned to the caller, so its contents change on the
     * next call.
     */
    private BitmapFactory.Options decodeOptions;
    private Rect paddingRect, boundsRect;
    /**
     * Last bitmap handed to native code by decodeBitmap; the editor owns it and recycles it on the
     * next decode or in release.
     */
    private Bitmap decodedBitmap;
    private OnSaveListener saveListener;
    /**
     * Canvas size for custom drawing, set by native event 501 and read by drawCustomMedia.
     */
    private int renderWidth, renderHeight;

    /**
     * Fails fast unless the static initialize has run. initEventHandler attaches this object to a
     * native instance through native_setup, and only after that does registerCustomFilters push
     * the shared filters into that instance.
     */
    public EnhanceVideoEditor(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        if (!initialized) {
            throw new IllegalStateException("RDVECore not initialized!");
        }
        this.context = context;
        dataSources = new MediaList();

        renderNode = RenderNode.createRootNode();

        initEventHandler();
        registerCustomFilters();
    }

    /**
     * Creates each scratch object only if it is missing, so it can run before every decode and
     * still rebuild them after release has nulled them.
     */
    private void initDecodeBuffers() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
        }
        if (boundsRect == null) {
            boundsRect = new Rect();
        }
        if (paddingRect == null) {
            paddingRect = new Rect();
        }
    }

    /**
     * 获取可用存储空间大小,单位是M
     *
     * @param path Path to query
     * @return Available space in megabytes
     */
    private double getFreeSpaceMb(String path) {
        File f = new File(path);

        // A missing path or a file path is replaced by its parent directory, so an output file
        // that does not exist yet is measured on the folder that will hold it; if that folder is
        // missing too, external storage is measured instead.
        if (!f.exists() || f.isFile()) {
            f = f.getParentFile();
        }
        if (!f.exists()) {
            f = Environment.getExternalStorageDirectory();
        }
        StatFs stat = new StatFs(f.getAbsolutePath());

        long blockSize, availBlocks;
        try {
            // The long-returning StatFs getters are used from API 18 on; older releases only have
            // the int forms.
            blockSize = EditorUtils.hasJellyBeanMR2() ? stat.getBlockSizeLong() : stat.getBlockSize();
            availBlocks = EditorUtils.hasJellyBeanMR2() ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
            // Four blocks are held back as a margin. Example: 4096-byte blocks with 260 available
            // give 256 × 4096 = 1,048,576 bytes, returned as 1.0.
            availBlocks -= 4; // buffer
            return (double) blockSize * (double) availBlocks / 1024. / 1024.;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Rounds value up to the next multiple of alignment; the bit mask works only for power-of-two
     * alignments, and the callers here use 2 or 16. Example: alignUp(360, 16) = 368, alignUp(361,
     * 2) = 362.
     */
    private static int alignUp(int value, int alignment) {
        return (value + alignment - 1) & ~(alignment - 1);
    }

    /**
     * 获取文件的视频宽高信息，并返回时长
     *
     * @param dataSource
     * @param config     out
     * @return duration, -1 if failed
     */
    private static synchronized int probeMedia(String dataSource, MediaConfig config) {
        // Synchronized on the class, so probes never overlap. Missing metadata makes
        // Integer.parseInt throw and the method returns -1, which getMediaInfo takes as the signal
        // to fall back to the native prober.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(dataSource);
            if (config != null) {
                // Rotation metadata is read only from API 17 on; before that the config keeps
                // whatever rotation it already had.
                if (Build.VERSION.SDK_INT >= 17) {
                    int rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    config.setVideoRotate(rotation);
                }
                // For 90 or 270 degree rotation the width and height keys are swapped, so the
                // stored size is the displayed size. Example: a 1920x1080 stream tagged 90 is
                // stored as 1080x1920.
                boolean bRotate = (config.getVideoRotate() % 180 != 0);

                int iWidth = Integer.parseInt(mmr.extractMetadata(bRotate ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT : MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int iHeight = Integer.parseInt(mmr.extractMetadata(bRotate ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                config.setHasAudio("yes".equals(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)));
                config.setVideoSize(iWidth, iHeight);
            }
            // The duration in milliseconds is returned even when config is null, which is how
            // audio probing with no config uses this path.
            return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return -1;
        } finally {
            try { mmr.release(); } catch (IOException ignored) { }
        }
    }

    /**
     * Short form: fills in a default config, takes the hardware-encoder flag from it, and allows
     * square output to shrink.
     */
    private int performSave(String outPath, MediaConfig config, AudioConfig audioConfig, OnSaveListener listener, float aspectRatio, SaveMode saveMode, String tempDirPath) {
        if (config == null)
            config = new MediaConfig();

        return performSave(outPath, config, audioConfig, listener, aspectRatio, config.HWEncoderEnabled(), true, saveMode, tempDirPath);
    }

    private int performSave(String outPath, MediaConfig config, AudioConfig audioConfig, OnSaveListener listener, float aspectRatio, boolean hwEncoder, boolean toSquare, SaveMode saveMode, String tempDirPath) {
        if (config == null)
            config = new MediaConfig();

        // The longer side of the requested size becomes the size limit. An aspectRatio of -1 means
        // the config's own width/height ratio. A square config turns toSquare off, so a square
        // result keeps the full limit instead of shrinking to the area of a 16:9 frame.
        setMaximumWH(Math.max(config.getVideoWidth(), config.getVideoHeight()));
        // hwEncoder doubles as the 16-pixel alignment switch for the output size.
        updateOutputSize(aspectRatio == -1 ? config.getVideoWidth() / (float) config.getVideoHeight() : aspectRatio, hwEncoder, config.getVideoWidth() == config.getVideoHeight() ? false : toSquare);
        // The caller's config is overwritten with the computed size, so after the call it holds
        // the final dimensions.
        config.setVideoSize(videoWidth, videoHeight);
        int[] audioCfg = audioConfig != null ? audioConfig.getConfiguration() : null;
        if (saveMode == SaveMode.SAVE_MODE_REVERSE) {
            // Only reverse saving recomputes the input buffer bound on the output config.
            config.calcMaxInputBufferSize(BUFFER_SIZE);
        }
        // A negative result returns before the listener, wake lock or receiver are set up.
        int ret = native_setSaveParam(config.getConfiguration(), audioCfg, outSize, saveMode.ordinal());
        if (ret < 0) {
            return ret;
        }
        saveListener = listener;
        // A partial wake lock keeps the CPU running during the save; dispatchMessage releases it
        // when the post status (102) arrives.
        wakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "rdve:VideoEditorSave");
        try {
            wakeLock.acquire();
        } catch (Exception e) {
            // If acquiring fails, the save is tied to the screen instead: turning the screen off
            // calls cancelSave.
            wakeLock = null;
            if (screenOffReceiver == null) {
                screenOffReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        cancelSave();
                    }
                };
            }
            getContext().registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        // The free space at the output location is passed along with the paths, and the native
        // result code goes back to the caller unchanged.
        return native_save(outPath, tempDirPath, getFreeSpaceMb(outPath));
    }

    /**
     * Answers native event 300. A bounds-only pass fills outWidth/outHeight, EditorUtils picks a
     * sample size for the w×h target, and a second pass decodes the pixels. The previous bitmap is
     * recycled first, so only one decoded bitmap is alive at a time and it is only valid until the
     * next decode.
     */
    private synchronized Bitmap decodeBitmap(int w, int h, String uri) {
        releaseDecodedBitmap();

        initDecodeBuffers();

        // Non-positive targets fall back to the current output frame size.
        if (w <= 0 || h <= 0) {
            w = videoWidth;
            h = videoHeight;
        }

        boolean success;
        if (success = decodeStreamToBitmap(uri, true, 0)) {
            success = decodeStreamToBitmap(uri, false, EditorUtils.calculateInSampleSize(decodeOptions, w, h));
        }
        if (success) {
            return decodedBitmap;
        }
        return null;
    }

    /**
     * Answers native event 301 with a shared Rect packed this way: left/top hold the sampled size
     * and right/bottom the full size. Example: a 4000x3000 image with a computed sample of 4 gives
     * (1000, 750, 4000, 3000).
     */
    private synchronized Rect loadImageBounds(String uri, int maxWidth, int maxHeight) {
        InputStream inStream = null;
        try {
            initDecodeBuffers();
            inStream = openInputStream(getContext(), uri);

            // inSampleSize is reset here because decodeOptions is shared with decodeBitmap.
            decodeOptions.inSampleSize = 0;
            decodeOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(inStream, null, decodeOptions);

            // Unreadable images report non-positive bounds and produce null.
            if (decodeOptions.outWidth <= 0 || decodeOptions.outHeight <= 0) {
                return null;
            }
            if (maxWidth <= 0 || maxHeight <= 0) {
                maxWidth = videoWidth;
                maxHeight = videoHeight;
            }
            int sample = EditorUtils.calculateInSampleSize(decodeOptions, maxWidth, maxHeight);

            maxWidth = decodeOptions.outWidth / sample;
            maxHeight = decodeOptions.outHeight / sample;
            boundsRect.set(maxWidth, maxHeight, decodeOptions.outWidth, decodeOptions.outHeight);

            return boundsRect;
        } catch (Exception e) {
            Logger.e(TAG, "loadImageBounds unable to decode stream: " + e);
            return null;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Answers native event 600; unknown ids and objects of another type give null.
     */
    private M getParticleEffect(int id) {
        M m = getMediaObjectById(id);
        if (m != null && m instanceof ParticleEffect) {
            return m;
        }
        return null;
    }

    private static InputStream openInputStream(Context context, String uri) throws IOException, FileNotFoundException {
        InputStream inStream;
        if (uri.startsWith("asset://") && context != null) {
            String tag = uri.startsWith("asset:///") ? "asset:///" : "asset://";
            String file = uri.replace(tag, "");
            inStream = context.getAssets().open(file);
        } else {
            inStream = new FileInputStream(uri);
        }
        return inStream;
    }

    /**
     * Recomputes videoWidth/videoHeight from the current data sources and stores the returned
     * ratio in outSize. Each Effect in the list then receives the new output rectangle, so its
     * placement follows the latest size.
     */
    private void updateOutputSize(float standardRatio, boolean bAlignTo16, boolean bToSquare) {
        Size out = new Size(0, 0);
        outSize = getMediaObjectOutSize(dataSources, standardRatio, getMaximumWH(), out, bAlignTo16, bToSquare);// aspectRatio
        videoWidth = out.width;
        videoHeight = out.height;
        for (int i = 0; i < dataSources.size(); i++) {
            if (dataSources.get(i) instanceof Effect) {
                Effect effect = (Effect) dataSources.get(i);
                effect.applyOutputRectangle(videoWidth, videoHeight, this);
            }
        }
    }

    /**
     * Runs on the handler's looper thread and turns queued native events into listener calls: 100
     * error, 1 prepared, 2 completion, 5 size change, 200 save status or info. A null listener is
     * skipped silently, and the boolean results of onError and onInfo are ignored.
     */
    private void dispatchMessage(Message msg) {
        Handler handler = msg.getTarget();
        switch (msg.what) {
            case 0:
                // nothing special
                return;
            case 100:
                Logger.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                if (errorListener != null) {
                    errorListener.onError(this, msg.arg1, msg.arg2);
                }
                return;
            case 1:
                if (preparedListener != null) {
                    preparedListener.onPrepared(this);
                }
                return;
            case 2:
                if (completionListener != null) {
                    completionListener.onCompletion(this);
                }
                return;
            case 5:
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(this, msg.arg1, msg.arg2);
                }
                return;
            case 200:
                // msg.arg1(OnSaveListener status) msg.arg2(result)
                if (msg.arg1 >= 101 && msg.arg1 <= 103) {
                    // On post, the wake lock, or the screen-off receiver used in its place, is
                    // dropped even when no save listener is set.
                    if (msg.arg1 == 102) {
                        if (wakeLock != null) {
                            wakeLock.release();
                            wakeLock = null;
                        } else {
                            unregisterScreenOffReceiver();
                        }
                    }
                    // Without a save listener no progress poll starts, because only the start case
                    // schedules it.
                    if (saveListener != null) {
                        switch (msg.arg1) {
                            case 101:
                                // start
                                saveListener.onSaveStart(this);
                                // Start begins a poll: a self-addressed 103 message every 100 ms
                                // asks native code for progress.
                                handler.sendMessageDelayed(handler.obtainMessage(200, 103, 0), 100);
                                return;
                            case 102:
                                // post
                                saveListener.onSavePost(this, msg.arg2);
                                // Removing every pending 200 message stops the progress poll after
                                // post.
                                handler.removeMessages(200);
                                return;
                            case 103:
                                // progress
                                saveListener.onSaving(this, Math.min(native_getSavingProgress(), 1000), 1000);
                                handler.sendMessageDelayed(handler.obtainMessage(200, 103, 0), 100);
                                return;
                            default:
                                break;
                        }

                    }
                } else {
                    if (infoListener != null) {
                        infoListener.onInfo(this, msg.arg1, msg.arg2, msg.obj);
                    }
                }
                return;

            default:
                Logger.e(TAG, "Unknown message type " + msg.what);
        }
    }

    /**
     * Folds one source into state. The first source sets the ratio. A later source that is square,
     * or has the other orientation than the running ratio, forces 1 and returns false so the
     * caller stops. Otherwise the running ratio keeps the first source's value, and
     * sameAspectRatio records whether this source matched it. Example: 16:9 then 4:3 keeps 1.78
     * with sameAspectRatio false; 16:9 then 9:16 gives 1.
     */
    private static boolean accumulateAspect(AspectRatioSource src, AspectState state, float aspectRatio) {
        state.mediaCount += 1;

        if (state.outAspectRatio == 0) {
            state.outAspectRatio = src.getDisAspectRatio(aspectRatio);
        } else {
            if (state.outAspectRatio == 1 || src.getDisAspectRatio(aspectRatio) == 1 || (state.outAspectRatio > 1 && src.getDisAspectRatio(aspectRatio) < 1) || (state.outAspectRatio < 1 && src.getDisAspectRatio(aspectRatio) > 1)) {
                state.outAspectRatio = 1;
                state.sameAspectRatio = false;
                return false;
            }
            state.sameAspectRatio = state.outAspectRatio == src.getDisAspectRatio(aspectRatio);
        }
        return true;
    }

    /**
     * A bounds pass returns true even though decodeStream yields no bitmap, and decodedBitmap is
     * left null; a pixel pass succeeds only when a bitmap comes back. Only IOException is caught
     * here, so other exceptions reach the caller.
     */
    private boolean decodeStreamToBitmap(String uri, boolean justBounds, int sample) {
        InputStream inStream = null;
        try {
            inStream = openInputStream(context, uri);
            decodeOptions.inSampleSize = sample;
            decodeOptions.inJustDecodeBounds = justBounds;

            decodedBitmap = BitmapFactory.decodeStream(inStream, paddingRect, decodeOptions);
            if (justBounds || decodedBitmap != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            Logger.e(TAG, "decodeBitmap while unable to " + "decode stream: " + e);
            return false;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    // Ignore failure to close after failed
                    // decode
                }
            }
        }
    }

    /**
     * Synchronized with decodeBitmap, so the owned bitmap is never recycled while another thread
     * is replacing it.
     */
    private synchronized void releaseDecodedBitmap() {
        if (decodedBitmap != null) {
            decodedBitmap.recycle();
            decodedBitmap = null;
        }
    }

    public static boolean checkVideoIsAllKeyFrame(String videoFilePath) {
        // Native code returns 1 for an all-keyframe file; every other value, errors included,
        // gives false.
        return native_checkVideoIsAllKeyFrame(videoFilePath) == 1 ? true : false;
    }

    /**
     * @return 自定义滤镜接口
     */
    public static CustomFilter createCustomFilter() {
        return new CustomFilterImpl();
    }

    /**
     * @return 媒体 对象列表
     */
    public static List<M> createDataSources() {
        return new MediaList();
    }

    /**
     * @param context
     * @param uri     视频、音频、图片 路径
     * @return MediaObject
     */
    public static M createMediaObject(Context context, String uri) {
        return createMediaObject(context, uri, false);
    }

    public static M createMediaObject(Context context, String uri, boolean createVideoObjectOldMode) {
        // Builds a media object from the MIME type guessed for uri. Videos are probed for size and
        // audio, and in old mode a video that has audio becomes an AudioObject. Images are
        // measured with a bounds-only decode and give null if that fails. JPEG EXIF orientation
        // sets the angle, and GIFs get their duration from the native prober. Any other type, or
        // an empty uri, gives null.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        M object = null;
        String typeString = EditorUtils.getMimeType(uri);
        if (typeString.contains("video")) {
            MediaConfig config = new MediaConfig();

            // rc is the duration from getMediaInfo: -1 when both probes fail, 0 when probing
            // threw.
            int rc = getMediaInfo(uri, config, null);

            if (createVideoObjectOldMode && config.hasAudio()) {
                // audio object
                object = new AudioObject(uri, rc);
            } else {
                object = new VideoObject(uri, rc, config.getVideoWidth(), config.getVideoHeight(), config.hasAudio());
            }
        } else if (typeString.contains("audio")) {
            int rc = getMediaInfo(uri, null, null);
            object = new AudioObject(uri, rc);
        } else if (typeString.contains("image")) {
            BitmapFactory.Options bmpInfo = new BitmapFactory.Options();

            InputStream inStream = null;
            try {
                inStream = openInputStream(context, uri);
                bmpInfo.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inStream, null, bmpInfo);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (bmpInfo.outWidth > 0 && bmpInfo.outHeight > 0) {
                ImageObject photo = new ImageObject(uri, 0, bmpInfo.outWidth, bmpInfo.outHeight);
                object = photo;

                if (typeString.contains("jpeg")) {
                    try {
                        int angle = 0;
                        ExifInterface exif = new ExifInterface(uri);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                        // Only the three rotation tags map to angles, so mirrored or unknown
                        // orientations give 0; an unreadable EXIF block skips setAngle entirely.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                angle = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                angle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                angle = 270;
                                break;
                        }
                        photo.setAngle(angle);
                    } catch (IOException e) {
                    }
                } else if (typeString.contains("gif")) {
                    // isGif skips MediaMetadataRetriever and goes straight to the native prober.
                    photo.setIntrinsicDuration(getMediaInfo(uri, null, null, true));
                    photo.setAnimationType(VisualM.AnimationType.STATIC);
                }
            }
        }
        if (object != null) {
            object.setMime(typeString);
        }
        return object;
    }

    /**
     * @param uri 视频、音频、图片 路径
     * @return MediaObject
     */
    public static M createMediaObject(String uri) {
        return createMediaObject(null, uri);
    }

    private void registerCustomFilters() {
        // Sends each filter from both static registries to this instance's native side with type
        // 0; the first exception ends the loop and is only logged.
        try {
            for (int i = 0; i < globalFilters.size(); i++) {
                native_customFilter(0, globalFilters.valueAt(i).marshall());
            }

            for (int i = 0; i < objectFilters.size(); i++) {
                native_customFilter(0, objectFilters.valueAt(i).marshall());
            }
        } catch (Exception e) {
            Logger.w(TAG, "Register custom filter failed." + e.getMessage());
        }
    }

    /**
     * @return 所有已注册的自定义滤镜列表
     */
    public static List<CustomFilter> getAllRegistedCustomFilters() {
        // Global filters come first, then object filters, each in ascending id order because
        // SparseArray keeps its keys sorted.
        List<CustomFilter> retList = new ArrayList<>();
        for (int i = 0; i < globalFilters.size(); i++) {
            retList.add(globalFilters.valueAt(i));
        }
        for (int i = 0; i < objectFilters.size(); i++) {
            retList.add(objectFilters.valueAt(i));
        }
        return retList;
    }

    /**
     * @param path
     * @param videoConfig
     * @param audioConfig
     * @return duration, -1 if failed
     */
    public static int getMediaInfo(String path, MediaConfig videoConfig, AudioConfig audioConfig) {
        return getMediaInfo(path, videoConfig, audioConfig, false);
    }

    /**
     * @param path
     * @param videoConfig
     * @param audioConfig
     * @param isGif
     * @return duration, -1 if failed
     */
    public static int getMediaInfo(String path, MediaConfig videoConfig, AudioConfig audioConfig, boolean isGif) {
        return getMediaInfo(path, videoConfig, audioConfig, null, isGif);
    }

    /**
     * @param path
     * @param videoConfig
     * @param audioConfig
     * @param context
     * @param isGif       should be true when path is gif
     * @return duration, -1 if failed
     */
    public static int getMediaInfo(String path, MediaConfig videoConfig, AudioConfig audioConfig, String[] context, boolean isGif) {
        // Tries MediaMetadataRetriever first and falls back to native_getMediaInfo only when that
        // returned -1, or straight away for GIFs. Null configs are replaced by local ones for the
        // native call because it fills arrays. The audio config is marked invalid first, so its
        // validity afterwards tells whether the file has audio. Any exception returns 0, which
        // differs from the -1 of a failed probe.
        int duration = -1;
        try {
            if (!isGif) {
                duration = probeMedia(path, videoConfig);
            }
            if (duration == -1) {
                if (videoConfig == null) {
                    videoConfig = new MediaConfig();
                }
                if (audioConfig == null) {
                    audioConfig = new AudioConfig();
                }
                audioConfig.setInvalidConfig();
                duration = native_getMediaInfo(path, videoConfig.getConfiguration(), audioConfig.getConfiguration(), context);
                videoConfig.setHasAudio(audioConfig.isValid());
            }
            if (videoConfig != null) {
                // Here videoConfig is the caller's config or the one created for the native
                // fallback.
                videoConfig.calcMaxInputBufferSize(BUFFER_SIZE);
            }
        } catch (Exception e) {
            return 0;
        }
        return duration;
    }

    /**
     * @param objects
     * @param standardRatio
     * @param maximumWH
     * @param out4Size      output size
     * @param bAlignTo16    output size 16 align
     * @param toSquare      if all object is square, output square
     * @return output size ratio
     * @deprecated
     */
    @Deprecated
    public static float getMediaObjectOutSize(List<M> objects, float standardRatio, int maximumWH, Size out4Size, boolean bAlignTo16, boolean toSquare) {
        // Keeps only sources that set the output ratio: VideoObject, MGroup, and ImageObject
        // except SEO and CustomDrawM; everything else is ignored. The temporary list is cleared in
        // finally whether or not sizing throws.
        List<AspectRatioSource> list = new ArrayList<>();
        try {
            for (M o : objects) {
                if (o instanceof VideoObject || o instanceof MGroup) {
                    list.add((AspectRatioSource) o);
                } else if (o instanceof ImageObject) {
                    if (!(o instanceof SEO) && !(o instanceof CustomDrawM)) {
                        list.add((AspectRatioSource) o);
                    }
                }
            }
            return getMediaObjectOutSize(list, out4Size, standardRatio, maximumWH, bAlignTo16, toSquare);
        } finally {
            list.clear();
        }
    }

    /**
     * @param objects
     * @param standardRatio
     * @param out4Size
     * @return output size ratio
     * @deprecated
     */
    @Deprecated
    public static float getMediaObjectOutSize(List<M> objects, float standardRatio, Size out4Size) {
        // Defaults: a 640 maximum side, 16-pixel alignment, and square output allowed to shrink.
        return getMediaObjectOutSize(objects, standardRatio, 640, out4Size, true, true);
    }

    /**
     * 计算出mutiLayoutAsp模式下的输出尺寸
     *
     * @param list          AspectRatioSource object list
     * @param outSize       output size
     * @param aspectRatio   standard size Ratio,mutiLayoutAsp =0
     * @param maximumWH     maximum width|height
     * @param bAlignTo16    output size 16 align
     * @param bToSquare     if all object is square, output square size
     * @return mutiLayoutAsp ( result will adjust！)
     */
    public static float getMediaObjectOutSize(List<AspectRatioSource> list, Size outSize, float aspectRatio, int maximumWH, boolean bAlignTo16, boolean bToSquare) {
        // The overloads differ in parameter order because both take a List, and erasure makes the
        // element types identical. A non-positive aspectRatio with sources selects auto mode, a
        // positive one is used as given, and a non-positive one with no sources falls back to
        // 16:9.
        AspectState state = new AspectState();

        if (aspectRatio <= 0 && list != null && list.size() > 0) {
            for (AspectRatioSource src : list) {
                if (!accumulateAspect(src, state, aspectRatio)) {
                    break;
                }
            }
            // Several sources with mixed ratios of one orientation collapse to 16:9 or 9:16.
            // Example: a 4:3 and a 16:9 landscape clip give 16:9.
            if (!state.sameAspectRatio && state.mediaCount > 1 && state.outAspectRatio != 1) {//非一致比例 + 多素材 ，取 16:9 或 9:16
                if (state.outAspectRatio > 1) {
                    state.outAspectRatio = 16 / 9.f;
                } else {
                    state.outAspectRatio = 9 / 16f;
                }
            }
        } else {
            state.outAspectRatio = aspectRatio > 0 ? aspectRatio : 16 / 9f;
        }
        int align;
        int maxWH;
        // maxWH ends up as the width and align as the height.
        if (state.outAspectRatio >= 1) {
            if (state.outAspectRatio == 1) {
                //1:1
                if (bToSquare) {
                    // Square output with bToSquare keeps the pixel area of a 16:9 frame. Example:
                    // maximumWH 640 gives 640 / (16/9) = 360 and sqrt(640 × 360) = 480, so 480x480
                    // before alignment.
                    maxWH = alignUp((int) Math.floor(Math.pow(maximumWH * alignUp((int) (maximumWH / (16 / 9f)), 2), 0.5)), bAlignTo16 ? 16 : 2);
                } else {
                    maxWH = alignUp(maximumWH, bAlignTo16 ? 16 : 2);
                }
                align = maxWH;
            } else {
                //>1 little width ,
                maxWH = alignUp(maximumWH, bAlignTo16 ? 16 : 2);
                // Landscape: the width is the limit and the height follows the ratio. Example: 640
                // at 16:9 gives 640x360.
                align = alignUp((int) (maxWH / state.outAspectRatio), 2);
            }
        } else {
            //less 1:  little height
            if (state.outAspectRatio <= 0) {
                state.outAspectRatio = 16 / 9f;
            }
            align = alignUp(maximumWH, 2);
            // Portrait: the height is the limit and the width follows. Example: 640 at 9:16 gives
            // a width of 360, aligned to 368 with 16-pixel alignment, so 368x640.
            maxWH = alignUp((int) (align * state.outAspectRatio), bAlignTo16 ? 16 : 2);
        }
        if (outSize != null) {
            outSize.width = maxWH;
            outSize.height = align;
        }

        return state.outAspectRatio;
    }

    /**
     * @param path
     * @param bmp
     * @param timeMs
     * @param bAccurate
     * @return true means success
     */
    public static boolean getSnapshot(String path, Bitmap bmp, int timeMs, boolean bAccurate) {
        // Grabs the frame at timeMs from a file into bmp; any non-negative native result counts as
        // success.
        return native_getSnapshot(path, bmp, timeMs, bAccurate) >= 0;
    }

    /**
     * must be called before use
     *
     * @param context  must not null!
     * @param key
     * @param appName
     * @param appId
     * @param para
     */
    public static void initialize(Context context, String key, String appName, String appId, String para) {
        if (context == null) {
            throw new IllegalArgumentException("Context invalid.");
        }
        // The application context is used. strings passes key, appId, package name joined to
        // appName with "-", the package size info and para to native_init, in that order.
        context = context.getApplicationContext();
        String[] strings = new String[5];
        strings[0] = key;
        strings[1] = appId;
        strings[2] = context.getPackageName() + "-" + appName;
        strings[3] = EditorUtils.getFormatPackageSizeInfo(context);
        strings[4] = para;
        initialized = false;
        SurfaceRenderer.initializeNative();
        native_init(EditorUtils.getDebuggable(), EditorUtils.getFileLogPath(), strings, context.getAssets());
        // The image reader's native part is set up only on KitKat and later.
        if (CoreUtils.hasKitKat()) {
            ExImageReader.native_init();
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private void initEventHandler() {
        Looper looper;
        // Events are delivered on the constructing thread's looper, or on the main looper when
        // that thread has none.
        if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        // native_setup receives only a WeakReference, so native code does not hold the editor
        // strongly; postEventFromNative unwraps it on each callback.
        native_setup(new WeakReference<>(this), renderNode);
    }

    private native int native_addAudioSource(M audioObject, boolean precede);

    private native int native_addDataSource(M object);

    private native int native_cancelSave();

    private native static int native_checkVideoIsAllKeyFrame(String videoFilePath);

    private native int native_customFilter(int filterType, byte[] filterObj);

    private native void native_finalize();

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native static int native_getMediaInfo(String path, int[] cfg, int[] acfg, String[] context);

    private native int native_getSavingProgress();

    private native int native_getSnapshot(int mode, int timeMs, Bitmap bmp);

    private native static int native_getSnapshot(String path, Bitmap bmp, int timeMs, boolean bAccurate);

    private native static void native_init(boolean logEnable, String fileLogPath, String[] strings, Object assets);

    private native boolean native_isPlaying();

    private native void native_pause();

    private native int native_prepare(int width, int height, int playbackMode, int nativeSave);

    private native void native_prepareAsync(int width, int height, int startTime, int offTime, boolean snapshotex);

    private native int native_refresh();

    private native void native_release();

    private native void native_reset();

    private native int native_save(String outputFile, String tempDir, double availableSpace);

    private native void native_seekTo(int msec, int accurate);

    private native int native_setAudioNsLevel(int nsLevel);

    private native int native_setAutoRepeat(boolean autoRepeat);

    private native void native_setRenderer(SurfaceRenderer rendererSurface);

    private native int native_setSaveParam(int[] configuration, int[] audioCfg, double outSize, int mode);

    private native void native_setup(Object object_weak, Object renderNode);

    private native void native_start();

    private native void native_stop();

    private native int native_updateDataSource(M prevObject, M newObject, M anchorObject, boolean position, boolean keepProperty);

    private void unregisterScreenOffReceiver() {
        // Errors from unregistering are swallowed and the field is cleared in every case, so a
        // second call does nothing.
        if (screenOffReceiver != null) {
            try {
                getContext().unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
            } finally {
                screenOffReceiver = null;
            }
        }

    }

    /**
     * Answers native event 500: for a CustomDrawM with this id, it draws time timeUs onto a canvas
     * of the size last set by event 501. drawLock serializes draws on the shared renderNode, and
     * end runs in finally, so a throwing onDraw never leaves the node open.
     */
    private void drawCustomMedia(int id, int timeUs) {
        M m = getMediaObjectById(id);
        if (m instanceof CustomDrawM) {
            synchronized (drawLock) {
                CustomDrawM dm = (CustomDrawM) m;
                com.rd.vecore.graphics.Canvas c = renderNode.start(renderWidth, renderHeight);
                try {
                    dm.onDraw(c, timeUs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    renderNode.end(c);
                }
            }
        }
    }

    /**
     * Entry point for every native callback. Codes 300/301 (bitmap decode, image bounds), 400
     * (probe), 500 to 598 (draw, render size) and 600 (particle lookup) are answered on the
     * calling thread, and their return value goes back to native code. Every other code is queued
     * on eventHandler for dispatchMessage. A collected editor gives null.
     */
    private static Object postEventFromNative(Object editorObjectRef, int what, int arg1, int arg2, Object obj) {
        EnhanceVideoEditor editor = (EnhanceVideoEditor) ((WeakReference<?>) editorObjectRef).get();
        if (editor == null) {
            return null;
        }
        if (what >= 300 && what <= 301) {
            try {
                if (what == 300) {
                    return editor.decodeBitmap(arg1, arg2, (String) obj);
                } else {
                    return editor.loadImageBounds((String) obj, arg1, arg2);
                }
            } catch (Exception e) {
                return null;
            }
        }
        if (400 == what) {
            return editor.getProbedConfig((String) obj);
        }
        // Codes in 500..598 other than 500 and 501 are swallowed here without being queued.
        if (what >= 500 && what < 599) {
            if (what == 501) {
                editor.setRenderSize(arg1, arg2);
            } else if (what == 500) {
                editor.drawCustomMedia(arg1, arg2);
            }
            return null;
        } else if (what == 600) {
            return editor.getParticleEffect(arg1);
        }
        if (editor.eventHandler != null) {
            Message m = editor.eventHandler.obtainMessage(what, arg1, arg2, obj);
            editor.eventHandler.sendMessage(m);
        }
        return null;
    }

    /**
     * 注册全局自定义滤镜
     *
     * @param mContext
     * @param configPath
     * @return 返回自定义滤镜Id ，可由 #{VideoObject, #unregisterCustomFilterGlobal 反注册}.
     */
    public static int registerCustomFilterGlobal(Context mContext, String configPath) {
        // Only checks that the file opens and has readable bytes; the filter stores the path, not
        // the content. Ids are the first free value from 256, and with fewer than 256 entries
        // allowed they stay within 256..511, below the 512 range of object filters. Example: with
        // 256 and 257 taken the new id is 258. Any failure returns -1.
        InputStream inStream = null;
        try {
            if (TextUtils.isEmpty(configPath)) {
                return -1;
            }
            inStream = openInputStream(mContext, configPath);
            if (inStream.available() > 0 && globalFilters.size() < 256) {
                int ret = 256;
                while (globalFilters.get(ret) != null) {
                    ret++;
                }
                CustomFilterImpl filter = new CustomFilterImpl();
                filter.setId(ret);
                filter.setSource(1, configPath);
                globalFilters.put(ret, filter);
                return ret;
            }
            return -1;
        } catch (FileNotFoundException e) {
            return -1;
        } catch (IOException e) {
            return -1;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * * 注册全局自定义滤镜
     *
     * @param filter
     * @return 返回自定义滤镜Id ，可由 #{VideoObject, #unregisterCustomFilterGlobal 反注册}.
     */
    public static int registerCustomFilterGlobal(CustomFilter filter) {
        // A filter that is already registered (id not -1) returns its existing id without being
        // stored again. A new one takes the first free id from 512 upward, with no cap. Other
        // CustomFilter implementations give -1.
        if (filter instanceof CustomFilterImpl) {
            CustomFilterImpl impl = ((CustomFilterImpl) filter);
            if (impl.getId() == -1) {
                int id = 512;
                while (objectFilters.get(id) != null) {
                    id++;
                }
                impl.setId(id);
                objectFilters.put(id, impl);
                return impl.getId();
            } else {
                return impl.getId();
            }
        } else {
            return -1;
        }
    }

    public static void sortDataSources(List<M> objects) {
        // Sorts by sort weight only when the list is a MediaList, which serves as its own
        // comparator; any other list is left as is.
        if (objects.size() > 1 && objects instanceof MediaList) {
            Collections.sort(objects, (MediaList) objects);
        }
    }

    private AudioConfig createAudioConfig() {
        // Uses the device output sample rate and frames per buffer when they parse as integers,
        // otherwise 44100 Hz and 192 frames, always with one channel. Without an AudioManager the
        // config keeps its own defaults.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioConfig audioConfig = new AudioConfig();
        if (am != null) {
            int defaultSampleRateHz = 44100;
            int audioBufferSize = 192;

            try {
                defaultSampleRateHz = Integer.parseInt(am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
            } catch (Exception e) {
            }
            try {
                audioBufferSize = Integer.parseInt(am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
            } catch (Exception e) {
            }
            audioConfig.setFrameSizePerBuffer(audioBufferSize);
            audioConfig.setInSamplerate(defaultSampleRateHz);
            audioConfig.setNumChannels(1);
        }

        return audioConfig;
    }

    private void setRenderSize(int width, int height) {
        renderWidth = width;
        renderHeight = height;
    }

    /**
     * @param path
     * @return int[] duration width height ...
     */
    private synchronized int[] getProbedConfig(String path) {
        // Answers native event 400 with the configuration array of the shared probeConfig after
        // storing the duration and buffer bound; a failed probe gives null.
        int duration = -1;
        duration = probeMedia(path, probeConfig);
        if (duration >= 0) {
            probeConfig.setDuration(duration);
            probeConfig.calcMaxInputBufferSize(BUFFER_SIZE);
            return probeConfig.getConfiguration();
        }
        return null;
    }

    /**
     * 删除所有已注册的自定义滤镜
     *
     * @return true
     */
    public static boolean unregisterAllGlobalCustomFilters() {
        // Clears both registries; this only changes which filters later editors replay, since no
        // native call is made here.
        globalFilters.clear();
        objectFilters.clear();
        return true;
    }

    /**
     * 反注册已注册的全局自定义滤镜
     *
     * @param id #{VideoObject, #registerCustomFilterGlobal(CustomFilter)}注册返回的滤镜Id
     * @return 是否反注册成功
     */
    public static boolean unregisterCustomFilterGlobal(int id) {
        // Object filters are checked before global ones. The filter's id is reset to -1, so
        // registerCustomFilterGlobal(CustomFilter) treats it as new next time. Unknown ids give
        // false.
        CustomFilter customFilter = objectFilters.get(id);
        if (customFilter != null) {
            ((CustomFilterImpl) customFilter).setId(-1);
            objectFilters.remove(id);
            return true;
        }
        customFilter = globalFilters.get(id);
        if (customFilter != null) {
            globalFilters.remove(id);
            ((CustomFilterImpl) customFilter).setId(-1);
            return true;
        }
        return false;
    }

    void prepareInternal(boolean hasAccurateSnapshot, float autoAspectRatio, int previewW, int previewH, boolean withAudio, boolean bToSquare) {
        // Sizes the output without 16-pixel alignment, optionally sends the device's audio config
        // as save parameters, then starts asynchronous preparation with the preview size and
        // snapshot flag.
        updateOutputSize(autoAspectRatio, false, bToSquare);
        if (withAudio) {
            native_setSaveParam(null, createAudioConfig().getConfiguration(), outSize, SaveMode.SAVE_MODE_NORMAL.ordinal());
        }
        native_prepareAsync(videoWidth, videoHeight, previewW, previewH, hasAccurateSnapshot);
    }

    boolean refreshNative() {
        return native_refresh() >= 0;
    }

    boolean updateDataSource(M prevObject, M newObject, M anchorObject, boolean after, boolean copyTimeline) {
        // Replaces prevObject in the Java list and asks native code to replace it relative to
        // anchorObject. The Java list uses MediaList.remove(M), and newObject is appended at the
        // end in finally whatever native returns; position is conveyed only to native code. An
        // Effect receives the current output rectangle first.
        int rc;
        dataSources.remove(prevObject);
        if (newObject instanceof Effect)
            ((Effect) newObject).applyOutputRectangle(videoWidth, videoHeight, this);
        try {
            if ((rc = native_updateDataSource(prevObject, newObject, anchorObject, after, copyTimeline)) < 0) {
                Logger.e(TAG, "Update source failed,result: " + rc);
            }
        } finally {
            dataSources.add(newObject);
        }
        return rc >= 0;
    }

    /**
     * @param audioObject2
     * @param precede
     * @return true means success
     */
    @Override
    public boolean addAudioSource(AudioObject audioObject2, boolean precede) {
        return native_addAudioSource(audioObject2, precede) >= 0;
    }

    @Override
    public boolean addDataSource(M object) {
        // Rejects null, group children and duplicate ids before touching native code;
        // MediaList.add repeats these checks. The rebuild state is reset before the native add,
        // and the native result decides the return value.
        if (object == null) {
            Logger.w(TAG, "Data source invlid");
            return false;
        }
        if ((object instanceof VisualM) && ((VisualM) object).getParentGroup() != null) {
            Logger.w(TAG, "Add Group child source id:" + object.getId());
            return false;
        }
        if (dataSources.getById(object.getId()) != null) {
            Logger.w(TAG, "Duplicate addDataSource id:" + object.getId());
            return false;
        }
        boolean ret = false;
        if (dataSources.add(object)) {
            object.resetRebuildOpsInternal();

            ret = native_addDataSource(object) >= 0;
        }
        return ret;
    }

    /**
     * cancelSave
     *
     * @return cancel success/failed
     */
    public boolean cancelSave() {
        return native_cancelSave() >= 0;
    }

    public int convert(String outPath, MediaConfig videoConfig, AudioConfig audioConifg, OnSaveListener listener) {
        // An aspect ratio of 0 makes the output ratio come from the sources.
        return performSave(outPath, videoConfig, audioConifg, listener, 0, SaveMode.SAVE_MODE_CONVERT, null);
    }

    /**
     * 快速反转,要求所有的片段均为视频片段.
     *
     * @param outPath
     * @param listener
     * @return 返回相应的状态码
     */
    public int fastReverseSave(String outPath, OnSaveListener listener) {
        // A null config makes performSave build a default one, and ratio 0 selects auto sizing
        // from the sources.
        return performSave(outPath, null, null, listener, 0, SaveMode.SAVE_MODE_FAST_REVERSE, null);
    }

    /**
     * 快速保存,要求所有的片段均为视频片段，因此，需要注意:(画布一致/音频参数一致)(@link {@link #getMediaInfo(String,
     * MediaConfig, AudioConfig)).
     *
     * @param outPath
     * @param listener
     * @return 返回相应的状态码
     */
    public int fastSave(String outPath, OnSaveListener listener) {
        return performSave(outPath, null, null, listener, 0, SaveMode.SAVE_MODE_FASTJOIN, null);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            reset();
            release();
        } finally {
            super.finalize();
        }
    }

    @Override
    public int getAudioNsLevel() {
        return audioNsLevel;
    }

    public Context getContext() {
        return context;
    }

    public int getCurrentPostion() {
        return native_getCurrentPosition();
    }

    public int getDuration() {
        return native_getDuration();
    }

    @Override
    public EnhanceVideoEditor getEditor() {
        return this;
    }

    public int getMaximumWH() {
        return maximumWH;
    }

    /**
     * @param id
     * @return MediaObject
     */
    public M getMediaObjectById(int id) {
        return dataSources.getById(id);
    }

    /**
     * getSnapshot default seek mode is accurate mode.
     *
     * @param timeMs
     * @param out
     * @return true means success
     */
    public boolean getSnapshot(int timeMs, Bitmap out) {
        return getSnapshot(timeMs, out, true);
    }

    /**
     * @param timeMs
     * @param out
     * @param bAccurate
     * @return true means success
     */
    public boolean getSnapshot(int timeMs, Bitmap out, boolean bAccurate) {
        // The first call, or the first after resetSnapshot, sets up native snapshotting with 4
        // when bAccurate is true and 0 otherwise; later calls reuse that setup even if bAccurate
        // changes.
        int action = bAccurate ? 4 : 0;
        if (!snapshotReady) {
            if (native_getSnapshot(action, 0, null) >= 0) {
                snapshotReady = true;
            }
        }
        if (snapshotReady) {
            // The bitmap is filled with black before the capture call with mode 1, and
            // setBitmap(null) detaches the temporary canvas from it.
            android.graphics.Canvas canvas = new android.graphics.Canvas(out);
            canvas.drawColor(Color.BLACK);
            canvas.setBitmap(null);
            return native_getSnapshot(1, timeMs, out) >= 0;
        }
        return false;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public boolean isPlaying() {
        return native_isPlaying();
    }

    public boolean isSnapshotExMode() {
        return snapshotExMode;
    }

    @Override
    public void pause() {
        native_pause();
    }

    public boolean prepare() {
        // Prepares with the device's audio output settings.
        return prepare(createAudioConfig());
    }

    /**
     * @param audioConfig
     * @return true means success
     */
    public boolean prepare(AudioConfig audioConfig) {
        // Sends only the audio part of the save parameters (video config null), then prepares
        // synchronously at the current output size.
        native_setSaveParam(null, audioConfig.getConfiguration(), outSize, SaveMode.SAVE_MODE_NORMAL.ordinal());
        return native_prepare(videoWidth, videoHeight, EnhancePlaybackView.getPlaybackMode(), 0) >= 0;
    }

    /**
     * @param bAutoSize
     * @return true means success
     * @deprecated use {@link #prepare(boolean, float)}
     */
    @Deprecated
    public boolean prepare(boolean bAutoSize) {
        return prepare(bAutoSize, 0, false, false, false, Color.BLACK);
    }

    /**
     * @param autoSizeWithSave autoSizeWithSave
     * @param standardRatio    standardRatio=0,auto calculate
     * @return true means success
     */
    public boolean prepare(boolean autoSizeWithSave, float standardRatio) {
        return prepare(autoSizeWithSave, standardRatio, false, false, false, Color.BLACK);
    }

    /**
     * @param autoSizeWithSave autoSizeWithSave
     * @param standardRatio    standardRatio=0,auto calculate
     * @return true means success
     */
    public boolean prepare(boolean autoSizeWithSave, float standardRatio, boolean autoSaveHwEncoder, boolean tuneSaveSize, boolean toSquare, int bgColor) {
        // Bit 1 of the native mode is set when autoSizeWithSave is true, and bit 2 is added only
        // in that case, if snapshotExMode is on. The output size is recomputed first, with
        // tuneSaveSize choosing 16-pixel alignment. With auto-size, a media config carrying the
        // hardware flag and background color is sent as save parameters before native_prepare.
        int nativeSaveAndOALCustomMode = autoSizeWithSave ? 1 : 0;

        updateOutputSize(standardRatio, tuneSaveSize, toSquare);
        if (nativeSaveAndOALCustomMode != 0) {
            MediaConfig mediaConfig = new MediaConfig();
            mediaConfig.enableHWDecoder(autoSaveHwEncoder);
            mediaConfig.setBackgroundColor(bgColor);

            native_setSaveParam(mediaConfig.getConfiguration(), null, outSize, SaveMode.SAVE_MODE_NORMAL.ordinal());

            if (snapshotExMode) {
                nativeSaveAndOALCustomMode |= 2;
            }
        }
        return native_prepare(videoWidth, videoHeight, EnhancePlaybackView.getPlaybackMode(), nativeSaveAndOALCustomMode) >= 0;
    }

    @Override
    public int registerCustomFilter(CustomFilter filter) {
        int rc = -1;
        // Registers the filter statically first, then marshals it to this instance's native side.
        // It returns the id on success, the native error code if native code rejects it, and -1
        // for filters that are not CustomFilterImpl.
        if (registerCustomFilterGlobal(filter) != -1) {
            if ((rc = native_customFilter(0, ((CustomFilterImpl) filter).marshall())) >= 0) {
                rc = filter.getId();
            }
        }
        return rc;
    }

    /**
     * 释放所有相关资源
     */
    public void release() {
        // Frees the Java-side resources first (data sources, render node, screen-off receiver,
        // wake lock, listeners, context, queued events), then the native instance, and only when a
        // native handle exists. The decode scratch objects are dropped last; initDecodeBuffers
        // would recreate them.
        dataSources.clear();

        if (renderNode != null) {
            renderNode.destroy();
            renderNode = null;
        }

        unregisterScreenOffReceiver();

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        completionListener = null;
        errorListener = null;
        infoListener = null;
        preparedListener = null;
        saveListener = null;
        videoSizeListener = null;

        context = null;

        if (eventHandler != null) {
            // Passing null removes every pending message, including a running progress poll.
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }

        probeConfig = null;

        if (m_lNativeContext != 0) {
            native_release();
        }

        releaseDecodedBitmap();

        decodeOptions = null;
        paddingRect = null;
        boundsRect = null;
    }

    @Override
    public void reset() {
        // Snapshot state is reset before the sources go, and the Java list is cleared before
        // native_reset.
        if (snapshotReady) {
            resetSnapshot();
        }
        if (dataSources != null) {
            dataSources.clear();
        }
        native_reset();
    }

    public boolean resetSnapshot() {
        int error = -1;
        // 2 is passed to tear down the snapshot setup; snapshotReady stays true if native code
        // refuses.
        if ((error = native_getSnapshot(2, 0, null)) >= 0) {
            snapshotReady = false;
            return true;
        }
        return false;
    }

    /**
     * 反向保存
     *
     * @param savePath
     * @param videoConfig
     * @param audioConfig
     * @param listener
     * @param aspectRatio
     * @return int
     */
    public int reverseSave(String savePath, MediaConfig videoConfig, AudioConfig audioConfig, OnSaveListener listener, float aspectRatio) {
        return reverseSave(savePath, null, videoConfig, audioConfig, listener, aspectRatio);
    }

    public int reverseSave(String savePath, String tempDir, MediaConfig videoConfig, AudioConfig audioConfig, OnSaveListener listener, float aspectRatio) {
        // Reverse mode also recomputes the config's input buffer bound inside performSave.
        return performSave(savePath, videoConfig, audioConfig, listener, aspectRatio, SaveMode.SAVE_MODE_REVERSE, tempDir);
    }

    /**
     * 保存视频
     *
     * @param savePath
     * @param videoConfig
     * @param audioConfig
     * @param listener
     * @param aspectRatio
     */
    @Deprecated
    public int save(String savePath, MediaConfig videoConfig, AudioConfig audioConfig, OnSaveListener listener, float aspectRatio) {
        return performSave(savePath, videoConfig, audioConfig, listener, aspectRatio, SaveMode.SAVE_MODE_NORMAL, null);
    }

    /**
     * @param savePath
     * @param videoConfig
     * @param audioConfig
     * @param listener
     * @param aspectRatio
     * @param enableHWEncoder
     * @return
     * @deprecated use {@link #save(String, MediaConfig, AudioConfig, boolean, OnSaveListener)}
     */
    @Deprecated
    public int save(String savePath, MediaConfig videoConfig, AudioConfig audioConfig, OnSaveListener listener, float aspectRatio, boolean enableHWEncoder) {
        // The explicit hwEncoder value takes the place of the config's flag, and square output may
        // shrink.
        return performSave(savePath, videoConfig, audioConfig, listener, aspectRatio, enableHWEncoder, true, SaveMode.SAVE_MODE_NORMAL, null);
    }

    /**
     * @param savePath
     * @param videoConfig
     * @param audioConfig
     * @param listener
     * @param adjustOutputSize auto adjust output size
     * @return
     */
    public int save(String savePath, MediaConfig videoConfig, AudioConfig audioConfig, boolean adjustOutputSize, OnSaveListener listener) {
        return save(savePath, null, videoConfig, audioConfig, adjustOutputSize, listener);
    }

    public int save(String savePath, String tempDir, MediaConfig videoConfig, AudioConfig audioConfig, boolean adjustOutputSize, OnSaveListener listener) {
        if (videoConfig == null)
            videoConfig = new MediaConfig();
        // -1 sizes the output from the config's own width/height ratio, and adjustOutputSize
        // becomes toSquare.
        return performSave(savePath, videoConfig, audioConfig, listener, -1.f, videoConfig.HWEncoderEnabled(), adjustOutputSize, SaveMode.SAVE_MODE_NORMAL, tempDir);
    }

    public void seekTo(int msec) {
        seekTo(msec, 0);
    }

    public void seekTo(int msec, int accurate) {
        // Clamps into 0..duration. Example: with a 5000 ms duration, 7000 becomes 5000 and -20
        // becomes 0.
        msec = Math.max(Math.min(msec, getDuration()), 0);
        native_seekTo(msec, accurate);
    }

    @Override
    public boolean setAudioNsLevel(int nsLevel) {
        // The level is cached before the native call, so getAudioNsLevel reports it even if native
        // code rejects it.
        audioNsLevel = nsLevel;
        return native_setAudioNsLevel(nsLevel) >= 0;
    }

    public boolean setAutoRepeat(boolean autoRepeat) {
        return native_setAutoRepeat(autoRepeat) >= 0;
    }

    /**
     * Sets the {@link SurfaceRenderer} to use as the sink for the video.
     *
     * @param renderer The {@link SurfaceRenderer} to use.
     */
    public void setDisplay(SurfaceRenderer renderer) {
        if (renderer != null) {
            // Textures are prepared before the renderer is attached; null is passed to native code
            // unchanged, with no preparation.
            renderer.prepareTextures();
        }
        native_setRenderer(renderer);
    }

    /**
     * set Filter sync EnhanceVideoEditor to all contained media Objecs
     *
     * @param filterType
     * @return true means success
     */
    public boolean setFilterType(int filterType) {
        return setFilterType(filterType, null);
    }

    /**
     * @param filterType
     * @param fp
     * @return true means success.
     */
    public boolean setFilterType(int filterType, VisualM.FilterParams fp) {
        // A negative filter type changes nothing and returns false. Otherwise each VisualM in the
        // list gets the type and params, and only the Java objects are touched here.
        if (filterType >= 0) {
            for (int i = 0; i < dataSources.size(); i++) {
                M o = dataSources.get(i);
                if (o instanceof VisualM) {
                    VisualM m = (VisualM) o;
                    m.setFilterType(filterType, fp);
                }
            }
            return true;
        }
        return false;
    }

    public void setMaximumWH(int maximumWH) {
        // Values below 112 are raised to 112. Example: 100 becomes 112, and 1280 stays 1280.
        this.maximumWH = Math.max(maximumWH, 112);
    }

    /**
     * @param listener
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * @param listener
     */
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * define listener which can handle custom notification
     *
     * @param listener
     */
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * @param listener
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * @param listener
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    /**
     * must be called before {@link #prepare}
     *
     * @param snapshotExMode
     * @return EnhanceVideoEditor
     */
    public EnhanceVideoEditor setSnapshotExMode(boolean snapshotExMode) {
        this.snapshotExMode = snapshotExMode;
        return this;
    }

    /**
     * @see #prepare
     * @see #pause
     * @see #stop
     */
    @Override
    public void start() {
        native_start();
    }

    /**
     * @see #prepare
     * @see #start
     * @see #pause
     */
    public void stop() {
        native_stop();
    }

    /**
     * width and height
     *
     */
    public static class Size {
        public int width;
        public int height;

        public Size() {
        }

        public Size(int w, int h) {
            width = w;
            height = h;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Size) {
                Size other = (Size) o;
                return width == other.width && height == other.height;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Mixes both fields, so sizes that are equal under equals always hash alike.
            return width * 32713 + height;
        }
    }

    private enum SaveMode {
        /**
         * The ordinal is what reaches native_setSaveParam, so reordering these constants changes
         * the mode that native code receives.
         */
        SAVE_MODE_NORMAL, SAVE_MODE_FASTJOIN, SAVE_MODE_REVERSE, SAVE_MODE_FAST_REVERSE, SAVE_MODE_GIF, SAVE_MODE_WEBP, SAVE_MODE_CONVERT
    }

    /**
     * Holds a strong reference to the editor. Messages that arrive once the native handle is zero
     * are logged and discarded; release removes pending ones and drops the handler.
     */
    private static class EventHandler extends Handler {
        private EnhanceVideoEditor editor;

        public EventHandler(EnhanceVideoEditor editor, Looper looper) {
            super(looper);
            this.editor = editor;
        }

        @Override
        public void handleMessage(Message msg) {
            if (editor == null || editor.m_lNativeContext == 0) {
                Logger.w(TAG, "EnhanceVideoEditor went away with unhandled events");
                return;
            }
            editor.dispatchMessage(msg);
        }
    }

    /**
     * 媒体对象管理类避免增加重复数据源
     *
     */
    static class MediaList extends ArrayList<M> implements Comparator<M> {
        /**
         * Id index kept next to the list so duplicate ids are rejected without a scan; every add
         * path updates it and clear empties it.
         */
        private SparseArray<M> byId = new SparseArray<>();

        public MediaList() {
        }

        M getById(int id) {
            return byId.get(id);
        }

        @Override
        public void add(int location, M object) {
            // Index-based insertion is refused, so every insert goes through the checks in add(M,
            // M, boolean).
            throw new UnsupportedOperationException("Not support!");
        }

        @Override
        public boolean add(M object) {
            return add(object, null, false);
        }

        /**
         * Inserts before or after prevObj when it is found by id, otherwise appends; null, group
         * children and duplicate ids are rejected. After an insert, each object from the insertion
         * point on that still has the default sort weight gets its index as weight. Example:
         * inserting at index 1 into a list of 3 gives weights 1, 2 and 3 to the default-weighted
         * objects at indices 1..3.
         */
        public boolean add(M object, M prevObj, boolean after) {
            if (object == null) {
                return false;
            }
            if ((object instanceof VisualM) && ((VisualM) object).getParentGroup() != null) {
                Logger.w(TAG, "Add invalid child media");
                return false;
            }
            if (byId.get(object.getId()) != null) {
                return false;
            }
            boolean ret = false;
            int location = size();
            if (prevObj != null) {
                for (int i = 0; i < size(); i++) {
                    if (get(i).getId() == prevObj.getId()) {
                        if (after) {
                            location = i + 1;
                            location = Math.min(location, size());
                        } else {
                            location = i;
                        }
                        break;
                    }
                }
            }
            try {
                super.add(location, object);
                ret = true;
            } catch (Exception e) {
            }
            if (ret) {
                byId.append(object.getId(), object);
                if (location < size()) {
                    for (int i = location; i < size(); i++) {
                        M o = get(i);
                        if (o.isDefaultSortWeight()) {
                            o.setSortWeight(i);
                        }
                    }
                } else {
                    if (object.isDefaultSortWeight()) {
                        object.setSortWeight(size());
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean addAll(int index, Collection<? extends M> list) {
            throw new UnsupportedOperationException("Not support!");
        }

        @Override
        public boolean addAll(Collection<? extends M> collection) {
            // Skips ids already present, including repeats within collection, because byId is
            // updated as it goes. Each accepted default-weighted object gets size() plus its index
            // among the accepted ones. Example: 2 existing items and 3 new ones give weights 2, 3
            // and 4.
            List<M> validList = new ArrayList<>();
            for (M m : collection) {
                if (byId.get(m.getId()) == null) {
                    validList.add(m);
                    byId.append(m.getId(), m);
                }
            }
            for (int i = 0; i < validList.size(); i++) {
                M m = validList.get(i);
                if (m.isDefaultSortWeight()) {
                    m.setSortWeight(size() + i);
                }
            }
            return super.addAll(validList);
        }

        @Override
        public void clear() {
            byId.clear();
            super.clear();
        }

        @Override
        public int compare(M lhs, M rhs) {
            // Orders by sort weight ascending; a null on either side compares equal.
            if (lhs != null && rhs != null) {
                if (lhs.getSortWeight() < rhs.getSortWeight()) {
                    return -1;
                } else if (lhs.getSortWeight() > rhs.getSortWeight()) {
                    return 1;
                }
            }
            return 0;
        }

        /**
         * Overloads ArrayList.remove(Object) for M arguments. It removes by equals, then also
         * removes the instance indexed under the same id, and returns true only when that id was
         * indexed.
         */
        public boolean remove(M obj) {
            if (obj != null) {
                super.remove(obj);
                obj = byId.get(obj.getId());
                if (obj != null) {
                    byId.remove(obj.getId());
                    super.remove(obj);
                    return true;
                }
            }
            return false;
        }

        public void resetSortWeight() {
            for (M m : this) {
                m.resetSortWeight();
            }
        }
    }

    /**
     * Scratch state for one getMediaObjectOutSize call: sources seen, running ratio (0 until the
     * first source) and whether the last compared source matched it.
     */
    private static class AspectState {
        public int mediaCount = 0;
        public float outAspectRatio = 0;
        public boolean sameAspectRatio = false;
    }

    /**
     * The interface that is called when the save state change.
     *
     */
    public interface OnSaveListener {
        /**
         * 当导出完成之后，
         *
         * @param vee
         * @param result {@link EnhanceVideoEditor#RESULT_SUCCESS RESULT_SUCCESS}</br> export callback
         */
        void onSavePost(EnhanceVideoEditor vee, int result);

        /**
         * 导出启动完成，
         *
         * @param vee
         */
        void onSaveStart(EnhanceVideoEditor vee);

        /**
         * 在导出过程中，
         *
         * @param vee
         * @param progress 进度值
         * @param max      最大进度值 </br>
         *                 Save in progress callback! The progress range is 0 to 1000,
         */
        void onSaving(EnhanceVideoEditor vee, int progress, int max);
    }

    /**
     * 当prepare完成之后
     *
     */
    public interface OnPreparedListener {
        /**
         * Called from dispatchMessage for event 1 on the handler's looper thread.
         */
        void onPrepared(EnhanceVideoEditor mp);
    }

    /**
     * 当播放到最后一帧的时候
     *
     */
    public interface OnCompletionListener {
        /**
         * Called from dispatchMessage for event 2 on the handler's looper thread.
         */
        void onCompletion(EnhanceVideoEditor mp);
    }

    /**
     * 在播放或保存过程中发生错误
     *
     */
    public interface OnErrorListener {

        /**
         * 在播放或保存过程中发生错误回调警告
         */
        boolean onError(EnhanceVideoEditor mp, int what, int extra);
    }

    /**
     * The interface that is called when the video's size is changed.
     *
     */
    public interface OnVideoSizeChangedListener {
        /**
         * @param mp
         * @param width
         * @param height
         */
        void onVideoSizeChanged(EnhanceVideoEditor mp, int width, int height);
    }

    /**
     * 消息回调通知
     *
     */
    public interface OnInfoListener {

        /**
         * Called to indicate an info or a warning.
         *
         * @param mp    the EnhanceVideoEditor the info pertains to.
         * @param what  the type of info or warning.
         * @param extra an extra code, specific to the info.
         * @param data  extra data of the info.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo(EnhanceVideoEditor mp, int what, int extra, Object data);
    }

}

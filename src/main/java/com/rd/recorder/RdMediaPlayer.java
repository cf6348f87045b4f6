package com.rd.recorder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 音频播放器
 */
public class RdMediaPlayer {

	/** Unspecified media player info. */
	public static final int MEDIA_INFO_UNKNOWN = 1;

	/** The video is too complex for the decoder: it can't decode frames fast
	 * enough. Possibly only the audio plays fine at this stage. */
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

	/** MediaPlayer is temporarily pausing playback internally in order to
	 * buffer more data. */
	public static final int MEDIA_INFO_BUFFERING_START = 701;

	/** MediaPlayer is resuming playback after filling buffers. */
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	/** Bad interleaving means that a media has been improperly interleaved or not
	 * interleaved at all, e.g has all the video samples first then all the audio
	 * ones. Video is playing but a lot of disk seek may be happening.
	 */
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

	/** The media cannot be seeked (e.g live stream)
	 */
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;

	/** A new set of metadata is available.
	 */
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;

	private EventHandler eventHandler;
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnVideoSizeChangedListener videoSizeChangedListener;
	private OnProgressListener progressListener;
	private Surface surface;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private OnInfoListener infoListener;

	private boolean muted = false;
	private boolean dropFrame;

	// 每个准备好的播放器依次分配的混音序号
	private static int nextMixIndex = 1;
	private Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {
			if (progressListener != null) {
				progressListener.onProgress(getCurrentPosition());
			}
			if (eventHandler != null) {
				eventHandler.removeCallbacks(progressRunnable);
				eventHandler.postDelayed(progressRunnable, 300);
			}
		}
	};

	private int videoWidth = 1;
	private int videoHeight = 1;
	private boolean prepared = false;

	/**
	 * Default constructor.
	 */
	public RdMediaPlayer() {

		native_init();
	}

	public final void setEnableDropFrame(boolean isDrop) {
		this.dropFrame = isDrop;
	}

	/**
	 * Sets the data source (file-path or http URL) to use.
	 *
	 * @param path the path of the file, or the http URL
	 */
	public final void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException {
		applyDataSource(path, false);
	}

	/**
	 * Sets whether playback repeats when the end of the content is reached.
	 *
	 * @param enabled Set to <code>true</code> to enable the looping or <code>false</code>
	 *                to disable the looping
	 */
	public final void setAutoRepeat(boolean enabled) throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException {
		native_setAutoRepeat(enabled);
	}

	/**
	 * 设置播放时间范围
	 *
	 * @param startPos 开始位置
	 * @param len      长度
	 */
	public final void setTimeRange(int startPos, int len) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		native_setTimeRange(startPos, len);
	}

	private void applyDataSource(String path, boolean isBackground) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		path = path.trim();

		initEventHandler();

		if (m_nNativeContext != 0) {
			native_enableDropFrame(dropFrame);
			native_setDataSource(path);
		}
	}

	private void initEventHandler() {
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			eventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			eventHandler = new EventHandler(this, looper);
		} else {
			eventHandler = null;
		}

		native_setup(new WeakReference<>(this), RecorderSettingsHolder.getInstance().isDebugMode());
	}

	/**
	 * Sets the {@link android.view.Surface} to be used as the sink for the video portion of
	 * the media.
	 *
	 * @param sf 视频输出对象
	 */
	public final void setSurface(Surface sf) {
		surface = sf;
		if (m_nNativeContext != 0) {
			native_setVideoSurface(sf);
		} else if (mediaPlayer != null) {
			mediaPlayer.setSurface(sf);
		}
	}

	/**
	 * Sets the {@link SurfaceHolder} to use for displaying the video portion of
	 * the media. A null surface holder clears the video output.
	 *
	 * @param sh the SurfaceHolder to use for video display
	 */
	public final void setDisplay(SurfaceHolder sh) {
		surfaceHolder = sh;
		if (m_nNativeContext != 0) {
			if (surfaceHolder == null) {
				native_setVideoSurface(null);
			} else {
				native_setVideoSurface(surfaceHolder.getSurface());
			}
		} else if (mediaPlayer != null) {

			mediaPlayer.setDisplay(surfaceHolder);
		}
	}

	/**
	 * 跳转到指定位置
	 *
	 * @param msec 希望跳转到的位置,单位:毫秒
	 */
	public final void seekTo(int msec) throws IllegalStateException {
		logCall("seekTo:" + msec);
		if (m_nNativeContext != 0) {
			native_seekTo(msec);
		} else if (mediaPlayer != null) {
			mediaPlayer.seekTo(msec);
		}
	}

	/**
	 * 控制Rd文件是否静音
	 *
	 * @param right 是否静音
	 */
	public final void setMute(boolean right) {
		muted = right;
		native_mute(muted);
	}

	/**
	 * Prepares the player for playback, asynchronously.
	 */
	public final void prepareAsync() throws IllegalStateException {
		if (m_nNativeContext != 0) {
			native_prepareAsync();
		} else if (mediaPlayer != null) {
			mediaPlayer.prepareAsync();
		}
	}

	/**
	 * Resets the player to its uninitialized state.
	 */
	public final void reset() {
		logCall("reset");
		prepared = false;
		if (eventHandler != null) {
			eventHandler.removeCallbacks(progressRunnable);
		}

		if (m_nNativeContext != 0) {
			native_reset();
		} else if (mediaPlayer != null) {
			mediaPlayer.reset();
		}

		resetVideoSize();
	}

	private final void resetVideoSize() {
		videoHeight = videoWidth = 1;
	}

	/**
	 * Releases resources associated with this player and drops all listeners.
	 */
	public void release() {
		logCall("release");
		resetVideoSize();
		RecorderSettingsHolder.getInstance().removePlayer(this);
		prepared = false;
		completionListener = null;
		errorListener = null;
		infoListener = null;
		preparedListener = null;
		videoSizeChangedListener = null;
		progressListener = null;

		if (m_nNativeContext != 0) {
			native_release();
		} else if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		if (eventHandler != null) {
			eventHandler.removeCallbacks(progressRunnable);
		}

		surface = null;
		surfaceHolder = null;

		System.gc();
	}

	/**
	 * @return whether the player is currently playing
	 */
	public final boolean isPlaying() {
		if (m_nNativeContext != 0) {
			return native_isPlaying();
		} else if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		} else {
			return false;
		}
	}

	/**
	 * Starts or resumes playback and begins progress notifications.
	 */
	public final void start() throws IllegalStateException {
		logCall("start");
		if (m_nNativeContext != 0) {
			native_start();
			if (eventHandler != null) {
				eventHandler.postDelayed(progressRunnable, 100);
			}
		} else if (mediaPlayer != null) {
			mediaPlayer.start();
			if (eventHandler != null) {
				eventHandler.postDelayed(progressRunnable, 100);
			}
		}
	}

	/**
	 * 暂停播放
	 */
	public final void pause() throws IllegalStateException {
		logCall("pause");
		if (m_nNativeContext != 0) {
			native_pause();
			if (eventHandler != null) {
				eventHandler.removeCallbacks(progressRunnable);
			}
		} else if (mediaPlayer != null) {
			mediaPlayer.pause();
			if (eventHandler != null) {
				eventHandler.removeCallbacks(progressRunnable);
			}
		}
	}

	/**
	 * 停止播放
	 */
	public final void stop() throws IllegalStateException {
		logCall("stop");
		if (m_nNativeContext != 0) {
			native_stop();
			if (eventHandler != null) {
				eventHandler.removeCallbacks(progressRunnable);
			}
		} else if (mediaPlayer != null) {
			mediaPlayer.stop();
			if (eventHandler != null) {
				eventHandler.removeCallbacks(progressRunnable);
			}
		}
	}

	/**
	 * Gets the current playback position.
	 * <p>
	 * 获取当前播放的位置.
	 *
	 * @return the current position in milliseconds, or -1 without a player<p>
	 * 返回当前播放位置，单位毫秒
	 */
	public final int getCurrentPosition() {
		if (m_nNativeContext != 0) {
			return native_getCurrentPosition();
		} else if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return -1;
		}
	}

	/**
	 * Gets the duration of the file.
	 * <p>
	 * 获取文件的时间长度（总时长）
	 *
	 * @return the duration in milliseconds<p>
	 * 返回文件总时长，单位毫秒
	 */
	public final int getDuration() {
		if (m_nNativeContext != 0) {
			return native_getDuration();
		} else if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		} else {
			return 0;
		}
	}

	/**
	 * 设置播放速率
	 *
	 * @param start    开始时间
	 * @param end      结束时间
	 * @param fPlayned 播放速率
	 */
	public final void setRateRange(long start, long end, float fPlayned) {
		if (m_nNativeContext != 0) {
			native_setRateRange(start, end, fPlayned);
		}
	}

	/**
	 * Register a callback to be invoked when a media source is ready to
	 * be played.
	 *
	 * @param listener the callback that will be run<p>
	 *                 设置"音频准备完成"事件的监听
	 */
	public final void setPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	/**
	 * Register a callback to be invoked when the end of a media source
	 * has been reached during playback.
	 *
	 * @param listener the callback that will be run<p>
	 *                 设置"当音频播放结束时"事件的监听
	 */
	public final void setCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	/**
	 * Register a callback to be invoked when an error has happened
	 * during an asynchronous operation.
	 *
	 * @param listener the callback that will be run<p>
	 *                 设置"发生错误"事件的监听
	 */
	public final void setErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	/**
	 * Register a callback to be invoked .音频播放进度通知
	 *
	 * @param listener the progress callback that will be run<p>
	 *                 设置音频播放进度通知，该监听是提供给播放进度条的变化的监听
	 */
	public final void setProgressListener(OnProgressListener listener) {
		progressListener = listener;
	}

	/**
	 * Register a callback to be invoked when an info/warning is available.
	 *
	 * @param listener the callback that will be run
	 */
	public final void setInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	/**
	 * @return 视频的宽度值，未准备好时为1
	 */
	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * @return 视频的高度值，未准备好时为1
	 */
	public int getVideoHeight() {
		return videoHeight;
	}

	private static final int MEDIA_NOP = 0; // interface test message
	private static final int MEDIA_PREPARED = 1;
	private static final int MEDIA_PLAYBACK_COMPLETE = 2;
	private static final int MEDIA_SET_VIDEO_SIZE = 5;
	private static final int MEDIA_ERROR = 100;
	private static final int MEDIA_INFO = 200;

	/**
	 * Called from native code to forward an event to the player's handler.
	 */
	private static void postEventFromNative(Object weakThis, int what, int arg1, int arg2, Object obj) {
		RdMediaPlayer player = (RdMediaPlayer) ((WeakReference) weakThis).get();
		if (player == null) {
			return;
		}
		if (player.eventHandler != null) {
			Message message = player.eventHandler.obtainMessage(what, arg1, arg2, obj);
			player.eventHandler.sendMessage(message);
		}
	}

	@Override
	protected void finalize() {
		if (m_nNativeContext != 0) {
			native_finalize();
		}
	}

	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {
		private RdMediaPlayer player;

		public EventHandler(RdMediaPlayer player, Looper looper) {
			super(looper);
			this.player = player;
		}

		@Override
		public void handleMessage(Message msg) {
			if (player.m_nNativeContext == 0) {
				Log.w("RdMediaPlayer", "mediaplayer went away with unhandled events");
				return;
			}
			switch (msg.what) {
				/* this msg will pass nativeFunc by postEventFromNative */
				case MEDIA_PREPARED:
					videoWidth = msg.arg1;
					videoHeight = msg.arg2;
					prepared = true;
					setAudioMixIndex(nextMixIndex);
					nextMixIndex++;
					if (preparedListener != null) {
						preparedListener.onPrepared(player);
						RecorderSettingsHolder.getInstance().addPlayer(RdMediaPlayer.this);
					}
					return;
				/* this msg will pass nativeFunc by postEventFromNative */
				case MEDIA_SET_VIDEO_SIZE:
					videoWidth = msg.arg1;
					videoHeight = msg.arg2;
					if (videoSizeChangedListener != null) {
						videoSizeChangedListener.onVideoSizeChanged(player, videoWidth, videoHeight);
					}
					return;
				/* this msg will pass nativeFunc by postEventFromNative */
				case MEDIA_PLAYBACK_COMPLETE:
					if (completionListener != null) {
						completionListener.onCompletion(player);
					}
					if (eventHandler != null) {
						removeCallbacks(progressRunnable);
					}
					return;
				/* this msg will pass nativeFunc by postEventFromNative */
				case MEDIA_ERROR:
					Log.e("RdMediaPlayer", player.m_nNativeContext + "->Error (" + msg.arg1 + "," + msg.arg2 + ")");
					prepared = false;
					if (errorListener != null) {
						errorListener.onError(player, msg.arg1, msg.arg2);
					}
					/* no completion on error */
					if (eventHandler != null) {
						removeCallbacks(progressRunnable);
					}
					return;
				/* this msg will pass nativeFunc by postEventFromNative */
				case MEDIA_INFO:
					if (msg.arg1 != MEDIA_INFO_VIDEO_TRACK_LAGGING) {
						Log.i("RdMediaPlayer", "Info (" + msg.arg1 + "," + msg.arg2 + ")");
					}
					if (infoListener != null) {
						infoListener.onInfo(player, msg.arg1, msg.arg2);
					}
				case MEDIA_NOP: // interface test message 暂无使用
					break;
				default:
					Log.e("RdMediaPlayer", "Unknown message type " + msg.what);
			}
		}
	}

	/**
	 * 监听音频播放是否准备好就绪（当播放的准备工作执行完毕后）
	 * <p>
	 * Interface definition of a callback to be invoked when the media source is
	 * ready for playback.
	 */
	public interface OnPreparedListener {
		/**
		 * Called when the media file is ready for playback.
		 *
		 * @param mp the player that is ready for playback
		 */
		void onPrepared(RdMediaPlayer mp);
	}

	/**
	 * 音频播放结束监听
	 * <p>
	 * Interface definition of a callback to be invoked when playback of a media
	 * source has completed.
	 */
	public interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during
		 * playback.
		 *
		 * @param mp the player that reached the end of the file
		 */
		void onCompletion(RdMediaPlayer mp);
	}

	/**
	 * Interface definition of a callback for buffering progress.
	 */
	private interface OnBufferingUpdateListener {
		/**
		 * @param mp      the player the update pertains to
		 * @param percent the percentage (0-100) of the content that has been
		 *                buffered or played thus far
		 */
		void onBufferingUpdate(RdMediaPlayer mp, int percent);
	}

	/**
	 * 监听视频分辨率改变时
	 * <p>
	 * Interface definition of a callback to be invoked when the video size is
	 * known or updated.
	 */
	private interface OnVideoSizeChangedListener {
		/**
		 * Called to indicate the video size.
		 *
		 * @param mp     the player associated with this callback
		 * @param width  the width of the video
		 * @param height the height of the video
		 */
		void onVideoSizeChanged(RdMediaPlayer mp, int width, int height);
	}

	/**
	 * 音频播放出错的监听
	 * <p>
	 * Interface definition of a callback to be invoked when there has been an
	 * error during an asynchronous operation.
	 */
	public interface OnErrorListener {
		/**
		 * Called to indicate an error.
		 *
		 * @param mp    the player the error pertains to
		 * @param what  the type of error that has occurred
		 * @param extra an extra code, specific to the error
		 * @return True if the method handled the error, false if it didn't.
		 */
		boolean onError(RdMediaPlayer mp, int what, int extra);
	}

	/**
	 * 音频播放进度的监听
	 */
	public interface OnProgressListener {
		/**
		 * 播放时每0.3秒通知一次，该监听是提供给播放进度条的变化的监听
		 *
		 * @param progress 当前播放进度，单位：毫秒
		 */
		void onProgress(int progress);
	}

	/**
	 * Interface definition of a callback to be invoked to communicate some
	 * info and/or warning about the media or its playback.
	 */
	public interface OnInfoListener {
		/**
		 * Called to indicate an info or a warning.
		 *
		 * @param mp    the player the info pertains to.
		 * @param what  the type of info or warning.
		 * @param extra an extra code, specific to the info.
		 * @return True if the method handled the info, false if it didn't.
		 */
		boolean onInfo(RdMediaPlayer mp, int what, int extra);
	}

	private static synchronized native boolean native_getSnapshot(long m_nNativeContext, Bitmap m_bitmap, boolean isToComp);

	/**
	 * 在构造RdMediaPlayer对象时调用
	 */
	private static final native void native_init();

	/**
	 * 在设置数据源时调用
	 *
	 * @param weakThis     引用自身对象的变量
	 * @param isLogEnabled 是否开启日志
	 */
	private final native void native_setup(Object weakThis, boolean isLogEnabled);

	/**
	 * 设置渲染surface
	 *
	 * @param surface 视频输出对象
	 */
	private native void native_setVideoSurface(Surface surface);

	/**
	 * 设置数据源
	 *
	 * @param path 数据源路径
	 */
	private native void native_setDataSource(String path);

	/**
	 * 设置循环播放模式
	 *
	 * @param loop 是否循环播放
	 */
	private native void native_setAutoRepeat(boolean loop);

	/**
	 * 设置播放速率
	 *
	 * @param start 开始时间
	 * @param end   结束时间
	 * @param rate  播放速率
	 */
	private native void native_setRateRange(long start, long end, float rate);

	/**
	 * 异步准备播放
	 */
	private native void native_prepareAsync();

	/**
	 * 开始播放
	 */
	private native void native_start();

	/**
	 * 停止播放
	 */
	private native void native_stop();

    /**
	 * 暂停播放
	 */
	private native void native_pause();

	/**
	 * @return 当前状态是否处于播放状态
	 */
	private native boolean native_isPlaying();

	/**
	 * @param msec 跳转位置，单位毫秒
	 */
	private native void native_seekTo(int msec);

	private native int native_getCurrentPosition();

	private native int native_getDuration();

	/**
	 * 重置本机播放器
	 */
	private native void native_reset();

	/**
	 * release() method
	 */
	private native void native_release();

	/**
	 * Native player context, set by native code; 0 when there is none
	 */
	private long m_nNativeContext;

	private final native void native_finalize();

	public final void setMixVideoTarget(RectF rect) {
		setMixVideoTarget(rect, false);
	}

	public final void setMixVideoTarget(RectF rect, boolean isStretched) {
		if (prepared) {
			if (!(rect != null && rect.width() > 0 && rect.height() > 0)) {
				native_setVideoMixTarget(false, 0, 0, 0, 0, false);
				RecorderSettingsHolder.getInstance().removePlayer(this);
			} else {
				native_setVideoMixTarget(true, rect.left, rect.top, rect.width(), rect.height(), isStretched);
				RecorderSettingsHolder.getInstance().addPlayer(this);
			}
		} else {
			Log.e("RdMediaPlayer", "unprepared, state is " + prepared);
		}
	}

	private native void native_setVideoMixTarget(boolean enableMix, float x, float y, float width, float height, boolean isStretched);

	public final void setMixVideoTargetOff(float offset) {
		if (prepared) {
			native_setVideoMixTargetOff(offset);
		} else {
			Log.e("RdMediaPlayer", "setMixVideoTargetOff, state is " + prepared);
		}
	}

	/**
	 * 设置混合视频的显示偏移
	 */
	private native void native_setVideoMixTargetOff(float offset);

	/**
	 * 日志开启时记录方法调用
	 */
    private void logCall(final String methodName) {
        if (RecorderSettingsHolder.getInstance().isDebugMode()) {
            Log.d("RdMediaPlayer", methodName);
        }
    }

	public void setAudioMixIndex(int index) {
		native_setAudioMixIndex(index);
	}

	/**
	 * 改变音频混音顺序
	 *
	 * @param index 混音序号
	 */
	private native void native_setAudioMixIndex(int index);

	private native void native_mute(boolean isMute);

    /**
     * 设置调整时间段
     * @param startTime
     * @param endTime
     */
    private native void native_setTimeRange(int startTime, int endTime);

	/**
	 * enable drop frame
	 * @param isDrop
	 */
	private native void native_enableDropFrame(boolean isDrop);
}

/*
 * Builds EnhanceVideoEditor jobs that reverse a video, join video clips, extract a trimmed audio
 * track or re-encode a video with an optional image overlay, and relays the editor's save
 * callbacks to the caller's listener. Each public entry first turns a path or MediaObject into a
 * M through EnhanceVideoEditor.createMediaObject. When that gives nothing usable, it
 * reports a failure code at once. Each job creates its own editor, adds data sources and starts a
 * save, and its onSavePost releases the editor before passing the final result on. Only
 * compressVideo keeps its editor in the static currentEditor, so that cancelCompress can reach it.
 */
package com.rd.vecore.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;

import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.FileUtils;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.VideoConfig;
import com.rd.vecore.utils.convert.StoragePaths;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.EnhanceVideoEditor.OnSaveListener;
import com.rd.xpk.editor.EnhanceVideoEditor.Size;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MediaConfig;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.SEO;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class ExportUtils {

	/**
	 * 快速倒放视频
	 * 
	 * @param srcPath
	 *            视频全路径
	 * @param savePath
	 *            保存的视频路径
	 */
	public static void fastReverseSave(Context context,
									   String srcPath, String savePath,
									   ExportListener listener) {
		M mediaObject2 = EnhanceVideoEditor.createMediaObject(srcPath);
		if (mediaObject2 != null) {
			// On API 29 and above a video source is switched to software decoding before the fast
			// reverse; other media kinds are passed on unchanged.
			if (mediaObject2 instanceof VideoObject && Build.VERSION.SDK_INT >= 29)
				((VideoObject) mediaObject2).enableForceSW(true);//Android 10及以上强制使用软解码
			fastSaveReversed(context, mediaObject2, savePath, listener);
		} else {
			// -4 is reported with no start or progress callback when the path yields no media
			// object.
			if (listener != null)
				listener.onExportEnd(-4);
		}
	}

	/**
	 * 快速倒放视频
	 * 
	 * @param mediaOject
	 *            视频媒体对象
	 * @param savePath
	 *            保存的视频路径
	 */
	public static void fastReverseSave(Context context,
									   MediaObject mediaOject, String savePath,
									   ExportListener listener) {
		// The created object is used only when it is a VideoObject, and the MediaObject's trim
		// range is copied onto it so only the trimmed span is reversed.
		M created = EnhanceVideoEditor
				.createMediaObject(mediaOject.getMediaPath());
		VideoObject videoObject = created instanceof VideoObject ? (VideoObject) created : null;
		if (videoObject != null) {
			applyTrimRange(videoObject, mediaOject);
			fastSaveReversed(context, videoObject, savePath, listener);
		} else {
			if (listener != null)
				listener.onExportEnd(-4);
		}
	}

	/**
	 * 倒放视频
	 * @param mediaOject
	 *            视频媒体对象
	 * @param savePath
	 *            保存的视频路径
	 */
	public static void reverseSave(Context context, MediaObject mediaOject,
			String savePath,
			VideoConfig videoConfig, ExportListener listener) {
		M mediaObject2 = EnhanceVideoEditor
				.createMediaObject(mediaOject.getMediaPath());
		// Unlike the path-based fast overload, a non-video source is rejected here with -4 instead
		// of being passed on.
		if (mediaObject2 != null
				&& mediaObject2 instanceof VideoObject) {
			applyTrimRange((VideoObject) mediaObject2, mediaOject);
			saveReversed(context, (VideoObject) mediaObject2, savePath, videoConfig, listener);
		} else {
			if (listener != null)
				listener.onExportEnd(-4);
		}
	}

	/**
	 * 倒放视频
	 * @param srcPath
	 *            视频路径
	 * @param savePath
	 *            保存的视频路径
	 */
	public static void reverseSave(Context context, String srcPath,
			String savePath,
			VideoConfig videoConfig, ExportListener listener) {
		// No trim range is applied on this path, so the whole file is reversed.
		M mediaObject2 = EnhanceVideoEditor.createMediaObject(srcPath);
		if (mediaObject2 != null && mediaObject2 instanceof VideoObject) {
			saveReversed(context, (VideoObject) mediaObject2, savePath, videoConfig, listener);
		} else {
			if (listener != null)
				listener.onExportEnd(-4);
		}
	}

	/**
	 * Runs a full reverse re-encode of one VideoObject and takes ownership of it: onSavePost
	 * releases the editor, reports the result and then recycles the object, so callers must not
	 * reuse it afterwards.
	 */
	private static void saveReversed(Context mContext, final VideoObject videoObject,
									 String savePath, VideoConfig videoConfig,
									 final ExportListener listener) {
		final EnhanceVideoEditor videoEditor = new EnhanceVideoEditor(
				mContext);

		videoEditor.addDataSource(videoObject);
		MediaConfig videoConfiguration;
		// A caller's VideoConfig supplies its media settings as they are; only the fallback config
		// turns off hardware decoding.
		if (videoConfig != null) {
			videoConfiguration = videoConfig.getVideoConfiguration();
		} else {
			videoConfiguration = new MediaConfig();
			videoConfiguration.enableHWDecoder(false);
		}
		// Hardware encoding is turned off in both cases, whatever the VideoConfig asked for.
		videoConfiguration.enableHWEncoder(false);
		// Without a VideoConfig the aspect ratio passed to reverseSave is 0.0f.
		videoEditor.reverseSave(savePath, videoConfiguration, null, new OnSaveListener() {
			// Set once the listener declines more progress, so cancelSave is requested at most
			// once and later progress ticks are dropped.
			private boolean cancelled = false;
			@Override
			public void onSaveStart(EnhanceVideoEditor editor) {
				if (listener != null)
					listener.onExportStart();
			}

			@Override
			public void onSaving(EnhanceVideoEditor editor, int progress,
					int max) {
				if(cancelled) return;
				if (listener != null) {
					// A false return from onExporting asks the editor to cancel; onSavePost stays
					// the single place that releases the editor and reports.
					if (!listener.onExporting(progress, max)) {
						cancelled = true;
						if (videoEditor != null) {
							videoEditor.cancelSave();
						}
					}
				}
			}

			@Override
			public void onSavePost(EnhanceVideoEditor editor, int re) {
				// The editor is released before onExportEnd, so the listener must not touch the
				// editor it gets in callbacks after this point.
				if (videoEditor != null)
					videoEditor.release();
				if (listener != null) {
					listener.onExportEnd(re);
				}
				videoObject.recycle();
			}
		}, videoConfig != null ? videoConfig.getAspectRatio() : 0.0f);
	}

	/**
	 * Uses the same callback flow as saveReversed, but calls the editor's fastReverseSave with no
	 * media config, and the M is not recycled here.
	 */
	private static void fastSaveReversed(Context mContext,
										 final M mediaObject2,
										 String savePath, final ExportListener listener) {
		final EnhanceVideoEditor videoEditor = new EnhanceVideoEditor(
				mContext);
		videoEditor.addDataSource(mediaObject2);
		videoEditor.fastReverseSave(savePath, new OnSaveListener() {
			private boolean cancelled = false;
			@Override
			public void onSaveStart(EnhanceVideoEditor editor) {
				if (listener != null)
					listener.onExportStart();
			}

			@Override
			public void onSaving(EnhanceVideoEditor editor, int progress,
					int max) {
				if(cancelled) return;
				if (listener != null) {
					if (!listener.onExporting(progress, max)) {
						cancelled = true;
						if (videoEditor != null) {
							videoEditor.cancelSave();
						}
					}
				}
			}

			@Override
			public void onSavePost(EnhanceVideoEditor editor, int re) {
				if (videoEditor != null)
					videoEditor.release();
				if (listener != null) {
					listener.onExportEnd(re);
				}
			}
		});
	}

	/**
	 * 快速合成
	 */
	public static void fastSave(Context mContext, String filePa, final ExportListener listener,
								MediaObject... _mediaObjects) {
		// The varargs are copied into a new ArrayList before being handed to the list overload.
		fastSave(mContext, new ArrayList<>(Arrays.asList(_mediaObjects)),filePa,listener);
	}

	/**
	 * 快速合成
	 */
	public static void fastSave(Context mContext, final ArrayList<MediaObject> arrayList, String filePa, final ExportListener listener) {
		final EnhanceVideoEditor videoEditor = new EnhanceVideoEditor(mContext);
		final ArrayList<VideoObject> videoObjects = new ArrayList<>();
		// A null or empty list ends at once with RESULT_EDITOR_NO_MEDIA and no start callback.
		if(arrayList == null || arrayList.size() == 0) {
			videoEditor.release();
			if (listener != null)
				listener.onExportEnd(VirtualVideo.RESULT_EDITOR_NO_MEDIA);
			return;
		}
		for (MediaObject _mediaObject : arrayList) {
			// Only video-type entries become sources and other kinds are skipped silently;
			// durations go from seconds to whole milliseconds, so 2.5 s becomes 2500.
			if (_mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
				final VideoObject videoObject = new VideoObject(_mediaObject.getMediaPath(), (int) (_mediaObject.getIntrinsicDuration() * 1000f),
						_mediaObject.getWidth(),
						_mediaObject.getHeight(),
						_mediaObject.isHasAudio());
				videoEditor.addDataSource(videoObject);
				// Kept so that every VideoObject built here can be recycled after the save ends.
				videoObjects.add(videoObject);
			}
		}
		// An empty output path throws NullPointerException after the sources have been added, with
		// no listener callback.
		if (!TextUtils.isEmpty(filePa)) {
			videoEditor.fastSave(filePa, new OnSaveListener() {
				private boolean cancelled;
				@Override
				public void onSaveStart(EnhanceVideoEditor editor) {
					if (listener != null)
						listener.onExportStart();
				}

				@Override
				public void onSaving(EnhanceVideoEditor editor, int progress,
								int max) {
					if(cancelled) return;
					if (listener != null) {
						if (!listener.onExporting(progress, max)) {
							cancelled = true;
							if (videoEditor != null) {
								videoEditor.cancelSave();
							}
						}
					}
				}

				@Override
				public void onSavePost(EnhanceVideoEditor editor, int re) {
					if (videoEditor != null)
						videoEditor.release();
					if (listener != null) {
						listener.onExportEnd(re);
					}
					// Recycling happens only after the editor is released and the result is
					// reported.
					for (VideoObject videoObject : videoObjects) {
						videoObject.recycle();
					}
				}
			});
		} else {
			videoEditor.release();
			throw new NullPointerException("The file name invalid while call fastSave..");
		}
	}

	/**
	 * 启用VideoObject的裁剪设定
	 */
	private static void applyTrimRange(VideoObject videoObject, MediaObject mediaObject) {
		// Trim bounds are seconds on MediaObject and milliseconds on VideoObject; the cast
		// truncates, so a trimStart of 1.2345 s becomes 1234 ms.
		videoObject.setTimeRange((int)(mediaObject.getTrimStart() * 1000),
				(int)(mediaObject.getTrimEnd() * 1000));
	}

	public interface CompressVideoListener {
		/**
		 * Reported through onCompressError when the source path gives no usable media object.
		 */
		int OPEN_VIDEO_FAILED = -1;


		void onProgress(int progress, int max);

		/**
		 * 压缩开始
		 */
		void onCompressStart();

		/**
		 * 压缩完成
		 */
		void onCompressComplete(String out);

		/**
		 * 压缩出错
		 */
		void onCompressError(int err_code);

	}

	/**
	 * 获取带视频背景音乐
	 *
	 */
	public static void getBackgroundMusicWithVideo(Context context, String audioPath, String outAudio,
			VideoConfig videoConfig,
			CompressVideoListener listener) {
		// Passing 0 for duration fails the duration > 0 test in the full overload, so the whole
		// audio file is saved.
		getBackgroundMusicWithVideo(context, audioPath,0,0,outAudio, videoConfig,listener);
	}
	/**
	 * 
	 *获取带视频背景音乐
	 * @param audioPath 音频PATH
	 * @param start	开始时间
	 * @param duration 时长
	 * @param outAudio 保存音频路径
	 * @param videoConfig 配置
	 * @param listener 回调
	 */
	public static void getBackgroundMusicWithVideo(Context context, String audioPath, float start,float duration, String outAudio,
			VideoConfig videoConfig,
			CompressVideoListener listener) {
		final EnhanceVideoEditor videoEditor = new EnhanceVideoEditor(
				context);
		com.rd.xpk.editor.modal.AudioConfig audioConfig = null;
		M mediaObject2 = EnhanceVideoEditor.createMediaObject(context, audioPath,
				true);
		// Only an AudioObject is accepted; anything else, null included, reports
		// OPEN_VIDEO_FAILED.
		if (mediaObject2 instanceof AudioObject) {
			videoEditor.addDataSource(mediaObject2);
			int ms = MiscUtils.s2ms(duration);
			// A range is set only when start is non-negative, duration is positive and its s2ms
			// value fits the intrinsic duration. The end is clamped: with s2ms giving 8000 for
			// start and 5000 for duration against an intrinsic 10000, the range is 8000 to 10000.
			if(0 <= start && duration > 0 && ms <= mediaObject2.getIntrinsicDuration()) {
				final int ms_start = MiscUtils.s2ms(start);
				mediaObject2.setTimeRange(ms_start,Math.min(ms_start + ms, mediaObject2.getIntrinsicDuration()));
			}
			// Without a VideoConfig a null audio config goes to save.
			if (videoConfig != null)
				audioConfig = videoConfig.getAudioConfiguration();
			videoEditor.save(outAudio, null, audioConfig, false, new OnSaveListener() {
				@Override
				public void onSaving(EnhanceVideoEditor editor,
						int progress, int max) {
					listener.onProgress(progress, max);
				}

				@Override
				public void onSaveStart(EnhanceVideoEditor editor) {
					listener.onCompressStart();
				}

				@Override
				public void onSavePost(EnhanceVideoEditor editor,
						int result) {
					if (videoEditor != null)
						videoEditor.release();
					// A negative result deletes the partial output file. Only -8 gets no
					// onCompressError here, unlike compressVideoWebp, which reports it.
					if (result >= 0) {
						listener.onCompressComplete(outAudio);
					} else {
						new File(outAudio).delete();// 删除
						if(result == EnhanceVideoEditor.RESULT_SAVE_CANCEL) {

						} else
							listener.onCompressError(result);
					}

				}
			});
		} else {
			videoEditor.release();
			listener.onCompressError(CompressVideoListener.OPEN_VIDEO_FAILED);
		}
	}

	/**
	 * Holds the editor of the running compressVideo job so that cancelCompress can stop it. A
	 * second compressVideo call overwrites it, so only the newest run stays cancellable, and
	 * onSavePost clears it.
	 */
	private static EnhanceVideoEditor currentEditor = null;


	/**
	 * Options read by compressVideo; the fields are public and can be changed after construction.
	 */
	public static class CompressConfig {
		/**
		 * Megabits per second: compressVideo multiplies by 1,000,000, so 4.0 becomes 4,000,000,
		 * and -1 leaves the encoder bitrate unset.
		 */
		public double bitRate = 4.0;
		public int frameRate = 25;

		public boolean enableWatermark = false;
		/**
		 * Image file for the overlay; when null, compressVideo copies the bundled watermark.png
		 * asset and uses that copy.
		 */
		public String watermarkPath;
		public boolean enableHWCode = true;

		public static final int WATERMARK_LEFT_BOTTOM = 0;
		public static final int WATERMARK_LEFT_TOP = 1;
		public static final int WATERMARK_RIGHT_BOTTOM = 2;
		public static final int WATERMARK_RIGHT_TOP = 3;

		/**
		 * Ignored when compressWatermarkRectF is set; a value outside the four constants leaves
		 * the overlay at the top-left corner.
		 */
		public int watermarkPosition = WATERMARK_LEFT_BOTTOM;
		//压缩视频,默认保持原分辨率
		/** 宽 */
		public int videoWidth = 0;
		/** 高 */
		public int videoHeight = 0;

		/**
		 * 水印参数
		 */
		public RectF compressWatermarkRectF = null;

		/**
		 * With this constructor frameRate keeps its default of 25.
		 */
		public CompressConfig(double bitRate,boolean enableWatermark, boolean enableHWCode,int watermarkPosition,
							  int width,int height,RectF rectF) {
			this.bitRate = bitRate;
			this.enableWatermark = enableWatermark;
			this.enableHWCode = enableHWCode;
			this.watermarkPosition = watermarkPosition;
			videoWidth = width;
			videoHeight = height;
			compressWatermarkRectF = rectF;
		}
		public CompressConfig(double bitRate,int frameRate,boolean enableWatermark, boolean enableHWCode,int watermarkPosition,
							  int width,int height,RectF rectF) {
			this(bitRate,enableWatermark,enableHWCode,watermarkPosition,width,height,rectF);
			this.frameRate = frameRate;
		}
	}

	/**
	 * 压缩视频
	 *
	 */
	public static void compressVideo(Context context, String srcPath, String out, CompressConfig compressConfig,
			final CompressVideoListener listener) {

		// Any earlier currentEditor reference is replaced here, before the source is even checked.
		final EnhanceVideoEditor editor = new EnhanceVideoEditor(
				context);
		currentEditor = editor;
		final M mediaObject2 = EnhanceVideoEditor.createMediaObject(srcPath);
		float aspectRatio = 0.0f;
		if (mediaObject2 != null) {
			currentEditor.addDataSource(mediaObject2);
			int newWidth = compressConfig.videoWidth;
			int newHeight = compressConfig.videoHeight;
			// An aspect ratio is derived only when both target sizes are set, so 1280x720 gives
			// about 1.778; otherwise 0 is passed on.
			if (newHeight != 0 && newWidth != 0)
				aspectRatio = ((float) newWidth) / newHeight;  //输出宽高比例

			//计算输出分辨率
			ArrayList<M> mediaObject2List = new ArrayList<M>();
			mediaObject2List.add(mediaObject2);
			Size outSize = new Size(0, 0);
			// Fills outSize, which sizes the overlay and stands in for any zero target dimension.
			EnhanceVideoEditor.getMediaObjectOutSize(mediaObject2List, aspectRatio, outSize);

			//水印
			if (compressConfig.enableWatermark) {
				//拷贝资源文件水印到指定目录下
				String waterMarkImagePath = compressConfig.watermarkPath != null ? compressConfig.watermarkPath
						: copyWatermarkAsset(context, "watermark.png");
				if (waterMarkImagePath != null) {
					ImageObject imageObject = (ImageObject) EnhanceVideoEditor.createMediaObject(waterMarkImagePath);
					if (imageObject != null) {
						int waterW = imageObject.getWidth();
						int waterH = imageObject.getHeight();

						int vw = outSize.width;
						int vh = outSize.height;
						//根据分辨率进行水印缩放
						Rect rect = new Rect();

						// The overlay scale is the smaller of width/1242 and height/2208. A
						// 540x1280 output gives min(0.4348, 0.5797) = 0.4348, so a 200-pixel-wide
						// image shrinks to 86 pixels.
						float ratio = vw / 1242f;  //水印等比缩放,1242为水印基准分辨率
						float ratho1 = vh / 2208.0f;
						ratio = ratio < ratho1 ? ratio : ratho1;
						waterW = (int) (waterW * ratio);
						waterH = (int) (waterH * ratio);

						int offsetX = 0;
						int offsetY = 0;
						// With a RectF, right and bottom scale the already scaled size, and left
						// and top place the overlay as a fraction of the leftover space. For vw
						// 720, waterW 100 and left 0.5, offsetX is (720 - 100) * 0.5 = 310.
						if (compressConfig.compressWatermarkRectF != null) {
							//手动指定区间
							waterW *= compressConfig.compressWatermarkRectF.right;
							waterH *= compressConfig.compressWatermarkRectF.bottom;
							offsetX = (int)((vw - waterW) * compressConfig.compressWatermarkRectF.left);
							offsetY = (int)((vh - waterH) * compressConfig.compressWatermarkRectF.top);
						} else if (compressConfig.watermarkPosition == CompressConfig.WATERMARK_LEFT_BOTTOM) {
							offsetX = 0;
							offsetY = vh - waterH;
						} else if (compressConfig.watermarkPosition == CompressConfig.WATERMARK_LEFT_TOP) {
							offsetX = 0;
							offsetY = 0;
						} else if (compressConfig.watermarkPosition == CompressConfig.WATERMARK_RIGHT_TOP) {
							offsetX = vw - waterW;
							offsetY = 0;
						} else if (compressConfig.watermarkPosition == CompressConfig.WATERMARK_RIGHT_BOTTOM) {
							offsetX = vw - waterW;
							offsetY = vh - waterH;
						}
						// The same rectangle serves as both arguments of setShowRectangle, so the
						// overlay neither moves nor resizes.
						rect.set(offsetX, offsetY, offsetX + waterW, offsetY + waterH);

						SEO seo = new SEO(waterMarkImagePath, waterW, waterH);
						seo.setShowRectangle(rect, rect, waterW, waterH);
						seo.setAnimationType(VisualM.AnimationType.STATIC);
						//设置起始时间
						seo.setTimelineRange(-mediaObject2.getDuration(), 0);
						seo.setLayoutMode(0);
						currentEditor.addDataSource(seo);
						// The ImageObject is used only to read the image size, so it is recycled
						// once the SEO is built from the path.
						imageObject.recycle();
					}

				}
			}

			MediaConfig mediaConfig = new MediaConfig();
			if (compressConfig.bitRate != -1) {
				mediaConfig.setVideoEncodingBitRate((int) (compressConfig.bitRate * 1000 * 1000));
			}

			mediaConfig.setVideoFrameRate(compressConfig.frameRate);

			//参数配置
			mediaConfig.enableHWEncoder(compressConfig.enableHWCode);
			// Hardware decoding is off on API 29 and above and on below it, whatever the config
			// says.
			if(Build.VERSION.SDK_INT >= 29)
				mediaConfig.enableHWDecoder(false); //Android 10及以上强制使用软解码
			else
				mediaConfig.enableHWDecoder(true);

			//视频分辨率
			mediaConfig.setVideoSize(compressConfig.videoWidth == 0 ? outSize.width : compressConfig.videoWidth,
					compressConfig.videoHeight == 0 ? outSize.height : compressConfig.videoHeight);
			currentEditor.save(out, mediaConfig, null, new OnSaveListener() {
				@Override
				public void onSaveStart(EnhanceVideoEditor videoEditor) {
					listener.onCompressStart();
				}

				@Override
				public void onSaving(EnhanceVideoEditor videoEditor, int progress, int max) {
					listener.onProgress(progress, max);
				}

				@Override
				public void onSavePost(EnhanceVideoEditor videoEditor, int result) {
					// Clearing the field makes a later cancelCompress do nothing.
					if (currentEditor == editor){
						currentEditor = null;
					}
					editor.release();
					if (result >= 0) {
						listener.onCompressComplete(out);
					} else {
						new File(out).delete();// 删除
						// -8 removes the output without an error callback; every other negative
						// code is passed to onCompressError as it is.
						if (result != EnhanceVideoEditor.RESULT_SAVE_CANCEL) {
							switch (result){
								case EnhanceVideoEditor.RESULT_CORE_ERROR_ENCODE_VIDEO:
									if(compressConfig.enableHWCode)
										listener.onCompressError(result);
									else
										listener.onCompressError(result);
									break;
								default:
									listener.onCompressError(result);
									break;
							}
						}
					}
				}
			},aspectRatio);
		} else {
			editor.release();
			currentEditor = null;
			listener.onCompressError(CompressVideoListener.OPEN_VIDEO_FAILED);
		}
	}
	/**
	 * Reaches only the editor of compressVideo; the reverse, fast-save, audio and webp jobs are
	 * not cancelled through this.
	 */
	public static void cancelCompress() {
		if(currentEditor != null)
			currentEditor.cancelSave();
	}
	/**
	 * Copies the named asset to storage when the file is missing or its length differs from the
	 * asset's. Returns the path only if the file exists afterwards, and null on IOException, which
	 * makes compressVideo skip the overlay.
	 */
	private static String copyWatermarkAsset(Context context, String name) {
		Resources resources = context.getResources();
		String filePath = StoragePaths.getAssetPath("", name);
		try {
			File file = new File(filePath);
			if (file.exists()) {
				if (CoreUtils.getAssetResourceLen(resources.getAssets(), name) != file.length()) {
					CoreUtils.assetRes2File(resources.getAssets(), name, file.getAbsolutePath());
				}
			} else {
				CoreUtils.assetRes2File(resources.getAssets(), name, file.getAbsolutePath());
			}
			if (file.exists()) {
				return filePath;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 压缩webp视频
	 *
	 */
	public static void compressVideoWebp(Context context, String srcPath, String out, VideoConfig videoConfig,
			float startTime,float trimDur,
			final CompressVideoListener listener) {

		final EnhanceVideoEditor videoEditor = new EnhanceVideoEditor(
				context);
		final M mediaObject2 = EnhanceVideoEditor.createMediaObject(srcPath);
		// Both values are seconds truncated to milliseconds before setTimeRange. A missing source
		// skips this and reports OPEN_VIDEO_FAILED below.
		if (mediaObject2 != null)
			mediaObject2.setTimeRange((int)(startTime * 1000),(int)((startTime + trimDur) * 1000));
		float aspectRatio = 0.0f;
		if (mediaObject2 != null) {
			videoEditor.addDataSource(mediaObject2);
			// videoConfig is read here without a null check, so a VideoConfig is required.
			int newWidth = videoConfig.getVideoWidth();
			int newHeight = videoConfig.getVideoHeight();
			if (newHeight != 0 && newWidth != 0)
				aspectRatio = ((float) newWidth) / newHeight;  //输出宽高比例

			//计算输出分辨率
			ArrayList<M> mediaObject2List = new ArrayList<M>();
			mediaObject2List.add(mediaObject2);
			Size outSize = new Size(0, 0);
			EnhanceVideoEditor.getMediaObjectOutSize(mediaObject2List, aspectRatio, outSize);
			MediaConfig mediaConfig = new MediaConfig();
			mediaConfig.setVideoSize(videoConfig.getVideoWidth(), videoConfig.getVideoHeight());
			if (videoConfig.getVideoEncodingBitRate() != -1) {
				mediaConfig.setVideoEncodingBitRate(videoConfig.getVideoEncodingBitRate());
			}
			// Both hardware paths are forced off, whatever videoConfig.isEnableHWEncoder returns.
			mediaConfig.enableHWEncoder(false);//禁用硬编
			mediaConfig.enableHWDecoder(false);//禁用硬解
			//视频分辨率
			mediaConfig.setVideoSize(videoConfig.getVideoWidth() == 0 ? outSize.width : videoConfig.getVideoWidth(),
					videoConfig.getVideoHeight() == 0 ? outSize.height : videoConfig.getVideoHeight());
			videoEditor.save(out, mediaConfig, null, new OnSaveListener() {
				// Stall window in milliseconds: if progress has not risen for more than 8000 ms,
				// the save is cancelled.
				private final int acknowledge = 8000;
				private long lastProgressTime = 0;
				int lastProgress = 0;

				@Override
				public void onSaveStart(EnhanceVideoEditor editor) {
					this.lastProgress = 0;
					lastProgressTime = System.currentTimeMillis();
					listener.onCompressStart();
				}

				@Override
				public void onSaving(EnhanceVideoEditor editor, int progress, int max) {
					// 进度超过8秒未变化时取消保存
					if (progress == lastProgress && System.currentTimeMillis() - lastProgressTime > acknowledge) {
						android.util.Log.e("EnhanceVideoEditor", "onSaving: "+ progress + "/" + max);
						videoEditor.cancelSave();
					} else {
						if (progress > lastProgress) {
							lastProgress = progress;
							lastProgressTime = System.currentTimeMillis();
						}
						listener.onProgress(progress, max);
					}
				}

				@Override
				public void onSavePost(EnhanceVideoEditor editor, int result) {
					if (videoEditor != null)
						videoEditor.release();
					if (result >= 0) {
						listener.onCompressComplete(out);
					} else {
						// Unlike compressVideo, every negative result, -8 included, reaches
						// onCompressError after the output is removed with FileUtils.deleteAll.
						FileUtils.deleteAll(out);
						if (result != EnhanceVideoEditor.RESULT_SAVE_CANCEL) {
							switch (result){
								case EnhanceVideoEditor.RESULT_CORE_ERROR_ENCODE_VIDEO:
									if(videoConfig.isEnableHWEncoder())
										listener.onCompressError(result);
									else
										listener.onCompressError(result);
									break;
								default:
									listener.onCompressError(result);
									break;
							}
						} else {
							listener.onCompressError(result);
						}
					}
				}
			},aspectRatio);
		} else {
			videoEditor.release();
			listener.onCompressError(CompressVideoListener.OPEN_VIDEO_FAILED);
		}
	}
}

/*
 * Describes one effect layer of a theme and turns it into an editor object, choosing the kind by
 * filter and filterType. Numbered PNG frame sequences become an SEO with one path per frame.
 * Screen or chroma blends of a video or a single image, and acv files, become a BlendVisualM; the
 * padded variant also builds mask blends from a video. Both conversion methods read the owning
 * ThemeContent's start time and tail duration, and they return null when the needed file is
 * missing or unreadable. toMediaObject expects frames named imageName plus a plain index, while
 * toPaddedMediaObject expects that index padded to five digits; ThemeContent chooses between them.
 * getBuiltinType serves ThemeTrack, which reads the built-in effects that ThemeContent skips.
 */
package com.rd.vecore.models.theme;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.BlendVisualM;
import com.rd.xpk.editor.modal.MediaConfig;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.SEO;

import java.io.File;
import java.util.Locale;

class ThemeEffect {
    private int beginTime;
    private int duration;
    private boolean repeat;
    /**
     * Both repeat indexes stay -1 unless set, and a negative start index means no partial repeat
     * is applied.
     */
    private int repeatStartIndex = -1;
    private int repeatEndIndex = -1;
    private int imageCount;
    private String imageName;
    private String filterType;
    private String filter;
    private String path;
    private String maskPath;
    /**
     * Key colour handed to chroma blends; green unless setChromaColor changes it.
     */
    private int chromaColor = Color.GREEN;
    /**
     * Applied only to the video-based blends, through enableForceSW.
     */
    private boolean forceSW;

    public void setChromaColor(int chromaColor) {
        this.chromaColor = chromaColor;
    }

    /**
     * Returns 1 only for a buildin effect whose filter is gray (case ignored) and 0 for everything
     * else; ThemeTrack passes this value to its animations as the filter type.
     */
    public int getBuiltinType() {
        if ("buildin".equalsIgnoreCase(filterType)) {
            if ("gray".equalsIgnoreCase(filter)) {
                return 1;
            }
        }
        return 0;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setRepeatStartIndex(int repeatStartIndex) {
        this.repeatStartIndex = repeatStartIndex;
    }

    public void setRepeatEndIndex(int repeatEndIndex) {
        this.repeatEndIndex = repeatEndIndex;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getFilterType() {
        return filterType;
    }

    /**
     * @param type image, video or buildin
     */
    public void setFilterType(String type) {
        this.filterType = type;
    }

    @Override
    public String toString() {
        return "ThemeEffectInfo [filter=" + filter + ", path=" + path
                + ", begintime=" + beginTime + ", duration=" + duration
                + ", repeat=" + repeat + ", images=" + imageCount
                + ", imageName=" + imageName + ", filterType=" + filterType
                + "]";
    }

    public M toMediaObject(ThemeContent info) {
        // Frame-sequence branch. It is taken for filter png whatever the type, or for image type
        // with any filter other than screen or chroma. A null filter counts too, because the
        // constant-first equalsIgnoreCase calls return false on null.
        if ("png".equalsIgnoreCase(getFilter())
                || ("image".equalsIgnoreCase(filterType)
                && !"screen".equalsIgnoreCase(getFilter())
                && !"chroma".equalsIgnoreCase(getFilter()))) {
            // Frame 0 is probed first, e.g. imageName fx gives fx0.png; if it is absent or
            // imageCount is not positive, no object is built.
            File file = new File(path, String.format(Locale.getDefault(), "%s%d.png", imageName, 0));
            if (file.exists() && imageCount > 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Only the bounds are decoded, which gives the frame size without loading pixels;
                // a file that cannot be decoded leaves non-positive sizes and falls through to
                // null.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    // A zero duration becomes 100 per frame, e.g. 25 frames give 2500, and it is
                    // written back to the field so later calls see the filled value.
                    if (duration == 0)
                        duration = imageCount * 100;
                    // Integer division spaces the frames evenly: a duration of 1000 over 3 frames
                    // gives 333, so the frames start at 0, 333 and 666.
                    long timelinePerImage = duration / imageCount;
                    SEO obj = new SEO(opts.outWidth, opts.outHeight);
                    // The sequence cannot start before the theme's start time, e.g. a start time
                    // of 500 and a beginTime of 0 give begin 500.
                    final int begin = Math.max(info.getStartTime(), beginTime);

                    obj.setTimelineRange(begin, duration
                            + begin);
                    for (int i = 0; i < imageCount; i++) {
                        obj.addMediaFilePath(i * timelinePerImage,
                                new File(path, String.format(Locale.getDefault(), "%s%d.png", imageName, i)).getAbsolutePath());
                    }
                    obj.setIntrinsicDuration(duration);
                    // Repeating sequences restart from frame 0; otherwise a non-negative
                    // repeatStartIndex, with an optional end index, sets a partial loop. In both
                    // cases the fixed end set above is replaced by the theme's negated tail
                    // duration.
                    if (repeat) {
                        obj.setTimelineRange(begin, -info.getTailDuration());
                        obj.setRepeatStartIndex(0);
                    } else if (repeatStartIndex >= 0) {
                        obj.setRepeatStartIndex(repeatStartIndex);
                        obj.setTimelineRange(begin, -info.getTailDuration());
                        if (repeatEndIndex >= 0) {
                            obj.setRepeatEndIndex(repeatEndIndex);
                        }
                    }
                    return obj;
                }
            }
        } else if ("screen".equalsIgnoreCase(getFilter())
                || "chroma".equalsIgnoreCase(getFilter())) {
            // Video source: getMediaInfo fills config with the video size and returns its
            // duration, and a non-positive result yields no object.
            if ("video".equalsIgnoreCase(filterType)) {
                MediaConfig config = new MediaConfig();
                int videoDuration = EnhanceVideoEditor.getMediaInfo(path,
                        config, null);
                if (videoDuration > 0) {
                    BlendVisualM obj;
                    if ("chroma".equalsIgnoreCase(getFilter())) {
                        obj = new BlendVisualM(path, videoDuration,
                                config.getVideoWidth(), config.getVideoHeight(),
                                8 /* chroma */);
                        obj.setChromaColor(chromaColor);
                    } else {
                        obj = new BlendVisualM(path, videoDuration,
                                config.getVideoWidth(), config.getVideoHeight());
                    }
                    obj.enableForceSW(forceSW);
                    // The intrinsic duration is the longer of the configured and real durations,
                    // e.g. configured 3000 and video 2000 give 3000.
                    obj.setIntrinsicDuration(Math.max(duration,videoDuration));
                    // Unlike frame sequences, this uses beginTime as is, without clamping to the
                    // theme start time. The end is beginTime plus duration, or the negated tail
                    // duration when repeat is set.
                    obj.setTimelineRange(beginTime, repeat ?-info.getTailDuration() : (beginTime + duration));
                    return obj;
                }
            } else if ("image".equalsIgnoreCase(filterType)) {
                File file = new File(path, String.format(Locale.getDefault(), "%s%d.png", imageName, 0));
                // A single still image is required: imageCount must be exactly 1, and frame 0 must
                // exist with readable bounds.
                if (file.exists() && imageCount == 1) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    if (opts.outWidth > 0 && opts.outHeight > 0) {
                        String filename = new File(path, String.format(Locale.getDefault(), "%s%d.png", imageName,0)).getAbsolutePath();
                        BlendVisualM obj;
                        if ("chroma".equalsIgnoreCase(getFilter())) {
                            // Duration is raised to at least 1, so a zero configured duration
                            // still gives a non-empty source length.
                            obj = new BlendVisualM(filename, Math.max(duration, 1),
                                    opts.outWidth,
                                    opts.outHeight, 8 /* chroma */);
                            obj.setChromaColor(chromaColor);
                        } else
                            obj = new BlendVisualM(filename, Math.max(duration, 1),
                                    opts.outWidth,
                                    opts.outHeight);
                        obj.setTimelineRange(beginTime, repeat ?-info.getTailDuration() :  (beginTime + duration));
                        return obj;

                    }
                }
            }
        } else if ("acv".equalsIgnoreCase(getFilter()) && getDuration() > 0) {
            // acv effects need a positive duration and pass 0 for width and height, so no file is
            // inspected here.
            BlendVisualM obj = new BlendVisualM(path, getDuration(), 0, 0,
                    65536 /* acv */, null);
            obj.setTimelineRange(beginTime, beginTime + getDuration());
            return obj;
        }
        // Reached when no branch matches or a branch's file check fails.
        return null;
    }

    /**
     * 帧文件名序号补零至5位 (%05d)
     */
    public M toPaddedMediaObject(ThemeContent info) {
        // Uses the same branches as toMediaObject, but frame names carry a five-digit index, e.g.
        // imageName fx and frame 7 give fx00007.png instead of fx7.png; this method also adds the
        // mask branch.
        if ("png".equalsIgnoreCase(getFilter())
                || ("image".equalsIgnoreCase(filterType)
                && !"screen".equalsIgnoreCase(getFilter())
                && !"chroma".equalsIgnoreCase(getFilter()))) {
            File file = new File(path, String.format(Locale.getDefault(), "%s%05d.png", imageName, 0));
            if (file.exists() && imageCount > 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    if (duration == 0)
                        duration = imageCount * 100;
                    long timelinePerImage = duration / imageCount;
                    SEO obj = new SEO(opts.outWidth, opts.outHeight);
                    final int begin = Math.max(info.getStartTime(), beginTime);

                    obj.setTimelineRange(begin, duration
                            + begin);
                    for (int i = 0; i < imageCount; i++) {
                        obj.addMediaFilePath(i * timelinePerImage,
                                new File(path, String.format(Locale.getDefault(), "%s%05d.png", imageName, i)).getAbsolutePath());
                    }
                    obj.setIntrinsicDuration(duration);
                    if (repeat) {
                        obj.setTimelineRange(begin, -info.getTailDuration());
                        obj.setRepeatStartIndex(0);
                    } else if (repeatStartIndex >= 0) {
                        obj.setRepeatStartIndex(repeatStartIndex);
                        obj.setTimelineRange(begin, -info.getTailDuration());
                        if (repeatEndIndex >= 0) {
                            obj.setRepeatEndIndex(repeatEndIndex);
                        }
                    }
                    return obj;
                }
            }
        } else if ("screen".equalsIgnoreCase(getFilter())
                || "chroma".equalsIgnoreCase(getFilter())) {
            if ("video".equalsIgnoreCase(filterType)) {
                MediaConfig config = new MediaConfig();
                int videoDuration = EnhanceVideoEditor.getMediaInfo(path,
                        config, null);
                if (videoDuration > 0) {
                    BlendVisualM obj;
                    if ("chroma".equalsIgnoreCase(getFilter())) {
                        obj = new BlendVisualM(path, videoDuration,
                                config.getVideoWidth(), config.getVideoHeight(),
                                8 /* chroma */);
                        obj.setChromaColor(chromaColor);
                    } else {
                        obj = new BlendVisualM(path, videoDuration,
                                config.getVideoWidth(), config.getVideoHeight());
                    }
                    obj.enableForceSW(forceSW);
                    obj.setIntrinsicDuration(Math.max(duration,videoDuration));
                    obj.setTimelineRange(beginTime, repeat ?-info.getTailDuration() : (beginTime + duration));
                    return obj;
                }
            } else if ("image".equalsIgnoreCase(filterType)) {
                File file = new File(path, String.format(Locale.getDefault(), "%s%05d.png", imageName, 0));
                if (file.exists() && imageCount == 1) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    if (opts.outWidth > 0 && opts.outHeight > 0) {
                        String filename = new File(path, String.format(Locale.getDefault(), "%s%05d.png", imageName,0)).getAbsolutePath();
                        BlendVisualM obj;
                        if ("chroma".equalsIgnoreCase(getFilter())) {
                            obj = new BlendVisualM(filename, Math.max(duration, 1),
                                    opts.outWidth,
                                    opts.outHeight, 8 /* chroma */);
                            obj.setChromaColor(chromaColor);
                        } else
                            obj = new BlendVisualM(filename, Math.max(duration, 1),
                                    opts.outWidth,
                                    opts.outHeight);
                        obj.setTimelineRange(beginTime, repeat ?-info.getTailDuration() :  (beginTime + duration));
                        return obj;

                    }
                }
            }
        } else if ("acv".equalsIgnoreCase(getFilter())) {
            if (getDuration() > 0) {
                BlendVisualM obj = new BlendVisualM(path, getDuration(), 0, 0,
                        65536 /* acv */, null);
                obj.setTimelineRange(beginTime, beginTime + getDuration());
                return obj;
            }
        } else if ("mask".equalsIgnoreCase(getFilter())) {
            MediaConfig config = new MediaConfig();
            int videoDuration = EnhanceVideoEditor.getMediaInfo(path,
                    config, null);
            if (videoDuration > 0) {
                // The mask blend reads its size and duration from the video at path and also
                // receives maskPath; its timing follows the other video blends.
                BlendVisualM obj = new BlendVisualM(path, videoDuration,
                        config.getVideoWidth(), config.getVideoHeight(),
                        4 /* mask */, maskPath);
                obj.enableForceSW(forceSW);
                obj.setIntrinsicDuration(Math.max(duration,videoDuration));
                obj.setTimelineRange(beginTime, repeat ?-info.getTailDuration() : (beginTime + duration));
                return obj;
            }
        }

        // Null when nothing matches, including an acv effect without a positive duration or a mask
        // video whose duration cannot be read.
        return null;
    }

    public void setForceSW(boolean forceSW) {
        this.forceSW = forceSW;
    }
}

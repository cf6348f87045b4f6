/*
 * Describes a scene background that is either a solid color or a MediaObject, and turns it into an
 * ImageObject or VideoObject for a time slot. A color of -1 means no color, so createObject builds
 * from the media; any other color produces a plain colored image. A video whose audio is present
 * and not muted is also appended to the caller's audio list. copy and the Parcelable methods carry
 * color, media, layout mode and scale.
 */
package com.rd.vecore.models.internal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.PermutationMode;
import com.rd.vecore.utils.MiscUtils;
import com.rd.vecore.utils.convert.MediaObjectBuilder;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.util.List;

public class ExtScene implements Parcelable {
    /**
     * -1 selects the media object; setMediaObject resets it to -1 so the media is used.
     */
    private int color = -1;
    private MediaObject mediaObject;
    private int layoutMode = 0;
    private float scale;
    private ImageObject lastObject;


    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }


    public ExtScene() {
        this.color = -1;
        this.mediaObject = null;
        this.layoutMode = 0;
        this.scale = 0;
        this.lastObject = null;
    }

    /**
     * Field order must match writeToParcel: color, mediaObject, layoutMode, scale.
     */
    protected ExtScene(Parcel in) {
        color = in.readInt();
        mediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        layoutMode = in.readInt();
        scale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        dest.writeParcelable(mediaObject, flags);
        dest.writeInt(layoutMode);
        dest.writeFloat(scale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtScene> CREATOR = new Creator<ExtScene>() {
        @Override
        public ExtScene createFromParcel(Parcel in) {
            return new ExtScene(in);
        }

        @Override
        public ExtScene[] newArray(int size) {
            return new ExtScene[size];
        }
    };

    /**
     * The media object is cloned rather than shared with the copy.
     */
    public ExtScene copy() {
        ExtScene scene = new ExtScene();
        scene.color = this.color;
        scene.layoutMode = this.layoutMode;
        scene.scale = this.scale;
        if (null != this.mediaObject) {
            scene.mediaObject = this.mediaObject.clone();
        }
        return scene;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMediaObject(MediaObject mediaObject) {
        this.color = -1;
        this.mediaObject = mediaObject;
    }

    /**
     * start and duration are in milliseconds and are converted to seconds with ms2s before
     * reaching the MediaObject. Returns null only when no color is set and no media exists.
     * lastObject is cleared first, so a null return leaves it null.
     */
    public ImageObject createObject(boolean hasTimeRange, int start, int duration, Rect showRect, PermutationMode permutation, List<VideoObject> audioObjectList, AudioMixConfig config) {
        lastObject = null;
        ImageObject object = null;
        if (-1 == color) {
            if (null == mediaObject) {
                return null;
            }
            // The media is set to the full normalized rect, 0 to 1 on each axis, in the expanding
            // keep-aspect-ratio mode.
            mediaObject.setShowRectF(new RectF(0f, 0f, 1f, 1f));
            mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                mediaObject.setMixFactor(100);

                // d is the clip's own length in milliseconds. If it is shorter than the slot, for
                // example a 3000 ms clip in a 5000 ms slot, repeat is turned on and the media's
                // timeline range is set from start to start plus duration, in seconds.
                int d = MiscUtils.s2ms(mediaObject.getIntrinsicDuration());
                object = new VideoObject(mediaObject.getMediaPath(), d, mediaObject.getWidthInternal(), mediaObject.getHeightInternal(), mediaObject.isHasAudio());
                if (d < duration) {//开启视频循环
                    mediaObject.enableRepeat(true);
                    object.enableRepeat(true);
                    mediaObject.setTimelineRange(MiscUtils.ms2s(start),
                            MiscUtils.ms2s(start + duration));
                }
            } else {
                // An image takes the slot's length as its own duration, converted to seconds and
                // back so d matches the stored value.
                mediaObject.setIntrinsicDuration(MiscUtils.ms2s(duration));
                int d = MiscUtils.s2ms(mediaObject.getIntrinsicDuration());
                object = new ImageObject(mediaObject.getMediaPath(), d, mediaObject.getWidthInternal(), mediaObject.getHeightInternal());
            }
            MediaObjectBuilder.applyMediaObject(null, object, mediaObject, hasTimeRange, showRect,
                    permutation == PermutationMode.COMBINATION_MODE);
            object.setAnimationType(VisualM.AnimationType.STATIC);
            object.setBackgroundVisiable(mediaObject.isBackgroundVisiable());
            object.setSpeed(mediaObject.getSpeed());
            if (object instanceof VideoObject && mediaObject.isHasAudio()) {
                VideoObject videoObject = (VideoObject) object;
                videoObject.setMixFactor(mediaObject.getMixFactor());
                videoObject.enableForceSW(mediaObject.isForceSWDecoder());// 强制软件解码
                videoObject.setAudioMute(mediaObject.isAudioMute());// 静音
                if (!mediaObject.isAudioMute()) {
                    videoObject.setAudioType(mediaObject.isIndependentMixFactor() ? 2 : 0);
                    MediaObjectBuilder.applyAudioFilter(videoObject, mediaObject, config);
                    // Only videos with audio that is not muted reach this line, and only then must
                    // audioObjectList be non-null.
                    audioObjectList.add(videoObject);
                }
            }
        } else {
            // For a color, the show rectangle is passed as both arguments and none of the media
            // settings apply.
            object = new ImageObject(duration).setMediaSourceColor(color);
            object.setShowRectangle(showRect, showRect);
        }
        object.setLayoutMode(VisualM.MEDIA_LAYOUT_MODE_NONE);

        object.setTimelineRange(start, start + duration);
        lastObject = object;
        return object;
    }
}

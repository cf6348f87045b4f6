package com.rd.xpk.editor.modal;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频素材对象。
 */
public class VideoObject extends ImageObject {
    public static final Parcelable.Creator<VideoObject> CREATOR = new Parcelable.Creator<VideoObject>() {
        public VideoObject createFromParcel(Parcel in) {
            VideoObject videoObject = new VideoObject();
            videoObject.readFromParcel(in);
            return videoObject;
        }

        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };
    private boolean hasAudio;
    private boolean audioMute;

    protected VideoObject() {
    }

    /**
     * 创建视频素材。
     *
     * @param mediaFilePath 视频文件
     * @param duration      单位毫秒
     */
    public VideoObject(String mediaFilePath, int duration, int width, int height, boolean hasAudio) {
        super(mediaFilePath, duration, width, height);
        this.hasAudio = hasAudio;
    }

    public VideoObject(VideoObject src) {
        super(src);
        this.hasAudio = src.hasAudio;
        this.audioMute = src.audioMute;
    }

    /**
     * 设置混音因子。
     */
    public void setMixFactor(int factor) {
        native_setData(MO_INDEX_MIX_FACTOR, factor);
    }

    /**
     * 设置音频类型，同{@link AudioObject#setAudioType(int)}
     */
    public boolean setAudioType(int audioType) {
        if (audioType < AudioObject.AUDIO_TYPE_MAIN || audioType > AudioObject.AUDIO_TYPE_DUBBING)
            return false;
        native_setData(MO_INDEX_ANGLE_OR_AUDIO_TYPE, audioType);
        return true;
    }

    public void setAudioFilterType(int type) {
        setAudioFilterType(type, null);
    }

    public void setAudioFilterType(int type, AudioObject.AudioEffectParams params) {
        AudioObject.writeEffectParams(this, params);
        native_setData(MO_INDEX_FILTER_TYPE, (long) type);
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setAudioMute(boolean mute) {
        this.audioMute = mute;
        if (mute) {
            appendFlag(64L);
        } else {
            removeFlag(64L);
        }
    }

    /**
     * 强制软解
     */
    public void enableForceSW(boolean forceSW) {
        if (forceSW) {
            appendFlag(128L);
        } else {
            removeFlag(128L);
        }
    }

    /**
     * 预先加载解码器
     */
    public void enablePreloading(boolean preloading) {
        if (preloading) {
            appendFlag(256L);
        } else {
            removeFlag(256L);
        }
    }

    @Override
    public M clone() {
        return new VideoObject(this);
    }

    @Override
    protected int getMediaObjectType() {
        setId(this.hashCode());
        return MO_TYPE_VIDEO;
    }

    /**
     * 某时刻（毫秒）的裁剪区域
     */
    public static class ClipPoint implements Parcelable {
        public RectF rectClip;
        public int clipTime;

        public ClipPoint(RectF rectClip, int clipTime) {
            this.rectClip = rectClip;
            this.clipTime = clipTime;
        }

        protected ClipPoint(Parcel in) {
            rectClip = in.readParcelable(RectF.class.getClassLoader());
            clipTime = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(rectClip, flags);
            dest.writeInt(clipTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ClipPoint> CREATOR = new Creator<ClipPoint>() {
            @Override
            public ClipPoint createFromParcel(Parcel in) {
                return new ClipPoint(in);
            }

            @Override
            public ClipPoint[] newArray(int size) {
                return new ClipPoint[size];
            }
        };
    }
}

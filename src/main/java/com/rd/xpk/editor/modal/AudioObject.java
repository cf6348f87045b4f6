/*
 * Models an audio clip whose settings are kept in native storage, written through native_setData
 * and read through native_getInteger or native_getLong under integer keys. The public constructor
 * fills in path, duration, a mix factor of 75 and the dubbing type. Speed is kept as an integer in
 * hundredths, and getDuration divides the base duration by it. Effect settings go from
 * AudioEffectParams.writeTo into a MarshalBuffer in a fixed order and are stored under key 202.
 * Cadence times make a Parcel round trip through key 4096. Parceling, cloning and fade settings
 * are handed to the superclass.
 */
package com.rd.xpk.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.utils.MarshalBuffer;

/**
 * 音频对象。
 */
public class AudioObject extends M {

    /**
     * Builds an empty instance through the private constructor and then fills it from the parcel.
     * What readFromParcel reads must therefore match what writeToParcel writes, and here both only
     * delegate to the superclass.
     */
    public static final Parcelable.Creator<AudioObject> CREATOR = new Parcelable.Creator<AudioObject>() {
        @Override
        public AudioObject createFromParcel(Parcel in) {
            AudioObject p = new AudioObject();
            p.readFromParcel(in);
            return p;
        }

        @Override
        public AudioObject[] newArray(int size) {
            return new AudioObject[size];
        }
    };
    /**
     * 主声音轨。
     */
    public static final int AUDIO_TYPE_MAIN = 0;
    /**
     * 背景乐
     */
    public static final int AUDIO_TYPE_BACKGROUND = 1;
    /**
     * 配音。
     */
    public static final int AUDIO_TYPE_DUBBING = 2;


    /**
     * Used only by CREATOR. It sets no defaults, because readFromParcel supplies all state
     * afterwards.
     */
    private AudioObject() {
    }

    /**
     * 构造一个音频对象
     *
     * @param path       音频路径。
     * @param durationMs 原始毫秒
     */
    public AudioObject(String path, int durationMs) {
        setIntrinsicDuration(durationMs);
        setMediaFilePath(path);
        // The defaults are a mix factor of 75 and the dubbing type, which always passes the 0 to 2
        // check in setAudioType.
        setMixFactor(75);
        setAudioType(AUDIO_TYPE_DUBBING);
    }

    /**
     * 克隆对象。
     */
    public AudioObject(AudioObject o) {
        super(o);
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep the AudioObject type.
     */
    @Override
    public AudioObject setFadeInOut(int fadeInDurationMs,
                                    int fadeOutDurationMs) {
        super.setFadeInOut(fadeInDurationMs, fadeOutDurationMs);
        return this;
    }

    @Override
    public void setMediaFilePath(String path) {

        super.setMediaFilePath(path);
    }

    /**
     * 设置混音权重<br>
     * 权重与视频原声混音
     *
     * @param factor 默认75;
     */
    public void setMixFactor(int factor) {
        // The value is stored under key 18 with no range check. getMixFactor reads the same key,
        // and toString prints it.
        native_setData(18, factor);
    }


    /**
     * 获取混音因子。
     */
    public int getMixFactor() {
        return native_getInteger(18);
    }


    /**
     * 设置音频类型。
     *
     * @param audioType {@link #AUDIO_TYPE_MAIN},{@link #AUDIO_TYPE_BACKGROUND},{@link #AUDIO_TYPE_DUBBING}
     * @return false参数错误，需要指定[0-2]
     */
    public boolean setAudioType(int audioType) {
        // Only the three type constants, 0 to 2, are accepted. For example, 3 returns false and
        // leaves the stored type unchanged.
        if (audioType < AUDIO_TYPE_MAIN || audioType > AUDIO_TYPE_DUBBING)
            return false;
        native_setData(20, audioType);
        return true;
    }

    /**
     * 获取音频类型。
     *
     * @return {@link #AUDIO_TYPE_MAIN},{@link #AUDIO_TYPE_BACKGROUND},{@link #AUDIO_TYPE_DUBBING}
     */
    public int getAudioType() {
        // The value is written as an int under key 20 but read back through native_getLong and
        // narrowed to int.
        return (int) native_getLong(20);
    }

    protected void readFromParcel(Parcel p) {
        super.readFromParcel(p);
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
    }

    @Override
    public M clone() {
        return new AudioObject(this);
    }

    @Override
    protected int getMediaObjectType() {
        // Besides returning the type code 1, each call resets the id to this object's hashCode.
        setId(this.hashCode());

        return 1;
    }

    @Override
    public String toString() {
        // Calls getMixFactor, so every call to toString also reads from native storage.
        return String.format("%s,factor(%d)", super.toString(), getMixFactor());
    }

    /**
     * @see #getSpeed()
     */
    public boolean setSpeed(float speed) {
        // The accepted range is 0.25 to 4 inclusive, and the value is stored as truncated
        // hundredths. For example, 1.5 is stored as 150, and 0.333 is stored as 33, so getSpeed
        // then returns 0.33. A value out of range returns false and changes nothing.
        if (speed >= 0.25 && speed <= 4f) {
            native_setData(19, (int) (speed * 100));
            return true;
        }
        return false;
    }

    public float getSpeed() {
        // Turns the stored hundredths back into a rate. For example, 150 becomes 1.5.
        return native_getInteger(19) / 100f;
    }

    protected int getDuration(boolean origin) {
        // With origin set, the unscaled duration is returned. A speed of 0 also returns it, which
        // avoids dividing by zero. Otherwise the duration is divided by the speed and truncated:
        // 10000 ms at 2.0 gives 5000, and at 0.5 gives 20000.
        if (origin || getSpeed() == 0) {
            return super.getDuration(origin);
        }
        return (int) (super.getDuration(origin) / getSpeed());
    }

    /**
     * 音效处理类型
     */
    public void setAudioFilterType(int type) {
        // Passing null params makes writeEffectParams store null under key 202, so any effect
        // parameters set earlier are dropped.
        setAudioFilterType(type, null);
    }

    public void setAudioFilterType(int type, AudioEffectParams params) {
        // Writes the effect parameters under key 202 first, then stores the filter type under key
        // 4. getAudioFilterType reads key 4 back.
        writeEffectParams(this, params);
        native_setData(4, (long) type);
    }

    public int getAudioFilterType() {
        return native_getInteger(4);
    }

    /**
     * Shared with other M objects because it takes the target as a parameter. A null params object
     * stores null under key 202; otherwise the bytes from params.marshall() are stored there. The
     * buffer is recycled after either branch.
     */
    static void writeEffectParams(M object,
                                  AudioEffectParams audioEffectParams) {
        MarshalBuffer params = MarshalBuffer.obtain();
        if (audioEffectParams != null) {
            audioEffectParams.writeTo(params);
            object.native_setData(202, params.marshall());
        } else {
            object.native_setData(202, null);
        }
        params.recycle();
    }

    /**
     * Writes the ratio as a single float into a Parcel, passes its bytes under key 4096, then
     * reads key 4096 back. The reply is read as an int count followed by that many floats, each
     * times 1000 and truncated; for example, 1.2345 becomes 1234. The method returns null when the
     * reply is null or the count is 0 or less. The Parcel is recycled in finally, even if reading
     * throws.
     */
    static int[] computeCadenceTime(M object, float ratio) {
        Parcel parcel = Parcel.obtain();
        int[] mCadenceTime = null;
        try {
            parcel.writeFloat(ratio);
            object.native_setData(4096, parcel.marshall());
            byte[] bytes = object.native_getByteArray(4096);
            if (bytes != null) {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the read position at the end of the data, so it must be reset
                // to 0 before readInt.
                parcel.setDataPosition(0);
                int size = parcel.readInt();
                if (size > 0) {
                    mCadenceTime = new int[size];
                    for (int i = 0; i < size; i++) {
                        mCadenceTime[i] = (int) (parcel.readFloat() * 1000);
                    }

                }
            }
        } finally {
            parcel.recycle();
        }
        return mCadenceTime;
    }

    /**
     * 获取卡点时间（毫秒）。
     */
    public int[] getCadenceTime(float speed) {
        // The speed argument is passed as the ratio to computeCadenceTime. The result may be null,
        // as described there.
        return computeCadenceTime(this, speed);
    }

    /**
     * Audio 类型的音频高级处理参数。
     */
    public static final class AudioEffectParams {
        /**
         * Tempo, pitch and rate start at 1.0. The no-arg constructor keeps these values, and
         * writeTo sends them when they are not changed.
         */
        private double mTempo = 1.0;
        private double mPitch = 1.0;
        private double mRate = 1.0;
        /**
         * The echo and reverb arrays are kept by reference as given. A null array and a
         * zero-length array are both written as a count of 0.
         */
        private EchoParam[] mEchoParam;
        private EchoParam[] mReverbParam;
        /**
         * When null, writeTo writes an absence marker in place of the Sox fields.
         */
        private SoxEffectOption mSoxOption;

        public AudioEffectParams() {
            super();
        }

        public AudioEffectParams(double tempo, double pitch, double rate) {
            super();
            mTempo = tempo;
            mPitch = pitch;
            mRate = rate;
        }

        /**
         * 变速参数。
         */
        public double getTempo() {
            return mTempo;
        }

        /**
         * 变速参数。
         */
        public AudioEffectParams setTempo(double tempo) {
            mTempo = tempo;
            return this;
        }

        /**
         * 变调参数。
         */
        public double getPitch() {
            return mPitch;
        }

        public AudioEffectParams setPitch(double pitch) {
            mPitch = pitch;
            return this;
        }

        /**
         * 变采样参数。
         */
        public double getRate() {
            return mRate;
        }

        public AudioEffectParams setRate(double rate) {
            mRate = rate;
            return this;
        }

        /**
         * Echo混响的参数
         */
        public AudioEffectParams setEchoParam(EchoParam[] echoParams) {
            mEchoParam = echoParams;
            return this;
        }

        public EchoParam[] getEchoParam() {
            return mEchoParam;
        }

        /**
         * Reverb混响的参数
         */
        public AudioEffectParams setReverbParam(EchoParam[] reverbParam) {
            mReverbParam = reverbParam;
            return this;
        }

        public EchoParam[] getReverbParam() {
            return mReverbParam;
        }

        /**
         * Sox应用的参数
         */
        public AudioEffectParams setSoxOption(SoxEffectOption soxEffectOption) {
            this.mSoxOption = soxEffectOption;
            return this;
        }

        public SoxEffectOption getSoxOption() {
            return mSoxOption;
        }

        /**
         * The byte layout is three doubles (tempo, pitch, rate), then the echo count and entries,
         * then the reverb count and entries, then the Sox marker and fields. The reader of key 202
         * depends on this exact order, so any change here must be matched on that side.
         */
        void writeTo(MarshalBuffer deviceParams) {
            deviceParams.writeDouble(mTempo);
            deviceParams.writeDouble(mPitch);
            deviceParams.writeDouble(mRate);
            // Each echo entry is written as two floats by EchoParam.writeTo, after the count of
            // entries.
            if (mEchoParam != null && mEchoParam.length > 0) {
                deviceParams.writeInt(mEchoParam.length);
                for (EchoParam echo : mEchoParam) {
                    echo.writeTo(deviceParams);
                }
            } else {
                deviceParams.writeInt(0);
            }
            if (mReverbParam != null && mReverbParam.length > 0) {
                deviceParams.writeInt(mReverbParam.length);
                for (EchoParam reverb : mReverbParam) {
                    reverb.writeTo(deviceParams);
                }
            } else {
                deviceParams.writeInt(0);
            }
            // A marker of 1 means the ten SoxEffectOption fields follow.
            if (mSoxOption != null) {
                deviceParams.writeInt(1);
                mSoxOption.writeTo(deviceParams);
            } else {
                deviceParams.writeValue(-1);
            }
        }

        /**
         * Holds the settings for the Sox gain and reverb effects. Int fields default to 0 and
         * strings to null; each constructor sets only its own subset, and the setters return this
         * for chaining.
         */
        public static class SoxEffectOption {
            private int effectGroup;
            private int index;
            private String effectName;
            private String effectParam;
            private int reverberance;
            private int hfDamping;
            private int roomScale;
            private int stereoDepth;
            private int preDelay;
            private int wetGain;

            public SoxEffectOption() {
                super();
            }

            public SoxEffectOption(int effectGroup, int index) {
                super();
                this.effectGroup = effectGroup;
                this.index = index;
            }

            public SoxEffectOption(String effectName, String effectParam) {
                super();
                this.effectName = effectName;
                this.effectParam = effectParam;
            }

            /**
             * Sets all ten fields, in the same order that writeTo serializes them.
             */
            public SoxEffectOption(int effectGroup, int index,
                                   String effectName, String effectParam, int reverberance,
                                   int hfDamping, int roomScale, int stereoDepth, int preDelay,
                                   int wetGain) {
                super();
                this.effectGroup = effectGroup;
                this.index = index;
                this.effectName = effectName;
                this.effectParam = effectParam;
                this.reverberance = reverberance;
                this.hfDamping = hfDamping;
                this.roomScale = roomScale;
                this.stereoDepth = stereoDepth;
                this.preDelay = preDelay;
                this.wetGain = wetGain;
            }

            public SoxEffectOption(int reverberance, int hfDamping,
                                   int roomScale, int stereoDepth, int preDelay, int wetGain) {
                super();
                this.reverberance = reverberance;
                this.hfDamping = hfDamping;
                this.roomScale = roomScale;
                this.stereoDepth = stereoDepth;
                this.preDelay = preDelay;
                this.wetGain = wetGain;
            }

            /**
             * Sox gain的效果组
             *
             * @param effectGroup Sox gain的效果组
             */
            public SoxEffectOption setEffectGroup(int effectGroup) {
                this.effectGroup = effectGroup;
                return this;
            }

            /**
             * Sox gain的索引，通过这个索引可以设置效果组中的某项效果。
             *
             * @param index Sox gain的索引
             */
            public SoxEffectOption setIndex(int index) {
                this.index = index;
                return this;
            }

            /**
             * Sox gain的效果名
             *
             * @param effectName Sox gain的效果名
             */
            public SoxEffectOption setEffectName(String effectName) {
                this.effectName = effectName;
                return this;
            }

            /**
             * Sox gain的参数
             *
             * @param effectParam Sox gain的参数
             */
            public SoxEffectOption setEffectParam(String effectParam) {
                this.effectParam = effectParam;
                return this;
            }

            /**
             * Sox reverb效果量
             *
             * @param reverberance Sox reverb效果量
             */
            public SoxEffectOption setReverberance(int reverberance) {
                this.reverberance = reverberance;
                return this;
            }

            /**
             * sox reverb高频衰减量
             *
             * @param hfDamping sox reverb高频衰减量
             */
            public SoxEffectOption setHfDamping(int hfDamping) {
                this.hfDamping = hfDamping;
                return this;
            }

            /**
             * sox reverb房间大小
             *
             * @param roomScale sox reverb房间大小
             */
            public SoxEffectOption setRoomScale(int roomScale) {
                this.roomScale = roomScale;
                return this;
            }

            /**
             * sox reverb左右声道相位差
             *
             * @param stereoDepth sox reverb左右声道相位差
             */
            public SoxEffectOption setStereoDepth(int stereoDepth) {
                this.stereoDepth = stereoDepth;
                return this;
            }

            /**
             * sox reverb 初始延迟
             *
             * @param preDelay sox reverb 初始延迟
             */
            public SoxEffectOption setPreDelay(int preDelay) {
                this.preDelay = preDelay;
                return this;
            }

            /**
             * sox reverb效果强度。
             *
             * @param wetGain sox reverb效果强度。
             */
            public SoxEffectOption setWetGain(int wetGain) {
                this.wetGain = wetGain;
                return this;
            }

            public int getEffectGroup() {
                return effectGroup;
            }

            public int getIndex() {
                return index;
            }

            public String getEffectName() {
                return effectName;
            }

            public String getEffectParam() {
                return effectParam;
            }

            public int getReverberance() {
                return reverberance;
            }

            public int getHfDamping() {
                return hfDamping;
            }

            public int getRoomScale() {
                return roomScale;
            }

            public int getStereoDepth() {
                return stereoDepth;
            }

            public int getPreDelay() {
                return preDelay;
            }

            public int getWetGain() {
                return wetGain;
            }

            /**
             * Writes the ten fields in their declared order: two ints, two strings, then six
             * reverb ints. AudioEffectParams.writeTo puts this block right after the marker 1.
             */
            void writeTo(MarshalBuffer deviceParams) {
                deviceParams.writeInt(effectGroup);
                deviceParams.writeInt(index);
                deviceParams.writeString(effectName);
                deviceParams.writeString(effectParam);
                deviceParams.writeInt(reverberance);
                deviceParams.writeInt(hfDamping);
                deviceParams.writeInt(roomScale);
                deviceParams.writeInt(stereoDepth);
                deviceParams.writeInt(preDelay);
                deviceParams.writeInt(wetGain);
            }

        }

        /**
         * Holds one delay and attenuation pair. It is used for both the echo list and the reverb
         * list, and it has no setters after construction.
         */
        public static class EchoParam {
            /**
             * 回声延迟, 和{@link EchoParam#attenuation}对应生成回声, 单位秒
             */
            private float delaySecond;
            /**
             * 回声衰减系数
             */
            private float attenuation;

            public EchoParam(float delaySecond, float attenuation) {
                super();
                this.delaySecond = delaySecond;
                this.attenuation = attenuation;
            }

            public float getAttenuation() {
                return attenuation;
            }

            public float getDelaySecond() {
                return delaySecond;
            }

            /**
             * Writes the delay before the attenuation. This is the layout of each entry in both
             * lists inside AudioEffectParams.writeTo.
             */
            void writeTo(MarshalBuffer deviceParams) {
                deviceParams.writeFloat(delaySecond);
                deviceParams.writeFloat(attenuation);
            }
        }

    }
}

package com.rd.xpk.editor.modal;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.sync.pending.PendingKeys;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * 素材对象。
 */

public abstract class M implements Parcelable {
    /**
     * 未处理
     */
    public static final int MEDIA_LAYOUT_MODE_NONE = 0;

    /**
     * 保持目标宽高比1:1并扩张，解决变形问题
     */
    public static final int MEDIA_LAYOUT_MODE_KEEP = 1;

    /**
     * 创建背景铺满，并居中
     */
    public static final int MEDIA_LAYOUT_MODE_EXPANDING = 2;
    public static final String TAG = "MediaObject";
    /**
     * Index of the flag in the external properties.
     */
    protected final int EP_INDEX_FLAG = 0;
    protected static final int RESULT_OK = 0;
    protected static Matrix matrix = new Matrix();
    @SuppressWarnings("unused")
    protected static final int DEFAULT_MEDIA_SOURCE_PATH_INDEX = 0;
    protected static final int MO_TYPE_TRANSITION = 0;
    protected static final int MO_TYPE_AUDIO = 1;
    protected static final int MO_TYPE_IMAGE = 2;
    protected static final int MO_TYPE_VIDEO = 3;
    protected static final int MO_TYPE_GROUP = 4;
    protected static final int MO_TYPE_SUBTITLES_EFFECTS = 5;
    protected static final int MO_TYPE_BLEND_VISUAL_OBJECT = 6;
    protected static final int MO_TYPE_ANIMATION_EFFECTS = 7;
    protected static final int MO_TYPE_CUSTOM_DRAW = 8;
    protected static final int MO_TYPE_PARTICLE_EFFECT = 9;
    @SuppressWarnings("unused")
    protected static final int MO_INDEX_TYPE = 0;
    protected static final int MO_INDEX_ID = 1;
    protected static final int MO_INDEX_WIDTH_HEIGHT = 2;
    protected static final int MO_INDEX_INTRINSIC_DURATION = 3;
    protected static final int MO_INDEX_FILTER_TYPE = 4;
    protected static final int MO_INDEX_TIME_START = 5;
    protected static final int MO_INDEX_TIME_END = 6;
    protected static final int MO_INDEX_TIMELINE_FROM = 7;
    protected static final int MO_INDEX_TIMELINE_TO = 8;
    protected static final int MO_INDEX_FADE_IN = 9;
    protected static final int MO_INDEX_FADE_OUT = 10;
    protected static final int MO_INDEX_TRANSITION_IN = 11;
    protected static final int MO_INDEX_TRANSITION_OUT = 12;
    protected static final int MO_INDEX_MOVE_CLASS = 13;
    protected static final int MO_INDEX_RC_START = 14;
    protected static final int MO_INDEX_RC_END = 15;
    protected static final int MO_INDEX_RC_CLIP_START = 16;
    protected static final int MO_INDEX_RC_CLIP_END = 17;
    protected static final int MO_INDEX_MIX_FACTOR = 18;
    protected static final int MO_INDEX_SPEED = 19;
    protected static final int MO_INDEX_ANGLE_OR_AUDIO_TYPE = 20;
    protected static final int MO_INDEX_FLIP = 21;
    protected static final int MO_INDEX_SHOW_ANGLE_PARAMS = 22;
    protected static final int MO_ARRAY_INDEX_CLIP_LIST = 0;
    protected static final int MO_ARRAY_INDEX_CLIP_TIME_LIST = 1;
    protected static final int MO_ARRAY_INDEX_BIND_DATA = 2;
    protected static final int MO_ARRAY_INDEX_MEDIA_SOURCE_TIME = 3;
    protected static final int MO_ARRAY_INDEX_TYPE_EXTERNAL_PROPERTY = 4;
    protected static final int MO_ARRAY_INDEX_MULTI_QUAD2_LIST = 5;
    protected static final int MO_ARRAY_INDEX_MULTI_QUAD2_TIME_PARAMS_LIST = 6;
    protected static final int MO_ARRAY_INDEX_MAX = 6;
    protected static final int BYTES_INDEX_MEDIA_SOURCE_BYTES = 0;
    protected static final int BYTES_INDEX_FILTER_PARAMETERS = 201;
    protected static final int BYTES_INDEX_AUDIO_FILTER_PARAMETERS = 202;
    protected static final int BYTES_INDEX_ANIMATION_PARAMETERS = 203;
    @SuppressWarnings("unused")
    protected static final int BYTES_INDEX_MEDIA_SOURCE_PATH0 = BYTES_INDEX_MEDIA_SOURCE_BYTES + 100;
    /**
     * Rebuild编号。
     */
    protected PendingKeys rebuildOpList = new PendingKeys();
    private int sortWeight = Integer.MIN_VALUE;
    private String mime = "*/*";
    private Object tag;
    /**
     * Native handle.
     */
    protected long m_lNativeHandle;

    /**
     * Construct.
     */
    protected M() {
        super();
        native_setup(null);
        native_setData(MO_INDEX_TYPE, getMediaObjectType());
        setFadeInOutMax(100, 100, 0, false);
    }

    /**
     * Clone the object of {@link M}
     *
     * @param src The source to copying
     */
    public M(M src) {
        super();
        native_setup(src);
        setId(this.hashCode());
        native_setData(MO_INDEX_TYPE, getMediaObjectType());
    }

    protected static float floor1(float f) {
        if (Float.isNaN(f)) {
            return f;
        }
        return new BigDecimal(f).setScale(1, BigDecimal.ROUND_FLOOR).floatValue();
    }

    /**
     * 获取素材显示矩形（坐标于父容器），扩张效果
     *
     * @param screen_ratio    显示区域(父容器宽高比)
     * @param parent_width    显示区域(父容器宽度)
     * @param parent_height   显示区域(父容器高度)
     * @param outputClipRect1 输出的对象显示矩形
     */
    public static void getClipDstRect(float screen_ratio, int parent_width, int parent_height,
                                      Rect outputClipRect1) {
        int width, height;
        float ratio = parent_width / (float) parent_height;

        if (ratio > screen_ratio) {
            width = parent_width;
        } else {
            width = Math.round(parent_height * screen_ratio);
        }

        if (ratio < screen_ratio) {
            height = parent_height;
        } else {
            height = Math.round(parent_width / screen_ratio);
        }


        outputClipRect1.left = (parent_width - width) / 2;
        outputClipRect1.right = outputClipRect1.left + width;

        outputClipRect1.top = (parent_height - height) / 2;
        outputClipRect1.bottom = outputClipRect1.top + height;
    }

    /**
     * 获取素材显示矩形（相对于素材）
     *
     * @param obj_width        素材宽度
     * @param obj_height       素材宽度
     * @param parent_ratio     父容器宽高比
     * @param out_show_object1 输出的素材显示矩形
     */
    public static void getClipSrcRect(int obj_width, int obj_height, float parent_ratio,
                                      Rect out_show_object1) {
        int width, height;

        float ratio = obj_width / (float) obj_height;

        if (parent_ratio > ratio) {
            width = obj_width;
        } else {
            width = Math.round(obj_height * parent_ratio);
        }

        if (parent_ratio < ratio) {
            height = obj_height;
        } else {
            height = Math.round(obj_width / parent_ratio);
        }


        out_show_object1.left = (obj_width - width) / 2;
        out_show_object1.right = out_show_object1.left + width;

        out_show_object1.top = (obj_height - height) / 2;
        out_show_object1.bottom = out_show_object1.top + height;
    }

    /**
     * 获取素材显示矩形
     *
     * @param obj_width        素材宽度
     * @param obj_height       素材高度
     * @param parent_width     父容器宽度
     * @param parent_height    父容器高度
     * @param out_show_object1 输出的素材显示矩形
     */
    public static void getClipSrcRect(int obj_width, int obj_height, int parent_width,
                                      int parent_height, Rect out_show_object1) {
        getClipSrcRect(obj_width, obj_height, parent_width / (float) parent_height, out_show_object1);

    }

    /**
     * Called in {@link #recycle()},and clean up the object。
     */
    private native final void native_finalize();

    private static final native void native_init();

    static {
        native_init();
    }

    /**
     * @param src the source to copying
     */
    private native final void native_setup(M src);

    protected abstract int getMediaObjectType();

    /**
     * Set the integer property at the given index.
     *
     * @param index Index of the property.Currently, it can be one of the following:
     *              <ul>
     *              <p>
     *              <li>INDEX_TYPE</li>
     *              </p>
     *              <p>
     *              <li>INDEX_ID</li>
     *              </p>
     *              <p>
     *              <li>INDEX_INTRINSIC_DURATION</li>
     *              </p>
     *              </ul>
     * @param value 32bit integer
     */
    protected final native void native_setData(int index, int value);

    /**
     * Query the integer property at the given index.
     */
    protected final native int native_getInteger(int index);

    /**
     * Set the long property at the given index.
     *
     * @param index Index of the property.
     * @param value 64bit property (unsigned integer)
     */
    protected final native void native_setData(int index, long value);

    /**
     * Query the long property at the given index.
     */
    protected final native long native_getLong(int index);

    /**
     * Set the Binary array property at the given index.
     */
    protected final native int native_setData(int index, byte[] array);

    /**
     * Get the binary array property at the given index.
     */
    protected final native byte[] native_getByteArray(int index);

    /**
     * Get the data of the index at the given Array index.
     *
     * @param index_data データのインデックス
     * @param index     Index
     * @return 64bit
     */
    protected final native long native_getArrayData(int index_data, int index);

    /**
     * Get the size of data in Array specify index.
     *
     * @param index_data データのインデックス
     */
    protected final native int native_getArrayDataSize(int index_data);

    /**
     * Remove the data of the index at the given Array index.
     *
     * @param index_data Array索引
     */
    protected final native int native_removeArrayData(int index_data);

    /**
     * Set the data of the index at the given Array index.
     *
     * @param index_data データのインデックス
     * @param index     Index
     * @param data      データを設定
     */
    protected final native void native_setArrayData(int index_data, int index, long data);

    /**
     * Judge if it is recycled?
     *
     * @see #M()
     * @see #recycle()
     */
    public boolean isRecycled() {
        return m_lNativeHandle == 0;
    }

    /**
     * Release all the native struct,you can never use it unless you construct a new.
     */
    public void recycle() {
        if (m_lNativeHandle != 0) {
            native_finalize();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            recycle();
        } finally {
            super.finalize();
        }
    }

    /**
     * @return Name of material resource
     */
    public String getMediaFilePath() {
        return getMediaSourcePath(0);
    }

    protected void setMediaFilePath(String path) {
        setMediaSourcePath(0, 0, path);
    }

    /**
     * Deliver the media source to be added at the specified Index.When the Index set to -1,it will
     * be added to the last.
     * <p>
     * If the object not support a list of media source,index will be ignored.
     * </p>
     *
     * @param index  Index of media source
     * @param millis Play time
     * @param path   Media path
     * @see #MO_TYPE_ANIMATION_EFFECTS
     * @see #MO_TYPE_BLEND_VISUAL_OBJECT
     * @see #MO_TYPE_VIDEO
     */
    protected boolean setMediaSourcePath(int index, long millis, String path) {
        boolean addIt = index < 0 || index >= native_getArrayDataSize(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME);
        native_setArrayData(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME, index, millis * 1000);
        if (addIt) {
            index = native_getArrayDataSize(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME) - 1;
        }
        index = index + BYTES_INDEX_MEDIA_SOURCE_BYTES + 100;
        return native_setData(index, path != null ? path.getBytes() : null) >= 0;
    }

    protected String getMediaSourcePath(int index) {
        byte[] bb = native_getByteArray(index + BYTES_INDEX_MEDIA_SOURCE_BYTES + 100);
        if (bb != null) {
            return new String(bb);
        }
        return null;
    }

    protected long getMediaSourceTime(int index) {
        long nTime = native_getArrayData(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME, index);
        if (nTime >= 0) {
            return nTime / 1000;
        }
        return 0;
    }

    /**
     * @return Type of MIME
     */
    public String getMime() {
        return mime;
    }

    /**
     * set type of MIME.this a custom property,defined by user.
     *
     * @param mime Tag
     * @return this
     */
    public M setMime(String mime) {
        this.mime = mime;
        return this;
    }

    /**
     * @return Align weight for obj.value of object
     */
    public int getSortWeight() {
        return sortWeight;
    }

    /**
     * Set align weight for obj.
     *
     * @param sortWeight weight
     */
    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    /**
     * Reset align weight to the default value.
     */
    public void resetSortWeight() {
        sortWeight = Integer.MIN_VALUE;
    }

    /**
     * @return if it is the default value
     */
    public boolean isDefaultSortWeight() {
        return sortWeight == Integer.MIN_VALUE;
    }

    /**
     * Get the ID of media object.
     */
    public int getId() {
        return native_getInteger(MO_INDEX_ID);
    }

    /**
     * Set the ID of media object
     *
     * @param id ID
     */
    protected void setId(int id) {
        native_setData(MO_INDEX_ID, id);
    }

    /**
     * Add the given bits to the flag property.
     */
    protected void appendFlag(long flag) {
        setExternalProperty(EP_INDEX_FLAG, flag | Math.max(0, getExternalProperty(EP_INDEX_FLAG)));
    }

    /**
     * Clear the given bits from the flag property.
     */
    protected void removeFlag(long flag) {
        setExternalProperty(EP_INDEX_FLAG, ~flag & Math.max(0, getExternalProperty(EP_INDEX_FLAG)));
    }

    /**
     * Whether all the given bits are set in the flag property.
     */
    protected boolean existsFlag(long flag) {
        return (Math.max(0, getExternalProperty(EP_INDEX_FLAG)) & flag) == flag;
    }

    protected void setWidth(int width) {
        if (width >= 0) {
            native_getLong(MO_INDEX_WIDTH_HEIGHT);
            long nTmp = (width & 0xFFFFFFFFL) << 32 | getHeight();
            native_setData(MO_INDEX_WIDTH_HEIGHT, nTmp);
        }
    }

    protected int getWidth() {
        return (int) (native_getLong(MO_INDEX_WIDTH_HEIGHT) >> 32);
    }

    protected void setHeight(int height) {
        if (height >= 0) {
            long nTmp = native_getLong(MO_INDEX_WIDTH_HEIGHT);
            nTmp = ((nTmp >> 32) << 32) | (height & 0xFFFFFFFFL);
            native_setData(MO_INDEX_WIDTH_HEIGHT, nTmp);
        }
    }

    protected int getHeight() {
        long nMask = 0xFFFFFFFF;
        return (int) (native_getLong(MO_INDEX_WIDTH_HEIGHT) & nMask);
    }

    /**
     * @return Fade-in value (low 16 bits)
     */
    public int getFadeIn() {
        return (int) (native_getLong(MO_INDEX_FADE_IN) & 0xFFFFL);
    }

    /**
     * @return Fade-out value (low 16 bits)
     */
    public int getFadeOut() {
        return (int) (native_getLong(MO_INDEX_FADE_OUT) & 0xFFFFL);
    }

    /**
     * Set the fadeIn / out effects for clip.
     *
     * @param fadein  the value of 0-100
     * @param fadeOut the value of 0-100
     * @return this
     */
    public M setFadeInOut(int fadein, int fadeOut) {
        long nV;
        if (fadein >= 0 && fadein < 0xFFFF) {
            nV = native_getLong(MO_INDEX_FADE_IN);
            native_setData(MO_INDEX_FADE_IN, ((nV >> 16) << 16) | (fadein & 0xFFFF));
        }
        if (fadeOut >= 0 && fadeOut < 0xFFFF) {
            nV = native_getLong(MO_INDEX_FADE_OUT);
            native_setData(MO_INDEX_FADE_OUT, ((nV >> 16) << 16) | (fadeOut & 0xFFFF));
        }
        rebuildOpList.addKey(1L);
        return this;
    }

    protected void setFadeInOutMax(int fadein, int fadeOut, int fadeInFactor,
                                   boolean rebuild) {
        long nV = 0, n = native_getLong(MO_INDEX_FADE_IN);
        int v = (((int) n >> 16) & 0xFF);

        if (fadein < 0 || fadein > 100) {
            fadein = v;
        }

        v = (int) (n >> 24);
        if (fadeInFactor < 0 || fadeInFactor > 100) {
            fadeInFactor = v;
        }

        // the factor is shifted as an int, so its sign bit spreads into the high word
        nV = (((n >> 32) << 32) | (fadeInFactor << 24) | (((long) fadein) << 16))
                | (0x0000FFFF & n);

        native_setData(MO_INDEX_FADE_IN, nV);

        if (fadeOut >= 0 && fadeOut <= 100) {
            n = native_getLong(MO_INDEX_FADE_OUT);
            nV = (((n >> 32) << 32) | (((long) fadeOut) << 16)) | (0x0000FFFF & n);
            native_setData(MO_INDEX_FADE_OUT, nV);
        }

        if (rebuild) {
            rebuildOpList.addKey(1L);
        }
    }

    /**
     * The duration of intrinsic.
     *
     * @return Millis
     */
    public int getIntrinsicDuration() {
        return native_getInteger(MO_INDEX_INTRINSIC_DURATION);
    }

    /**
     * set the duration of intrinsic
     *
     * @param duration millis
     */
    protected void setIntrinsicDuration(int duration) {
        native_setData(MO_INDEX_INTRINSIC_DURATION, duration);
    }

    /**
     * Return the duration of clip.
     *
     * @return Millis
     */
    public int getDuration() {
        return this.getDuration(false);
    }

    /**
     * Return the duration.For example:video,audio
     *
     * @param intrinsic default false
     * @return Millis
     */
    protected int getDuration(boolean intrinsic) {
        return Math.max(this.getTimeEnd() - this.getTimeStart(), 0);
    }

    /**
     * set the time range of clip
     * <p>
     * <code>
     * <pre>
     *  int from=0,to=vm.getIntrinsicDuration(); //Play continuously
     *  vm.setTimeRange(from, to);
     * </pre>
     * </code>
     *
     * @param from Millis
     * @param to   Millis
     * @return true as success
     */
    public boolean setTimeRange(int from, int to) {
        if ((from < to) || (from == to && from == 0)) {
            from = Math.min(from, getIntrinsicDuration());
            to = Math.min(to, getIntrinsicDuration());
            int f = getTimeStart();
            int t = native_getInteger(MO_INDEX_TIME_END);
            if (f != from || t != to) {
                native_setData(MO_INDEX_TIME_START, from);
                native_setData(MO_INDEX_TIME_END, to);

                rebuildOpList.addKey(3L);
            }
            return true;
        }
        return false;
    }

    /**
     * start time of clip
     *
     * @return Millis
     */
    public int getTimeStart() {
        return native_getInteger(MO_INDEX_TIME_START);
    }

    /**
     * End time of clip.
     * <p>
     * When it is 0,it is used {@link #getIntrinsicDuration()}
     * </p>
     *
     * @return Millis
     */
    public int getTimeEnd() {
        int n = native_getInteger(MO_INDEX_TIME_END);
        if (n == 0) {
            n = getIntrinsicDuration();
        }
        return n;
    }

    /**
     * Start time of clip on the timeline.
     *
     * @return Millis
     */
    public int getTimelineFrom() {
        return native_getInteger(MO_INDEX_TIMELINE_FROM);
    }

    /**
     * The withdrawal time of object on the timeline
     *
     * @return Millis
     */
    public int getTimelineTo() {
        return native_getInteger(MO_INDEX_TIMELINE_TO);
    }

    /**
     * Multiple out-bind setting the timeline
     *
     * @param from start time on the timeline.
     * @param to   Withdrawal time on the timeline.
     * @return true
     */
    public boolean setTimelineRange(int from, int to) {
        if (getTimelineFrom() != from || getTimelineTo() != to) {
            native_setData(MO_INDEX_TIMELINE_FROM, from);
            native_setData(MO_INDEX_TIMELINE_TO, to);

            rebuildOpList.addKey(3L);
        }
        return true;
    }

    /**
     * Rebuild all of the properties。
     *
     * @param rebuild_clip When set to true,it will be call all of properties into effect.
     * @return this
     */
    public M rebuild(boolean rebuild_clip) {
        native_setData(512, rebuildOpList.toBytes(rebuild_clip));
        return this;
    }

    /**
     * Reset and clean up reserved opcode
     *
     * @see #rebuild(boolean)
     */
    public void resetRebuildOpsInternal() {
        rebuildOpList.clear();
    }

    /**
     * Set the tag.
     *
     * @param tag Tag
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * @return Tags
     */
    public Object getTag() {
        return tag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return String
                .format(Locale.getDefault(),
                        "Media path:%s,sort weight:%d,clip time(%d,%d),timeline(%d,%d),duration(%d,#%d),%s",
                        getMediaFilePath(),
                        getSortWeight(),
                        getTimeStart(),
                        getTimeEnd(),
                        getTimelineFrom(),
                        getTimelineTo(),
                        getDuration(),
                        getIntrinsicDuration(),
                        super.toString());
    }

    @Override
    public abstract M clone();


    /**
     * @param index   Index of property.
     * @param enabled Value of property.
     */
    protected void setExternalProperty(int index, long enabled) {
        native_setArrayData(MO_ARRAY_INDEX_TYPE_EXTERNAL_PROPERTY, index, enabled);
    }

    protected long getExternalProperty(int index) {
        return native_getArrayData(MO_ARRAY_INDEX_TYPE_EXTERNAL_PROPERTY, index);
    }

    /**
     * Set the vertex coordinates to display media object.
     */
    protected void setShowRectangle(RectF srcRect, RectF dstRect) {
        native_setData(MO_INDEX_RC_START, srcRect != null ? rectToLong(srcRect) : 0);
        native_setData(MO_INDEX_RC_END, dstRect != null ? rectToLong(dstRect) : 0);
    }

    /**
     * Set the vertex coordinates to display media object.
     */
    protected void setShowRectangle(Rect srcRect, Rect dstRect) {
        native_setData(MO_INDEX_RC_START, srcRect != null && !srcRect.isEmpty() ? rectToLong(srcRect) : 0);
        native_setData(MO_INDEX_RC_END, dstRect != null && !dstRect.isEmpty() ? rectToLong(dstRect) : 0);
    }

    protected long rectToLong(Rect rect) {
        if (rect == null) {
            return 0;
        }
        long nTmp = 0l;
        long l = rect.left;
        if (l < 0) {
            l += 0xFFFF;
        }
        nTmp |= l;


        l = rect.top;
        if (l < 0) {
            l += 0xFFFF;
        }
        nTmp |= l << 16;


        l = rect.right;
        if (l < 0) {
            l += 0xFFFF;
        }
        nTmp |= l << 32;


        l = rect.bottom;
        if (l < 0) {
            l += 0xFFFF;
        }
        nTmp |= l << 48;


        return nTmp;
    }


    protected long rectToLong(RectF rect) {
        Rect rc = new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right),
                Math.round(rect.bottom));
        return rectToLong(rc);
    }

    protected Rect longToRect(long n) {
        Rect rc = new Rect();
        int x = (int) (n & 0xFFFF);
        if (x > 32767) {
            x -= 65535;
        }
        rc.left = x;
        x = (int) ((n >> 16) & 0xFFFF);
        if (x > 32767) {
            x -= 65535;
        }
        rc.top = x;
        x = (int) ((n >> 32) & 0xFFFF);
        if (x > 32767) {
            x -= 65535;
        }
        rc.right = x;
        x = (int) ((n >> 48) & 0xFFFF);
        if (x > 32767) {
            x -= 65535;
        }
        rc.bottom = x;
        return rc;
    }
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Read attributes from Parcel when unmarshalled.
     *
     */
    protected void readFromParcel(Parcel in) {
        this.mime = in.readString();
        sortWeight = in.readInt();
        for (int i = 0; i <= MO_INDEX_SHOW_ANGLE_PARAMS; i++) {
            native_setData(i, in.readLong());
        }
        int mediaSourceCount = in.readInt();
        if (mediaSourceCount > 0) {
            for (int i = 0; i < mediaSourceCount; i++) {
                setMediaSourcePath(i, in.readLong(), in.readString());
            }
        }
        mediaSourceCount = in.readInt();
        if (mediaSourceCount > 0) {
            for (int i = 0; i < mediaSourceCount; i++) {
                setExternalProperty(-1, in.readLong());
            }
        }
        Object tag_tmp = null;
        int flag = in.readByte();
        switch (flag) {
            case 1:
                tag_tmp = in.readSerializable();
                break;
            case 2:
                tag_tmp = in.readParcelable(getClass().getClassLoader());
                break;
            default:
                return;
        }


        this.tag = tag_tmp;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.mime);
        out.writeInt(sortWeight);
        for (int i = 0; i <= MO_INDEX_SHOW_ANGLE_PARAMS; i++) {
            out.writeLong(native_getLong(i));
        }
        int mediaSourceCount = native_getArrayDataSize(MO_ARRAY_INDEX_MEDIA_SOURCE_TIME);
        out.writeInt(mediaSourceCount);
        if (mediaSourceCount > 0) {
            for (int i = 0; i < mediaSourceCount; i++) {
                out.writeLong(getMediaSourceTime(i));
                out.writeString(getMediaSourcePath(i));
            }
        }
        mediaSourceCount = native_getArrayDataSize(MO_ARRAY_INDEX_TYPE_EXTERNAL_PROPERTY);
        out.writeInt(mediaSourceCount);
        for (int i = 0; i < mediaSourceCount; i++) {
            out.writeLong(getExternalProperty(i));
        }
        if (tag instanceof Serializable) {
            out.writeByte((byte) 1);
            out.writeSerializable((Serializable) tag);
        } else if (tag instanceof Parcelable) {
            out.writeByte((byte) 2);
            out.writeParcelable((Parcelable) tag, flags);
        }
        else {
            out.writeByte((byte) 0);
        }
    }
}

package com.rd.vecore.models.caption;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.lib.utils.FileUtils;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.AnimationObject;
import com.rd.vecore.models.VisualFilterConfig;
import com.rd.xpk.editor.modal.SEO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 渲染好的字幕图片：在时间线[timelineStart, timelineEnd]（秒）显示于showRectF（相对0~1）
 */
public class CaptionLiteObject implements Parcelable {
    private String path;
    private int width;
    private int height;
    private float timelineStart;
    private float timelineEnd;
    private RectF showRectF = new RectF();
    private boolean showByRectF = true;
    private PointF lt;
    private PointF rt;
    private PointF lb;
    private PointF rb;
    private int angle;
    private float fadeInTime;
    private float fadeOutTime;
    private CaptionAnimation captionAnimation;
    private List<AnimationObject> animationList = new ArrayList<>();
    private List<VisualFilterConfig> filterList = new ArrayList<>();
    private boolean appliedByMask;
    /**
     * build后绑定的内核对象
     */
    private Object bindInternalObject;

    public CaptionLiteObject(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    /**
     * 由图片文件创建，宽高读自文件
     */
    public CaptionLiteObject(Context context, String path) {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
    }

    protected CaptionLiteObject(Parcel in) {
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
        showRectF = in.readParcelable(RectF.class.getClassLoader());
        showByRectF = in.readByte() != 0;
        lt = in.readParcelable(PointF.class.getClassLoader());
        rt = in.readParcelable(PointF.class.getClassLoader());
        lb = in.readParcelable(PointF.class.getClassLoader());
        rb = in.readParcelable(PointF.class.getClassLoader());
        angle = in.readInt();
        fadeInTime = in.readFloat();
        fadeOutTime = in.readFloat();
        captionAnimation = in.readParcelable(CaptionAnimation.class.getClassLoader());
        animationList = in.createTypedArrayList(AnimationObject.CREATOR);
        filterList = in.createTypedArrayList(VisualFilterConfig.CREATOR);
        appliedByMask = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setTimelineRange(float start, float end) {
        timelineStart = start;
        timelineEnd = end;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public void setShowRectF(RectF rectF) {
        showRectF = new RectF(rectF);
        showByRectF = true;
    }

    public void setShowRectangle(RectF rectF) {
        setShowRectF(rectF);
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    public boolean isShowByRectF() {
        return showByRectF;
    }

    public PointF getLt() {
        return lt;
    }

    public PointF getRt() {
        return rt;
    }

    public PointF getLb() {
        return lb;
    }

    public PointF getRb() {
        return rb;
    }

    public int getAngle() {
        return angle;
    }

    public float getFadeInTime() {
        return fadeInTime;
    }

    public float getFadeOutTime() {
        return fadeOutTime;
    }

    public void setAnimation(CaptionAnimation animation) {
        captionAnimation = animation;
    }

    public CaptionAnimation getCaptionAnimation() {
        return captionAnimation;
    }

    public List<AnimationObject> getAnimationList() {
        return animationList;
    }

    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        if (config == null) {
            throw new InvalidArgumentException("filter is null");
        }
        filterList.clear();
        filterList.add(config);
    }

    public List<VisualFilterConfig> getFilterList() {
        return filterList;
    }

    public void setAppliedByMask(boolean appliedByMask) {
        this.appliedByMask = appliedByMask;
    }

    public boolean isAppliedByMask() {
        return appliedByMask;
    }

    public void bindInternalObject(List<SEO> seos) {
        bindInternalObject = seos;
    }

    public Object getBindInternalObject() {
        return bindInternalObject;
    }

    /**
     * 把图片复制到草稿目录，返回指向草稿的副本
     */
    public CaptionLiteObject moveToDraft(String draftPath) {
        CaptionLiteObject dst = clone();
        File src = new File(path);
        File target = new File(draftPath, src.getName());
        if (src.exists() && !src.getAbsolutePath().equals(target.getAbsolutePath())) {
            FileUtils.syncCopyFile(src, target, null);
            dst.path = target.getAbsolutePath();
        }
        return dst;
    }

    @Override
    public CaptionLiteObject clone() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new CaptionLiteObject(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
        dest.writeParcelable(showRectF, flags);
        dest.writeByte((byte) (showByRectF ? 1 : 0));
        dest.writeParcelable(lt, flags);
        dest.writeParcelable(rt, flags);
        dest.writeParcelable(lb, flags);
        dest.writeParcelable(rb, flags);
        dest.writeInt(angle);
        dest.writeFloat(fadeInTime);
        dest.writeFloat(fadeOutTime);
        dest.writeParcelable(captionAnimation, flags);
        dest.writeTypedList(animationList);
        dest.writeTypedList(filterList);
        dest.writeByte((byte) (appliedByMask ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptionLiteObject> CREATOR = new Creator<CaptionLiteObject>() {
        @Override
        public CaptionLiteObject createFromParcel(Parcel in) {
            return new CaptionLiteObject(in);
        }

        @Override
        public CaptionLiteObject[] newArray(int size) {
            return new CaptionLiteObject[size];
        }
    };
}

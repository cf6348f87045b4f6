/*
 * Models a rectangular area over a time range that is hidden by blur, mosaic or watermark removal,
 * and keeps it in step with a player. Callers attach a VirtualVideo and VirtualVideoView with
 * setVirtualVideo, set the type and a normalized rectangle, then call apply. For blur and mosaic,
 * apply renders a white placeholder sized to the area and wraps it in a CaptionLiteObject;
 * watermark becomes an effect through createEffect. After apply, changes go through pushUpdate,
 * which asks the VirtualVideo to update only while the player is paused. Parcel writing and clone
 * carry the settings but not the player references.
 */
package com.rd.vecore.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.rd.lib.utils.BitmapUtils;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.VirtualVideoView;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.caption.CaptionAnimation;
import com.rd.vecore.models.caption.CaptionLiteObject;
import com.rd.vecore.models.internal.InternalHandle;
import com.rd.vecore.utils.MiscUtils;
import com.rd.vecore.utils.convert.StoragePaths;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.VisualM;

/**
 * Regional effect that hides part of the picture: blur, mosaic or watermark
 */
public class DewatermarkObject implements Parcelable {
    public static final Parcelable.Creator<DewatermarkObject> CREATOR = new Parcelable.Creator<DewatermarkObject>() {
        @Override
        public DewatermarkObject createFromParcel(Parcel source) {
            return new DewatermarkObject(source);
        }

        @Override
        public DewatermarkObject[] newArray(int size) {
            return new DewatermarkObject[size];
        }
    };
    private VirtualVideo virtualVideo;
    private float startTimeline;
    private float endTimeline;
    private Type type = Type.mosaic;
    /**
     * Kept within 0 to 1 by setValue; the default is 0.5.
     */
    private float value = 0.5f;
    /**
     * Holds fractions of the parent or video size, not pixels: apply and createLiteObject multiply
     * its width and height by those sizes.
     */
    private RectF displayRect = new RectF();
    /**
     * A handle bound by callers; recycle frees it when it is an AnimationEffects or an
     * InternalHandle.
     */
    private Object internalObject;
    @Deprecated
    private CaptionAnimation captionAnimation;
    /**
     * Ready to apply
     */
    private boolean isApplied = false;
    private VirtualVideoView player;
    private CaptionLiteObject liteObject;

    /**
     * Pixel size of the last placeholder bitmap; apply uses it to skip re-rendering when the size
     * changes by less than 5 pixels.
     */
    private int lastBitmapWidth, lastBitmapHeight;
    /**
     * Stays 1 by 1 until setVirtualVideo or setParentSize supplies the view size.
     */
    private Point parentSize = new Point(1, 1);
    public DewatermarkObject() {

    }

    /**
     * A header string is read first. If it matches the tag written by writeToParcel, a version int
     * follows and, from version 1 on, the value. Otherwise the position is rewound, the data is
     * read from the start as a layout without header, and value keeps its default.
     */
    protected DewatermarkObject(Parcel in) {
        int pos = in.dataPosition();
        String h = in.readString();
        if ("191030DewatermarkObject".equals(h)) {
            int version = in.readInt();
            if (version >= 1)
                value = in.readFloat();
        } else {
            in.setDataPosition(pos);
        }
        startTimeline = in.readFloat();
        endTimeline = in.readFloat();
        captionAnimation = in.readParcelable(CaptionAnimation.class.getClassLoader());
        parentSize = in.readParcelable(Point.class.getClassLoader());
        displayRect = in.readParcelable(RectF.class.getClassLoader());
        liteObject = in.readParcelable(CaptionLiteObject.class.getClassLoader());
        isApplied = in.readByte() != 0;
        // The type is restored by ordinal, so reordering Type changes what stored parcels decode
        // to.
        type = Type.values()[in.readInt()];

    }

    /**
     * Shares the VirtualVideo, player and internal object with rhs but copies the rectangle, size
     * and lite object. isApplied and captionAnimation are not copied, so the copy starts
     * unapplied.
     */
    public DewatermarkObject(DewatermarkObject rhs) {
        if (rhs != null) {
            virtualVideo = rhs.virtualVideo;
            player = rhs.player;
            startTimeline = rhs.startTimeline;
            endTimeline = rhs.endTimeline;
            type = Type.values()[rhs.type.ordinal()];
            if (rhs.liteObject != null) {
                liteObject = rhs.liteObject.clone();
            }

            if (rhs.displayRect != null) {
                displayRect.set(rhs.displayRect);
            }
            internalObject = rhs.internalObject;
            parentSize.set(rhs.parentSize.x, rhs.parentSize.y);
            value = rhs.value;
        }

    }

    public Type getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor; the leading tag and version let that
        // constructor tell this layout from one without them.
        dest.writeString("191030DewatermarkObject");
        dest.writeInt(1);
        dest.writeFloat(this.value);
        dest.writeFloat(this.startTimeline);
        dest.writeFloat(this.endTimeline);
        dest.writeParcelable(this.captionAnimation, flags);
        dest.writeParcelable(this.parentSize, flags);
        dest.writeParcelable(this.displayRect, flags);
        dest.writeParcelable(this.liteObject, flags);
        dest.writeByte((byte) (this.isApplied ? 1 : 0));
        dest.writeInt(this.type.ordinal());
    }

    @Override
    public DewatermarkObject clone() {
        DewatermarkObject DewatermarkObject = new DewatermarkObject();
        DewatermarkObject.startTimeline = startTimeline;
        DewatermarkObject.endTimeline = endTimeline;
        DewatermarkObject.captionAnimation = captionAnimation;
        DewatermarkObject.parentSize = new Point(this.parentSize);
        DewatermarkObject.displayRect = new RectF(this.displayRect);
        if (liteObject != null) {
            DewatermarkObject.liteObject = liteObject.clone();
        }
        DewatermarkObject.isApplied = isApplied;
        DewatermarkObject.type = type;
        DewatermarkObject.value = value;
        return DewatermarkObject;
    }

    /**
     * Get progress value
     *
     * @return
     */
    public float getValue() {
        return value;
    }

    /**
     * Only the watermark type gives an effect, with its range taken from the timeline through
     * MiscUtils.s2ms. Blur and mosaic return null because they are drawn through the lite object.
     */
    public AnimationEffects createEffect() {
        if (type == Type.watermark) {
            VisualM.FilterParams filterParams = new VisualM.FilterParams(displayRect);
            filterParams.setTimelineRange(MiscUtils.s2ms(this.getTimelineStart()), MiscUtils.s2ms(this.getTimelineEnd()));
            return new AnimationEffects(65558, filterParams, 0, 0);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "DewatermarkObject{" +
                "hashCode =" + this.hashCode() +
                "，mType=" + type +
                ", mValue=" + value + "" +
                ", mStartTimeline=" + startTimeline +
                ", mEndTimeline=" + endTimeline +
                ", parentSize=" + parentSize +
                ", mDisplayRectF=" + displayRect +
                ", isApplyEd=" + isApplied +
                '}';
    }

    public void bindInternalObject(Object object) {
        internalObject = object;
    }

    public Object getBindInternalObject() {
        return internalObject;
    }

    /**
     * Play control interface
     *
     * @param sourceFactory
     * @param player
     * @throws InvalidArgumentException
     */
    public void setVirtualVideo(VirtualVideo sourceFactory, VirtualVideoView player) throws InvalidArgumentException {
        // The references are stored before the null check, so a failing call still replaces the
        // earlier ones.
        this.virtualVideo = sourceFactory;
        this.player = player;
        if (virtualVideo == null || this.player == null) {
            throw new InvalidArgumentException("setVirtualVideo mVirtualVideo is null | mPlayer is null ");
        }
        // The player's layout size becomes the parent size that apply scales the rectangle by.
        setParentSize(player.getWordLayout().getWidth(), player.getWordLayout().getHeight());
    }

    /**
     * Set viewport size
     *
     * @param parentW
     * @param parentH
     */
    public void setParentSize(int parentW, int parentH) {
        parentSize.set(parentW, parentH);
    }

    /**
     * Delete
     */
    public void remove() {
        if (virtualVideo != null && this.player != null)
            virtualVideo.deleteDewatermark(this.player, this);
        else
            Log.e("DewatermarkObject", "remove: mVirtualVideo is null | mPlayer is null");
    }

    /**
     * Exit board
     *
     * @param isApply
     */
    public void quitEditCaptionMode(boolean isApply) {
        // A failure during apply is only printed, and refresh still runs. When isApply is false,
        // pushUpdate has an effect only if the object was applied before.
        if (isApply) {
            try {
                apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pushUpdate();
        }
        if (player != null)
            player.refresh();
    }

    public void recycle() {
        Object obj = getBindInternalObject();
        // Releases the bound handle according to its type; any other bound object is just unbound.
        if (obj instanceof AnimationEffects) {
            ((AnimationEffects) obj).recycle();
        } else if (obj instanceof InternalHandle) {
            ((InternalHandle) obj).release();
        }
        bindInternalObject(null);
    }

    /**
     * Apply to filter
     *
     * @throws InvalidArgumentException
     */
    public void apply() throws InvalidArgumentException {
        apply(true);
    }

    public void apply(boolean isNeedUpdate) throws InvalidArgumentException {

        // setVirtualVideo must have been called first.
        if (player == null || virtualVideo == null) {
            throw new InvalidArgumentException("apply   invalid  player. .");
        }

        if (type == Type.mosaic || type == Type.blur) {
            int parentW = parentSize.x;
            int parentH = parentSize.y;

            // For example, a 1080 by 1920 parent and a rectangle 0.5 wide and 0.25 high give a 540
            // by 480 placeholder.
            int renderW = (int) (parentW * this.displayRect.width());
            int renderH = (int) (parentH * this.displayRect.height());

            // Rendering is skipped when a lite object exists and both sides differ from the last
            // bitmap by under 5 pixels; only its display rectangle is updated then.
            if (liteObject != null && Math.abs(lastBitmapWidth - renderW) < 5 && Math.abs(lastBitmapHeight - renderH) < 5) {
                this.liteObject.setShowRectF(new RectF(displayRect));
            } else {
                // The bitmap is plain white. It only gives the lite object a file and a size, and
                // it is recycled after saving.
                Bitmap renderBitmap = Bitmap.createBitmap(renderW, renderH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.save();
                // The hash code and the nanosecond time give each temp file a distinct name per
                // object and call.
                String outputPath = StoragePaths.getTempPath("sub_" + hashKey() + "_" + System.nanoTime(), "png");
                try {
                    BitmapUtils.saveBitmapToFile(renderBitmap, true, 100, outputPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new InvalidArgumentException("apply save placeholder failed: " + e.getMessage());
                } finally {
                    renderBitmap.recycle();
                }
                // The lite object is built on the path only after saving succeeded.
                liteObject = createLiteObject(outputPath, this.displayRect);
                lastBitmapWidth = renderW;
                lastBitmapHeight = renderH;
            }
        }
        // Set before pushUpdate, which does nothing while isApplied is false.
        isApplied = true;
        if (isNeedUpdate)
            pushUpdate();
    }


    /**
     * Sizes the lite object in video pixels, not view pixels: a 1280 by 720 video and a 0.5 by 0.5
     * rectangle give 640 by 360. It takes the current timeline and rectangle. An
     * InvalidArgumentException from the filter change is swallowed, which leaves mask mode unset.
     */
    private CaptionLiteObject createLiteObject(String file, RectF rectF) {
        int videoW = player.getVideoWidth();
        int videoH = player.getVideoHeight();
        int w = (int) (videoW * rectF.width());
        int h = (int) (videoH * rectF.height());
        CaptionLiteObject liteObject = new CaptionLiteObject(file, w, h);
        liteObject.setTimelineRange(getTimelineStart(), getTimelineEnd());
        liteObject.setShowRectangle(new RectF(this.displayRect));
        VisualFilterConfig filterConfig = new VisualFilterConfig(65554);
        try {
            liteObject.changeFilter(filterConfig);
            liteObject.setAppliedByMask(true);
        } catch (InvalidArgumentException e) {
        }
        return liteObject;

    }

    public CaptionLiteObject getLiteObject() {
        return liteObject;
    }

    private int hashKey() {
        return hashCode();
    }

    public void moveToDraft(String draftPath) {
        if (liteObject != null) {
            // The lite object is replaced by whatever moveToDraft returns.
            liteObject = liteObject.moveToDraft(draftPath);
        }
    }

    /**
     * Set display time
     *
     * @param timelineStart
     * @param timelineEnd
     */
    public void setTimelineRange(float timelineStart, float timelineEnd) {
        setTimelineRange(timelineStart, timelineEnd, true);
    }

    public void setTimelineRange(float timelineStart, float timelineEnd, boolean isPushUpdate) {

        // Equal values do nothing. For blur and mosaic, the lite object's range is updated only
        // when isPushUpdate is true and a lite object exists; passing false only stores the range
        // here.
        if (startTimeline != timelineStart || endTimeline != timelineEnd) {
            startTimeline = timelineStart;
            endTimeline = timelineEnd;
            if (type == Type.mosaic || type == Type.blur) {
                if (liteObject != null && isPushUpdate) {
                    liteObject.setTimelineRange(startTimeline, endTimeline);
                    pushUpdate();
                }
            } else if (type == Type.watermark && isPushUpdate) {
                pushUpdate();
            }
        }
    }

    public float getTimelineStart() {
        return startTimeline;
    }

    public float getTimelineEnd() {
        return endTimeline;
    }

    public void setMORectF(Type type, RectF showRectF) throws InvalidArgumentException {
        // Rejects a null type and a null or empty rectangle; setShowRectF on its own does no such
        // check.
        if (null == type || null == showRectF || showRectF.isEmpty()) {
            throw new InvalidArgumentException("showRectF is  " + null + " , type is " + type);
        }
        this.type = type;
        setShowRectF(showRectF);
    }

    public void setMOType(Type type) throws InvalidArgumentException {
        if (null == type) {
            throw new InvalidArgumentException("type is null");
        }
        this.type = type;
    }

    /**
     * Set display area
     *
     * @param RectF
     */
    public void setShowRectF(RectF RectF) {
        // Stores a copy, so later changes to the caller's RectF have no effect here. Nothing is
        // pushed until apply runs.
        this.displayRect = new RectF(RectF);
    }

    /**
     * Set progress value, clamped to 0-1
     *
     * @param value
     */
    public void setValue(float value) {
        if (value != this.value) {
            // Compared before clamping: 1.5 is stored as 1, and setting 1.5 again passes the
            // check, clamps to 1 and pushes again.
            this.value = Math.max(0, Math.min(1f, value));
            pushUpdate();
        }
    }


    public void updateCaption(VirtualVideo virtualVideo) {
        this.virtualVideo = virtualVideo;
        pushUpdate();
    }

    private void pushUpdate() {
        // Skips the update while playing, before apply, or without references; those changes wait
        // for a later update.
        if (isApplied && virtualVideo != null && player != null && !player.isPlaying()) {
            virtualVideo.updateDewatermark(player, this);
        }

    }

    public enum Type {blur, mosaic, watermark,}

}

/*
 * Models one caption (text plus an optional framed background image) laid over a video, storing
 * its style, its timeline range and its geometry both as ratios of the parent view size and as
 * pixels. After setVirtualVideo binds a VirtualVideo and VirtualVideoView, editCaptionMode places
 * a live RecorderHost view in the player's word layout, and setter calls are forwarded to it.
 * quitEditCaptionMode reads the edited position, scale and text back into the fields. apply
 * renders the background and the text through temporary off-screen RecorderHosts into PNG files
 * and wraps each file in a CaptionLiteObject. updateCaption then pushes this object to the player.
 * The Parcelable methods save everything except the bindings, the editor, the tag and the rich
 * text.
 */
package com.rd.vecore.models.caption;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.rd.lib.utils.FileUtils;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.VirtualVideoView;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.render.state.RenderState;
import com.rd.vecore.widget.RecorderHost;
import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.utils.convert.StoragePaths;
import com.rd.xpk.editor.modal.SEO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * [图文特效]
 */
public class CaptionObject implements Parcelable {
    public static final float MAX_SCALE = 10.8f;

    /**
     * 对齐方式：居左
     */
    public final static int TEXT_ALIGNMENT_LEFT = 0;
    /**
     * 对齐方式：居中
     */
    public final static int TEXT_ALIGNMENT_CENTER = 1;

    /**
     * Every field keeps its initializer; setVirtualVideo must be called before editCaptionMode,
     * apply or removeCaption can do their work.
     */
    public CaptionObject() {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // objectId is this object's identity hash, so two captions with equal text and times still
        // print differently.
        return "CaptionObject{" +
                "mStartTimeline=" + timelineStart +
                ", mEndTimeline=" + timelineEnd +
                ", mText='" + text + '\'' +
                ", captionObjectId=" + objectId() + '}';
    }

    public static final float MIN_SCALE = 0.8f;

    public enum CaptionType {
        sub, special
    }

    /**
     * Upper bound of the clamp in setTextAlignment; getLayoutAlignment maps this value to
     * ALIGN_OPPOSITE.
     */
    public final static int TEXT_ALIGNMENT_RIGHT = 2;


    /**
     * Start and end in seconds, copied into each lite object by setTimelineRange and
     * createLiteObject.
     */
    private float timelineStart;
    private float timelineEnd;

    /**
     * Animation copies: imageAnim goes to the background lite object and textAnim to the text lite
     * object when apply builds them.
     */
    private CaptionAnimation textAnim;
    private CaptionAnimation imageAnim;
    private String logTag = "CaptionObject";
    /**
     * Passed to every RecorderHost; written to the parcel as its ordinal, with -1 meaning null.
     */
    private CaptionType captionType = CaptionType.sub;
    /**
     * 父视图宽高
     */
    private Point parentSize = new Point(1, 1);
    /**
     * Caption bounds as 0..1 fractions of the parent size, e.g. (0.25, 0.2, 0.75, 0.6).
     * syncCaptionRect overwrites it from the editor and buildSubLite from each rendered holder.
     */
    private RectF captionRect = new RectF();
    @Deprecated
    private Rect legacyRect = new Rect();
    /**
     * Cached zoom; getScale refreshes it from the editor while editing, and setFrameArray resets
     * it to the style ratio.
     */
    private float scale = 1.0f;
    /**
     * Requested display region in 0..1 fractions; refreshGeometry turns it into pixelRect and,
     * before any apply, into centerRatio.
     */
    private RectF showRect = new RectF(0.3f, 0.3f, 0.6f, 0.7f);
    private float styleRatio = 1.0f;

    /**
     * Seeded from showRect at a 640-pixel base: (0.3, 0.3, 0.6, 0.7) becomes Rect(192, 192, 384,
     * 448) until refreshGeometry rescales it to the real view.
     */
    private Rect pixelRect = new Rect((int) (showRect.left * 640.0f), (int) (showRect.top * 640.0f),
            (int) (showRect.right * 640.0f), (int) (showRect.bottom * 640.0f));

    /**
     * After apply this holds the background image first (if one was rendered) and the text image
     * last; setImageAnim and setTextAnim rely on that order.
     */
    private ArrayList<CaptionLiteObject> liteObjects = new ArrayList<>();
    /**
     * 文字:
     */
    private String text;
    /**
     * Always 0, 1 or 2 when set through setTextAlignment, which clamps the value.
     */
    private int textAlignment = TEXT_ALIGNMENT_CENTER;

    private boolean shadow = false;
    private boolean bold = false;
    private boolean italic = false;

    private int textColor = -1;
    private int textColorAlpha = 255;
    private int textStrokeAlpha = 255;
    private float textStrokeWidth = 2.0f;

    private int shadowColor = 0;
    /**
     * No setter appears here; it is truncated to int when handed to RecorderHost.
     */
    private float fontSize = 14.0f;
    private String fontFilePath;
    private RectF frameRect = new RectF(0.01f, 0.01f, 0.99f, 0.99f);
    /**
     * After setFrameArray or clone the keys are dense, 0..n-1 in the source's iteration order;
     * apply only checks the file at index 0.
     */
    private SparseArray<FrameInfo> frameInfos = new SparseArray<>();
    private ArrayList<TimeArray> timeArrays = new ArrayList<>();
    private int frameOrder;
    /**
     * 拉伸
     */
    private boolean stretchEnabled = false;
    /**
     * 重复
     */
    private boolean repeatEnabled = false;

    /**
     * Caption centre as fractions of the parent size; it is the source for centerPixel and for the
     * centre passed to every RecorderHost.
     */
    private PointF centerRatio = new PointF(0.5f, 0.5f);
    @Deprecated
    private int legacyInt;
    @Deprecated
    private Rect legacyBounds = new Rect(1, 1, 2, 2);

    /**
     * 拉伸的区域
     */
    private RectF stretchRect = new RectF(0.1f, 0.1f, 0.99f, 0.99f);
    private String filePath = null;
    @Deprecated
    private int frameOffset = 0;
    @Deprecated
    private float legacyFloat;
    private float rotation;
    /**
     * Pixel form of centerRatio, recomputed as parentSize times centerRatio before the editor is
     * created or moved.
     */
    private Point centerPixel = new Point();
    private VirtualVideo virtualVideo;
    /**
     * Set by apply; until then updateCaption does nothing, so an unapplied caption is never sent
     * to the player.
     */
    private boolean applied = false;
    /**
     * Once true, refreshGeometry takes the centre from captionRect (the last rendered or edited
     * bounds) instead of from showRect.
     */
    private boolean centerChanged = false;

    private VirtualVideoView videoView;

    private Object tag;
    private CharSequence textSequence;

    /**
     * Source aspect used by createLiteObject in expanding fit mode; 0 in either dimension means
     * the view's video size is used instead.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * Non-null only between editCaptionMode and quitEditCaptionMode; every setter checks it to
     * decide whether to forward the change.
     */
    private RecorderHost editor = null;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later read.
     */
    protected CaptionObject(Parcel in) {
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
        textAnim = in.readParcelable(CaptionAnimation.class.getClassLoader());
        imageAnim = in.readParcelable(CaptionAnimation.class.getClassLoader());
        int tmpReverseRatio = in.readInt();
        // Reverses the ordinal encoding: -1 restores null, any other value indexes
        // CaptionType.values().
        this.captionType = tmpReverseRatio == -1 ? null : CaptionType.values()[tmpReverseRatio];
        this.parentSize = in.readParcelable(Point.class.getClassLoader());
        this.captionRect = in.readParcelable(RectF.class.getClassLoader());
        this.scale = in.readFloat();
        this.showRect = in.readParcelable(RectF.class.getClassLoader());
        this.pixelRect = in.readParcelable(Rect.class.getClassLoader());
        // Rebuilt through CaptionLiteObject.CREATOR because writeToParcel used writeTypedList,
        // which stores no class names.
        this.liteObjects = in.createTypedArrayList(CaptionLiteObject.CREATOR);
        this.text = in.readString();
        this.textAlignment = in.readInt();
        this.shadow = in.readByte() != 0;
        this.bold = in.readByte() != 0;
        this.italic = in.readByte() != 0;
        this.textColor = in.readInt();
        this.textColorAlpha = in.readInt();
        this.textStrokeAlpha = in.readInt();
        this.textStrokeWidth = in.readFloat();
        this.shadowColor = in.readInt();
        this.fontSize = in.readFloat();
        this.fontFilePath = in.readString();
        this.frameRect = in.readParcelable(RectF.class.getClassLoader());
        this.frameInfos = in.readSparseArray(FrameInfo.class.getClassLoader());
        // The list is created first because readList appends into an existing list.
        this.timeArrays = new ArrayList<>();
        in.readList(this.timeArrays, TimeArray.class.getClassLoader());
        this.frameOrder = in.readInt();
        this.stretchEnabled = in.readByte() != 0;
        this.repeatEnabled = in.readByte() != 0;
        this.centerRatio = in.readParcelable(PointF.class.getClassLoader());
        this.legacyRect = in.readParcelable(Rect.class.getClassLoader());
        this.legacyInt = in.readInt();
        this.legacyBounds = in.readParcelable(Rect.class.getClassLoader());
        this.stretchRect = in.readParcelable(RectF.class.getClassLoader());
        this.filePath = in.readString();
        this.frameOffset = in.readInt();
        this.legacyFloat = in.readFloat();
        this.rotation = in.readFloat();
        this.centerPixel = in.readParcelable(Point.class.getClassLoader());
        this.applied = in.readByte() != 0;
        this.centerChanged = in.readByte() != 0;
        styleRatio = in.readFloat();
    }

    /**
     * Standard Parcelable factory; both methods just delegate to the Parcel constructor and array
     * allocation.
     */
    public static final Creator<CaptionObject> CREATOR = new Creator<CaptionObject>() {
        @Override
        public CaptionObject createFromParcel(Parcel in) {
            return new CaptionObject(in);
        }

        @Override
        public CaptionObject[] newArray(int size) {
            return new CaptionObject[size];
        }
    };

    /**
     * recycle casts this value to a HashMap whose values are ArrayList<SEO>, so anything else
     * bound here makes recycle throw.
     */
    public void bindInternalObject(Object internalObject) {
        this.internalObject = internalObject;
    }

    public Object getBindInternalObject() {
        return internalObject;
    }

    private Object internalObject;

    /**
     * Builds a fresh instance and copies only timing, scale, preview size, rectangles, frames,
     * centre, parent size, text, file path, type and lite objects; fields it does not copy keep
     * their defaults, and the player bindings are not carried over.
     */
    @Override
    public CaptionObject clone() {
        CaptionObject captionObject = new CaptionObject();
        captionObject.timelineStart = timelineStart;
        captionObject.timelineEnd = timelineEnd;
        captionObject.scale = scale;
        captionObject.previewWidth = previewWidth;
        captionObject.previewHeight = previewHeight;
        captionObject.captionRect = new RectF(captionRect);
        captionObject.pixelRect = new Rect(pixelRect);
        if (frameInfos != null) {
            int size = frameInfos.size();
            for (int i = 0; i < size; i++) {
                // Re-keys entries by position, so source keys 5 and 9 become 0 and 1; the
                // FrameInfo values are shared, not copied.
                captionObject.frameInfos.append(i, frameInfos.valueAt(i));
            }
        }
        captionObject.timeArrays.addAll(timeArrays);
        captionObject.centerRatio = new PointF(centerRatio.x, centerRatio.y);
        captionObject.parentSize = new Point(parentSize);
        captionObject.textSequence = textSequence;
        captionObject.text = text;
        captionObject.filePath = filePath;
        captionObject.captionType = captionType;
        if (liteObjects != null) {
            int size = liteObjects.size();
            for (int i = 0; i < size; i++) {
                // Each lite object is cloned here, whereas the copy constructor shares the same
                // CaptionLiteObject instances.
                captionObject.liteObjects.add(liteObjects.get(i).clone());
            }
        }
        return captionObject;
    }

    /**
     * Copy constructor that keeps the source's player bindings, so the copy can be applied at
     * once; a null source leaves all defaults in place.
     */
    public CaptionObject(CaptionObject captionObject) {
        if (null == captionObject) {
            return;
        }
        virtualVideo = captionObject.virtualVideo;
        videoView = captionObject.videoView;
        this.centerChanged = captionObject.centerChanged;
        // liteObjects is still empty at this point, so these setters only store animation copies
        // and touch no lite object.
        this.setTextAnim(captionObject.textAnim);
        this.setImageAnim(captionObject.imageAnim);
        this.timelineStart = captionObject.timelineStart;
        this.timelineEnd = captionObject.timelineEnd;
        // A null source type is encoded as -1 and copied back as null; otherwise the type is
        // copied by value.
        int tmpReverseRatio = captionObject.captionType == null ? -1 : captionObject.captionType.ordinal();
        this.captionType = tmpReverseRatio == -1 ? null : CaptionType.values()[tmpReverseRatio];
        if (null != captionObject.liteObjects) {
            // The source's lite objects are shared, so moveToDraft or clear on one list does not
            // affect the other, but changes inside a shared element are seen by both.
            this.liteObjects.addAll(captionObject.liteObjects);
        }
        this.scale = captionObject.scale;

        if (null != captionObject.showRect) {
            this.showRect.set(captionObject.showRect);
        }
        if (null != captionObject.pixelRect) {
            this.pixelRect.set(captionObject.pixelRect);
        }
        this.text = captionObject.text;
        this.textAlignment = captionObject.textAlignment;
        this.shadow = captionObject.shadow;
        this.bold = captionObject.bold;
        this.italic = captionObject.italic;
        this.textColor = captionObject.textColor;
        this.textColorAlpha = captionObject.textColorAlpha;
        this.textStrokeAlpha = captionObject.textStrokeAlpha;
        this.textStrokeWidth = captionObject.textStrokeWidth;
        this.shadowColor = captionObject.shadowColor;
        this.fontSize = captionObject.fontSize;
        this.fontFilePath = captionObject.fontFilePath;
        this.frameRect = new RectF(captionObject.frameRect);
        this.frameInfos = new SparseArray<>();
        if (captionObject.frameInfos != null) {
            int size = captionObject.frameInfos.size();
            for (int i = 0; i < size; i++) {
                frameInfos.append(i, captionObject.frameInfos.valueAt(i));
            }
        }
        this.timeArrays = new ArrayList<>();
        if (captionObject.timeArrays != null) {
            this.timeArrays.addAll(captionObject.timeArrays);
        }
        this.frameOrder = captionObject.frameOrder;
        this.stretchEnabled = captionObject.stretchEnabled;
        this.repeatEnabled = captionObject.repeatEnabled;
        if (captionObject.centerRatio != null) {
            this.centerRatio = new PointF(captionObject.centerRatio.x,
                    captionObject.centerRatio.y);
        }
        if (captionObject.legacyRect != null) {
            this.legacyRect = new Rect(captionObject.legacyRect);
        }
        this.legacyInt = captionObject.legacyInt;
        if (captionObject.legacyBounds != null) {
            this.legacyBounds.set(captionObject.legacyBounds);
        }
        if (captionObject.stretchRect != null) {
            this.stretchRect.set(captionObject.stretchRect);
        }
        this.filePath = captionObject.filePath;
        this.frameOffset = captionObject.frameOffset;
        this.legacyFloat = captionObject.legacyFloat;
        this.rotation = captionObject.rotation;
        if (captionObject.centerPixel != null) {
            this.centerPixel = new Point(captionObject.centerPixel);
        }
        if (captionObject.captionRect != null) {
            this.captionRect.set(captionObject.captionRect);
        }
        // The bound internal map is shared, so calling recycle on either object recycles the SEO
        // entries used by both.
        this.internalObject = captionObject.internalObject;
        this.styleRatio = captionObject.styleRatio;
        this.textSequence = captionObject.textSequence;

    }

    /**
     * Fields are assigned before the null check, so a failing call still replaces any previous
     * binding.
     */
    public void setVirtualVideo(VirtualVideo virtualVideo, VirtualVideoView videoView) throws InvalidArgumentException
    {
        this.virtualVideo = virtualVideo;
        this.videoView = videoView;
        if (null == this.virtualVideo || null == this.videoView) {
            throw new InvalidArgumentException("setVirtualVideo 参数不能为null");
        }
        // Parent size comes from the word layout's current size, which is 0 by 0 until that view
        // has been laid out.
        setParentSize(this.videoView.getWordLayout().getWidth(), this.videoView.getWordLayout().getHeight());
    }

    /**
     * 配置父视图大小
     *
     * @param width 父视图的宽
     * @param v     父视图的高
     */
    public void setParentSize(int width, int v) {
        // Values are stored as given; a zero size leads to division by zero in syncCaptionRect and
        // apply.
        parentSize.set(width, v);
    }

    /**
     * 获取父视图大小
     *
     * @return 父视图大小
     */
    public Point getParentSize() {
        // Returns a copy so callers cannot change the stored size.
        return parentSize != null ? new Point(parentSize) : null;
    }

    /**
     * 设置文字动画
     */
    public void setTextAnim(CaptionAnimation textAnim) {
        // Stores a defensive copy; the last lite object (the text image) is updated at once when
        // any lite object exists, otherwise the new animation takes effect at the next apply.
        this.textAnim = null == textAnim ? null : new CaptionAnimation(textAnim);
        int size = liteObjects.size();
        if (size >= 1) {
            liteObjects.get(size - 1).setAnimation(textAnim);
        }
    }

    /**
     * 设置图片动画
     */
    public void setImageAnim(CaptionAnimation imageAnim) {
        this.imageAnim = null == imageAnim ? null : new CaptionAnimation(
                imageAnim);
        // Index 0 is the background image only when two lite objects exist; with a single text
        // image the call leaves it untouched.
        if (liteObjects.size() >= 2) {
            liteObjects.get(0).setAnimation(imageAnim);
        }
    }

    public CaptionType getCaptionType() {
        return captionType;
    }

    public void setCaptionType(CaptionType captionType) {
        this.captionType = captionType;
    }

    /**
     * 判断是否处于当前编辑
     */
    public boolean isEditing() {
        // True while an editor view is attached, which switches the setters to live mode.
        return null != editor;
    }

    /**
     * 进入编辑图文特效模式。需要在页面中事先放置一个 {@link VirtualVideoView}。
     */
    public void editCaptionMode() throws InvalidArgumentException
    {
        if (null == videoView || null == virtualVideo) {
            throw new InvalidArgumentException("editCaptionMode   invalid  player. .");
        }
        // Re-entering first discards the current editor without saving, which also pushes the last
        // applied state back to the player.
        if (isEditing()) {
            quitEditCaptionMode(false);
        }
        // Recomputes pixelRect and centerRatio from the view's current size before the editor is
        // built from them.
        refreshGeometry();
        if (null == editor) {

            // Example: parent 1000 by 500 with centerRatio (0.5, 0.4) puts the editor centre at
            // pixel (500, 200).
            centerPixel.set((int) (parentSize.x * centerRatio.x), (int) (parentSize.y * centerRatio.y));
            // Read before the editor exists, so this is the stored scale, not an editor value.
            float scale1 = getScale();
            editor = new RecorderHost(videoView.getContext(),
                    0,
                    getText(),
                    getTextColor(),
                    getFontFilePath(),
                    styleRatio,
                    new Point(parentSize),
                    new Point(centerPixel),
                    (int) getFontSize(),
                    getShadowColor(),
                    filePath,
                    frameOrder,
                    frameRect, stretchEnabled, repeatEnabled, frameInfos, timeArrays, captionType,
                    new PointF(centerRatio.x, centerRatio.y), stretchRect, getLayoutAlignment(), new Rect(pixelRect), textColorAlpha, textStrokeAlpha, textStrokeWidth, bold, italic, shadow

            );
            // Style, text, alignment, colour, scale, centre and rotation are set again after
            // construction, in the same order buildSubLite uses, so the live preview matches the
            // rendered output.
            editor.setFrameStyle(frameOrder, frameRect,
                    frameInfos, timeArrays, stretchEnabled,
                    repeatEnabled, new PointF(centerRatio.x, centerRatio.y), stretchRect, pixelRect, styleRatio);
            applyText(editor);
            editor.setAlignment(getLayoutAlignment());
            editor.setTextColor(getTextColor());
            editor.setScale(scale1);
            editor.setCenter(new Point(centerPixel));
            editor.rotateCaption(getRotateCaption());
            // The editor becomes a child of the word layout and is tagged with this object so view
            // code can map it back.
            videoView.getWordLayout().addView(editor);
            editor.setTag(this);

        }

    }

    /**
     * Only redraws the live editor; it has no effect outside edit mode.
     */
    public void onResume() {
        if (null != editor) {
            editor.invalidate();
        }
    }

    /**
     * 编辑时，才会有返回值
     *
     * @return 文本的显示区域的顶点 PointF(nilable list)
     */
    public List<PointF> getListPoint() {

        // Delegates to the editor's corner points; null whenever the object is not being edited.
        if (null != editor) {
            return editor.getListPoint();
        }

        return null;
    }

    /**
     * 删除这段图文特效
     */
    public void removeCaption() {
        // Needs both bindings; otherwise it only logs an error and the caption stays in the
        // player.
        if (null != virtualVideo && null != videoView) {
            virtualVideo.deleteCaption(videoView, this);
        } else {
            Log.e(logTag, "removeCaption: 没有绑定虚拟视频或播放器");
        }
    }


    /**
     * 退出图文编辑模式。
     *
     * @param bSave 真应用更改
     */
    public void quitEditCaptionMode(boolean bSave) {

        // Editor state is read back into the fields before the view is removed, because the editor
        // is recycled and dropped right after.
        if (null != editor) {
            if (null != videoView) {
                if (null != videoView.getWordLayout()) {
                    // Captures the editor bounds as fractions, then derives the new centre from
                    // them, e.g. bounds (0.25, 0.2, 0.75, 0.6) give centre ratio (0.5, 0.4).
                    syncCaptionRect();
                    this.centerRatio = new PointF(captionRect.centerX(), captionRect.centerY());
                    this.centerPixel.set((int) (parentSize.x * this.centerRatio.x), (int) (parentSize.y * this.centerRatio.y));
                    this.scale = editor.getScale();
                    this.shadowColor = editor.getShadowColor();
                    this.textSequence = editor.getText();
                    this.text = textSequence.toString();
                    fontFilePath = editor.getFontPath();
                    videoView.getWordLayout().removeView(editor);
                } else {
                    Log.e(logTag, "quitEditCaptionMode: >>wordlayout is null");
                }
            }
            // Runs even when no view or layout is bound, so editor resources are released in every
            // case.
            editor.recycle();
            editor = null;
        }
        // Saving re-renders through apply; a failure there is only printed, leaving the previous
        // lite objects in place.
        if (bSave) {
            try {
                apply();
                if (null != videoView) {
                    videoView.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Discarding keeps the old lite objects and only pushes them to the player again; the
            // geometry read back above still stays in the fields.
            if (null != virtualVideo) {
                updateCaption(virtualVideo);
            }
            if (null != videoView) {
                videoView.refresh();
            }
        }

    }


    /**
     * Converts editor pixel bounds to fractions of parentSize: left 250, top 100, right 750,
     * bottom 300 in a 1000 by 500 parent give (0.25, 0.2, 0.75, 0.6). Outside edit mode
     * captionRect is left unchanged.
     */
    private void syncCaptionRect() {
        float pw = parentSize.x + 0.0f;
        float ph = parentSize.y + 0.0f;
        if (null != editor) {
            float left = (float) editor.getLeft() / pw;
            float top = (float) editor.getTop() / ph;
            float right = (float) editor.getRight() / pw;
            float bottom = (float) editor.getBottom() / ph;
            captionRect.set(left, top, right, bottom);
        }
    }

    /**
     * While editing this reflects the live editor; otherwise it is the bounds left by the last
     * apply, as a copy.
     */
    public RectF getCaptionDisplayRectF() {
        syncCaptionRect();
        return new RectF(captionRect);
    }


    /**
     * 获取文本缩放级别
     *
     * @return 文本缩放级别(default:1.0f)
     */
    public float getScale() {
        // Has the side effect of caching the editor's scale in the field.
        if (null != editor) {
            scale = editor.getScale();
            return scale;
        }
        return scale;
    }

    /**
     * 设置文本缩放级别
     *
     * @param scale 文本缩放级别
     */
    public void setScale(float scale) {
        // Stored even outside edit mode, so the next editCaptionMode or apply uses it.
        this.scale = scale;
        if (null != editor) {
            editor.setScale(this.scale);
        }

    }

    /**
     * Relative zoom only reaches the live editor; it does nothing outside edit mode, and the field
     * catches up when getScale or quitEditCaptionMode reads the editor.
     */
    public void offSetScale(float dScale) {
        if (0 == dScale) {
            return;
        }
        if (null != editor) {
            editor.offsetScale(dScale);
        }

    }

    /**
     * Releases every SEO held in the bound internal map, clears and unbinds the map, then drops
     * the lite objects; the PNG files they point to are not touched here.
     */
    public void recycle() {
        Object object = getBindInternalObject();
        if (object != null) {
            HashMap effectArrayListHashMap = (HashMap) object;
            Set<Map.Entry> entrys = effectArrayListHashMap.entrySet();
            for (Map.Entry entry : entrys) {
                if (entry != null) {
                    ArrayList<SEO> seos = (ArrayList<SEO>) entry.getValue();
                    for (SEO seo : seos) {
                        if (seo != null) {
                            seo.recycle();
                        }
                    }
                }
            }
            effectArrayListHashMap.clear();
            bindInternalObject(null);
        }
        liteObjects.clear();
    }

    /**
     * 应用CaptionObject
     */
    public void apply() throws InvalidArgumentException {
        // Applies and immediately pushes the result to the player.
        apply(true);
    }

    /**
     * With bUpdate false the lite objects are rebuilt and applied is set, but the player is not
     * told until updateCaption runs.
     */
    public void apply(boolean bUpdate) throws InvalidArgumentException {
        if (null == videoView || null == virtualVideo) {
            throw new InvalidArgumentException("apply   invalid  player. .");
        }
        float tmpDisplayWidth;
        float tmpDisplayHeight;
        // Marks the centre as coming from rendered bounds, so later refreshGeometry calls keep the
        // position chosen here.
        this.centerChanged = true;
        tmpDisplayWidth = parentSize.x;
        tmpDisplayHeight = parentSize.y;
        float scale = getScale();
        Point center = new Point((int) (centerRatio.x * tmpDisplayWidth), (int) (centerRatio.y * tmpDisplayHeight));

        CaptionLiteObject bg = null;
        // A background image is rendered only when a frame exists and the file at index 0 exists;
        // otherwise the caption consists of text alone.
        if (frameInfos.size() >= 1) {
            String path = frameInfos.valueAt(0).path;
            if (FileUtils.isExist(path)) {
                bg = buildSubLite(center, scale, RenderState.STATE_SAVE_BG, tmpDisplayWidth, tmpDisplayHeight);
            }
        }
        // The text is rendered after the background, so captionRect ends up holding the text
        // holder's bounds.
        CaptionLiteObject text = buildSubLite(center, scale, RenderState.STATE_SAVE_TEXT, tmpDisplayWidth, tmpDisplayHeight);
        // Replaces the list so the background sits at index 0 and the text last, the order
        // setImageAnim and setTextAnim assume.
        setLiteObjects(bg, text);

        applied = true;
        if (bUpdate && null != virtualVideo) {
            updateCaption(virtualVideo);
        }

    }

    /**
     * Builds a throwaway RecorderHost with the current style, lays it out at the given centre and
     * scale, records its bounds into captionRect, writes the chosen layer to a PNG and wraps that
     * file in a lite object. It uses videoView, so the player must be bound.
     */
    private CaptionLiteObject buildSubLite(Point center, float scale, RenderState state, float tmpDisplayWidth, float tmpDisplayHeight) {
        RecorderHost recorderFrameHolder = new RecorderHost(videoView.getContext(),
                0,
                getText(),
                getTextColor(),
                getFontFilePath(),
                styleRatio,
                new Point(parentSize),
                new Point(center),
                (int) getFontSize(),
                getShadowColor(),
                filePath,
                frameOrder,
                frameRect, stretchEnabled, repeatEnabled, frameInfos, timeArrays, captionType,
                new PointF(centerRatio.x, centerRatio.y), stretchRect, getLayoutAlignment(), new Rect(pixelRect), textColorAlpha, textStrokeAlpha, textStrokeWidth, bold, italic, shadow
        );
        // The render state chooses which layer saveToFile writes: the background frame or the
        // text.
        recorderFrameHolder.setRenderState(state);
        recorderFrameHolder.setFrameStyle(frameOrder, frameRect,
                frameInfos, timeArrays, stretchEnabled,
                repeatEnabled, new PointF(centerRatio.x, centerRatio.y), stretchRect, pixelRect, styleRatio);
        applyText(recorderFrameHolder);
        recorderFrameHolder.setAlignment(getLayoutAlignment());
        recorderFrameHolder.setTextColor(getTextColor());
        recorderFrameHolder.setScale(scale);
        recorderFrameHolder.setCenter(center);
        recorderFrameHolder.rotateCaption(getRotateCaption());
        // The holder's bounds become the pixel rect of the saved image and, divided by the display
        // size, the new captionRect.
        Rect rect = new Rect(recorderFrameHolder.getLeft(), recorderFrameHolder.getTop(), recorderFrameHolder.getRight(), recorderFrameHolder.getBottom());
        captionRect.set((float) rect.left / tmpDisplayWidth, (float)
                rect.top / tmpDisplayHeight, (float) rect.right
                / tmpDisplayWidth, (float) rect.bottom
                / tmpDisplayHeight);

        boolean bSaveText = state == RenderState.STATE_SAVE_TEXT;
        // The prefix tells text from background, and the identity hash plus nanoTime give every
        // render its own file name, so repeated applies do not overwrite earlier images.
        String path = StoragePaths.getTempPath((bSaveText ? "sub_text_" : "sub_") + objectId() + "_" + System.nanoTime(), "png");
        recorderFrameHolder.saveToFile(path);
        recorderFrameHolder.recycle();
        // The holder is recycled first; only the file path and the pixel rect outlive it.
        return createLiteObject(path, rect, bSaveText, tmpDisplayWidth, tmpDisplayHeight);
    }

    /**
     * Sets the source size used for aspect correction in createLiteObject; passing 0 for either
     * value makes it fall back to the view's video size.
     */
    public void setNewPreviewSize(int mPreviewWith, int mPreviewHeight) {
        previewWidth = mPreviewWith;
        previewHeight = mPreviewHeight;
    }

    private CaptionLiteObject createLiteObject(String path, Rect rect, boolean bSaveText, float tmpDisplayWidth, float tmpDisplayHeight) {
        // Maps the rendered rect into the lite object's show rectangle and attaches the matching
        // animation and the current timeline range.
        CaptionLiteObject liteObject = new CaptionLiteObject(null, path);
        liteObject.setTimelineRange(getTimelineStart(), getTimelineEnd());
        RectF showRect = new RectF();
        // Only expanding fit mode can crop the video, so only then are the caption bounds remapped
        // from display space to the full video frame.
        if (videoView.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            if (0 == previewWidth || 0 == previewHeight) {
                previewWidth = videoView.getVideoWidth();
                previewHeight = videoView.getVideoHeight();
            }
            // If the video and display aspects match, no cropping occurs and the plain captionRect
            // is used.
            float scaleVideo = (0.0f + previewWidth) / (0.0f + previewHeight);
            if (scaleVideo != (0.0f + tmpDisplayWidth) / (0.0f + tmpDisplayHeight)) {
                float upScale = tmpDisplayWidth / (float) previewWidth;
                float upScaleHeight = tmpDisplayHeight / (float) previewHeight;
                float tmpWidth = tmpDisplayWidth;
                float tmpHeight = tmpDisplayHeight;
                // The display side that scales more is filled, and the other side is extended to
                // keep the video aspect. Example: a 1080 by 1080 display with a 1920 by 1080
                // preview gives upScale 0.5625 and upScaleHeight 1, so tmpWidth becomes 1920.
                if (upScale >= upScaleHeight) {
                    tmpHeight = tmpDisplayWidth / scaleVideo;
                } else {
                    tmpWidth = tmpDisplayHeight * scaleVideo;
                }
                // Half the cropped overflow: (1920 minus 1080) / 2 gives offWidth 420 and
                // offHeight 0, so a rect left edge at 540 maps to (540 + 420) / 1920, which is
                // 0.5.
                int offWidth = (int) ((tmpWidth - tmpDisplayWidth) / 2);
                int offHeight = (int) ((tmpHeight - tmpDisplayHeight) / 2);
                // When neither side overflows, the display-relative captionRect is used as it is.
                if (offWidth > 0 || offHeight > 0) {
                    Rect oldrect = new Rect(rect.left + offWidth, rect.top + offHeight, rect.right + offWidth, rect.bottom + offHeight);
                    showRect.set(oldrect.left / tmpWidth, oldrect.top / tmpHeight, oldrect.right / tmpWidth, oldrect.bottom / tmpHeight);

                } else {
                    showRect.set(captionRect);
                }
            } else {
                showRect.set(captionRect);
            }
        } else {
            showRect.set(captionRect);
        }
        // The text layer gets the text animation and the background gets the image animation.
        if (bSaveText) {
            liteObject.setAnimation(textAnim);
        } else {
            liteObject.setAnimation(imageAnim);
        }
        liteObject.setShowRectangle(showRect);
        return liteObject;
    }

    public ArrayList<CaptionLiteObject> getList() {
        return liteObjects;
    }

    /**
     * Based on this object's hashCode, which this class does not override, so it is the identity
     * hash.
     */
    private int objectId() {
        return this.hashCode();
    }

    /**
     * Either argument may be null; a missing background leaves the text as the only entry at index
     * 0.
     */
    private void setLiteObjects(CaptionLiteObject preLiteObject, CaptionLiteObject liteObject) {
        liteObjects.clear();
        if (preLiteObject != null) {
            liteObjects.add(preLiteObject);
        }
        if (liteObject != null) {
            liteObjects.add(liteObject);
        }
    }


    /**
     * Each lite object is replaced in place by whatever its moveToDraft returns, so the list order
     * and size stay the same.
     */
    public void moveToDraft(String draftPath) {
        int size = liteObjects.size();
        for (int i = 0; i < size; i++) {
            CaptionLiteObject captionLiteObject = liteObjects.get(i).moveToDraft(draftPath);
            liteObjects.set(i, captionLiteObject);
        }
    }

    /**
     * Falls back to 0 when no player or word layout is bound, which collapses pixelRect and centre
     * pixels to the origin.
     */
    private int viewWidth() {
        View wordLayout;
        if (null != videoView && null != (wordLayout = videoView.getWordLayout())) {
            return wordLayout.getWidth();
        }
        return 0;
    }

    private int viewHeight() {
        View wordLayout;
        if (null != videoView && null != (wordLayout = videoView.getWordLayout())) {
            return wordLayout.getHeight();
        }
        return 0;
    }


    /**
     * [设置图文打点时间]
     *
     * @param s 开始时间 s
     * @param e 结束时间 s
     */
    public void setTimelineRange(float s, float e) {

        // Setting the same range again is a no-op, so it causes no redundant player update.
        if (this.timelineStart == s && timelineEnd == e) {
            return;
        }
        this.timelineStart = s;
        this.timelineEnd = e;
        if (null != liteObjects) {
            int size = liteObjects.size();
            for (int i = 0; i < size; i++) {
                liteObjects.get(i).setTimelineRange(this.timelineStart, timelineEnd);
            }
            // Pushes the new times only if the object is applied, bound and the player is not
            // playing.
            updateCaption(virtualVideo);
        }
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    /**
     * [设置文字]
     *
     * @param text 待配置文本
     */
    public void setText(String text) {
        // A null string is stored as empty; textSequence is cleared so applyText uses the plain
        // string.
        this.text = null == text ? "" : text;
        this.textSequence = null;
        if (null != editor) {
            editor.setText((CharSequence) this.text);
        }
    }

    /**
     * Keeps the CharSequence so any styling survives into the editor and into rendering; its plain
     * string is mirrored into text.
     */
    public void setText(CharSequence text) {
        this.textSequence = text;
        this.text = textSequence != null ? textSequence.toString() : "";
        if (null != editor) {
            editor.setText(text);
        }
    }

    public String getText() {
        return text;
    }

    /**
     * [设置对齐方式]
     *
     * @param textAlignment 对齐方式
     */

    public void setTextAlignment(int textAlignment) {
        // Clamps to 0..2: 5 becomes 2 and -1 becomes 0.
        this.textAlignment = Math.max(TEXT_ALIGNMENT_LEFT, Math.min(TEXT_ALIGNMENT_RIGHT, textAlignment));
        if (null != editor) {
            editor.setAlignment(getLayoutAlignment());
        }
    }

    /**
     * 0 maps to ALIGN_NORMAL, 2 to ALIGN_OPPOSITE, and every other value to ALIGN_CENTER.
     */
    private Layout.Alignment getLayoutAlignment() {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        if (textAlignment == 0) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (textAlignment == 2) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        return alignment;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    /**
     * [设置阴影]
     *
     * @param shadow 待设置阴影
     */
    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        if (null != editor) {
            editor.setShadow(this.shadow);
        }
    }

    public boolean getShadow() {
        return shadow;
    }

    /**
     * [设置加粗]
     *
     * @param bold 待设置加粗
     */
    public void setBold(boolean bold) {
        this.bold = bold;
        if (null != editor) {
            editor.setBold(this.bold);
        }
    }

    public boolean getBold() {
        return bold;
    }

    /**
     * [设置斜体]
     *
     * @param italic 待设置斜体
     */
    public void setItalic(boolean italic) {
        this.italic = italic;
        if (null != editor) {
            editor.setItalic(this.italic);
        }
    }


    public boolean getItalic() {
        return italic;
    }

    /**
     * [设置文本颜色]
     *
     * @param textColor 待设置文本颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (null != editor) {
            editor.setTextColor(this.textColor);
        }
    }

    /**
     * [设置文本透明度]
     *
     * @param textColorAlpha 文本颜色透明度
     */
    public void setTextColorAlpha(int textColorAlpha) {
        this.textColorAlpha = textColorAlpha;
        if (null != editor) {
            editor.setTextColorAlpha(this.textColorAlpha);
        }
    }

    /**
     * [设置文本描边颜色透明度]
     *
     * @param textStrokeAlpha 文本描边颜色透明度
     */
    public void setTextStrokeAlpha(int textStrokeAlpha) {
        this.textStrokeAlpha = textStrokeAlpha;
        if (null != editor) {
            editor.setTextStrokeAlpha(this.textStrokeAlpha);
        }
    }

    /**
     * [设置描边宽度]
     *
     * @param textStrokeWidth 描边宽度
     */
    public void setTextStrokeWidth(float textStrokeWidth) {
        this.textStrokeWidth = textStrokeWidth;
        if (null != editor) {
            editor.setTextStrokeWidth(this.textStrokeWidth);
        }
    }

    /**
     * [获取文本颜色]
     *
     * @return 文本颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * [获取文本颜色透明度]
     *
     * @return 文本颜色透明度
     */
    public int getTextColorAlpha() {
        return textColorAlpha;
    }

    /**
     * [获取描边颜色透明度]
     *
     * @return 描边颜色透明度
     */
    public int getTextStrokeAlpha() {
        return textStrokeAlpha;
    }

    /**
     * [获取描边宽度]
     *
     * @return 描边宽度
     */
    public float getTextStrokeWidth() {
        return textStrokeWidth;
    }

    /**
     * [设置阴影颜色]
     *
     * @param shadowColor 阴影颜色
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        if (null != editor) {
            editor.setShadowColor(this.shadowColor);
        }
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * [获取文本字号]
     *
     * @return 文本字号
     */
    private float getFontSize() {
        return fontSize;
    }

    /**
     * [设置字体]
     *
     * @param path 字体文件路径
     */
    public void setFontByFilePath(String path) {
        // Stored for the next render; the editor switches fonts at once when present.
        this.fontFilePath = path;
        if (null != editor) {
            editor.setFontPath(this.fontFilePath);
        }
    }


    /**
     * 更新样式的距离
     */
    public void updateStyleDisf(float styleRatio) {
        // Stores the ratio only; it reaches the editor at the next setFrameStyle call or the next
        // render.
        this.styleRatio = styleRatio;
    }

    /**
     * 使用当前样式距离
     */
    @Deprecated
    public void setFrameArray(int frameOrder,
                              RectF showRectf,
                              RectF frameRectf,
                              SparseArray<FrameInfo> frameInfos,
                              ArrayList<TimeArray> timeArrays,
                              boolean stretch,
                              RectF stretchRect,
                              boolean repeatEnabled) throws InvalidArgumentException {
        // Same as the full overload but reuses the current style ratio.
        setFrameArray(frameOrder, showRectf, frameRectf, frameInfos, timeArrays, stretch, stretchRect, repeatEnabled, styleRatio);
    }

    /**
     * @param showRectf     显示的相对区域
     * @param frameRectf    边框样式区域
     * @param frameInfos    边框图片
     * @param stretch       是否拉伸
     * @param repeatEnabled 是否重复
     * @param stretchRect   拉伸区域
     * @param styleRatio    样式距离
     * @throws InvalidArgumentException
     */
    public void setFrameArray(int frameOrder,
                              RectF showRectf,
                              RectF frameRectf,
                              SparseArray<FrameInfo> frameInfos,
                              ArrayList<TimeArray> timeArrays,
                              boolean stretch,
                              RectF stretchRect,
                              boolean repeatEnabled,
                              float styleRatio) throws InvalidArgumentException {
        // Null or empty show or frame rects, or an empty frame list, are rejected before any field
        // changes.
        if (showRectf == null || frameRectf == null || frameInfos == null) {
            throw new InvalidArgumentException("setFrameArray 参数不能为null");
        }
        if (showRectf.isEmpty() || frameRectf.isEmpty() || frameInfos.size() == 0) {
            throw new InvalidArgumentException("setFrameArray 参数异常");
        }
        if (stretch) {
            // A stretch region is required only when stretching is enabled.
            if (stretchRect == null || stretchRect.isEmpty()) {
                throw new InvalidArgumentException("setFrameArray 拉伸区域异常");
            }
        }
        this.frameOffset = 0;
        // Applying a new frame style resets the zoom to the style ratio.
        this.scale = styleRatio;
        updateStyleDisf(styleRatio);
        this.showRect = new RectF(showRectf);

        this.frameOrder = frameOrder;
        this.frameRect = new RectF(frameRectf);
        this.stretchRect = new RectF(stretchRect);
        // The existing array is cleared and refilled, so copies that share it by reference see the
        // new frames.
        if (this.frameInfos == null) {
            this.frameInfos = new SparseArray<>();
        } else {
            this.frameInfos.clear();
        }
        if (frameInfos != null) {
            int size = frameInfos.size();
            for (int i = 0; i < size; i++) {
                // Re-keys by position, so frame keys are always 0..n-1 afterwards.
                this.frameInfos.append(i, frameInfos.valueAt(i));
            }
        }
        if (this.frameInfos.size() > 0) {
            // The first frame's path becomes the file passed to RecorderHost.
            this.filePath = this.frameInfos.valueAt(0).path;
        }
        if (this.timeArrays == null) {
            this.timeArrays = new ArrayList<>();
        } else {
            this.timeArrays.clear();
        }

        if (timeArrays != null) {
            int size = timeArrays.size();
            for (int i = 0; i < size; i++) {
                this.timeArrays.add(timeArrays.get(i));
            }
        }
        this.stretchEnabled = stretch;
        this.repeatEnabled = repeatEnabled;
        // Captures the live editor bounds first (only when editing), then recomputes pixelRect and
        // the centre from the new showRect.
        syncCaptionRect();
        refreshGeometry();
        if (null != editor) {
            editor.setFrameStyle(frameOrder, frameRect,
                    this.frameInfos, this.timeArrays, stretchEnabled,
                    this.repeatEnabled, new PointF(centerRatio.x, centerRatio.y),
                    this.stretchRect,
                    pixelRect, styleRatio);
            // The editor is re-centred because the new frame can change its size around the stored
            // centre ratio.
            this.centerPixel = new Point((int) (parentSize.x * centerRatio.x), (int) (parentSize.y * centerRatio.y));
            editor.setCenter(new Point(centerPixel));
        }
    }

    /**
     * @param showRectf  显示的相对区域
     * @param frameRectf 边框样式区域
     * @param imageFile  边框对应图片
     * @param stretch    是否拉伸
     * @param style      拉伸区域
     * @param repeat     是否重复
     * @param styleRatio 样式距离
     * @throws InvalidArgumentException
     */
    public void setFrameArray(int frameOrder,
                              RectF showRectf,
                              RectF frameRectf,
                              String imageFile,
                              boolean stretch,
                              RectF style,
                              boolean repeat,
                              float styleRatio) throws InvalidArgumentException {
        // Wraps a single image as frame 0 with no timing entries and delegates to the array
        // overload.
        SparseArray<FrameInfo> frameInfos = new SparseArray<>();
        FrameInfo frameInfo = new FrameInfo(0, imageFile);
        frameInfos.put(0, frameInfo);
        setFrameArray(frameOrder, showRectf, frameRectf, frameInfos, null, stretch, style, repeat, styleRatio);
    }

    /**
     * 修改显示的大小，
     *
     * @param showRectF 显示的相对区域
     */
    public void setShowRectF(RectF showRectF) {
        // Takes effect at the next refreshGeometry, which editCaptionMode and setFrameArray call.
        this.showRect = new RectF(showRectF);
    }


    /**
     * Without a bound player nothing changes. Example: showRect (0.3, 0.3, 0.6, 0.7) in a 1000 by
     * 500 view gives pixelRect (300, 150, 600, 350).
     */
    private void refreshGeometry() {
        if (null != videoView) {
            int width = viewWidth();
            int height = viewHeight();
            pixelRect = new Rect((int) (showRect.left * width), (int) (showRect.top * height), (int) (showRect.right * width), (int) (showRect.bottom * height));
            // After an apply or a move the centre follows the last rendered bounds; before that it
            // is the centre of showRect.
            if (centerChanged) {
                this.centerRatio = new PointF(captionRect.centerX(), captionRect.centerY());
            } else {
                this.centerRatio = new PointF(showRect.centerX(), showRect.centerY());
            }

        }
    }


    /**
     * 返回字体文件的路径
     *
     * @return 字体文件路径
     */
    public String getFontFilePath() {
        return fontFilePath;
    }

    /**
     * [获取文本旋转角度]
     *
     * @return 旋转角度
     */
    public float getRotateCaption() {
        return rotation;
    }

    /**
     * [旋转文本]
     *
     * @param textRotate 旋转角度
     */
    public void rotateCaption(float textRotate) {
        this.rotation = textRotate;
        if (null != editor) {
            editor.rotateCaption(rotation);
        }

    }

    /**
     * 修改图文的位置
     *
     * @param r 中心点【0,1】,（左上角为0,0点）
     */
    public void setCenter(PointF r) {

        if (r == null) {
            return;
        }
        // Pixels use the view size, while apply and the editor use parentSize; the two agree only
        // when setParentSize matches the view.
        int centerXPixel = (int) (r.x * viewWidth());
        int centerYpixel = (int) (r.y * viewHeight());
        centerRatio.set(r);
        // The ratio is always stored, but an unchanged pixel position skips the editor update.
        if (centerPixel.equals(centerXPixel, centerYpixel)) {
            return;
        }
        centerPixel.set(centerXPixel, centerYpixel);
        // Only a live move marks the centre as changed; outside edit mode the new ratio is used at
        // the next apply unless refreshGeometry replaces it first.
        if (null != editor) {
            centerChanged = true;
            editor.setCenter(new Point(centerPixel));
        }

    }


    /**
     * 相对于原位置偏移
     *
     * @param dx 中心点x轴偏移量
     * @param dy 中心点y轴偏移量
     */
    public void offSetCenter(float dx, float dy) {
        // Ratio deltas are scaled by parentSize, e.g. dx 0.1 in a 1000-pixel-wide parent moves the
        // editor 100 pixels; it acts only while editing.
        if (0 == dx && 0 == dy) {
            return;
        }
        if (null != editor) {
            centerChanged = true;
            editor.offsetCenter((int) (dx * parentSize.x), (int) (parentSize.y * dy));
        }
    }

    /**
     * The player is stored even when the update is skipped, so later updates use it.
     */
    public void updateCaption(VirtualVideo player) {
        this.virtualVideo = player;
        if (applied && null != virtualVideo && null != videoView) {
            // While the video is playing the update is skipped; the change reaches the player only
            // on a later call made while it is paused.
            if (!videoView.isPlaying()) {
                player.updateCaption(videoView, this);
            }
        }
    }

    /**
     * A stored CharSequence wins over the plain string so its styling is kept.
     */
    private void applyText(RecorderHost editor) {
        if (editor != null) {
            if (textSequence != null) {
                editor.setText(textSequence);
            } else {
                editor.setText((CharSequence) getText());
            }
        }


    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; bindings, editor, tag,
     * internal object, rich text and preview size are not written, so a restored object needs
     * setVirtualVideo again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.timelineStart);
        dest.writeFloat(this.timelineEnd);
        dest.writeParcelable(this.textAnim, flags);
        dest.writeParcelable(this.imageAnim, flags);
        // A null type is written as -1, which the Parcel constructor turns back into null.
        dest.writeInt(this.captionType == null ? -1 : this.captionType.ordinal());
        dest.writeParcelable(this.parentSize, flags);
        dest.writeParcelable(this.captionRect, flags);
        dest.writeFloat(this.scale);
        dest.writeParcelable(this.showRect, flags);
        dest.writeParcelable(this.pixelRect, flags);
        dest.writeTypedList(this.liteObjects);
        dest.writeString(this.text);
        dest.writeInt(this.textAlignment);
        dest.writeByte(this.shadow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bold ? (byte) 1 : (byte) 0);
        dest.writeByte(this.italic ? (byte) 1 : (byte) 0);
        dest.writeInt(this.textColor);
        dest.writeInt(this.textColorAlpha);
        dest.writeInt(this.textStrokeAlpha);
        dest.writeFloat(this.textStrokeWidth);
        dest.writeInt(this.shadowColor);
        dest.writeFloat(this.fontSize);
        dest.writeString(this.fontFilePath);
        dest.writeParcelable(this.frameRect, flags);
        dest.writeSparseArray(this.frameInfos);
        dest.writeList(this.timeArrays);
        dest.writeInt(this.frameOrder);
        dest.writeByte(this.stretchEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.repeatEnabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.centerRatio, flags);
        dest.writeParcelable(this.legacyRect, flags);
        dest.writeInt(this.legacyInt);
        dest.writeParcelable(this.legacyBounds, flags);
        dest.writeParcelable(this.stretchRect, flags);
        dest.writeString(this.filePath);
        dest.writeInt(this.frameOffset);
        dest.writeFloat(this.legacyFloat);
        dest.writeFloat(this.rotation);
        dest.writeParcelable(this.centerPixel, flags);
        dest.writeByte(this.applied ? (byte) 1 : (byte) 0);
        dest.writeByte(this.centerChanged ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.styleRatio);
    }


}

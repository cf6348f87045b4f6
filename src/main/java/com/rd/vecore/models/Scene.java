/*
 * Holds one segment of an edit: a list of MediaObject items plus its transition, layout mode,
 * combination aspect ratio, extra settings in ExtScene, an optional tag and a lazily built list of
 * AE fragment timings. The layout mode drives most behaviour. In COMBINATION_MODE the duration is
 * the longest item, item backgrounds are hidden and the stored aspect ratio is used. Otherwise
 * durations add up and the aspect ratio comes from the media. Filter calls are forwarded to every
 * item, and the Parcel constructor and writeToParcel share a versioned layout that must be read in
 * exactly the order it is written.
 */
package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.internal.AEFragTimeLineInfo;
import com.rd.vecore.models.internal.AEFragmentInfoImpl;
import com.rd.vecore.models.internal.ExtScene;
import com.rd.vecore.utils.convert.SceneUtils;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AspectRatioSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景 可添加视频或图片素材,并可控制其显示的方式
 */
public class Scene implements Parcelable, VisualFilterInterface, AspectRatioSource {

    public static final int UNKNOWN = -1;
    /**
     * 场景中的素材
     */
    private List<MediaObject> mediaObjects;
    private Transition transition;
    /**
     * 区分图片排列模式，默认线性
     *
     * @see PermutationMode
     */
    private PermutationMode permutationMode = PermutationMode.LINEAR_MODE;
    /**
     * 拼图的宽高比
     */
    private float disAspectRatio = 1;
    /**
     * Arbitrary caller value; it survives parceling only when it is Parcelable or Serializable.
     */
    private Object tag;
    /**
     * Background colour and background object are kept here, so they travel with the scene through
     * parceling and clone.
     */
    private ExtScene extScene = new ExtScene();

    /**
     * Starts empty; every constructor leaves mediaObjects non-null, which the filter loops rely
     * on.
     */
    public Scene() {
        mediaObjects = new ArrayList<>();
    }

    /**
     * Adds the file through addMedia(String), so a path that MediaObject rejects surfaces here as
     * InvalidArgumentException.
     */
    public Scene(String videofile) throws InvalidArgumentException {
        mediaObjects = new ArrayList<>();
        addMedia(videofile);
    }

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };

    /**
     * add AEfragment at 0 time
     *
     * @param aeFragment
     */
    public void addAEFragment(AEFragmentInfo aeFragment) {
        // Places the fragment with start and end both 0.
        addAEFragment(aeFragment, 0, 0);
    }

    /**
     * add AEfragment<br>
     *
     * @param startTime     start time(sec)
     * @param aeFragmentObj {@link AEFragmentInfo}
     */
    public void addAEFragment(AEFragmentInfo aeFragmentObj, float startTime, float endTime) {
        // The list is created on first use, so getAllAEFragmentList returns null until a fragment
        // has been added. The cast means only AEFragmentInfoImpl instances are accepted; any other
        // implementation throws ClassCastException.
        if (aeFragmentList == null) aeFragmentList = new ArrayList<AEFragTimeLineInfo>();
        aeFragmentList.add(new AEFragTimeLineInfo((AEFragmentInfoImpl) aeFragmentObj, startTime, endTime, false));
    }

    public List<AEFragTimeLineInfo> getAllAEFragmentList() {
        return aeFragmentList;
    }

    public void setDisAspectRatio(float disAspectRatio) {
        // Clamps to 0.1..2, e.g. 3 becomes 2 and 0.05 becomes 0.1, then switches to
        // COMBINATION_MODE; unlike setPermutationMode, the backgrounds of existing items are left
        // as they are.
        this.disAspectRatio = Math.max(0.1f, Math.min(disAspectRatio, 2));
        permutationMode = PermutationMode.COMBINATION_MODE;
    }

    /**
     * 设置滤镜
     *
     * @param filters 视觉滤镜配置集合
     * @see VisualFilterConfig
     */
    @Override
    public void changeFilterList(List<VisualFilterConfig> filters)
            throws InvalidArgumentException {
        // Applies the same list to each item in order; if one item throws, the items before it
        // keep the new filters and the rest keep their old ones.
        int size = mediaObjects.size();
        for (int i = 0; i < size; i++) {
            mediaObjects.get(i).changeFilterList(filters);
        }
    }

    /**
     * 设置滤镜
     *
     * @param tag           类型
     * @param defaultFactor 默认数值
     */
    @Override
    public void changeFilter(int tag, float... defaultFactor)
            throws InvalidArgumentException {
        int size = mediaObjects.size();
        for (int i = 0; i < size; i++) {
            mediaObjects.get(i).changeFilter(tag, defaultFactor);
        }
    }

    /**
     * 设置滤镜
     */
    @Override
    public void changeFilter(VisualFilterConfig mutiFilterInfo)
            throws InvalidArgumentException {
        if (null != mediaObjects) {
            int size = mediaObjects.size();
            for (int i = 0; i < size; i++) {
                mediaObjects.get(i).changeFilter(mutiFilterInfo);
            }
        }
    }

    /**
     * 获取滤镜集合{@link VisualFilterConfig}
     *
     * @return 视觉滤镜配置集合,如果是多素材项目，只取第一个素材的滤镜
     */
    @Override
    public List<VisualFilterConfig> getFilterList() {
        // Reads only the first item, so differing filters on later items are not reflected;
        // returns null for an empty scene.
        if (null != mediaObjects && mediaObjects.size() > 0)
            return mediaObjects.get(0).getFilterList();
        return null;
    }

    /**
     * 添加视频
     *
     * @param file 视频路径
     * @return MediaObject
     */
    public MediaObject addMedia(String file) throws InvalidArgumentException {
        // The MediaObject is built from the path before the list is touched, so a failure leaves
        // the scene unchanged.
        MediaObject mediaObject = new MediaObject(file);
        mediaObjects.add(mediaObject);
        // In COMBINATION_MODE every item, including the one just added, has its background hidden.
        if (permutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject media : mediaObjects) {
                media.setBackgroundVisiable(false);
            }
        }
        return mediaObject;
    }

    /**
     * 添加视频
     *
     * @param mediaObject 视频
     */
    public Scene addMedia(MediaObject mediaObject) {
        if (mediaObject == null) {
            throw new IllegalArgumentException(
                    "Media object invalid.");
        }
        // Added as given, then its bound image object is cleared; no background change is made
        // here even in COMBINATION_MODE, and the scene is returned for chaining.
        mediaObjects.add(mediaObject);
        mediaObject.cleanBindedImageObjectInternal();
        return this;
    }

    /**
     * 获取全部素材
     *
     * @return 场景中的素材
     */
    public List<MediaObject> getAllMedia() {
        return mediaObjects;
    }

    /**
     * 设置转场
     *
     * @param type   类型
     * @param resDir 资源
     * @return 转场
     */
    public Transition setTransition(TransitionType type, String resDir) {
        // An existing Transition is changed in place, so a caller still holding the one returned
        // earlier sees the new type and path.
        if (transition == null) {
            transition = new Transition(type, resDir);
        } else {
            transition.setType(type);
            transition.setGrayAlphaPath(resDir);
        }
        return transition;
    }

    /**
     * 设置转场
     */
    public void setTransition(Transition transition) {
        this.transition = transition;
    }

    /**
     * 获取转场
     */
    public Transition getTransition() {
        return this.transition;
    }

    /**
     * Reads the layout writeToParcel produces. If the leading marker string is absent, the
     * position is rewound and the data is read as the older headerless layout, leaving extScene,
     * disAspectRatio and tag at their defaults.
     */
    protected Scene(Parcel in) {
        int begin = in.dataPosition();
        if ("190105SceneObj".equals(in.readString())) {
            int version = in.readInt();
            // Only version 2 or later carries extScene; older data keeps the fresh ExtScene from
            // the field initializer.
            if (version >= 2) {
                extScene = in.readParcelable(ExtScene.class.getClassLoader());
            }
            disAspectRatio = in.readFloat();
            //v1,add tag
            int tagVersion = in.readInt();
            // -200 marks a Parcelable tag and -201 a Serializable one; -202, or any other value,
            // leaves tag null.
            if (tagVersion == -200) {
                tag = in.readParcelable(getClass().getClassLoader());
            } else if (tagVersion == -201) {
                tag = in.readSerializable();
            }
        } else {
            in.setDataPosition(begin);
        }
        mediaObjects = in.createTypedArrayList(MediaObject.CREATOR);
        // Guarantees a non-null list even when the parcel held a null list.
        if (mediaObjects == null)
            mediaObjects = new ArrayList<>();
        transition = in.readParcelable(Transition.class.getClassLoader());
        int mode = in.readInt();
        // -1 stands for a null mode; any other value is an ordinal, so reordering the
        // PermutationMode constants would change which mode old data restores.
        if (mode != -1)
            permutationMode = PermutationMode.values()[mode];
        else
            permutationMode = null;
    }

    /**
     * 获取时长
     */
    public float getDuration() {
        if (mediaObjects == null || mediaObjects.size() == 0)
            return 0;
        float duation = 0;
        // In COMBINATION_MODE the result is the largest end time, where an item whose timeline end
        // is 0 falls back to its own duration; e.g. items (end 0, duration 5) and (end 8) give 8.
        // Otherwise durations are summed with negatives counted as 0, e.g. 3, -1 and 4 give 7.
        if (permutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject mediaObject : mediaObjects) {
                float tmp_duation = mediaObject.getTimelineTo();
                if (tmp_duation == 0) {
                    tmp_duation = mediaObject.getDuration();
                }
                duation = Math.max(duation, tmp_duation);
            }
        } else {
            for (MediaObject mediaObject : mediaObjects) {
                duation += Math.max(0, mediaObject.getDuration());
            }
        }

        return duation;
    }

    public float getTimeLineDuation() {
        if (null == mediaObjects || mediaObjects.size() == 0) {
            return 0;
        }
        float duation = 0f;
        // Same as getDuration except that each item uses the larger of its timeline end and its
        // duration, so an item with end 3 and duration 5 counts as 5 here but as 3 there.
        if (permutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject mediaObject : mediaObjects) {
                duation = Math.max(duation, Math.max(mediaObject.getTimelineTo(), mediaObject.getDuration()));
            }
        } else {
            for (MediaObject mediaObject : mediaObjects) {
                duation += Math.max(0, mediaObject.getDuration());
            }
        }

        return duation;
    }

    /**
     * 设置排列模式,组合模式时隐藏各素材的背景
     *
     * @param permutationMode 图片排列模式
     */
    public void setPermutationMode(PermutationMode permutationMode) {
        // A null argument is ignored and keeps the current mode; valueOf(name()) yields the same
        // constant. Switching to COMBINATION_MODE hides the backgrounds of the items present now.
        if (permutationMode != null) {
            this.permutationMode = PermutationMode.valueOf(permutationMode.name());
            if (this.permutationMode == PermutationMode.COMBINATION_MODE) {
                for (MediaObject media : mediaObjects) {
                    media.setBackgroundVisiable(false);
                }
            }
        }
    }

    /**
     * 获取排列模式
     *
     * @return 图片排列模式
     */
    public PermutationMode getPermutationMode() {
        return this.permutationMode;
    }


    /**
     * Null until the first addAEFragment call.
     */
    private List<AEFragTimeLineInfo> aeFragmentList;


    /**
     * 设置场景标签
     *
     * @param tag 场景标签
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 获取场景标签
     *
     * @return 场景标签
     */
    public Object getTag() {
        return tag;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order here must match the Parcel constructor: marker, version, extScene,
        // disAspectRatio, tag code and tag, media list, transition, mode ordinal.
        out.writeString("190105SceneObj");
        out.writeInt(2);
        //version2
        out.writeParcelable(extScene, flags);
        //version1
        out.writeFloat(disAspectRatio);
        // Parcelable is checked first, so a tag that is both is written as Parcelable; a tag that
        // is neither is written as -202 only and comes back as null.
        if (tag instanceof Parcelable) {
            out.writeInt(-200);
            out.writeParcelable((Parcelable) tag, flags);
        } else if (tag instanceof Serializable) {
            out.writeInt(-201);
            out.writeSerializable((Serializable) tag);
        } else {
            out.writeInt(-202);
        }
        out.writeTypedList(mediaObjects);
        out.writeParcelable(transition, flags);
        // A null mode is written as -1, which the reader maps back to null.
        out.writeInt(permutationMode == null ? -1 : permutationMode.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 可触发接口，返回场景拼图的宽高比
     *
     * @return 拼图的宽高比
     */
    public float getDisAspectRatio() {
        return disAspectRatio;
    }

    @Override
    public float getDisAspectRatio(float Default) {
        // In COMBINATION_MODE the stored ratio wins. Otherwise a single item supplies its own
        // ratio, several items are measured together by EnhanceVideoEditor on a copy of the list,
        // and an empty scene returns Default.
        if (this.permutationMode == PermutationMode.COMBINATION_MODE) {
            return disAspectRatio;
        } else if (null != mediaObjects) {
            if (mediaObjects.size() == 1) {
                return mediaObjects.get(0).getDisAspectRatio(Default);
            } else if (mediaObjects.size() > 1) {
                return EnhanceVideoEditor.getMediaObjectOutSize(new ArrayList<AspectRatioSource>(mediaObjects), null, Default, 640, false, false);
            } else
                return Default;
        } else
            return Default;
    }

    /**
     * 该场景是否由多个素材组成
     */
    public boolean isMultiMediaObjects() {
        return null != mediaObjects && mediaObjects.size() > 1;
    }

    /**
     * 设置这个场景的背景颜色
     *
     * @param color {@link Color}
     */
    public void setBackground(int color) {
        extScene.setColor(color);
    }

    /**
     * 设置这个场景的背景为视频或图片
     *
     * @param mediaObject 视频或图片
     */
    public void setBackground(MediaObject mediaObject) {
        extScene.setMediaObject(mediaObject);
    }

    /**
     * 额外的场景项配置
     */
    public ExtScene getExtScene() {
        return extScene;
    }

    /**
     * 克隆场景
     *
     * @return 新的Scene
     */
    @Override
    public Scene clone() {
        Scene srcScene = this;
        // Items are cloned one by one and added through addMedia(MediaObject). The mode is applied
        // afterwards, so COMBINATION_MODE hides the clones' backgrounds; a null source mode leaves
        // the copy at LINEAR_MODE.
        Scene dstScene = new Scene();
        for (int i = 0, size = srcScene.mediaObjects.size(); i < size; i++) {
            MediaObject mo = srcScene.mediaObjects.get(i).clone();
            dstScene.addMedia(mo);
        }

        dstScene.setPermutationMode(srcScene.getPermutationMode());
        // Assigned directly because setDisAspectRatio would clamp the value and force
        // COMBINATION_MODE.
        dstScene.disAspectRatio = srcScene.disAspectRatio;
        if (null != srcScene.transition)
            dstScene.setTransition(srcScene.transition.clone());
        // The copy gets its own ExtScene rather than sharing the source's.
        dstScene.extScene = srcScene.extScene.copy();
        return dstScene;
    }


    public void refresh() {
        SceneUtils.prepareScene(this);
    }
}

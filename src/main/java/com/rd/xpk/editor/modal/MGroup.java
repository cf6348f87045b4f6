package com.rd.xpk.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 合成组：子对象在同一时间轴上按各自显示区域合成为一个画面
 */
public class MGroup extends VisualM {
    public static final Parcelable.Creator<MGroup> CREATOR = new Parcelable.Creator<MGroup>() {
        public MGroup createFromParcel(Parcel in) {
            MGroup group = new MGroup();
            group.readFromParcel(in);
            return group;
        }

        public MGroup[] newArray(int size) {
            return new MGroup[size];
        }
    };
    private ArrayList<VisualM> children = new ArrayList<>();
    private float disAspectRatio;

    public MGroup() {
    }

    public MGroup(ArrayList<VisualM> list) {
        for (VisualM child : list) {
            addChild(child);
        }
    }

    public void addChild(VisualM child) {
        if (child != null && !children.contains(child)) {
            children.add(child);
            child.setParentGroup(this);
            native_setArrayData(MO_ARRAY_INDEX_CLIP_LIST, children.size() - 1, child.m_lNativeHandle);
        }
    }

    public void removeChild(VisualM child) {
        int index = children.indexOf(child);
        if (index >= 0) {
            children.remove(index);
            child.setParentGroup(null);
            native_removeArrayData(MO_ARRAY_INDEX_CLIP_LIST);
            for (int i = 0; i < children.size(); i++) {
                native_setArrayData(MO_ARRAY_INDEX_CLIP_LIST, i, children.get(i).m_lNativeHandle);
            }
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public VisualM getChildAt(int index) {
        return children.get(index);
    }

    public MGroup enableRepeat(boolean repeat) {
        if (repeat) {
            appendFlag(8L);
        } else {
            removeFlag(8L);
        }
        return this;
    }

    /**
     * 子对象素材合并加载
     */
    public void enableMergeMediaLoad(boolean enable) {
        if (enable) {
            appendFlag(16L);
        } else {
            removeFlag(16L);
        }
    }

    /**
     * 不输出默认背景
     */
    public void enableNoneDefaultOutput(boolean enable) {
        if (enable) {
            appendFlag(32L);
        } else {
            removeFlag(32L);
        }
    }

    public void setDisAspectRatio(float disAspectRatio) {
        this.disAspectRatio = disAspectRatio;
    }

    @Override
    public float getDisAspectRatio(float outputAspectRatio) {
        return disAspectRatio > 0 ? disAspectRatio : super.getDisAspectRatio(outputAspectRatio);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        for (int i = in.readInt(); i > 0; i--) {
            addChild((VisualM) in.readParcelable(MGroup.class.getClassLoader()));
        }
        disAspectRatio = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(children.size());
        for (VisualM child : children) {
            out.writeParcelable(child, flags);
        }
        out.writeFloat(disAspectRatio);
    }

    @Override
    public M clone() {
        MGroup group = new MGroup();
        for (VisualM child : children) {
            group.addChild((VisualM) child.clone());
        }
        group.disAspectRatio = disAspectRatio;
        group.setTimelineRange(getTimelineFrom(), getTimelineTo());
        return group;
    }

    @Override
    protected int getMediaObjectType() {
        setId(this.hashCode());
        return MO_TYPE_GROUP;
    }
}

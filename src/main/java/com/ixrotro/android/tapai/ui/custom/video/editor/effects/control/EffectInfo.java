package com.ixrotro.android.tapai.ui.custom.video.editor.effects.control;

import com.aliyun.svideo.sdk.external.struct.form.AspectForm;

import java.util.List;

/**
 * 编辑效果（音乐、MV）
 */
public class EffectInfo {
    public int id;
    public UIEditorPage type;
    public boolean isLocalMusic;
    /** MV 各个比例的资源包 */
    public List<AspectForm> aspectList;
    private String path;

    public void setPath(String path) {
        this.path = path;
    }
}

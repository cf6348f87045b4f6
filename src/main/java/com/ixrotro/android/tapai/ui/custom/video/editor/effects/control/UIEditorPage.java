package com.ixrotro.android.tapai.ui.custom.video.editor.effects.control;

/**
 * 编辑效果的种类
 */
public enum UIEditorPage {
    AUDIO_MIX, MV
}

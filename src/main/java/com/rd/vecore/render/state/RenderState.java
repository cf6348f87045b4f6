package com.rd.vecore.render.state;

/**
 * 字幕渲染阶段：预览、保存背景、保存文字
 */
public enum RenderState {
    STATE_PREVIEW,
    STATE_SAVE_BG,
    STATE_SAVE_TEXT
}

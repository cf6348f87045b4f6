package com.rd.xpk.editor.modal;

import com.rd.xpk.editor.EnhanceVideoEditor;

/**
 * 输出尺寸确定后需要重新布局的对象
 */
public interface Effect {

    void applyOutputRectangle(int width, int height, EnhanceVideoEditor editor);
}

package com.rd.xpk.editor.modal;

/**
 * 自定义滤镜
 */
public interface CustomFilter {

    int getId();
}

package com.rd.animation;

/**
 * 图片来源（由使用方提供）
 */
public interface ImageAssetSource {
}

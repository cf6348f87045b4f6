package com.rd.lottie;

/**
 * 合成中引用的图片资源（assets中带宽高的项）
 */
public class ImageAsset {
    private final String id;
    private final int width;
    private final int height;
    private final String fileName;
    private final String prefix;
    /**
     * 解码时的最大边，0表示不限
     */
    public int maxSide;
    /**
     * 替换该图片的片段数据
     */
    public Object fragmentData;

    public ImageAsset(String id, int width, int height, String fileName, String prefix) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.fileName = fileName;
        this.prefix = prefix;
    }

    public String getId() {
        return id;
    }

    public String getRefId() {
        return id;
    }

    /**
     * @return 图片文件名，与{@link #getPrefix()}组成相对路径
     */
    public String getKey() {
        return fileName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPrefix() {
        return prefix;
    }
}

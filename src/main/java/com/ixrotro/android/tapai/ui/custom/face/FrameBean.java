package com.ixrotro.android.tapai.ui.custom.face;

/**
 * 多人脸图中一张脸的框：位置、大小和脸的编号
 */
public class FrameBean {
    private int x;
    private int y;
    private int width;
    private int height;
    private String faceId;

    public FrameBean(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }
}

package com.rd.vecore.utils.convert;

import com.rd.vecore.VirtualVideo;
import com.rd.vecore.VirtualVideoView;
import com.rd.xpk.editor.modal.CustomDrawM;

/**
 * 自绘内容的绘制者：绑定播放View与当前的自绘对象
 */
public class CanvasDrawer {
    private final VirtualVideo virtualVideo;
    /**
     * 自绘对象画在此View上，由build时绑定
     */
    private VirtualVideoView view;
    private CustomDrawM drawM;

    public CanvasDrawer(VirtualVideo virtualVideo) {
        this.virtualVideo = virtualVideo;
    }

    public void bind(VirtualVideoView view) {
        this.view = view;
    }

    public void attach(CustomDrawM drawM) {
        this.drawM = drawM;
    }
}

package com.ixrotro.android.tapai.ui.custom.video.editor.effects.audiomix;

/**
 * 本地音乐
 */
public class MusicQuery {
    public static class MediaEntity {
        public String title;
        public String path;
    }
}

package com.rd.vecore.models;

/**
 * 片尾：图片显示trailerDuration秒，前面淡入fadeDuration秒
 */
public class Trailer {
    private String path;
    private float trailerDuration;
    private float fadeDuration;

    public Trailer(String path, float trailerDuration, float fadeDuration) {
        this.path = path;
        this.trailerDuration = trailerDuration;
        this.fadeDuration = fadeDuration;
    }

    public String getPath() {
        return path;
    }

    public float getTrailerDuration() {
        return trailerDuration;
    }

    public float getFadeDuration() {
        return fadeDuration;
    }
}

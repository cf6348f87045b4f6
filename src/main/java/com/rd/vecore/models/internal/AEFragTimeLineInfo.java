/*
 * Places one fragment, described by an AEFragmentInfoImpl, on a timeline at a start time with a
 * possibly shortened duration, and draws it through a TimeLineRenderer. createRenderer must run
 * before bindLayers, which hands the scene and extra thumb lists to the renderer; draw does
 * nothing while no renderer exists. timeScale links the timeline duration to the fragment's own
 * duration, and draw uses it to map timeline time to renderer progress. release empties the lists
 * and recycles the renderer.
 */
package com.rd.vecore.models.internal;

import android.content.Context;

import com.rd.animation.TimeLineRenderer;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.utils.convert.LottieThumb;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.MGroup;

import java.util.ArrayList;
import java.util.List;

public class AEFragTimeLineInfo implements TimeRangeDrawable {

    private String tag = "AEFragTimeLineInfo";
    private TimeLineRenderer renderer;

    /**
     * Ratio of timeline duration to fragment duration; 1 means the fragment plays at its full
     * length.
     */
    private float timeScale = 1.0f;

    private boolean visible;
    public final boolean repeatable;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final AEFragmentInfoImpl fragmentInfo;
    private final float startTime;
    private List<MGroup> groups;

    private List<LottieThumb> sceneItems;

    private List<LottieThumb> extraItems;
    private List<AudioObject> audioObjects;
    private float duration;

    public AEFragmentInfoImpl getInfo() {
        return fragmentInfo;
    }

    public List<MGroup> getGroups() {
        return groups;
    }

    public List<AudioObject> getAudioObjects() {
        return audioObjects;
    }

    public void addGroup(MGroup spi) {
        groups.add(spi);
    }

    public void addAudioObject(AudioObject audioObject) {
        audioObjects.add(audioObject);
    }

    public void clearItems() {
        groups.clear();
        audioObjects.clear();
        visible = false;
    }

    /**
     * A positive duration is capped at the fragment's length and sets timeScale to their ratio: a
     * 4 s fragment with duration 2 gives duration 2 and timeScale 0.5, while duration 6 gives 4
     * and 1.0. Zero or negative keeps the full length and timeScale 1.
     */
    public AEFragTimeLineInfo(AEFragmentInfoImpl aii, float startTime, float duration, boolean repeatable) {
        this.repeatable = repeatable;
        this.fragmentInfo = aii;
        this.startTime = startTime;
        groups = new ArrayList<>();
        sceneItems = new ArrayList<>();
        extraItems = new ArrayList<>();
        audioObjects = new ArrayList<>();
        if (duration > 0) {
            this.duration = Math.min(duration, getInfoDuration());
            timeScale = this.duration / getInfoDuration();
        } else {
            this.duration = getInfoDuration();
        }
    }

    public List<LottieThumb> getSceneItems() {
        return sceneItems;
    }

    public List<LottieThumb> getExtraItems() {
        return extraItems;
    }

    @Override
    public void draw(Canvas canvas, float currentTime) {
        if (renderer != null) {
            // Time is divided by timeScale and then by the fragment duration: with timeScale 0.5,
            // a 4 s fragment and time 1, progress is 1 / 0.5 / 4 = 0.5.
            renderer.setProgress(currentTime / timeScale / getInfoDuration());
            renderer.draw(canvas);
        }
    }

    @Override
    public float getDuration() {
        return duration;
    }

    public float getInfoDuration() {
        return fragmentInfo.getDuration();
    }

    @Override
    public float getStartTime() {
        return startTime;
    }

    @Override
    public float getEndTime() {
        return startTime + getDuration();
    }

    public void release() {
        groups.clear();
        sceneItems.clear();
        extraItems.clear();
        timeScale = 0.0f;
        if (renderer != null) {
            renderer.recycle();
            renderer = null;
        }
    }


    public TimeLineRenderer getRenderer() {
        return renderer;
    }

    /**
     * Throws a NullPointerException if createRenderer has not run first.
     */
    public void bindLayers() {
        renderer.setData(sceneItems, extraItems, fragmentInfo);
    }

    public void createRenderer(Context context, boolean isdarft) {
        // A second call keeps the existing renderer, so the cache flag and composition from the
        // first call stay in effect.
        if (renderer == null) {
            renderer = new TimeLineRenderer(context);
            renderer.setCacheEnabled(isdarft);
            renderer.setImageCallback(fragmentInfo);
            renderer.setImageFolder(fragmentInfo.getImagesFolder());
            renderer.setComposition(fragmentInfo.getLottieComposition());
        }
    }

    /**
     * Unlike the constructor, this does not cap the result: scale 2 on a 4 s fragment gives
     * duration 8.
     */
    public AEFragTimeLineInfo setTimeScale(float scale) {
        this.timeScale = scale;
        this.duration = scale*getInfoDuration();
        return this;
    }

    public void pause() {
        if (renderer != null) {
            renderer.pause();
        }
    }
}

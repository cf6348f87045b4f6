/*
 * Holds one theme's settings (duration, directory, key, frame rate, start and tail times) and its
 * parsed parts, and turns them into the list of M objects the editor consumes. The part lists are
 * created by their getters on first access, so loaders can append to them. toMediaObjects then
 * walks images, frame items, tracks, effects and videos in that order. During that walk ThemeTrack
 * and ThemeEffect read this object's effect list, start time and tail duration, so these must be
 * filled in before conversion.
 */
package com.rd.vecore.models.theme;

import android.util.Log;

import com.rd.xpk.editor.modal.M;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeContent {

    private long duration;
    private String name;
    private String title;
    private String dir;
    /**
     * Cache for getIconPath, built from dir on first use and cleared by setDir so it never points
     * into an earlier directory.
     */
    private String iconPath;
    private Object key;
    private ArrayList<String> assetPaths;
    private ArrayList<ThemeImage> images;
    private ArrayList<FrameItem> frameItems;
    private ArrayList<ThemeEffect> effects;
    private ArrayList<ThemeVideo> videos;
    private ArrayList<ThemeTrack> tracks;

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    private int fps = 30;

    public ArrayList<String> getAssetPaths() {
        return assetPaths;
    }
    public void setAssetPaths(ArrayList<String> assetPaths) {
        this.assetPaths = assetPaths;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @return 时长，单位毫秒
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @return 登记用的key，未设置时为主题目录
     */
    public Object getKey() {
        return key != null ? key : dir;
    }

    public void setKey(Object key) {
        this.key = key;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        iconPath = null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getIconPath() {
        // With a null dir, File ignores the parent, so the result is icon.png resolved against the
        // process working directory.
        if (iconPath == null)
            iconPath = new File(getDir(), "icon.png").getAbsolutePath();
        return iconPath;
    }

    /**
     * Each source is converted in a fixed order, and failed conversions are logged and skipped
     * rather than aborting. smartClip selects the five-digit frame naming for effects, and
     * acceptBeviews keeps theme videos out of the result.
     */
    public ArrayList<M> toMediaObjects(boolean smartClip,boolean acceptBeviews) {
        ArrayList<M> list = new ArrayList<>();
        if (images != null) {
            // Weighted images are counted first so they can be numbered downward: with three
            // weighted images the first gets -3, the next -2 and the last -1, which keeps their
            // list order.
            int cccur = 0;
            for (ThemeImage image : images) {
                if(image.hasSortWeight()){
                    cccur++;
                }
            }
            for (ThemeImage image : images) {
                M vobj = image.toMediaObject();
                if (vobj != null) {
                    if(image.hasSortWeight()){
                        vobj.setSortWeight(-cccur);
                        cccur--;
                    }
                    // The weight is assigned before the hidden check, so a hidden image still uses
                    // up its slot and the visible ones keep their relative weights.
                    if(!image.isHidden())
                    list.add(vobj);
                } else {
                    Log.e("ThemeInfo", "Theme image video:" + image.toString() + ",toMediaObjects failed");
                }
            }
        }
        if (frameItems != null) {
            int cur = 0;
            for (FrameItem frameItem : frameItems) {
                // Frame items of type 0 get the same descending numbering, e.g. two such items
                // receive -2 then -1.
                if(frameItem.getType()==0){
                    cur++;
                }
            }
            for (FrameItem frameItem : frameItems) {
                M vobj = frameItem.toMGroup();
                if (vobj != null) {
                    if(frameItem.getType()==0){
                        vobj.setSortWeight(-cur);
                        cur--;
                    }
                    list.add(vobj);
                } else {
                    Log.e("ThemeInfo", "Theme title:" + frameItem.toString() + ",toMediaObjects failed");
                }
            }
        }

        if (tracks != null && tracks.size() > 0) {
            for (ThemeTrack track : tracks) {
                List<M> trackMediaList = track.toMediaObjects(this);
                if (trackMediaList != null) {
                    list.addAll(trackMediaList);
                }
            }
        }

        if (effects != null) {
            for (ThemeEffect efx : effects) {
                // Built-in effects produce no object here; ThemeTrack reads them through
                // getEffects to pick the filter for its animations.
                if ("buildin".equalsIgnoreCase(efx.getFilterType())) {
                    continue;
                }
                M obj = smartClip ? efx.toPaddedMediaObject(this) : efx.toMediaObject(this);
                if (obj != null) {
                    list.add(obj);
                } else {
                    Log.e("ThemeInfo", "Theme effect:" + efx.toString() + ",toMediaObjects failed");
                }
            }
        }
        // When acceptBeviews is true, videos are left out here; getVideoMediaObjects still returns
        // them separately.
        if (!acceptBeviews && videos != null && videos.size() > 0) {
            for (ThemeVideo video : videos) {
                M obj = video.toMediaObject(this);
                if (obj != null) {
                    list.add(obj);
                }
            }
        }
        return list;
    }

    /**
     * This getter and the other part getters never return null; callers add to the returned list
     * directly.
     */
    public ArrayList<ThemeImage> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public List<ThemeEffect> getEffects() {
        if (effects == null) {
            effects = new ArrayList<>();
        }
        return effects;
    }

    public List<ThemeTrack> getTracks() {
        if (tracks == null) {
            tracks = new ArrayList<>();
        }
        return tracks;
    }
    public List<FrameItem> getFrameItems() {
        if (frameItems == null) {
            frameItems = new ArrayList<>();
        }
        return frameItems;
    }

    public List<ThemeVideo> getVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    /**
     * Lower bound for the begin time of frame-sequence effects; ThemeEffect uses the later of this
     * and its own begin time.
     */
    private int startTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int begintime) {
        this.startTime = begintime;
    }

    /**
     * ThemeEffect passes the negated value as the timeline end of repeating effects instead of a
     * fixed end time.
     */
    private int tailDuration;

    public int getTailDuration() {
        return tailDuration;
    }

    public void setTailDuration(int tailDuration) {
        this.tailDuration = tailDuration;
    }

    /**
     * Returns null rather than an empty list when there are no videos; videos whose conversion
     * yields null are dropped.
     */
    public List<M> getVideoMediaObjects() {
        if (videos != null && videos.size() > 0) {
            List<M> list = new ArrayList<>();
            for (ThemeVideo video : videos) {
                M obj = video.toMediaObject(this);
                if (obj != null) {
                    list.add(obj);
                }
            }
            return list;
        }
        return null;
    }


}

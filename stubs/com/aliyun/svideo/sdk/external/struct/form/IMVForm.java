/*
 * Stand-in for the Aliyun short-video SDK's IMVForm (not served by any registry): an MV as the MV
 * list sends it, with one package per aspect ratio.
 */
package com.aliyun.svideo.sdk.external.struct.form;

import java.util.List;

public class IMVForm {
    private int id;
    private String name;
    private String key;
    private String tag;
    private int level;
    private int cat;
    private String previewPic;
    private String icon;
    private String previewMp4;
    private int sort;
    private int type;
    private long duration;
    private List<AspectForm> aspectList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    public int getLevel() {
        return level;
    }

    public int getCat() {
        return cat;
    }

    public String getPreviewPic() {
        return previewPic;
    }

    public String getIcon() {
        return icon;
    }

    public String getPreviewMp4() {
        return previewMp4;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public List<AspectForm> getAspectList() {
        return aspectList;
    }
}

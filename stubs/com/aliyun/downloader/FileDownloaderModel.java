/*
 * Stand-in for the Aliyun short-video SDK's download record (not served by any registry): one
 * resource package, where it is downloaded from and the directory it is unpacked into.
 */
package com.aliyun.downloader;

public class FileDownloaderModel {
    private int taskId;
    private int id;
    private int effectType;
    private String tag;
    private String key;
    private String name;
    private int cat;
    private int level;
    private String previewpic;
    private String icon;
    private String previewmp4;
    private int sort;
    private int subtype;
    private String md5;
    private String download;
    private String url;
    private int aspect;
    private long duration;
    private int isunzip;
    private String path;

    public int getTaskId() {
        return taskId;
    }

    void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPreviewpic(String previewpic) {
        this.previewpic = previewpic;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPreviewmp4(String previewmp4) {
        this.previewmp4 = previewmp4;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAspect() {
        return aspect;
    }

    public void setAspect(int aspect) {
        this.aspect = aspect;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getIsunzip() {
        return isunzip;
    }

    public void setIsunzip(int isunzip) {
        this.isunzip = isunzip;
    }

    public String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }
}

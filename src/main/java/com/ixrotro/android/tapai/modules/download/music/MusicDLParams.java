/*
 * Describes one music download: the base class's URL plus a music id and a duration.
 */
package com.ixrotro.android.tapai.modules.download.music;

import com.ixrotro.android.tapai.modules.download.BaseDLParams;

public class MusicDLParams extends BaseDLParams {


    protected String musicId;
    protected long duration;


    /**
     * Leaves musicId null, so it must be set before these params reach the manager, whose file
     * naming calls hashCode on it.
     */
    public MusicDLParams(String downloadUrl) {
        super(downloadUrl);
    }

    /**
     * Uses the given id as both fileId and musicId. The task id and cancel tag come from fileId,
     * while file names and manager lookups use musicId.
     */
    public MusicDLParams(String fileId, String downloadUrl) {
        super(downloadUrl);
        this.fileId = fileId;
        this.musicId = fileId;
    }


    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "MusicDLParams{" +
                "fileId='" + fileId + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", totalSize=" + totalSize +
                ", duration=" + duration +
                ", musicId='" + musicId + '\'' +
                '}';
    }
}

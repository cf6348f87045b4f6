/*
 * Stand-in for the Tencent GDT ad SDK's AdData: what an express ad view shows. Stand-in, not the
 * SDK.
 */
package com.qq.e.comm.pi;

public class AdData {
    private final String title;
    private final String desc;

    public AdData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}

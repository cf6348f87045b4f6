/*
 * Stand-in for Qiyu's ConsultSource (not served by any registry): where a consult session comes from.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String title;
    public final String uri;
    public final String custom;
    public long faqGroupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}

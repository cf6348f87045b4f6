/*
 * Stand-in for the Aliyun short-video SDK's AspectForm (not served by any registry): one aspect-ratio
 * package of an MV, as the MV list sends it.
 */
package com.aliyun.svideo.sdk.external.struct.form;

public class AspectForm {
    private int aspect;
    private String download;
    private String md5;

    public int getAspect() {
        return aspect;
    }

    public String getDownload() {
        return download;
    }

    public String getMd5() {
        return md5;
    }
}

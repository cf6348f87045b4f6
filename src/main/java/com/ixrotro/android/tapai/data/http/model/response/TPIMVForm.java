/*
 * Extends IMVForm from the Aliyun short-video SDK with one extra share description string, kept
 * apart from the inherited form data.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.aliyun.svideo.sdk.external.struct.form.IMVForm;

public class TPIMVForm extends IMVForm {
    protected String shareDesc;

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}

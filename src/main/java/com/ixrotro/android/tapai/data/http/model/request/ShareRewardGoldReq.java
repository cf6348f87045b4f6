/*
 * Request body carrying a single share id for a share reward; as a Bean, that one field is what
 * toString prints and the fill methods copy.
 */
package com.ixrotro.android.tapai.data.http.model.request;

import com.ixrotro.android.tapai.data.http.model.Bean;

/**
 * <pre>
 *     desc   : 分享(羊毛)奖励
 * </pre>
 */
public class ShareRewardGoldReq extends Bean {

    private String share_id;

    public ShareRewardGoldReq(String share_id) {
        this.share_id = share_id;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }
}

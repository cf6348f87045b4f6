/*
 * Stand-in for the Douyin open SDK's BaseResp (not served by any registry).
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    /** error code, 0 for success */
    public int errorCode;

    /** the response type (4 share, 2 authorisation) */
    public abstract int getType();

    /** whether it succeeded */
    public boolean isSuccess() {
        return errorCode == 0;
    }
}

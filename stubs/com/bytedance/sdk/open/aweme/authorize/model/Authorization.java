/*
 * Stand-in for the Douyin open SDK's Authorization (not served by any registry): the authorisation
 * response (this stand-in never authorises; there is no sign-in with Douyin here).
 */
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static class Response extends BaseResp {
        /** granted permissions */
        public String grantedPermissions;

        @Override
        public int getType() {
            return 2;
        }
    }
}

/*
 * Stand-in for the Douyin open SDK's Share (not served by any registry): the share request and response.
 */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class Share {
    public static final int TYPE = 4;

    public static class Request {
        /** hashtags */
        public ArrayList<String> mHashTagList;
        public MediaContent mMediaContent;
        /** the caller's entry activity (class name) */
        public String mCallerLocalEntry;
        /** state, returned in the response */
        public String mState;
    }

    public static class Response extends BaseResp {
        /** state of the request */
        public String state;
        /** sub error code */
        public int subErrorCode;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}

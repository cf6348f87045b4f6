/*
 * Stand-in for the Pangle (Bytedance) ad SDK's TTAdDislike: only the callback type; the plain
 * ads offer no dislike dialog. Stand-in, not the SDK.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}

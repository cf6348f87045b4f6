/*
 * Stand-in for the Pangle (Bytedance) ad SDK's TTAdDislike: only the callback type; a plain ad's
 * "×" picks a reason at once, without a dialog. Stand-in, not the SDK.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}

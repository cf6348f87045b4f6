/*
 * Stand-in for the Kuaishou ad SDK's KsFeedAd. Stand-in, not the SDK.
 */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    View getFeedView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);
}

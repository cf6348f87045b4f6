/*
 * Stand-in for the Kuaishou ad SDK's KsDrawAd. Stand-in, not the SDK.
 */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

public interface KsDrawAd {

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);
}

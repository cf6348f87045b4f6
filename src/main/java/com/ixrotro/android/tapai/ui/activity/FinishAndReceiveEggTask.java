/*
 * Closes the given GoldOperationActivity. When its egg record id is non-empty, it then reports
 * that id with type "1", which also cancels the activity's auto-finish timer.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.text.TextUtils;

class FinishAndReceiveEggTask implements Runnable {
    GoldOperationActivity activity;

    FinishAndReceiveEggTask(GoldOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        if (!TextUtils.isEmpty(activity.eggsInfo.getRecord_id())) {
            GoldOperationActivity.receiveEgg(activity, activity.eggsInfo.getRecord_id(), "1");
        }
    }
}

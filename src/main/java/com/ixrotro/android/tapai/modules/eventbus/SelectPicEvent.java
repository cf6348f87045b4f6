package com.ixrotro.android.tapai.modules.eventbus;

import android.content.Intent;

/**
 * 选图结果（转发 onActivityResult）
 */
public class SelectPicEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public SelectPicEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}

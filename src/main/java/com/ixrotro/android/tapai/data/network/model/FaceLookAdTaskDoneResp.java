package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class FaceLookAdTaskDoneResp extends Bean {
    private int finish;
    private int count;

    public int getFinish() {
        return finish;
    }

    public int getCount() {
        return count;
    }
}

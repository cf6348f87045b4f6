package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class BottomLayItem extends Bean {
    private String titleName;
    private int resId;

    public String getTitleName() {
        return titleName;
    }

    public int getResId() {
        return resId;
    }
}

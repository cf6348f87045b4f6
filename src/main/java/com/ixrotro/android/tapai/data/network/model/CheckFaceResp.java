package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class CheckFaceResp extends Bean {
    private String gender;

    public String getGender() {
        return gender;
    }
}

/*
 * An envelope holding an int code, a message and a list of CircleHotInfo entries, extending
 * BaseResp. The fields are protected and capitalised, and getData returns the stored list itself,
 * which is null until set.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.network.model.BaseResp;

import java.util.List;

public class HotCircleInfo extends BaseResp {
    protected int Code;
    protected String Msg;
    protected List<CircleHotInfo> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public List<CircleHotInfo> getData() {
        return Data;
    }

    public void setData(List<CircleHotInfo> data) {
        Data = data;
    }
}

/*
 * Generic envelope of a typed item list with string code, message and time fields.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, but serializing an instance only succeeds if the list and each T
 * element are serializable too.
 */
public class BaseListBean<T> extends Bean implements Serializable {
    /**
     * Data, Code and Msg are capitalized while time is not; the getters and setters keep lowercase
     * Java names either way.
     */
    private List<T> Data;
    /**
     * Code is a String, so callers compare it as text rather than as a number.
     */
    private String Code;
    private String Msg;
    private String time;


    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        Data = data;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

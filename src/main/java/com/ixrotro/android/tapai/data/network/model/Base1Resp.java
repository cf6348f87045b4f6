/*
 * Generic response envelope with an int status code, a message and a typed payload. Subclasses
 * such as TXUploadSignResp bind T, which fixes the type of Data.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class Base1Resp<T> extends Bean {

    protected int Code;
    protected String Msg;
    protected T Data;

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

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}

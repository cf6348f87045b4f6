/*
 * A single public uid string with no accessors; unlike most beans here, it does not extend Bean.
 */
package com.ixrotro.android.tapai.data.http.model.response;

public class FaceUid {
    public String uid;       // 注册生成的用户唯一标识UID
}

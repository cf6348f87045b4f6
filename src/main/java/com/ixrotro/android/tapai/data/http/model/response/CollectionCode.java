/*
 * Holds one int flag for a collect action, whose meaning the field's own comment gives.
 */
package com.ixrotro.android.tapai.data.http.model.response;

public class CollectionCode {
    public int is_first;// 0表示非第一次收藏，1表示第一次收藏
}

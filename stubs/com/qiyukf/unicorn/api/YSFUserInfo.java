/*
 * Stand-in for Qiyu's YSFUserInfo (not served by any registry): the visitor's id and data (JSON).
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}

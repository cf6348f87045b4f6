/*
 * One public String field and no accessors; unlike most classes in this package it does not extend
 * Bean.
 */
package com.ixrotro.android.tapai.data.http.model.response;

/**
 * 分享次数
 */
public class ShareCount{
    public String share;
}

/*
 * Holds one page of face styles plus paging counters, in protected fields with no accessors in
 * this class.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

/**
 * 付费脸型分页列表返回数据
 */
public class PayFaceStyles extends Bean {
    /**
     * current_page is a String while the other counters are ints.
     */
    protected String current_page;
    protected List<FaceStyle> data;
    protected int last_page;
    protected int per_page;
    protected int total;
}

/*
 * Request body of four plain strings, none with a default value.
 */
package com.ixrotro.android.tapai.data.network.model;

public class GoldBeanRequest {

    public String item;
    public String action;
    public String selected;

    public String from_uid;
}

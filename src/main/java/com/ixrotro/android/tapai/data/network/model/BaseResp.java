/*
 * Minimal response base with string code and message fields, extended by several response types.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class BaseResp extends Bean {
    public String code;
    public String message;
}

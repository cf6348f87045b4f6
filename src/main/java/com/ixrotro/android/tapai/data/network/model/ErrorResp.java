/*
 * Error body shape. TapaiException shows its msg in place of the fixed fallback text.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ErrorResp extends Bean {
    public String msg;
}

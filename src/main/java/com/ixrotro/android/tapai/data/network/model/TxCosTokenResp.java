/*
 * Holds a temporary secret id and key, a session token, and two long values, beginTime and
 * expiredTime.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class TxCosTokenResp extends Bean {
    public String tmpSecretId;
    public String tmpSecretKey;
    public String sessionToken;
    public long beginTime;
    public long expiredTime;
}

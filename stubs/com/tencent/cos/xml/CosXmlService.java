/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml, com.tencent.qcloud.core.auth; not served by a
 * registry): only the members the app calls. Uploads go over HTTP (OkHttp) to the backend stand-in named by
 * the system property "backend.url", with the session token of the credentials.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import okhttp3.OkHttpClient;

public class CosXmlService {
    public final CosXmlServiceConfig config;
    public final BasicLifecycleCredentialProvider credentialProvider;
    public final OkHttpClient client = new OkHttpClient();

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The address objects are put to and read from: the backend stand-in's bucket. */
    public String endpoint() {
        String backend = System.getProperty("backend.url");
        return backend == null ? null : backend + "/cos/";
    }
}

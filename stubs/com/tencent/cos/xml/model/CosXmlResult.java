/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml, com.tencent.qcloud.core.auth; not served by a
 * registry): only the members the app calls. Uploads go over HTTP (OkHttp) to the backend stand-in named by
 * the system property "backend.url", with the session token of the credentials.
 */
package com.tencent.cos.xml.model;

/** Where the uploaded object can be read. */
public class CosXmlResult {
    public int httpCode;
    public String accessUrl;

    public String printResult() {
        return httpCode + " " + accessUrl;
    }
}

/*
 * Holds an endpoint, a bucket, a file name, an access key id and secret, a security token and two
 * expiry values, all as Strings with plain accessors.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class VideoUploadImgInfo extends Bean {
    /**
     * The fields are package-private with capitalized names; the setters take lowercase
     * parameters, so their bare assignments reach the fields.
     */
    String Endpoint;
    String FileName;
    String SecurityToken;
    String AccessKeyId;
    String AccessKeySecret;
    String Bucket;
    /**
     * Both expiry values are kept as raw Strings; nothing here parses them or checks whether they
     * have passed, so that is left to the caller.
     */
    String ExpireUTCTime;
    String Expiration;

    public String getEndpoint() {
        return Endpoint;
    }

    public void setEndpoint(String endpoint) {
        Endpoint = endpoint;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getBucket() {
        return Bucket;
    }

    public void setBucket(String bucket) {
        Bucket = bucket;
    }

    public String getExpireUTCTime() {
        return ExpireUTCTime;
    }

    public void setExpireUTCTime(String expireUTCTime) {
        ExpireUTCTime = expireUTCTime;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }
}

/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml, com.tencent.qcloud.core.auth; not served by a
 * registry): only the members the app calls. Uploads go over HTTP (OkHttp) to the backend stand-in named by
 * the system property "backend.url", with the session token of the credentials.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, byte[] data) {
        return new COSXMLUploadTask(service, bucket, cosPath, RequestBody.create(MediaType.parse("application/octet-stream"), data));
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String localPath, String uploadId) {
        return new COSXMLUploadTask(service, bucket, cosPath, RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)));
    }
}

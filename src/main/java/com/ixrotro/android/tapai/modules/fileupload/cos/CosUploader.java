/*
 * Uploads a local file to a cloud storage bucket using temporary credentials. upload first fetches
 * a session token from the app's API on an IO thread. Under a lock on the uploader it then stores
 * the token, builds the object key from the prefix, file hash and extension, creates a fresh
 * TransferManager whose credential provider captures that token, and starts the transfer.
 * Oversized files under the image prefix are recompressed and sent as bytes; all others are sent
 * from disk. Each outcome is forwarded to the caller's CosUploadListener.
 */
package com.ixrotro.android.tapai.modules.fileupload.cos;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base1Resp;
import com.ixrotro.android.tapai.data.network.model.TxCosTokenResp;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class CosUploader {

    public static String baseUrl = "https://your-bucket.cos.example/";
    private static String TAG = "CosUploader";
    private static CosUploader instance;
    private HttpApiHelper httpApiHelper;

    private TxCosTokenResp txCosTokenResp;
    private TransferManager transferManager;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; above this, files under the image prefix are compressed
     * before upload.
     */
    private long maxUploadSizeBytes =2*1024*1024;

    private String bucketName = "your-bucket-YOUR_APP_ID";
    private String region = "ap-beijing";

    /**
     * Lazily created shared instance with a double-checked lock on the class.
     */
    public static CosUploader getInstance() {

        if (instance == null){
            synchronized (CosUploader.class){
                if (instance == null){
                    instance = new CosUploader();
                }
            }
        }
        return instance;
    }

    public CosUploader(){
        httpApiHelper = HttpApiHelper.getInstance();

    }


    /**
     * Asynchronous: it returns at once, and every result, token failures included, arrives through
     * cosUploadListener; savePrefix becomes the start of the object key.
     */
    public void upload(final String localPath, final CosUploadListener cosUploadListener, final String savePrefix){

        LogUtil.error(TAG, "========upload========");
        httpApiHelper.getApi().getTxCosToken()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object baseResp) {
                        // Unchecked cast, because the subscriber hands over the response as
                        // Object.
                        onTokenResponse((Base1Resp<TxCosTokenResp>)baseResp );
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        LogUtil.error(TAG, "========onError========" + e);

                        // The token request failed, so no transfer was attempted and both
                        // exceptions are null.
                        cosUploadListener.onFailure(localPath,null, null);

                    }

                    public void onTokenResponse(Base1Resp<TxCosTokenResp> baseResp) {
                        if (baseResp == null) {
                            LogUtil.error(TAG, "======getTXImageSign------baseResp == null========");
                            cosUploadListener.onFailure(localPath,null, null);

                        } else {
                            // The lock keeps storing the token, building the TransferManager from
                            // it and starting the task together, so a concurrent upload cannot
                            // swap txCosTokenResp in between.
                            synchronized (CosUploader.this) {
                                txCosTokenResp = baseResp.getData();
                                // A missing session token counts as failure because the credential
                                // provider passes it straight into the session credentials.
                                if (txCosTokenResp == null || TextUtils.isEmpty(txCosTokenResp.sessionToken)) {
                                    LogUtil.error(TAG, "========txCosTokenResp == null========");
                                    cosUploadListener.onFailure(localPath,null, null);


                                } else {
                                    LogUtil.error(TAG, "========txCosTokenResp !!!!== null========");
                                    LogUtil.error(TAG, "beginTime: " +txCosTokenResp.beginTime);
                                    String hash = EncryptUtil.getFileHash(new File(localPath));
                                    String extName = FileUtils.getFileExtension(localPath);
                                    // The key is prefix + hash + "." + extension, e.g. prefix
                                    // "tapaiApp/", hash "ab12" and extension "jpg" give
                                    // "tapaiApp/ab12.jpg".
                                    String cosPath = savePrefix + hash+ "." +extName; //桶 下面的对象路径

                                    // Must come after txCosTokenResp is set: MyCredentialProvider
                                    // copies that field when it is constructed inside
                                    // initTransferManager.
                                    initTransferManager();
                                    uploadFile(cosPath, localPath,cosUploadListener, savePrefix);

                                }
                            }
                        }
                    }
                });
    }
    /**初始化TransferManager
    *
    */
    private void initTransferManager() {

        //创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .setDebuggable(true)
                .builder();

        //初始化 COSXML 服务
        MyCredentialProvider myCredentialProvider = new MyCredentialProvider();
        // A new service and TransferManager are built on every upload, replacing the previous
        // transferManager field, so each transfer uses the credentials fetched just before it.
        CosXmlService cosXmlService = new CosXmlService(TapaiApplication.getAppContext(), serviceConfig, myCredentialProvider);

        //初始化 TransferConfig
        TransferConfig transferConfig = new TransferConfig.Builder()
                .build();

        //初始化 TransferManager
        transferManager = new TransferManager(cosXmlService, transferConfig);

    }

    private void uploadFile(String cosPath,final String localPath, final CosUploadListener cosUploadListener, String savePrefix) {
        COSXMLUploadTask cosxmlUploadTask;
        // Only the image prefix is compressed; files under other prefixes are uploaded whatever
        // their size. A 3 MB file under "tapaiApp/" exceeds 2,097,152 bytes and takes this path.
        if ("tapaiApp/".equals(savePrefix) && FileUtils.getFileSize(localPath)>maxUploadSizeBytes  ){// 超过大小的图片先压缩

            Bitmap mBitmap =   BitmapUtils.decodeBitmap(maxUploadSizeBytes, localPath);

            byte[] compressBitmap =  BitmapUtils.bmpToByteArray(mBitmap, false);
            // A null or empty compression result reports failure and starts no task.
            if (compressBitmap == null || compressBitmap.length == 0) {
                cosUploadListener.onFailure(localPath,null, null);
                return;
            }
            LogUtil.error(TAG, "压缩后："+compressBitmap.length+"=====需求只需要压缩图片===开始上传===图片大小====\n :"+ FileUtils.getFileSize(localPath));

            LogUtil.error(TAG, "========开始上传===cosxmlUploadTask=====\n cosPath:"+cosPath +"\n localPath:"+localPath);
            // Uploads the compressed bytes under the key built from the original file's hash and
            // extension.
            cosxmlUploadTask = transferManager.upload(bucketName, cosPath, compressBitmap);
        }else {
            LogUtil.error(TAG, "========开始上传===文件大小=====\n :"+ FileUtils.getFileSize(localPath));
            LogUtil.error(TAG, "========开始上传===cosxmlUploadTask=====\n cosPath:"+ cosPath +"\n localPath:"+localPath +"\nlocalPath的后缀："+FileUtils.getFileExtension(localPath));
            cosxmlUploadTask = transferManager.upload(bucketName, cosPath,
                    localPath, null);

        }
        //设置任务状态回调, 可以查看任务过程
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                LogUtil.error(TAG, "Task state:" + state.name());
                cosUploadListener.onStateChanged(state);
            }
        });

        //设置进度回调
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Percentage from 0 to 100, e.g. 512 of 2048 bytes gives 25.0; float division
                // means a zero target yields NaN or infinity rather than an exception.
                float progress = 1.0f * complete / target*100;
                LogUtil.error(TAG, String.format("progress = %d%%", (int)progress));
                cosUploadListener.onProgress(progress);
            }
        });

        //设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The cast is only for logging; the listener receives the original result.
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                LogUtil.error(TAG, "Success: " + cOSXMLUploadTaskResult.printResult());
                cosUploadListener.onSuccess(localPath,result);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                cosUploadListener.onFailure(localPath,exception, serviceException);


            }
        });

    }


    /**
     * Inner class, so each instance reads the uploader's txCosTokenResp once, at construction;
     * later token changes do not reach an existing provider.
     */
    public class MyCredentialProvider extends BasicLifecycleCredentialProvider {
        private final TxCosTokenResp token = txCosTokenResp;

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() {
            String tmpSecretId = token.tmpSecretId;
            String tmpSecretKey =token.tmpSecretKey;
            String sessionToken = token.sessionToken;
            long expiredTime = token.expiredTime;
            long startTime = token.beginTime;
            LogUtil.error(TAG, startTime+"========MyCredentialProvider========");

            // 最后返回临时密钥信息对象
            return new SessionQCloudCredentials(tmpSecretId,tmpSecretKey,
                    sessionToken,startTime,expiredTime);
        }
    }
}

/*
 * Extends the base request with a file upload: a key and File for the file part, extra multipart
 * string parameters and a content type. The four-argument constructor fixes the tag to TAG_UPLOAD,
 * while the two-argument one keeps the cancellable default and leaves the key and file null until
 * their setters run.
 */
package com.ixrotro.android.tapai.data.http.model.request;

import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadRequestParams extends BaseRequestParams {

      /**
      * 上传文件的key
      */
      protected String fileKey;
      /**
       * 上传的文件
       */
      protected File uploadFile;

      /**
       * The tag stays TAG_CAN_CANCEL, and fileKey and uploadFile stay null.
       */
      public UploadRequestParams(String url, ResultType resultType) {
            super(url, resultType);
      }

     /**
      * 创建一个上传的任务
      * @param resultType 返回的数据类型
      * @param fileKey key(例如：src="uploadfile_txt")
      * @param uploadFile content
      */
     public UploadRequestParams(String url, ResultType resultType,
                                String fileKey, File uploadFile) {
            super(url, resultType);
            // Set after super so it replaces the default cancellable tag.
            this.tag = TAG_UPLOAD;
            this.fileKey = fileKey;
            this.uploadFile = uploadFile;
      }

      /**
      * <p>提供给请求</p>
      */
      protected String contentType;


      /**
       * multipart参数
       */
      protected Map<String, String> multPartParamMap;
      /**
       * 添加一个参数
       */
      public void addMultParam(String key, String value) {
            // Created on first use; putting an existing key replaces its value.
            if (multPartParamMap == null) {
                  multPartParamMap = new HashMap<String, String>();
            }
            multPartParamMap.put(key, value);
      }
      /**
       * 添加一组参数
       */
      public void addMultParamMap(Map<String, String> multPartParamMap) {
            // The parameter has the same name as the field, so "this." is needed to reach the
            // field; without it the checks and putAll would act on the argument.
            if (this.multPartParamMap == null) {
                  this.multPartParamMap = new HashMap<String, String>();
            }
          // Merges into the existing map and overwrites equal keys; a null argument throws
          // NullPointerException.
          this.multPartParamMap.putAll(multPartParamMap);
      }

     public Map<String, String> getMultPartParamMap() {
            return multPartParamMap;
      }

     /**
      * Returns void, unlike the other setters here, so it cannot be chained; the caller's map is
      * stored as given.
      */
     public void setMultPartParamMap(Map<String, String> multPartParamMap) {
            this.multPartParamMap = multPartParamMap;
      }

      public String getFileKey() {
            return fileKey;
      }

     public UploadRequestParams setFileKey(String fileKey) {
            this.fileKey = fileKey;
            return this;
      }

     public File getUploadFile() {
            return uploadFile;
      }

     /**
      * Returns this for chaining; the file itself is not checked here.
      */
     public UploadRequestParams setUploadFile(File uploadFile) {
            this.uploadFile = uploadFile;
            return this;
      }

     public String getContentType() {
            return contentType;
      }

     public UploadRequestParams setContentType(String contentType) {
            this.contentType = contentType;
            return this;
      }

}

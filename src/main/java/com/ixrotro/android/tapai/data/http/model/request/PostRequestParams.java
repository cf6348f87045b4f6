/*
 * Extends the base request with POST body data: a map of string body fields, a list of entity
 * objects and a content type. Both constructors only delegate to the base class. Body fields can
 * be added one at a time or as a map into a map created on first use, or the whole map can be
 * replaced.
 */
package com.ixrotro.android.tapai.data.http.model.request;

import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostRequestParams extends BaseRequestParams {

      /**
       * 定义传输的参数
       */
      protected List<Object> postEntitys;

      /**
       * {@link BaseRequestParams#BaseRequestParams(String, ResultType)}
       */
      public PostRequestParams(String url, ResultType resultType) {
            super(url,resultType);
      }

      /**
       * @param tag 可以写系统默认的标签
       */
      public PostRequestParams(String url, ResultType resultType, String tag) {
            // A non-null tag replaces TAG_CAN_CANCEL; a null one is stored as null.
            super(url, resultType, tag);
      }

      /**
       * 字符串类型的body参数
       */
      protected Map<String, String> stringBodyParamMap;

     public Map<String, String> getStringBodyParamMap() {
            return stringBodyParamMap;
      }
      /**
       * 添加一个参数
       */
      public void addEntityParam(String key, String value) {
            // Created on first use, so getStringBodyParamMap returns null until something is added
            // or set.
            if (stringBodyParamMap == null) {
                  stringBodyParamMap = new HashMap<String, String>();
            }
            stringBodyParamMap.put(key, value);
      }
      /**
       * 添加一组参数
       */
      public void addEntityMap(Map<String, String> multPartParamMap) {
            if (this.stringBodyParamMap == null) {
                  this.stringBodyParamMap = new HashMap<String, String>();
            }
          // Merges into the existing map and overwrites equal keys, so for key "a" the last value
          // added wins; a null argument throws NullPointerException.
          this.stringBodyParamMap.putAll(multPartParamMap);
      }

     /**
      * Replaces the whole map, discarding earlier additions, and keeps the caller's reference.
      */
     public PostRequestParams setStringBodyParamMap(Map<String, String> stringBodyParamMap) {
            this.stringBodyParamMap = stringBodyParamMap;
            return this;
      }

      /**
       * <p>提供给请求</p>
       */
      protected String contentType;

     /**
      * Null unless setContentType has been called.
      */
     public String getContentType() {
        return contentType;
      }

     public PostRequestParams setContentType(String contentType) {
            this.contentType = contentType;
            return this;
      }

      public List<Object> getPostEntitys() {
            return postEntitys;
      }

     /**
      * The list is stored as given; null unless set.
      */
     public PostRequestParams setPostEntitys(List<Object> postEntitys) {
            this.postEntitys = postEntitys;
            return this;
      }

}

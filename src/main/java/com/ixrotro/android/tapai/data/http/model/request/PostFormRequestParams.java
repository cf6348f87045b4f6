/*
 * Extends the post request with a map of form fields. Single entries and whole maps are merged
 * into a map created on first use, while setFormParamMap replaces the map outright. Once a map has
 * been set, later additions write into that same caller-supplied map.
 */
package com.ixrotro.android.tapai.data.http.model.request;

import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交form表单数据的请求参数
 *
 */
public class PostFormRequestParams extends  PostRequestParams {

      /**
      * 表单参数
      */
      protected Map<String, String> formParamMap;


      public PostFormRequestParams(String url, ResultType resultType) {
            super(url, resultType);
      }

      /**
       * The given tag replaces the default cancellable tag.
       */
      public PostFormRequestParams(String url, ResultType resultType, String tag) {
          super(url, resultType, tag);
      }

      public Map<String, String> getFormParamMap() {
            return formParamMap;
      }
      /**
       * 添加一个参数
       */
      public void addFormParam(String key, String value) {
            // Created on first use, so getFormParamMap returns null until a parameter or map is
            // added or set.
            if (formParamMap == null) {
                  formParamMap = new HashMap<String, String>();
            }
            formParamMap.put(key, value);
      }
      /**
       * 添加一组参数
       */
      public void addFormMap(Map<String, String> multPartParamMap) {
            if (this.formParamMap == null) {
                  this.formParamMap = new HashMap<String, String>();
            }
          // Entries are merged and existing keys are overwritten; a null argument makes
          // HashMap.putAll throw NullPointerException.
          this.formParamMap.putAll(multPartParamMap);
      }

     /**
      * Stores the reference as given and discards anything added before.
      */
     public PostFormRequestParams setFormParamMap(Map<String, String> formParamMap) {
            this.formParamMap = formParamMap;
            return this;
      }


}

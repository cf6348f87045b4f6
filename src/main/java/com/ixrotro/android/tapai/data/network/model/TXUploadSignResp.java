/*
 * Base1Resp whose Data payload is a SignResp holding one sign_str string.
 */
package com.ixrotro.android.tapai.data.network.model;

public class TXUploadSignResp extends Base1Resp<TXUploadSignResp.SignResp>  {

    public static class SignResp {
        public String sign_str;
    }
}

/*
 * Response holding a list of recommended-follow entries alongside string code and message.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;

import java.util.List;

/**
 * @description 推荐关注的用户列表数据
 */
public class RecAttentUserResp extends BaseResp{

    /**
     * Code and Msg differ in case from the inherited code and message fields. Each instance
     * therefore carries both pairs, and these accessors read only the capitalized ones.
     */
    private String Code;
    private String Msg;
    private List<MainAttentionBean.RecommendFollowBean> Data;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<MainAttentionBean.RecommendFollowBean> getData() {
        return Data;
    }

    public void setData(List<MainAttentionBean.RecommendFollowBean> Data) {
        this.Data = Data;
    }
}

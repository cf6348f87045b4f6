/*
 * Holds a style's offer status code, a countdown and an assist id, each behind a getter and setter
 * pair; the notes on getStatus give the meaning of each code.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class FaceStyleStatusResp extends Bean {
    protected String status;
    /**
     * Seconds remaining, per the getStatus notes. It is a long and defaults to 0 when unset.
     */
    protected long count_down;
    /**
     * The id used for the assist action, per the getStatus notes.
     */
    protected String assist_id;

    /**
     * 0:该风格新用户享受优惠，count_down为倒计时秒数，assist_id为去助力对应的id;
     * 1:该风格老用户享受优惠，需要邀请好友来打开二维码享受优惠；
     * 2:0:该风格新用户享受优惠，count_down为倒计时秒数，assist_id为去助力对应的id,助力成功后不享受任何优惠
     * assist_id未为""
     * @return
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
    }

    public String getAssist_id() {
        return assist_id;
    }

    public void setAssist_id(String assist_id) {
        this.assist_id = assist_id;
    }
}

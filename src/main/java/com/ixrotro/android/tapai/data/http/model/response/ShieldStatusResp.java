/*
 * Holds two integer shield statuses, one for a post and one for a user.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ShieldStatusResp extends Bean{
    /**
     * Primitive ints, so a status that is never set reads as 0; the codes themselves are not
     * defined in this class.
     */
    private int post_shield_status;
    private int user_shield_status;

    public int getPost_shield_status() {
        return post_shield_status;
    }

    public void setPost_shield_status(int post_shield_status) {
        this.post_shield_status = post_shield_status;
    }

    public int getUser_shield_status() {
        return user_shield_status;
    }

    public void setUser_shield_status(int user_shield_status) {
        this.user_shield_status = user_shield_status;
    }
}

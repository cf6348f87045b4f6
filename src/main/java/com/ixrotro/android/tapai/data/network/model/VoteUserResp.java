/*
 * Base response extended with a public list of vote users.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.response.VoteUser;

import java.util.List;

public class VoteUserResp extends BaseResp {
    public List<VoteUser> user_list;
}

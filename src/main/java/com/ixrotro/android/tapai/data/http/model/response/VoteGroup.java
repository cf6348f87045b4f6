package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class VoteGroup extends Bean {
    public List<VoteUser> leftUsers;
    public List<VoteUser> rightUsers;
}

/*
 * Pairs one ActiveInfo.Banner with a list of ActiveInfo entries.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class ActivitiesResp extends Bean {
    public ActiveInfo.Banner banner;
    public List<ActiveInfo> activities;
}

/*
 * Pauses Glide requests for the held activity during list scrolling and resumes them once
 * scrolling stops.
 */
package com.ixrotro.android.tapai.modules.pictureselector;

import com.bumptech.glide.Glide;

public class GlidePauseOnScrollListener extends MyPauseOnScrollListener {

    @Override
    public void resumeLoading() {
        Glide.with(getActivity()).resumeRequests();
    }

    @Override
    public void pauseLoading() {
        Glide.with(getActivity()).pauseRequests();
    }

}

/*
 * Carries a list of CircleInfo entries with a separate int count.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class ChangeCircleResponse extends Bean {

	protected List<CircleInfo> circle_list;
	/**
	 * Stored apart from circle_list and never derived from its size, so the two can disagree.
	 */
	protected int count;

	public List<CircleInfo> getCircle_list() {
		return circle_list;
	}

	public void setCircle_list(List<CircleInfo> circle_list) {
		this.circle_list = circle_list;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

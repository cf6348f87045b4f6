/*
 * Holds one message-center tab id, protected so subclasses can read and set it directly.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class MsgCenterBean extends Bean {
	/* 0私聊,1 系统通知,2 评论和@ 3 朋友圈 */
	protected int msgTabId;

	public int getMsgTabId() {
		return msgTabId;
	}

	public void setMsgTabId(int msgTabId) {
		this.msgTabId = msgTabId;
	}
}

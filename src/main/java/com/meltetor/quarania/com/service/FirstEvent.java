/*
 * An immutable event carrying one message string, read through getMsg.
 */
package com.meltetor.quarania.com.service;

/**
 * EventBus事件:分享活动上报成功
 */
public class FirstEvent {

	private String mMsg;

	public FirstEvent(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}

/*
 * A serializable user summary of id, name and avatar file name. SharetableModel embeds one as the
 * sharer.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * 用户Model
 */
public class QuaraNiaUserModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 用户头像文件名
	 */
	private String userImage;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
}

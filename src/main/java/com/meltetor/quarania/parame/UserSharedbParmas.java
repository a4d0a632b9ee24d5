/*
 * Mutable record of one share entry held locally: an int id plus nine string fields, each with a
 * plain getter and setter. Unlike the other models here it is not Serializable, so it cannot be
 * put in an Intent extra as a Serializable.
 */
package com.meltetor.quarania.parame;

/**
 * 本地数据库中的分享记录
 */
public class UserSharedbParmas {

	/**
	 * Primitive int, so a record that was never given an id reads 0 rather than null.
	 */
	private int id;
	private String userName;
	private String userNameImg;
	/**
	 * userlat and userlng are plain strings, so no number parsing or range check happens here;
	 * empty or malformed text is stored as given.
	 */
	private String userlat;
	private String userlng;
	private String user_share_des;
	private String user_share_photo;
	private String user_address;
	private String user_sour;
	private String user_data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNameImg() {
		return userNameImg;
	}

	public void setUserNameImg(String userNameImg) {
		this.userNameImg = userNameImg;
	}

	public String getUserlat() {
		return userlat;
	}

	public void setUserlat(String userlat) {
		this.userlat = userlat;
	}

	public String getUserlng() {
		return userlng;
	}

	public void setUserlng(String userlng) {
		this.userlng = userlng;
	}

	public String getUser_share_des() {
		return user_share_des;
	}

	public void setUser_share_des(String user_share_des) {
		this.user_share_des = user_share_des;
	}

	public String getUser_share_photo() {
		return user_share_photo;
	}

	public void setUser_share_photo(String user_share_photo) {
		this.user_share_photo = user_share_photo;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getUser_sour() {
		return user_sour;
	}

	public void setUser_sour(String user_sour) {
		this.user_sour = user_sour;
	}

	public String getUser_data() {
		return user_data;
	}

	public void setUser_data(String user_data) {
		this.user_data = user_data;
	}
}

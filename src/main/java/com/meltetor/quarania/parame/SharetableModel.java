/*
 * A serializable user share post: the sharing user, text, images, place name, coordinates and
 * time, all kept as strings except the embedded user.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * 用户分享Model
 */
public class SharetableModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 分享用户
	 */
	private QuaraNiaUserModel user;
	/**
	 * 分享内容
	 */
	private String shareDescription;
	/**
	 * 分享图片,逗号分隔
	 */
	private String shareImage;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 纬度
	 */
	private String lat;
	/**
	 * 经度
	 */
	private String lng;
	/**
	 * 分享时间
	 */
	private String shareDate;

	public QuaraNiaUserModel getUser() {
		return user;
	}

	public void setUser(QuaraNiaUserModel user) {
		this.user = user;
	}

	public String getShareDescription() {
		return shareDescription;
	}

	public void setShareDescription(String shareDescription) {
		this.shareDescription = shareDescription;
	}

	/**
	 * This returns the raw comma-separated string, so callers must split it into image names
	 * themselves.
	 */
	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The latitude and longitude are strings and must be parsed before any numeric use.
	 */
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getShareDate() {
		return shareDate;
	}

	public void setShareDate(String shareDate) {
		this.shareDate = shareDate;
	}
}

package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * Serializable push message record. No serialVersionUID is declared, so field changes break
 * reading older serialized copies.
 */
public class PushModel implements Serializable{
	
	private String pushTitle; //推送标题
	private String belongApp; //分类
	private String pushId;  //推送后台id
	private String pushDate;  //推送时间
	/**
	 * Text and link start as empty strings, so their getters return non-null until a caller sets
	 * null. Title, category, id, date and logo start as null.
	 */
	private String pushText="";  //推送内容
	private String newURl="";        //新内容的链接id
	private String newLogo;        //标签图片链接
	/**
	 * @return the pushTitle
	 */
	public String getPushTitle() {
		return pushTitle;
	}
	/**
	 * @param pushTitle the pushTitle to set
	 */
	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}
	/**
	 * @return the belongApp
	 */
	public String getBelongApp() {
		return belongApp;
	}
	/**
	 * @param belongApp the belongApp to set
	 */
	public void setBelongApp(String belongApp) {
		this.belongApp = belongApp;
	}
	/**
	 * @return the pushId
	 */
	public String getPushId() {
		return pushId;
	}
	/**
	 * @param pushId the pushId to set
	 */
	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
	/**
	 * @return the pushDate
	 */
	public String getPushDate() {
		return pushDate;
	}
	/**
	 * @param pushDate the pushDate to set
	 */
	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}
	/**
	 * @return the pushText
	 */
	public String getPushText() {
		return pushText;
	}
	/**
	 * @param pushText the pushText to set
	 */
	public void setPushText(String pushText) {
		this.pushText = pushText;
	}
	/**
	 * @return the newURl
	 */
	public String getNewURl() {
		return newURl;
	}
	/**
	 * @param newURl the newURl to set
	 */
	public void setNewURl(String newURl) {
		this.newURl = newURl;
	}
	/**
	 * @return the newLogo
	 */
	public String getNewLogo() {
		return newLogo;
	}
	/**
	 * @param newLogo the newLogo to set
	 */
	public void setNewLogo(String newLogo) {
		this.newLogo = newLogo;
	}
	
	
}

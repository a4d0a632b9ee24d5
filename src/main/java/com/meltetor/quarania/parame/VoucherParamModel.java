/*
 * Describes a voucher: its ID, an Integer price and minimum spend, string dates for adding,
 * beginning and validity, where it can be used, a type tag, a remark, an enabled flag held as a
 * string, and an admin field. Every member is a plain field with a getter and setter and no
 * checks. Dates and the flag are stored exactly as given, and nothing here parses dates or
 * compares an order total with lowestMoney.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class VoucherParamModel implements Serializable {

	private String vpId;
	/**
	 * 代金券金额
	 */
	private Integer price;

	/**
	 * lowestMoney and price are Integer, so they hold only whole amounts and are null when never
	 * set.
	 */
	private Integer lowestMoney;

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	/**
	 * 代金券有效时间
	 */
	private String vaildDate;
	
	
	/**
	 * beginDate and vaildDate are Strings with no enforced format, so checking whether a voucher
	 * is currently valid means parsing both first.
	 */
	private String beginDate;
	
	/**
	 * 代金券使用范围
	 */
	private String site;
	/**
	 * 使用地点
	 */
	private String useSite;
	/**
	 * 添加代金券时间
	 */
	private String addDate;

	/**
	 * 唯一标识 代金券类型
	 */
	private String belong;
	/**
	 * 说明
	 */
	private String remark;
	/**
	 * 是否有效
	 */
	private String disable;
	/**
	 * 代金券管理员
	 */
	private String admin;
	
	

	public String getVaildDate() {
		return vaildDate;
	}

	public void setVaildDate(String vaildDate) {
		this.vaildDate = vaildDate;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getUseSite() {
		return useSite;
	}

	public void setUseSite(String useSite) {
		this.useSite = useSite;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDisable() {
		return disable;
	}

	/**
	 * disable accepts any string; no set of allowed values is checked here.
	 */
	public void setDisable(String disable) {
		this.disable = disable;
	}

	public Integer getLowestMoney() {
		return lowestMoney;
	}

	public void setLowestMoney(Integer lowestMoney) {
		this.lowestMoney = lowestMoney;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

}

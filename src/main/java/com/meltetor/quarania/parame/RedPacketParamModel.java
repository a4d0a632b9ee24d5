/*
 * A serializable red packet record: id, publisher, amount, publish time and validity, with the
 * times kept as plain strings.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * 红包Model
 */
public class RedPacketParamModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 红包ID
	 */
	private String rppId;
	/**
	 * 发布者
	 */
	private String publisher;
	/**
	 * 红包金额
	 */
	private Integer price;
	/**
	 * 发布时间
	 */
	private String addDate;
	/**
	 * 有效期
	 */
	private String vaildDate;

	public String getRppId() {
		return rppId;
	}

	public void setRppId(String rppId) {
		this.rppId = rppId;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	/**
	 * The amount is a boxed Integer and is null when unset.
	 */
	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getVaildDate() {
		return vaildDate;
	}

	public void setVaildDate(String vaildDate) {
		this.vaildDate = vaildDate;
	}
}

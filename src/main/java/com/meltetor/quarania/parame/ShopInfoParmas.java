/*
 * Carries a store ID together with two monthly figures and a review string, and is serializable
 * under a fixed serialVersionUID.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class ShopInfoParmas  implements Serializable{

	/**
	 * Keeping this value unchanged keeps serialized forms readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 1867026803523626632L;
	/* 店铺ID */
	private String STORE_ID;
	/* 店铺月销量 */
	private double sale;
	/* 店铺月销售额 */
	private double saleNum;
	/* 店铺评价 */
	private String review;

	public String getSTORE_ID() {
		return STORE_ID;
	}

	public void setSTORE_ID(String sTORE_ID) {
		STORE_ID = sTORE_ID;
	}

	/**
	 * sale and saleNum are primitive doubles that default to 0.0, so a figure that was never set
	 * cannot be told apart from a real zero.
	 */
	public double getSale() {
		return sale;
	}

	public void setSale(double sale) {
		this.sale = sale;
	}

	public double getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(double saleNum) {
		this.saleNum = saleNum;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

}

/*
 * Holds one review as a serializable bean. It stores the ids of the review, its order, product and
 * store as strings, the reviewing user as a QuaraNiaUserModel, the text, a status string, a date
 * and an images string. Nothing is computed or checked, and each setter overwrites its field.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class ReviewsModel implements Serializable{
	
	private String reviewsId;//主键Id
	/**
	 * Order and product are linked only by id strings. Nothing here checks that they match an
	 * existing OrdersModel or OrdersProductsModel.
	 */
	private String orderId;//订单表主键Id
	private String productId;//商品表主键Id
	/**
	 * Written along with the review. A review holding a user serializes only if QuaraNiaUserModel
	 * is serializable.
	 */
	private  QuaraNiaUserModel user;//评论的用户
	private String storeId; //商品的店铺Id
	private String reviewsConblob;//评论的内容
	private String reviewsStat;
	private String reviewsDate;//评论的日期
	/**
	 * A single String, not a list. This class neither splits nor checks its content.
	 */
	private String images;//图片

	
	public String getReviewsId() {
		return reviewsId;
	}
	public void setReviewsId(String reviewsId) {
		this.reviewsId = reviewsId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}	
	public QuaraNiaUserModel getUser() {
		return user;
	}
	/**
	 * Stores the user by reference, so later changes to that QuaraNiaUserModel show through
	 * getUser.
	 */
	public void setUser(QuaraNiaUserModel user) {
		this.user = user;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getReviewsConblob() {
		return reviewsConblob;
	}
	public void setReviewsConblob(String reviewsConblob) {
		this.reviewsConblob = reviewsConblob;
	}
	public String getReviewsStat() {
		return reviewsStat;
	}
	public void setReviewsStat(String reviewsStat) {
		this.reviewsStat = reviewsStat;
	}
	public String getReviewsDate() {
		return reviewsDate;
	}
	public void setReviewsDate(String reviewsDate) {
		this.reviewsDate = reviewsDate;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	
	
}

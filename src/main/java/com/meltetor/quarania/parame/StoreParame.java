/*
 * Bundles the data for a store's front page: a list of featured products, a list of slides, a list
 * of newest products, and two int counts. The counts are set separately from the lists and default
 * to 0, so a caller that sets a list must also set its count if the two are to agree.
 */
package com.meltetor.quarania.parame;

import java.util.List;

/***
 * 商家首页数据模型
 */
public class StoreParame {
	/**
	 * 精品商品列表
	 */
	private List<ProductsModel> jingPingList;
	/**
	 * 首页的图片轮播
	 */
	private List<SlideModel> slideList;
	/*
	 * 最新添加的商品
	 */
	private List<ProductsModel> newProductList;
	/*
	 * 精品商品的数量
	 */
	private int jingPingTotal;
	/*
	 * 新商品的数量
	 */
	private int newProductTotal;

	/**
	 * Getters return the stored list itself, not a copy, so a caller that changes the returned
	 * list changes this object's contents.
	 */
	public List<ProductsModel> getJingPingList() {
		return jingPingList;
	}

	public void setJingPingList(List<ProductsModel> jingPingList) {
		this.jingPingList = jingPingList;
	}

	public List<SlideModel> getSlideList() {
		return slideList;
	}

	public void setSlideList(List<SlideModel> slideList) {
		this.slideList = slideList;
	}

	public List<ProductsModel> getNewProductList() {
		return newProductList;
	}

	public void setNewProductList(List<ProductsModel> newProductList) {
		this.newProductList = newProductList;
	}

	public int getJingPingTotal() {
		return jingPingTotal;
	}

	public void setJingPingTotal(int jingPingTotal) {
		this.jingPingTotal = jingPingTotal;
	}

	public int getNewProductTotal() {
		return newProductTotal;
	}

	public void setNewProductTotal(int newProductTotal) {
		this.newProductTotal = newProductTotal;
	}

}

/*
 * A serializable container for home page data: two slide lists, a store list and three product
 * lists. The two slide lists share the SlideModel type, and the three product lists share the
 * ProductsModel type, so only the field used tells them apart. Every list stays null until it is
 * set.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 */
public class IndexObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 滑动图片
	 */
	private List<SlideModel> slideList;
	/**
	 * 惠民特惠
	 */
	private List<SlideModel> slides;
	/**
	 * 同城配送
	 */
	private List<ProductsModel> cityList;
	/**
	 * 附近商家
	 */
	private List<StoreModel> storeList;
	/**
	 * 搜索商品
	 */
	private List<ProductsModel> productList;
	/**
	 * 往期商品
	 */
	private List<ProductsModel> list;

	/**
	 * Returns the list object as stored, not a copy, and null if it was never set.
	 */
	public List<SlideModel> getSlideList() {
		return slideList;
	}

	public void setSlideList(List<SlideModel> slideList) {
		this.slideList = slideList;
	}

	public List<SlideModel> getSlides() {
		return slides;
	}

	public void setSlides(List<SlideModel> slides) {
		this.slides = slides;
	}

	public List<ProductsModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<ProductsModel> cityList) {
		this.cityList = cityList;
	}

	public List<StoreModel> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<StoreModel> storeList) {
		this.storeList = storeList;
	}

	public List<ProductsModel> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductsModel> productList) {
		this.productList = productList;
	}

	public List<ProductsModel> getList() {
		return list;
	}

	public void setList(List<ProductsModel> list) {
		this.list = list;
	}
}

/*
 * Holds one cart group: a store, the products from it, a cart type, a total price and a cart
 * count, each read and written through plain accessors with no checks. Nothing here works out
 * totalPrice or cartNumber from the product list, so a caller that changes the list must also set
 * both values if they are to agree with it.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车对象
 */
public class ShopCartObject implements Serializable {
	/**
	 * 店铺模型
	 */
	private StoreModel storeModel;
	/**
	 * 商品Model List
	 */
	private List<ProductsModel> productsModelList;

	/**
	 * 购物车类型
	 */
	private String cartType;

	/**
	 * 总价格
	 */
	private Double totalPrice;

	/**
	 * 购物车数量
	 */
	private Integer cartNumber;



	public StoreModel getStoreModel() {
		return storeModel;
	}

	public void setStoreModel(StoreModel storeModel) {
		this.storeModel = storeModel;
	}

	public List<ProductsModel> getProductsModelList() {
		return productsModelList;
	}

	public void setProductsModelList(List<ProductsModel> productsModelList) {
		this.productsModelList = productsModelList;
	}

	public String getCartType() {
		return cartType;
	}

	public void setCartType(String cartType) {
		this.cartType = cartType;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Integer getCartNumber() {
		return cartNumber;
	}

	public void setCartNumber(Integer cartNumber) {
		this.cartNumber = cartNumber;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as "null", and the product list is printed with
		// the list's own toString, which calls toString on each element.
		return "ShopCartObject [storeModel=" + storeModel
				+ ", productsModelList=" + productsModelList + ", cartType="
				+ cartType + ", totalPrice=" + totalPrice + ", cartNumber="
				+ cartNumber + "]";
	}
	
	
}

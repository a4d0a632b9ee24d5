/*
 * One cart entry: cart id, user id, store id and name, a purchase-date string and the
 * ProductsModel it refers to. Lists of these entries are grouped per store in ProductBuyParmas.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class ShopCartModel implements Serializable{

	public ShopCartModel(){
		
	}
	private String cartId;
    private String userId;
    private String storeId;
    /**
     * Held by reference, so a change such as setCartProductNumber on a shared ProductsModel shows
     * through every entry that holds it.
     */
    private ProductsModel productModel;//私有属性 记录了是哪个商品
    private String storeName;
    private String customersDate;//购买时间
	public String getCartId() {
		return cartId;
	}
	public void setCartId(String cartId) {
		this.cartId = cartId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public ProductsModel getProductModel() {
		return productModel;
	}
	public void setProductModel(ProductsModel productModel) {
		this.productModel = productModel;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getCustomersDate() {
		return customersDate;
	}

	public void setCustomersDate(String customersDate) {
		this.customersDate = customersDate;
	}

	/**
	 * Stores only cartId, userId, productModel, storeName and customersDate. productsQuantity,
	 * userTelephone and customersAddress are not kept, and storeId stays null until setStoreId is
	 * called.
	 */
	public ShopCartModel(String cartId, String userId, ProductsModel productModel, Long productsQuantity, String userTelephone, String customersAddress, String storeName,String customersDate) {
		super();
		this.cartId = cartId;
		this.userId = userId;
		this.productModel = productModel;
		this.storeName = storeName;
		this.customersDate = customersDate;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}

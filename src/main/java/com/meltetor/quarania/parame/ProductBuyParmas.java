/*
 * Groups the cart entries of one store for purchase: a list of ShopCartModel, the StoreModel they
 * belong to and a selected flag.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;
import java.util.List;

public class ProductBuyParmas implements Serializable {

	/**
	 * Fixes the serialization stream version, so serialized instances stay readable after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 8439170718260221108L;
	private List<ShopCartModel> cartList;//商品的具体信息
	private StoreModel storeModel;//该商品属于哪个店铺的
	private boolean isChecked;//店铺是否被选中

	public List<ShopCartModel> getCartList() {
		return cartList;
	}

	public void setCartList(List<ShopCartModel> cartList) {
		this.cartList = cartList;
	}

	public StoreModel getStoreModel() {
		return storeModel;
	}

	public void setStoreModel(StoreModel storeModel) {
		this.storeModel = storeModel;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}

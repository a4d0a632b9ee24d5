/*
 * Serializable grouping of one store's cart: the product list, the store, a voucher, and an old
 * and new price. The prices are boxed Double, so they stay null until set. Nothing here computes
 * newPrice from oldPrice and the voucher, so callers must keep the two prices consistent.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;
import java.util.List;

public class CartInfo implements Serializable {

	//购物车信息集合
	private List<OrdersProductsModel> cartList;
	
	private StoreModel storeModel;
	
	//当前店铺总价
	private Double oldPrice;
	
	private VoucherModel voucherModel;
	
	/**
	 * Stored separately from oldPrice with no link between them in this class.
	 */
	private Double newPrice;

	public List<OrdersProductsModel> getCartList() {
		return cartList;
	}

	public void setCartList(List<OrdersProductsModel> cartList) {
		this.cartList = cartList;
	}

	public StoreModel getStoreModel() {
		return storeModel;
	}

	public void setStoreModel(StoreModel storeModel) {
		this.storeModel = storeModel;
	}

	public Double getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(Double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public VoucherModel getVoucherModel() {
		return voucherModel;
	}

	public void setVoucherModel(VoucherModel voucherModel) {
		this.voucherModel = voucherModel;
	}

	public Double getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(Double newPrice) {
		this.newPrice = newPrice;
	}

	
}

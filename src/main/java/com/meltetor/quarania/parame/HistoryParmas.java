/*
 * Serializable pairing of a StoreModel with its list of OrdersProductsModel and a checked flag,
 * each exposed through a getter and setter.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;
import java.util.List;

public class HistoryParmas implements Serializable {

	/**
	 * A fixed value keeps serialized forms readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts false until setChecked is called.
	 */
	private boolean isChecked;
	/**
	 * 商店
	 */
	private StoreModel stroemodel;
	/**
	 * 商品集合
	 */
	private List<OrdersProductsModel> listProductsModel;
	
	public StoreModel getStroemodel() {
		return stroemodel;
	}
	public void setStroemodel(StoreModel stroemodel) {
		this.stroemodel = stroemodel;
	}
	public List<OrdersProductsModel> getListProductsModel() {
		return listProductsModel;
	}
	public void setListProductsModel(List<OrdersProductsModel> listProductsModel) {
		this.listProductsModel = listProductsModel;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}

/*
 * The order part for one store: store and address ids, order type, voucher id, remark and the
 * product list. OrderParams holds a list of these.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;
import java.util.List;

/**
 * 一个店铺的订单信息
 */
public class OrdersInfoList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 店铺ID
	 */
	private String storeId;
	/**
	 * 收货地址ID
	 */
	private String addressId;
	/**
	 * 订单类型
	 */
	private String typeStatus;
	/**
	 * 代金券ID
	 */
	private String vouId;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 商品集合
	 */
	private List<OrdersProductsModel> proList;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getTypeStatus() {
		return typeStatus;
	}

	public void setTypeStatus(String typeStatus) {
		this.typeStatus = typeStatus;
	}

	public String getVouId() {
		return vouId;
	}

	public void setVouId(String vouId) {
		this.vouId = vouId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<OrdersProductsModel> getProList() {
		return proList;
	}

	/**
	 * The list is stored as given, so changes made to it later are seen here.
	 */
	public void setProList(List<OrdersProductsModel> proList) {
		this.proList = proList;
	}
}

/*
 * Data for the order page: the default delivery address and the account balance, both null until
 * set.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * 下单页数据:默认地址和账户余额
 */
public class OrdersInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 默认收货地址
	 */
	private AddressModel addressModel;
	/**
	 * 账户余额
	 */
	private Double userAccount;

	public AddressModel getAddressModel() {
		return addressModel;
	}

	public void setAddressModel(AddressModel addressModel) {
		this.addressModel = addressModel;
	}

	public Double getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(Double userAccount) {
		this.userAccount = userAccount;
	}
}

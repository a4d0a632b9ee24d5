/*
 * A serializable bean for one delivery address. It holds the address and owner ids, the
 * recipient's name and phone, the province, city, district and street, and the default flag. Every
 * field is a String with a plain getter and setter and no validation. OrdersInfo carries one as
 * the default address, and OrdersInfoList refers to an address by its id.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * 收货地址Model
 */
public class AddressModel implements Serializable {

	/**
	 * Keeping this fixed lets serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 地址ID
	 */
	private String addressId;
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * 收货人
	 */
	private String entryName;
	/**
	 * 收货人电话
	 */
	private String entryTelephone;
	/**
	 * 省
	 */
	private String province;
	/**
	 * 市
	 */
	private String city;
	/**
	 * 区县
	 */
	private String area;
	/**
	 * 详细地址
	 */
	private String street;
	/**
	 * 是否默认地址 Y/N
	 */
	private String isDefault;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEntryName() {
		return entryName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	public String getEntryTelephone() {
		return entryTelephone;
	}

	public void setEntryTelephone(String entryTelephone) {
		this.entryTelephone = entryTelephone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getIsDefault() {
		return isDefault;
	}

	/**
	 * Any string is stored. Nothing here checks it against Y or N.
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}

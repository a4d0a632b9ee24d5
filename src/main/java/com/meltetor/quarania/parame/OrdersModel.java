/*
 * Carries one order as a mutable, serializable bean with no logic of its own. It holds plain
 * fields for the order header (id, date, address id, address, phone, remarks, payment and express
 * details), boxed totals and deductions, string-valued flags, a linked StoreModel and
 * QuaraNiaUserModel, and the order's lines as a list of OrdersProductsModel. Every getter returns
 * its field as stored and every setter overwrites it. Nothing here derives orderTotalPrice from
 * the lines or subtracts voucherPrice or redPacketPrice, so the code that fills the object must
 * keep these values consistent itself.
 */
package com.meltetor.quarania.parame;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class OrdersModel implements Serializable{
	
	 /**
	  * The linked store is held by reference. storeName further down is a separate string that is
	  * never read from this object, so the two can differ if only one of them is set.
	  */
	 private StoreModel storeModel;
	 
	 private QuaraNiaUserModel userModel;
	 
	 /**
	  * All ids, dates and flags are kept as strings exactly as supplied. No method here parses or
	  * checks them, so an empty or malformed value passes through unchanged.
	  */
	 private String ordersId;
	 private String ordersDate;
	 private String ordersAddressId;
	 /**
	  * Boxed Double and Long fields start as null until set. Unboxing a null result into a
	  * primitive, for example double p = getOrderTotalPrice(), throws NullPointerException.
	  */
	 private Double orderTotalPrice;
	 private Long orderTotalWeight;
	 private String userDestroyNum;
	 private String keeperDestroyNum;
	 private String proInFlag;
	 private String proOutFlag;
	 private String remarks;
	 private String proFlag;
	 private String address;
	 private String phone;
	 private String destroyNumRemarks;
	 private String storeName;
	 private String userName;
	 private String typeStatus;
	 private String isPaid;
	 private String isEva;//判断订单是否有评论
	 private String isVoucher;//判断订单是否使用代金券
	 /**
	  * Holds only the deduction amount. Whether a voucher applies is carried separately in
	  * isVoucher, and nothing here checks that the two agree.
	  */
	 private Double voucherPrice;
	 private String isRedPacket;//判断订单是否使用红包
	 private Double redPacketPrice;
	 private String source;
	 private String expressNo;
	 private String expressCompany;
	 
	 private String payType;//支付方式
	 private Bitmap bitmap;
	 
	 /**
	  * Stored and returned by reference, so a list passed to setListProductsModel and later
	  * changed by the caller, or changed through getListProductsModel, changes this order's lines
	  * too. It starts as null, not as an empty list.
	  */
	 private  List<OrdersProductsModel> listProductsModel;//OrdersProducts表中的数据

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public String getTypeStatus() {
		return typeStatus;
	}

	public void setTypeStatus(String typeStatus) {
		this.typeStatus = typeStatus;
	}
	

	public String getIsPaid() {
		return isPaid;
	}

	public void setIsPaid(String isPaid) {
		this.isPaid = isPaid;
	}

	public String getOrdersId() {
		return ordersId;
	}
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}

	public StoreModel getStoreModel() {
		return storeModel;
	}

	public void setStoreModel(StoreModel storeModel) {
		this.storeModel = storeModel;
	}

	public QuaraNiaUserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(QuaraNiaUserModel userModel) {
		this.userModel = userModel;
	}

	public String getOrdersDate() {
		return ordersDate;
	}

	public void setOrdersDate(String ordersDate) {
		this.ordersDate = ordersDate;
	}

	public String getOrdersAddressId() {
		return ordersAddressId;
	}

	public void setOrdersAddressId(String ordersAddressId) {
		this.ordersAddressId = ordersAddressId;
	}

	/**
	 * Returns the stored total unchanged. With two lines of 10.0 x 2 and 5.0 x 1, the total still
	 * reads null until setOrderTotalPrice(25.0) is called, because no sum is computed here.
	 */
	public Double getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(Double orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public Long getOrderTotalWeight() {
		return orderTotalWeight;
	}

	public void setOrderTotalWeight(Long orderTotalWeight) {
		this.orderTotalWeight = orderTotalWeight;
	}

	public String getUserDestroyNum() {
		return userDestroyNum;
	}

	public void setUserDestroyNum(String userDestroyNum) {
		this.userDestroyNum = userDestroyNum;
	}

	public String getKeeperDestroyNum() {
		return keeperDestroyNum;
	}

	public void setKeeperDestroyNum(String keeperDestroyNum) {
		this.keeperDestroyNum = keeperDestroyNum;
	}

	public String getProInFlag() {
		return proInFlag;
	}

	public void setProInFlag(String proInFlag) {
		this.proInFlag = proInFlag;
	}

	public String getProOutFlag() {
		return proOutFlag;
	}

	public void setProOutFlag(String proOutFlag) {
		this.proOutFlag = proOutFlag;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getProFlag() {
		return proFlag;
	}

	public void setProFlag(String proFlag) {
		this.proFlag = proFlag;
	}

	public List<OrdersProductsModel> getListProductsModel() {
		return listProductsModel;
	}

	public void setListProductsModel(List<OrdersProductsModel> listProductsModel) {
		this.listProductsModel = listProductsModel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 扩展字段
	 * 
	 */
	
	//商家备注
	public String getDestroyNumRemarks() {
		return destroyNumRemarks;
	}

	public void setDestroyNumRemarks(String destroyNumRemarks) {
		this.destroyNumRemarks = destroyNumRemarks;
	}
	//商户名
	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	//用户名
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	//是否已经评论
    public String getIsEva() {
		return isEva;
	}
    //是否已经评论
	public void setIsEva(String isEva) {
		this.isEva = isEva;
	}
    //是否使用代金券
	public String getIsVoucher() {
		return isVoucher;
	}
    //是否使用代金券
	public void setIsVoucher(String isVoucher) {
		this.isVoucher = isVoucher;
	}
    //代金券的抵扣金额
	public Double getVoucherPrice() {
		return voucherPrice;
	}
    //代金券的抵扣金额
	public void setVoucherPrice(Double voucherPrice) {
		this.voucherPrice = voucherPrice;
	}
    //是否使用红包		
	public String getIsRedPacket() {
		return isRedPacket;
	}
    //是否使用红包
	public void setIsRedPacket(String isRedPacket) {
		this.isRedPacket = isRedPacket;
	}
    //红包抵扣金额
	public Double getRedPacketPrice() {
		return redPacketPrice;
	}
    //红包抵扣金额
	public void setRedPacketPrice(Double redPacketPrice) {
		this.redPacketPrice = redPacketPrice;
	}
	//分享图片
	public Bitmap getBitmap() {
		return bitmap;
	}
	//分享图片
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	//支付方式
	public String getPayType() {
		return payType;
	}
	//支付方式
	public void setPayType(String payType) {
		this.payType = payType;
	}
}

/*
 * The top-level order submission. It holds the user, pay type, total price and total weight, plus
 * one OrdersInfoList per store, each carrying its own address, voucher, remark and products.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;
import java.util.List;

/**
 * 下单参数
 */
public class OrderParams implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * 支付方式
	 */
	private String payType;
	/**
	 * 总价
	 */
	private Double totalPrice;
	/**
	 * 总重量
	 */
	private Long totalWeight;
	/**
	 * 各店铺订单
	 */
	private List<OrdersInfoList> ordersInfoList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * The totals are boxed and null until set, so unboxing them without a check throws.
	 */
	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Long getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(Long totalWeight) {
		this.totalWeight = totalWeight;
	}

	public List<OrdersInfoList> getOrdersInfoList() {
		return ordersInfoList;
	}

	public void setOrdersInfoList(List<OrdersInfoList> ordersInfoList) {
		this.ordersInfoList = ordersInfoList;
	}
}

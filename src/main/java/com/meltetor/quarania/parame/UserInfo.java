/*
 * Packs a user model with account figures: an amount, counts of red packets and vouchers, and
 * three Long values named wholeCountry, sameCity and realTime. The seven-argument constructor
 * fills all of them at once, while the empty one leaves every field null for filling through
 * setters. All numeric fields are boxed, so an unset value is null rather than zero, and unboxing
 * it throws NullPointerException.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private QuaraNiaUserModel user;
	private Double amount;
	private Long redPacketNum;
	private Long voucherNum;

	public Long getWholeCountry() {
		return wholeCountry;
	}

	public void setWholeCountry(Long wholeCountry) {
		this.wholeCountry = wholeCountry;
	}

	public Long getSameCity() {
		return sameCity;
	}

	public void setSameCity(Long sameCity) {
		this.sameCity = sameCity;
	}

	public Long getRealTime() {
		return realTime;
	}

	public void setRealTime(Long realTime) {
		this.realTime = realTime;
	}

	/**
	 * These fields are declared after the methods that use them, which Java allows because field
	 * declarations inside a class are not order-dependent.
	 */
	private Long wholeCountry;
	private Long sameCity;
	private Long realTime;

	public QuaraNiaUserModel getUser() {
		return user;
	}

	public void setUser(QuaraNiaUserModel user) {
		this.user = user;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Long getRedPacketNum() {
		return redPacketNum;
	}

	public void setRedPacketNum(Long redPacketNum) {
		this.redPacketNum = redPacketNum;
	}

	public Long getVoucherNum() {
		return voucherNum;
	}

	public void setVoucherNum(Long voucherNum) {
		this.voucherNum = voucherNum;
	}

	/**
	 * The last five parameters are adjacent Longs, so a call that swaps, say, sameCity and
	 * realTime still compiles and stores the values in the wrong fields.
	 */
	public UserInfo(QuaraNiaUserModel user, Double amount, Long redPacketNum,
			Long voucherNum, Long wholeCountry, Long sameCity, Long realTime) {
		super();
		this.user = user;
		this.amount = amount;
		this.redPacketNum = redPacketNum;
		this.voucherNum = voucherNum;
		this.wholeCountry = wholeCountry;
		this.sameCity = sameCity;
		this.realTime = realTime;
	}

	public UserInfo() {
		super();
	}

}

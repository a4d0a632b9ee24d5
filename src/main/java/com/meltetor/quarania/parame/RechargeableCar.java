/*
 * Serializable bean for one card entry: id, amount, two image paths, a card-or-voucher marker,
 * explanation text, the adding admin user and a status string, plus page and rows counters and a
 * public selCount field. All values are stored and returned unchanged, and no method validates
 * amounts or statuses.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class RechargeableCar implements Serializable{

	private String rechargeableCardId; //主键标识
	/**
	 * Primitive double, so an unset amount reads 0.0 rather than null.
	 */
	private double rechargeAmount;	//充值卡金额
	private String smallImagePath;	//小图标
	private String bigImagePath;	//大图标
	private String cardOrVoucher;   //充值卡还是代金券
	private String explain;   //详细说明
	private String adminUser;   //添加人
	private String cardStatus;
	/**
	 * Public and without a getter or setter, so code reads and writes it directly. It defaults to
	 * 0 and is not exposed as a bean property.
	 */
	public  int selCount;
	/**
	 * Both page and rows are ints that default to 0 until setPage or setRows is called. Negative
	 * values are accepted unchecked.
	 */
	private int page;
	private int rows;
	
	
	public String getAdminUser() {
		return adminUser;
	}
	public void setAdminUser(String adminUser) {
		this.adminUser = adminUser;
	}
	public String getBigImagePath() {
		return bigImagePath;
	}
	public void setBigImagePath(String bigImagePath) {
		this.bigImagePath = bigImagePath;
	}
	
	public String getCardOrVoucher() {
		return cardOrVoucher;
	}
	public void setCardOrVoucher(String cardOrVoucher) {
		this.cardOrVoucher = cardOrVoucher;
	}
	public String getCardStatus() {
		return cardStatus;
	}
	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public double getRechargeAmount() {
		return rechargeAmount;
	}
	public void setRechargeAmount(double rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}
	public String getRechargeableCardId() {
		return rechargeableCardId;
	}
	public void setRechargeableCardId(String rechargeableCardId) {
		this.rechargeableCardId = rechargeableCardId;
	}
	public int getRows() {
		return rows;
	}
	public void setRows(int rows) {
		this.rows = rows;
	}
	public String getSmallImagePath() {
		return smallImagePath;
	}
	public void setSmallImagePath(String smallImagePath) {
		this.smallImagePath = smallImagePath;
	}
}

package com.meltetor.quarania.com.entity;

/**
 * 微信支付预支付信息(Gson解析)
 */
public class EGWxpay {
	/**
	 * 预支付交易会话ID
	 */
	public String prepayid;
	/**
	 * 随机字符串
	 */
	public String noncestr;
	/**
	 * 时间戳
	 */
	public String timestamp;
}

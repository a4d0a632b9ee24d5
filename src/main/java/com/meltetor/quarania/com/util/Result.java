/*
 * Extracts the text between "resultStatus={" and the next "}" from a payment result string.
 */
package com.meltetor.quarania.com.util;

/**
 * 解析支付宝返回串 resultStatus={9000};memo={...};result={...}
 */
public class Result {

	private static final String RESULT_STATUS = "resultStatus={";

	private String resultStatus = "";

	public Result(String rawResult) {
		int start = rawResult.indexOf(RESULT_STATUS);
		// Without the marker the status stays empty; "resultStatus={6001};memo={}" gives "6001".
		if (start >= 0) {
			start += RESULT_STATUS.length();
			resultStatus = rawResult.substring(start, rawResult.indexOf("}", start));
		}
	}

	/**
	 * 支付状态码:9000成功,4000系统异常,4001参数错误,6001用户取消,6002网络异常
	 */
	public String getResult() {
		return resultStatus;
	}
}

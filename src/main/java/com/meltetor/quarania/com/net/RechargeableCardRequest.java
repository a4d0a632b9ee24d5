/*
 * Recharges a user account with a card: the user id, card number, card password and type are
 * POSTed, and the URL-decoded reply is published as a string. The constructor stores the values
 * and sends the request immediately. The reply arrives through onPostExecute; request failures and
 * decoding errors arrive as text through onErrorExecute.
 */
package com.meltetor.quarania.com.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.map.EGuoApplication;
import com.meltetor.quarania.com.net.base.ResultPostExecute;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值卡充值
 */
public class RechargeableCardRequest extends ResultPostExecute<String> {

	/** 用户id */
	private String mUserId;
	/** 充值卡号 */
	private String mAccount;
	/** 充值卡密码 */
	private String mPassword;
	/** 类型 */
	private String mType;

	/**
	 * 构造方法
	 */
	public RechargeableCardRequest(String userId, String account,
			String password,String type) {
		// All four values are kept in fields because getParams reads them only later, on Volley's
		// side.
		mUserId = userId;
		mAccount = account;
		mPassword = password;
		mType = type;
		httpRequest();
	}

	/**
	 * 发送异步请求
	 */
	private void httpRequest() {
		try {
			// 构造请求
			StringRequest jsonRequest = new StringRequest(Request.Method.POST,
					GlobalConstant.RECHARGEABLE_CARD + "?",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// 发送消息
							getParserJson(response);
						}
					}, new Response.ErrorListener() {
						/** 请求错误事件的监听 */
						@Override
						public void onErrorResponse(VolleyError error) {
							onErrorExecute(error.toString());
						}
					}) {

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					// The server keys differ from the field names: the account is sent as cardNum
					// and the password as cardPws.
					params.put("userId", mUserId);
					params.put("cardNum", mAccount);
					params.put("cardPws", mPassword);
					params.put("type", mType);
					return params;
				}
			};

			// Each attempt times out after 20000 ms; retries and backoff follow Volley's defaults.
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// 添加到请求队列
			EGuoApplication.getInstance().getRequestQueue().add(jsonRequest);
		} catch (Exception e) {
			onErrorExecute(e.toString());
		}
	}

	/**
	 * 解析json
	 * 
	 * @param json
	 *            json字符串
	 */
	private void getParserJson(String json) {

		try {
			// Escapes are decoded before publishing, e.g. a%20b becomes "a b". A malformed escape
			// is reported as an error instead.
			String jsons = URLDecoder.decode(json.toString(), "UTF-8");
			// 发布执行消息
			onPostExecute(jsons);
		} catch (Exception e) {
			// 发布错误消息
			onErrorExecute(e.toString());
		}
	}
}

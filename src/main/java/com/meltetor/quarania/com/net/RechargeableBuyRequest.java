/*
 * Submits a fixed-value recharge card purchase: the user id, card id and quantity are POSTed, and
 * the URL-decoded reply is published as a string. The request leaves from the constructor. Success
 * returns through onPostExecute; network errors, decode errors and exceptions thrown while
 * queueing all return as text through onErrorExecute.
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
 * 定额充值卡
 */
public class RechargeableBuyRequest extends ResultPostExecute<String> {
	
	/** 数量  */
	private int mNum;
	/** 用户id  */
	private String mUserId;
	/** 充值卡id  */
	private String mCardId;

	/**
	 * 构造方法
	 * @param userId 用户id
	 * @param cardId 充值卡id
	 * @param count 数量
	 */
	public RechargeableBuyRequest(String userId,String cardId,int count) {
		mUserId = userId;
		mCardId = cardId;
		// count is not checked, so zero or negative values are sent as they are.
		mNum = count;
		httpRequest();
	}

	/**
	 * 发送异步请求
	 */
	private void httpRequest() { 
		try { 
			// 构造请求
			StringRequest jsonRequest = new StringRequest(
					Request.Method.POST, GlobalConstant.RECHARGEABLE_USERUSE + "?",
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
					params.put("userId", mUserId);
					params.put("rechargeableCardId", mCardId);
					// The quantity goes out as decimal text, e.g. 3 becomes "3".
					params.put("getNum", mNum+"");
					return params;
				}
			};

			// Each attempt times out after 20000 ms, using Volley's default retries and backoff.
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// 添加到请求队列
			EGuoApplication.getInstance().getRequestQueue()
					.add(jsonRequest);
		} catch (Exception e) {
			onErrorExecute(e.toString());
		}
	}

	/**
	 * 解析json
	 * @param json           json字符串
	 */
	private void getParserJson(String json) {

		try {
			// A reply such as ok%21 decodes to "ok!". A bad % escape throws and goes to
			// onErrorExecute instead.
			String jsons = URLDecoder.decode(json.toString(), "UTF-8");
			// 发布执行消息
			onPostExecute(jsons);
		} catch (Exception e) {
			// 发布错误消息
			onErrorExecute(e.toString());
		}
	}
}

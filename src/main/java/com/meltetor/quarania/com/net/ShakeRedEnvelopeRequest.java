/*
 * Asks the server for a red envelope for a phone number. It posts to the same RedUrl address with
 * the same phone key as CouponRequest and publishes the URL-decoded reply string. The constructor
 * sends the request at once. Success goes through onPostExecute; network errors, exceptions while
 * queueing and decoding failures go through onErrorExecute as text.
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
 * 请求摇到红包
 */
public class ShakeRedEnvelopeRequest extends ResultPostExecute<String> {

	/** 手机号码 */
	private String mPhone;

	/**
	 * 构造方法
	 * 
	 * @param phone
	 *            手机号码
	 */
	public ShakeRedEnvelopeRequest(String phone) {
		// Stored before httpRequest runs, because getParams reads it later when Volley builds the
		// body.
		mPhone = phone;
		httpRequest();
	}

	/**
	 * 发送异步请求
	 */
	private void httpRequest() {
		try {
			// 构造请求
			StringRequest jsonRequest = new StringRequest(Request.Method.POST,
					GlobalConstant.RedUrl + "?",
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
					// The phone number is the only parameter sent.
					params.put("phone", mPhone);
					return params;
				}
			};

			// Each attempt times out after 20000 ms, with Volley's default retries and backoff.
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
			// Plus signs and %xx escapes are decoded, e.g. 1%2B1 becomes "1+1". A broken escape
			// throws and is reported through onErrorExecute.
			String jsons = URLDecoder.decode(json.toString(), "UTF-8");
			// 发布执行消息
			onPostExecute(jsons);
		} catch (Exception e) {
			// 发布错误消息
			onErrorExecute(e.toString());
		}
	}
}

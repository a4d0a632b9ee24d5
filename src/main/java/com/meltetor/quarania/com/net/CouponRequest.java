/*
 * Posts a phone number to the red-envelope address and reports the server's reply, URL-decoded, as
 * a plain string through the ResultPostExecute callbacks. The constructor stores the value and
 * sends the request at once. Volley later calls one of two listeners: the response listener
 * decodes and publishes the text, and the error listener publishes the error text.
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
 * 请求红包领取
 */
public class CouponRequest extends ResultPostExecute<String> {
	
	/** 手机号码  */
	private String mMoney;

	/**
	 * 构造方法
	 * @param money 手机号码
	 */
	public CouponRequest(String money) {
		// Must be stored before httpRequest runs, because getParams reads it later when Volley
		// builds the form body.
		mMoney = money;
		httpRequest();
	}

	/**
	 * 发送异步请求
	 */
	private void httpRequest() { 
		try { 
			// 构造请求
			StringRequest jsonRequest = new StringRequest(
					Request.Method.POST, GlobalConstant.RedUrl + "?",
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
					// The constructor argument is sent under the key phone.
					params.put("phone", mMoney);
					return params;
				}
			};

			// Each attempt waits up to 20000 ms before Volley treats it as timed out; retry count
			// and backoff use Volley's defaults.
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
			// Decoding turns %xx escapes and plus signs into characters, e.g. a%20b+c becomes "a b
			// c". A malformed escape throws and is reported through onErrorExecute.
			String jsons = URLDecoder.decode(json.toString(), "UTF-8");
			// 发布执行消息
			onPostExecute(jsons);
		} catch (Exception e) {
			// 发布错误消息
			onErrorExecute(e.toString());
		}
	}
}

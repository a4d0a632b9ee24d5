/*
 * Searches products by name: it POSTs the term with fixed paging values, parses the decoded reply
 * with JSONTools into an IndexObject, and publishes its product list. The constructor sends the
 * request. The result reaches callers through onPostExecute, and Volley errors or parsing
 * exceptions reach them as text through onErrorExecute.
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
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.parame.IndexObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品搜索
 */
public class SearchRequest extends ResultPostExecute<Object> {

	private String mName;

	/**
	 * The name is sent unchanged, so an empty or null term reaches getParams as given.
	 */
	public SearchRequest(String name) {
		mName = name;
		httpRequest();
	}

	/**
	 * 发送异步请求
	 */
	private void httpRequest() {
		try {
			// 构造请求
			StringRequest jsonRequest = new StringRequest(Request.Method.POST,
					GlobalConstant.APPPRODUCT_FINDPRIVATESEARCH + "?",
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

					params.put("productName", mName);
					// Paging is fixed: page is always "1" and pageNumber always "10", whatever the
					// search term.
					params.put("page", "1");
					params.put("pageNumber", "10");

					return params;
				}
			};

			// Each attempt times out after 20000 ms, using Volley's default retry count and
			// backoff.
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
			String jsons = URLDecoder.decode(json.toString(), "UTF-8");
			// The decoded reply is parsed into an IndexObject, and only its product list is
			// published. A null result or a parse exception ends in the catch and is reported as
			// an error.
			IndexObject categoryObject = JSONTools.anyAppHome(jsons);
			JSONTools.anyProdTypeData(json);
			// 发布执行消息
			onPostExecute(categoryObject.getProductList());
		} catch (Exception e) {
			// 发布错误消息
			onErrorExecute(e.toString());
		}
	}
}

/*
 * Loads one page of recharge cards by POSTing page and rows, then decodes the reply, parses it as
 * a JSON array and converts each element to a PhoneCards object with Gson. The constructor fires
 * the request. The resulting list goes to onPostExecute. Volley errors, bad escapes, non-array
 * replies and element conversion failures are reported as text through onErrorExecute.
 */
package com.meltetor.quarania.com.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.entity.PhoneCards;
import com.meltetor.quarania.com.map.EGuoApplication;
import com.meltetor.quarania.com.net.base.ResultPostExecute;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 充值卡列表
 */
public class RechargeableCardListRequest extends
		ResultPostExecute<List<PhoneCards>> {

	private int mPage;
	private int mRows;

	/**
	 * Neither argument is validated; they are only stored for getParams to read when Volley builds
	 * the body.
	 */
	public RechargeableCardListRequest(int page, int rows) {
		mPage = page;
		mRows = rows;
		httpRequest();
	}

	/**
	 * 发送异步请求
	 */
	private void httpRequest() {
		try {
			// 构造请求
			StringRequest jsonRequest = new StringRequest(Request.Method.POST,
					GlobalConstant.RECHARGEABLE_CARDLIST + "?",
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

					// Paging values are sent as text, e.g. page 1 and rows 20 become "1" and "20".
					params.put("page", mPage + "");
					params.put("rows", mRows + "");
					
					return params;
				}
			};

			// Each attempt times out after 20000 ms, with Volley's default retry count and
			// backoff.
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
	 * 
	 * @param json
	 *            json字符串
	 */
	private void getParserJson(String json) {

		try {
			String jsons = URLDecoder.decode(json.toString(),"UTF-8");
			
			JsonParser parser=new JsonParser();  //创建JSON解析器
			// Only a top-level JSON array is accepted. An object or plain text throws here and
			// ends in the catch below.
			JsonArray array=parser.parse(jsons).getAsJsonArray();
	        Iterator<?> it=array.iterator();  //用迭代器遍历
	        Gson gson=new Gson();
	        // An empty array produces an empty list, which is published as success rather than as
	        // an error.
	        List<PhoneCards> list = new ArrayList<PhoneCards>();
	        while(it.hasNext()){
	        	JsonElement je=(JsonElement) it.next();
	        	// Elements are converted one at a time in array order. Any element Gson cannot map
	        	// stops the loop, and no partial list is published.
	        	PhoneCards review = gson.fromJson(je, PhoneCards.class);
	        	list.add(review);
	        }
			// 发布执行消息
			onPostExecute(list);
		} catch (Exception e) {
			e.printStackTrace();
			// 发布错误消息
			onErrorExecute(e.toString());
		}
	}
}

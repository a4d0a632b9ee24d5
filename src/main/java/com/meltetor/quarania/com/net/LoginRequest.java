/*
 * Logs a user in by POSTing phone and password, then turns the decoded JSON reply into an EGUser
 * with Gson. The constructor sends the request. The user object reaches callers through
 * onPostExecute. HTTP errors, and replies that cannot be decoded or parsed as a JSON object, reach
 * them as text through onErrorExecute.
 */
package com.meltetor.quarania.com.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.entity.EGUser;
import com.meltetor.quarania.com.map.EGuoApplication;
import com.meltetor.quarania.com.net.base.ResultPostExecute;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends ResultPostExecute<EGUser> {

	/** 手机号码 */
	private String mPhone;
	/** 密码 */
	private String mPassword;
	
	/**
	 * Both values are kept in fields because Volley reads them only later, when it calls getParams
	 * to build the form body.
	 */
	public LoginRequest(String phone, String password) {
		mPhone = phone;
		mPassword = password;
		httpRequest();
	}

	/**
	 * 发送异步请求
	 */
	private void httpRequest() {
		try {
			// 构造请求
			StringRequest jsonRequest = new StringRequest(
					Request.Method.POST, GlobalConstant.loginUser + "?",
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

					params.put("phone", mPhone);
					params.put("password", mPassword);
					
					return params;
				}
			};

			// Each attempt times out after 20000 ms; the retry count and backoff are Volley's
			// defaults.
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
			// The reply must be a JSON object at the top level. An array or plain string throws
			// here and is reported as an error.
			JsonObject obj = parser.parse(jsons).getAsJsonObject();  //创建JsonObject  
			
			Gson gson = new Gson();    //创建Gson对象
			
			// Gson fills EGUser fields whose names match keys in the object. Keys with no matching
			// field are ignored, and missing keys leave the field at its default.
			EGUser user = gson.fromJson(obj, EGUser.class);
			// 发布执行消息
			onPostExecute(user);
		} catch (Exception e) {
			// 发布错误消息
			onErrorExecute(e.toString());
		}
	}
}

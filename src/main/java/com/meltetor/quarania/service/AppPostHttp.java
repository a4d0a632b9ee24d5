/*
 * Sends one POST to the given URL and turns the reply into an AnalyticalResult. When an image list
 * is given, the parameters and each image go as a multipart body; each image is first resized and
 * recompressed to a file. Otherwise the parameters go as a URL-encoded form. On status 200 the
 * CODE, CMD and DIS headers, plus DATANUM for some commands, are URL-decoded into the result and
 * the buffered body is attached as a stream. Other statuses and failures set code 5 or 7 instead.
 * The pooled client is created on the first call and reused after.
 */
package com.meltetor.quarania.service;

import android.graphics.Bitmap;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.ImageTools;
import com.meltetor.quarania.com.util.ImageUtils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ImageItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The client is static and shared by every call; each call uses its own request and response.
 */
public class AppPostHttp {

	/**
	 * Created on first use in uploadPhotoParms, together with its pooled connection manager, and
	 * reused by every later call.
	 */
	static HttpClient httpClient = null;

	public static AnalyticalResult uploadPhotoParms(String path,
			HashMap<String, Object> paramsData, List<ImageItem> imageItem) {
		AnalyticalResult result = new AnalyticalResult();
		if (httpClient == null) {
			HttpParams basicHttpParams = new BasicHttpParams();
			// Pool limits are 200 connections in total and 20 per route by default, raised to 50
			// for the route built just below.
			ConnManagerParams.setMaxTotalConnections(basicHttpParams, 200);
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
			HttpHost localhost = new HttpHost("locahost", 80);
			connPerRoute.setMaxForRoute(new HttpRoute(localhost), 50);
			ConnManagerParams.setMaxConnectionsPerRoute(basicHttpParams,
					connPerRoute);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Plain sockets serve http on port 80 and the SSL socket factory serves https on 443.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					basicHttpParams, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, basicHttpParams);
		}
		// Each call builds its own request and keeps its own response.
		HttpPost postRequest = new HttpPost(path);
		HttpResponse response = null;

		// A non-null image list, even an empty one, selects the multipart body. Null selects the
		// form body, which then needs a non-null paramsData, because its keySet call sits outside
		// any try.
		if (imageItem != null) {
			MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
			// 传入参数为非空
			if (paramsData != null) {
				Iterator<?> it = paramsData.keySet().iterator();
				while (it.hasNext()) {
					String akey = (String) it.next();
					// Each value is turned into text with toString, so a null value throws here;
					// the text is then URL-encoded as UTF-8 before it goes into its part.
					String akeys = paramsData.get(akey).toString();
					try {
						reqEntity.addPart(akey, new StringBody(URLEncoder
								.encode(akeys, "UTF-8"),
								ContentType.APPLICATION_XHTML_XML));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			// i counts images from 1, so parts are named Content1, Content2 and so on in list
			// order. A number is used up even when its file is missing and no part is added: with
			// three images and the second file absent, the parts are Content1 and Content3.
			int i = 0;
			for (ImageItem items : imageItem) {
				i++;
				String fileNmae = "";
				String sourcePath = items.imagePath;
				try {
					// Each image is loaded resized, compressed under its own file name, then
					// looked for under Constant.Save_loction_photo. Only a file that exists there
					// is attached.
					Bitmap bmp = ImageTools.revitionImageSize(sourcePath);
					fileNmae = BitmapManager.getFileName(sourcePath);
					ImageUtils.compressImageFromFile(bmp, fileNmae);
					File file = new File(Constant.Save_loction_photo + fileNmae);
					if (file.exists()) {
						FileBody f = new FileBody(file);
						reqEntity.addPart("Content" + i, f);
					}
					// Cleared after each image that gets through without an IOException;
					// Server.sharePhotoService sets it to true before its upload.
					Constant.isCarFlag = false;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			postRequest.setEntity(reqEntity.build());
			HttpContext localContext = new BasicHttpContext();
			try {
				// A failed execute leaves response null. The getEntity call below then throws, and
				// the outer catch turns that into the code-7 result.
				response = httpClient.execute(postRequest, localContext);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			List<BasicNameValuePair> parmars = new ArrayList<BasicNameValuePair>();
			Iterator<?> it = paramsData.keySet().iterator();
			while (it.hasNext()) {
				String akey = (String) it.next();
				String akeys = paramsData.get(akey).toString();
				try {
					// Values are URL-encoded as UTF-8 before they go into the form pairs.
					parmars.add(new BasicNameValuePair(akey, URLEncoder.encode(
							akeys, "UTF-8")));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			try {
				UrlEncodedFormEntity returnEntity = new UrlEncodedFormEntity(
						parmars);
				postRequest.setEntity(returnEntity);
				response = httpClient.execute(postRequest);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Any exception below, including one caused by a null response, ends in the outer catch.
		// That catch returns code 7 with CMD set to a network message.
		try {
			// The body is read into memory as soon as the reply is in, for every status, which
			// frees the reply's pooled connection.
			if (response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}

			if (response.getStatusLine().getStatusCode() == 200) {

				response.getAllHeaders();
				try {
					Header[] strAryCode = response
							.getHeaders(AnayCond.CODE);
					Header[] strcmd = response
							.getHeaders(AnayCond.CMD);
					Header[] strDes = response.getHeaders(AnayCond.DIS);

					// All three headers must be present. A missing one makes the [0] lookup throw,
					// and the inner catch then returns code 5.
					String code = strAryCode[0].getValue().toString();
					String cmdstr = strcmd[0].getValue().toString();

					String desstr = strDes[0].getValue().toString();
					// 分页类命令额外带有数据条数头
					if (cmdstr.equals("searshopObj")
							|| cmdstr.equals("getuserHistoryOrderNote")
							|| cmdstr.equals("getProdEvaInfo")
							|| cmdstr.equals("getUserProdBuy")
							|| cmdstr.equals("newShopCart2")
							|| cmdstr.equals("searchShare")
							|| cmdstr.equals("findShareListByUser")
							|| cmdstr.equals("pushInfo")
							|| cmdstr.equals("searShopBoutiqueProd")
							|| cmdstr.equals("orderStatus")
							|| cmdstr.equals("findHistoryList")
							|| cmdstr.equals("countryList")
							|| cmdstr.equals("cityList")
							|| cmdstr.equals("ordersList")

					) {
						// The command is matched before URL decoding, so it must equal the raw
						// header text. DATANUM stays unset when the header is absent.
						Header[] datanum = response.getHeaders(AnayCond.DATANUM);
						if (datanum != null && datanum.length > 0) {

							String num = datanum[0].getValue().toString();
							result.setDATANUM(num);
						}
					}
					// CODE, CMD and DIS are URL-decoded as UTF-8 before they are stored; DATANUM
					// is stored as received.
					code = URLDecoder.decode(code, "UTF-8");
					result.setCODE(code);
					cmdstr = URLDecoder.decode(cmdstr, "UTF-8");
					result.setCMD(cmdstr);

					desstr = URLDecoder.decode(desstr, "UTF-8");
					result.setDlS(desstr);

				} catch (Exception e) {
					e.printStackTrace();
					// Code 5 marks a 200 reply whose headers could not be read. The early return
					// means no body stream is attached.
					result.setCODE("5");
					result.setDlS("解析错误情况");
					return result;

				}
				// The body, already in memory, is handed over as a stream.
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					try {
						InputStream instream = resEntity.getContent();
						// If getContent throws, the result keeps its header values and simply has
						// no stream.
						result.setInput(instream);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} else {

				// Any status other than 200 gives code 7 and leaves CMD unset, unlike the code-7
				// result from the catch below, which also sets CMD.
				result.setCODE("7");
				result.setDlS("服务器断开连接");

			}

		} catch (Exception e) {
			e.printStackTrace();
			result.setCODE("7");
			result.setCMD("网络断开了");
			result.setDlS("服务器异常情况 or 网络异常");
			return result;
		}
		return result;
	}

}

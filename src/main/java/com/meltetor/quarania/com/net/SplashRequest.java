/*
 * Fetches the splash advert image address from the server and hands it to the caller through the
 * inherited callbacks. The constructor queues one Volley POST at once. The response listener
 * URL-decodes the body, parses it as JSON and takes the first entry of advertList. It joins
 * PHOTO_URL, bigUrl and images into one address and passes it to onPostExecute. Any request,
 * decode or parse failure goes to onErrorExecute as the exception's text.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashRequest extends ResultPostExecute<String> {

    /**
     * Sending starts here, so the instance's onPostExecute and onErrorExecute overrides receive
     * the outcome; an exception while building or queueing the request reaches onErrorExecute
     * before the constructor returns.
     */
    public SplashRequest() {
        httpRequest();
    }

    private void httpRequest() {
        try {
            StringRequest req = new StringRequest(Request.Method.POST,
                    GlobalConstant.APPPRODUCT_FINDTYPEADVERT + '?',
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            getParserJson(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onErrorExecute(error.toString());
                }
            }) {
                // The form body carries only advertType=2; the trailing '?' on the URL adds no
                // query values.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("advertType", "2");
                    return params;
                }
            };
            // Each attempt gets a 20-second initial timeout, with Volley's default retry count and
            // backoff multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            EGuoApplication.getInstance().getRequestQueue().add(req);
        } catch (Exception e) {
            onErrorExecute(e.toString());
        }
    }

    private void getParserJson(String json) {
        String jsons;
        try {
            // The whole body is URL-decoded as UTF-8 before JSON parsing, so the server's escaped
            // text becomes plain JSON.
            jsons = URLDecoder.decode(json.toString(), "UTF-8");
            JSONObject jsonObj = new JSONObject(jsons);
            JSONArray jsonArray = (JSONArray) jsonObj.getJSONArray("advertList");
            // An empty advertList makes get(0) throw, which lands in the catch and becomes an
            // error callback.
            JSONObject temp = (JSONObject) jsonArray.get(0);
            String bigUrl = temp.getString("bigUrl");
            String images = temp.getString("images");
            // For example, bigUrl "ad/" and images "1.jpg" give PHOTO_URL + "/ad/1.jpg"; no slash
            // is added between the two parts.
            String url = GlobalConstant.PHOTO_URL + "/" + bigUrl + images;
            onPostExecute(url);
        } catch (Exception e) {
            onErrorExecute(e.toString());
        }
    }
}

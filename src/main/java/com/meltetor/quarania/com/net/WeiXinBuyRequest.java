/*
 * Sends a recharge-card use request for one user and passes the server's reply to the caller. The
 * constructor stores user id, card id and count, then queues a Volley POST at once. When Volley
 * builds the body, getParams reads those fields. A response is URL-decoded as UTF-8 and delivered
 * unparsed to onPostExecute. Network, queueing or decoding failures reach onErrorExecute as the
 * exception's text.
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

public class WeiXinBuyRequest extends ResultPostExecute<String> {
    private String mUserId;
    private String mCardId;
    private int mNum;

    /**
     * The fields must be set before httpRequest(), because getParams reads them once the queued
     * request is sent.
     */
    public WeiXinBuyRequest(String userId, String cardId, int number) {
        mUserId = userId;
        mCardId = cardId;
        mNum = number;
        httpRequest();
    }

    private void httpRequest() {
        try {
            StringRequest req = new StringRequest(
                    Request.Method.POST,
                    GlobalConstant.RECHARGEABLE_USERUSE + '?',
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
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", mUserId);
                    params.put("rechargeableCardId", mCardId);
                    // The count is sent as its decimal text, for example 3 becomes "3".
                    params.put("getNum", "" + mNum);
                    return params;
                }
            };
            // 20-second initial timeout per attempt, with Volley's default retries and backoff.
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
            // Only URL decoding happens here; the caller receives the decoded text as it is and
            // must parse it.
            jsons = URLDecoder.decode(json.toString(), "UTF-8");
            onPostExecute(jsons);
        } catch (Exception e) {
            onErrorExecute(e.toString());
        }

    }

}

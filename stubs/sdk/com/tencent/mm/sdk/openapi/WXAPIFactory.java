// Stand-in for the WeChat SDK (billing): no WeChat to send to, so nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			/** Keeps the request and reports it was not sent; no pay result ever comes back. */
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return false;
			}
		};
	}

	/** For tests: the last request (pay or share) any handle was given. */
	public static BaseReq getLastReq() {
		return lastReq;
	}
}

/*
 * Receives the WeChat share result through the Umeng callback activity, shows a toast for it and
 * closes the screen. Only a successful share calls requestShare. requestShare reads the stored
 * phone, the "ishdshare" flag and "hdtype" from SharedPreferencesSave, and only when the flag is
 * true sends them to Server.shareSucces on a background thread. That thread stores the reply in
 * the result field and sends message 0 to handler. On the main thread, handler posts a FirstEvent
 * when the reply CODE is non-empty and not "0", then resets "ishdshare".
 */
package com.meltetor.quarania.com.wxapi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.service.FirstEvent;
import com.meltetor.quarania.com.util.ImageUtils;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.HashMap;

public class WXEntryActivity extends WXCallbackActivity{
	private Server server=null;
	private AnalyticalResult result=null;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Created during field initialisation on the activity's thread, so handleMessage runs there
	 * and can touch the UI after the worker thread finishes.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0 :
				String s=result.getCODE();
				// For example, CODE "1" posts the event, while "" or "0" does not.
				if(s.length()>0){
					if(!s.equals("0")){
						 EventBus.getDefault().post(new FirstEvent("FirstEvent btn clicked"));					
					}
				}
				// The flag is cleared after any reply, whatever CODE held, so one stored flag
				// leads to at most one report.
				SharedPreferencesSave.getInstance(WXEntryActivity.this).saveBooleanValue("ishdshare", false);
				break;
			}
		}
	};
	/**
	 * Maps the SDK error code to a toast message; only ERR_OK goes on to report the share to the
	 * server.
	 */
	public void onResp(BaseResp baseResp) {
		String result = "";
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			requestShare();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "分享取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享被拒绝";
			break;
		// Any unlisted error code is treated as a failure and does not report the share.
		default:
			result = "分享失败";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		onBackPressed();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}
	public void requestShare(){
		String phone=SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_telphone, "");
		if(phone!=null){
			boolean isboolean=SharedPreferencesSave.getInstance(this).getBooleanValue("ishdshare", false);
			String hdtype=SharedPreferencesSave.getInstance(this).getStringValue("hdtype", "0");
			// Shares with the flag unset are shown as successful but never reported.
			if(isboolean){
				server = Server.createInstance(this);
				// map is an instance field reused across calls, so each call overwrites the same
				// two keys.
				map.put("phone", phone);
				map.put("type",hdtype);
				new Thread() {
					public void run() {
						// The network call runs off the main thread; the result field written here
						// is read by handler only after message 0 arrives.
						result = server.shareSucces(map);
						handler.sendEmptyMessage(0);
					};
				}.start();
			}
		}
	}
	/**
	 * Deletes the saved photo file first, then joins all lines of the stream with their line
	 * breaks removed and closes it; an IOException is printed and not rethrown.
	 */
	public void readInput(InputStream is) {
		ImageUtils.DelPhotoSaveFile();
		StringBuilder sb = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			is.close();
			URLDecoder.decode(sb.toString(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

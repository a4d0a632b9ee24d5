/*
 * Pages push-info items into a pull list. Each getPushData call runs one request on a worker
 * thread and sends the page number, a request sequence and the reply to the handler. The handler
 * drops replies from older refreshes, resets the list on page 1 and appends otherwise. Load more
 * stays enabled while fewer items are held than the server's DATANUM total.
 */
package com.meltetor.quarania.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.LifeTipsAdapter;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.CreatListView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.PushModel;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************************************
 *生活小常识:推送信息列表,分页加载
 ************************************************/
public class LifeTipsActivity extends BaseActivity {

	private LinearLayout brakXML;
	private CreatListView mlistView;
	private LifeTipsAdapter adapter;
	private List<PushModel> pushList = new ArrayList<PushModel>();
	private Server server = null;
	/**
	 * Set by the handler from each accepted reply; the worker thread uses its own local.
	 */
	private AnalyticalResult result = null;
	private List<PushModel> pageList = null;
	/**
	 * The last page applied successfully; onLoadMore asks for the one after it.
	 */
	private int pageNum = 1;
	private int rowCount = 10;
	/** 推送信息总数(DATANUM) */
	private int dataSize = 0;
	/** 当前请求序号,刷新时递增 */
	private int requestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_tips_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakXML.setOnClickListener(this);
		((TextView) findViewById(R.id.Navi_Context_Text)).setText("生活小常识");
		mlistView = (CreatListView) findViewById(R.id.urlListView);
		adapter = new LifeTipsAdapter(this, pushList);
		mlistView.setAdapter(adapter);
		mlistView.setXListViewListener(new CreatListView.ListViewListener() {
			public void onRefresh() {
				getPushData(1);
			}

			public void onLoadMore() {
				// Because pageNum only changes on a successful reply, a failed load-more asks for
				// the same page again next time.
				getPushData(pageNum + 1);
			}
		});
		initBaseProDiolog("获取数据...");
		getPushData(1);
	}

	public void getPushData(final int page) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		// Only a refresh starts a new sequence. Load-more replies carry the current one, so they
		// are dropped if a refresh starts while they are in flight.
		if (page == 1) {
			requestSeq++;
		}
		final int seq = requestSeq;
		map.put("CMD", GlobalConstant.pushInfo);
		map.put("pageNum", page);
		// rowCount stays at 10 items per page.
		map.put("rowCount", rowCount);
		new Thread() {
			public void run() {
				AnalyticalResult result = server.sendServer(GlobalConstant.pushInfo, map);
				List<PushModel> pageList = null;
				if (result.getCODE().equals("1")) {
					String jsonStr = Utils.readInput(result.getInput());
					if (!jsonStr.equals("0")) {
						pageList = JSONTools.anyPushModel(jsonStr);
					}
				}
				// arg1 carries the requested page, arg2 the sequence, and obj the reply with its
				// parsed page, so the worker writes no field of the activity.
				handler.obtainMessage(1, page, seq, new Object[] { result, pageList }).sendToTarget();
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissBaseProDialog();
			// Both indicators stop for every reply, stale ones included.
			mlistView.stopRefresh();
			mlistView.stopLoadMore();
			// For example, a refresh with sequence 1 is followed by another with sequence 2. If
			// the first reply arrives late, its arg2 of 1 differs from 2 and it is ignored.
			if (msg.arg2 != requestSeq) {
				return;
			}
			Object[] data = (Object[]) msg.obj;
			result = (AnalyticalResult) data[0];
			pageList = (List<PushModel>) data[1];
			String code = result.getCODE();
			if (code.equals("1")) {
				// Advances only on success, so a failed load-more retries the same page.
				pageNum = msg.arg1;
				if (pageNum == 1) {
					pushList.clear();
					if (result.getDATANUM() != null) {
						// DATANUM is read only with page 1, and a non-numeric value makes
						// Integer.valueOf throw NumberFormatException.
						dataSize = Integer.valueOf(result.getDATANUM());
					}
				}
				if (pageList != null) {
					pushList.addAll(pageList);
				}
				adapter.notifyDataSetChanged();
				// With a total of 25 and 10 per page, pages 1 and 2 give 20 < 25, so more is
				// allowed; page 3 brings the count to 25 and disables it.
				mlistView.setPullLoadEnable(pushList.size() < dataSize);
				if (pushList.size() == 0) {
					toast.showToast("暂无信息");
				}
			} else if (code.equals("5")) {
				toast.showToast("服务器异常");
			} else if (code.equals("7")) {
				toast.showToast("与服务器断开连接,请检查网络...");
			} else {
				toast.showToast(result.getDlS());
			}
		};
	};

	@Override
	public void onClick(View v) {
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}
}

/*
 * Loads a paged list of nearby shared items from a server, using the latitude and longitude saved
 * in preferences, and shows them in a pull-to-refresh list. getLocaionShareData sends the request
 * on a worker thread. The handler's message 1 then checks the result code and, for code "1", reads
 * the response stream on a second thread in readInput. readInput posts message 2 for a first page,
 * 4 for a further page or 3 when there are no rows. Rows from every page collect in resultParmas,
 * which backs the adapter. The flag passed with each request decides whether the list is cleared
 * or appended to.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.ShareLoaclAdapter;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.widget.CreatListView;
import com.meltetor.quarania.com.widget.CustomProgressDialog;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.SharetableModel;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FujinFragmentActivity extends Fragment {

	LayoutInflater inflater = null;
	private AnalyticalResult result = null;
	private Server server = null;
	private ToastUtil toast = null;
	boolean isMoreFlag = false;

	/**
	 * Request parameters, shared across calls: each getLocaionShareData call clears and refills
	 * it, and the worker thread it starts reads it.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private InputStream inputsteam;
	public CustomProgressDialog mBaseProgressDialog;
	private Activity activity;
	/**
	 * One-based page index: refresh sets it back to 1 and intdataMore raises it by one.
	 */
	private  int pageNum = 1;
	/**
	 * Rows asked for per page, sent as rowCount.
	 */
	private  int rwoCount = 4;
	/**
	 * Total row count the server reports in DATANUM, compared with the adapter's count to tell
	 * when every row is loaded.
	 */
	private int dataSize = 0;
	/**
	 * Rows from every page loaded so far; the adapter shows this list.
	 */
	private List<SharetableModel> resultParmas = new ArrayList<SharetableModel>();
	private ShareLoaclAdapter adapter = null;
	private  CreatListView share_Location_ListView;
	private BitmapManager mBitmapManage;
	private Handler mHandler;
	private View view = null;
	private  TextView userName;
	private  ImageView userHeadImage;
	private ImageView backGroundImage;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shareq_activity_tab1, null);
		init(view);
		return view;
	}
	
	public void init(View view) {
		
		QuaraNiaApp.getsInstance().addActivity(activity);
		server = new Server(activity);
		toast = new ToastUtil(activity);
		mHandler = new Handler();
		mBitmapManage = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.du_fu_icon_1));
		inflater = activity.getLayoutInflater();
		share_Location_ListView = (CreatListView) view.findViewById(R.id.shareq_activity_shareLoacl);
		share_Location_ListView.setXListViewListener(new mlistlin());
		mHandler = new Handler();
		share_Location_ListView.setPullLoadEnable(true);
		pageNum = 1;
		// Flag 1 marks a first-page load, so results replace the list.
		getLocaionShareData(pageNum, rwoCount, 1);
	}

	/**
	 * Flag 1 clears the list and leads to message 2, which rebuilds the adapter. Flag 2 keeps the
	 * list and leads to message 4, which appends. For example, the first load-more sends pageNum 2
	 * with rowCount 4.
	 */
	public void getLocaionShareData(final int pageNum, final int rowCount,final int flag) {
		
		// Clearing before the request keeps stale rows off screen during a refresh.
		if(flag == 1) {
			resultParmas.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		initBaseProDiolog("获取附近数据...");
		map.clear();
		String lat = SharedPreferencesSave.getInstance(activity).getStringValue(Constant.Save_user_lat, "");
		String lng = SharedPreferencesSave.getInstance(activity).getStringValue(Constant.Save_user_lng, "");
		map.put("CMD", "searchShare");
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("pageNum", pageNum);
		map.put("rowCount", rowCount);
		new Thread() {
			@Override
			public void run() {
				// The result goes into a field that handler case 1 reads on the main thread, and
				// arg1 carries the flag there.
				result = server.sendServer("searchShare", map);
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = flag;
				handler.sendMessage(msg);
			}
		}.start();
	}


	/**
	 * Runs on a worker thread. The body is joined line by line with the line breaks dropped, then
	 * URL-decoded as UTF-8. A body of exactly "0" means no rows and posts message 3. On
	 * IOException only the progress dialog is dismissed.
	 */
	public void readInput(InputStream inputstream,int flag) {
		String str;
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
		List<SharetableModel> parmare = null;
		try {
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}
			inputstream.close();
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			if(jsonStr.equals("0")){
				handler.sendEmptyMessage(3);
				return;
			}
			parmare = JSONTools.anysearUserShare(jsonStr);
			Message msg = new Message();
			msg.obj = parmare;
			// Maps the request flag to the message that handles it: flag 1 goes to message 2 and
			// flag 2 goes to message 4.
			switch (flag) {
			case 1:
				msg.what = 2;
				break;
			case 2:
				msg.what =4;
				break;
			}
			handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					dismissBaseProDialog();
				}
			});
		}
	}

	/**
	 * Stops both list indicators and shows a newly saved time as the last refresh. It is called
	 * just after a request starts, not when the request ends.
	 */
	private void onLoad() {
		share_Location_ListView.stopRefresh();
		share_Location_ListView.stopLoadMore();
		refreshTime();
		share_Location_ListView.setRefreshTime(SharedPreferencesSave.getInstance(activity).getStringValue(Constant.updataTimeLocatoin2, ""));
	}

	
	public void refreshTime() {
		Date data = new Date();
		// Formats the current time to the second, as year-month-day hours:minutes:seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTime = sdf.format(data);
		SharedPreferencesSave.getInstance(activity).saveStringValue(Constant.updataTimeLocatoin2, currentTime);
	}

	/**
	 * Both callbacks wait 2000 ms on mHandler before starting a request and calling onLoad.
	 */
	class mlistlin implements CreatListView.ListViewListener {
		@Override
		public void onRefresh() {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					pageNum = 1;
					// Load-more is re-enabled because an earlier load may have turned it off at
					// the end of the data.
					share_Location_ListView.setPullLoadEnable(true);
					getLocaionShareData(pageNum, rwoCount, 1);
					onLoad();
				}
			}, 2000);
		}
		@Override
		public void onLoadMore() {
		
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					intdataMore();
					onLoad();
				}
			}, 2000);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the fragment, so list and dialog changes happen
			// there.
			switch (msg.what) {
			case 0:
				backGroundImage.setImageBitmap(BitmapFactory.decodeResource(
						activity.getResources(),
						R.drawable.dd_product_selector_bg));
				Bitmap bitma = BitmapFactory.decodeResource(
						activity.getResources(),
						R.drawable.default_head);
			
				userHeadImage.setImageBitmap(mBitmapManage.getRoundedCornerBitmap(bitma));
				break;
			case 1:
				// With no result, only the dialog is closed and nothing else changes.
				if (result == null) {
					dismissBaseProDialog();
					return;
				}
				String code = result.getCODE();
				// An empty code matches no branch, so the dialog stays shown.
				if (code.length() > 0) {
					if (code.equals("0")) {
						dismissBaseProDialog();
						toast.showToast(result.getDlS());
					} else if (code.equals("1")) {
						inputsteam = result.getInput();
						String cout = result.getDATANUM();
						// Kept for the end-of-data check in case 2.
						dataSize = Integer.parseInt(cout);
						// Copied to a final local so the thread below can use it.
						final int flag = msg.arg1;
						new Thread() {

							@Override
							public void run() {
								readInput(inputsteam,flag);
							}

						}.start();

					} else if (code.equals("5")) {
						dismissBaseProDialog();
						toast.showToast("服务器错误");
					}else if (code.equals("7")) {
						dismissBaseProDialog();
						toast.showToast("与服务器断开连接了..");
					} else {
						dismissBaseProDialog();
						toast.showToast("未知错误");
					}
				}
				break;
			case 2:
				// 首次加载
				dismissBaseProDialog();
				List<SharetableModel> result = (List<SharetableModel>) msg.obj;
				if (result != null) {
					if (result.size() > 0) {
						for (int i = 0; i < result.size(); i++) {
							SharetableModel share = result.get(i);
							resultParmas.add(share);
						}
					}
				}
				// The adapter is rebuilt for each first-page load, from the list cleared at
				// request time.
				if (resultParmas.size() > 0) {
					adapter = new ShareLoaclAdapter(activity,resultParmas);
					share_Location_ListView.setAdapter(adapter);
					// Example: with dataSize 4 and 4 rows per page, the first page gives a count
					// of 4, so the footer shows the done text and load-more is turned off. With
					// dataSize 10 the count is 4, and load-more stays on.
					if (dataSize == adapter.getCount()) {
						share_Location_ListView.setFoolTexeView("数据加载完毕");
						share_Location_ListView.setPullLoadEnable(false);
					}
				}

				break;
			case 3:
				dismissBaseProDialog();
				toast.showToast("没有数据");
				share_Location_ListView.setFoolTexeView("数据加载完毕");
				share_Location_ListView.setPullLoadEnable(false);
				break;
			case 4:
				// 加载更多
				dismissBaseProDialog();
				List<SharetableModel> resultMore = (List<SharetableModel>) msg.obj;
				if (resultMore != null) {
					if (resultMore.size() > 0) {
						for (int i = 0; i < resultMore.size(); i++) {
							SharetableModel share = resultMore.get(i);
							resultParmas.add(share);
						}
					}
				}
				// Rows went into the list the adapter already holds, so a notify is enough. This
				// needs an adapter set by an earlier case 2.
				adapter.notifyDataSetChanged();
				break;
			}
		}

	};
	/**
	 * Flag 2 makes the next page append to the loaded rows.
	 */
	public void intdataMore() {
		pageNum = pageNum + 1;
		getLocaionShareData(pageNum, rwoCount, 2);
	}
	
	/**
	 * Dismissing first usually clears the reference, so a fresh dialog with the new message is
	 * made. A dialog that exists but is not showing is reused, and its message is left unchanged.
	 */
	public void initBaseProDiolog(String msg) {
		try {
			dismissBaseProDialog();
			if (null == mBaseProgressDialog) {
				mBaseProgressDialog = CustomProgressDialog.createDialog(activity);
				mBaseProgressDialog.setMessage(msg);
			}
			mBaseProgressDialog.setCanceledOnTouchOutside(false);
			mBaseProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissBaseProDialog() {
		try {
			if ((mBaseProgressDialog != null) && mBaseProgressDialog.isShowing()) {
				mBaseProgressDialog.dismiss();
				// Clearing the reference makes the next initBaseProDiolog create a new dialog.
				mBaseProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

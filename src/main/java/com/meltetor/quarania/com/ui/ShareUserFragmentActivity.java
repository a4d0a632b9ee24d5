/*
 * Shows the logged-in user's own share entries in a paged list, with a header holding the user's
 * name and photo and a footer that loads further pages. init builds the header and footer and asks
 * for page 1. getLocaionShareData sends the request on a worker thread, stores the reply in the
 * shared result field and posts message 1. The handler checks the reply code, and on "1" starts a
 * second thread that runs readInput. readInput parses the body and posts message 2 (first page) or
 * 4 (more pages), and the handler appends the rows to resultParmas. The fields result, inputsteam,
 * map and dataSize are written on worker threads or the handler and read on the other side, so the
 * order of messages carries the data between them.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.ShareAllListViewAdapter;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.CustomProgressDialog;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.SharetableModel;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareUserFragmentActivity extends Fragment {
	private Activity activity;
	private ImageView backGroundImage,userHeadImage;
	private TextView userName,loadMore;
	private View loadMoreView;
	private InputStream inputsteam;
	LayoutInflater inflater = null;
	private AnalyticalResult result = null;
	private Server server = null;
	private ToastUtil toast = null;
	boolean isMoreFlag = false;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	public CustomProgressDialog mBaseProgressDialog;
	private BitmapManager bmpManager;
	/**
	 * pageNum starts at 1 and goes up by one on each footer click; rwoCount is sent as rowCount,
	 * so each page asks for 2 rows; dataSize keeps the total reported with the first page.
	 */
	private int pageNum=1,rwoCount = 2,dataSize=0;
	String userID;
	private BitmapManager mBitmapManage;
	private ListView share_Location_ListView;
	private List<SharetableModel> resultParmas = new ArrayList<SharetableModel>();
	private ShareAllListViewAdapter adapter = null;
	/**
	 * Every view update runs here. The worker threads only post messages whose what codes run from
	 * 0 to 4.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				backGroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.dd_product_selector_bg));
				BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_head);
				String photoPath = SharedPreferencesSave.getInstance(activity).getStringValue(Constant.Save_Login_user_Photo, "");
				// The photo is fetched from the server only when its file name ends with one of
				// the endings in fileEndingImage; any other name shows the bundled default head.
				if (Utils.checkEndsWithInStringArray(photoPath, activity.getResources().getStringArray(R.array.fileEndingImage))) {
					bmpManager.loadBitmapDeful(GlobalConstant.UserPhotoUrl1 + userID + "/smallImage/" + photoPath, userHeadImage);
				}else {
					userHeadImage.setImageResource(R.drawable.default_head);
				}
				break;
			case 1:// result
				// A null reply only closes the progress dialog and shows no toast.
				if (result == null) {
					dismissBaseProDialog();
					return;
				}
				String code = result.getCODE();
				if (code.length() > 0) {
					if (code.equals("0")) {
						dismissBaseProDialog();
						toast.showToast(result.getDlS());
					} else if (code.equals("1")) {
						inputsteam = result.getInput();
						// arg1 carries the flag passed to getLocaionShareData. The total row count
						// is read only when it is 1, the first-page request.
						if (msg.arg1 == 1) {
							String cout = result.getDATANUM(); 
							dataSize = Integer.parseInt(cout); 
						}
						// The flag is copied into a final local so the anonymous thread can read
						// it. Reading the stream blocks, so it runs off the handler's thread.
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
					} else if (code.equals("7")) {
						dismissBaseProDialog();
						toast.showToast("与服务器断开连接了..");
					} else {
						dismissBaseProDialog();
						toast.showToast("未知错误");
					}
				}
				break;
			case 2:
				dismissBaseProDialog();
				// This local list hides the result field inside this case.
				List<SharetableModel> result = (List<SharetableModel>) msg.obj;
				if (result != null && result.size() > 0) {
					for (int i = 0; i < result.size(); i++) {
						SharetableModel share = result.get(i);
						resultParmas.add(share);
					}
				}
				if(resultParmas.size() > 0){
					// A new adapter is built on each first-page reply. When the total equals the
					// row count the footer is disabled. Example: dataSize 3 and a first page of 2
					// rows gives a count of 2, so the footer stays enabled; the next page brings
					// the count to 3 and disables it.
					adapter = new ShareAllListViewAdapter(activity, resultParmas, userID);
					share_Location_ListView.setAdapter(adapter);
					if (dataSize == adapter.getCount()) {
						loadMore.setText("数据加载完毕");
						loadMore.setEnabled(false);
					}
				}
				break;
			case 3:
				dismissBaseProDialog();
				toast.showToast("没有数据");
				break;
			case 4:
				dismissBaseProDialog();
				List<SharetableModel> resultMore = (List<SharetableModel>) msg.obj;
				if (resultMore != null && resultMore.size() > 0) {
					for (int i = 0; i < resultMore.size(); i++) {
						SharetableModel share = resultMore.get(i);
						resultParmas.add(share);
					}
				}
				// This relies on an adapter built by message 2. The footer listener asks for more
				// pages only when the adapter is non-null.
				adapter.notifyDataSetChanged();
				if (dataSize == adapter.getCount()) {
					loadMore.setText("数据加载完毕");
					loadMore.setEnabled(false);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onAttach(Activity activitys) {
		super.onAttach(activitys);
		// The host activity is kept for resources, preferences and the inflater, and init uses it
		// before the view exists.
		activity = activitys;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shareq_activity_tab2, null);
		init(view);
		return view;
	}

	public void init(View view) {
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(activity.getResources(), R.drawable.du_fu_icon_1));
		QuaraNiaApp.getsInstance().addActivity(activity);
		userID = SharedPreferencesSave.getInstance(activity).getStringValue(Constant.Save_user_ID, "");
		mBitmapManage = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.du_fu_icon_1));
		inflater = activity.getLayoutInflater();
		server = new Server(activity);
		toast = new ToastUtil(activity);
		
		share_Location_ListView = (ListView) view.findViewById(R.id.shareq_activity_shareAllList);
		View header1 = activity.getLayoutInflater().inflate(R.layout.shareq_activity_tab2_header,null);
		backGroundImage = (ImageView) header1.findViewById(R.id.backgroudImage);
		userHeadImage = (ImageView) header1.findViewById(R.id.userHeadImage);
		userName = (TextView) header1.findViewById(R.id.userName);
		String userNam = SharedPreferencesSave.getInstance(activity).getStringValue(Constant.Save_Login_Name, "");
		userName.setText(userNam);
		share_Location_ListView.addHeaderView(header1);
		// Message 0 is queued and runs on the handler after init returns, once the header views
		// are bound.
		handler.sendEmptyMessage(0);
		pageNum = 1; rwoCount = 2;
		// The first page is requested before the footer is attached. The footer listener reads the
		// adapter and dataSize only when clicked.
		getLocaionShareData(pageNum, rwoCount,1);
		
		loadMoreView = activity.getLayoutInflater().inflate(R.layout.listview_footer, null);
		loadMore = (TextView) loadMoreView.findViewById(R.id.xlistview_footer_hint_textview);
		share_Location_ListView.addFooterView(loadMoreView);
		loadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 还有未加载的数据时请求下一页
				if (adapter != null && adapter.getCount() < dataSize) {
					isMoreFlag = true;
					// pageNum is raised before the request, so the server gets the next page
					// number.
					pageNum = pageNum + 1;
					getLocaionShareData(pageNum, rwoCount,2);
				}
			}
		});
	}
	
	/**
	 * These parameters hide the fields of the same name. The shared map is cleared and refilled on
	 * every call, and the worker thread then reads it.
	 */
	public void getLocaionShareData(int pageNum, int rowCount,final int flag) {
		initBaseProDiolog("获取附近数据...");
		map.clear();
		SharedPreferencesSave.getInstance(activity).getStringValue(Constant.Save_user_lat, "");
		SharedPreferencesSave.getInstance(activity).getStringValue(Constant.Save_user_lng, "");
		map.put("CMD", "findShareListByUser");
		map.put("userId", userID);
		map.put("pageNum", pageNum);
		map.put("rowCount", rowCount);
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = flag;
				// The result field is written here, and message 1 is sent only after sendServer
				// returns, so the handler reads the filled-in value.
				result = server.sendServer("findShareListByUser", map);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Reads the whole body line by line, joining the lines with no separator, then URL-decodes it
	 * as UTF-8. A body of exactly "0" posts message 3 ("no data"). Any other body goes to
	 * JSONTools, and the list is posted as message 2 when the flag is 1 or as message 4 when the
	 * flag is 2.
	 */
	public void readInput(InputStream inputstream,int flag) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			if (jsonStr.equals("0")) {
				handler.sendEmptyMessage(3);
				return;
			}
			List<SharetableModel> parmare = JSONTools.anysearUserShare(jsonStr);
			Message msg = new Message();
			msg.obj = parmare;
			switch (flag) {
			case 1:
				msg.what = 2;
				break;
			case 2:
				msg.what = 4;
				break;
			default:
				break;
			}
			handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure is shown to the user as the same "no data" message.
			handler.sendEmptyMessage(3);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * dismissBaseProDialog nulls the field only when the dialog is showing, so a visible dialog is
	 * replaced by a new one with this text. A dialog that exists but is hidden is shown again with
	 * its old text.
	 */
	public void initBaseProDiolog(String msg) {
		try {
			dismissBaseProDialog();
			if (mBaseProgressDialog == null) {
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
			// The field is cleared only after a dialog that was showing gets dismissed.
			if (mBaseProgressDialog != null && mBaseProgressDialog.isShowing()) {
				mBaseProgressDialog.dismiss();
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
	
	
	
}

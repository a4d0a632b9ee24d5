/*
 * Shows a product search screen. Tapping either search view sends the text in edtContent through
 * SearchRequest, and the returned product list reaches the list view through handler message 2,
 * which builds a new NationWideFruitAdapter2 over mlistData. An empty query clears the shown
 * results and shows a toast instead of searching. The activity registers itself with the adapter
 * through setAddProdData, and showAddNum then reveals the count bar. The checkout button, the back
 * row and the hardware back key all close the screen with the same slide animation; checkout first
 * stores 1 under Constant.RESULT_NUMBER.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.adapter.NationWideFruitAdapter2;
import com.meltetor.quarania.com.net.SearchRequest;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.CreatListView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.service.Server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements NationWideFruitAdapter2.showPupWind {
	private EditText edtContent;
	private ImageView mImageSearch;
	private CreatListView mlist;
	private TextView mTvsearch;
	TextView showNum;
	private Button mBtnBuy;
	private LinearLayout mLyBack;
	private SharedPreferences spf;

	private Context mContext;
	/**
	 * Replaced by the search response in onPostExecute and appended to in readInputStream; message
	 * 2 binds whatever list this field holds when the message is handled.
	 */
	List<ProductsModel> mlistData = new ArrayList<ProductsModel>();
	private InputStream inputsteam;// 输入stream
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private Server server = null;
	private ToastUtil toast = null;
	private AnalyticalResult result = null;
	private String name;
	private NationWideFruitAdapter2 adapter;// 数据适配器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		mContext = this;

		initView();
	}

	/**
	 * Must run after setContentView, since every lookup here reads the search_activity layout; one
	 * clickListener serves the search, back and checkout views.
	 */
	private void initView() {
		server = Server.createInstance(this);
		toast = new ToastUtil(this);
		edtContent = (EditText) findViewById(R.id.edt_content);
		mBtnBuy = (Button) findViewById(R.id.pro_selecd_down);
		mBtnBuy.setOnClickListener(clickListener);
		// The count bar keeps its layout visibility until showAddNum makes it visible.
		showAddXML = (RelativeLayout) findViewById(R.id.show_add_data_relativiy);
		
		showNum = (TextView) findViewById(R.id.show_pro_total_num);
		
		mlist = (CreatListView) findViewById(R.id.lv_search);
		mLyBack = (LinearLayout) findViewById(R.id.ly_search_back);
		mTvsearch = (TextView) findViewById(R.id.tv_search);
		mImageSearch = (ImageView) findViewById(R.id.navi_done_button);
		mImageSearch.setOnClickListener(clickListener);
		mTvsearch.setOnClickListener(clickListener);
		mLyBack.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.pro_selecd_down:// 结算
				//保存标签状态
				spf = getSharedPreferences(Constant.SPF_MEMORY, Context.MODE_PRIVATE);
				// The value is written before finish so whichever screen resumes next can read it
				// from Constant.SPF_MEMORY; commit writes synchronously.
				spf.edit().putInt(Constant.RESULT_NUMBER, 1).commit();
				finish();
				overridePendingTransition(R.anim.slide_up_in,
						R.anim.slide_down_out);
				break;
			case R.id.ly_search_back:
				finish();
				overridePendingTransition(R.anim.slide_up_in,
						R.anim.slide_down_out);
				break;
			case R.id.tv_search:
			// The text and the icon start the same search, and any exception while reading the
			// text is handled like an empty query.
			case R.id.navi_done_button:// 根据搜索内容请求结果
				try {
					String name = edtContent.getText().toString();
					// Only an exactly empty string is rejected; a query made of spaces is sent as
					// typed.
					if (!name.equals("")) {
						serchRequest(name);
					} else {
						hitError();
					}
				} catch (Exception e) {
					hitError();
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Clears the old results, refreshes the adapter only if one has been built, then warns that
	 * the query is empty.
	 */
	private void hitError() {
		mlistData.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		toast.showToast("亲,搜索内容不能空!");
	}

	/**
	 * Closes the keyboard attached to edtContent's window so the results are not covered.
	 */
	private void hideSoft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
	}

	/**
	 * 业务请求结果
	 * 
	 */
	private void serchRequest(String name) {
		hideSoft();
		// The request is only constructed here, and its callbacks are the only path for the
		// result; onErrorExecute does nothing, so a failed search leaves the previous list on
		// screen.
		new SearchRequest(name) {
			@Override
			public void onErrorExecute(String error) {

			}

			@Override
			public void onPostExecute(Object result) {
				mlistData = (List<ProductsModel>) result;
				// The list is handed to the handler so the adapter is built on the thread that
				// owns the handler.
				handler.sendEmptyMessage(2);
			}
		};
	}

	/**
	 * Created as a field initializer on the main thread, so handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 reads the body on a new thread when CODE is "1" and otherwise shows the
			// DlS text as a toast.
			case 1:
				String code = result.getCODE();
				String dls = result.getDlS();
				if (code.equals("1")) {
					inputsteam = result.getInput();
					new Thread() {
						public void run() {
							readInputStream(inputsteam);
						}
					}.start();
				} else {
					toast.showToast(dls);
				}
				break;
				case 2:
					// A new adapter is built for each result rather than updating the old one, and
					// pull-to-load is switched off for search results; when mlistData is null the
					// case falls through to default and nothing changes.
					if (mlistData != null) {
						adapter = new NationWideFruitAdapter2(
								SearchActivity.this, mlistData, "0");
						mlist.setAdapter(adapter);
						mlist.setPullLoadEnable(false);
						adapter.setAddProdData(SearchActivity.this);
						break;
					}
			default:
				break;
			}
		}
	};

	/**
	 * 读取输入流的数据
	 * 
	 * */
	private void readInputStream(InputStream inputStream) {
		// Runs on a background thread: reads the whole stream as text, parses it with
		// JSONTools.anyProdTypeData, appends each product to mlistData, then posts message 2 to
		// rebind the list.
		String json = Utils.readInput(inputStream);
		List<ProductsModel> qeruty = JSONTools.anyProdTypeData(json);
		for (int i = 0; i < qeruty.size(); i++) {
			mlistData.add(qeruty.get(i));
		}
		handler.sendEmptyMessage(2);

	}
	
	RelativeLayout showAddXML = null;
	/**
	 * 回调当前页面
	 */
	@Override
	public void showAddNum(int num) {
		toast.showToast("数量  " + num + "");
		showAddXML.setVisibility(View.VISIBLE);
		// The number is turned into a string first because setText(int) would treat it as a
		// resource id; for num 3 the toast reads "数量  3" and the bar shows "3".
		showNum.setText(""+num);
	}

	 /** 
     * 按下返回键时关闭页面并播放退出动画
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent) 
     */  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back finishes the screen with the slide animation; false is returned for every key, so
        // this method never reports a key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {   
        	finish();
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
        } 
        return false;  
    }
}

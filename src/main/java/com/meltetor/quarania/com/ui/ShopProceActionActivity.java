/*
 * Shows, in a grid, the products of the current shop for one activity category, and opens a
 * product detail screen when an item is tapped. onCreate reads the "ActionType" extra, sets the
 * title and calls getCurrData, which shows a progress dialog and sends the request on a worker
 * thread. The reply goes into the shared field result, and message 0 carries the type string to
 * the handler. On code "1", a second thread in readInput reads and parses the reply stream and
 * posts the list back under the same type number, and showData then fills the grid. The back bar
 * and the back key both remove the activity from the app's list and finish it with a slide
 * animation.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.DowloadAdapter;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.com.widget.MyGridView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopProceActionActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout brakXML = null;
	private TextView txtBg = null;
	private TextView navContext = null;
	private ImageView mRetun = null;
	private ImageView doneBtn = null;
	private MyGridView mlistview = null;
	private Server server = null;
	/**
	 * Read from Constant.storeModel in onCreate, so a store model must be set before this screen
	 * opens; it is sent as "shopId".
	 */
	private String shopID = "";
	/**
	 * One map is reused for every request and is cleared before it is filled; the request thread
	 * reads it after getCurrData returns.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Written by the request thread before it posts message 0, so the handler reads the finished
	 * value.
	 */
	AnalyticalResult result = null;
	AnalyticalResult result1 = null;
	ToastUtil toast = null;
	DowloadAdapter adapter1 = null;
	/**
	 * Every list case in the handler stores its list here, whatever the type.
	 */
	List<ProductsModel> resutlParmastype1 = null;
	List<ProductsModel> resutlParmastype2 = null;
	List<ProductsModel> resutlParmastype3 = null;
	List<ProductsModel> resutlParmastype4 = null;
	List<ProductsModel> resutlParmastype5 = null;
	List<ProductsModel> resutlParmastype6 = null;
	List<ProductsModel> resutlParmastype7 = null;
	private Resources rs = null;
	private LinearLayout menu1;
	private LinearLayout menu2;
	private LinearLayout menu3;
	private LinearLayout menu4;
	private LinearLayout showType;
	private LinearLayout FildReview;
	GridView horGridView;
	private Bitmap defautBitmap = null;
	private RatingBar rating;
	private ViewPager prodViewpage;
	private ViewGroup prodGroup;
	private ImageView[] mImageViews;
	List<Map<String, String>> mlistdata = new ArrayList<Map<String, String>>();
	private ImageView[] tips;
	private boolean isOncli = false;
	/**
	 * Kept as a field so the anonymous reader thread in the handler can reach the stream.
	 */
	private InputStream inputsteam;
	boolean isonc = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		QuaraNiaApp.getsInstance().addActivity(this);
		setContentView(R.layout.prod_acton_main);
		server = new Server(this);
		toast = new ToastUtil(this);
		shopID = Constant.storeModel.getStoreId();
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		mRetun = (ImageView) findViewById(R.id.Navi_returnButton);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		doneBtn = (ImageView) findViewById(R.id.Navi_Done_Button);
		doneBtn.setVisibility(View.GONE);
		mlistview = (MyGridView) findViewById(R.id.img_show_GridList_Prodcut_Action);
		brakXML.setOnClickListener(this);
		// The value picks the title and is sent as "actityType"; a value other than "1" to "4"
		// leaves the title empty, but the request still goes out with that value.
		String tab = this.getIntent().getStringExtra("ActionType");
		String strTxt = "";
		if (tab.equals("1")) {
			strTxt = "精品推荐";
		} else if (tab.equals("2")) {
			strTxt = "促销专区";
		} else if (tab.equals("3")) {
			strTxt = "限时抢购";
		} else if (tab.equals("4")) {
			strTxt = "热销产品";
		}
		navContext.setText(strTxt);
		getCurrData(tab);

	}

	public void onClick(View v) {
		// BaseActivity gets the click first; only the back bar is handled here.
		super.onClick(v);
		if (v == brakXML) {

			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
			this.overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
	}

	/**
	 * 显示店産品的促销，限时抢购，精品推荐数据
	 * 
	 * @param resutlParmastype
	 */
	public void showData(final List<ProductsModel> resutlParmastype) {

		// A null or empty list leaves the grid as it was, with no adapter set.
		if (resutlParmastype != null && resutlParmastype.size() > 0) {

			adapter1 = new DowloadAdapter(this, resutlParmastype);
			mlistview.setAdapter(adapter1);
			mlistview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// position indexes the same list the adapter was built from, which the
							// final parameter keeps in reach of the listener.
							ProductsModel parmars = resutlParmastype
									.get(position);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable(Constant.bundlerKey, parmars);
							intent.putExtras(bundle);
							intent.setClass(ShopProceActionActivity.this,
									StoreProductDiatelActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_up_in,
									R.anim.push_up_out);

						}
					});

		}
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views and dialogs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A null result means the server call returned nothing, so the dialog closes
				// without a toast.
				if (result == null) {
					ShopProceActionActivity.this.dismissBaseProDialog();
					return;
				}
				final String code = result.getCODE();
				// The type string from getCurrData; for example "3" is parsed to 3, and readInput
				// posts message 3 back.
				final String type = (String) msg.obj;
				if (code.equals("0")) {
					ShopProceActionActivity.this.dismissBaseProDialog();
					toast.showToast("获取失败");
				} else if (code.equals("1")) {

					inputsteam = result.getInput();
					try {
						// If available() throws an IOException, the reading thread is never
						// started and the reply is handled as one with no data.
						inputsteam.available();
						// Reading happens on a worker thread because readLine blocks on the
						// network stream.
						new Thread() {
							public void run() {
								readInput(inputsteam, Integer.parseInt(type));
							}
						}.start();
					} catch (IOException e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(5);
					}
				} else if (code.equals("5")) {
					ShopProceActionActivity.this.dismissBaseProDialog();
					toast.showToast("服务器错误了");
				} else if (code.equals("7")) {
					ShopProceActionActivity.this.dismissBaseProDialog();
					toast.showToast("与服务器断开连接了");
				} else {
					ShopProceActionActivity.this.dismissBaseProDialog();
					toast.showToast("未知错误");
				}
				break;
			// Cases 1 to 4 do the same thing; the number only echoes the requested type.
			case 1:
				ShopProceActionActivity.this.dismissBaseProDialog();
				resutlParmastype1 = (List<ProductsModel>) msg.obj;
				showData(resutlParmastype1);
				break;
			case 2:
				ShopProceActionActivity.this.dismissBaseProDialog();
				resutlParmastype1 = (List<ProductsModel>) msg.obj;
				showData(resutlParmastype1);
				break;
			case 3:
				ShopProceActionActivity.this.dismissBaseProDialog();
				resutlParmastype1 = (List<ProductsModel>) msg.obj;
				showData(resutlParmastype1);
				break;
			case 4:
				ShopProceActionActivity.this.dismissBaseProDialog();
				resutlParmastype1 = (List<ProductsModel>) msg.obj;
				showData(resutlParmastype1);
				break;
			// Every sender of this case means no data, so the dialog closes here too.
			case 5:
				ShopProceActionActivity.this.dismissBaseProDialog();
				toast.showToast("没有数据");
				break;
			}
		}
	};

	/**
	 * 获取当前选择的分类信息
	 * 
	 * @param type
	 */
	public void getCurrData(String type) {
		// With no network only a toast appears, and no dialog is opened.
		boolean isNetFlag = ValidateTools.isNetworkConnected(this);
		if (isNetFlag) {
			ShopProceActionActivity.this
					.initBaseProDiolog("获取数据...");
			map.clear();
			map.put("CMD", "searShopBoutiqueProd");
			map.put("actityType", type);
			map.put("shopId", shopID);
			// A final copy of type so the anonymous thread can put it in the message.
			final String cli = type;

			new Thread() {
				public void run() {
					// The blocking server call runs off the main thread, and the handler learns of
					// its result only through message 0.
					result = server.sendServer("searShopBoutiqueProd", map);
					Message msg = new Message();
					msg.obj = cli;
					msg.what = 0;
					handler.sendMessage(msg);
				};
			}.start();
		} else {
			toast.showToast((String) getResources().getText(R.string.notNet));
		}

	}

	/**
	 * 读取服务器返回的数据流并解析商品列表
	 * 
	 * @param inputstream
	 * @param flag
	 */
	@SuppressWarnings("unused")
	public void readInput(InputStream inputstream, int flag) {

		StringBuilder sb = new StringBuilder();

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputstream));
		String line = null;
		try {
			// Lines are joined with no separator, so line breaks in the body are dropped before
			// decoding.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();
			// The whole body is URL-decoded as UTF-8 before it is parsed, so "%5B%5D" becomes "[]"
			// and "+" becomes a space.
			String jsonStrshow = URLDecoder.decode(sb.toString(), "UTF-8");
			// A body of exactly "0" means there are no products, and message 5 is sent.
			if (jsonStrshow.equals("0")) {
				handler.sendEmptyMessage(5);
				ShopProceActionActivity.this.dismissBaseProDialog();
			} else {
				List<ProductsModel> resutlParmas = JSONTools
						.anyProdTypeData(jsonStrshow);
				Message msg = new Message();
				// The flag becomes msg.what, so the handler case matches the requested type; a
				// flag outside 1 to 4 posts nothing.
				switch (flag) {
				case 1:
					msg.what = 1;
					msg.obj = resutlParmas;
					handler.sendMessage(msg);
					break;
				case 2:
					msg.what = 2;
					msg.obj = resutlParmas;
					handler.sendMessage(msg);
					break;
				case 3:
					msg.what = 3;
					msg.obj = resutlParmas;
					handler.sendMessage(msg);
					break;
				case 4:
					msg.what = 4;
					msg.obj = resutlParmas;
					handler.sendMessage(msg);
					break;

				}

			}

		} catch (IOException e) {
			e.printStackTrace();
			// A read failure is reported to the user as having no data.
			handler.sendEmptyMessage(5);
		}

	}

	/*
	 * 重写覆盖退出键，在按退出键的时候处理不同的操作，回到上一个界面，或退出程序
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press acts; auto-repeat events from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
			this.overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
		// Returns false in every case, so the event is never marked as consumed.
		return false;
	}

	protected void onResume() {
		super.onResume();
		// JPush is told about resume and pause in step with this activity's lifecycle.
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}

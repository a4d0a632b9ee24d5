/*
 * Lists the user's vouchers and returns the one tapped. onCreate shows a progress dialog and
 * starts a thread that calls getCoupon with the saved user id. The parsed list travels in the
 * message, while the reply code is read from the shared result field. The handler swaps the list
 * into voucherList for the inline adapter or shows the error in a toast. A tap stores the
 * voucher's parameters in Constant.voichOjb, puts its id in the result intent and finishes with
 * RESULT_OK.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.VoucherModel;
import com.meltetor.quarania.parame.VoucherParamModel;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************************************
 *选择优惠券:列出用户可用的优惠券,选中后返回下单页面
 ************************************************/
public class CouponKetView extends BaseActivity {

	private LinearLayout brakXML;
	private ListView listView;
	/**
	 * Starts empty so the adapter can be attached before data arrives. The handler replaces the
	 * reference rather than filling the list.
	 */
	private List<VoucherModel> voucherList = new ArrayList<VoucherModel>();
	private Server server = null;
	/**
	 * Request parameters, filled before the thread starts.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private AnalyticalResult result = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_main);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakXML.setOnClickListener(this);
		((TextView) findViewById(R.id.Navi_Context_Text)).setText("选择优惠券");
		// This screen has no done action; tapping a voucher is the confirmation.
		findViewById(R.id.Navi_Done_Button).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.Order_list_view);
		// adapter is a field set when the instance is built, so it already exists here.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 下单页面从Constant.voichOjb读优惠券,从voucherId取编号
				VoucherModel voucher = voucherList.get(position);
				Constant.voichOjb = voucher.getVoucherParamModel();
				Intent intent = new Intent();
				intent.putExtra("voucherId", voucher.getVoucherId());
				setResult(RESULT_OK, intent);
				QuaraNiaApp.getsInstance().removeActivity(CouponKetView.this);
				finish();
			}
		});

		initBaseProDiolog("获取优惠券...");
		map.put("userId", SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, ""));
		new Thread() {
			public void run() {
				List<VoucherModel> list = null;
				result = server.getCoupon(map);
				if (result.getCODE().equals("1")) {
					String jsonStr = Utils.readInput(result.getInput());
					// A body of "0" is taken as no data and is not parsed.
					if (!jsonStr.equals("0")) {
						list = JSONTools.anyConponData(jsonStr);
					}
				}
				// The list travels in msg.obj and is null when the request failed or the body was
				// "0".
				handler.obtainMessage(0, list).sendToTarget();
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first, so every outcome closes the loading dialog.
			dismissBaseProDialog();
			String code = result.getCODE();
			if (code.equals("1")) {
				// Null keeps the current list, which starts empty, so the empty-list toast below
				// still shows.
				if (msg.obj != null) {
					voucherList = (List<VoucherModel>) msg.obj;
				}
				adapter.notifyDataSetChanged();
				if (voucherList.isEmpty()) {
					toast.showToast("暂无可用优惠券");
				}
			} else if (code.equals("5")) {
				toast.showToast("服务器异常");
			} else if (code.equals("7")) {
				toast.showToast("与服务器断开连接,请检查网络...");
			} else {
				// Any other code shows the server's message from getDlS.
				toast.showToast(result.getDlS());
			}
		};
	};

	@Override
	public void onClick(View v) {
		// There is no setResult here, so the caller receives RESULT_CANCELED and Constant.voichOjb
		// is left unchanged.
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}

	private BaseAdapter adapter = new BaseAdapter() {

		public int getCount() {
			return voucherList.size();
		}

		public Object getItem(int position) {
			return voucherList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent, so the root layout parameters from the XML are not
				// applied.
				convertView = getLayoutInflater().inflate(R.layout.coupon_list_item, null);
			}
			// Each row shows issuer, price, minimum spend and expiry. For example, price 5 and
			// lowest money 50 read "￥5" and "满50元可用".
			VoucherParamModel param = voucherList.get(position).getVoucherParamModel();
			((TextView) convertView.findViewById(R.id.TextView_show_publisher)).setText(param.getBelong());
			((TextView) convertView.findViewById(R.id.TextView_moneyValus_Number)).setText("￥" + param.getPrice());
			((TextView) convertView.findViewById(R.id.TextView_lowest_money)).setText("满" + param.getLowestMoney() + "元可用");
			((TextView) convertView.findViewById(R.id.TextView_ivesion_data_conp)).setText("有效期至 " + param.getVaildDate());
			return convertView;
		}
	};
}

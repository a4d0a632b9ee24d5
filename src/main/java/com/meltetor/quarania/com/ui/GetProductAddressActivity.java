/*
 * Shows the signed-in user's saved delivery addresses in a list, where a tap on a row makes it the
 * default, a delete link removes it after confirmation, and other controls open
 * ChangeAddressActivity to add or edit one. Each server call runs on a background thread and
 * reports back through a Handler on the UI thread: loads and default changes go through
 * userAddress and handler, deletions through dialoge and handler2. The fields map, anyResult,
 * mlista and resultData are shared between those threads and the handlers. A registered broadcast
 * receiver reloads the list, and onDestroy unregisters it.
 */
package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AddressModel;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetProductAddressActivity extends BaseActivity implements DialogInterface.OnClickListener {

	private ImageView brakBtn, doneBtn;
	private TextView navContext, showDoneInfo;
	private LinearLayout brakXML;
	/**
	 * Read from shared preferences in init; an empty string when no user id is saved.
	 */
	String userID;
	/**
	 * Request parameters for the next server call; userAddress replaces it with a new map, while
	 * dialoge clears and refills the same instance before its thread reads it.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	private ListView mlistview;
	ShopBuyAdapter adapter = null;
	/**
	 * Written by the userAddress background thread just before it posts to handler, which then
	 * reads it in cases 0 and 2.
	 */
	AnalyticalResult anyResult = null;
	private Server server = null;
	ToastUtil toast = null;
	private InputStream input = null;
	/**
	 * Last parsed list; handler case 2 indexes it with the tapped row's position.
	 */
	List<AddressModel> resultData = null;
	private OrderBroadcastRecv broad = new OrderBroadcastRecv();
	/**
	 * Rows the adapter draws. After a load it is the same list object as resultData, so a removal
	 * in handler2 changes both.
	 */
	List<AddressModel> mlista = new ArrayList<AddressModel>();
	/**
	 * Set when a loaded list has a row marked "Y"; leaving by the back area or Back key then sends
	 * SELECT_ADDRES_BRO_2.
	 */
	boolean isNoDefu = false;
	boolean checkFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.getproduct_address_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		init();
	}

	public void init() {
		this.server = Server.getInstance();
		this.toast = new ToastUtil(this);
		this.brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		this.brakBtn = (ImageView) findViewById(R.id.Navi_returnButton);
		this.brakXML.setOnClickListener(this);

		this.navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		this.navContext.setText("收货地址");

		this.doneBtn = (ImageView) findViewById(R.id.Navi_Done_Button);
		this.doneBtn.setVisibility(View.GONE);
		this.showDoneInfo = (TextView) findViewById(R.id.tv_search);
		this.showDoneInfo.setVisibility(View.VISIBLE);
		this.showDoneInfo.setText("新建地址");
		this.showDoneInfo.setOnClickListener(this);

		this.mlistview = (ListView) findViewById(R.id.ShopAdress_ListView);

		this.userID = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, "");
		// Flag 1 fetches the address list for this user; the position argument is not used for
		// that flag.
		userAddress(userID, 1, 0);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		regUnreadMessage();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			// Sent only after finish has been requested, and only if a default address was seen in
			// a loaded list.
			if (isNoDefu) {
				Intent data = new Intent(Constant.SELECT_ADDRES_BRO_2);
				sendBroadcast(data);
			}
		} else if (view == this.showDoneInfo) {
			// Set to "1" on both new-address paths, while the edit path in the adapter sets "4".
			Constant.isAddressView = "1";
			Intent intent = new Intent();
			intent.setClass(this, ChangeAddressActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	public void showListData(List<AddressModel> mlistaddrea) {

	}

	public class ElementNotes {

		TextView Name;
		TextView phone;
		TextView address;
		TextView showDefuTxt, delItme;

		ImageView imgview;
		LinearLayout ChangXML;

		LinearLayout delxml;
	}

	class ShopBuyAdapter extends BaseAdapter {

		LayoutInflater layoutInflater = null;

		/**
		 * The argument is not kept; every count and row comes from the activity's mlista, so
		 * mlista must be assigned before the adapter is set.
		 */
		public ShopBuyAdapter(List<AddressModel> mlistaddrea) {

			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mlista.size();
		}

		@Override
		public Object getItem(int position) {
			return mlista.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ElementNotes notes = null;

			// New rows inflate the layout once and cache their views in an ElementNotes tag;
			// recycled rows reuse that tag.
			if (convertView == null) {
				notes = new ElementNotes();
				convertView = layoutInflater.inflate(R.layout.address_list_item, null);
				notes.imgview = (ImageView) convertView.findViewById(R.id.Change_Address_Btn_);
				notes.showDefuTxt = (TextView) convertView.findViewById(R.id.Deful_Address_FlagText);
				notes.ChangXML = (LinearLayout) convertView.findViewById(R.id.Linear_Change);
				notes.Name = (TextView) convertView.findViewById(R.id.Address_Name_TextView);
				notes.phone = (TextView) convertView.findViewById(R.id.Address_Phone_TextView);
				notes.address = (TextView) convertView.findViewById(R.id.Add_Product_Address_Txt);
				notes.delxml = (LinearLayout) convertView.findViewById(R.id.Linear_Change_Delxml);
				notes.delItme = (TextView) convertView.findViewById(R.id.del_textview_btn);
				convertView.setTag(notes);
			} else {
				notes = (ElementNotes) convertView.getTag();
			}

			final AddressModel address = mlista.get(position);
			String addName = address.getEntryName();
			String addPhone = address.getEntryTelephone();

			String rovince = address.getProvince();
			String city = address.getCity();
			String area = address.getArea();
			String street = address.getStreet();
			final String isDeful = address.getIsDefault();
			notes.Name.setText(addName);
			notes.phone.setText(addPhone);

			StringBuffer sb = new StringBuffer();
			// Province, city, area and street are joined with no separator into one address line.
			sb.append(rovince).append(city).append(area).append(street);
			notes.address.setText(sb.toString());

			// Only "Y" and "N" change the flag's background: "Y" shows the selected drawable and
			// "N" removes it.
			if (isDeful.equals("Y")) {
				notes.showDefuTxt.setBackgroundResource(R.drawable.modify_order_address_selected);
			} else if (isDeful.equals("N")) {
				notes.showDefuTxt.setBackgroundResource(0);
			}

			notes.ChangXML.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Constant.isAddressView = "4";
					// Reads the row again at click time and passes it to the edit screen as the
					// serializable extra "AddressModle".
					final AddressModel address = mlista.get(position);

					Intent intent = new Intent();
					intent.setClass(GetProductAddressActivity.this, ChangeAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("AddressModle", address);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AddressModel addres = mlista.get(position);
					// Flag 2 sends this row's address id as ID, and the position travels back in
					// the message so handler case 2 can mark the row.
					userAddress(addres.getAddressId(), 2, position);
				}
			});

			notes.delItme.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialoge(position);
				}
			});
			return convertView;
		}
	}

	/**
	 * Runs on a worker thread. It joins the response lines without newlines, URL-decodes the text
	 * as UTF-8, and posts either what 3 (no address) or what 1 carrying the parsed list. An
	 * IOException is only printed, and no message is posted.
	 */
	public void readInput(InputStream inputstream) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputstream.close();
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
			// "0" means the user has no saved address yet
			if (jsonStr.equals("0")) {
				handler.sendEmptyMessage(3);
				return;
			}
			List<AddressModel> resultData = JSONTools.anyAddress(jsonStr);

			Message msg = new Message();
			msg.obj = resultData;
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class OrderBroadcastRecv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any other action is ignored; this action reloads the list for the stored user id.
			if (action.equals(Constant.SELECT_ADDRES_BRO_3)) {
				userAddress(userID, 1, 0);
			}
		}

	}

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity and
	 * its cases run there, where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Result of the list request: "1" means a response stream is ready, which readInput
			// then parses on a new thread. Every other code ends the progress dialog, and "5" or
			// "7" also show a message.
			case 0:
				String code = anyResult.getCODE();
				if (code.equals("0")) {
					dismissBaseProDialog();
				} else if (code.equals("1")) {
					input = anyResult.getInput();
					new Thread() {
						public void run() {
							readInput(input);
						}
					}.start();

				} else if (code.equals("5")) {
					toast.showToast("服务器错误...");
					dismissBaseProDialog();
				} else if (code.equals("7")) {
					dismissBaseProDialog();
					dismissBaseProDialog();
					toast.showToast("网络断开了...");
				} else {
					dismissBaseProDialog();
				}
				break;
			// Parsed list arrives: it replaces mlista, a new adapter is installed, and the default
			// row is recorded.
			case 1:

				dismissBaseProDialog();
				resultData = (List<AddressModel>) msg.obj;
				mlista = resultData;
				adapter = new ShopBuyAdapter(resultData);
				mlistview.setAdapter(adapter);

				// Every "Y" row overwrites Save_defulAd, so with rows 0 and 2 both marked "Y" the
				// saved default ends as row 2.
				for (int i = 0; i < resultData.size(); i++) {

					AddressModel adObj = (AddressModel) resultData.get(i);
					if (adObj.getIsDefault().equals("Y")) {
						Constant.Save_defulAd = adObj;
						isNoDefu = true;
					}
				}
				break;
			// Result of a set-default request, with the tapped row's position in arg1.
			case 2:
				dismissBaseProDialog();
				int pos = msg.arg1;
				String delCode = anyResult.getCODE();
				if (delCode.equals("0")) {
				} else if (delCode.equals("1")) {
					// Code "1": the tapped row becomes the saved default and is marked "Y" if it
					// was "N", every other row is set to "N", and SELECT_ADDRES_BRO_1 is
					// broadcast.
					Constant.Save_defulAd = resultData.get(pos);
					for (int i = 0; i < resultData.size(); i++) {

						AddressModel addres = resultData.get(i);
						String flag = addres.getIsDefault();
						if (pos == i) {
							if (flag.equals("N")) {
								addres.setIsDefault("Y");
							}
						} else {
							addres.setIsDefault("N");
						}

						adapter.notifyDataSetChanged();
						finish();
						overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
					}
					Intent data = new Intent(Constant.SELECT_ADDRES_BRO_1);
					sendBroadcast(data);
				} else if (delCode.equals("5")) {
					toast.showToast("服务器错误...");
				} else if (delCode.equals("7")) {
					dismissBaseProDialog();
					toast.showToast("网络断开了...");
				}
				break;
			// Response "0" from readInput: no address is saved, so the create prompt is shown.
			case 3:
				dismissBaseProDialog();
				isDialog();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Asks for confirmation, then sends userDelAddress with the row's address id on a background
	 * thread. The reply goes to handler2 with the row position in arg1.
	 */
	private void dialoge(final int Pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否删除收货地址");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mlista != null || mlista.size() > 0) {
					String addressId = mlista.get(Pos).getAddressId();
					map.clear();
					map.put("addressId", addressId);
					map.put("CMD", "userDelAddress");
					map.put("userId", userID);
					new Thread() {
						public void run() {
							AnalyticalResult anyResult = server.sendServer("userDelAddress", map);
							Message msg = new Message();
							msg.obj = anyResult;
							msg.arg1 = Pos;
							msg.what = 0;
							handler2.sendMessage(msg);
						}
					}.start();
				}
			}
		});

		builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * falg 1 loads the list, with ID as the user id; falg 2 sets a default, with ID as an address
	 * id and pos passed back in arg1. Any other flag leaves the map empty and posts no message, so
	 * the progress dialog opened here stays up.
	 */
	public void userAddress(final String ID, final int falg, final int pos) {
		initBaseProDiolog("提交中...");
		this.map = new HashMap<String, Object>();
		switch (falg) {
		case 1:
			this.map.put("CMD", "getProdAddress");
			this.map.put("userId", ID);
			break;
		case 2:
			this.map.put("CMD", "setDefalut");
			this.map.put("userId", userID);
			this.map.put("addressId", ID);
			break;
		}

		new Thread() {
			public void run() {
				// The field is assigned before the message is sent, so the handler reads this
				// call's result.
				GetProductAddressActivity.this.anyResult = server.sendServer("userlogin", map);
				Message msg = new Message();
				switch (falg) {
				case 1:

					msg.what = 0;
					handler.sendMessage(msg);
					break;
				case 2:
					msg.arg1 = pos;
					msg.what = 2;
					handler.sendMessage(msg);
					break;
				}

			}
		}.start();
	}

	/**
	 * Only the first Back press, with repeat count 0, acts, doing the same steps as the back area.
	 * The method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			if (isNoDefu) {
				Intent data = new Intent(Constant.SELECT_ADDRES_BRO_2);
				sendBroadcast(data);
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push SDK is told of resume and pause so it can follow the activity's lifecycle.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Offers to open ChangeAddressActivity in create mode ("1") or just close the prompt.
	 */
	private void isDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("暂无收货地址");
		builder.setMessage("新建收货地址");
		builder.setPositiveButton("新建", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				Constant.isAddressView = "1";
				intent.setClass(GetProductAddressActivity.this, ChangeAddressActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		});

		builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Handles delete replies: code "1" removes the row and refreshes the list, and any other code
	 * shows a failure toast.
	 */
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				AnalyticalResult anyResult = (AnalyticalResult) msg.obj;
				String code = anyResult.getCODE();
				int pos = msg.arg1;
				// The row is read before the remove below, while it still exists at pos. A failed
				// delete keeps the row, so the saved default is cleared only on success.
				AddressModel addModel = mlista.get(pos);
				if (code.equals("1") && addModel.getIsDefault().equals("Y")) {
					Constant.Save_defulAd = null;
				}
				if (code.equals("1")) {
					mlista.remove(pos);
					adapter.notifyDataSetChanged();
				} else {
					toast.showToast("删除失败");
				}
				// With no rows left there is no default, so the saved default is cleared.
				if (mlista.size() == 0) {
					Constant.Save_defulAd = null;
				}
				break;
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in regUnreadMessage, called from init.
		unregisterReceiver(broad);
	}

	/**
	 * Listens only for SELECT_ADDRES_BRO_3, which triggers a reload through OrderBroadcastRecv.
	 */
	public void regUnreadMessage() {
		IntentFilter bFilter = new IntentFilter();
		bFilter.addAction(Constant.SELECT_ADDRES_BRO_3);
		registerReceiver(broad, bFilter);

	}
}

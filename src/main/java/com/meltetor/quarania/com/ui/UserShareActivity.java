/*
 * Lets the user write a share text for a purchased order item, attach the pictures held in
 * Constant.addBmp, and post both to the server. The grid, the album screen and the preview screen
 * share state through static fields on Constant: addBmp holds picked images, PHOTOT_NUM is set
 * before opening the album, and isIntenShare tells a newly created page to keep the current
 * selection. Posting runs on a worker thread; handler, on the main thread, clears the selection,
 * broadcasts a refresh and closes the page on success.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ImageItem;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************************************
 *分享已购商品:文字加最多三张图片
 ************************************************/
public class UserShareActivity extends BaseActivity {

	/** 订单商品ID,图片浏览返回新建本页面时沿用 */
	private static String opId = "";
	private LinearLayout brakXML;
	private TextView sendTxt;
	private EditText shareEdit;
	private GridView photoGrid;
	private Server server = null;
	/**
	 * Cleared and refilled on each send; read by the worker thread.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Written by the worker thread, read by handler after the message arrives.
	 */
	private AnalyticalResult result = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shareq_activity_tab3);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		// Without the extra the static id from the previous instance is kept.
		if (getIntent().getStringExtra("opId") != null) {
			opId = getIntent().getStringExtra("opId");
		}
		// 从图片浏览回来时保留已选图片
		if (!Constant.isIntenShare) {
			Constant.bmp.clear();
			Constant.addBmp.clear();
		}
		// Reset at once so only the very next creation keeps the selection.
		Constant.isIntenShare = false;
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		((TextView) findViewById(R.id.Navi_Context_Text)).setText("分享");
		sendTxt = (TextView) findViewById(R.id.tv_search);
		sendTxt.setVisibility(View.VISIBLE);
		sendTxt.setText("发布");
		shareEdit = (EditText) findViewById(R.id.Edit_Text_Share);
		photoGrid = (GridView) findViewById(R.id.Share_Grid_photoShow);
		// adapter is a field initializer, so it already exists when onCreate runs.
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A picture cell opens the preview at its index; the trailing add cell opens the
				// album.
				if (position < Constant.addBmp.size()) {
					Intent intent = new Intent(UserShareActivity.this, wantShareGridImgActivity.class);
					intent.putExtra("imgPosi", position);
					startActivityForResult(intent, Constant.REQUEST_CODE_03);
				} else {
					// 已选数量加上添加按钮
					Constant.PHOTOT_NUM = Constant.addBmp.size() + 1;
					startActivityForResult(new Intent(UserShareActivity.this, SelectAlbumActivity.class),
							Constant.REQUEST_CODE_02);
				}
			}
		});
		brakXML.setOnClickListener(this);
		sendTxt.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on return so pictures added or removed on other screens show up.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == brakXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		} else if (v == sendTxt) {
			String content = shareEdit.getText().toString().trim();
			// Checked after trim, so text of only spaces is rejected.
			if (content.equals("")) {
				toast.showToast("请输入分享内容");
				return;
			}
			SharedPreferencesSave spf = SharedPreferencesSave.getInstance(this);
			initBaseProDiolog("分享中...");
			map.clear();
			map.put("userId", spf.getStringValue(Constant.Save_user_ID, ""));
			map.put("opId", opId);
			map.put("shareDescription", content);
			map.put("lat", spf.getStringValue(Constant.Save_user_lat, ""));
			map.put("lng", spf.getStringValue(Constant.Save_user_lng, ""));
			// Copied on the main thread so the upload uses the selection as of the tap; an empty
			// selection sends null.
			final List<ImageItem> itmeList = Constant.addBmp.isEmpty() ? null : new ArrayList<ImageItem>(Constant.addBmp);
			new Thread() {
				public void run() {
					result = server.sharePhotoService(map, itmeList);
					handler.sendEmptyMessage(1);
				}
			}.start();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissBaseProDialog();
			String code = result.getCODE();
			if (code.equals("1")) {
				toast.showToast("分享成功");
				// Cleared so the next share page starts empty.
				Constant.bmp.clear();
				Constant.addBmp.clear();
				// 刷新购买记录中的分享状态
				sendBroadcast(new Intent(Constant.History_DATA_ACTION_4_2));
				QuaraNiaApp.getsInstance().removeActivity(UserShareActivity.this);
				finish();
			} else if (code.equals("5")) {
				toast.showToast("服务器异常");
			} else if (code.equals("7")) {
				toast.showToast("与服务器断开连接,请检查网络...");
			} else {
				toast.showToast(result.getDlS());
			}
		};
	};

	// 已选图片,不足三张时最后一格为添加按钮
	private BaseAdapter adapter = new BaseAdapter() {

		public int getCount() {
			// 0 picked shows 1 add cell, 2 picked show 3 cells, 3 or more show exactly 3 with no
			// add cell.
			return Constant.addBmp.size() < 3 ? Constant.addBmp.size() + 1 : 3;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled cells are reused; each call sets the image again so a reused cell never
				// keeps an old picture.
				convertView = getLayoutInflater().inflate(R.layout.item_show_gridview, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position < Constant.addBmp.size()) {
				image.setImageBitmap(Constant.addBmp.get(position).bitmap);
			} else {
				image.setImageResource(R.drawable.set_product_imge_default);
			}
			return convertView;
		}
	};
}

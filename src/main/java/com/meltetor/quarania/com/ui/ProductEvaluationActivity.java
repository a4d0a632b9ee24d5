/*
 * Lists reviews of one product, whose id arrives as the ProdoctID extra, in a pull-to-refresh list
 * loading ten per page. getEvaData runs the request for a given page on a worker thread and posts
 * the reply, the parsed rows and the page number in one message. Only the handler changes pageNum,
 * the review list and the total, so refresh restarts at page 1 and load-more asks for pageNum + 1.
 * Load-more is turned off once the loaded count reaches the total reported with page 1. Each row
 * shows the reviewer's photo and name, star score, date, text and an optional image grid.
 */
package com.meltetor.quarania.com.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.EveGridViewAdapter;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.CreatListView;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.QuaraNiaUserModel;
import com.meltetor.quarania.parame.ReviewsModel;
import com.meltetor.quarania.service.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************************************
 *商品评价列表,分页加载
 ************************************************/
public class ProductEvaluationActivity extends BaseActivity {

	private LinearLayout brakXML;
	private TextView navContext;
	private CreatListView mlistView;
	private EvaAdapter adapter;
	private List<ReviewsModel> evaList = new ArrayList<ReviewsModel>();
	private BitmapManager bmpManager;
	private Server server = null;
	/**
	 * Set from each message in the handler, not by the worker thread.
	 */
	private AnalyticalResult result = null;
	private List<ReviewsModel> pageList = null;
	private String prodId;
	/**
	 * Last page that loaded with CODE "1"; a failed load-more leaves it unchanged, so the next try
	 * asks for the same page again.
	 */
	private int pageNum = 1;
	private int rowCount = 10;
	/** 评价总数(DATANUM) */
	private int dataSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.look_evaluation_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		server = Server.createInstance(this);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.default_head));
		prodId = getIntent().getStringExtra("ProdoctID");
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakXML.setOnClickListener(this);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		navContext.setText("商品评价");
		mlistView = (CreatListView) findViewById(R.id.EvaUse_Info_ListView);
		adapter = new EvaAdapter();
		mlistView.setAdapter(adapter);
		// Both callbacks only start a request; the list and paging state change later, in the
		// handler.
		mlistView.setXListViewListener(new CreatListView.ListViewListener() {
			public void onRefresh() {
				getEvaData(1);
			}

			public void onLoadMore() {
				getEvaData(pageNum + 1);
			}
		});
		initBaseProDiolog("获取评价...");
		getEvaData(1);
	}

	/**
	 * Builds the request on the caller's thread and makes it final for the worker; CMD goes both
	 * into the map and as the first sendServer argument.
	 */
	public void getEvaData(final int page) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("CMD", GlobalConstant.getProdEvaInfo);
		map.put("productId", prodId);
		map.put("pageNum", page);
		map.put("rowCount", rowCount);
		new Thread() {
			public void run() {
				AnalyticalResult res = server.sendServer(GlobalConstant.getProdEvaInfo, map);
				List<ReviewsModel> list = null;
				if (res.getCODE().equals("1")) {
					String jsonStr = Utils.readInput(res.getInput());
					// A "0" body means no rows, so list stays null and the handler appends
					// nothing.
					if (!jsonStr.equals("0")) {
						list = JSONTools.anyEvaResult(jsonStr);
					}
				}
				// arg1 carries the requested page so the handler can tell a refresh from a
				// load-more; obj packs the result and the rows as a two-element array.
				handler.obtainMessage(1, page, 0, new Object[] { res, list }).sendToTarget();
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Object[] data = (Object[]) msg.obj;
			result = (AnalyticalResult) data[0];
			pageList = (List<ReviewsModel>) data[1];
			dismissBaseProDialog();
			// Both stop calls run on every reply, ending whichever spinner was showing.
			mlistView.stopRefresh();
			mlistView.stopLoadMore();
			String code = result.getCODE();
			if (code.equals("1")) {
				pageNum = msg.arg1;
				// Page 1 replaces the list and rereads the total, and later pages append. If
				// DATANUM is null the earlier total is kept.
				if (pageNum == 1) {
					evaList.clear();
					if (result.getDATANUM() != null) {
						dataSize = Integer.valueOf(result.getDATANUM());
					}
				}
				if (pageList != null) {
					evaList.addAll(pageList);
				}
				adapter.notifyDataSetChanged();
				navContext.setText("商品评价(" + dataSize + ")");
				// Example: with a total of 23, pages 1 and 2 give 20 rows and 20 < 23 keeps
				// load-more on; page 3 brings it to 23 and turns it off.
				mlistView.setPullLoadEnable(evaList.size() < dataSize);
				if (evaList.size() == 0) {
					toast.showToast("暂无评价");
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

	class EvaAdapter extends BaseAdapter {

		public int getCount() {
			return evaList.size();
		}

		public Object getItem(int position) {
			return evaList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.evalution_list_item, null);
				holder = new Holder();
				holder.userImg = (ImageView) convertView.findViewById(R.id.eva_List_img_item);
				holder.userName = (TextView) convertView.findViewById(R.id.eva_shop_name_item);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.show_Rating_star);
				holder.ratingTxt = (TextView) convertView.findViewById(R.id.eva_shop_rating_item);
				holder.dateTxt = (TextView) convertView.findViewById(R.id.eva_shop_done_order_date);
				holder.contentTxt = (TextView) convertView.findViewById(R.id.eva_shop_remTXT);
				holder.imgGrid = (GridView) convertView.findViewById(R.id.localPersonShareImage_eva);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ReviewsModel eva = evaList.get(position);
			QuaraNiaUserModel user = eva.getUser();
			// A review with no user gets a blank name and the default head.
			holder.userName.setText(user == null ? "" : user.getUserName());
			// The remote photo is loaded only when the file name ends with one of the
			// fileEndingImage endings. Otherwise the default head is set, which also replaces the
			// old image in a recycled row.
			if (user != null && Utils.checkEndsWithInStringArray(user.getUserImage(),
					getResources().getStringArray(R.array.fileEndingImage))) {
				bmpManager.loadBitmapDeful(GlobalConstant.UserPhotoUrl1 + user.getUserId() + "/smallImage/"
						+ user.getUserImage(), holder.userImg);
			} else {
				holder.userImg.setImageResource(R.drawable.default_head);
			}
			// A missing score is treated as "0", giving zero stars and the text "0分".
			String star = eva.getReviewsStat() == null ? "0" : eva.getReviewsStat();
			holder.ratingBar.setRating(Float.valueOf(star));
			holder.ratingTxt.setText(star + "分");
			holder.dateTxt.setText(eva.getReviewsDate());
			holder.contentTxt.setText(eva.getReviewsConblob());
			// 评价图片,点击查看大图
			if (Utils.isEmpty(eva.getImages())) {
				holder.imgGrid.setVisibility(View.GONE);
			} else {
				// The comma-split names go in as a single String array inside a one-element list.
				List<String[]> imgs = new ArrayList<String[]>();
				imgs.add(eva.getImages().split(","));
				holder.imgGrid.setVisibility(View.VISIBLE);
				// A new grid adapter is made each time the row is bound.
				holder.imgGrid.setAdapter(new EveGridViewAdapter(ProductEvaluationActivity.this, imgs, prodId, 1));
			}
			return convertView;
		}
	}

	class Holder {
		ImageView userImg;
		TextView userName, ratingTxt, dateTxt, contentTxt;
		RatingBar ratingBar;
		GridView imgGrid;
	}
}

/*
 * Lists orders as groups, with each order's products as child rows, in an expandable list; each
 * product row has a button that opens the product evaluation screen. Group and child rows are
 * inflated once and then reused, with their sub-views cached in holders stored as view tags.
 * Confirm-receipt and cancel-order requests each run on a new thread that calls the server and
 * posts the order and its reply to mhandler. On success, mhandler removes that order from the list
 * passed to the constructor and refreshes the list. The shared map field is refilled for every
 * request and copied before a thread reads it.
 */
package com.meltetor.quarania.com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.FragmentsHistoryEvaActivity;
import com.meltetor.quarania.com.ui.SettingEvaStoreProductActivity;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.parame.OrdersProductsModel;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;
import java.util.List;

public class HistoryEvaExpandableAdapter extends BaseExpandableListAdapter {
	private Server server = null;
	private Dialog dialog = null;
	private Context context;
	private LayoutInflater layoutInflater = null;
	// 订单对象
	List<OrdersModel> currOrderResult = null;
	// 图片管理对象
	private BitmapManager bmpManager;
	// 吐司提示
	private ToastUtil toast = null;
	/**
	 * Scratch parameter map shared by both requests. Each request clears and refills it, then
	 * hands its own copy to its thread, so a later request cannot change the parameters of a
	 * thread that is still running.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();

	public HistoryEvaExpandableAdapter(Context mcontext,
			List<OrdersModel> mcurrOrderResult) {
		this.context = mcontext;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 接收订单对象
		this.currOrderResult = mcurrOrderResult;
		// 加载失败时显示的默认图片
		Bitmap defaultBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.du_fu_icon_1);
		bmpManager = new BitmapManager(defaultBmp);
		toast = new ToastUtil(mcontext);
		// Both request methods call this server instance from their worker threads.
		server = Server.createInstance(mcontext);
	}

	/**
	 * Runs on the thread that built the adapter. Worker threads post here so that toasts, list
	 * removal and notifyDataSetChanged happen on that thread. what 0 means confirm receipt and
	 * what 1 means cancel order. obj carries the order to drop and the reply to its own request.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 确认收货
			case 0:
				// The array is built by the worker thread as {order, reply}, so index 0 is the
				// order that was sent and index 1 is the server's answer.
				Object[] reply = (Object[]) msg.obj;
				OrdersModel order = (OrdersModel) reply[0];
				AnalyticalResult result = (AnalyticalResult) reply[1];
				// Codes are compared as strings; any code other than 0, 1, 5 or 7 falls through
				// and shows nothing.
				String code = result.getCODE();
				if (code.equals("0")) {// 订单处理失败
					toast.showToast(result.getDlS());
				} else if (code.equals("1")) {// 订单处理成功
					toast.showToast("确认收货");
					// Removes the posted order from the shared list; notifyDataSetChanged then
					// makes the list ask again for getGroupCount and the row views, so that group
					// disappears.
					currOrderResult.remove(order);
					notifyDataSetChanged();
				} else if (code.equals("7")) {// 网络断开了
					toast.showToast("网络断开了...");
				} else if (code.equals("5")) {// 服务端返回异常
					toast.showToast("服务异常");
				}
				break;
			// 退单
			case 1:
				// Dismisses first so that the dialog closes whatever code comes back. This relies
				// on exitOrderDialoge having stored the dialog in the field.
				dialog.dismiss();
				Object[] reply1 = (Object[]) msg.obj;
				OrdersModel order1 = (OrdersModel) reply1[0];
				AnalyticalResult result1 = (AnalyticalResult) reply1[1];
				String code1 = result1.getCODE();
				if (code1.equals("0")) {// 订单处理失败
					toast.showToast(result1.getDlS());
				} else if (code1.equals("1")) {// 订单处理成功
					// On success the order is dropped without a toast, unlike the confirm-receipt
					// branch.
					currOrderResult.remove(order1);
					notifyDataSetChanged();
				} else if (code1.equals("7")) {// 网络断开了
					toast.showToast("网络断开了...");
				} else if (code1.equals("5")) {// 服务端返回异常
					toast.showToast("服务异常");
				}
				break;
			}
		};
	};

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child positions index straight into the order's product list, the same list that
		// getChildrenCount measures.
		return currOrderResult.get(groupPosition).getListProductsModel()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder is
		// read back from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.history_order_eve,
					null);
			viewHolder.showImg = (ImageView) convertView
					.findViewById(R.id.Eve_shop_history_Img);
			viewHolder.showProdName = (TextView) convertView
					.findViewById(R.id.Eve_History_shop_ProdName);
			viewHolder.showPrice = (TextView) convertView
					.findViewById(R.id.Eve_History_ProdNamemy_TotalPrice);
			viewHolder.showWeith = (TextView) convertView
					.findViewById(R.id.Eve_History_ProdNamemy_Totalweidth);
			viewHolder.evaBtn = (Button) convertView
					.findViewById(R.id.EVa_show_product_Btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 获取订单对象
		OrdersModel orderMoled = currOrderResult.get(groupPosition);
		// 获取订单商品关联对象
		OrdersProductsModel ordeObj = (OrdersProductsModel) orderMoled
				.getListProductsModel().get(childPosition);
		// 获取商品名称
		String prodName = ordeObj.getProductsName();
		// 获取商品价格
		Double prodPric = ordeObj.getProductsPrice();
		// 获取商品重量
		Long prodWit = ordeObj.getProductsQuantity();
		// 获取商品图片路径
		String imgURL = ordeObj.getProductsImage();

		StoreModel storeModel = orderMoled.getStoreModel();

		// 判断图片后缀是否为支持的图片格式
		if (Utils.checkEndsWithInStringArray(imgURL, context.getResources()
				.getStringArray(R.array.fileEndingImage))) {
			// URL is PhotoUrl1 + storeId + "/smallImage/" + file name; for example, store 12 and
			// file a.jpg give PhotoUrl1 + "12/smallImage/a.jpg".
			bmpManager.loadBitmapDeful(GlobalConstant.PhotoUrl1
					+ storeModel.getStoreId() + "/smallImage/" + imgURL,
					viewHolder.showImg);
		} else {
			viewHolder.showImg.setImageResource(R.drawable.du_fu_icon_1);
		}
		viewHolder.showProdName.setText(prodName);
		// 商品价格 购买重量
		viewHolder.showPrice.setText(prodPric + "元");
		// The product quantity is shown with a 斤 weight label; a Double price such as 12.5 renders
		// as "12.5元".
		viewHolder.showWeith.setText("购买重量:" + prodWit + "斤");

		final int guopPos = groupPosition;
		final int childPos = childPosition;

		// 商品评价点击事件
		viewHolder.evaBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The indices reach FragmentsHistoryEvaActivity through static fields, the product
				// reaches SettingEvaStoreProductActivity as its extra. Each tap overwrites them.
				FragmentsHistoryEvaActivity.guropIndex = guopPos;
				FragmentsHistoryEvaActivity.ChildIndex = childPos;

				// 获取订单对象
				OrdersModel ordeObj = currOrderResult.get(guopPos);
				Intent intent = new Intent();
				intent.setClass(context, SettingEvaStoreProductActivity.class);
				// 属性订单对象
				Constant.ordermode = ordeObj;
				intent.putExtra(Constant.bundlerKey, ordeObj.getListProductsModel().get(childPos));
				context.startActivity(intent);
			}
		});
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 获取订单对象
		OrdersModel orde = currOrderResult.get(groupPosition);
		// 返回订单关联表中的商品数量
		int size = orde.getListProductsModel().size();
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return currOrderResult.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return currOrderResult.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		guopViewHolder hoer;
		if (convertView == null) {
			hoer = new guopViewHolder();
			// Uses the same recycling scheme as getChildView, with its holder kept in the view
			// tag.
			convertView = layoutInflater.inflate(R.layout.eva_history_gruop_name, null);
			hoer.shopNameTxt = (TextView) convertView.findViewById(R.id.Hitory_eva_group_shop_Name);
			hoer.showOrderNo = (TextView) convertView.findViewById(R.id.Hitory_eva_show_order_no);
			hoer.showDate = (TextView) convertView.findViewById(R.id.Hitory_eva_show_order_date);
			convertView.setTag(hoer);
		} else {
			hoer = (guopViewHolder) convertView.getTag();
		}
		OrdersModel orderModel = currOrderResult.get(groupPosition);
		// 获取商家名称
		String name = orderModel.getStoreName();
		// 获取商家电话
		orderModel.getPhone();
		// 获取订单总价格
		orderModel.getOrderTotalPrice();
		// 获取订单总重量
		orderModel.getOrderTotalWeight();
		// 获取订单号唯一
		String noStr = orderModel.getOrdersId();
		// 赋值
		hoer.shopNameTxt.setText(name);
		//获取时间
		hoer.showDate.setText(orderModel.getOrdersDate());
		// Adds the label prefix to the order id.
		hoer.showOrderNo.setText("订单号:" + noStr);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and these shift when an order is removed, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ViewHolder {
		private ImageView showImg;
		private TextView showProdName;
		private TextView showPrice;
		private TextView showWeith;
		private Button evaBtn;
	}
	
	private class guopViewHolder{
		private TextView shopNameTxt,showTotalwit,showOrderNo,showDate;
	}

	/***
	 * 弹出退单Dialog
	 * 
	 * @param context
	 * @param orderMole
	 */
	private void exitOrderDialoge(Context context,
			final OrdersModel orderMole) {
		// Stored in the field so that mhandler's cancel branch can dismiss it when the reply
		// arrives. Because the dialog is not cancelable, it closes only through the cancel button
		// or that reply.
		dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("确认退单");
		// 请求退款参数
		map.clear();
		map.put("CMD", "orderOut");
		map.put("userId", orderMole.getUserModel().getUserId());
		map.put("ordersId", orderMole.getOrdersId());
		// 创建退款Dialog
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_xml_del, null);
		dialog.setContentView(view);
		final EditText edite = (EditText) view
				.findViewById(R.id.Editext_Del_Order);
		Button doneBtn = (Button) view.findViewById(R.id.Del_done_Btn);
		Button canvesBtn = (Button) view.findViewById(R.id.Canves_done_Btn);
		doneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = edite.getText().toString().trim();
				// A reason that is empty after trimming puts an error on the field and sends
				// nothing, leaving the dialog open.
				if (text.equals("")) {
					edite.setError("输入退单理由");
				} else {
					toast.showToast("产品退货中...");
					// Copying keeps "remarks" out of the shared map and gives the thread
					// parameters that later requests cannot change.
					final HashMap<String, Object> reqMap = new HashMap<String, Object>(map);
					reqMap.put("remarks", text);
					// 网络处理
					new Thread() {
						public void run() {
							// The network call runs off the UI thread; its reply goes back with
							// the order as message 1.
							AnalyticalResult res = server.sendServer("orderOut", reqMap);
							Message msg = new Message();
							msg.what = 1;
							msg.obj = new Object[] { orderMole, res };
							mhandler.sendMessage(msg);
						};
					}.start();
				}
			}
		});
		canvesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel only closes the dialog; no request is sent.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/***
	 * 确认收货
	 * 
	 * @param context
	 * @param order
	 */
	public void DomeOrder(Context context, final OrdersModel order) {
		// 弹出等待中....
		toast.showToast("确认收货中...");
		// The shared map is refilled with the doneOrder command, user id and order id.
		map.clear();
		map.put("CMD", "doneOrder");
		map.put("userId", order.getUserModel().getUserId());
		map.put("ordersId", order.getOrdersId());
		// A copy is taken before the thread starts, so a cancel request that refills the map
		// meanwhile does not alter these parameters.
		final HashMap<String, Object> params = new HashMap<String, Object>(map);
		new Thread() {
			public void run() {
				AnalyticalResult res = server.sendServer("doneOrder", params);
				Message msg = new Message();
				// Message 0 selects the confirm-receipt branch, which on success shows a toast and
				// removes the order from the list.
				msg.what = 0;
				msg.obj = new Object[] { order, res };
				mhandler.sendMessage(msg);
			};
		}.start();
	}
}

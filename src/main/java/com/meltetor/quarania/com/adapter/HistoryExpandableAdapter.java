/*
 * Shows a list of orders as an expandable list: each group is an order header with store name,
 * date, order number, total and two buttons, and its children are that order's products. Every
 * view method indexes straight into the order list given to the constructor. The flag picks the
 * mode: with 1 the header button opens a return dialog, and with 2 it reads as already returned
 * and the phone button and total are hidden. A confirmed return is sent on a background thread;
 * the handler then either shows a message or removes the order, refreshes the list and sends two
 * broadcasts.
 */
package com.meltetor.quarania.com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.menuPopWindow;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.parame.OrdersProductsModel;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;
import java.util.List;

public class HistoryExpandableAdapter extends BaseExpandableListAdapter {


	private Context context ;
	private LayoutInflater layoutInflater = null;
	private Server server = null;
	/**
	 * Holds the most recent return dialog; the handler dismisses whatever this refers to when a
	 * reply arrives.
	 */
	private Dialog dialog = null;
	private BitmapManager bmpManager;
	/**
	 * Kept by reference, so the removal done in the handler also changes the caller's list.
	 */
	private List<OrdersModel> currOrderResult = null;
	private ToastUtil toast = null ;
	/**
	 * Base fields for the return request, shared by all dialogs and rebuilt each time one opens.
	 */
	private HashMap<String , Object> map = new HashMap<>();
	/**
	 * Header mode: 1 sets the return button's text and lets it open the dialog, 2 marks the order
	 * as returned. Any other value keeps the layout's text, and a click does nothing.
	 */
	int flag = 1 ;
	public HistoryExpandableAdapter(Context mcontext,List<OrdersModel> mcurrOrderResult,int mflag) {
		this.context = mcontext;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.currOrderResult = mcurrOrderResult ;
		// Uses the same drawable that getChildView sets directly when an image name has no
		// accepted ending.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
		toast = new ToastUtil(mcontext);
		server = Server.createInstance(mcontext);
		this.flag = mflag ;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Plain List lookups, so a position out of range throws rather than returning null.
		return currOrderResult.get(groupPosition).getListProductsModel().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids; hasStableIds reports false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null ;
		// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag, and a
		// reused row gets its holder back from the tag.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.order_products_item, null);
			viewHolder.showImg = (ImageView) convertView.findViewById(R.id.EX_shop_history_Img);
			viewHolder.showProdName = (TextView) convertView.findViewById(R.id.EX_History_shop_ProdName);
			viewHolder.showWeith = (TextView) convertView.findViewById(R.id.EX_show_product_weidth);
			viewHolder.showPrice = (TextView) convertView.findViewById(R.id.EX_History_ProdNamemy_TotalPrice);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		OrdersModel order = currOrderResult.get(groupPosition);
        // The product list is cast element by element, so it must hold OrdersProductsModel
        // objects.
        OrdersProductsModel ordeObj =  (OrdersProductsModel) order.getListProductsModel().get(childPosition);
        String prodName = ordeObj.getProductsName();//商品的名称
        Double prodPric = ordeObj.getProductsPrice();// 商品的价格
        Long prodWit = ordeObj.getProductsQuantity(); //数量
        String imgURL = ordeObj.getProductsImage();
        StoreModel store = order.getStoreModel();
		// Only names ending in one of the fileEndingImage strings are loaded, from PhotoUrl1 +
		// storeId + "/smallImage/" + name; "a.jpg" for store 12 gives PhotoUrl1 +
		// "12/smallImage/a.jpg". Other names get the placeholder, which also clears an image left
		// on a recycled row.
		if (Utils.checkEndsWithInStringArray(imgURL,context.getResources().getStringArray(R.array.fileEndingImage))) {
			bmpManager.loadBitmapDeful(GlobalConstant.PhotoUrl1 + store.getStoreId() + "/smallImage/" + imgURL, viewHolder.showImg);
		} else {
			viewHolder.showImg.setImageResource(R.drawable.du_fu_icon_1);
		}
		
		viewHolder.showProdName.setText(prodName);
		// String concatenation prints a null price or quantity as "null" before the unit.
		viewHolder.showPrice.setText(prodPric+"元");
		viewHolder.showWeith.setText(prodWit+"斤");
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		OrdersModel orde = currOrderResult.get(groupPosition);
		// A group's child count is the size of that order's product list, so that list must not be
		// null.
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
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = layoutInflater.inflate(R.layout.history_gruop_name, null);
			holder.shopNameTxt = (TextView) convertView.findViewById(R.id.group_shop_Name);
			holder.showOrderNo = (TextView) convertView.findViewById(R.id.show_shop_order_no);
			holder.showTotalwit = (TextView) convertView.findViewById(R.id.show_order_total_wight_Text);
			holder.showDate = (TextView) convertView.findViewById(R.id.show_order_data_numBer);
			holder.sendPhone = (Button) convertView.findViewById(R.id.Ex_send_phone_shop);
			holder.exitOrder = (Button)convertView.findViewById(R.id.shop_order_exit_Btn);
			// Mode styling is applied only when a header is inflated. This holds because flag
			// never changes after construction, so recycled headers already carry it.
			if(flag==1){
				holder.exitOrder.setText("退单");
			}else if(flag==2){
				holder.exitOrder.setText("已经退货");
				holder.sendPhone.setVisibility(View.GONE);
				holder.showTotalwit.setVisibility(View.GONE);
			}
			
			convertView.setTag(holder);

		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		OrdersModel orderModel = currOrderResult.get(groupPosition);
		String name = orderModel.getStoreName();
		orderModel.getPhone();
		String isVoucher = orderModel.getIsVoucher();
		Double totalPrice = orderModel.getOrderTotalPrice();
		orderModel.getOrderTotalWeight();
		// The total is written only when isVoucher is non-null, and cleared otherwise. With "Y", the voucher is
		// subtracted: a total of 50.0 with a voucher of 5.0 shows "总计: 45.0元已优惠5.0元".
		if(isVoucher!=null){
			String showStr ;
			if(isVoucher.equals("Y")){
		      Double price = orderModel.getVoucherPrice();
		      String infoStr = "已优惠"+price+"元";
		      Double ind = totalPrice - price;
		      showStr = "总计: "+ind+"元"+infoStr;
			}else{
				showStr = "总计: "+totalPrice+"元";
			}
			
			holder.showTotalwit.setText(showStr);
		}else{
			holder.showTotalwit.setText("");
		}
		
		String noStr = orderModel.getOrdersId();
		
		holder.shopNameTxt.setText(name);
		holder.showDate.setText(orderModel.getOrdersDate());
		holder.showOrderNo.setText("订单号:"+noStr);
		// Listeners are attached again on every bind, so a recycled header's buttons act on the
		// group now shown.
		final int pos = groupPosition;
		final View mview = convertView; 
		holder.sendPhone.setOnClickListener(new View.OnClickListener() {//设置父Group的 按钮的监听
			
			@Override
			public void onClick(View arg0) {
				// The order is read from the list at click time, not when the header was bound.
				OrdersModel orderModel = currOrderResult.get(pos);
				String telPhone = orderModel.getStoreModel().getStoreTelephone();
				// A null or empty store telephone gives a toast; otherwise a popup with the number
				// is anchored to this header.
				if(telPhone==null||telPhone.equals("")){
					toast.showToast("暂无商家电话");
				}else{
					menuPopWindow mnepup = new menuPopWindow(context, telPhone); 
					mnepup.showPopupWindow(mview);
				}
				
			}
		});
		
		holder.exitOrder.setOnClickListener(new View.OnClickListener() {//退单 的按钮
			
			@Override
			public void onClick(View arg0) {
				OrdersModel orderModel = currOrderResult.get(pos);
				// Only in mode 1 does the button start a return; in mode 2 it does nothing.
				if(flag==1){
					exitOrderDialoge(context,orderModel);
				}
				
			}
		});

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Shows the return dialog. The shared map is cleared and refilled for this order, and each
	 * confirmed non-empty reason is sent in its own copy of it.
	 */
	private void exitOrderDialoge(Context context,final OrdersModel orderMole){//订单 退货 的 方法
		
		 // Not cancelable, so the dialog closes only through its cancel button or when the handler
		 // gets a reply.
		 dialog = new Dialog(context);
		 dialog.setCancelable(false);
		 dialog.setTitle("确认退单");
         // Cleared first so fields from an earlier dialog's order never carry over.
         map.clear();
         map.put("CMD", "orderOut");
         map.put("userId", orderMole.getUserModel().getUserId());//传入用户Id
         map.put("ordersId", orderMole.getOrdersId());
		 LayoutInflater  ll = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View view_enter = ll.inflate(R.layout.dialog_xml_del, null);
	     dialog.setContentView(view_enter);
	     final EditText edite = (EditText)view_enter.findViewById(R.id.Editext_Del_Order);
	     Button doneBtn = (Button)view_enter.findViewById(R.id.Del_done_Btn);
	     Button canvesBtn = (Button)view_enter.findViewById(R.id.Canves_done_Btn);
	     
        doneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String text = edite.getText().toString().trim();
				// A reason that is empty after trimming only shows an error on the field and sends
				// nothing.
				if(text.equals("")){
					edite.setError("输入退单理由");
				}else{
					toast.showToast("产品退货中");
					// A copy, so a dialog opened for another order can clear the shared map
					// without changing this request.
					final HashMap<String , Object> reqMap = new HashMap<>(map);
					reqMap.put("remarks", text);
					// The request runs off the calling thread. Its reply and the order travel in
					// the message, so the handler reads this reply and removes the one that was
					// returned.
					Thread thread = new Thread(){
						public void run(){
							// sendServer runs on the worker thread, and its result is passed back
							// through the handler.
							AnalyticalResult res = server.sendServer("orderOut", reqMap);
              				   Message msg = new Message();
	        					msg.what = 1;
	        					msg.obj = new Object[] { orderMole, res };
              				   mhandler.sendMessage(msg);
						}
					};
					thread.start();
				}
			}
		});
        
        canvesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
      dialog.show();
	}
	
	    /**
	     * Created with no looper argument, so it runs on the thread that builds the adapter. That
	     * thread must have a looper, and list and dialog changes happen there.
	     */
	    private Handler mhandler = new Handler() {

		    public void handleMessage(android.os.Message msg) {

		                switch (msg.what) {

		                case 1:
		                	
		                	// Every reply closes the dialog first, whatever its code.
		                	dialog.dismiss();
		                    Object[] reply = (Object[])msg.obj ;
		                    OrdersModel order = (OrdersModel)reply[0] ;
		                    AnalyticalResult result = (AnalyticalResult)reply[1] ;
		                    String code = result.getCODE();
		              		// Code "0" shows the server's message, "1" means the return succeeded,
		              		// and "5" and "7" show fixed messages. Any other code only closes the
		              		// dialog.
		              		if(code.equals("0")){
		              			 toast.showToast(result.getDlS());
		              		}else if(code.equals("1")){
		              			 // Removes the order carried in the message, then redraws so group
		              			 // positions shift down past it.
		              			 currOrderResult.remove(order);
		              			 notifyDataSetChanged();
		              			 // Two broadcasts with action strings from Constant tell other
		              			 // parts of the app that the order list changed.
		              			 context.sendBroadcast(new Intent(Constant.SELECT_ADDRES_BRO_6));
		              			 context.sendBroadcast(new Intent(Constant.CurOrder_Flag));
		              		}else if(code.equals("5")){
		              			toast.showToast("服务异常");
		              		}else if(code.equals("7")){
		              			  toast.showToast("网络断开了...");
		              		}
		                	
		                    break;

		                default:
		                    break;

		                }
		    };
	    };
	    
	    
	    /**
	     * Per-row view cache stored in the row's tag, so lookups by id happen once per inflated
	     * row.
	     */
	    private class ViewHolder{
	    	private ImageView showImg;
		    private TextView showProdName;// 商品名称
		    private TextView showWeith;//重量
		    private TextView showPrice;// 价格
	    }
	    
	    /**
	     * Header view cache; the two buttons get fresh listeners on every bind.
	     */
	    private class GroupViewHolder{
	    	private TextView shopNameTxt ;
	    	private TextView showOrderNo ;//显示单号
		    private TextView showTotalwit ;
		    private TextView showDate ;
		    private Button sendPhone ;
		    private Button exitOrder;
	    }
}

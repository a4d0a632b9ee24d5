/*
 * Lists OrdersModel rows showing the date, the store name, the joined product names, the store
 * logo, the total price and a reminder for payment and status. Tapping a row opens
 * OrderStatusActivity with the whole order as an extra. isDelOrder asks for confirmation, sends a
 * userDelHistoryOrder request on a background thread and stores the reply in the shared field
 * result. It then posts message 0 to the handler, which shows a toast for the reply code and, on
 * code "1", removes the order and refreshes the list. map and result are fields shared between the
 * dialog, the worker thread and the handler.
 */
package com.meltetor.quarania.com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.OrderStatusActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.parame.OrdersProductsModel;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LocationOrderAdapter extends BaseAdapter {
	Context mcontext = null;
	List<OrdersModel> mcurrOrderResult = null;
	/**
	 * Request parameters, reused for each delete and cleared before it is filled.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Holds the last server reply. The worker thread writes it before sending the message that
	 * makes the handler read it.
	 */
	AnalyticalResult result = null;
	private LayoutInflater layoutInflater=null;
	private ToastUtil toast=null;
	private Server server=null;
	private BitmapManager bmpManager;
	public  LocationOrderAdapter(Context context,List<OrdersModel> mresultList){
		 mcontext=context;
		 server=Server.createInstance(mcontext);
		 toast=new ToastUtil(mcontext);
		 mcurrOrderResult=mresultList;
		 layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 bmpManager=new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
	}

	@Override
	public int getCount() {
		return mcurrOrderResult.size();
	}

	@Override
	public Object getItem(int position) {
		return mcurrOrderResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hoer=null;
		if(convertView==null){
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row to it.
			convertView=layoutInflater.inflate(R.layout.licoation_list_item_1, parent,false);
			hoer=new ViewHolder(convertView);
			convertView.setTag(hoer);
		}else{
			hoer=(ViewHolder) convertView.getTag();
		}
		final OrdersModel orderMolde=mcurrOrderResult.get(position);
		orderMolde.getProFlag();
		// String concatenation turns a null date into the text "null".
		hoer.showOrderTime.setText(""+orderMolde.getOrdersDate());
		// A missing store leaves the name empty; the id and logo lookups below use the same null
		// guard.
		hoer.showOrderStoreName.setText(orderMolde.getStoreModel()!=null?orderMolde.getStoreModel().getStoreName():"");
		orderMolde.getTypeStatus();
		orderMolde.getPayType();

		StringBuffer sb = new StringBuffer();
		// The product list must be non-null. Each name is followed by two spaces, so "Apple" and
		// "Pear" display as "Apple  Pear  ".
		Iterator<OrdersProductsModel> iterator=orderMolde.getListProductsModel().iterator();
		while(iterator.hasNext()){
			OrdersProductsModel ordeObj=iterator.next();
			String prodName=ordeObj.getProductsName();
			sb.append(prodName + "  ");
		}
		hoer.showOrderTotalPro.setText(""+sb);
		//获取到图片
		String storeid=orderMolde.getStoreModel()!=null?orderMolde.getStoreModel().getStoreId():"";
		String imgpath=orderMolde.getStoreModel()!=null?orderMolde.getStoreModel().getStoreLogo():"";

		// Built as PhotoUrl1 + storeId + "/smallImage/" + logo; with no store this becomes
		// PhotoUrl1 + "/smallImage/".
		String urlPhoto = GlobalConstant.PhotoUrl1 + storeid + "/smallImage/" + imgpath;
		try {
			 // The fallback bitmap is decoded again on every bind; any Throwable from the load is
			 // printed and the row is still returned.
			 bmpManager.loadBitmapDeful(urlPhoto, hoer.mImagePhoto,BitmapFactory.decodeResource( mcontext.getResources(), R.drawable.du_fu_icon_1), 80, 80);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		hoer.showOrderTotalPrice.setText("￥"+orderMolde.getOrderTotalPrice());//设置订单总价

		// A null isPaid hides the pay area and clears the reminder. For paid orders, a ProFlag
		// outside 0, 1, 2, 3 and 6 leaves the reminder text empty.
		hoer.layoutIsPaid.setVisibility(View.GONE);
		hoer.show_order_remind.setText("");
		if(orderMolde.getIsPaid()!=null){
			// "N" shows the pay area with a red reminder. "Y" hides it, sets the text to black and
			// picks the text from ProFlag, which must then be non-null.
			if(orderMolde.getIsPaid().equals("N")){//支付状态
				hoer.layoutIsPaid.setVisibility(View.VISIBLE);

        		hoer.show_order_remind.setText("下单未支付");
        		hoer.show_order_remind.setTextColor(mcontext.getResources().getColor(R.color.Red));
			}else if(orderMolde.getIsPaid().equals("Y")){//支付完成了以后
				hoer.layoutIsPaid.setVisibility(View.GONE);
				hoer.show_order_remind.setTextColor(mcontext.getResources().getColor(R.color.black));
				if(orderMolde.getProFlag().equals("2")){//支付完成，交易完成
					hoer.show_order_remind.setText("交易完成");
				}else if(orderMolde.getProFlag().equals("0")){//支付完成，正在接单
					hoer.show_order_remind.setText("正在接单");
				}else if(orderMolde.getProFlag().equals("1")){//支付完成，正在配送
					hoer.show_order_remind.setText("正在配送");
				}else if(orderMolde.getProFlag().equals("3")){//支付完成，正在退单
					hoer.show_order_remind.setText("正在退单");
				}else if(orderMolde.getProFlag().equals("6")){//支付完成，退单完成
					hoer.show_order_remind.setText("退单完成");
				}
			}
		}
		final int pos=position;
		// The order is read from the list at click time and passed as an extra to the status
		// screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				OrdersModel orderMolde=mcurrOrderResult.get(pos);
				intent.setClass(mcontext, OrderStatusActivity.class);
				intent.putExtra("OrderModle", orderMolde);
				mcontext.startActivity(intent);
			}
		});
		 return convertView;
	}
	//删除该订单
	private void isDelOrder(Context context,final OrdersModel orderMole,final String userId){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定删除订单");
		builder.setPositiveButton("删除",	new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,	int which) {
						// Cleared first so that keys from an earlier request do not carry over;
						// CMD names the server command.
						map.clear();
						map.put("CMD", "userDelHistoryOrder");
						map.put("ordersId", orderMole.getOrdersId());
						map.put("userId", userId);
						toast.showToast("删除订单中...");
						// The dialog closes before the request starts, and the toast shows while
						// it runs.
						dialog.dismiss();

						// The network call runs off the UI thread, and the handler delivers the
						// outcome back to its own thread.
						new Thread(){
							@Override
							public void run() {
							   	// result is assigned before sendMessage, so the handler reads this
							   	// reply.
							   	result=server.sendServer("userDelHistoryOrder",map);
									// 获取更新消息
								Message msg = new Message();
								msg.what = 0;
								// The order travels with the message so the handler can remove
								// that same object from the list.
								msg.obj = orderMole;
								handler.sendMessage(msg);
							}
						}.start();
					}
				});
		builder.setNegativeButton("取消 ",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create();
		builder.show();
	}

    //处理查询处理
    private Handler handler=new Handler(){
		 // The Handler is bound to the looper of the thread that constructed the adapter, so list
		 // and toast updates run there.
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			    case 0:
			    	OrdersModel order1=(OrdersModel) msg.obj;

				    	// A null code throws here. "0" shows the server's text from getDlS, "1"
				    	// removes the order and refreshes, "5" and "7" show fixed messages, and
				    	// any other code shows nothing.
				    	String code=result.getCODE();
				   	  if(code.equals("0")){
				   		 toast.showToast(result.getDlS());
						}else if(code.equals("1")){//删除成功
					   	  	toast.showToast("删除成功");
					   	  	// remove matches by equals, so only an order held in the adapter's
					   	  	// list disappears; notifyDataSetChanged then redraws the rows.
					   	  	mcurrOrderResult.remove(order1);
					   	  	notifyDataSetChanged();
						}else if(code.equals("5")){
					   	  	toast.showToast("登陆失败");
						} else if(code.equals("7")){//失败
					   	    toast.showToast("服务器断开，请检查网络");
						}
		    	    break;
		     }
		 };
     };
     // ViewHolder
  	private class ViewHolder{
  			/**
  			 * Views of one order row, looked up once in the constructor and reused through the
  			 * view tag.
  			 */
  			private TextView showOrderTime,showOrderTotalPro,showOrderTotalPrice;
  			private TextView showOrderStoreName;
			private ImageView mImagePhoto;
			private LinearLayout layoutIsPaid;
			private TextView show_order_remind;
			public ViewHolder(View view){
				layoutIsPaid=(LinearLayout) view.findViewById(R.id.layout_isPaid);
				showOrderTime=(TextView) view.findViewById(R.id.show_order_time);
				showOrderTotalPro=(TextView) view.findViewById(R.id.show_order_totalPro);
				showOrderTotalPrice=(TextView) view.findViewById(R.id.show_order_totalPrice);
				showOrderStoreName=(TextView) view.findViewById(R.id.show_order_storeName);
				show_order_remind=(TextView) view.findViewById(R.id.order_status_remind);
				mImagePhoto=(ImageView) view.findViewById(R.id.img_list_item);
			}
		}
}

/*
 * Backs an expandable list of past orders: each group is one OrdersModel from the list given to
 * the constructor, and its children are that order's product entries, cast to OrdersProductsModel.
 * getGroupView and getChildView reuse rows through holder objects kept in each row's tag and fill
 * them from the shared currOrderResult list, which the click listeners read again by position when
 * tapped. The delete button leads to isDelOrder, which asks for confirmation, sends the request on
 * a worker thread and posts the reply to handler. When the server answers code 1, the handler, on
 * the thread that built the adapter, removes the order and refreshes the list. The share label
 * opens UserShareActivity for products that qualify.
 */
package com.meltetor.quarania.com.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.FragmentsHistoryNoteActivity;
import com.meltetor.quarania.com.ui.UserShareActivity;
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

/**
 * 
 * 说明  ： 订单适配器
 *
 */

public class HistoryNoteExpandableAdapter extends BaseExpandableListAdapter{
	/**
	 * Used for inflating rows, loading resources, building the confirmation dialog and starting
	 * UserShareActivity.
	 */
	private Context context;
	/**
	 * Built from the constructor's context; isDelOrder calls its sendServer from a worker thread,
	 * never from the UI thread.
	 */
	private Server server=null;
	private Dialog dialog=null;
	private LayoutInflater layoutInflater=null;
	/**
	 * Kept by reference, not copied, so removing a deleted order here also shrinks the caller's
	 * list.
	 */
	List<OrdersModel> currOrderResult=null;
	private ToastUtil toast=null;
	AnalyticalResult result=null;
	
	/**
	 * Loads remote product images and is constructed with the default icon bitmap.
	 */
	private BitmapManager bmpManager;
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the adapter. This is what lets the worker thread in isDelOrder hand the server
	 * reply back to a thread that may touch views and the list.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			// The Object[] holds the order and then the reply, built in isDelOrder; remove(Object)
			// below finds the order through equals rather than by a position that may have changed
			// while the request ran.
			Object[] reply=(Object[]) msg.obj;
			final OrdersModel order1=(OrdersModel) reply[0];
			AnalyticalResult result=(AnalyticalResult) reply[1];
			// result is sent by the worker thread together with its order. Codes other than
			// 0, 1, 5 and 7 show nothing.
			String code1=result.getCODE();
			if (code1.equals("0")) {
			    //请求失败
				toast.showToast(result.getDlS());
				} else if (code1.equals("1")) {
				toast.showToast("删除成功");
				// Removing first and then calling notifyDataSetChanged makes the list ask again
				// for counts and views, which also rebinds the click listeners to the new
				// positions.
				currOrderResult.remove(order1);
				notifyDataSetChanged();
				} else if (code1.equals("5")) {
				toast.showToast("登陆失败");
				} else if (code1.equals("7")) {
				//服务器断开
				toast.showToast("服务器断开，请检查网络");
				}
				break;

			default:
				break;
			}
		};
	};
	
	private Handler mhandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			{
				final OrdersModel order=(OrdersModel) msg.obj;
				String code=result.getCODE();
				if (code.equals("0")) {
					toast.showToast(result.getDlS());
				} else if (code.equals("1")) {
					toast.showToast("确认收货");
					currOrderResult.remove(order);
					notifyDataSetChanged();
				} else if (code.equals("5")) {
					toast.showToast("服务异常");
				} else if (code.equals("7")) {
					toast.showToast("网络断开了...");
				}
				break;
			}
			case 1:
			{
				dialog.dismiss();
				final OrdersModel order1=(OrdersModel) msg.obj;
				String code1=result.getCODE();
				if (code1.equals("0")) {
					toast.showToast(result.getDlS());
				} else if (code1.equals("1")) {
					currOrderResult.remove(order1);
					notifyDataSetChanged();
				} else if (code1.equals("5")) {
					toast.showToast("服务异常");
				} else if (code1.equals("7")) {
					toast.showToast("网络断开了...");
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * mcurrOrderResult must not be null; the Handler field initializers have already run on this
	 * same thread before this body starts.
	 */
	public HistoryNoteExpandableAdapter(Context mcontext,List<OrdersModel> mcurrOrderResult){
		context=mcontext;
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.currOrderResult=mcurrOrderResult;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
		toast=new ToastUtil(mcontext);
		server=new Server(mcontext);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		// Both positions must be in range, or List.get throws IndexOutOfBoundsException.
		return currOrderResult.get(groupPosition).getListProductsModel().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On first use the row is inflated, its views are looked up once and the holder is stored
		// as the tag; later calls take the holder back from the tag.
		if(convertView == null){
		  viewHolder = new ViewHolder();
		  convertView = layoutInflater.inflate(R.layout.order_products_item,null);
		  viewHolder.showImg=(ImageView) convertView.findViewById(R.id.EX_shop_history_Img);
		  viewHolder.showProdName=(TextView) convertView.findViewById(R.id.EX_History_shop_ProdName);
		  viewHolder.showWeith=(TextView) convertView.findViewById(R.id.EX_show_product_weidth);
		  viewHolder.showPrice=(TextView) convertView.findViewById(R.id.EX_History_ProdNamemy_TotalPrice);
		  viewHolder.showShare=(TextView) convertView.findViewById(R.id.Text_share_quan);
		  // This is only a starting label, because the branch below sets the text again on every
		  // bind, so a reused row never keeps the label of its earlier product.
		  viewHolder.showShare.setText("分享产品");
		  viewHolder.showShare.setVisibility(View.VISIBLE);
		  convertView.setTag(viewHolder);
		}else{
		  viewHolder = (ViewHolder) convertView.getTag();
		}
		OrdersModel ordeMoele=currOrderResult.get(groupPosition);

		OrdersProductsModel ordeObj=(OrdersProductsModel) ordeMoele.getListProductsModel().get(childPosition);
		String prodName=ordeObj.getProductsName();
		Double prodPric=ordeObj.getProductsPrice();
		Long prodWit=ordeObj.getProductsQuantity();
		String imgURL=ordeObj.getProductsImage();
		String isStart=ordeObj.getIsShare();
		String proFlag=ordeMoele.getProFlag();
		StoreModel storeModel=ordeMoele.getStoreModel();
		// Label precedence: proFlag "3" wins over the share flag, so proFlag "3" with isShare "Y"
		// shows 无法分享. Both strings must be non-null, or equals throws NullPointerException.
		if(proFlag.equals("3")){
			viewHolder.showShare.setText("无法分享");
		}else if(isStart.equalsIgnoreCase("Y")){
			viewHolder.showShare.setText("已经分享");
		}else{
			viewHolder.showShare.setText("分享产品");
		}
		
		// Only names ending in one of the extensions in R.array.fileEndingImage are fetched. For
		// store id 12 and image a.jpg the address is PhotoUrl1 + "12/smallImage/a.jpg"; any other
		// name shows the bundled icon.
		if(Utils.checkEndsWithInStringArray(imgURL, context.getResources().getStringArray(R.array.fileEndingImage)))
		{
			bmpManager.loadBitmapDeful(GlobalConstant.PhotoUrl1+storeModel.getStoreId()+"/smallImage/"+imgURL, viewHolder.showImg);
		}
		else
		{	
			viewHolder.showImg.setImageResource(R.drawable.du_fu_icon_1);
		}

		
		viewHolder.showProdName.setText(prodName);
		// Price and quantity are a boxed Double and Long joined as they are: 12.5 and 3 give
		// "12.5元" and "3斤".
		viewHolder.showPrice.setText(prodPric+"元");
		viewHolder.showWeith.setText(prodWit+"斤");
		// Copied to final locals so the anonymous listener can capture them; each bind sets a new
		// listener, replacing the one left from the row's earlier position.
		final int guopPos=groupPosition;
		final int childPos=childPosition;
		 viewHolder.showShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// These static fields on FragmentsHistoryNoteActivity record the tapped child
					// before the check below, so they change even when no share screen opens.
					FragmentsHistoryNoteActivity.guropIndex=guopPos;
					FragmentsHistoryNoteActivity.ChildIndex=childPos;
					OrdersModel ordeObj=currOrderResult.get(guopPos);
					OrdersProductsModel prodObj=(OrdersProductsModel) ordeObj.getListProductsModel().get(childPos);
					String isStart=prodObj.getIsShare();
					String opId= ((OrdersProductsModel)ordeObj
							   .getListProductsModel().get(childPos)).getOrdersProductsId();
					// The share screen opens only when proFlag is "2" and isShare is "N" in any
					// case, with the product id passed as the opId extra. Every other combination
					// does nothing on tap.
					if(ordeObj.getProFlag().equals("2")&&isStart.equalsIgnoreCase("N")){
						Intent intent = new Intent();
					    intent.setClass(context,
					    		  	UserShareActivity.class);
					    intent.putExtra("opId", opId);
					    context.startActivity(intent);   
					}
				}
			});

		return convertView;
	
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		OrdersModel orde=currOrderResult.get(groupPosition);
		// An order with an empty product list has zero children but still shows its group row.
		int size=orde.getListProductsModel().size();
		return size;
	}

	@Override
	public Object getGroup(int index) {
		return currOrderResult.get(index);
	}

	@Override
	public int getGroupCount() {
		return currOrderResult.size();
	}

	@Override
	public long getGroupId(int index) {
		return index;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
	  guopViewHolder hoer;
	  if(convertView==null){
		  hoer=new guopViewHolder();
		  convertView=layoutInflater.inflate(R.layout.history_gruop_name, null);
		  hoer.shopNameTxt=(TextView) convertView.findViewById(R.id.group_shop_Name);
		  hoer.showOrderNo=(TextView) convertView.findViewById(R.id.show_shop_order_no);
		  hoer.showTotalwit=(TextView) convertView.findViewById(R.id.show_order_total_wight_Text);
		  hoer.showDate=(TextView) convertView.findViewById(R.id.show_order_data_numBer);
		  hoer.sendPhone=(Button) convertView.findViewById(R.id.Ex_send_phone_shop);
		  hoer.exitOrder=(Button) convertView.findViewById(R.id.shop_order_exit_Btn);
		  hoer.exitOrder.setText("删除订单");
		  convertView.setTag(hoer);
	  }else{
		   hoer=(guopViewHolder) convertView.getTag();
	  }
	  final OrdersModel orderModel=currOrderResult.get(groupPosition);
	  String proFlag=orderModel.getProFlag();
	  // Button text is set only for proFlag "2", "3" and "4"; this call leaves the text unchanged
	  // for any other value.
	  if(proFlag.equals("2")){
		  hoer.sendPhone.setText("完成交易");
	  }else if(proFlag.equals("3")){
		  hoer.sendPhone.setText("完成退单");
	  }else if(proFlag.equals("4")){
		  hoer.sendPhone.setText("完成退单");
	  }
	 
	  String name=orderModel.getStoreName();
	  String phone=orderModel.getPhone();
	  Double p=orderModel.getOrderTotalPrice();
	  String invos=orderModel.getIsVoucher();
	  // The discount stays 0 unless isVoucher is exactly "Y", and "Y".equals also accepts a null
	  // flag. Example: a total of 30.0 with a 5.0 voucher shows 原价:30.0元 优惠了5.0元, and without a
	  // voucher it shows 优惠了0.0元.
	  Double voiPric=(double) 0;
	  if("Y".equals(invos)){
		  voiPric=orderModel.getVoucherPrice();
	  }
	  Long wight=orderModel.getOrderTotalWeight();
	  String showStr="原价:"+p+"元"+" "+"优惠了"+voiPric+"元";
	  String noStr=orderModel.getOrdersId();
	  hoer.shopNameTxt.setText(name);
	  hoer.showDate.setText(orderModel.getOrdersDate());
	  hoer.showOrderNo.setText("订单号:"+noStr);

	  hoer.showTotalwit.setText(showStr);
	  // The listener reads the order again by position at click time instead of holding on to
	  // orderModel.
	  final int pos=groupPosition;
	  hoer.exitOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OrdersModel orderModel=currOrderResult.get(pos);
				isDelOrder(context, orderModel);
			}
		});
	
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	/**
	 * Holds the group row's views and is stored as that row's tag.
	 */
	private class guopViewHolder{
		private TextView shopNameTxt;
		private TextView showTotalwit;
		private Button sendPhone;
		private Button exitOrder;
		private TextView showOrderNo;
		private TextView showDate;
	}
	private class ViewHolder{
		private ImageView showImg;
		private TextView showProdName;
		private TextView showWeith;
		private TextView showPrice;
		private TextView showShare;
		
	}
	
	//确认后删除历史订单
	private void isDelOrder(Context context, final OrdersModel orderMole) {

		// Nothing is sent until the user confirms; the negative button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定删除订单");
		builder.setPositiveButton("删除",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						// The request carries the command name, the order id and the owner's user
						// id; orderMole.getUserModel() must be non-null here.
						final HashMap<String, Object> reqMap=new HashMap<String, Object>();
						reqMap.put("CMD", "userDelHistoryOrder");
						reqMap.put("ordersId", orderMole.getOrdersId());
						reqMap.put("userId", orderMole.getUserModel().getUserId());
						toast.showToast("删除订单中...");
						// The toast is shown and the dialog closed before the request starts, so
						// the UI never waits on the network.
						arg0.dismiss();
						new Thread() {
							public void run() {
								
								// Runs on a worker thread because sendServer blocks. The reply
								// travels with its order in the message the handler reads.
								AnalyticalResult res = server
										.sendServer("userDelHistoryOrder",
												reqMap);
								
								// what 0 is the only case handler acts on, and sending the order
								// and reply together in one message means the handler needs no
								// shared field for them.
								Message msg = new Message();
								msg.what = 0;
								msg.obj = new Object[] { orderMole, res };
								handler.sendMessage(msg);
							};

						}.start();
					}
				});
		builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

}

/*
 * Binds a list of PhoneCards to rows of cards_wide_item. Each row shows the card's picture, its
 * explanation text, its recharge amount and its selected count. Click listeners on the add, reduce
 * and buy controls call addTicket, reduceTicket and buyicket with the row position. The static
 * isPayDialog asks the user to confirm a total and, on confirmation, passes the card id and count
 * to the Handler held in a static field. Because that field is static, it holds the Handler from
 * the most recently built adapter, and isPayDialog needs at least one constructor call first.
 */
package com.meltetor.quarania.com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.entity.PhoneCards;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.parame.ShopCartModel;

import java.util.List;

public class Cardsdapter extends BaseAdapter {
	/**
	 * Backing list. It may be null, in which case getCount reports zero rows; getItem and getView
	 * index into it directly.
	 */
	private List<PhoneCards> requstResult;
	private LayoutInflater mInflater;
	private Context mContext;
	private BitmapManager bmpManager;
	ShopCartModel shopCarObj = null;
	/**
	 * Static so that the static isPayDialog can reach it; each new adapter replaces the Handler
	 * for every caller.
	 */
	private static Handler mHandler;
	/**
	 * currPric, numberCount and viewHolder are scratch values overwritten on every getView call,
	 * so they only ever hold the row bound last.
	 */
	private double currPric = 0.0;
	private int numberCount = 1; 
	private ViewHolder viewHolder;

	public Cardsdapter(Context context, List<PhoneCards> date, Handler handler) {
		requstResult = date;
		this.mContext = context;
		mHandler = handler;
		mInflater = LayoutInflater.from(mContext);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.du_fu_icon_1));

	}

	@Override
	public int getCount() {
		return requstResult == null ? 0 : requstResult.size();
	}

	@Override
	public Object getItem(int arg0) {
		return requstResult.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new layout and ViewHolder are built only when no old row is
		// offered, otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cards_wide_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PhoneCards producObj = requstResult.get(position);
		currPric =producObj.getRechargeAmount();
		String name=producObj.getExplain();
		String path =producObj.getSmallImagePath();
		numberCount=producObj.selCount;
		// With an image path, the picture is loaded from PHOTO_URL plus the path at 140 by 140,
		// with du_fu_icon_1 decoded again on each call as the fallback bitmap. Any Throwable from
		// the load is printed rather than breaking the list.
		if (path != null) {
			try {
				String urlPhoto = GlobalConstant.PHOTO_URL + path;
				bmpManager.loadBitmapDeful(urlPhoto, viewHolder.card_img,
						BitmapFactory.decodeResource(mContext.getResources(),
								R.drawable.du_fu_icon_1), 140, 140);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			viewHolder.card_img.setImageResource(R.drawable.du_fu_icon_1);
		}
		viewHolder.card_name.setText(name);
		// The amount is concatenated as a double, so a recharge amount of 50 shows as ￥50.0.
		viewHolder.card_price.setText("￥" + currPric);
		// A selCount of 0 is displayed as 1; the model's own selCount is left unchanged.
		if (numberCount == 0)
			numberCount = 1;
		viewHolder.mShowButNum.setText(numberCount + "");
		/**
		 * 单个购物车类详情事件监听
		 */
		viewHolder.mCard_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 addTicket(position);
			}
		});
		viewHolder.mCard_cut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reduceTicket(position);

			}
		});
		
		viewHolder.mCardBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buyicket(position);
			}
		});
		return convertView;
	}
	/**
	 * 判断是否登录
	 * @return
	 */
	private boolean isLogin(){
		// Reads the saved login flag, which defaults to false if it was never stored. When not
		// logged in, ToastUtil shows its login dialog and false is returned.
		boolean loginflag = SharedPreferencesSave.getInstance(mContext)
				.getBooleanValue(Constant.isLoginFlag,false);
		if(!loginflag){
			ToastUtil.isLoginDialog(mContext);
			return false;
		}else{
			return true;
		}
	}
	
	
	class ViewHolder {
		ImageView card_img;
		TextView card_name;
		TextView card_price;
		TextView mCardBuy;
		ImageView mCard_cut;
		ImageView mCard_add;
		TextView mShowButNum;
		public ViewHolder(View view) {
			card_img = (ImageView) view.findViewById(R.id.img_card);
			card_name = (TextView) view.findViewById(R.id.tv_card_name);
			card_price = (TextView) view.findViewById(R.id.tv_card_price);
			mCardBuy = (TextView) view.findViewById(R.id.tv_card_buy);
			mCard_cut = (ImageView) view.findViewById(R.id.img_card_cut_num);
			mCard_add = (ImageView) view.findViewById(R.id.img_card_add_num);
			mShowButNum = (TextView) view.findViewById(R.id.tv_show_num_buy_card);
		}

	}

	/**
	 * 案例
	 * 
	 * @param position
	 */
	public void reduceTicket(int position) {
	 
	}
	/**
	 * 案例
	 * 
	 * @param position
	 */
	public void addTicket(int position) {
	   
	}
	
	/**
	 * 购买充值卡
	 * @param position
	 */
	public void buyicket(int position) {
		 
	}
	

	
	
	static AlertDialog.Builder builder = null;
	/**
	 * 
	 * @param context
	 * @param totalPrice 金额
	 * @param count 数量
	 * @param cardId 
	 */
	public static void isPayDialog(final Context context, double totalPrice,
			final int count, final String cardId) {
		// Both branches end with a fresh builder bound to the context passed in, and the field is
		// reset to null after the dialog is shown.
		if (builder == null)
			builder = new AlertDialog.Builder(context);
		else {
			builder = null;
			builder = new AlertDialog.Builder(context);
		}
		builder.setTitle("提示");
		builder.setMessage("购买充值卡金额："+totalPrice);
		builder.setPositiveButton("支付", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// 支付
				PhoneCards cards = new PhoneCards();
				cards.setRechargeableCardId(cardId);
				cards.selCount = count;
				Message message = new Message();
				message.what = 1;
				message.obj = cards;
				// handleMessage is called directly instead of sending the message, so the
				// Handler's code runs synchronously inside the button click. Message what 1
				// carries a PhoneCards with only the card id and selCount set.
				mHandler.handleMessage(message);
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
		builder = null;
	}
}

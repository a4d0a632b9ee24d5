/*
 * Binds a list of PushModel items to rows that show a title, a date and a logo. The constructor
 * reads the screen metrics through an Activity cast, so the context must be an Activity, and it
 * derives one image size for every row. getView reuses rows through a ViewHolder kept in the view
 * tag. Each row's image is loaded through BitmapManager only when its URL ends with a suffix from
 * the fileEndingImage array. Tapping a row opens LifeDetialView with that item's URL and title,
 * sets Constant.View_Flag to 2, and plays a slide animation.
 */
package com.meltetor.quarania.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.LifeDetialView;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.PushModel;

import java.util.List;

public class LifeTipsAdapter extends BaseAdapter {

	/**
	 * Target size handed to BitmapManager for every logo, fixed once in the constructor from the
	 * screen width.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Static, so each new adapter overwrites the metrics object shared by all instances.
	 */
	private static DisplayMetrics dm = null;
	private List<PushModel> list = null;
	private LifeTipsAdapter.ViewHolder viewHolder;
	private LayoutInflater mInflater;
	private Context context;
    private BitmapManager bmpManager;

	public LifeTipsAdapter(Context context, List<PushModel> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		// The manager is built around the decoded du_fu_icon_1 bitmap, the same drawable a row
		// falls back to when its URL is not a static image.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(),R.drawable.du_fu_icon_1));
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels;
		// Height is two fifths of the width with integer division: a 1080 px screen gives 2160/5 =
		// 432, and a 1001 px screen gives 2002/5 = 400 after truncation.
		height=(dm.widthPixels*2)/5;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and shift when items are
		// inserted or removed.
		return position;
	}

	public class ViewHolder {
		public TextView titlePush;
		public TextView datePush;
		public ImageView showLogo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are found only when a row is first inflated; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			viewHolder = new LifeTipsAdapter.ViewHolder();
			convertView = mInflater.inflate(R.layout.life_system_mesgess,null);
			viewHolder.titlePush = (TextView) convertView.findViewById(R.id.lifte_title_Textview);
			viewHolder.datePush = (TextView) convertView.findViewById(R.id.show_life_tui_data);
			viewHolder.showLogo = (ImageView) convertView.findViewById(R.id.show_life_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LifeTipsAdapter.ViewHolder) convertView.getTag();
		}
		 PushModel pusModel=list.get(position);
		 //获取数据
		 String titilePush=pusModel.getPushTitle();
		 String datePush=pusModel.getPushDate();
		 //赋值
		 viewHolder.titlePush.setText(titilePush.trim());
		 viewHolder.datePush.setText(datePush);
		 //开始设置图片
		 String imgUrl=pusModel.getNewLogo();
		 //判断是否是静态图片
		 String fileEndingImage[]=context.getResources().getStringArray(R.array.fileEndingImage);
		 // Only URLs ending in one of the configured image suffixes are fetched; any other URL
		 // skips the network load.
		 if(Utils.checkEndsWithInStringArray(imgUrl, fileEndingImage)){
		 	bmpManager.loadBitmapDefulSet(imgUrl, viewHolder.showLogo,width,height);
		 }else{
				// The default is set explicitly so that a recycled row does not keep the previous
				// item's image.
				viewHolder.showLogo.setImageResource(R.drawable.du_fu_icon_1);
		 }
		 // The listener is replaced on every bind, so a recycled row always captures its current
		 // position.
		 final int pos=position;
		 convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is read from the list at click time, not at bind time.
					PushModel parma=list.get(pos);
			        String url=parma.getNewURl();
			        String titlc=parma.getPushTitle();
					// 跳转到详细页
					Intent intent = new Intent(context, LifeDetialView.class);
					// 传递资料网址
					intent.putExtra("NewsUrl", url);
					// 传递标题
					intent.putExtra("newTitle", titlc);
					// The global flag is set before the activity starts, so the opened screen can
					// read it.
					Constant.View_Flag=2;
					context.startActivity(intent);
					// 切换动画
					((Activity)context).overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				}
			});
		return convertView;
	}

}

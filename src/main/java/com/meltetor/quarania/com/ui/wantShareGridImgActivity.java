/*
 * Pager that shows the shared image list Constant.addBmp one page per item, opening at the index
 * passed as "imgPosi" and keeping a 1-based page counter up to date as pages are selected. The
 * delete button picks the current item, asks for confirmation, then removes it from
 * Constant.addBmp and Constant.bmp and rebuilds the pager at page 0. Once the list is empty, or
 * when the back layout or back key is used, the activity finishes with RESULT_OK and a slide
 * animation. JPush is notified on each resume and pause.
 */
package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.parame.ImageItem;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class wantShareGridImgActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Starting page from the intent; the delete button uses it until the first swipe.
	 */
	private int position;
	private int curUpdatePager;
	
	private ImageView brakBtn;
	private ImageView doneBtn;
	private LinearLayout backXML;
	private TextView navContext;
	private TextView doneTxt;
	private TextView showPagerNum;
	GridAdapter adapter;
	private BitmapManager bitmapManager; 
	/**
	 * Last page reported by onPageSelected, used by the delete button after a swipe.
	 */
	private int getItemPostiton;
	private List<View> views = new ArrayList<View>();
	
	private ViewPager sdImageShow;
	private String[] imageList;
	// if select a  item ;  init one  value  1
	private int ifFirstSelect  = 0 ; 
	private ImageView delete_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shareq_girdview_gallery);
		QuaraNiaApp.getsInstance().addActivity(this);
		
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(getResources(),R.drawable.du_fu_icon_1));
		
		backXML = (LinearLayout)findViewById(R.id.nav_linear_back_XML);
		backXML.setOnClickListener(this);
		
		navContext = (TextView)findViewById(R.id.Navi_Context_Text);
		navContext.setText("图片浏览");
		navContext.setVisibility(View.VISIBLE);
		
		doneBtn = (ImageView)findViewById(R.id.Navi_Done_Button);
		doneBtn.setImageResource(R.drawable.share_del_image);
		doneBtn.setVisibility(View.VISIBLE);
		doneBtn.setOnClickListener(this);
		doneBtn.setRight(10);
		// showPagerNum and doneTxt look up the same view, so the counter is the text that doneTxt
		// makes visible.
		showPagerNum = (TextView)findViewById(R.id.tv_search);
		
		
		doneTxt = (TextView)findViewById(R.id.tv_search);
		doneTxt.setVisibility(View.VISIBLE);
		
		sdImageShow = (ViewPager)findViewById(R.id.checkGridViewPager);
		
		position = getIntent().getIntExtra("imgPosi", 0);
		// Inflates one view more than there are items; instantiateItem takes the view at the page
		// index, so each page reuses the same instance.
		for(int i = 0; i <= Constant.addBmp.size(); i++){
    		View view = getLayoutInflater().inflate(R.layout.shareq_gridview_gallary_item, null);
    		views.add(view);
    	}
		adapter = new GridAdapter();
		sdImageShow.setAdapter(adapter);
		sdImageShow.setCurrentItem(position);
		sdImageShow.setOnPageChangeListener(new TextChangeListener());
		System.out.println("position" + position);
		// The counter is 1-based: opening at index 2 of 5 items shows "3/5".
		showPagerNum.setText((position+1) + "/" +Constant.addBmp.size());
	}
	
	
	/**
	 * Holds the page's PhotoView; instantiateItem sets a new holder as the view's tag each time a
	 * page is built.
	 */
	public final class ViewHolder {
		
		public PhotoView image;
	}
	
	public class TextChangeListener implements ViewPager.OnPageChangeListener{
		
		public void onPageScrollStateChanged(int position) {
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		
		
		
		/**
		 * Marks that a swipe happened, so the delete button switches from position to
		 * getItemPostiton.
		 */
		public void onPageSelected(int position) {
			ifFirstSelect = 1 ;
			showPagerNum.setText((position + 1) +"/"+ Constant.addBmp.size());
			getItemPostiton = position;
			
		}

		
	}
	
	/**
	 * The count is read live from Constant.addBmp, so the adapter built after a deletion reflects
	 * the shorter list.
	 */
	public class GridAdapter extends PagerAdapter{

		
		public int getCount() {
			return Constant.addBmp.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			container.removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Adds the pre-inflated view for this index to the container and returns it as the page
		 * key; isViewFromObject compares by identity and destroyItem removes the same view.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			List<ImageItem> bitmapPath = Constant.addBmp;
			ViewHolder holder = new ViewHolder();
			View view  = views.get(position);
			holder.image = (PhotoView) view.findViewById(R.id.showImage);
			view.setTag(holder);
			ImageItem item = Constant.addBmp.get(position);
			String imagePath = item.imagePath;
			Bitmap bitm = item.bitmap;
			holder.image.setImageBitmap(bitm);
			((ViewGroup)container).addView(view);
			return views.get(position);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == doneTxt){
			QuaraNiaApp.getsInstance().removeActivity(this);
			Intent intent = new Intent();
			intent.setClass(this, UserShareActivity.class);
			Constant.isIntenShare = true;
			startActivity(intent);
			finish();
		}else if(v == brakBtn){
			QuaraNiaApp.getsInstance().removeActivity(this);
			Intent intent = new Intent();
			intent.setClass(this, UserShareActivity.class);
			Constant.isIntenShare = true;
			startActivity(intent);
			finish();
		}else if(v == doneBtn){
			ImageItem item ;
			// Picks the opening page until the user swipes, then the last selected page. Both
			// indexes are reset to 0 once a deletion is confirmed, matching the page 0 shown after it.
			if(ifFirstSelect == 0){
				item = Constant.addBmp.get(position);
			}else{
				item = Constant.addBmp.get(getItemPostiton);
			}
			
			String phPath = item.imagePath;
			// Items without an image path ignore the press and open no dialog.
			if(phPath != null){
				ifDelDialog(item);
			}
		}else if (v == backXML){
			QuaraNiaApp.getsInstance().removeActivity(this);
			Intent intent = new Intent();
			intent.setClass(this, UserShareActivity.class);
			this.setResult(RESULT_OK,intent);
			finish();
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
		}
		
	}
	
	
	private void ifDelDialog(final ImageItem item){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确认删除该数据");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The same item object is removed from both shared lists, so they stay in step.
				Constant.addBmp.remove(item);
				Constant.bmp.remove(item);
				position = 0;
				getItemPostiton = 0;
				// A new adapter is set, not just notified, so the pager rebuilds every page from
				// the shortened list before jumping to page 0.
				adapter = new GridAdapter();
				sdImageShow.setAdapter(adapter);
				sdImageShow.setCurrentItem(0);
				sdImageShow.setOnPageChangeListener(new TextChangeListener());
				// With nothing left to show, the activity leaves as the back layout does,
				// returning RESULT_OK.
				if(Constant.addBmp.size() == 0){
					QuaraNiaApp.getsInstance().removeActivity(wantShareGridImgActivity.this);
					Intent intent = new Intent();
					intent.setClass(wantShareGridImgActivity.this, UserShareActivity.class);
					wantShareGridImgActivity.this.setResult(RESULT_OK,intent);
					finish();
					overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
				}else{
					//删除后页面初始化为第0页，所以写死为1
					showPagerNum.setText("1" + "/" +Constant.addBmp.size());
				}
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消 ",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// A first, non-repeated back press finishes with RESULT_OK and the slide animation, the
		// same as the back layout; held repeats do nothing here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount()==0) { 
			QuaraNiaApp.getsInstance().removeActivity(this);
			Intent intent = new Intent();
			intent.setClass(this, UserShareActivity.class);
			this.setResult(RESULT_OK,intent);
			finish();
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
		}
		
		return false;
	} 

	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about each resume here and each pause below, matching the activity's
		// lifecycle.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}

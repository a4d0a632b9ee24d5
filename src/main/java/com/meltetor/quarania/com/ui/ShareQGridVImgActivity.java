/*
 * Shows a full-screen pager of large images. The intent supplies an array of file names, a path ID
 * and a start position. One page view per entry is inflated up front and kept in views. The
 * adapter fills a page's PhotoView when asked: names ending in portrait.gif get a local
 * placeholder, and all others load from User_Eve_Photo + pathID + "/bigImage/" + name. A counter
 * shows the 1-based page and the total, and the back button and back key finish the screen with a
 * slide-down transition.
 */
package com.meltetor.quarania.com.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

@SuppressWarnings("all")
public class ShareQGridVImgActivity extends BaseActivity {
	private ViewPager sdImageShow;
	ImageButton brakBtn;
	private ImageView doneBtn;// 完成按钮
	private TextView navContext;
	private TextView showNum; // 显示 图片Large 集合 大小
	private String[] imageList; // 大图片地址列表
	private BitmapManager bitmapManager;
	private List<View> views = new ArrayList<View>(); // 定义一个View数组
	String pathID; // 图片路径ID
	private LinearLayout nav_linear_back_XML;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shareq_girdview_viewpager);
		QuaraNiaApp.getsInstance().addActivity(this);
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.du_fu_icon_1));
		brakBtn = (ImageButton) findViewById(R.id.brak_ImageButton);
		brakBtn.setOnClickListener(this);
		showNum = (TextView) findViewById(R.id.show_Num_Text);
		showNum.setVisibility(View.VISIBLE);//设置可见
		doneBtn = (ImageView) findViewById(R.id.Navi_Done_Button);
		// Only the back button and the counter are used on this screen, so the done button is
		// hidden.
		doneBtn.setVisibility(View.GONE);
		sdImageShow = (ViewPager) findViewById(R.id.gridViewPager);
		// 获取传递过来的位置 --图片地址列表
		imageList = (String[]) getIntent().getSerializableExtra("imageList");
		pathID = getIntent().getStringExtra("pathID");
		// Falls back to -1 when the intent has no position extra.
		int position = getIntent().getIntExtra("position", -1);
		for (int i = 0; i <= imageList.length; i++) {
			// 实例化ViewPager的item对应的xml文件
			View view = getLayoutInflater().inflate(
					R.layout.shareq_gridview_gallary_item, null);
			// 添加到View数组中
			views.add(view);
		}
		// The adapter must be set before setCurrentItem, so the pager has pages to move to.
		sdImageShow.setAdapter(new GridAdapter());
		sdImageShow.setCurrentItem(position); // 定位到点击的图片
		// The counter is 1-based: position 2 in a list of 5 shows "3/5".
		showNum.setText((position + 1) + "/" + imageList.length);// 加载选择的当前图片
		sdImageShow.setOnPageChangeListener(new TextChangeListener()); // 监听
	}

	// 点击会退事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == brakBtn) {
			// 返回按钮
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}

	/** 当按返回键的时候 关闭当前Activity */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 点击返回键finish这个Activity
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// ViewPager 适配器
	public class GridAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager but leaves it in views, so instantiateItem can add
			// it again when the page comes back.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The object returned by instantiateItem is the page view itself, so an identity check
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewHolder holder = new ViewHolder();
			// Reuses the pre-inflated view for this position. The holder is only a local wrapper
			// and is not stored on the view.
			View view = views.get(position);
			holder.image = (PhotoView) view.findViewById(R.id.showImage);
			if (imageList[position].endsWith("portrait.gif")) {
				holder.image.setImageResource(R.drawable.du_fu_icon_1);
			} else {
				// For pathID "42" and name "a.jpg", the address is User_Eve_Photo +
				// "42/bigImage/a.jpg".
				bitmapManager.loadBitmapDeful(GlobalConstant.User_Eve_Photo
						+ pathID + "/bigImage/" + imageList[position],
						holder.image);
			}
			((ViewGroup) container).addView(view);
			// Returns the page view itself, which is what isViewFromObject compares against.
			return views.get(position);
		}

	}

	// 页面切换监听事件
	public class TextChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Selecting page index 0 of 4 shows "1/4".
			showNum.setText((position + 1) + "/" + imageList.length);// 加载选择的当前图片
		}

	}

	public final class ViewHolder {
		public PhotoView image;
		public TextView showNum;
	}

}

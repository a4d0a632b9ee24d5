/*
 * Shows a swipeable, full-screen gallery of remote images whose relative paths arrive in the
 * "ImgSou" intent extra, opening on the "CurrPos" index. onCreate inflates page views into a list
 * before the adapter is set. GallryAdapter reuses those views by position and loads each page's
 * image through a shared BitmapManager. TextChangeListener keeps the "current/total" indicator in
 * step with the pager. Closing by the nav bar or the back key unregisters the activity from
 * QuaraNiaApp before finishing.
 */
package com.meltetor.quarania.com.ui;

import android.graphics.BitmapFactory;
import android.graphics.Point;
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
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewPagedviewImgDatial extends BaseActivity{
    private LinearLayout backXML;
    private ImageView returnBtn; 
    private ImageView doneBtn; 
    private TextView naviTxt;
    private TextView showNum;
    private ViewPager sdImageShow;
    private List<View> views=new ArrayList<View>();
	String[] mlsit=null;
	GallryAdapter adapter=null;
	BitmapManager bitmapManager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_tab3_gridview_datial);
		QuaraNiaApp.getsInstance().addActivity(this);
		backXML=(LinearLayout)findViewById(R.id.nav_linear_back_XML);
    	returnBtn=(ImageView)findViewById(R.id.Navi_returnButton);
    	doneBtn=(ImageView)findViewById(R.id.Navi_Done_Button);
    	doneBtn.setVisibility(View.GONE);
    	naviTxt=(TextView)findViewById(R.id.Navi_Context_Text);
    	naviTxt.setText("图片浏览");

    	//页码指示器
        showNum=(TextView)findViewById(R.id.tv_search);
        showNum.setVisibility(View.VISIBLE);
    	
		// The intent must carry this array: getCount, the indicator and the page loop all read its
		// length.
		mlsit=getIntent().getStringArrayExtra("ImgSou");
		
		int postion=getIntent().getIntExtra("CurrPos", 0);//获取img开始位置
		
		sdImageShow=(ViewPager)findViewById(R.id.gridViewProductPicture);//初始化控件
	
		// Views are inflated ahead of time so instantiateItem can fetch them by index instead of
		// inflating per page.
		for(int i=0;i<=mlsit.length;i++){//ViewPager控件 设置存放内容view
			View view=getLayoutInflater().inflate(R.layout.shareq_gridview_gallary_item, null);
			views.add(view);
		}
		// The adapter's constructor also creates bitmapManager, so it has to exist before
		// setAdapter triggers the first instantiateItem.
		adapter=new GallryAdapter();//实例化适配器
		sdImageShow.setAdapter(adapter);//设置适配器
		sdImageShow.setCurrentItem(postion);//设置当前主要显示页面
		sdImageShow.setOnPageChangeListener(new TextChangeListener());//添加滑动改变事件
		
		// Pages are zero-based but the indicator is one-based, e.g. start position 2 of 5 images
		// shows "3/5".
		showNum.setText((postion+1)+"/"+mlsit.length);//设置显示值
        
        backXML.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuaraNiaApp.getsInstance().removeActivity(ViewPagedviewImgDatial.this);
				ViewPagedviewImgDatial.this.finish();
				overridePendingTransition(R.anim.slide_up_in,
						R.anim.slide_down_out);
			}
		});
	}
	
	/**
	 * Only the first press of back is handled, so a held key closes the activity once; false is
	 * returned in every case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) )  
	    {
	    	QuaraNiaApp.getsInstance().removeActivity(ViewPagedviewImgDatial.this);
	    	ViewPagedviewImgDatial.this.finish();
	    	overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
	    }  
	  return false;
	}
	
	public final class ViewHolder{
	    public PhotoView image;
	}

	public class GallryAdapter extends PagerAdapter{
		private Point mPoint = new Point(0,0);
		
		public GallryAdapter(){
			// The default bitmap passed here is the same drawable used below as the portrait
			// placeholder.
			bitmapManager = new BitmapManager(BitmapFactory.decodeResource(ViewPagedviewImgDatial.this.getResources(), R.drawable.du_fu_icon_1));
			
		}
		
		@Override
		public int getCount() {
			return mlsit.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			   // The view stays in views, so swiping back later re-adds the same instance.
			   container.removeView((View)object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key object.
			return view==object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A new holder is made on every call and never stored, so it only names the PhotoView
			// for this call.
			ViewHolder holder=new ViewHolder();
			View view=views.get(position);
			holder.image=(PhotoView)view.findViewById(R.id.showImage);
			// Paths ending in "portrait.gif" get the local placeholder first; the remote load
			// below still runs for them.
			if(mlsit[position].endsWith("portrait.gif"))holder.image.setImageResource(R.drawable.du_fu_icon_1);
			
			//加载图片
			String path = mlsit[position];
			try {
				// The full URL is the photo base, the shop id, "/bigImage/" and the path; a
				// failure is only logged, and the page is still added.
				bitmapManager.loadBitmapDeful(GlobalConstant.PhotoUrl1+Constant.shop_sava_id+"/bigImage/"+path, holder.image);
			} catch (Exception e) {
				e.printStackTrace();
			}
			((ViewGroup)container).addView(view);
			return views.get(position);
		}
		
	}
	
	public class TextChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Uses the same one-based format as onCreate, e.g. position 0 shows "1/total".
			showNum.setText((position+1)+"/"+mlsit.length);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The push SDK is told about each resume and pause so it can track whether this screen is
		// in the foreground.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}

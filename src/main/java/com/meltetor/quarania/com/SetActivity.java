/*
 * Settings screen whose rows share one click listener. Back closes the screen with a slide
 * animation, the phone row places a call to the number in its tel URI, the question and about rows
 * open QuestionsActivity and AboutUserActivity, and the clear row deletes saved photos through
 * ImageUtils and confirms with a toast. initView must run after setContentView, since it looks up
 * the rows in set_activity.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.ui.AboutUserActivity;
import com.meltetor.quarania.com.util.ImageUtils;

public class SetActivity extends BaseActivity {

	private LinearLayout mLlBack, mLlPhone,mLlAbout,mLlQuestion,mLlCleraPhoto;
	private TextView mTvContent;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		mContext=this;

		initView();
	}
	
	private void initView(){
		mLlBack=(LinearLayout) findViewById(R.id.nav_linear_back_XML);
		mTvContent=(TextView) findViewById(R.id.Navi_Context_Text);
		mTvContent.setText("设置");
		
		mLlPhone=(LinearLayout) findViewById(R.id.linlay_phone_set);
		mLlAbout=(LinearLayout) findViewById(R.id.linlay_about_set);
		mLlQuestion=(LinearLayout) findViewById(R.id.linlay_question_set);
		mLlCleraPhoto=(LinearLayout) findViewById(R.id.linlay_clear_photo_set);
		
		mLlBack.setOnClickListener(clickListener);
		mLlAbout.setOnClickListener(clickListener);
		mLlPhone.setOnClickListener(clickListener);
		mLlQuestion.setOnClickListener(clickListener);
		mLlCleraPhoto.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One Intent is made per click; the question and about cases reuse it through
			// setClass, while the phone case replaces it.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.nav_linear_back_XML:
				finish();
				overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
				break;
				
			case R.id.linlay_phone_set:
				// 激活系统的拨号功能,通话
				intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + "4000-000000");
				intent.setData(data);
				startActivity(intent);
				break;
				
			case R.id.linlay_question_set:
				intent.setClass(mContext, QuestionsActivity.class);
				startActivity(intent);
				break;
				
			case R.id.linlay_about_set:
				intent.setClass(mContext, AboutUserActivity.class);
				startActivity(intent);
				break;
				
			case R.id.linlay_clear_photo_set:
				ImageUtils.DelPhotoSaveFile();
				toast.showToast("清除图片缓存");
				break;

			default:
				break;
			}
		}
	};
	
	 /** 
     * 按下返回键时关闭页面并播放退出动画
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent) 
     */  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back finishes the screen with the slide animation; false is returned for every key, so
        // this method never reports a key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {   
        	finish();  
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
        }  
        return false;  
    }
}

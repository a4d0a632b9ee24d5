/*
 * Shows the gift section screen: initView sets the title from a string resource, and bindListener
 * makes the return text close the activity.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/** 品格礼品 */
public class GiftActivity extends BaseActivity {
	/** 标题 */
	private TextView mTvTitle, mTvBack;
	private Context mContext;
	private final int TAG_ONE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prefecture_gift_activity);
		mContext = this;
		initView();
		bindListener();
	}
	
	/** 查找id并实例化 */
	private void initView() {
		/// 标题
		mTvTitle = (TextView) findViewById(R.id.Navi_Context_Text);
		mTvTitle.setText(getString(R.string.gift));
		// mTvTitle now points at the return text, so bindListener tags and listens on that view,
		// not on the title.
		mTvTitle = (TextView) findViewById(R.id.navi_returnText);
	}
	
	
	/** 注册各种监听器 */
	private void bindListener() {
		mTvTitle.setTag(TAG_ONE);
		mTvTitle.setOnClickListener(clickListener);
	}
	
	/** 监听器处理方法 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Reads the Integer tag from bindListener; tag 1 finishes the activity and any other
			// tag is ignored.
			int number = (Integer) view.getTag();
			switch (number) {
			// 关闭当前界面
			case TAG_ONE:
				finish();
				break;
			default:
				break;
			}
		}
	};

}

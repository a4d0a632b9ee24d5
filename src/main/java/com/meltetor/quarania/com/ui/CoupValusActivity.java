/*
 * Shows a placeholder page that reuses the prefecture layout with its title set to the coupon
 * label. The only action is the back text, which removes the screen from the app's list and
 * finishes.
 */
package com.meltetor.quarania.com.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;

/************************************************
 *优惠券专区:调用处只给出标题,暂用专区的"敬请期待"页面
 ************************************************/
public class CoupValusActivity extends BaseActivity {

	private TextView brakTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prefecture_inland_fruit_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		brakTxt = (TextView) findViewById(R.id.navi_returnText);
		brakTxt.setOnClickListener(this);
		((TextView) findViewById(R.id.Navi_Context_Text)).setText("优惠券");
	}

	@Override
	public void onClick(View v) {
		// Only the back text is registered, so only it reaches this branch.
		if (v == brakTxt) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
		}
	}
}

/*
 * Shows a screen of eight tappable layout tiles and opens a different activity for each. initView
 * looks up the tiles, then bindListener gives each one an integer tag and the same click listener.
 * On a tap, the listener reads the tag back and picks the target class, extras and transition
 * through a switch. The activity also registers itself with the application object when it is
 * created.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.meltetor.quarania.com.ui.CoupValusActivity;
import com.meltetor.quarania.com.ui.LocationActivity;
import com.meltetor.quarania.com.ui.PublicPrefectureActivity;
import com.meltetor.quarania.com.util.ToastUtil;

public class PrefectureActivity extends BaseActivity{
	private LinearLayout mLlGift;
	private LinearLayout mLlxg;
	private LinearLayout mLlgg;
	private LinearLayout mLltc;
	private LinearLayout mLlGroup;
	private LinearLayout mLlImportFruit;
	private LinearLayout mLlInlandFruit;
	private LinearLayout mLlRimFStore;
	/**
	 * Tag values 1 to 8 are stored on the tiles and matched in onClick, so each value must stay
	 * unique to keep one tile tied to one destination.
	 */
	private final int TAG_ONE = 1;
	private final int TAG_TWO = 2;
	private final int TAG_THREE = 3;
	private final int TAG_FOUR = 4;
	private final int TAG_FIVE = 5;
	private final int TAG_LIU=6;
	private final int TAG_QI=7;
	private final int TAG_BA=8;
	ToastUtil toast=null;
	/**
	 * Holds the activity as the Intent source, because inside the anonymous listener `this` would
	 * refer to the listener, not the activity.
	 */
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab2_zhuanqu_action);
		// Adds this activity to the application singleton through addActivity.
		QuaraNiaApp.getsInstance().addActivity(this);
		mContext=this;
		// initView has to run before bindListener, which dereferences the tile fields and would
		// throw a NullPointerException if they were still null.
		initView();
		bindListener();
	}

	private void initView() {
		toast = new ToastUtil(this);
		mLlGift = (LinearLayout) findViewById(R.id.linear_Set_gift);
		mLlxg=(LinearLayout)findViewById(R.id.linear_Set_rim_fruit_xg);
		mLlgg=(LinearLayout)findViewById(R.id.linear_Set_rim_fruit_gg);
		mLltc=(LinearLayout)findViewById(R.id.linear_Set_rim_fruit_tc);
		mLlGroup = (LinearLayout) findViewById(R.id.linear_Set_group);
		mLlImportFruit = (LinearLayout) findViewById(R.id.linear_Set_import_fruit);
		mLlInlandFruit = (LinearLayout) findViewById(R.id.linear_Set_inland_fruit);
		mLlRimFStore = (LinearLayout) findViewById(R.id.linear_Set_rim_fruit_store);
	}

	private void bindListener() {
		// setTag boxes the int into an Integer, which onClick casts back and unboxes.
		mLlGift.setTag(TAG_ONE);
		mLlGift.setOnClickListener(clickListener);
		mLlxg.setTag(TAG_LIU);
		mLlxg.setOnClickListener(clickListener);
	    mLlgg.setTag(TAG_QI);
		mLlgg.setOnClickListener(clickListener);
		mLltc.setTag(TAG_BA);
		mLltc.setOnClickListener(clickListener);
		mLlImportFruit.setTag(TAG_TWO);
		mLlImportFruit.setOnClickListener(clickListener);
		mLlInlandFruit.setTag(TAG_THREE);
		mLlInlandFruit.setOnClickListener(clickListener);
		mLlGroup.setTag(TAG_FOUR);
		mLlGroup.setOnClickListener(clickListener);
		mLlRimFStore.setTag(TAG_FIVE);
		mLlRimFStore.setOnClickListener(clickListener);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the eight tiles tagged in bindListener use this listener, so the tag is always
			// one of the Integers 1 to 8.
			int number=(Integer) v.getTag();
			Intent intent=new Intent();
			switch (number) {
			case TAG_ONE:
				intent.setClass(mContext, FreshGrouponActivity.class);
				intent.putExtra("titleType", "大礼包");
				startActivity(intent);
				// Called right after startActivity so the push-up animation replaces the default
				// transition, which the TAG_THREE case keeps.
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			case TAG_TWO:
				intent.setClass(mContext, ImportFruitActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			case TAG_THREE:
				intent.setClass(mContext, CoupValusActivity.class);
				startActivity(intent);
				break;
			case TAG_FOUR:
				intent.setClass(mContext, CompanyGroupActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			case TAG_FIVE:
				intent.setClass(mContext, LocationActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			case TAG_LIU:
				// The three PublicPrefectureActivity cases share one target and differ only in the
				// "type" extra (1, 2 or 3) and the "name" title string.
				intent.putExtra("name", "鲜果专区");
				intent.putExtra("type", 1);
				intent.setClass(mContext, PublicPrefectureActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			case TAG_QI:
				intent.putExtra("type", 2);
				intent.putExtra("name", "干果专区");
				intent.setClass(mContext, PublicPrefectureActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			case TAG_BA:
				intent.putExtra("type", 3);
				intent.putExtra("name", "特产专区");

				intent.setClass(mContext, PublicPrefectureActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;

			// Any other tag value is ignored.
			default:
				break;
			}
		}
	};
}

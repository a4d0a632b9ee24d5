/*
 * Reuses the parent product screen's layout and purchase actions, but clears the fragmentBody
 * container and adds a FragmentDetialPreviousPage built from the intent's product and "CarType"
 * extra.
 */
package com.meltetor.quarania.com.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.ProductDetialActivity;
import com.meltetor.quarania.parame.ProductsModel;

/**
 * 商品详情：加入购物车、立即购买用ProductDetialActivity的，商品信息区换成FragmentDetialPreviousPage
 * (图片、价格、评价、推荐商品)
 */
public class DetailActivity extends ProductDetialActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent onCreate must run first so that the layout with fragmentBody exists.
		super.onCreate(savedInstanceState);
		ProductsModel produMode = (ProductsModel) getIntent().getSerializableExtra(Constant.bundlerKey);
		((ViewGroup) findViewById(R.id.fragmentBody)).removeAllViews();
		getSupportFragmentManager().beginTransaction().add(R.id.fragmentBody,
				new FragmentDetialPreviousPage(produMode, getIntent().getStringExtra("CarType"))).commit();
	}
}

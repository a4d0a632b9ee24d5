package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.fragment.DetailActivity;
import com.meltetor.quarania.com.ui.NationWideActivity;
import com.meltetor.quarania.com.ui.ProductEvaluationActivity;
import com.meltetor.quarania.com.ui.ProductOvderActivity;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends BrowseCase {

	/**
	 * The page of a product on sale: its details once, the server's recommended products (each
	 * opening its own page), its reviews, add to cart after login, buy now only above the shop's minimum.
	 */
	@Test
	public void detailAddsToCartAndBuysNow() {
		ProductsModel cherry = product("103").toJavaObject(ProductsModel.class); // as a list row hands it on
		Intent intent = new Intent().putExtra(Constant.bundlerKey, cherry).putExtra("CarType", "0");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		View page = detail.getWindow().getDecorView();
		assertEquals(1, views(page, R.id.show_Datail_Text_price_));
		assertEquals(1, views(page, R.id.product_img_viewpager));
		assertEquals("￥49.00", text(detail, R.id.show_Datail_Text_price_));
		assertEquals("￥58.00", text(detail, R.id.show_old_Price_TextView));
		assertEquals("库存 30件", text(detail, R.id.show_Datail_Prod_Buy_Num));
		ViewPager images = (ViewPager) detail.findViewById(R.id.product_img_viewpager);
		ImageView first = (ImageView) images.getAdapter().instantiateItem(images, 0);
		waitFor(() -> first.getDrawable() != null); // downloaded from the server

		ViewGroup strip = (ViewGroup) detail.findViewById(R.id.movieLayout);
		waitFor(() -> strip.getChildCount() > 0);
		assertEquals("[红富士苹果, 清徐葡萄, 智利车厘子, 汾阳核桃]", names(strip).toString()); // shopProRecom "Y"
		strip.getChildAt(1).findViewById(R.id.img_movie_image).performClick();
		assertEquals("201", ((ProductsModel) opened(detail, DetailActivity.class)
				.getSerializableExtra(Constant.bundlerKey)).getProductsId());
		detail.findViewById(R.id.tv_dedial_pingjia).performClick();
		assertEquals("103", opened(detail, ProductEvaluationActivity.class).getStringExtra("ProdoctID"));

		detail.findViewById(R.id.TextView_Add_buy_).performClick();
		askedToLogIn();

		loggedIn(detail); // back from the login screen
		detail.findViewById(R.id.TextView_Add_buy_).performClick();
		waitFor(() -> "1".equals(text(detail, R.id.show_Buy_num_textView_)));
		assertEquals(1, inCart("103", "0"));

		long minimum = Constant.shop_with_meoney;
		Constant.shop_with_meoney = 60; // as the last shop page opened leaves it
		try {
			detail.findViewById(R.id.TextView_Liji_buy_).performClick();
			inPopup(detail, R.id.Shop_order_Ok_Btn).performClick();
			assertEquals("该店配送最低金额不能少于60元", ShadowToast.getTextOfLatestToast());
			inPopup(detail, R.id.Product_Add_Num_Text).performClick();
			inPopup(detail, R.id.Shop_order_Ok_Btn).performClick();
		} finally {
			Constant.shop_with_meoney = minimum;
		}
		ShopCartObject order = (ShopCartObject) opened(detail, ProductOvderActivity.class).getSerializableExtra("orderListData");
		assertEquals(98.0, order.getTotalPrice(), 0.001);
		assertEquals(Integer.valueOf(2), order.getProductsModelList().get(0).getCartProductNumber());
		assertEquals(order.getProductsModelList().get(0).getStoreName(), order.getStoreModel().getStoreName());
		assertNotNull(order.getStoreModel().getStoreName());
	}

	/** The cart icon of a list row: login first, no stock no call, else the server's cart and the count bar. */
	@Test
	public void listRowAddsToCart() {
		NationWideActivity nation = Robolectric.buildActivity(NationWideActivity.class).setup().get();
		ListView list = (ListView) nation.findViewById(R.id.listView_nation_fruitlist);
		waitFor(() -> list.getAdapter() != null);
		cartIcon(list, 1).performClick(); // 红富士苹果
		askedToLogIn();

		loggedIn(nation); // back from the login screen, on the same list
		cartIcon(list, 5).performClick(); // 嘎啦苹果, none in stock
		assertEquals("亲，产品库存不足!", ShadowToast.getTextOfLatestToast());
		cartIcon(list, 1).performClick();
		waitFor(() -> "1".equals(text(nation, R.id.show_pro_total_num)));
		cartIcon(list, 1).performClick();
		waitFor(() -> "2".equals(text(nation, R.id.show_pro_total_num)));
		assertEquals(View.VISIBLE, nation.findViewById(R.id.show_add_data_relativiy).getVisibility());
		assertEquals(2, inCart("101", "0"));
		assertEquals(0, inCart("301", "0"));
	}

	/** How many views of that id the screen holds. */
	private static int views(View v, int id) {
		int n = v.getId() == id ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += views(((ViewGroup) v).getChildAt(i), id);
		}
		return n;
	}

	/** The names the recommended strip shows. */
	private static List<String> names(ViewGroup strip) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			names.add(((TextView) strip.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	private static View cartIcon(ListView list, int row) {
		return list.getAdapter().getView(row, null, list).findViewById(R.id.nation2_fruit_initcar);
	}

	private static JSONObject product(String productId) {
		for (JSONObject p : server.shop.products) {
			if (p.getString("productsId").equals(productId)) {
				return p;
			}
		}
		return null;
	}
}

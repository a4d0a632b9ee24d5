/*
 * Exercises a shop's screens against the test server's seeded stores and products. Each test first
 * puts a store from server.shop into the static Constant.storeModel, which the shop screens read,
 * then builds the activity with Robolectric and polls with waitFor because the grids fill
 * asynchronously. A screen that a tap starts does not run by itself: each next page is built from
 * the intent that opened returns, so a chain of pages is checked one hop at a time.
 */
package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.BuyHistoryNoteFragmentActivity;
import com.meltetor.quarania.com.ui.ProductOvderActivity;
import com.meltetor.quarania.com.ui.ShopDetailInfoView;
import com.meltetor.quarania.com.ui.ShopDiatilAcitivity;
import com.meltetor.quarania.com.ui.ShopProceActionActivity;
import com.meltetor.quarania.com.ui.ShopProceTypeActivity;
import com.meltetor.quarania.com.ui.StoreProductDiatelActivity;
import com.meltetor.quarania.com.ui.ViewPagedviewImgDatial;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.parame.StoreModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ShopPagesTest extends BrowseCase {

	/** A shop's home: slides, best and new products with load more, and the pages its taps open. */
	@Test
	public void shopHomeAndItsPages() {
		JSONObject liuxiang = server.shop.stores.get(0);
		Constant.storeModel = liuxiang.toJavaObject(StoreModel.class); // as a store tap leaves it
		// Set false because the shop screen reads this static flag, which the store list sets true
		// for a store beyond its delivery range (see StoresTest).
		Constant.isOrderFlag = false;
		ShopDiatilAcitivity shop = Robolectric.buildActivity(ShopDiatilAcitivity.class).setup().get();
		GridView best = (GridView) shop.findViewById(R.id.img_show_GridList_02);
		GridView news = (GridView) shop.findViewById(R.id.img_show_GridList);
		// Both grids fill from separate requests, so the wait holds until each has an adapter;
		// reading a count earlier would hit null.
		waitFor(() -> best.getAdapter() != null && news.getAdapter() != null);
		assertNotNull(((ViewPager) shop.findViewById(R.id.top_ad_location)).getAdapter());
		assertEquals(2, best.getAdapter().getCount()); // 红富士苹果, 智利车厘子
		// The first page of new products stops at 6, so the 7th arrives only through the load-more
		// row, which then hides itself because nothing is left.
		assertEquals(6, news.getAdapter().getCount()); // of its 7: 3 fruits, 4 gift packs
		shop.findViewById(R.id.getMoreLayout).performClick();
		waitFor(() -> news.getAdapter().getCount() == 7);
		assertEquals(View.GONE, shop.findViewById(R.id.getMoreLayout).getVisibility());
		tapRow(news, 0);
		// The product page gets the tapped product as a serializable extra under
		// Constant.bundlerKey, so the new grid's order is checked through it: row 0 is the newest.
		ProductsModel newest = (ProductsModel) opened(shop, StoreProductDiatelActivity.class).getSerializableExtra(Constant.bundlerKey);
		assertEquals("智利车厘子", newest.getProductsName());

		shop.findViewById(R.id.ShopDatia_List_imgv_Cuxiao).performClick();
		// Built from the very intent the shop started, so the extras the shop puts on it reach the
		// page as they do in the app.
		ShopProceActionActivity promoted = Robolectric.buildActivity(ShopProceActionActivity.class,
				opened(shop, ShopProceActionActivity.class)).setup().get();
		GridView onSale = (GridView) promoted.findViewById(R.id.img_show_GridList_Prodcut_Action);
		waitFor(() -> onSale.getAdapter() != null);
		assertEquals(3, onSale.getAdapter().getCount()); // 玉露香梨, 智利车厘子, 时令鲜果礼盒
		shop.findViewById(R.id.Linear_layou_men3).performClick();
		ShopProceTypeActivity imported = Robolectric.buildActivity(ShopProceTypeActivity.class,
				opened(shop, ShopProceTypeActivity.class)).setup().get();
		GridView fresh = (GridView) imported.findViewById(R.id.img_show_GridList_Prodcut);
		waitFor(() -> fresh.getAdapter() != null);
		assertEquals(1, fresh.getAdapter().getCount()); // 智利车厘子

		// The same button is tapped twice: while logged out it only asks to log in, and after
		// loggedIn it opens a popup menu whose item starts the buy history.
		shop.findViewById(R.id.Navi_Done_Button).performClick();
		askedToLogIn();
		loggedIn(shop);
		shop.findViewById(R.id.Navi_Done_Button).performClick();
		inPopup(shop, R.id.text_guo_menu1_gan_).performClick();
		opened(shop, BuyHistoryNoteFragmentActivity.class);

		shop.findViewById(R.id.show_look_shop_Datail_Text).performClick();
		ShopDetailInfoView info = Robolectric.buildActivity(ShopDetailInfoView.class,
				opened(shop, ShopDetailInfoView.class)).setup().get();
		assertEquals("配送范围:5000米", text(info, R.id.show_store_fanWith));
		assertEquals("配送范围最低金额:5元起", text(info, R.id.show_store_fanMoney));
		info.findViewById(R.id.send_shop_phone_btn).performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel://03510000001", call.getDataString());
		info.findViewById(R.id.show_store_phone_imgView).performClick();
		assertEquals("logo.png", opened(info, ViewPagedviewImgDatial.class).getStringArrayExtra("ImgSou")[0]);
	}

	/** A shop the server no longer knows: its promotions page says so and closes its dialog. */
	@Test
	public void goneShopsPromotionsCloseTheirDialog() {
		Constant.storeModel = server.shop.stores.get(0).toJavaObject(StoreModel.class);
		Constant.storeModel.setStoreId("999");
		// The copied store's id is changed to one the server does not hold, so the promotions
		// request fails; the failure must still clear mBaseProgressDialog.
		ShopProceActionActivity promoted = Robolectric.buildActivity(ShopProceActionActivity.class,
				new Intent().putExtra("ActionType", "2")).setup().get();
		waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(promoted.mBaseProgressDialog);
	}

	/** Two categories picked from the menu before the first answer is in: each keeps its own products. */
	@Test
	public void categoriesPickedQuicklyKeepTheirOwnProducts() throws InterruptedException {
		Constant.storeModel = server.shop.stores.get(0).toJavaObject(StoreModel.class);
		// Category 4 has no products in this store, so the grid starts empty; the wait for
		// mBaseProgressDialog to clear marks that first request as answered before the menu is
		// used.
		ShopProceTypeActivity types = Robolectric.buildActivity(ShopProceTypeActivity.class,
				new Intent().putExtra("TypeValues", "4")).setup().get(); // 进口干果: none here
		waitFor(() -> types.mBaseProgressDialog == null);
		GridView grid = (GridView) types.findViewById(R.id.img_show_GridList_Prodcut);
		// Two categories are picked back to back, the second before the first is answered, so both
		// requests are in flight at once.
		types.findViewById(R.id.Navi_Done_Button).performClick();
		inPopup(types, R.id.text_guo_menu1_xian).performClick(); // 国产鲜果
		types.findViewById(R.id.Navi_Done_Button).performClick();
		inPopup(types, R.id.text_jin_menu1_xian1).performClick(); // 进口鲜果
		Thread.sleep(1000); // both answers are in before the screen reads either
		// flag4 and flag6 are the screen's own fields, read by reflection; both must be true
		// before the test switches back.
		waitFor(() -> ReflectionHelpers.<Boolean>getField(types, "flag4") && ReflectionHelpers.<Boolean>getField(types, "flag6"));
		// Reopening each category must show its own answer's products, 2 and then 1, so a late
		// answer cannot overwrite another category's grid.
		types.findViewById(R.id.Navi_Done_Button).performClick();
		inPopup(types, R.id.text_guo_menu1_xian).performClick(); // kept from its answer
		assertEquals(2, grid.getAdapter().getCount()); // 红富士苹果, 玉露香梨
		types.findViewById(R.id.Navi_Done_Button).performClick();
		inPopup(types, R.id.text_jin_menu1_xian1).performClick();
		assertEquals(1, grid.getAdapter().getCount()); // 智利车厘子
	}

	/** A store's product page: its promotion dates, add to cart after a login from its prompt, buy now with the store's name. */
	@Test
	public void storeProductPageAddsToCartAndBuysNow() {
		ProductsModel cherry = server.shop.products.stream().filter(p -> "103".equals(p.getString("productsId")))
				.findFirst().get().toJavaObject(ProductsModel.class); // as the shop's lists hand it on
		StoreProductDiatelActivity page = Robolectric.buildActivity(StoreProductDiatelActivity.class,
				new Intent().putExtra(Constant.bundlerKey, cherry)).setup().get();
		waitFor(() -> page.mBaseProgressDialog == null);
		assertEquals("2015-05-05 00:00:00 至 2099-12-31 23:59:59", text(page, R.id.Activity_Time_Date));
		// While logged out the buy button only asks to log in; the second tap, after loggedIn, is
		// the one that reaches the cart.
		page.findViewById(R.id.Product_juin_BuyBtn).performClick();
		askedToLogIn();

		loggedIn(page); // back from the login screen
		page.findViewById(R.id.Product_juin_BuyBtn).performClick();
		// Waits until inCart for product 103 and "2" reports 1, meaning one line was added.
		waitFor(() -> inCart("103", "2") == 1);
		page.findViewById(R.id.Product_Ovder_Btn).performClick();
		// Buy now skips the cart: the order page gets a ShopCartObject under orderListData that
		// carries the store model and its name.
		ShopCartObject order = (ShopCartObject) opened(page, ProductOvderActivity.class).getSerializableExtra("orderListData");
		assertEquals("柳巷鲜果店", order.getStoreModel().getStoreName());
	}
}

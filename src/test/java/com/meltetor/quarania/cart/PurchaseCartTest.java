/*
 * Checks the purchase cart reached from a store's product page: checked rows are bought with their
 * quantities, and edit mode deletes checked rows. openPurchaseCart sets the static
 * Constant.storeModel to the shop's first store and opens the product page with the product as its
 * extra. It then presses the page's cart button and builds the cart screen that was started. Each
 * screen's load is awaited by waiting for its progress dialog to close.
 */
package com.meltetor.quarania.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.ProductOvderActivity;
import com.meltetor.quarania.com.ui.ShoppingBuyCarActivity;
import com.meltetor.quarania.com.ui.StoreProductDiatelActivity;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.parame.StoreModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PurchaseCartTest extends CartCase {

	/** The purchase cart as the store's product page opens it from its cart bar, once loaded. */
	private ShoppingBuyCarActivity openPurchaseCart(String productsId) {
		// Copied through JSON so the app gets its own StoreModel; the field is static, so it stays
		// set after the test.
		Constant.storeModel = JSON.parseObject(server.shop.stores.get(0).toJSONString(), StoreModel.class);
		Intent product = new Intent();
		// If no product matches, the intent carries no product extra.
		for (JSONObject p : server.shop.products) {
			if (p.getString("productsId").equals(productsId)) {
				product.putExtra(Constant.bundlerKey, JSON.parseObject(p.toJSONString(), ProductsModel.class));
			}
		}
		StoreProductDiatelActivity page = Robolectric.buildActivity(StoreProductDiatelActivity.class, product).setup().get();
		waitFor(() -> page.mBaseProgressDialog == null);
		page.findViewById(R.id.Buy_img_Btn).performClick();
		ShoppingBuyCarActivity car = Robolectric.buildActivity(ShoppingBuyCarActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		waitFor(() -> car.mBaseProgressDialog == null);
		return car;
	}

	@Test
	public void checkedRowsAreBoughtWithTheirQuantities() {
		login(100, true);
		cart("2", "101", 1);
		cart("2", "103", 1);
		cart("1", "102", 1);
		ShoppingBuyCarActivity car = openPurchaseCart("101");
		ListView rows = (ListView) car.findViewById(R.id.Product_BuyCar_ListView_);
		// Only the two entries added under "2" are listed; the one added under "1" is not shown.
		assertEquals(2, rows.getChildCount());
		View apple = rows.getChildAt(0);
		// Checking row 0 (101) and raising it from 1 to 2 gives 2 × 6.80 = 13.60; the unchecked
		// 103 adds nothing.
		apple.findViewById(R.id.shopBuy_List_item_checkBox1).performClick();
		apple.findViewById(R.id.LbuyCar_Btn_Add_Text_).performClick();
		assertEquals("￥13.60元", text(car, R.id.ProdBuy_Maix_Meny_BuyCar));
		car.findViewById(R.id.Shop_Order_DoneBtn).performClick();

		// Only the checked row is handed on, in a ShopCartObject under orderListData, with its
		// raised quantity and total.
		Intent next = shadowOf(car).getNextStartedActivity();
		assertEquals(ProductOvderActivity.class.getName(), next.getComponent().getClassName());
		ShopCartObject bought = (ShopCartObject) next.getSerializableExtra("orderListData");
		assertEquals(1, bought.getProductsModelList().size());
		assertEquals(2, (int) bought.getProductsModelList().get(0).getCartProductNumber());
		assertEquals(13.6, bought.getTotalPrice(), 0.001);
	}

	@Test
	public void editModeDeletesTheCheckedRows() {
		login(100, true);
		cart("2", "101", 1);
		cart("2", "103", 1);
		ShoppingBuyCarActivity car = openPurchaseCart("101");
		ListView rows = (ListView) car.findViewById(R.id.Product_BuyCar_ListView_);
		// Edit mode turns the done button into a delete button that counts the checked rows.
		car.findViewById(R.id.car_Buy_Data_Edit).performClick();
		rows.getChildAt(1).findViewById(R.id.shopBuy_List_item_checkBox1).performClick();
		assertEquals("删除(1)", text(car, R.id.Shop_Order_DoneBtn));
		car.findViewById(R.id.Shop_Order_DoneBtn).performClick();
		// Deletion asks for confirmation; only the positive button goes on to delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list shrinks only after the server call returns, so the count is awaited; then only
		// 101 is left and the counter is back at 0.
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("101"), cartOnServer());
		assertEquals("删除(0)", text(car, R.id.Shop_Order_DoneBtn));
	}
}

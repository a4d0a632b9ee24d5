/*
 * Tests rating a delivered product, from the first line's "未评价" button on the order detail into
 * SettingEvaStoreProductActivity. The first test gives stars, text and one album photo, then
 * checks that only the rated line is flagged "Y" and that the review appears for product 101 with
 * its photo. The second test opens two rating screens for the same line before either submits. It
 * checks that empty text is refused, that the second submission is rejected, and that only one
 * review by the user is stored.
 */
package com.meltetor.quarania.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.OrderStatusActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.ProductEvaluationActivity;
import com.meltetor.quarania.com.ui.SettingEvaStoreProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RateTest extends OrdersTest {

	@Test
	public void deliveredProductIsRatedWithAPhotoAndShowsInItsReviews() throws Exception {
		login();
		// A delivered order with two lines; rating() opens the first one, product 101.
		String id = order("1", 2, "101", "102");
		// Puts one image in the MediaStore so that the album has something for pickPhotos to
		// select.
		gallery(1);
		SettingEvaStoreProductActivity rate = Robolectric.buildActivity(SettingEvaStoreProductActivity.class, rating(id)).setup().get();
		((RatingBar) rate.findViewById(R.id.disecur_ShopDetial_Rating)).setRating(5f);
		((EditText) rate.findViewById(R.id.textDescribeEditext)).setText("又脆又甜");
		pickPhotos(rate, (GridView) rate.findViewById(R.id.Share_Grid_photoShow), 1);
		// tv_search is the submit button; the screen finishes once the server accepts the review.
		rate.findViewById(R.id.tv_search).performClick();
		waitFor(rate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("Y", shopOrder(id).getJSONArray("listProductsModel").getJSONObject(0).getString("isShare"));
		assertEquals("N", shopOrder(id).getJSONArray("listProductsModel").getJSONObject(1).getString("isShare"));

		// The reviews screen reads the product id under the extra key "ProdoctID".
		ProductEvaluationActivity reviews = Robolectric.buildActivity(ProductEvaluationActivity.class,
				new Intent().putExtra("ProdoctID", "101")).setup().get();
		ListView list = (ListView) reviews.findViewById(R.id.EvaUse_Info_ListView);
		// Waits until more than three rows have loaded, then reads position 1, where the new
		// review is expected.
		waitFor(() -> list.getAdapter().getCount() > 3);
		View mine = list.getAdapter().getView(1, null, list);
		assertEquals("又脆又甜", ((TextView) mine.findViewById(R.id.eva_shop_remTXT)).getText().toString());
		assertEquals(5f, ((RatingBar) mine.findViewById(R.id.show_Rating_star)).getRating(), 0f);
		// The review's image grid holds the single uploaded photo.
		assertEquals(1, ((GridView) mine.findViewById(R.id.localPersonShareImage_eva)).getAdapter().getCount());
	}

	@Test
	public void aLineIsRatedOnceAndAnEmptyTextIsRefused() {
		login();
		String id = order("1", 2, "101");
		SettingEvaStoreProductActivity first = Robolectric.buildActivity(SettingEvaStoreProductActivity.class, rating(id)).setup().get();
		// Built before the first one submits, so this screen still treats the line as unrated.
		SettingEvaStoreProductActivity stale = Robolectric.buildActivity(SettingEvaStoreProductActivity.class, rating(id)).setup().get();
		first.findViewById(R.id.tv_search).performClick();
		// Empty text is refused on the device with a toast; nothing is submitted.
		assertEquals("亲,评价内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) first.findViewById(R.id.textDescribeEditext)).setText("好");
		first.findViewById(R.id.tv_search).performClick();
		waitFor(first::isFinishing);

		((EditText) stale.findViewById(R.id.textDescribeEditext)).setText("再评一次");
		stale.findViewById(R.id.tv_search).performClick();
		// The server rejects a second rating for the same line, so this screen shows "评价失败" and
		// stays open.
		waitFor(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stale.isFinishing());
		// Counts this user's reviews in the shop; leaveShop() removes them after the test.
		long mine = server.shop.reviews.stream().filter(r -> ((JSONObject) r.get("user")).getString("userId").equals(userId)).count();
		assertEquals(1, mine);
	}

	/** "未评价" of the first product on the order's detail: the rating it starts. */
	private Intent rating(String id) {
		OrderStatusActivity detail = Robolectric.buildActivity(OrderStatusActivity.class, detail("1", id)).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.lv_order_list);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_pingjia).performClick();
		// The intent is returned unbuilt, so each caller can build its own rating screen from it.
		return shadowOf(detail).getNextStartedActivity();
	}
}

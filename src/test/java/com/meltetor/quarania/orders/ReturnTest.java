/*
 * Covers the return flow in RetreatEvaluationProductActivity. Photos picked from the album are
 * held in the static list Constant.addBmp, which the preview screen wantShareGridImgActivity edits
 * through a confirm dialog. Results from the preview and album screens are handed back to the
 * return screen by hand. Submitting a reason moves the order's proFlag from 2 to 3, stores the
 * reason and uploads the remaining photos. Blank reasons are refused before anything changes in
 * the shop.
 */
package com.meltetor.quarania.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.meltetor.quarania.com.OrderStatusActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.RetreatEvaluationProductActivity;
import com.meltetor.quarania.com.ui.wantShareGridImgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReturnTest extends OrdersTest {

	@Test
	public void deliveredOrderGoesBackWithAReasonAndAPhoto() throws Exception {
		login();
		String id = order("1", 2, "101");
		gallery(2);
		OrderStatusActivity detail = Robolectric.buildActivity(OrderStatusActivity.class, detail("1", id)).setup().get();
		// On a delivered order, tv_cancel opens the return screen.
		detail.findViewById(R.id.tv_cancel).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		RetreatEvaluationProductActivity retreat = Robolectric.buildActivity(RetreatEvaluationProductActivity.class, next).setup().get();
		GridView photos = (GridView) retreat.findViewById(R.id.Share_Grid_photoShow);
		pickPhotos(retreat, photos, 2);
		// Tapping a photo tile opens the preview for a result.
		photos.getAdapter().getView(0, null, photos).performClick();
		IntentForResult preview = shadowOf(retreat).getNextStartedActivityForResult();
		wantShareGridImgActivity shown = Robolectric.buildActivity(wantShareGridImgActivity.class, preview.intent).setup().get();
		shown.findViewById(R.id.Navi_Done_Button).performClick();
		// The positive button deletes the shown photo. Idling the main looper runs the work the
		// dialog posted before the preview is left.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shown.findViewById(R.id.nav_linear_back_XML).performClick();
		// The preview's result is handed back by hand so that the return screen refreshes its
		// grid.
		shadowOf(retreat).receiveResult(preview.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
		// One photo remains, plus the add tile that the grid shows at its end.
		assertEquals(2, photos.getAdapter().getCount());

		((EditText) retreat.findViewById(R.id.textDescribeEditext)).setText("苹果坏了");
		retreat.findViewById(R.id.tv_search).performClick();
		waitFor(retreat::isFinishing);
		assertEquals("退货申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("3", shopOrder(id).getString("proFlag"));
		assertEquals("苹果坏了", shopOrder(id).getString("destroyNumRemarks"));
		// Exactly one non-empty file is under this order's return folder, so only the photo that
		// was kept got uploaded.
		assertEquals(1, server.shop.files.entrySet().stream()
				.filter(f -> f.getKey().startsWith("upload/return/" + id + "/") && f.getValue().length > 0).count());
	}

	/** Delete on the second photo, cancelled and tapped again without a swipe, still takes that photo. */
	@Test
	public void previewDeletesTheShownPhotoAfterACancel() throws Exception {
		login();
		gallery(2);
		// The return screen is opened directly with the extras it reads, skipping the detail
		// screen.
		Intent intent = new Intent().putExtra("ordersid", order("1", 2, "101")).putExtra("stuts", "2");
		RetreatEvaluationProductActivity retreat = Robolectric.buildActivity(RetreatEvaluationProductActivity.class, intent).setup().get();
		GridView photos = (GridView) retreat.findViewById(R.id.Share_Grid_photoShow);
		pickPhotos(retreat, photos, 2);
		// Remembers the first photo so the test can check that it is the one kept.
		String first = Constant.addBmp.get(0).imagePath;
		photos.getAdapter().getView(1, null, photos).performClick();
		wantShareGridImgActivity shown = Robolectric.buildActivity(wantShareGridImgActivity.class,
				shadowOf(retreat).getNextStartedActivityForResult().intent).setup().get();
		shown.findViewById(R.id.Navi_Done_Button).performClick();
		// The negative button leaves both photos in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shown.findViewById(R.id.Navi_Done_Button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Constant.addBmp.size());
		// The second photo was deleted, so only the first one's path remains.
		assertEquals(first, Constant.addBmp.get(0).imagePath);
	}

	@Test
	public void emptyReasonIsRefusedBeforeAnyCall() {
		login();
		String id = order("1", 2, "101");
		Intent intent = new Intent().putExtra("ordersid", id).putExtra("stuts", "2");
		RetreatEvaluationProductActivity retreat = Robolectric.buildActivity(RetreatEvaluationProductActivity.class, intent).setup().get();
		((EditText) retreat.findViewById(R.id.textDescribeEditext)).setText("   ");
		retreat.findViewById(R.id.tv_search).performClick();
		assertEquals("亲,退货内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(retreat.isFinishing());
		// proFlag still 2 shows that the order was not returned.
		assertEquals("2", shopOrder(id).getString("proFlag"));
	}
}

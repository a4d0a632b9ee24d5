/*
 * Checks the limit the album picker places on photos for a return, which is three in all. After
 * one photo is picked, three more taps are accepted only up to the two remaining slots, with a
 * toast saying the three are full. The second test taps finish before any pick, then picks one and
 * taps finish again, and that later pick must still be returned.
 */
package com.meltetor.quarania.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.RetreatEvaluationProductActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.ui.SelectAlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SelectAlbumTest extends OrdersTest {

	@Test
	public void albumHandsBackNoMoreThanTheRemainingPhotos() throws Exception {
		login();
		gallery(4);
		Intent intent = new Intent().putExtra("ordersid", order("1", 2, "101")).putExtra("stuts", "2");
		RetreatEvaluationProductActivity retreat = Robolectric.buildActivity(RetreatEvaluationProductActivity.class, intent).setup().get();
		GridView photos = (GridView) retreat.findViewById(R.id.Share_Grid_photoShow);
		pickPhotos(retreat, photos, 1);
		// Asks for three images when only two slots remain, so the third tap is refused.
		SelectAlbumActivity album = pickPhotos(retreat, photos, 3);
		assertEquals("完成 2/2", ((Button) album.findViewById(R.id.Select_photo_Number)).getText().toString());
		assertEquals("你已选满3张照片", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertEquals(3, Constant.addBmp.size());
		// The grid count equals the three photos, with no add tile once the limit is reached.
		assertEquals(3, photos.getAdapter().getCount());
	}

	@Test
	public void finishBeforeAnyPickStillTakesALaterPick() throws Exception {
		login();
		gallery(1);
		Intent intent = new Intent().putExtra("ordersid", order("1", 2, "101")).putExtra("stuts", "2");
		RetreatEvaluationProductActivity retreat = Robolectric.buildActivity(RetreatEvaluationProductActivity.class, intent).setup().get();
		// With n = 0, pickPhotos taps finish before any image is picked and hands that result
		// back.
		SelectAlbumActivity album = pickPhotos(retreat, (GridView) retreat.findViewById(R.id.Share_Grid_photoShow), 0);
		GridView images = (GridView) album.findViewById(R.id.Select_Photo_gridView);
		images.getAdapter().getView(0, null, images).performClick();
		// checkedPerformClick fails if the button is not enabled or not shown, so it also proves
		// the button still works after the earlier finish.
		shadowOf((Button) album.findViewById(R.id.Select_photo_Number)).checkedPerformClick();
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertEquals(1, Constant.addBmp.size());
	}
}

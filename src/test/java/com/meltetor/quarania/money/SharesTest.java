/*
 * Exercises the share circle: the nearby and all-shares lists in ShareFragmentActivity, the two
 * full-screen photo viewers, and posting a share with a photo from UserShareActivity. openShares
 * reaches the screen through the intent the Me tab starts. shown polls until a list view exists
 * and has an adapter, and first reads a share's description from that adapter. The screens read
 * their inputs from saved preferences and from static Constant fields (shop_sava_id, addBmp), so
 * the tests set those before opening them.
 */
package com.meltetor.quarania.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.MyActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.ShareFragmentActivity;
import com.meltetor.quarania.com.ui.ShareQGridVImgActivity;
import com.meltetor.quarania.com.ui.UserShareActivity;
import com.meltetor.quarania.com.ui.ViewPagedviewImgDatial;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.parame.ImageItem;
import com.meltetor.quarania.parame.SharetableModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SharesTest extends MoneyTest {

	/** Me tab -> 分享圈: its first tab, the nearby shares. */
	private ShareFragmentActivity openShares() {
		// A fresh Me tab is built on each call; only the intent its share entry starts is kept.
		MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
		me.findViewById(R.id.linear_Set_05).performClick();
		Intent next = shadowOf(me).getNextStartedActivity();
		return Robolectric.buildActivity(ShareFragmentActivity.class, next).setup().get();
	}

	private static ListView shown(FragmentActivity shares, int list) {
		// The list can be missing until its tab's content is in place, hence the null check before
		// the cast; it is looked up again on every poll.
		waitFor(() -> shares.findViewById(list) != null && ((ListView) shares.findViewById(list)).getAdapter() != null);
		return (ListView) shares.findViewById(list);
	}

	private static String first(ListView list) {
		// Index 1 rather than 0, because the list's adapter wraps the rows with a header (see the
		// HeaderViewListAdapter cast below).
		return ((SharetableModel) list.getAdapter().getItem(1)).getShareDescription();
	}

	/** Nearby shares at the position Home saved, nearest first; a photo opens full screen. */
	@Test
	public void nearbySharesAndTheirPhotos() {
		login();
		SharedPreferencesSave spf = SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication());
		// Stored as strings under the Constant keys the nearby list reads the position from.
		spf.saveStringValue(Constant.Save_user_lat, "37.8680");
		spf.saveStringValue(Constant.Save_user_lng, "112.5660");
		ShareFragmentActivity shares = openShares();
		ListView nearby = shown(shares, R.id.shareq_activity_shareLoacl);
		assertEquals("柳巷买的红富士，很甜！", first(nearby));

		// The wrapped adapter builds row 0's view directly, so the photo grid inside it can be
		// used without laying out the list.
		View row = ((HeaderViewListAdapter) nearby.getAdapter()).getWrappedAdapter().getView(0, null, nearby);
		GridView photos = (GridView) row.findViewById(R.id.localPersonShareImage);
		// Taps the second photo of the first share; the viewer then reads 2/2, so that share holds
		// two photos.
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.gridViewImage).performClick();
		Intent full = shadowOf(shares).getNextStartedActivity();
		ShareQGridVImgActivity viewer = Robolectric.buildActivity(ShareQGridVImgActivity.class, full).setup().get();
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.show_Num_Text)).getText().toString());

		// Static field read by the store-photo viewer; it is set only around this check and set
		// back to empty afterwards.
		Constant.shop_sava_id = "1";
		Intent store = new Intent(shares, ViewPagedviewImgDatial.class).putExtra("ImgSou", new String[] {"logo.png"});
		ViewPagedviewImgDatial storePhotos = Robolectric.buildActivity(ViewPagedviewImgDatial.class, store).setup().get();
		// One image in ImgSou gives 1/1.
		assertEquals("1/1", ((TextView) storePhotos.findViewById(R.id.tv_search)).getText().toString());
		Constant.shop_sava_id = "";
	}

	/** A bought product shared with a photo: the share, its photo on the server, in both share lists. */
	@Test
	public void sharedProductShowsInBothLists() throws IOException {
		login();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apple.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// An 8x8 PNG in the cache dir gives the form a real file to upload.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// opId names the bought product line being shared; the history screen passes an
		// ordersProductsId under this key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserShareActivity.class).putExtra("opId", "1");
		UserShareActivity form = Robolectric.buildActivity(UserShareActivity.class, intent).setup().get();
		ImageItem item = new ImageItem();
		item.imagePath = photo.getPath();
		// The form takes its photos from the static Constant.addBmp list, not from the intent.
		Constant.addBmp.add(item);
		((EditText) form.findViewById(R.id.Edit_Text_Share)).setText("刚买的苹果");
		form.findViewById(R.id.tv_search).performClick();
		// The form finishing marks the post as accepted.
		waitFor(form::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		JSONObject share = of(server.shop.shares, userId).get(0);
		// The server keeps the upload under the user's smallImage folder, named by the share's
		// shareImage value.
		assertTrue(server.shop.files.containsKey("upload/" + userId + "/smallImage/" + share.getString("shareImage")));

		ShareFragmentActivity shares = openShares();
		// The new share comes first on both tabs; shareTab2 switches to the all-shares list.
		assertEquals("刚买的苹果", first(shown(shares, R.id.shareq_activity_shareLoacl)));
		shares.findViewById(R.id.shareTab2).performClick();
		assertEquals("刚买的苹果", first(shown(shares, R.id.shareq_activity_shareAllList)));
	}
}

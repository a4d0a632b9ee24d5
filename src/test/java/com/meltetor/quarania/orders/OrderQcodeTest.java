/*
 * Opens the order QR screen from Settings twice. With no orders it expects only a toast. After one
 * city and one nationwide order, it reads every pager page and checks both the order number
 * printed on it and the text that ZXing decodes from its QR bitmap against the placed ids.
 * TreeSets make both comparisons independent of page order.
 */
package com.meltetor.quarania.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.OrderQcodeListView;
import com.meltetor.quarania.com.ui.SettingActivity;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrderQcodeTest extends OrdersTest {

	/** Settings -> 订单二维码: a page per order (city and nationwide) with its number and a QR code of it; none: the message. */
	@Test
	public void eachOrderHasAPageWithItsQrCode() throws Exception {
		login();
		OrderQcodeListView none = open();
		// Waits for the screen to clear its progress dialog field, which means the load has
		// finished, before reading the toast.
		waitFor(() -> none.mBaseProgressDialog == null);
		assertEquals("暂无订单信息!", ShadowToast.getTextOfLatestToast());

		// Set.of would throw on equal elements, but two placed orders always have different ids.
		Set<String> ids = new TreeSet<>(Set.of(order("1", "101"), order("0", "102")));
		OrderQcodeListView screen = open();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.Qcode_ViewPage_show);
		waitFor(() -> pager.getChildCount() == 2);
		// The indicator group holds one child per page, so it matches the two orders.
		assertEquals(2, ((ViewGroup) screen.findViewById(R.id.Qcode_pageViw_viewGroup)).getChildCount());
		Set<String> numbers = new TreeSet<>(), decoded = new TreeSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The label prefix is stripped so that only the order id is compared.
			numbers.add(((TextView) page.findViewById(R.id.show_tewetewtwe)).getText().toString().replace("订单号:", ""));
			Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.image_create_show)).getDrawable()).getBitmap();
			// Copies the bitmap's ARGB pixels row by row, with the stride equal to the width.
			// RGBLuminanceSource turns them into grey levels, HybridBinarizer turns those into
			// black and white, and QRCodeReader throws if it finds no code.
			int[] pixels = new int[qr.getWidth() * qr.getHeight()];
			qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
			decoded.add(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
		}
		assertEquals(ids, decoded);
		assertEquals(ids, numbers);
	}

	/**
	 * Each call builds a new SettingActivity, so the second call sees the orders placed after the
	 * first.
	 */
	private OrderQcodeListView open() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.order_qcode).performClick();
		return Robolectric.buildActivity(OrderQcodeListView.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}
}

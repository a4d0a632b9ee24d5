/*
 * Clicks through the zones tab. Six rows are paired by index with the screen each must start. The
 * gift pack and dried fruit rows are then followed into their lists, which page through the seeded
 * products.
 */
package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.meltetor.quarania.com.CompanyGroupActivity;
import com.meltetor.quarania.com.FreshGrouponActivity;
import com.meltetor.quarania.com.ImportFruitActivity;
import com.meltetor.quarania.com.PrefectureActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.CoupValusActivity;
import com.meltetor.quarania.com.ui.LocationActivity;
import com.meltetor.quarania.com.ui.PublicPrefectureActivity;
import com.meltetor.quarania.parame.ProductsModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ZonesTest extends BrowseCase {

	/** Each row of the zones tab opens its screen; the gift packs and a category zone list their products. */
	@Test
	public void zoneRowsOpenTheirScreens() {
		PrefectureActivity zones = Robolectric.buildActivity(PrefectureActivity.class).setup().get();
		int[] rows = {R.id.linear_Set_group, R.id.linear_Set_rim_fruit_store, R.id.linear_Set_import_fruit,
				R.id.linear_Set_inland_fruit, R.id.linear_Set_rim_fruit_xg, R.id.linear_Set_rim_fruit_tc};
		Class<?>[] screens = {CompanyGroupActivity.class, LocationActivity.class, ImportFruitActivity.class,
				CoupValusActivity.class, PublicPrefectureActivity.class, PublicPrefectureActivity.class};
		// rows[i] must start screens[i]; the last two rows start the same class, so only the class
		// is checked for them here.
		for (int i = 0; i < rows.length; i++) {
			zones.findViewById(rows[i]).performClick();
			opened(zones, screens[i]);
		}
		zones.findViewById(R.id.linear_Set_gift).performClick();
		FreshGrouponActivity gifts = Robolectric.buildActivity(FreshGrouponActivity.class,
				opened(zones, FreshGrouponActivity.class)).setup().get();
		assertEquals("大礼包", text(gifts, R.id.Navi_Context_Text));
		ListView packs = (ListView) gifts.findViewById(R.id.lv_fresh_groupon_list);
		// 10 + 2 is the first page of packs plus the header and footer rows; the 12 seeded packs
		// need a second page.
		waitFor(() -> packs.getAdapter().getCount() == 10 + 2);
		loadMore(packs).performClick(); // 4 packs in each of the 3 stores
		waitFor(() -> packs.getAdapter().getCount() == 12 + 2);
		// After the last page the load-more row is gone, which loadMore reports as null.
		assertNull(loadMore(packs));

		zones.findViewById(R.id.linear_Set_rim_fruit_gg).performClick();
		Intent dried = opened(zones, PublicPrefectureActivity.class);
		// type 2 is the extra this row passes; the screen built from the same intent lists two
		// products after its header row.
		assertEquals(2, dried.getIntExtra("type", 0));
		ListView list = (ListView) Robolectric.buildActivity(PublicPrefectureActivity.class, dried).setup().get()
				.findViewById(R.id.listView_city_fruitlist);
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals("骏枣", ((ProductsModel) list.getAdapter().getItem(1)).getProductsName());
		assertEquals("汾阳核桃", ((ProductsModel) list.getAdapter().getItem(2)).getProductsName());
	}
}

package com.meltetor.quarania.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.SearchActivity;
import com.meltetor.quarania.parame.ProductsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends BrowseCase {

	/** A word, sent by the icon or the label, lists the products whose name holds it; an empty word asks for one and calls nothing. */
	@Test
	public void searchByName() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.lv_search);
		search.findViewById(R.id.navi_done_button).performClick();
		assertEquals("亲,搜索内容不能空!", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());

		((EditText) search.findViewById(R.id.edt_content)).setText("苹果");
		search.findViewById(R.id.navi_done_button).performClick();
		waitFor(() -> list.getAdapter() != null);
		// the list's own header and footer rows around the two apples
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("红富士苹果", ((ProductsModel) list.getAdapter().getItem(1)).getProductsName());
		assertEquals("嘎啦苹果", ((ProductsModel) list.getAdapter().getItem(2)).getProductsName());

		// the label beside the field searches too
		((EditText) search.findViewById(R.id.edt_content)).setText("香梨");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("玉露香梨", ((ProductsModel) list.getAdapter().getItem(1)).getProductsName());
	}
}

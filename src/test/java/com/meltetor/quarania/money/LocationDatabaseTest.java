/*
 * Stores share records in the local LocationDatabase and reads them back per table: type 1 holds
 * nearby shares and type 2 the user's own. shares() builds one SharetableModel per text, each with
 * the same image name. Both reads finish before the database is closed.
 */
package com.meltetor.quarania.money;

import static org.junit.Assert.assertEquals;

import com.meltetor.quarania.ShopTest;
import com.meltetor.quarania.db.LocationDatabase;
import com.meltetor.quarania.parame.SharetableModel;
import com.meltetor.quarania.parame.UserSharedbParmas;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LocationDatabaseTest extends ShopTest {

	private static ArrayList<SharetableModel> shares(String... texts) {
		ArrayList<SharetableModel> list = new ArrayList<>();
		for (String text : texts) {
			SharetableModel share = new SharetableModel();
			share.setShareDescription(text);
			share.setShareImage("a.png");
			list.add(share);
		}
		return list;
	}

	/** Nearby shares (1) and my shares (2) are kept apart; each table reads back newest first. */
	@Test
	public void sharesAreStoredAndReadPerTable() {
		LocationDatabase db = new LocationDatabase(RuntimeEnvironment.getApplication()).open();
		// DBHelper is an inner class, so it is created through the opened database instance.
		LocationDatabase.DBHelper helper = db.new DBHelper(RuntimeEnvironment.getApplication());
		helper.insertShareResult(shares("附近一", "附近二"), 1);
		helper.insertShareResult(shares("我的"), 2);
		List<UserSharedbParmas> nearby = helper.getLoationShareData(1, 0, 10);
		List<UserSharedbParmas> mine = helper.getLoationShareData(2, 0, 10);
		db.close();
		assertEquals(2, nearby.size());
		// Rows come back newest first, so the nearby batch's second entry is first; its user name
		// reads as an empty string because none was set.
		assertEquals("附近二", nearby.get(0).getUser_share_des());
		assertEquals("", nearby.get(0).getUserName());
		assertEquals(1, mine.size());
		assertEquals("我的", mine.get(0).getUser_share_des());
	}
}

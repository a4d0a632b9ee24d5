/*
 * Checks the account settings screen. Changing the name and photo sends both to the shop server
 * and updates the screen and the saved login. The password row and logout take effect at once.
 */
package com.meltetor.quarania.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.ui.ChangePwsActivity;
import com.meltetor.quarania.com.ui.Setting_MyAcountActivity;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.parame.ImageItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyAccountTest extends AccountCase {

	/** New name and an album photo go up as multipart; the screen and the saved login show them. */
	@Test
	public void nameAndPhotoAreChanged() throws Exception {
		String userId = newUser("13900000406", "first1");
		loggedIn(RuntimeEnvironment.getApplication(), userId);
		Setting_MyAcountActivity account = Robolectric.buildActivity(Setting_MyAcountActivity.class).setup().get();
		// The phone shown comes from the login preferences written above.
		assertEquals("13900000406", ((TextView) account.findViewById(R.id.show_Name_phone_Num)).getText().toString());
		tap(account, R.id.Changa_User_INFO);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.show_Name_User_userChang)).setText("李四");
		// what the album screen leaves behind
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
		// An 8x8 JPEG gives the upload real image bytes under the file name me.jpg.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		ImageItem item = new ImageItem();
		item.imagePath = photo.getPath();
		// Constant.addBmp is the static list that the dialog takes the chosen photo from.
		Constant.addBmp.add(item);
		dialog.findViewById(R.id.Changa_User_INFO_userChang).performClick();
		// The dialog closes once the server has answered the change.
		waitFor(() -> !dialog.isShowing());

		JSONObject user = server.shop.users.get(userId);
		assertEquals("李四", user.getString("userName"));
		assertEquals("me.jpg", user.getString("userImage"));
		// The server stores the upload under upload/<userId>/smallImage/ with the original file
		// name, and the user record keeps only that name.
		assertNotNull(server.shop.files.get("upload/" + userId + "/smallImage/me.jpg"));
		assertEquals("李四", ((TextView) account.findViewById(R.id.show_Name_User)).getText().toString());
		assertEquals("me.jpg", SharedPreferencesSave.getInstance(account).getStringValue(Constant.Save_Login_user_Photo, ""));
	}

	@Test
	public void logoutClearsTheLoginAndPasswordRowOpensTheChange() {
		loggedIn(RuntimeEnvironment.getApplication(), newUser("13900000407", "first1"));
		Setting_MyAcountActivity account = Robolectric.buildActivity(Setting_MyAcountActivity.class).setup().get();
		// The password row only starts the change screen.
		tap(account, R.id.Changa_User_Psw);
		assertEquals(ChangePwsActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		// Logout is read right after the tap with no wait, so it must take effect synchronously.
		tap(account, R.id.Changa_User_logout);
		SharedPreferencesSave spf = SharedPreferencesSave.getInstance(account);
		// Defaults opposite to the expected values mean a missing entry cannot pass: logout must
		// write false and an empty id.
		assertFalse(spf.getBooleanValue(Constant.isLoginFlag, true));
		assertEquals("", spf.getStringValue(Constant.Save_user_ID, "x"));
	}
}

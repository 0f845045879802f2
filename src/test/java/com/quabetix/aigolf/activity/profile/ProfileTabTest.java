/*
 * Tests of the profile tab fragment, the settings screen and the web page reached from the tab.
 * Profile2Fragment is put into a bare FragmentActivity, and the helpers show it and read text
 * fields from its views. The tests check the user's details, which screen each row starts, the
 * invite share text, and a reload when the same fragment is added again. They also cover an avatar
 * picked from the gallery, cropped and uploaded, both refused and accepted, and finishing even
 * after the tab is gone. Further tests cover a non-member, a signed-out user, a tab opened before
 * any user is known, and signing out from settings.
 */
package com.quabetix.aigolf.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.MyWalletActivity;
import com.quabetix.aigolf.activity.SettingActivity;
import com.quabetix.aigolf.fragment.Profile2Fragment;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.newpark.AigolgVip;
import com.quabetix.aigolf.protocol.USER;
import com.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** F1 profile tab, F3 settings, F19 web page. */
public class ProfileTabTest extends AppTest {

	/**
	 * Each test builds this host itself before calling show(), since show() needs an activity to
	 * add the fragment to.
	 */
	private FragmentActivity host;
	/**
	 * JUnit makes a new test instance per test, so each test has one fragment, which it may add,
	 * remove and add again.
	 */
	private final Profile2Fragment profile = new Profile2Fragment();

	private View show() {
		// Replacing the content view makes the fragment the only thing shown, whether or not it
		// was shown before.
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, profile).commit();
		// Running the pending transaction at once makes the fragment create its view, so getView()
		// below is not null.
		host.getSupportFragmentManager().executePendingTransactions();
		return profile.getView();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUserAndOpensTheScreensBehindIt() {
		signIn("golfer", "birdie18");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		View root = show();
		// The name comes from a server call, so the test waits for it before reading the other
		// fields.
		waitFor(() -> text(root, R.id.username).equals("golfer"));
		assertEquals("13800138000", text(root, R.id.user_nameNumber));
		// A member's button shows the member-card label followed by the card number AG0001.
		assertEquals("我的会员卡AG0001", text(root, R.id.become_vip));
		assertEquals("1", text(root, R.id.order_number));

		root.findViewById(R.id.my_wallet).performClick();
		assertEquals(MyWalletActivity.class.getName(), next(host).getComponent().getClassName());
		root.findViewById(R.id.become_vip).performClick();
		Intent vip = next(host);
		assertEquals(AigolgVip.class.getName(), vip.getComponent().getClassName());
		// The VIP screen gets the whole USER as a serializable extra, and it carries that card
		// number.
		assertEquals("AG0001", ((USER) vip.getSerializableExtra("user")).vip_number);
		root.findViewById(R.id.top_left_button).performClick();
		assertEquals(SettingActivity.class.getName(), next(host).getComponent().getClassName());
		root.findViewById(R.id.layout_invite_friends).performClick();
		// OnekeyShare.lastShared holds the parameters of the last share, which lets the invite
		// text be checked without sharing.
		assertEquals("注册即送200积分，订场最优、用品最省、学球最便！", OnekeyShare.lastShared.params.get("text"));

		// The tab bar adds the same fragment again each time its tab is chosen.
		host.getSupportFragmentManager().beginTransaction().remove(profile).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		View again = show();
		// The view made on the second add must load the name again.
		waitFor(() -> text(again, R.id.username).equals("golfer"));
	}

	@Test
	public void uploadsAPickedAndCroppedAvatarToTheServer() {
		signIn("golfer", "birdie18");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		View root = show();
		// FILEPATH is set once a process; each test has external storage of its own.
		ProtocolConst.FILEPATH = Environment.getExternalStorageDirectory() + "/quabetix/cache";
		// A session the server no longer knows: the refused upload is no success.
		userInfo().edit().putString("uid", "2").commit();
		// This first upload runs as uid 2, and the server refuses it.
		pickAndCropAvatar(root);
		waitFor(() -> "头像上传失败!".equals(lastToast()));
		// The correct uid is restored before the second upload, which the server accepts.
		userInfo().edit().putString("uid", "1").commit();
		pickAndCropAvatar(root);
		// The user leaves the tab before the upload's reply arrives.
		host.getSupportFragmentManager().beginTransaction().remove(profile).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> "头像上传成功!".equals(lastToast()));
		// The stored head_img_url points at a new file under /avatar/ named after user 1.
		assertTrue(server.store.find("users", "id", "1").optString("head_img_url").contains("/avatar/1-"));
	}

	/**
	 * This walks the avatar flow by hand: tap the photo, pick the gallery in the dialog, then
	 * answer the pick request with an image URI. That answer starts a crop request, which is
	 * answered with a 20 by 20 bitmap in the "data" extra, the form the crop result is read from.
	 */
	private void pickAndCropAvatar(View root) {
		root.findViewById(R.id.profile_head_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_gallery).performClick();
		// Each getNextStartedActivityForResult call takes the next request from the host, so the
		// pick and the crop are read in the order they start.
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(host).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aNonMemberLearnsHowToJoinAndSignedOutRowsAskForALogin() {
		signIn("putter", "eagle99");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		View root = show();
		waitFor(() -> text(root, R.id.username).equals("putter"));
		assertEquals("成为会员", text(root, R.id.become_vip));
		// The order count is hidden for this user rather than shown as zero.
		assertEquals(View.GONE, root.findViewById(R.id.order_number).getVisibility());
		root.findViewById(R.id.become_vip).performClick();
		Intent web = next(host);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		WebViewActivity page = start(WebViewActivity.class, web);
		assertEquals("如何成为悦球会员", ((TextView) page.findViewById(R.id.top_view_text)).getText().toString());
		// The web page loads exactly the URL it was given.
		assertEquals(web.getStringExtra("weburl"), shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

		// Clearing the uid signs the user out, and onResume makes the tab read the signed-out
		// state again.
		userInfo().edit().putString("uid", "").commit();
		profile.onResume();
		root.findViewById(R.id.layout_my_prize).performClick();
		// A signed-out user tapping the prize row is sent to the login screen, started for a
		// result.
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void theVipButtonBeforeAnyUserIsKnownShowsHowToJoin() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// No sign-in and no wait here, so the button is pressed before any user data exists, and
		// it still opens the how-to-join page.
		show().findViewById(R.id.become_vip).performClick();
		assertEquals(WebViewActivity.class.getName(), next(host).getComponent().getClassName());
	}

	@Test
	public void settingsSignOut() {
		signIn("golfer", "birdie18");
		SettingActivity setting = start(SettingActivity.class, null);
		setting.findViewById(R.id.setting_password).performClick();
		assertEquals(ChangePassword.class.getName(), next(setting).getComponent().getClassName());
		setting.findViewById(R.id.setting_logout).performClick();
		// Sign-out clears the uid and turns auto-login off, so the next launch does not sign in
		// again.
		assertEquals("", userInfo().getString("uid", ""));
		assertFalse(userInfo().getBoolean("autologin", true));
		// Sign-out returns to the main screen and closes settings.
		assertEquals(EcmobileMainActivity.class.getName(), next(setting).getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertNotNull(lastToast());
	}
}

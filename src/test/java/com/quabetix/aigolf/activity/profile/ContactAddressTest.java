/*
 * Tests the contact player picker, collected goods, the region picker and the address form. A
 * ContentProvider registered under the com.android.contacts authority answers every query with 25
 * name and number rows, which the contact screen pages through. The other tests sign in where
 * needed, tap rows and header-offset positions, pass results back through Robolectric shadows, and
 * check the users and addresses rows in the server store.
 */
package com.quabetix.aigolf.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.AddAddressActivity;
import com.quabetix.aigolf.activity.Address2Activity;
import com.quabetix.aigolf.activity.CollectActivity;
import com.quabetix.aigolf.activity.contact.ContactActivity;
import com.quabetix.aigolf.activity.goods.GoodDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** F17 players from contacts, F20 collected goods, F21 regions and addresses. */
public class ContactAddressTest extends AppTest {

	/** The phone's address book: 25 contacts. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor.addRow needs one value per column, so the caller must ask for exactly
			// two columns. Selection, args and order are ignored. Example: i = 1 gives 球友01 and
			// 13800001001.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < 25; i++) {
				cursor.addRow(new Object[] { String.format("球友%02d", i), "1380000" + (1000 + i) });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void picksPlayersFromContactsPageByPage() {
		// Registers the provider with Robolectric under the contacts authority, so the screen's
		// queries reach it.
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		ContactActivity contacts = start(ContactActivity.class, new Intent().putExtra("playername", "张三;"));
		XListView list = (XListView) contacts.findViewById(R.id.lv_contact);
		// The first page shows 20 contacts, and loading more shows all 25.
		waitFor(() -> WalletTest.rows(list) == 20);
		list.startLoadMore();
		waitFor(() -> WalletTest.rows(list) == 25);
		// Position 2 is 球友01 after the header. Tapping it twice still adds it only once to the 张三;
		// that came in the playername extra.
		list.performItemClick(null, 2, 0);
		list.performItemClick(null, 2, 0);
		assertEquals("张三;球友01;", ((EditText) contacts.findViewById(R.id.etName)).getText().toString());
		contacts.findViewById(R.id.save).performClick();
		// Save returns the names with result code 1.
		assertEquals(1, shadowOf(contacts).getResultCode());
		assertEquals("张三;球友01;", shadowOf(contacts).getResultIntent().getStringExtra("playername"));
	}

	@Test
	public void collectedGoodsOpenAndAreRemoved() {
		signIn("golfer", "birdie18");
		CollectActivity collect = start(CollectActivity.class, null);
		XListView list = (XListView) collect.findViewById(R.id.collect_list);
		waitFor(() -> WalletTest.rows(list) == 2);
		// Position 1 after the header is the first collected goods, id 2.
		list.performItemClick(null, 1, 0);
		Intent goods = next(collect);
		assertEquals(GoodDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(2, goods.getIntExtra("good_id", 0));

		shadowOf(list).populateItems();
		// Deleting the second row leaves one row, and the user's collection_num drops to 1.
		list.getChildAt(1).findViewById(R.id.collect_delete).performClick();
		waitFor(() -> WalletTest.rows(list) == 1);
		assertEquals("1", server.store.find("users", "id", "1").optString("collection_num"));
	}

	@Test
	public void picksARegionLevelByLevel() {
		Address2Activity region = start(Address2Activity.class, new Intent().putExtra("isevent", true));
		AdapterView<?> list = (AdapterView<?>) region.findViewById(R.id.region_list);
		waitFor(() -> list.getAdapter().getCount() == 5 && list.getAdapter().getItem(0).equals("广东省"));
		// Province 0 leads to its cities. The back button returns to the provinces, and province 1
		// leads to 北京市, whose pick ends the screen with a result.
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getAdapter().getItem(0).equals("深圳市"));
		region.findViewById(R.id.top_view_back).performClick();
		waitFor(() -> list.getAdapter().getItem(0).equals("广东省"));
		list.performItemClick(null, 1, 0);
		waitFor(() -> list.getAdapter().getItem(0).equals("北京市"));
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(region).getResultCode());
		Intent result = shadowOf(region).getResultIntent();
		assertEquals("北京", result.getStringExtra("province_name"));
		assertEquals("21", result.getStringExtra("city_id"));
	}

	@Test
	public void addsAnAddressAfterChecksAndMakesTheFirstTheDefault() {
		signIn("putter", "eagle99");
		AddAddressActivity add = start(AddAddressActivity.class, null);
		add.findViewById(R.id.address_save).performClick();
		assertEquals("请输入收货人", lastToast());
		((EditText) add.findViewById(R.id.address_consignee)).setText("李女士");
		((EditText) add.findViewById(R.id.address_tel)).setText("13900139000");
		((EditText) add.findViewById(R.id.address_street)).setText("天河路1号");
		add.findViewById(R.id.address_save).performClick();
		assertEquals("请选择地区", lastToast());

		add.findViewById(R.id.address_region).performClick();
		// The region field starts Address2Activity for a result. The reply goes back through
		// receiveResult, and the field joins the three names with spaces.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Address2Activity.class.getName(), pick.getComponent().getClassName());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("province_id", "1")
				.putExtra("province_name", "广东省").putExtra("city_id", "12").putExtra("city_name", "广州市")
				.putExtra("district_id", "121").putExtra("district_name", "天河区"));
		assertEquals("广东省 广州市 天河区", ((TextView) add.findViewById(R.id.address_region)).getText().toString());
		add.findViewById(R.id.address_save).performClick();
		// The save goes through the server, so the test waits until the form finishes with
		// RESULT_OK.
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		JSONObject row = server.store.find("addresses", "user_id", "2");
		assertEquals("天河区", row.optString("district_name"));
		// putter had no address before, so this first one is stored with default_address 1.
		assertEquals(1, row.optInt("default_address"));
		assertTrue(row.optString("address").equals("天河路1号"));
	}
}

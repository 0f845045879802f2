/*
 * Tests of the article screens: the category list, search, the detail page, and the old
 * fragment-based share tab. titles() reads the SHARESUMMARY items a list holds. tapRow() gets a
 * row view from the adapter and clicks it, so the row's own click listener is tested. Lists load
 * ten items a page, and loading more adds the rest. The last test removes every category from the
 * server's store and checks that both list screens still work when pulled before and after the
 * empty reply.
 */
package com.quabetix.aigolf.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.external.maxwin.view.XListView;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.custom.PrivateCustomDetailActivity;
import com.quabetix.aigolf.fragment.ShareFragment;
import com.quabetix.aigolf.model.share.ShareModel;
import com.quabetix.aigolf.protocol.share.SHARESUMMARY;
import com.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every test runs against the same seeded article data, so the counts below follow from that data.
 */
public class ShareTest extends AppTest {

	/** The articles that a list shows, by title. */
	static List<String> titles(ListView list) {
		// The adapter is unwrapped as in WalletTest.rows, so header and footer views are not read
		// as articles.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> titles = new ArrayList<String>();
		// A missing adapter gives an empty list, so a wait on the titles keeps waiting instead of
		// failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each item is cast to SHARESUMMARY, so this works only on lists of articles.
			titles.add(((SHARESUMMARY) adapter.getItem(i)).title);
		}
		return titles;
	}

	/** Taps the article row at a position. */
	static void tapRow(ListView list, int position) {
		// This assumes an XListView, whose adapter is always a HeaderViewListAdapter here.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// A row built fresh with no view to reuse carries its own click listener, and clicking it
		// runs the same code as a tap.
		adapter.getView(position, null, list).performClick();
	}

	@Test
	public void articleListShowsACategoryAPageAtATimeAndOpensArticlesAndTrips() {
		ShareListActivity share = start(ShareListActivity.class, null);
		LinearLayout tabs = (LinearLayout) share.findViewById(R.id.ll_main);
		XListView list = (XListView) share.findViewById(R.id.home_listview);
		// The category tabs and the first page load separately, so the test waits until there are
		// 3 tabs and 10 rows.
		waitFor(() -> tabs.getChildCount() == 3 && titles(list).size() == 10);
		assertEquals("春季球场攻略：观澜湖", titles(list).get(0));
		list.startLoadMore();
		// The first category holds 11 items, so loading more adds just one.
		waitFor(() -> titles(list).size() == 11);

		tapRow(list, 0);
		Intent article = next(share);
		assertEquals(ShareDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(1, article.getIntExtra("shareid", 0));
		assertEquals("春季球场攻略：观澜湖", ((SHARESUMMARY) article.getSerializableExtra("sharesummary")).title);
		// Row 10, the 11th item, is a trip rather than an article, and it opens the private-custom
		// detail screen with its id.
		tapRow(list, 10);
		Intent trip = next(share);
		assertEquals(PrivateCustomDetailActivity.class.getName(), trip.getComponent().getClassName());
		assertEquals(1, trip.getIntExtra("privatecustomid", 0));

		// Choosing the second tab reloads the list with that category's 2 articles.
		tabs.getChildAt(1).performClick();
		waitFor(() -> titles(list).size() == 2);
		assertEquals("[一号木杆头体积对比, 新款推杆上手评测]", titles(list).toString());

		share.findViewById(R.id.top_right_button).performClick();
		assertEquals(ShareSearchActivity.class.getName(), next(share).getComponent().getClassName());
	}

	@Test
	public void articleSearchFindsByKeywordAndPages() {
		ShareSearchActivity search = start(ShareSearchActivity.class, null);
		EditText key = (EditText) search.findViewById(R.id.key_search);
		XListView list = (XListView) search.findViewById(R.id.search_listview);
		key.setText("球场");
		// The search runs on the keyboard's search action, not on each text change.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> titles(list).size() == 6);

		key.setText("没有这篇");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword that matches nothing empties the list.
		waitFor(() -> titles(list).isEmpty());

		// A blank keyword is sent as it is and finds every article.
		key.setText("");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> titles(list).size() == 10);
		list.startLoadMore();
		// Every article is 18, shown as a page of 10 and then the other 8.
		waitFor(() -> titles(list).size() == 18);

		search.findViewById(R.id.events_back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void articleDetailShowsTheArticleAndSharesIt() {
		SHARESUMMARY summary = new SHARESUMMARY();
		summary.title = "如何读懂果岭坡度";
		summary.summary = "站在球洞低处观察";
		summary.imgurl = server.base + "/files/share.png";
		ShareDetailActivity detail = start(ShareDetailActivity.class,
				new Intent().putExtra("shareid", 2).putExtra("sharesummary", summary));
		WebView web = (WebView) detail.findViewById(R.id.webview_webView);
		// The article's HTML is loaded as data with a base URL, so the test waits for that load
		// and then checks the title is in it.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("如何读懂果岭坡度"));

		detail.findViewById(R.id.top_right_button).performClick();
		assertEquals("如何读懂果岭坡度", OnekeyShare.lastShared.params.get("title"));
		// The share text is the summary, then a link to the article page with its id, 2 here.
		assertEquals("站在球洞低处观察~详情请点击：sharesite.example/article.php?id=2", OnekeyShare.lastShared.params.get("text"));

		// No summary and an id of 99, which the server does not have: the page reports that the
		// article is missing.
		ShareDetailActivity missing = start(ShareDetailActivity.class, new Intent().putExtra("shareid", 99));
		waitFor(() -> "文章不存在".equals(lastToast()));
		// The volume key is left to the system; back closes the page.
		assertFalse(missing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		missing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(missing.isFinishing());
	}

	@Test
	public void oldShareTabSwitchesCategories() {
		BaseActivity host = start(BaseActivity.class, null);
		// The old tab lives in a fragment, so it is added to a plain BaseActivity, and its views
		// appear only once the fragment is created.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShareFragment()).commit();
		waitFor(() -> host.findViewById(R.id.sharecategory) != null);
		HorizontalListView categories = (HorizontalListView) host.findViewById(R.id.sharecategory);
		XListView list = (XListView) host.findViewById(R.id.home_listview);
		waitFor(() -> categories.getAdapter() != null && titles(list).size() == 10);
		assertEquals(3, categories.getAdapter().getCount());
		// Choosing the third category, at position 2, loads its one article.
		categories.performItemClick(categories.getChildAt(2), 2, 3);
		waitFor(() -> titles(list).size() == 1);
		assertEquals("业余公开赛落幕", titles(list).get(0));
	}

	@Test
	public void articleScreensStandWithNoCategories() {
		// The table is emptied in place so that the server answers with no categories at all.
		JSONArray categories = server.store.table("share_categories");
		while (categories.length() > 0) {
			categories.remove(0);
		}
		ShareListActivity share = start(ShareListActivity.class, null);
		// The screen's private dataModel is read by reflection, to know when its first reply has
		// arrived.
		ShareModel shareModel = ReflectionHelpers.getField(share, "dataModel");
		waitFor(() -> shareModel.responseStatus != null);
		XListView list = (XListView) share.findViewById(R.id.home_listview);
		// Pulling both ways after the empty reply must not fail, and no category tab is added.
		list.startRefresh();
		list.startLoadMore();
		assertEquals(0, ((LinearLayout) share.findViewById(R.id.ll_main)).getChildCount());

		// The old tab, pulled before its categories come and after none came.
		BaseActivity host = start(BaseActivity.class, null);
		ShareFragment tab = new ShareFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		// The transaction is run at once so that the list can be pulled before any reply arrives.
		host.getSupportFragmentManager().executePendingTransactions();
		XListView tabList = (XListView) host.findViewById(R.id.home_listview);
		tabList.startRefresh();
		// These pulls come before any categories are known.
		tabList.startLoadMore();
		ShareModel tabModel = ReflectionHelpers.getField(tab, "dataModel");
		waitFor(() -> tabModel.responseStatus != null);
		tabList.startRefresh();
		// These pulls come after the reply with no categories.
		tabList.startLoadMore();
		// The category bar ends with an adapter that holds no items.
		assertEquals(0, ((HorizontalListView) host.findViewById(R.id.sharecategory)).getAdapter().getCount());
	}
}

/*
 * Tests the teach tab and the lesson detail screen. The tab loads three tab titles and three
 * lessons, switches between the lesson and article lists, and opens a detail screen from each. It
 * loads again after the same fragment instance is removed and added back. The detail screen puts
 * lesson 13 into the server's cart for a signed-in user.
 */
package com.quabetix.aigolf.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.TeachDetailActivity;
import com.quabetix.aigolf.activity.share.ShareDetailActivity;
import com.quabetix.aigolf.protocol.PREFERENCEGOOD;

import org.junit.Test;

public class TeachTest extends AppTest {

	private int rows(XListView list) {
		ListAdapter adapter = list.getAdapter();
		// Returns 0 while the list has no adapter yet. Once set, the adapter is a
		// HeaderViewListAdapter, so rows are counted in its wrapped adapter, which leaves out
		// header and footer views.
		return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	@Test
	public void teachTabShowsLessonsAndArticlesByTabAndStaysUsableWhenShownAgain() {
		BaseActivity host = start(BaseActivity.class, null);
		TeachFragment teach = new TeachFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, teach).commit();
		waitFor(() -> host.findViewById(R.id.ll_main) != null);
		LinearLayout tabs = (LinearLayout) host.findViewById(R.id.ll_main);
		XListView lessons = (XListView) host.findViewById(R.id.xueqiu_listview);
		XListView articles = (XListView) host.findViewById(R.id.teach_listview);
		// Both the tab titles and the lessons arrive after the fragment is added, so the test
		// waits for exactly three of each.
		waitFor(() -> tabs.getChildCount() == 3 && rows(lessons) == 3);
		assertEquals("[特惠课程, 挥杆教学, 短杆技巧]", "[" + ((TextView) tabs.getChildAt(0)).getText() + ", "
				+ ((TextView) tabs.getChildAt(1)).getText() + ", " + ((TextView) tabs.getChildAt(2)).getText() + "]");

		ListAdapter lessonRows = ((HeaderViewListAdapter) lessons.getAdapter()).getWrappedAdapter();
		assertEquals("挥杆入门课(4课时)", ((PREFERENCEGOOD) lessonRows.getItem(0)).name);
		// The lesson's commit button opens its detail screen with goods id 13 as a string extra.
		lessonRows.getView(0, null, lessons).findViewById(R.id.xueqiu_commit).performClick();
		Intent detail = next(host);
		assertEquals(TeachDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("13", detail.getStringExtra("goods_id"));

		// The second tab swaps the lists: the articles show with two rows and the lessons are
		// gone.
		tabs.getChildAt(1).performClick();
		waitFor(() -> articles.getVisibility() == View.VISIBLE && rows(articles) == 2);
		assertEquals(View.GONE, lessons.getVisibility());
		((HeaderViewListAdapter) articles.getAdapter()).getWrappedAdapter().getView(0, null, articles).performClick();
		assertEquals(ShareDetailActivity.class.getName(), next(host).getComponent().getClassName());
		// Switching back is checked without waiting, so the first tab must change visibility as
		// soon as it is clicked.
		tabs.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, lessons.getVisibility());
		assertEquals(View.GONE, articles.getVisibility());

		// The tab bar takes the fragment away and shows the same one again.
		host.getSupportFragmentManager().beginTransaction().remove(teach).commit();
		waitFor(() -> host.findViewById(R.id.ll_main) == null);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, teach).commit();
		waitFor(() -> host.findViewById(R.id.ll_main) != null && ((LinearLayout) host.findViewById(R.id.ll_main)).getChildCount() == 3);
		// The list is looked up again because adding the fragment back builds a new view, which
		// the earlier references are not part of.
		XListView lessonsAgain = (XListView) host.findViewById(R.id.xueqiu_listview);
		waitFor(() -> rows(lessonsAgain) == 3);
	}

	@Test
	public void lessonDetailShowsTheLessonAndPutsItIntoTheCart() throws Exception {
		// The lesson's id and its HTML description come in as intent extras.
		Intent intent = new Intent().putExtra("goods_desc", "<p>专业教练一对一</p>").putExtra("goods_id", "13");
		signIn("golfer", "birdie18");
		// Signing in first makes the add to cart go to that user's cart in the store.
		TeachDetailActivity detail = start(TeachDetailActivity.class, intent);
		detail.findViewById(R.id.teach_add_cart).performClick();
		waitFor(() -> "已加入购物车".equals(lastToast()));
		assertEquals(1, server.store.find("cart", "goods_id", 13).getInt("goods_number"));
	}
}

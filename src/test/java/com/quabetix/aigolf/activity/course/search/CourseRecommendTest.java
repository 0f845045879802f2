/*
 * Checks the recommended-courses screen, the reuse of its rows, and the member-card form, all
 * against fixed data in the test server's store. Each test starts an activity and waits until
 * asynchronous loading has filled the list. It then acts on views and checks the started intent,
 * the result code or the stored data.
 */
package com.quabetix.aigolf.activity.course.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quabetix.aigolf.AppTest;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.CourseRecommendActivity;
import com.quabetix.aigolf.activity.course.recommend.RecommendListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** B14-B16: member-card verification and the recommended courses. */
public class CourseRecommendTest extends AppTest {

	@Test
	public void recommendedCoursesOpenTheirDetail() {
		CourseRecommendActivity recommend = start(CourseRecommendActivity.class, null);
		ListView list = (ListView) recommend.findViewById(R.id.courserecommend_listview);
		// Once loaded, the adapter is a HeaderViewListAdapter wrapping four recommended courses.
		waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4);
		// Position 1 is the first course because the header takes position 0. It opens course 101
		// with timeindex 9.
		list.performItemClick(null, 1, 1);
		Intent detail = next(recommend);
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("courseid", 0));
		assertEquals(9, detail.getIntExtra("timeindex", 0));
		recommend.findViewById(R.id.events_back).performClick();
		assertTrue(recommend.isFinishing());

		// RecommendListActivity is checked only for closing on its back button.
		RecommendListActivity old = start(RecommendListActivity.class, null);
		old.findViewById(R.id.course_list_back).performClick();
		assertTrue(old.isFinishing());
	}

	@Test
	public void aRowRecycledForACourseWithoutAPictureDropsTheOldOne() throws Exception {
		// Course 102 is given an empty pics array, so its row has no picture to show.
		server.store.find("courses", "course_id", 102).put("pics", new JSONArray());
		CourseRecommendActivity recommend = start(CourseRecommendActivity.class, null);
		ListView list = (ListView) recommend.findViewById(R.id.courserecommend_listview);
		waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = rows.getView(0, null, list);
		ImageView img = (ImageView) row.findViewById(R.id.course_img);
		Drawable first = img.getDrawable();
		// Drawing row 1 into the view already used for row 0 must not keep row 0's drawable.
		rows.getView(1, row, list);
		assertNotSame(first, img.getDrawable());
	}

	@Test
	public void aMemberCardIsCheckedAndSent() throws Exception {
		CourseMemberVerifyActivity verify = start(CourseMemberVerifyActivity.class, new Intent()
				.putExtra("courseid", 101).putExtra("coursename", "观澜湖高尔夫球会").putExtra("tel", "0755-28020888"));
		// The card number is checked before the name, and each empty field only produces a toast.
		verify.findViewById(R.id.btnsend).performClick();
		assertEquals("卡号不能为空", lastToast());
		((EditText) verify.findViewById(R.id.etCardNo)).setText("GL-0001");
		verify.findViewById(R.id.btnsend).performClick();
		assertEquals("姓名不能为空", lastToast());
		((EditText) verify.findViewById(R.id.etName)).setText("张三");
		verify.findViewById(R.id.btnsend).performClick();
		// Sending finishes the screen with result code 1 and stores the application in
		// memberapplies, with the card number and course id.
		waitFor(verify::isFinishing);
		assertEquals(1, shadowOf(verify).getResultCode());
		assertEquals("会员信息已提交，请等待爱高客服与您联系。", lastToast());
		JSONObject sent = server.store.table("memberapplies").getJSONObject(0);
		assertEquals("GL-0001", sent.getString("cardno"));
		assertEquals(101, sent.getInt("courseid"));

		verify.findViewById(R.id.btntel).performClick();
		assertEquals("tel://0755-28020888", next(verify).getData().toString());
	}
}

/*
 * Shortcut panel whose tiles and a "more" link each open a different activity with a slide-in
 * transition. bindData wires nothing at once: it schedules init about 30 ms later through a
 * handler and drops any earlier pending request, so several quick calls lead to a single
 * lookup-and-wire pass. Every click casts the context to EcmobileMainActivity for the transition,
 * so the cell must live in that activity.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.CourseRecommendActivity;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.PresentActivity;
import com.quabetix.aigolf.activity.course.custom.CustomListActivity;
import com.quabetix.aigolf.activity.course.events.EventsListActivity;
import com.quabetix.aigolf.activity.course.search.CourseSearchActivity;
import com.quabetix.aigolf.activity.goods.MarketActivity;
import com.quabetix.aigolf.activity.share.ShareListActivity;

public class CourseFragmentButtonsCell extends LinearLayout {
	Context mContext;
	Handler mHandler;
	private Button btnSearchCourse;
	private Button btnFavorable;
	private Button btnCustomization;
	private Button btnRecommend;
	private FrameLayout aidingchang;
	private FrameLayout aishangchang;
	private FrameLayout ailvyou;
	private FrameLayout aifengxiang;
	private FrameLayout aibisai;
	private FrameLayout aigaosong;
	private TextView gengduo;
	private XListView list;

	public CourseFragmentButtonsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The handler is created on the constructing thread, normally the UI thread, so init later
		// runs there too. Returning false also passes the message on to the Handler's own empty
		// handleMessage.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				bindDataDelay();
				return false;
			}
		});
	}

	/**
	 * Views are searched again on every call. A tile missing from the layout comes back null and
	 * is skipped, and existing listeners are replaced.
	 */
	void init() {
		aidingchang = (FrameLayout) findViewById(R.id.aidingchang);
		if (aidingchang != null) {
			aidingchang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CourseSearchActivity.class);
					// overridePendingTransition must follow startActivity immediately for Android
					// to apply the custom animation to this launch.
					mContext.startActivity(intent);
					((EcmobileMainActivity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});

		}
		
		aishangchang = (FrameLayout) findViewById(R.id.aishangchang);
		if (aishangchang != null) {
			aishangchang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MarketActivity.class);
					mContext.startActivity(intent);
					((EcmobileMainActivity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});

		}
		ailvyou = (FrameLayout) findViewById(R.id.ailvyou);
		if (ailvyou != null) {
			ailvyou.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CustomListActivity.class);
					mContext.startActivity(intent);
					((EcmobileMainActivity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});

		}
		aifengxiang = (FrameLayout) findViewById(R.id.aifengxiang);
		if (aifengxiang != null) {
			aifengxiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ShareListActivity.class);
					mContext.startActivity(intent);
					((EcmobileMainActivity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});

		}
		aibisai = (FrameLayout) findViewById(R.id.aibisai);
		if (aibisai != null) {
			aibisai.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							EventsListActivity.class);
					mContext.startActivity(intent);
					((EcmobileMainActivity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});

		}
		aigaosong = (FrameLayout) findViewById(R.id.aigaosong);
		if (aigaosong != null) {
			aigaosong.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PresentActivity.class);
					mContext.startActivity(intent);
					((EcmobileMainActivity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});

		}

		gengduo = (TextView) findViewById(R.id.gengduo);
		if (gengduo != null) {
			gengduo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CourseRecommendActivity.class);
					mContext.startActivity(intent);
					((EcmobileMainActivity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});

		}
	}

	/**
	 * Runs from the handler after the delay. Calling it directly wires the views at once, without
	 * the debounce.
	 */
	public void bindDataDelay() {
		init();
	}

	public void bindData() {
		// Message code 0 is the only one used. Removing it first restarts the 30 ms wait; calls at
		// 0 ms and 20 ms lead to a single init near 50 ms.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}
}

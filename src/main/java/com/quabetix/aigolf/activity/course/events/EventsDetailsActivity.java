/*
 * Shows one golf event's details. onCreate reads the event id from the launching intent and asks
 * EventModel for the detail. OnMessageResponse turns the reply into an EVENTDETAIL, fills the text
 * views, builds the image banner with its page dots and starts auto-rotation. Until that reply
 * arrives the eventdetail field is null, so most tap handlers check it first. Actions that need a
 * signed-in user send an empty uid to LoginActivity for a result, and onActivityResult opens the
 * wanted screen once login succeeds. A Handler reposts a runnable that advances the banner until
 * onDestroy removes it.
 */
package com.quabetix.aigolf.activity.course.events;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.androidquery.callback.AjaxStatus;
import com.sharesdk.onekeyshare.OnekeyShare;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.course.events.adapter.EventsDetailViewPagerAdapter;
import com.quabetix.aigolf.activity.course.events.bean.EVENTCOURSES;
import com.quabetix.aigolf.activity.course.events.bean.EVENTDETAIL;
import com.quabetix.aigolf.activity.course.events.model.EventModel;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.PHOTO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, page-change and network-response listener, so one onClick switch on view
 * id handles every tap and OnMessageResponse receives each EventModel reply.
 */
public class EventsDetailsActivity extends BaseActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener, BusinessResponse {
	private EventModel eventmodel;
	private RelativeLayout schedule;
	private ImageView schedule_ico;
	private LinearLayout schedule_desc;
	private Button events_sign;
	private Button events_qr;
	private RelativeLayout contact_information;
	private ImageView contact_ico;
	private LinearLayout contact_info_desc;
	private RelativeLayout event_rules;
	private ImageView event_rule_ico;
	private LinearLayout event_rules_desc;
	private RelativeLayout awards_setting;
	private ImageView awards_setting_ico;
	private LinearLayout awards_setting_desc;
	private RelativeLayout warm_prompt;
	private ImageView warm_prompt_ico;
	private LinearLayout warm_prompt_desc;
	private RelativeLayout route;
	private ImageView route_ico;
	private LinearLayout route_desc;
	private RelativeLayout myscre;
	private RelativeLayout event_gsit;
	private TextView tv_banner_details;
	private TextView eventDetail_date;
	private RelativeLayout myphoto;
	private TextView eventDetail_courses;
	private TextView eventDetail_order_max;
	private TextView eventDetail_status_rm;
	private TextView eventdetail_remarks;
	private TextView eventdetail_course_line;
	private TextView eventdetail_advisory_line;
	private TextView eventdetail_sponsor_line;
	private TextView eventDetail_price;
	private TextView eventDetail_price_desc;
	private TextView event_rules_text;
	private TextView awards_setting_text;
	private TextView warm_prompt_text;
	private TextView route_text;
	private RelativeLayout events_right;
	private ImageView schedule_text;
	private Runnable viewpagerRunnable;
	private ViewPager events_details_viewpager;

	/**
	 * group is the container that receives the indicator dots; dots holds them in the same index
	 * order as mImageViews, so page i of the banner matches dots[i].
	 */
	private ViewGroup group;
	private ImageView dot;
	private ImageView[] dots;
	/**
	 * Delay in milliseconds between banner advances, used both for the first post and for every
	 * repost of the runnable.
	 */
	private static final int TIME = 2500;
	private SharedPreferences shared;
	/**
	 * An empty string here means no signed-in user; the value is re-read from SharedPreferences in
	 * every onResume.
	 */
	private String uid;

	/**
	 * Computed once when the activity object is created: the current time plus 86,400,000 ms, one
	 * day ahead, later sent as the "date" extra when a course is opened.
	 */
	private long mSelectedDate = System.currentTimeMillis() + 24 * 60 * 60 * 1000;

	private ArrayList<ImageView> mImageViews;
	/**
	 * The three request codes record which action started the login, so onActivityResult can carry
	 * on with that same action afterwards.
	 */
	private final int SCREREQUESTCODE = 13001;
	private final int QRREQUESTCODE = 13002;
	private final int PHOTOREQUESTCODE = 13003;
	private EVENTDETAIL eventdetail;
	private Handler handler;
	/**
	 * Set true when a drag settles onto a page and false when a new drag starts; at idle it tells
	 * a drag that moved the pager apart from one that did not.
	 */
	private boolean isScrolled = false;
	private LinearLayout events_back;
	private TextView events_title;
	private ImageView right_img;

	/**
	 * Must run after setContentView, since findViewById searches the inflated layout; it ends by
	 * wiring listeners, so every view setOnclick touches has to be looked up first.
	 */
	private void initView() {
		events_back = (LinearLayout) this.findViewById(R.id.events_back);
		events_title = (TextView) this.findViewById(R.id.events_title);
		// 分享按钮
		events_right = (RelativeLayout) this.findViewById(R.id.events_right);
		right_img = (ImageView) this.findViewById(R.id.right_img);
		right_img.setVisibility(View.VISIBLE);

		schedule = (RelativeLayout) this.findViewById(R.id.schedule); // 赛程
		schedule_ico = (ImageView) this.findViewById(R.id.schedule_ico);
		schedule_desc = (LinearLayout) this.findViewById(R.id.schedule_desc);
		events_sign = (Button) this.findViewById(R.id.events_sign);
		events_qr = (Button) this.findViewById(R.id.events_qr);
		contact_information = (RelativeLayout) this.findViewById(R.id.contact_information);
		contact_ico = (ImageView) this.findViewById(R.id.contact_ico);
		contact_info_desc = (LinearLayout) this.findViewById(R.id.contact_info_desc);
		event_rules = (RelativeLayout) this.findViewById(R.id.event_rules);
		event_rule_ico = (ImageView) this.findViewById(R.id.event_rule_ico);
		event_rules_desc = (LinearLayout) this.findViewById(R.id.event_rules_desc);
		awards_setting = (RelativeLayout) this.findViewById(R.id.awards_setting);
		awards_setting_ico = (ImageView) this.findViewById(R.id.awards_setting_ico);
		awards_setting_desc = (LinearLayout) this.findViewById(R.id.awards_setting_desc);
		warm_prompt = (RelativeLayout) this.findViewById(R.id.warm_prompt);
		warm_prompt_ico = (ImageView) this.findViewById(R.id.warm_prompt_ico);
		warm_prompt_desc = (LinearLayout) this.findViewById(R.id.warm_prompt_desc);
		route = (RelativeLayout) this.findViewById(R.id.route);
		route_ico = (ImageView) this.findViewById(R.id.route_ico);
		route_desc = (LinearLayout) this.findViewById(R.id.route_desc);
		myscre = (RelativeLayout) this.findViewById(R.id.myscre);
		myphoto = (RelativeLayout) this.findViewById(R.id.myphoto);
		event_gsit = (RelativeLayout) this.findViewById(R.id.event_gsit);
		tv_banner_details = (TextView) this.findViewById(R.id.tv_banner_details);
		eventDetail_date = (TextView) this.findViewById(R.id.eventDetail_date);
		eventDetail_courses = (TextView) this.findViewById(R.id.eventDetail_courses);
		eventDetail_order_max = (TextView) this.findViewById(R.id.eventDetail_order_max);
		eventDetail_status_rm = (TextView) this.findViewById(R.id.eventDetail_status_rm);
		eventdetail_remarks = (TextView) this.findViewById(R.id.eventdetail_remarks);
		eventdetail_course_line = (TextView) this.findViewById(R.id.eventdetail_course_line);
		// The three phone-number views are underlined so they read as links; tapping any of them
		// opens the dialer with its text.
		eventdetail_course_line.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		eventdetail_course_line.getPaint().setAntiAlias(true);
		eventdetail_advisory_line = (TextView) this.findViewById(R.id.eventdetail_advisory_line);
		eventdetail_advisory_line.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		eventdetail_advisory_line.getPaint().setAntiAlias(true);
		eventdetail_sponsor_line = (TextView) this.findViewById(R.id.eventdetail_sponsor_line);
		eventdetail_sponsor_line.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		eventdetail_sponsor_line.getPaint().setAntiAlias(true);
		eventDetail_price = (TextView) this.findViewById(R.id.eventDetail_price);
		eventDetail_price_desc = (TextView) this.findViewById(R.id.eventDetail_price_desc);
		event_rules_text = (TextView) this.findViewById(R.id.event_rules_text);
		awards_setting_text = (TextView) this.findViewById(R.id.awards_setting_text);
		warm_prompt_text = (TextView) this.findViewById(R.id.warm_prompt_text);
		route_text = (TextView) this.findViewById(R.id.route_text);
		schedule_text = (ImageView) this.findViewById(R.id.schedule_text);
		events_details_viewpager = (ViewPager) this.findViewById(R.id.events_details_viewpager);
		group = (ViewGroup) findViewById(R.id.viewGroup_fotips);
		setOnclick();
	}

	/**
	 * Every listener here is this activity, so onClick tells the views apart by id; events_right
	 * is the share button.
	 */
	private void setOnclick() {
		events_back.setOnClickListener(this);
		events_details_viewpager.setOnPageChangeListener(this);
		schedule.setOnClickListener(this);
		events_sign.setOnClickListener(this);
		contact_information.setOnClickListener(this);
		event_rules.setOnClickListener(this);
		awards_setting.setOnClickListener(this);
		warm_prompt.setOnClickListener(this);
		myscre.setOnClickListener(this);
		events_qr.setOnClickListener(this);
		route.setOnClickListener(this);
		eventDetail_courses.setOnClickListener(this);
		eventdetail_advisory_line.setOnClickListener(this);
		eventdetail_course_line.setOnClickListener(this);
		eventdetail_sponsor_line.setOnClickListener(this);
		event_gsit.setOnClickListener(this);
		myphoto.setOnClickListener(this);
		schedule_text.setOnClickListener(this);
		events_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.eventDetail_courses:// 场地选择
			chooseField();
			break;
		case R.id.events_sign:// 比赛报名
			// Needs both a loaded detail and at least one course; the banner extra is the static
			// EVENTDETAIL.photolist, not a field of this instance.
			if (eventdetail != null && eventdetail.eventcoursesList.size() > 0) {
				Intent sign = new Intent(this, EventsSignActivity.class);
				sign.putExtra("fieldlist", eventdetail.eventcoursesList);
				sign.putExtra("banner", EVENTDETAIL.photolist);
				sign.putExtra("id", eventdetail.id);
				startActivity(sign);// 传递场地列表和banner图
			} else {
				Toast.makeText(this, "暂时无法报名", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.events_qr:// 赛报名二维码
			// uid is refreshed in onResume; when it is empty, login starts with QRREQUESTCODE so
			// onActivityResult can open the QR screen after a successful sign-in.
			if (uid.equals("")) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, QRREQUESTCODE);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			} else {
				Intent qr = new Intent(this, EventsQrCodeActivity.class);
				startActivity(qr);
			}
			break;
		case R.id.contact_information:// 联系方式
			// Every collapsible section uses this toggle: VISIBLE becomes GONE, and any other
			// state, GONE or INVISIBLE, becomes VISIBLE.
			if (contact_info_desc.getVisibility() == LinearLayout.VISIBLE) {
				contact_info_desc.setVisibility(LinearLayout.GONE);
			} else {
				contact_info_desc.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		// Each dial action builds a tel URI from the text setData put in the view; ACTION_DIAL
		// only opens the dialer with the number and places no call.
		case R.id.eventdetail_advisory_line:// 咨询热线
			// 拨打电话
			intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel://" + eventdetail_advisory_line.getText().toString()));
			startActivity(intent);

			break;
		case R.id.eventdetail_course_line:// 球场点击事件
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + eventdetail_course_line.getText().toString()));
			startActivity(intent);
			break;
		case R.id.eventdetail_sponsor_line:// 主办单位
			// 拨打电话
			intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel://" + eventdetail_sponsor_line.getText().toString()));
			startActivity(intent);

			break;
		case R.id.schedule:// 赛程
			if (schedule_desc.getVisibility() == LinearLayout.VISIBLE) {
				schedule_desc.setVisibility(LinearLayout.GONE);
			} else {
				schedule_desc.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		case R.id.schedule_text:// 点击显示赛程图片
			// The list is reused and always holds exactly the one schedule image, so image_index 0
			// opens it. Before the detail has loaded there is no image to open.
			if (eventdetail == null) {
				break;
			}
			// Clearing before adding keeps repeated taps from growing the list past one entry.
			schedulelist.clear();
			schedulelist.add(eventdetail.scheduling);
			Intent browseIntent = new Intent(this, BrowsePhotoActivity.class);
			browseIntent.putExtra("image_index", 0);
			browseIntent.putExtra("image_urls", schedulelist);
			startActivity(browseIntent);
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			break;
		case R.id.route:// 路线
			if (route_desc.getVisibility() == LinearLayout.VISIBLE) {
				route_desc.setVisibility(LinearLayout.GONE);
			} else {
				route_desc.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		case R.id.event_rules:// 赛事规则
			if (event_rules_desc.getVisibility() == LinearLayout.VISIBLE) {
				event_rules_desc.setVisibility(LinearLayout.GONE);
			} else {
				event_rules_desc.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		case R.id.awards_setting:// 奖项设置
			if (awards_setting_desc.getVisibility() == LinearLayout.VISIBLE) {
				awards_setting_desc.setVisibility(LinearLayout.GONE);
			} else {
				awards_setting_desc.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		case R.id.warm_prompt:// 温馨提示
			if (warm_prompt_desc.getVisibility() == LinearLayout.VISIBLE) {
				warm_prompt_desc.setVisibility(LinearLayout.GONE);
			} else {
				warm_prompt_desc.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		case R.id.event_gsit:// 赛事概况
			// The overview text is handed over under the "counts" extra.
			if (eventdetail == null) {
				break;
			}
			Intent event_gsit = new Intent(this, EventsGeneralSituationActivity.class);
			event_gsit.putExtra("counts", eventdetail.overview);
			startActivity(event_gsit);
			break;
		case R.id.myphoto:// 赛事图片
			// The detail check comes before the login check, so nothing happens before loading
			// even for a signed-in user; after login, PHOTOREQUESTCODE resumes this action.
			if (eventdetail == null) {
				break;
			}
			if (uid.equals("")) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, PHOTOREQUESTCODE);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			} else {
				Intent myphotoIntent = new Intent(this, MyPhotoActivity.class);
				myphotoIntent.putExtra("eventid", eventdetail.id);
				startActivity(myphotoIntent);
			}
			break;
		case R.id.myscre:// 我的成绩
			if (eventdetail == null) {
				break;
			}
			if (uid.equals("")) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, SCREREQUESTCODE);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			} else {
				intent = new Intent(this, MyScoreActivity.class);
				intent.putExtra("eventid", eventdetail.id);
				startActivity(intent);
			}
			break;
		case R.id.events_back:// 返回
			finish();
			break;
		case R.id.events_right:
			// 点击分享活动详情
			if (eventdetail != null) {
				showShare(false, null);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from LoginActivity passes through onActivityResult and then onResume, so a
		// fresh login shows up here before the next tap.
		uid = shared.getString("uid", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventsdetail);
		// 初始化分享
		ShareSDK.initSDK(this);
		eventmodel = new EventModel(this);
		// The listener is registered before the request so the reply reaches OnMessageResponse; a
		// missing "eid" extra gives 0, which is still requested.
		eventmodel.addResponseListener(this);
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		int eid = this.getIntent().getIntExtra("eid", 0);
		initView();
		eventmodel.getEventDetail(eid);
		handler = new Handler();
		// Used only by the schedule image tap, which refills it with the one scheduling photo.
		schedulelist = new ArrayList<PHOTO>();
	}

	private ArrayList<PHOTO> schedulelist;

	/**
	 * Does nothing until the detail has loaded with at least one course, so tapping the courses
	 * text before then shows no dialog.
	 */
	private void chooseField() {
		if (eventdetail != null && eventdetail.eventcoursesList != null && eventdetail.eventcoursesList.size() > 0) {
			// Names are kept in list order, so the index of the tapped dialog item picks the same
			// course back out of eventcoursesList.
			final String[] courseNames = new String[eventdetail.eventcoursesList.size()];
			for (int i = 0; i < eventdetail.eventcoursesList.size(); i++) {
				EVENTCOURSES eventcourses = eventdetail.eventcoursesList.get(i);
				courseNames[i] = eventcourses.name;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(EventsDetailsActivity.this);
			builder.setTitle("请选择场地");
			builder.setItems(courseNames, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(EventsDetailsActivity.this, CourseDetailActivity.class);
					// The course id is held as a string and parsed here, so a non-numeric id
					// throws NumberFormatException; timeindex is always sent as 9.
					intent.putExtra("courseid", Integer.parseInt(eventdetail.eventcoursesList.get(which).id));
					intent.putExtra("date", mSelectedDate);
					intent.putExtra("timeindex", 9);
					startActivity(intent);
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Makes manual swiping wrap around: a drag that goes idle without settling on a page sends the
	 * pager to the other end.
	 */
	@Override
	public void onPageScrollStateChanged(int status) {
		// 当滑动时为2,
		switch (status) {
		case ViewPager.SCROLL_STATE_IDLE:

			// With 3 pages, a drag at index 2 that ends without settling jumps to 0, and one at
			// index 0 jumps to 2; with a single page, index 0 equals count - 1, so the pager stays
			// at 0.
			if (events_details_viewpager.getCurrentItem() == events_details_viewpager.getAdapter().getCount() - 1
					&& !isScrolled) {
				events_details_viewpager.setCurrentItem(0);
			} else if (events_details_viewpager.getCurrentItem() == 0 && !isScrolled) {
				events_details_viewpager.setCurrentItem(events_details_viewpager.getAdapter().getCount() - 1);
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:// 正在被拖动的时候为1;开始被拖动
			isScrolled = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:// 拖动已经完成的状态为2;

			isScrolled = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The page index is reduced modulo the image count: with 3 images, position 4 gives 4 % 3
		// = 1, so dot 1 gets the selected drawable and dots 0 and 2 the normal one.
		for (int i = 0; i < dots.length; i++) {
			dots[position % mImageViews.size()].setBackgroundResource(R.drawable.event_details5);
			if (position % mImageViews.size() != i) {
				dots[i].setBackgroundResource(R.drawable.event_details4);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner runnable, which would otherwise keep reposting itself on the Handler
		// after the activity is gone.
		handler.removeCallbacks(viewpagerRunnable);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies for any other request url are ignored.
		if (url.endsWith(ProtocolConst.EVENTDETAIL)) {
			JSONObject dataJsonObject = jo.optJSONObject("data");
			// eventdetail stays null until this response arrives; the click handlers that read it
			// do nothing until then.
			eventdetail = EVENTDETAIL.fromJson(dataJsonObject);
			// The order matters: initRunnable reads the pager adapter's count, and that adapter is
			// only set inside setBanner.
			setData();
			setBanner();
			// 启动banner自动轮播
			initRunnable();
		}
	}

	protected void initRunnable() {
		viewpagerRunnable = new Runnable() {
			@Override
			public void run() {
				// With 3 pages the index runs 0, 1, 2, then (2 + 1) >= 3 sends it back to 0, and
				// the runnable reposts itself each time.
				int nowIndex = events_details_viewpager.getCurrentItem();
				int count = events_details_viewpager.getAdapter().getCount();
				if ((nowIndex + 1) >= count) {
					events_details_viewpager.setCurrentItem(0);
				} else {
					events_details_viewpager.setCurrentItem(nowIndex + 1);
				}
				handler.postDelayed(viewpagerRunnable, TIME);
			}
		};
		// The first advance happens TIME ms after the detail loads.
		handler.postDelayed(viewpagerRunnable, TIME);
	}

	private void setBanner() {

		// The banner is built from the static EVENTDETAIL.photolist filled by fromJson, with one
		// page per entry.
		mImageViews = new ArrayList<>();

		// banner图片
		for (int i = 0; i < EVENTDETAIL.photolist.size(); i++) {
			ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.banner_imageview, null);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			PHOTO photo = EVENTDETAIL.photolist.get(i);
			// A null photo still gets a page, with no image loaded, so pages and dots stay matched
			// by index.
			if (photo != null) {
				Picasso.with(this).load(photo.url).placeholder(R.drawable.default_banner_image).into(imageView);
			}
			mImageViews.add(imageView);
		}
		dots = new ImageView[mImageViews.size()];
		for (int i = 0; i < mImageViews.size(); i++) {
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Dots are spaced by a 10 px left margin; dot 0 starts selected to match
			// setCurrentItem(0) below.
			margin.setMargins(10, 0, 0, 0);
			dot = new ImageView(this);
			dot.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			dots[i] = dot;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.event_details5);
			} else {
				dots[i].setBackgroundResource(R.drawable.event_details4);
			}
			group.addView(dots[i], margin);
		}
		// The adapter is set only after all page views exist, and showing page 0 lines it up with
		// the first selected dot.
		events_details_viewpager.setAdapter(new EventsDetailViewPagerAdapter(mImageViews));
		events_details_viewpager.setCurrentItem(0);
	}

	private void setData() {
		// 赛事信息展示
		tv_banner_details.setText(eventdetail.name);
		// time must hold at least three dash-separated parts, read as year, month and day; fewer
		// parts makes the indexing throw ArrayIndexOutOfBoundsException.
		String[] dataStrings = eventdetail.time.split("-");
		eventDetail_date.setText("日期：" + dataStrings[0] + "年" + dataStrings[1] + "月" + dataStrings[2] + "日");
		eventDetail_courses.setText("场地：" + eventdetail.courses);
		eventDetail_order_max.setText(eventdetail.order_max + "人");
		// 报名状态
		eventDetail_status_rm.setText(eventdetail.status_rm);
		// 备注
		eventdetail_remarks.setText(eventdetail.remarks);
		// 热线
		eventdetail_advisory_line.setText(eventdetail.advisory_line);
		// 球场赛事组
		eventdetail_course_line.setText(eventdetail.course_line);
		// 主办单位
		eventdetail_sponsor_line.setText(eventdetail.sponsor_line);
		// 报名费用
		eventDetail_price.setText(eventdetail.event_fee);
		// 会员价格
		eventDetail_price_desc.setText(eventdetail.member_fee);
		// 赛事规则
		event_rules_text.setText(eventdetail.rules);
		// 奖项设置
		awards_setting_text.setText(eventdetail.award_setting);
		// 温馨提示
		warm_prompt_text.setText(eventdetail.kindly_reminder);
		// 路线
		route_text.setText(eventdetail.travel_way);
		// Without a scheduling photo, the schedule view keeps whatever the layout gave it.
		if (eventdetail.scheduling != null) {
			Picasso.with(this).load(eventdetail.scheduling.url).placeholder(R.drawable.default_image)
					.into(schedule_text);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK leads anywhere; a cancelled login does nothing, and the user taps again
		// once uid is set.
		if (resultCode == RESULT_OK && requestCode == SCREREQUESTCODE) {
			Intent intent = new Intent(this, MyScoreActivity.class);
			intent.putExtra("eventid", eventdetail.id);
			this.startActivity(intent);
		} else if (resultCode == RESULT_OK && requestCode == QRREQUESTCODE) {
			Intent qr = new Intent(this, EventsQrCodeActivity.class);
			startActivity(qr);
		} else if (resultCode == RESULT_OK && requestCode == PHOTOREQUESTCODE) {
			Intent myphotoIntent = new Intent(this, MyPhotoActivity.class);
			myphotoIntent.putExtra("eventid", eventdetail.id);
			startActivity(myphotoIntent);
		}
	}

	/**
	 * The only caller passes silent false and no platform, so the share screen opens interactively
	 * with no platform preset.
	 */
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setAddress("");
		// 标题
		oks.setTitle("爱高高尔夫赛事火热报名啦");
		// 标题链接
		oks.setTitleUrl("http://www.eventshare.example/event.php");
		// 分享文本
		oks.setText("我正在使用爱高高尔夫报名赛事，赶快加入吧\n" + eventdetail.name);
		// 分享网络图片
		oks.setImageUrl(EVENTDETAIL.photolist.isEmpty() ? null : EVENTDETAIL.photolist.get(0).small);
		// 分享链接
		oks.setUrl("http://www.eventshare.example/event.php");

		// The location comes from LocationUtil's static coordinates, narrowed to float for the
		// share call.
		oks.setLatitude((float) LocationUtil.latitude);
		oks.setLongitude((float) LocationUtil.longitude);
		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台
		if (platform != null) {
			// When platform is null this call is skipped, leaving the share platform unset.
			oks.setPlatform(platform);
		}
		// 启动分享GUI
		oks.show(this);
	}
}

/*
 * Lists recommended courses and opens a course's detail screen when one is tapped. onCreate
 * registers this activity with a CourseListModel and requests the list; the RECOMMENDCOURSE reply
 * creates the adapter the first time and refreshes it after that, both times from the model's
 * courserecommendlist. A tap passes the course id as an int, a date one day after the activity was
 * created in milliseconds, and a fixed timeindex of 9 to CourseDetailActivity. onDestroy removes
 * the listener that onCreate added.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.adapter.CourseRecommendAdapter;
import com.quabetix.aigolf.model.CourseListModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 名称：球场推荐的页面
 * ****/
public class CourseRecommendActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {

	private LinearLayout events_back;
	private TextView events_title;
	private LinearLayout events_right;
	private XListView list;
	private CourseRecommendAdapter adapter;
	
	private CourseListModel courselistmodel;
	/**
	 * Fixed when the activity object is created: the current time plus 86400000 ms, so every tap
	 * sends the same date.
	 */
	private long mSelectedDate = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_course_recommend);
		courselistmodel = new CourseListModel(this);
		courselistmodel.addResponseListener(this);
		initView();
		
		//同步推荐的列表
		courselistmodel.getRecommendCourse();
	}

	private void initView() {
		events_back = (LinearLayout) findViewById(R.id.events_back);
		events_title = (TextView) findViewById(R.id.events_title);
		events_right = (LinearLayout) findViewById(R.id.events_right);
		list = (XListView) findViewById(R.id.courserecommend_listview);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CourseRecommendActivity.this, CourseDetailActivity.class);
	        	// Rows shift by one, so position 1 opens the first course; a course_id that is not
	        	// numeric makes Integer.parseInt throw NumberFormatException.
	        	intent.putExtra("courseid", Integer.parseInt(courselistmodel.courserecommendlist.get(position-1).course_id));
	        	intent.putExtra("date", mSelectedDate);
				intent.putExtra("timeindex", 9);
	        	startActivity(intent);
			}
			
		});
		// With pulling disabled the list is fetched only by the request made in onCreate.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		// INVISIBLE hides the right button but keeps its space, so the title stays in place.
		events_right.setVisibility(View.INVISIBLE);		
		events_title.setText("球场推荐");
		OnClick();
	}

	private void OnClick() {
		events_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.events_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		courselistmodel.removeResponseListener(this);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ProtocolConst.RECOMMENDCOURSE)){
			if(adapter == null){
				adapter = new CourseRecommendAdapter(this);
				// The adapter is handed the model's list; later replies set it again and notify
				// the adapter so the rows redraw.
				adapter.setList(courselistmodel.courserecommendlist);
				list.setAdapter(adapter); 
			}
			else {
				
				adapter.setList(courselistmodel.courserecommendlist);
				adapter.notifyDataSetChanged();
			}
		}
	}

}

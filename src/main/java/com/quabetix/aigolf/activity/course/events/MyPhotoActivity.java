/*
 * Shows a grid of the current user's photos for one event. The event id comes from the "eventid"
 * Intent extra and is passed to EventModel.getMyPhoto. This screen registers for the reply, and in
 * OnMessageResponse, when the URL ends with the event-photo endpoint, it shows either the grid
 * backed by the returned photos or an empty-state panel.
 */
package com.quabetix.aigolf.activity.course.events;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.EventsMyPhotoAdapter;
import com.quabetix.aigolf.activity.course.events.model.EventModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPhotoActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private LinearLayout events_back;
	private TextView events_title;
	private ImageView right_img;
	private GridView my_photo_list;
	private EventsMyPhotoAdapter adapter;
	private EventModel eventmodel;
	private FrameLayout null_privilege;
	private TextView null_pager_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events_photo);
		String id = getIntent().getStringExtra("eventid");
		eventmodel = new EventModel(this);
		eventmodel.addResponseListener(this);
		eventmodel.getMyPhoto(id);
		initView();
	}

	private void initView() {
		null_privilege=(FrameLayout)findViewById(R.id.null_privilege);
		null_pager_hint=(TextView)null_privilege.findViewById(R.id.null_pager_hint);
		null_pager_hint.setText("现在还没有照片呦！");
		events_back = (LinearLayout) findViewById(R.id.events_back);
		events_title = (TextView) findViewById(R.id.events_title);
		right_img = (ImageView) findViewById(R.id.events_right_txt);
		right_img.setVisibility(View.GONE);
		events_title.setText("我的相片");
		my_photo_list = (GridView) findViewById(R.id.my_photo_list);
		setOnclick();
	}

	private void setOnclick() {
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
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.EVENTPIC)) {
			// A new adapter is built on every photo reply, but it is attached to the grid only
			// when there are photos.
			adapter = new EventsMyPhotoAdapter(MyPhotoActivity.this);
			// A null or empty photo list hides the grid and shows the empty-state panel with its
			// hint text.
			if (eventmodel.photos != null && eventmodel.photos.size() > 0) {
				adapter.setList(eventmodel.photos);
				my_photo_list.setAdapter(adapter);
				null_privilege.setVisibility(View.GONE);
				my_photo_list.setVisibility(View.VISIBLE);
			} else {
				null_privilege.setVisibility(View.VISIBLE);
				my_photo_list.setVisibility(View.GONE);
			}
		}
	}
}

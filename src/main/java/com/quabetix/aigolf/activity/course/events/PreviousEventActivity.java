/*
 * Lists past events. onCreate registers with an EventModel, asks it for the event history and sets
 * up a title bar and an XListView. Each response whose URL ends in ProtocolConst.EVENTHISTORY is
 * shown from eventmodel.previousinfoList through a PreviousEventAdapter.
 */
package com.quabetix.aigolf.activity.course.events;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.PreviousEventAdapter;
import com.quabetix.aigolf.activity.course.events.model.EventModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事列表
 */
public class PreviousEventActivity extends BaseActivity implements BusinessResponse {
	private EventModel eventmodel;
	private XListView event_listview;
	private TextView top_view_text;
	
	private PreviousEventAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previous_event);
		eventmodel=new EventModel(this);
		eventmodel.addResponseListener(this);
		// The request starts before initView runs. The response handler writes to event_listview,
		// so it relies on initView having finished by the time a response is delivered.
		eventmodel.getPreviousEvent();
		initView();
	}
	private void initView() {
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		top_view_text = (TextView)findViewById(R.id.top_view_text);
		top_view_text.setText("历届赛事");
		
		event_listview = (XListView)findViewById(R.id.event_listview);
		// Pull-to-load and pull-to-refresh are both off, so the list only shows what the request
		// made in onCreate returns.
		event_listview.setPullLoadEnable(false);
		event_listview.setPullRefreshEnable(false);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		if (url.endsWith(ProtocolConst.EVENTHISTORY)) {
			// The first response creates the adapter and attaches it. Later responses reuse that
			// adapter, hand it the model's current list and redraw the rows.
			if (adapter == null) {
				adapter = new PreviousEventAdapter(this);
				adapter.setList(eventmodel.previousinfoList);
				event_listview.setAdapter(adapter);
			}else {
				adapter.setList(eventmodel.previousinfoList);
				adapter.notifyDataSetChanged();
			}
		}
	}
}

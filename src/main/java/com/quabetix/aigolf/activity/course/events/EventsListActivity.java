/*
 * Shows the list of open events and lets the user filter it by month and by region. onCreate
 * registers this screen as the EventModel's response listener and asks for the unfiltered list. A
 * month picked in the picker dialog, or a province and city returned from Address2Activity,
 * triggers a new request that also carries whichever of the two filters is already set. Each reply
 * for the event-list endpoint lands in OnMessageResponse, which either fills the list through one
 * reused adapter or shows the empty-state panel. The chosen year and month live in fields so that
 * a later region pick can reuse them.
 */
package com.quabetix.aigolf.activity.course.events;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.Address2Activity;
import com.quabetix.aigolf.activity.course.events.adapter.EventsListAdapter;
import com.quabetix.aigolf.activity.course.events.bean.EVENTINFO;
import com.quabetix.aigolf.activity.course.events.model.EventModel;
import com.quabetix.aigolf.model.ProtocolConst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, BusinessResponse{

	private LinearLayout events_back;
	private XListView event_listview;
	private LinearLayout events_right;
	private ImageView events_right_txt;
	private TextView events_right_text;
	private TextView events_title;
	private EventsListAdapter adapter;
	private EventModel eventmodel;
	private ArrayList<EVENTINFO> list;
	private TextView events_time;
	private TextView events_address;
	private FrameLayout null_privilege;
	private TextView null_pager_hint;
	private PopupWindow popupWindow;
	private DatePickerDialog mDialog;
	/**
	 * Year and month chosen in the picker; the month is 1-based, and a year of 0 means no month
	 * has been picked yet, which onActivityResult checks.
	 */
	private int selectyear=0, selectmonth=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventslist);
		eventmodel=new EventModel(this);
		eventmodel.addResponseListener(this);
		// The first load passes null for both month and region, so no filter is applied; the reply
		// arrives through OnMessageResponse.
		eventmodel.getDefaultEventList(null,null);
		initView();
	}

	private void initView() {
		null_privilege=(FrameLayout)findViewById(R.id.null_privilege);
		null_pager_hint=(TextView)null_privilege.findViewById(R.id.null_pager_hint);
		null_pager_hint.setText("目前还没有邀约中的赛事，敬请关注！");
		events_back=(LinearLayout)findViewById(R.id.events_back);
		events_title=(TextView)findViewById(R.id.events_title);
		events_right=(LinearLayout)findViewById(R.id.events_right);
		events_right_txt=(ImageView)findViewById(R.id.events_right_txt);
		// The right side of the title bar shows its text label instead of the icon; tapping it
		// opens the past-events screen.
		events_right_txt.setVisibility(View.GONE);
		events_right_text=(TextView)findViewById(R.id.events_right_text);
		events_right_text.setVisibility(View.VISIBLE);
		event_listview=(XListView)findViewById(R.id.event_listview);
		events_time=(TextView)findViewById(R.id.events_time);
		events_address=(TextView)findViewById(R.id.events_address);
		setOnclick();
		// Pull-to-refresh and load-more are both turned off, which is why onRefresh and onLoadMore
		// are empty.
		event_listview.setPullLoadEnable(false);
		event_listview.setPullRefreshEnable(false);
		
	}

	private void setOnclick() {
		events_back.setOnClickListener(this);
		events_time.setOnClickListener(this);
		events_address.setOnClickListener(this);
		events_right.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.events_back:
			finish();
			break;
			case R.id.events_right:
				//进入往届赛事
				Intent right=new Intent(EventsListActivity.this, PreviousEventActivity.class);
				startActivity(right);
				overridePendingTransition(R.anim.push_right_in,			R.anim.push_right_out);
				break;
			case R.id.events_time:
				//筛选出指定月的邀约中赛事
				if ("时间".equalsIgnoreCase(events_time.getText().toString())) {
					showMonPicker(new Date(System.currentTimeMillis()));  
				}else{
					// A month was picked before, so the picker reopens on it: selectyear and
					// selectmonth are joined as, for example, "year-5" and parsed back into a
					// Date. If parsing fails, the trace is printed and no picker is shown.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
						try {
							showMonPicker(format.parse(selectyear+"-"+selectmonth));
						} catch (ParseException e) {
							e.printStackTrace();
						}
				}
				break;
			case R.id.events_address:
				//指定区域的赛事
				Intent address=new Intent(EventsListActivity.this, Address2Activity.class);
				address.putExtra("isevent", true);
				// Request code 1 is the value onActivityResult checks before it reads the chosen
				// province and city.
				startActivityForResult(address, 1);
				overridePendingTransition(R.anim.push_right_in,			R.anim.push_right_out);
				break;
			default:
				break;
			}
	}
	
	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}
	
	 protected void initPopuptWindow()
	    {
	        View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_new_spinner,
	                null, false);
	        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT, true);
	        // Giving the popup a background together with outside-touchable lets a touch outside
	        // the popup dismiss it.
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        popupWindow.setOutsideTouchable(true);

	    }

	    /**
	     * Dismisses the popup if one already exists; otherwise creates it without showing it.
	     */
	    private void getPopupWindow()
	    {
	        if (popupWindow != null) {
	            popupWindow.dismiss();
	        } else {
	            initPopuptWindow();
	        }
	    }
	    /**
	     * Opens the year-and-month picker at the given date. On confirm, it stores the month,
	     * updates the label and requests the list for that month, adding the current region filter
	     * if one is set.
	     */
	    public void showMonPicker(Date date) {
	    final Calendar calendar = Calendar.getInstance();
	        calendar.setTime(date);
	    
	        new MonPickerDialog(EventsListActivity.this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
						
	                calendar.set(Calendar.YEAR, year);
	                calendar.set(Calendar.MONTH, monthOfYear);
	                	// 回调，设置具体显示格式
						events_time.setText(String.valueOf(year)+"年"+String.valueOf((monthOfYear+1))+"月");
						// The picker's month is 0-based, so monthOfYear 4 is stored as 5, shown as
						// month 5, and sent as "year-5" with no zero padding.
						selectyear=year;
						selectmonth=(monthOfYear+1);
						// If the region label still shows its initial text, no region was chosen
						// and only the month is sent. Otherwise the spaces are removed from
						// "province city", which gives the same province+city string that
						// onActivityResult sends.
						if ("区域".equalsIgnoreCase(events_address.getText().toString())) {
							eventmodel.getDefaultEventList(String.valueOf(year)+"-"+String.valueOf((monthOfYear+1)),
									null);
						}else{
							eventmodel.getDefaultEventList(String.valueOf(year)+"-"+String.valueOf((monthOfYear+1)),
									events_address.getText().toString().replaceAll(" ", ""));
						}
				}
	        }, calendar.get(Calendar.YEAR),
	                calendar.get(Calendar.MONTH), 	calendar.get(Calendar.DATE)).show();
	}

	    
	/**
	 * DatePickerDialog with the day column hidden, so only the year and month can be chosen. The
	 * title tracks the current selection as year and 1-based month.
	 */
	public class MonPickerDialog extends DatePickerDialog {
       
		public MonPickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			this.setTitle(year+"年"+(monthOfYear+1)+"月"); 
			  // 隐藏日期选择列，只保留年和月
			  ViewGroup c =(ViewGroup)getDatePicker().getChildAt(0);
			  ViewGroup c2 =(ViewGroup)c.getChildAt(0);
			  // Takes the third child of the picker's nested layout as the day column, so this
			  // depends on the platform's DatePicker view structure.
			  View mDayPicker = c2.getChildAt(2);
			  mDayPicker.setVisibility(View.GONE);
	}
		
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			// Keeps the title in step with the spinners while the user scrolls, again adding 1 to
			// the 0-based month.
			setTitle(year+"年"+(month+1)+"月"); 
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String provinceID = data.getStringExtra("province_id");
			String cityID = data.getStringExtra("city_id");
			String province=data.getStringExtra("province_name");
			String city=data.getStringExtra("city_name");
			// The label keeps a space between the province and city names; the request below joins
			// them with no space.
			events_address.setText(province+" "+city);
			// If no month has been picked, only the region filter is sent; otherwise the stored
			// year and month are sent as well.
			if (selectyear==0) {
				eventmodel.getDefaultEventList(null,province+city);
			}else{
				eventmodel.getDefaultEventList(String.valueOf(selectyear)
						+"-"+String.valueOf((selectmonth)),province+city);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		if (url.endsWith(ProtocolConst.EVENTLIST)) {
			// An empty result hides the list and shows the empty-state panel.
			if (eventmodel.eventinfoList.size()<=0) {
				event_listview.setVisibility(View.GONE);
				null_privilege.setVisibility(View.VISIBLE);
			}else{
				event_listview.setVisibility(View.VISIBLE);
				null_privilege.setVisibility(View.GONE);
				// The adapter is created once and then reused; later results only replace its list
				// and refresh the view.
				if (adapter==null) {
					adapter=new EventsListAdapter(this);
					adapter.setList(eventmodel.eventinfoList);
					event_listview.setAdapter(adapter);
				}else{
					adapter.setList(eventmodel.eventinfoList);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}

/*
 * Shows the flight options stored in a PRIVATECUSTOM object in a read-only list; the object
 * arrives as the serializable extra "custominfo". onCreate builds the list only when that extra is
 * present and otherwise finishes. The inner adapter reads each row straight from the object's
 * flightinfoarray.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.privatecustom.PRIVATECUSTOM;

public class FlightInfoActivity extends BaseActivity {
	
	private XListView listView;
	private PRIVATECUSTOM mCustomInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCustomInfo = (PRIVATECUSTOM) getIntent().getSerializableExtra("custominfo");
		if(mCustomInfo != null){
			setContentView(R.layout.privatecustom_flight_activity);
			listView = (XListView) findViewById(R.id.price_listview);
			// Both pull gestures are turned off and the list is disabled, so rows are only
			// displayed, not refreshed or tapped.
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			ListAdapter adapter = new ListAdapter();
			listView.setAdapter(adapter);
			listView.setEnabled(false);
		}else {
			// The width change below still runs on this path, before the finishing activity goes
			// away.
			finish();
		}
		// Stretch the dialog-style window to the full screen width
		WindowManager.LayoutParams params = getWindow().getAttributes();  
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params); 
	}
	
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCustomInfo.flightinfoarray.size();
			
		}

		@Override
		public Object getItem(int position) {
			return mCustomInfo.flightinfoarray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; all four text fields are overwritten below, so
			// no values from an earlier row remain.
			if(convertView == null){
				convertView = LayoutInflater.from(FlightInfoActivity.this).inflate(R.layout.privatecustom_flight_list_item, null);
			}
			((TextView)convertView.findViewById(R.id.tvAirLine)).setText(""+mCustomInfo.flightinfoarray.get(position).airline);
			((TextView)convertView.findViewById(R.id.tvStartToEnd)).setText(""+mCustomInfo.flightinfoarray.get(position).toflightnum);
			((TextView)convertView.findViewById(R.id.tvEndToStart)).setText(""+mCustomInfo.flightinfoarray.get(position).backflightnum);
			String priceStr;
			// Prices of at least 1.0 are cast to int, which drops the fraction, so 1299.8 shows as
			// ￥1299; smaller prices keep their decimal form, so 0.5 shows as ￥0.5.
			if(mCustomInfo.flightinfoarray.get(position).price >= 1.0){
				priceStr = "￥" + (int)mCustomInfo.flightinfoarray.get(position).price;  
			}else {
				priceStr = "￥" + mCustomInfo.flightinfoarray.get(position).price;
			}
			((TextView)convertView.findViewById(R.id.tvPrice)).setText(priceStr);
			
			return convertView;
		}
		
	}
}

/*
 * Fills in the itinerary, included items, excluded items and remarks of a private custom package,
 * and makes the flight row open FlightInfoActivity. bindData resolves the views through init, sets
 * each text only when its view exists, and attaches a flight listener that checks the flight list
 * at the moment of the tap.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.custom.FlightInfoActivity;
import com.quabetix.aigolf.protocol.privatecustom.PRIVATECUSTOM;

public class PrivateCustomInfoGroup extends LinearLayout {
	
	private TextView tvJourney;
	private TextView tvContain;
	private TextView tvNotContain;
	private TextView tvRemark;  
	private RelativeLayout layout_flight;
	private Context mContext;

    
    public PrivateCustomInfoGroup(Context context){
    	super(context);
    	mContext = context;
    }
    
	public PrivateCustomInfoGroup(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
	}
	public void bindData(final PRIVATECUSTOM coursedetail){
		init();
		
		if (tvJourney!=null) {
			tvJourney.setText(coursedetail.journey);
		}
		if (tvContain!=null) {
			tvContain.setText(coursedetail.containcontent);
		}
		if (tvNotContain!=null) {
			tvNotContain.setText(coursedetail.nocontaincontent);		
		}
		if (tvRemark!=null) {
			tvRemark.setText(coursedetail.remark);		
		}
		if (layout_flight!=null) {
			layout_flight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null or empty flightinfoarray shows a centred toast instead, so
					// FlightInfoActivity is opened only when the package has at least one flight.
					if (coursedetail.flightinfoarray==null||coursedetail.flightinfoarray.size() == 0) {
						ToastView toast = new ToastView(mContext, "暂无航班信息！");
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			            toast.show();
					}else{
					Intent intent = new Intent(mContext, FlightInfoActivity.class);
					// The whole package is passed under "custominfo", the same key
					// PrivateCustomDatePriceGroup uses when it opens the booking screen.
					intent.putExtra("custominfo", coursedetail);
					mContext.startActivity(intent);
					}
				}
			});
		}
	}
	/**
	 * Each view is looked up only while its field is null; a view that is missing from the layout
	 * stays null and is skipped by the checks in bindData.
	 */
	void init(){
		if (tvJourney == null) { 
			tvJourney = (TextView)findViewById(R.id.tvJourney);
		}
		if (tvContain == null) {
			tvContain = (TextView)findViewById(R.id.tvContain);
		}
		if (tvNotContain == null) {
			tvNotContain = (TextView)findViewById(R.id.tvnotcontain);
		}
		if (tvRemark == null) {
			tvRemark = (TextView)findViewById(R.id.tvRemark);
		}
		if (layout_flight==null) {
			layout_flight = (RelativeLayout) findViewById(R.id.layout_flight);
		}
	}
}

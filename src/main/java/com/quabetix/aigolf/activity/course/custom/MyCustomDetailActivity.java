/*
 * Displays every field of one submitted custom trip request, each in its own TextView. The fields
 * come from the MYPRIVATECUSTOM that MyCustomActivity puts in the intent under the key "date".
 */
package com.quabetix.aigolf.activity.course.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.privatecustom.MYPRIVATECUSTOM;

public class MyCustomDetailActivity extends BaseActivity {

	MYPRIVATECUSTOM myCustom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycustomdetail);
		
		// The key must match the one used by the launching list screen; the object's fields are
		// read straight after this, so the activity must be started with this extra present.
		myCustom = (MYPRIVATECUSTOM) getIntent().getSerializableExtra("date");
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		// Back closes the detail and plays the slide-left animation pair, matching the list
		// screen's back button.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyCustomDetailActivity.this.finish();
				MyCustomDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		((TextView)findViewById(R.id.tvName)).setText(myCustom.name);
		((TextView)findViewById(R.id.tvPlayerCount)).setText(myCustom.num);
		((TextView)findViewById(R.id.tvDestName)).setText(myCustom.destination);
		((TextView)findViewById(R.id.tvStartDate)).setText(myCustom.start_date);
		((TextView)findViewById(R.id.tvEndDate)).setText(myCustom.end_date);
		((TextView)findViewById(R.id.tvHouseStar)).setText(myCustom.hotel_level);
		((TextView)findViewById(R.id.tvHouseType)).setText(myCustom.hotel_type);
		((TextView)findViewById(R.id.tvHousesum)).setText(myCustom.hotel_num);
		((TextView)findViewById(R.id.tvCourseName)).setText(myCustom.course_name);
		((TextView)findViewById(R.id.tv_iscar)).setText(myCustom.use_car);
		((TextView)findViewById(R.id.tvOtherNeeds)).setText(myCustom.extra);
		((TextView)findViewById(R.id.tvEmail)).setText(myCustom.email);
		((TextView)findViewById(R.id.tvTel)).setText(myCustom.phone);
		((TextView)findViewById(R.id.tvContact)).setText(myCustom.contact);
		((TextView)findViewById(R.id.tv_isguide)).setText(myCustom.need_guide);
	}
}

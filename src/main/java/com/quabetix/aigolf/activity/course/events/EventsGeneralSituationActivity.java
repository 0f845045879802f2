/*
 * Read-only screen: the "counts" extra is shown as the event overview under a fixed title, using
 * the shared events header with its right-hand image hidden and the back view closing the screen.
 * If the extra is absent, setText gets null and the field shows nothing.
 */
package com.quabetix.aigolf.activity.course.events;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;

/**
 * 赛事概况: shows the event's overview text, given as the extra "counts".
 */
public class EventsGeneralSituationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events_general_situation);
		findViewById(R.id.events_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.events_title)).setText("赛事概况");
		((ImageView) findViewById(R.id.events_right_txt)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.events_overview)).setText(getIntent().getStringExtra("counts"));
	}
}

/*
 * Shows a menu with a back button and two entries: one starts the CustomSpecialStep1 form, and the
 * other opens MyCustomActivity.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;

public class CustomMenuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_custommenu);
		ImageView back = (ImageView)findViewById(R.id.customermenu_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomMenuActivity.this.finish();
			}
		});
		
		LinearLayout menu1 = (LinearLayout)findViewById(R.id.custommenu1);
		menu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the form's first step without asking for a result, and this menu stays on
				// the stack beneath it.
				Intent intent = new Intent(CustomMenuActivity.this,CustomSpecialStep1.class);
				startActivity(intent);
			}
		});
		
		LinearLayout menu2 = (LinearLayout)findViewById(R.id.custommenu2);
		menu2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomMenuActivity.this,MyCustomActivity.class);
				startActivity(intent);
			}
		});
	}

}

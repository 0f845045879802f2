/*
 * Collects the second step: course, hotel star rating, room type and count, and whether a car is
 * used. It reads step 1's values from its own intent, checks its own fields, and forwards
 * everything to CustomSpecialStep3 while it hides. When step 3 returns code 1, that code is passed
 * back to step 1 and this screen finishes; code 0 shows this screen again.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;

public class CustomSpecialStep2 extends BaseActivity {

	EditText etCourseName, etHouseStar, etHouseSum,etHouseType;
	CheckBox cbUserCar;
	long startdate, enddate;
	String name, playercount, dest;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFinishOnTouchOutside(false);
		this.setContentView(R.layout.privatecustom_special_step2_activity);
		
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkInput()) {
					Intent intent = new Intent(CustomSpecialStep2.this, CustomSpecialStep3.class);					
					intent.putExtra("name", name);
					intent.putExtra("playercount", playercount);
					intent.putExtra("dest", dest);
					intent.putExtra("startdate", startdate);
					intent.putExtra("enddate", enddate);
					intent.putExtra("coursename", etCourseName.getText().toString());
					intent.putExtra("housetype", etHouseType.getText().toString());
					intent.putExtra("housesum", etHouseSum.getText().toString());
					intent.putExtra("housestar", etHouseStar.getText().toString());
					intent.putExtra("usecar", cbUserCar.isChecked());
					CustomSpecialStep2.this.startActivityForResult(intent, 0);
					// Hidden, not finished, so backing out of step 3 can show it again.
					CustomSpecialStep2.this.setVisible(false);
				}
			}
		});
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		params.width=WindowManager.LayoutParams.MATCH_PARENT; 
		getWindow().setAttributes(params);
		
		name = getIntent().getStringExtra("name");
		playercount = getIntent().getStringExtra("playercount");
		dest = getIntent().getStringExtra("dest");
		// Missing date extras read as 0 and missing strings as null; both are forwarded unchanged.
		startdate = getIntent().getLongExtra("startdate", 0);
		enddate = getIntent().getLongExtra("enddate", 0);
		
		etCourseName = (EditText)findViewById(R.id.etCourseName);
		etHouseStar = (EditText)findViewById(R.id.etHouseStar);
		etHouseSum = (EditText)findViewById(R.id.etHousesum);
		etHouseType = (EditText)findViewById(R.id.etHouseType);
		cbUserCar = (CheckBox)findViewById(R.id.cbUseCar);
		
	}
	
    /**
     * Only the first failing field is reported. The star rating and room count reject only the
     * exact text "0".
     */
    boolean checkInput() {
    	boolean ret = true;
    	if(etCourseName.getText().length() == 0) {
    		ret = false;
    		Toast.makeText(this, "球场不能为空", Toast.LENGTH_SHORT).show();
    	} else if(etHouseStar.getText().length() == 0) {
    		ret = false;
    		Toast.makeText(this, "酒店星级不能为空", Toast.LENGTH_SHORT).show();
    	} else if(etHouseStar.getText().toString().equalsIgnoreCase("0")) {
    		ret = false;
    		Toast.makeText(this, "酒店星级不能为0", Toast.LENGTH_SHORT).show();
    	} else if(etHouseType.getText().toString().length() == 0) {
    		ret = false;
    		Toast.makeText(this, "请输入房型，套间或单间", Toast.LENGTH_SHORT).show();
    	} else if(etHouseSum.getText().toString().length() == 0) {
    		ret = false;
    		Toast.makeText(this, "请输入房间数", Toast.LENGTH_SHORT).show();
    	} else if(etHouseSum.getText().toString().equalsIgnoreCase("0")) {
    		ret = false;
    		Toast.makeText(this, "房间数不能为0", Toast.LENGTH_SHORT).show();
    	}
    	return ret;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passing code 1 back makes step 1 finish too, which closes the whole form.
		if(resultCode == 1){
			this.setResult(resultCode);
			this.finish();
		} else if(resultCode == 0) {
			this.setVisible(true);
		} 
        super.onActivityResult(requestCode, resultCode, data);
	}
}

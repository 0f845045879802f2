/*
 * Collects the first step of a special custom request: name, player count, destination, and a
 * start and end date. The dates are picked in CalendarActivityNew and come back through
 * onActivityResult. On confirm the values are checked and passed as extras to CustomSpecialStep2,
 * and this window hides. The result code from step 2 decides whether this screen finishes (1) or
 * shows itself again (0).
 */
package com.quabetix.aigolf.activity.course.custom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.search.CalendarActivityNew;

import java.text.SimpleDateFormat;

public class CustomSpecialStep1 extends BaseActivity  {

	EditText etName, etPlayerCount, etDestName;
	TextView tvStartDate, tvEndDate;
	/**
	 * Defaults to one day from now (86400000 ms). enddate defaults to four days from now, so the
	 * untouched defaults pass the date check.
	 */
	private long startdate = System.currentTimeMillis() + 86400000L;
	private long enddate = System.currentTimeMillis() + 86400000L*4;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the dialog-style window open when the user taps outside it.
		this.setFinishOnTouchOutside(false);
		this.setContentView(R.layout.privatecustom_special_step1_activity);
		
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkInput()) {
					Intent intent = new Intent(CustomSpecialStep1.this, CustomSpecialStep2.class);
					
					intent.putExtra("name", etName.getText().toString());
					intent.putExtra("playercount", etPlayerCount.getText().toString());
					intent.putExtra("dest", etDestName.getText().toString());
					intent.putExtra("startdate", startdate);
					intent.putExtra("enddate", enddate);
					
					CustomSpecialStep1.this.startActivityForResult(intent, 0);
					// Hidden instead of finished, so it can be shown again when the user backs out
					// of step 2.
					CustomSpecialStep1.this.setVisible(false);
				}
			}
		});
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		// Stretches the window to the full screen width.
		params.width=WindowManager.LayoutParams.MATCH_PARENT; 
		getWindow().setAttributes(params);
		
		etName = (EditText)findViewById(R.id.etName);
		etPlayerCount = (EditText)findViewById(R.id.etPlayerCount);
		etDestName = (EditText)findViewById(R.id.etDestName);

		tvStartDate = (TextView)findViewById(R.id.tvStartDate);
		tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomSpecialStep1.this, CalendarActivityNew.class);
                intent.putExtra("currentdate", startdate);
                CustomSpecialStep1.this.startActivityForResult(intent, 2);
            }
        });
		
	        
		tvEndDate = (TextView)findViewById(R.id.tvEndDate);
		tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomSpecialStep1.this, CalendarActivityNew.class);
                intent.putExtra("currentdate", enddate);
                CustomSpecialStep1.this.startActivityForResult(intent, 1);
            }
        });
		
	

        
        refreshTime();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request 2 sets the start date and request 1 the end date. A reply without data keeps the
	    // old value, and a missing extra gives 0.
	    if(requestCode == 2) {
	        if(data != null) {
	            startdate = data.getLongExtra("selectedcalendar", 0);
	            refreshTime();
	        }
	    } else if(requestCode == 1) {
	        if(data != null) {
	            enddate = data.getLongExtra("selectedcalendar", 0);
	            refreshTime();
	        }
	    } else if(resultCode == 1){
			this.finish();
		} else if(resultCode == 0) {
			this.setVisible(true);
		} 
        super.onActivityResult(requestCode, resultCode, data);
	}
	

    boolean checkInput() {
    	boolean ret = true;
    	// Checks stop at the first failure, so only one message shows. The player count rejects
    	// only the exact text "0", and a start equal to the end is rejected.
    	if(etName.getText().length() == 0) {
    		ret = false;
    		Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
    	} else if(etPlayerCount.getText().length() == 0) {
    		ret = false;
    		Toast.makeText(this, "打球人数不能为空", Toast.LENGTH_SHORT).show();
    	} else if(etPlayerCount.getText().toString().equalsIgnoreCase("0")) {
    		ret = false;
    		Toast.makeText(this, "打球人数不能为0", Toast.LENGTH_SHORT).show();
    	} else if(startdate >= enddate) {
    		ret = false;
    		Toast.makeText(this, "出行时间不能小于返回时间哦", Toast.LENGTH_SHORT).show();
    	}
    	return ret;
    }
    private void refreshTime() {
        // The pattern comes from the date_format string resource.
        SimpleDateFormat df = new SimpleDateFormat(getResources().getString(R.string.date_format));
        tvStartDate.setText(df.format(startdate));
        tvEndDate.setText(df.format(enddate));
        
    }
}

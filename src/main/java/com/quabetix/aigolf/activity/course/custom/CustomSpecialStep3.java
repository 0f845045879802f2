/*
 * Collects the contact details for the last step of a custom trip request. It uploads them
 * together with the choices passed in from earlier steps. onCreate copies those choices out of the
 * launching intent. The confirm button runs checkInput, then hands every value to
 * PrivateCustomListModel.uploadcustom. The model's reply arrives in OnMessageResponse, which shows
 * a confirmation and closes the screen with result code 1.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.privatecustom.PrivateCustomListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSpecialStep3 extends BaseActivity implements BusinessResponse {

	String name;
	String playercount;
	String dest;
	long startdate;
	long enddate;
	String coursename;
	String housetype;
	String housesum;
	String housestar;
	boolean usecar;
	
	
	EditText etOtherNeeds;
	EditText etEmail;
	EditText etTel;
	EditText etContact;
	
	CheckBox cbNeedGuide;
	
	PrivateCustomListModel dataModel;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.privatecustom_special_step3_activity);
		findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The listener reads dataModel and the input fields, which are only
						// assigned further down in onCreate; this works because a click cannot be
						// delivered until onCreate has returned.
						if(checkInput()){
							// The date extras are integer-divided by 1000 before sending, so
							// 86400500 goes out as 86400; the three count strings are parsed to
							// int at this point.
							dataModel.uploadcustom(name, Integer.parseInt(playercount), dest,
									startdate / 1000, enddate / 1000, Integer.parseInt(housestar), housetype,
									Integer.parseInt(housesum), coursename, usecar, etOtherNeeds.getText().toString(),
									etEmail.getText().toString(), etTel.getText().toString(), etContact.getText().toString(),
									cbNeedGuide.isChecked());
						}
					}
				});
		
		// Stretch the dialog-style window to the full screen width
		WindowManager.LayoutParams params = getWindow().getAttributes();  
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params); 
		// Registering this activity as listener is what routes the upload reply to
		// OnMessageResponse.
		dataModel = new PrivateCustomListModel(this);
		dataModel.addResponseListener(this);
		name = getIntent().getStringExtra("name");
		playercount = getIntent().getStringExtra("playercount");
		dest = getIntent().getStringExtra("dest");
		startdate = getIntent().getLongExtra("startdate", 0);
		enddate = getIntent().getLongExtra("enddate", 0);
		coursename = getIntent().getStringExtra("coursename");
		housetype = getIntent().getStringExtra("housetype");
		housesum = getIntent().getStringExtra("housesum");
		housestar = getIntent().getStringExtra("housestar");
		// When the extra is absent the car option defaults to true, while the two dates default to
		// 0.
		usecar = getIntent().getBooleanExtra("usecar", true);
		
		etOtherNeeds = (EditText) findViewById(R.id.etOtherNeeds);
		etContact = (EditText) findViewById(R.id.etContact);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etTel = (EditText) findViewById(R.id.etTel);
		cbNeedGuide = (CheckBox) findViewById(R.id.cbNeedsGuide);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies whose URL ends with the upload constant are handled; other replies from the
		// same model are ignored.
		if(url.endsWith(ProtocolConst.UPLOADCUSTOM)) {
			Toast.makeText(this, "私人定制已提交，请等待爱高客服与您联系。", Toast.LENGTH_SHORT).show();
			setResult(1);
			finish();
		}
	}
	
	boolean checkInput(){
		boolean ret = true;
		// Contact is checked before phone, and the else-if shows just one message at a time, so
		// with both empty only the contact prompt appears; email and other needs may stay empty.
		if(etContact.getText().length() == 0){
			Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
			ret = false;
		}else if(etTel.getText().length() == 0){
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		return ret;
	}
}

/*
 * Collects a custom trip request in a form and submits it through PrivateCustomListModel, which
 * reports back to this activity as its response listener. onCreate builds the model, binds the
 * views and shows the default dates. Each date field opens CalendarActivityNew for a result, and
 * onActivityResult stores the chosen millisecond value and redraws both dates. Confirm runs
 * checkInput, and only when every check passes are the texts, rating and switches converted into
 * arguments for uploadcustom, whose reply closes the form.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.SwitchView;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.search.CalendarActivityNew;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.privatecustom.PrivateCustomListModel;
import com.quabetix.aigolf.protocol.STATUS;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomFillInActivity extends BaseActivity implements View.OnClickListener,BusinessResponse
{
	private ImageView top_view_back;
	private TextView	top_view_text;
	private ImageView top_right_img;
	
	
	private EditText etName;
	private EditText etPlayerCount;
	private EditText etDestName;
	private TextView tvStartDate;
	private TextView tvEndDate;
	private EditText etCourseName;
	private EditText etHouseSum;
	private EditText etHouseType;
	private RatingBar rbHouseStar;
	private EditText etOtherNeeds;
	private EditText etContact;
	private EditText etTel;
	
	private SwitchView swNeedGuide;
	private SwitchView swUseCar;
	
	private Button btnConfirm;
	
	/**
	 * Created in onCreate with this activity registered as its listener; it carries out the
	 * upload.
	 */
	private PrivateCustomListModel dataModel;
	
	/**
	 * Start of the trip in epoch milliseconds, one day (86400000 ms) after creation by default;
	 * uploadcustom receives it divided by 1000, in seconds.
	 */
	private long startdate = System.currentTimeMillis()+86400000;
	/**
	 * End defaults to four days ahead: 86400000*4 is computed as int (345,600,000, within int
	 * range) before being added to the long.
	 */
	private long enddate = System.currentTimeMillis()+86400000*4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_fill_in);
		
		dataModel = new PrivateCustomListModel(this);
		// The listener must be registered before any upload so that OnMessageResponse receives the
		// reply.
		dataModel.addResponseListener(this);
		
		initView();
	}
	
	private void initView()
	{
		top_view_back = (ImageView)findViewById(R.id.top_view_back);
		top_view_text = (TextView)findViewById(R.id.top_view_text);
		top_view_text.setText("订制填写");
		top_right_img = (ImageView)findViewById(R.id.top_right_img);
		top_right_img.setVisibility(View.GONE);

		etName = (EditText)findViewById(R.id.etName);
		etPlayerCount = (EditText)findViewById(R.id.etPlayerCount);
		etDestName = (EditText)findViewById(R.id.etDestName);
		tvStartDate = (TextView)findViewById(R.id.tvStartDate);
		tvEndDate = (TextView)findViewById(R.id.tvEndDate);
		etCourseName = (EditText)findViewById(R.id.etCourseName);
		etHouseSum = (EditText)findViewById(R.id.etHousesum);
		etHouseType = (EditText)findViewById(R.id.etHouseType);
		rbHouseStar = (RatingBar)findViewById(R.id.rbHouseStar);
		etOtherNeeds = (EditText)findViewById(R.id.etOtherNeeds);
		etContact = (EditText)findViewById(R.id.etContact);
		etTel = (EditText)findViewById(R.id.etTel);
		
		swNeedGuide = (SwitchView)findViewById(R.id.swNeedsGuide);
		swUseCar = (SwitchView)findViewById(R.id.swUseCar);
		btnConfirm = (Button)this.findViewById(R.id.btnConfirm);
		
		
		// Both switches start on, so both booleans passed to uploadcustom are true unless the user
		// turns them off.
		swNeedGuide.setState(true);
		swUseCar.setState(true);
		
		setOnclick();
		// Fills the date fields with the default values before any calendar pick.
		refreshTime();
	}
	
	private void setOnclick()
	{
		top_view_back.setOnClickListener(this);
		tvStartDate.setOnClickListener(this);
		tvEndDate.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.top_view_back:
			{
				finish();
				break;
			}
			case R.id.tvStartDate:
			{
				// Request code 2 marks the start date and 1 marks the end date, and
				// onActivityResult relies on this pairing. The current value is passed so the
				// calendar opens on it.
				Intent intent = new Intent(this, CalendarActivityNew.class);
				intent.putExtra("currentdate", startdate);
				startActivityForResult(intent, 2);
				break;
			}
			case R.id.tvEndDate:
			{
				Intent endDateintent = new Intent(this, CalendarActivityNew.class);
				endDateintent.putExtra("currentdate", enddate);
				startActivityForResult(endDateintent, 1);
				break;
			}
			case R.id.btnConfirm:
			{
				if(checkInput())
				{
					// Dates go out in seconds, and the long cast truncates the float rating (3.5
					// becomes 3). Each switch becomes true only when its state equals
					// STATE_SWITCH_ON.
					dataModel.uploadcustom(etName.getText().toString(), Integer.parseInt(etPlayerCount.getText().toString()), etDestName.getText().toString(), startdate/1000, enddate/1000, (long)rbHouseStar.getRating(), etHouseType.getText().toString(),
					Integer.parseInt(etHouseSum.getText().toString()), etCourseName.getText().toString(),swUseCar.getState() == SwitchView.STATE_SWITCH_ON ? true:false, etOtherNeeds.getText().toString(), "", etTel.getText().toString(), etContact.getText().toString(), swNeedGuide.getState() == SwitchView.STATE_SWITCH_ON ? true:false);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is not checked: any non-null data Intent replaces the date, and a missing
		// selectedcalendar extra gives 0.
		if(requestCode == 2)
		{
			if (data != null) 
			{

				startdate = data.getLongExtra("selectedcalendar", 0);
				
				refreshTime();
			}
		}
		else if(requestCode == 1)
		{
			if (data != null) 
			{

				enddate = data.getLongExtra("selectedcalendar", 0);
				
				refreshTime();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void refreshTime()
	{
		// The pattern comes from the date_format string resource. DateFormat.format(Object)
		// accepts the boxed long millisecond value.
		SimpleDateFormat df = new SimpleDateFormat(getResources().getString(R.string.date_format));
		tvStartDate.setText(df.format(startdate));
		tvEndDate.setText(df.format(enddate));
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast for that field,
	 * so a form with several problems reports only the first. Player and room counts fail when
	 * empty or exactly the text 0. The dates fail unless start is strictly before end, so equal
	 * values are refused; with the defaults, start is three days before end and passes.
	 */
	boolean checkInput(){
		
		boolean ret = true;
		
		if(etName.getText().length() == 0)
		{
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(etPlayerCount.getText().length() == 0)
		{
			Toast.makeText(this, "打球人数不能为空", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(etPlayerCount.getText().toString().equalsIgnoreCase("0"))
		{
			Toast.makeText(this, "打球人数不能为0", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(startdate >= enddate)
		{
			Toast.makeText(this, "出行时间不能小于返回时间哦", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(etCourseName.getText().length() == 0)
		{
			Toast.makeText(this, "球场不能为空", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(etHouseType.getText().toString().length() == 0)
		{
			Toast.makeText(this, "请输入房型，套间或单间", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(etHouseSum.getText().toString().length() == 0)
		{
			Toast.makeText(this, "请输入房间数", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(etHouseSum.getText().toString().equalsIgnoreCase("0"))
		{
			Toast.makeText(this, "房间数不能为0", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(etContact.getText().length() == 0)
		{
			Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(etTel.getText().length() == 0)
		{
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		
		return ret;
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Only an accepted upload reaches here (the model toasts a refusal and keeps the form
		// open): it closes the form and toasts the server's error_desc.
		if(url.endsWith(ProtocolConst.UPLOADCUSTOM))
		{
			// error_desc from the response's status object becomes the toast text.
			STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			
			MyCustomFillInActivity.this.finish();
			{
			ToastView toast = new ToastView(this, responseStatus.error_desc);
			
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			}
		}
		
	}
	
	
}

/*
 * Collects the details for booking a private custom package and submits the booking. The package
 * arrives as the "custominfo" extra and the start time as a "timestamp" extra in milliseconds.
 * From these the screen shows the start and return dates, the player count, the player names, a
 * phone number and remarks. onCreate looks up the views before refreshData fills them. onResume
 * pre-fills the phone from cached user info or requests that info. Confirming validates the input,
 * then either opens login (request 3) or calls flowDone. A COURSEORDER_GENERATE reply opens
 * CourseOrderDetailActivity with the generated order.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.AiGolfApp;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.contact.ContactActivity;
import com.quabetix.aigolf.activity.course.search.CourseOrderDetailActivity;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.UserInfoModel;
import com.quabetix.aigolf.model.privatecustom.PrivateCustomOrderModel;
import com.quabetix.aigolf.protocol.USER;
import com.quabetix.aigolf.protocol.privatecustom.PRIVATECUSTOM;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomBookStageActivity extends BaseActivity implements BusinessResponse  {
	private String uid;
	private UserInfoModel userInfoModel;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.privatecustom_book_stage);
        TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("开始预订");
		
		//top view
    	ImageView back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomBookStageActivity.this.finish();
            	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
        View layoutRight = findViewById(R.id.top_right_button);
		layoutRight.setVisibility(View.GONE);
		
		// refreshData dereferences custominfo at once, so this extra must be present.
		custominfo = (PRIVATECUSTOM) getIntent().getSerializableExtra("custominfo");
    	
    	// Views must be looked up before refreshData, which writes to tvDate, back_date, tvNum,
    	// layoutTel and btnConfirm.
    	initSubViews();
                
		refreshData();
		dataModel = new PrivateCustomOrderModel(this);
		dataModel.addResponseListener(this);
		// userInfoModel is created here, before onResume uses it to request user info.
		if(userInfoModel == null){
			userInfoModel = new UserInfoModel(this);
		}
		userInfoModel.addResponseListener(this);

        super.onCreate(savedInstanceState);
    }
    
    @Override
	protected void onResume() {
   		// uid is re-read on every resume, so returning from login picks up the new uid.
   		uid = ((AiGolfApp) (getApplicationContext())).getUid();
    	if (uid != null && !uid.equalsIgnoreCase("")) {
    		USER user = UserInfoModel.userInfo(uid);
    		if(user != null){
    			// The phone is only filled when empty, so a number the user typed is never
    			// overwritten.
    			if (etTel.getText().toString().length() == 0) {
    				etTel.setText(user.tel);
    			}

    		}else{
    			// When no cached user exists, the reply arrives in the USERINFO branch of
    			// OnMessageResponse, which fills the phone the same way.
    			userInfoModel.getUserInfo();
    		}
    	}		
    	super.onResume();
	}
    
    void confirmOrder(){

    	
    }
    
    
    
    
    void goToBookRst(){
    	Intent intent = new Intent(this, CourseOrderDetailActivity.class);
		// generatedCourseOrder is read from the model when its COURSEORDER_GENERATE reply arrives;
		// "isresult" marks the detail screen as a booking result.
		intent.putExtra("order", dataModel.generatedCourseOrder);
		intent.putExtra("isresult", true);
		startActivity(intent);
    }
    
    
    /**
     * The player count; the subtract button keeps it at 1 or more, and the contact result may
     * reset it.
     */
    public int golfplayernum  = 1;
	PRIVATECUSTOM custominfo = null;
	private Button btnConfirm;
	 PrivateCustomOrderModel dataModel;
    //页面控件
    private TextView tvcustom_name,back_date;
    private TextView tvDate;
	private RelativeLayout layoutName;
	private RelativeLayout layoutTel,layoutRemarks;
	void initSubViews(){
		// Each lookup is guarded by a null check, so a second call does not register the listeners
		// twice.
		if (tvDate == null) {
			tvDate = (TextView) findViewById(R.id.tvDate);
		}
		if (back_date == null) {
			back_date = (TextView) findViewById(R.id.back_date);
		}
		if (tvcustom_name == null) {
			tvcustom_name = (TextView) findViewById(R.id.tvcustom_name);//名称
		}
		if (layoutName == null) {
			layoutName = (RelativeLayout) findViewById(R.id.layoutname);
			layoutName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(CustomBookStageActivity.this,ContactActivity.class);
					// The placeholder text is sent as an empty string, so the contact picker only
					// receives real names; the result comes back under request code 1000.
					i.putExtra("playername", tvName.getText().toString().equalsIgnoreCase(CustomBookStageActivity.this.getResources().getString(R.string.addplayersname))?"":tvName.getText().toString());
					CustomBookStageActivity.this.startActivityForResult(i,1000);
					
				}
			});
		}
		if (tvName == null) {
			tvName = (TextView) findViewById(R.id.tvName);
		}
		if (layoutRemarks == null) {
			layoutRemarks = (RelativeLayout) findViewById(R.id.layoutremark);
		}
		if (edRemarks == null) {
			edRemarks = (EditText) findViewById(R.id.ed_remarks);
			
		}
		 if (etTel == null) {
			  etTel= (EditText) findViewById(R.id.etTel);
			  etTel.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// The delete icon is shown only while the phone field has text; imgDelete
						// is looked up just below, before any text change can fire this.
						if (s.length() == 0) {
							imgDelete.setVisibility(View.GONE);
						} else {
							imgDelete.setVisibility(View.VISIBLE);
						}
					}
				});
		 }
		 if (imgDelete == null) {
			 imgDelete = (ImageView) findViewById(R.id.delicon);
			 imgDelete.setOnClickListener(new OnClickListener() {
				
				 @Override
				 public void onClick(View v) {
					 etTel.setText("");
				 	}
			 });
		 }
	 
		 if (tvAdd == null) {
			 tvAdd = (TextView) findViewById(R.id.add);
			 tvAdd.setOnClickListener(new OnClickListener() {
			
				 @Override
				 public void onClick(View v) {
					 golfplayernum = golfplayernum + 1;
					 refreshData();
				 }
			 });
		 }
		 if (tvSub == null) {
				 tvSub = (TextView) findViewById(R.id.subtract);
				 tvSub.setOnClickListener(new OnClickListener() {
				
					 @Override
					 public void onClick(View v) {							
						 // At 1 the subtraction is 0, so the count never drops below one player.
						 golfplayernum = golfplayernum - ((golfplayernum == 1) ? 0 : 1);
						 refreshData();
					 		}
				 });
				 
		 }
		 if (tvNum == null) {
			 tvNum = (TextView) findViewById(R.id.tvNum);
			 tvNum.setText("1");
		 }
		 layoutTel= (RelativeLayout) findViewById(R.id.layouttel);
		 layoutTel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String phoneNumber = "400-000-0000"; 
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,  
					    Uri.parse("tel://" + phoneNumber));  
					startActivity(intent);
					
				}
			});
		 if (tvExplain == null) {
			 tvExplain = (TextView) findViewById(R.id.tvExplain);
		 }
		 if (btnConfirm == null) {
			 btnConfirm = (Button) findViewById(R.id.btnConfirm);
			 btnConfirm.setOnClickListener(new View.OnClickListener() {
				
					 @Override
					 public void onClick(View v) {
						 // Validation runs first, so a missing name or bad phone shows its toast
						 // before the login check.
						 if(checkInput() == true){
						 if(uid.equalsIgnoreCase("")){
             				Intent intent = new Intent(CustomBookStageActivity.this, LoginActivity.class);
							startActivityForResult(intent, 3);
							overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
						 }else{
						   // The player count is read back from tvNum, and the millisecond
						   // timestamp is divided by 1000 to send seconds.
						   dataModel.flowDone(custominfo,
							tvName.getText().toString(),
							Integer.parseInt(tvNum.getText().toString()),
							etTel.getText().toString(),
							getIntent().getExtras().getLong("timestamp",0)/1000,edRemarks.getText().toString() 
					         ); 
						 }
						}
					}
				});
			}
		}
	private TextView tvExplain,tvNum;
	private EditText edRemarks;
	private EditText etTel;
	private ImageView imgDelete;
	private TextView tvAdd,tvSub,tvName;
	
	
	

	void refreshData(){
		String strDistributor = custominfo.distributorname;
		if (strDistributor != null && strDistributor.length() == 0) {
		}
		SimpleDateFormat df = new SimpleDateFormat(getResources().getString(R.string.date_format));
		// java.sql.Date takes milliseconds; a missing timestamp falls back to 0.
		tvDate.setText(df.format(new Date(getIntent().getExtras().getLong("timestamp",0))));
		// The return date adds name_day whole days: with name_day "3" it lies 3 × 86400000 ms
		// after the start. name_day must parse as an integer, or parseInt throws.
		back_date.setText(df.format(new Date(getIntent().getExtras().getLong("timestamp",0)+86400000L*Integer.parseInt(custominfo.name_day))));
		tvcustom_name.setText(custominfo.comboname);
		
		tvNum.setText(""+golfplayernum);
		// more than 12 players must book by phone
		if (golfplayernum > 12) {
			layoutTel.setVisibility(View.VISIBLE);
			btnConfirm.setEnabled(false);
		} else {
			layoutTel.setVisibility(View.GONE);
			btnConfirm.setEnabled(true);
		}
		
		
		switch (custominfo.payway) {
		default:
			break;
		}	
	}
	
	private boolean checkInput(){
		boolean ret = true;
		   String name = tvName.getText().toString();
		   // A name equal to the placeholder string counts as empty, the same as no name at all.
		   if(StringUtils.isEmpty(name) ||name.equalsIgnoreCase(getResources().getString(R.string.addplayersname))){
		    Toast.makeText(this, "打球人不能为空", Toast.LENGTH_SHORT).show();
		    ret = false;
		   }else if(!StringUtils.isPhoneNum(etTel.getText().toString())){
		    Toast.makeText(this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
		    ret = false;
		   }

		  return ret;
	 }
	
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ProtocolConst.COURSEORDER_GENERATE)){
			goToBookRst(); 
	 	}else if(url.endsWith(ProtocolConst.USERINFO))
		{
			// The same empty-only rule as onResume, applied when the requested user info arrives.
			if (etTel.getText().toString().length() == 0) {
				etTel.setText(userInfoModel.user.tel);
			}
		}	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Only a result code of 1 from the contact picker is handled; other results keep the current
	  // names and count.
	  if(requestCode==1000&&resultCode==1){
	  String txtName = data.getStringExtra("playername");
	  // An empty result restores the placeholder text, which checkInput then rejects.
	  tvName.setText(StringUtils.isEmpty(txtName) ? CustomBookStageActivity.this.getResources().getString(R.string.addplayersname) : txtName); 
	  int sum=StringUtils.findStr(txtName, ";");
	  if(sum==0){
		  golfplayernum=1;
	  }else{
		  // The count becomes the value StringUtils.findStr returns for ";" in the names, and 1
		  // when that is 0.
		  golfplayernum=sum; 
	  }
	  refreshData();  
	  
	  }
 

	super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
}

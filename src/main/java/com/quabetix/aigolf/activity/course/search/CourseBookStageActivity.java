/*
 * Collects the details for booking one course tee time and submits the order. onCreate reads the
 * course name, date, time index and a JSON price from the intent, with fallbacks. It then builds
 * and wires the views in initSubViews, and refreshData renders the player count and the payment
 * split. The player count starts from names saved in the "userInfo" preferences or chosen in
 * ContactActivity. Confirm validates the input, sends users without a uid to LoginActivity, and
 * otherwise calls flowDone. The generate reply saves players and tel for next time and opens
 * CourseOrderDetailActivity.
 */
package com.quabetix.aigolf.activity.course.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.AiGolfApp;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.contact.ContactActivity;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.UserInfoModel;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.USER;
import com.quabetix.aigolf.protocol.course.COURSENORMALPRICE;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseBookStageActivity extends BaseActivity implements BusinessResponse {

	private RelativeLayout layoutName;
	private RelativeLayout layoutTel;
	/**
	 * Kept at 1 or more by every path that sets it. refreshData reads it for the totals and for
	 * the phone-booking switch.
	 */
	public int golfplayernum = 1;
	private TextView tvName;
	private EditText etTel;
	private ImageView imgDelete;
	CourseOrderModel dataModel;
	private TextView tvAdd;
	private TextView tvSub;
	private TextView tvNum;
	COURSENORMALPRICE price = null;
	String coursename = null;
	private TextView tvCourseName;
	private TextView tvDate, tvTime;
	private TextView tvPayInAdvanceTips,tvPayInAdvance, tvPaySpot, tvSum, tvExplain, tvDistributorName;
	private Button btnConfirm;
	private EditText ed_remarks;

	/**
	 * This one-day-ahead default is replaced in onCreate by the "date" extra, which falls back to
	 * 0.
	 */
	private long mSelectedDate = System.currentTimeMillis() + 24 * 60 * 60
			* 1000;
	/**
	 * Index into R.array.times, used both for the displayed time and for building the play time.
	 */
	private int mSelectedTimeIndex = 11;
	private SharedPreferences shared;
	private Editor editor;
	private UserInfoModel userInfoModel;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The preferences must be open before initSubViews, which reads the saved "players" and
		// "tel".
		shared = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		setContentView(R.layout.course_book_stage);
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("开始预订");
		ImageView btnBack = (ImageView) findViewById(R.id.top_view_back);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		View btnRig = findViewById(R.id.top_right_button);
		btnRig.setVisibility(View.GONE);

		coursename = getIntent().getStringExtra("coursename");
		mSelectedDate = getIntent().getLongExtra("date", 0);
		mSelectedTimeIndex = getIntent().getIntExtra("timeindex", 11);
		if (coursename == null || coursename.length() == 0) {
			coursename = "深圳西丽高尔夫球会";
		}
		String str = getIntent().getStringExtra("price");

		// sample price used when none is passed in
		if (str == null || str.length() == 0) {
			str = "{\"courseid\":\"20\",\"caddie\":true,\"green\":true,\"cabinet\":true,\"car\":true,\"insurance\":true,\"meal\":true,\"tips\":true,\"date\":\"2014-2-17\",\"deposit\":500,\"distributorname\":\"深圳中顺高尔夫\",\"distributortype\":1,\"payway\":2,\"price\":\"1000\",\"starttime\":\"9:30\",\"description\":\"取消订单须提前12小时\",\"teetimeprice\":[{\"starttime\":\"9:30\",\"endtime\":\"11:30\",\"price\":500},{\"starttime\":\"21:30\",\"endtime\":\"22:30\",\"price\":500}]}";
		}
		try {
			// Parses the intent's price, or the sample, into the object refreshData and flowDone
			// use.
			price = COURSENORMALPRICE.fromJson(new JSONObject(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// initSubViews must run first because refreshData writes into the views it finds.
		initSubViews();

		refreshData();
		dataModel = new CourseOrderModel(this);
		dataModel.addResponseListener(this);

		if (userInfoModel == null)
			userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// uid is refreshed on every resume, so a login finished on another screen is picked up
		// before Confirm is pressed.
		uid = ((AiGolfApp) this.getApplicationContext()).getUid();
		if(uid!=null && !uid.equalsIgnoreCase("")){
			// A cached user fills an empty phone field at once. Otherwise the user info is
			// requested and the field is filled in OnMessageResponse.
			USER user = UserInfoModel.userInfo(uid);
			if(user!=null){
				if(etTel.getText().toString().length()==0)
				etTel.setText(user.tel);
			}else{
				userInfoModel.getUserInfo();
			}
		}
		super.onResume();
	}

	void confirmOrder() {

	}

	/**
	 * Null players or tel are stored as "" so that initSubViews can prefill the next booking from
	 * the preferences.
	 */
	void goToBookRst() {
		editor.putString("players",dataModel.generatedCourseOrder.players==null ? "":dataModel.generatedCourseOrder.players);
		editor.putString("tel",dataModel.generatedCourseOrder.tel==null ? "" : dataModel.generatedCourseOrder.tel);
		editor.commit();
		Intent intent = new Intent(this, CourseOrderDetailActivity.class);
		intent.putExtra("order", dataModel.generatedCourseOrder);
		intent.putExtra("isresult", true);
		startActivity(intent);
	}

	void initSubViews() {
		String players = shared.getString("players","");
		// The count is whatever StringUtils.findStr returns for the saved names and ";". A result
		// of 0, as with no saved names, means one player.
		golfplayernum = StringUtils.findStr(players,";");
		if(golfplayernum==0){
			golfplayernum = 1;
		}
		// Each view is looked up, and its listener attached, only while its field is still null.
		if (tvCourseName == null) {
			tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		}
		if (tvDate == null) {
			tvDate = (TextView) findViewById(R.id.tvDate);
		}
		
		if (tvTime == null) {
			tvTime = (TextView) findViewById(R.id.tvTime);
		}
		if (layoutName == null) {
			layoutName = (RelativeLayout) findViewById(R.id.layoutname);
			layoutName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(CourseBookStageActivity.this,
							ContactActivity.class);
					// If the label still shows the addplayersname placeholder, an empty name is
					// sent instead. Request code 1000 is matched in onActivityResult.
					i.putExtra("playername",tvName.getText().toString().equalsIgnoreCase(getResources().getString(R.string.addplayersname))?"":tvName.getText().toString());
					startActivityForResult(i, 1000);
				}
			});
		}
		if (tvName == null) {
			tvName = (TextView) findViewById(R.id.tvName);
			tvName.setText(players);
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

		if (etTel == null) {
			etTel = (EditText) findViewById(R.id.etTel);
			etTel.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The clear icon is visible only while the phone field has text.
					if (s.length() == 0) {
						imgDelete.setVisibility(View.GONE);
					} else {
						imgDelete.setVisibility(View.VISIBLE);
					}
				}
			});
			// Set after the watcher is attached, so the icon's visibility already matches the
			// restored number.
			etTel.setText(shared.getString("tel",""));
		}
		if (tvAdd == null) {
			tvAdd = (TextView) findViewById(R.id.add);
			tvAdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					golfplayernum++;
					refreshData();
				}
			});
		}
		if (tvSub == null) {
			tvSub = (TextView) findViewById(R.id.subtract);
			tvSub.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Never drops below 1. For example, 3 becomes 2, and 1 stays 1.
					golfplayernum -= golfplayernum == 1 ? 0 : 1;
					refreshData();
				}
			});
		}
		if (tvNum == null) {
			tvNum = (TextView) findViewById(R.id.tvNum);
			// This placeholder is overwritten by refreshData with golfplayernum straight after.
			tvNum.setText("1");
		}
		if (ed_remarks == null) {
			ed_remarks = (EditText) findViewById(R.id.ed_remarks);
		}
	
		if (tvPayInAdvanceTips == null) {
			tvPayInAdvanceTips = (TextView) findViewById(R.id.tvPayInAdvanceTips);
		}
		if (tvPayInAdvance == null) {
			tvPayInAdvance = (TextView) findViewById(R.id.tvPayInAdvance);
		}
		if (tvPaySpot == null) {
			tvPaySpot = (TextView) findViewById(R.id.tvPaySpot);
		}
		if (tvSum == null) {
			tvSum = (TextView) findViewById(R.id.tvSum);
		}
		if (tvExplain == null) {
			tvExplain = (TextView) findViewById(R.id.tvExplain);
		}
		if (btnConfirm == null) {
			btnConfirm = (Button) findViewById(R.id.btnConfirm);
			btnConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Validation runs before the login check, so a user without a uid still sees
					// input errors first.
					if(checkInput()){
						if (uid == null || uid.equalsIgnoreCase("")) {
							Intent intent = new Intent(CourseBookStageActivity.this,LoginActivity.class);
							startActivityForResult(intent, 3);
							overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
						} else {
							// The play time is built from the date string and the chosen time
							// label, then divided by 1000 to turn DateUtil's milliseconds into
							// seconds. The player count is re-read from tvNum as a double.
							String playdate = DateUtil.getDateString(mSelectedDate);
							String starthour = getResources().getStringArray(R.array.times)[mSelectedTimeIndex];
							long ptime = DateUtil.getTimeValue(playdate + starthour);
							dataModel.flowDone(price, 
									tvName.getText().toString(), 
									Double.parseDouble(tvNum.getText().toString()),
									etTel.getText().toString(), 	
									ptime/1000,
									ed_remarks.getText().toString());
							}
					}
				}
			});
		}
		// Looked up again on every call because refreshData toggles it. It is shown only for
		// groups above 12, and it dials a fixed number.
		layoutTel = (RelativeLayout) findViewById(R.id.layouttel);
		layoutTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel = "400-000-0000";
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel://" + tel));
				startActivity(intent);
			}
		});
	}

	void refreshData() {
		String strDistributor = price.distributorname;
		if (strDistributor != null && strDistributor.length() == 0) {
		}
		tvCourseName.setText(coursename);
		tvDate.setText(DateUtil.getDateString(mSelectedDate));
		tvTime.setText(getResources().getStringArray(R.array.times)[mSelectedTimeIndex]);
		tvNum.setText("" + golfplayernum);

		// large groups must book by phone
		if (golfplayernum > 12) {
			// 13 or more players show the phone row and disable Confirm, while 12 can still book
			// online.
			layoutTel.setVisibility(View.VISIBLE);
			btnConfirm.setEnabled(false);
		} else {
			layoutTel.setVisibility(View.GONE);
			btnConfirm.setEnabled(true);
		}
		
		// The unit price is teetimeprice.price when a tee-time price exists, else price.price.
		// Other payway values leave the payment fields untouched.
		switch (price.payway) {
		case 2:
			tvPayInAdvanceTips.setText("押金");
			// Deposit mode: with a 500 deposit, a unit price of 1000 and 3 players, this shows
			// 1500 in advance, 3000 on the spot and a sum of 1500.
			tvPayInAdvance.setText("￥"+ price.deposit*golfplayernum);
			tvPaySpot.setText("￥"+ golfplayernum * (price.teetimeprice ==null ? price.price : price.teetimeprice.price));
			tvSum.setText("￥"+ price.deposit*golfplayernum);
			tvExplain.setText(price.description+"\n"+price.cancel_desc);
			break;
		case 3:
			// Full prepayment: the whole amount is paid in advance and the on-site amount is
			// always 0.
			tvPayInAdvance.setText("￥"+ golfplayernum * (price.teetimeprice ==null ? price.price : price.teetimeprice.price));
			tvPaySpot.setText("￥"+ golfplayernum * 0);
			tvSum.setText("￥"+ golfplayernum * (price.teetimeprice ==null ? price.price : price.teetimeprice.price));
			tvExplain.setText(price.description+"\n"+price.cancel_desc);
			break;
		case 4:
			tvPayInAdvance.setText("￥"+ price.deposit*golfplayernum);
			// Deposit plus balance: with 3 players, 1000 and a 500 deposit, this shows 1500 in
			// advance, 1500 on the spot and a sum of 3000.
			tvPaySpot.setText("￥"+ (golfplayernum * ((price.teetimeprice ==null ? price.price : price.teetimeprice.price)-price.deposit)));
			tvSum.setText("￥"+ golfplayernum * (price.teetimeprice ==null ? price.price : price.teetimeprice.price));
			tvExplain.setText(price.description+"\n"+price.cancel_desc);
			break;
		}
	}
	
	/**
	 * Only the first failing check shows its toast. The name must be non-empty and not the
	 * placeholder, and the phone must pass StringUtils.isPhoneNum.
	 */
	private boolean checkInput(){
		boolean ret = true;
		if(StringUtils.isEmpty(tvName.getText().toString()) || tvName.getText().toString().equalsIgnoreCase(getResources().getString(R.string.addplayersname))){
			Toast.makeText(this, "打球人不能为空", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if (!StringUtils.isPhoneNum(etTel.getText().toString())) {
			Toast.makeText(this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		return ret;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A generated order moves on to the detail screen. A user-info reply fills the phone only
		// if it is still empty, so a typed number is kept.
		if (url.endsWith(ProtocolConst.COURSEORDER_GENERATE)) {
			goToBookRst();
		}else if(url.endsWith(ProtocolConst.USERINFO)){
			
			if(etTel.getText().toString().length()==0)
			etTel.setText(userInfoModel.user.tel);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 1 from ContactActivity carries the chosen names. An empty choice restores the
		// placeholder, and the count follows the same findStr rule as at startup, with 0 meaning
		// one player.
		if (requestCode == 1000 && resultCode == 1) {
			String txt_name = data.getStringExtra("playername");
			tvName.setText(StringUtils.isEmpty(txt_name) ? getResources().getString(R.string.addplayersname) : txt_name);
			int sum = StringUtils.findStr(txt_name,";");
			if(sum==0){
				golfplayernum = 1;
			}else{
				golfplayernum = sum;
			}
			refreshData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

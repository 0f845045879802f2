/*
 * Signup form for one event: it takes the event id, the list of selectable courses and banner
 * photos from the launching Intent, and fills a spinner and a banner image from them. The two sex
 * check boxes keep each other mutually exclusive while updating selectsex, and the spinner keeps
 * selectcourse current. On submit, the required fields and the phone number are checked before
 * EventModel.EventApply is called. The reply for the registration endpoint is shown in a dialog
 * that cannot be cancelled and then returns to the main screen.
 */
package com.quabetix.aigolf.activity.course.events;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.course.events.bean.EVENTCOURSES;
import com.quabetix.aigolf.activity.course.events.model.EventModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.PHOTO;
import com.quabetix.aigolf.protocol.STATUS;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsSignActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, BusinessResponse {
	private LinearLayout events_back;
	private TextView events_title;
	private ImageView right_icon;
	private Spinner site_selection;
	private CheckBox sir_box;
	private CheckBox lady_box;
	/**
	 * Sex value sent with the application; it stays at this default until a check box changes it.
	 */
	private String selectsex = "男";
	private ImageView sign_banner;
	private Button sign_commit;
	private EditText event_username;
	private EditText event_userphone;
	private EditText event_chadian;
	private EditText event_remarks;
	/**
	 * Name of the chosen course; it starts as the first course and is updated by onItemSelected.
	 */
	private String selectcourse;
	private ArrayList<EVENTCOURSES> eventcourses;
	private ArrayList<PHOTO> photos;
	private EventModel eventmodel;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events_sign);
		eventmodel = new EventModel(this);
		eventmodel.addResponseListener(this);
		Intent intent = getIntent();
		// Extras expected from the launching screen: "fieldlist" for courses, "banner" for photos
		// and "id" for the event.
		eventcourses = (ArrayList<EVENTCOURSES>) intent
				.getSerializableExtra("fieldlist");
		photos = (ArrayList<PHOTO>) intent.getSerializableExtra("banner");
		id = intent.getStringExtra("id");

		initView();
	}

	private void initView() {
		events_back = (LinearLayout) findViewById(R.id.events_back);
		events_title = (TextView) findViewById(R.id.events_title);
		events_title.setText("报名填写");
		right_icon = (ImageView) findViewById(R.id.events_right_txt);
		right_icon.setVisibility(View.GONE);
		site_selection = (Spinner) findViewById(R.id.site_selection);
		sir_box = (CheckBox) findViewById(R.id.sir_box);
		lady_box = (CheckBox) findViewById(R.id.lady_box);
		sign_banner = (ImageView) findViewById(R.id.sign_banner);
		sign_commit = (Button) findViewById(R.id.sign_commit);
		event_username = (EditText) findViewById(R.id.event_username);
		event_userphone = (EditText) findViewById(R.id.event_userphone);
		event_chadian = (EditText) findViewById(R.id.event_chadian);
		event_remarks = (EditText) findViewById(R.id.event_remarks);
		// Requires a non-null course list with at least one entry; otherwise get(0) throws before
		// the screen is set up.
		selectcourse = eventcourses.get(0).name;

		// Only the first banner photo is shown; with no photos, the layout's own image stays.
		if (photos != null && photos.size() > 0) {
			Picasso.with(this).load(photos.get(0).url)
					.placeholder(R.drawable.default_banner_image)
					.into(sign_banner);
		}
		setOnclick();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(EventsSignActivity.this,
				android.R.layout.simple_spinner_item, getData());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		site_selection.setAdapter(adapter);
	}

	/**
	 * Builds the spinner labels in the same order as eventcourses, so a spinner position is also
	 * an index into that list.
	 */
	private String[] getData() {
		String[] dataString = new String[eventcourses.size()];
		for (int i = 0; i < eventcourses.size(); i++) {
			dataString[i] = eventcourses.get(i).name;
		}
		return dataString;
	}

	private void setOnclick() {
		events_back.setOnClickListener(this);
		site_selection.setOnItemSelectedListener(this);
		sign_commit.setOnClickListener(this);
		// Unchecking one box checks the other, and that box's listener then sets selectsex. For
		// example, unchecking sir_box checks lady_box, which sets selectsex to the female value
		// and calls sir_box.setChecked(false), which changes nothing. So exactly one box ends up
		// checked.
		sir_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					selectsex = "男";
					lady_box.setChecked(false);
				}else{
					lady_box.setChecked(true);
				}
					
			}
		});
		lady_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					selectsex = "女";
					sir_box.setChecked(false);
				}else{
					sir_box.setChecked(true);
				}
					
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_commit:
			// 判断信息的完整性
			checkContent();
			break;
		case R.id.events_back:
			finish();
		default:
			break;
		}
	}

	private void checkContent() {
		// Name, phone and handicap are required and are checked in that order, so only the first
		// missing one is reported. Remarks may be empty.
		String username = event_username.getText().toString();
		String userphone = event_userphone.getText().toString();
		String chadian = event_chadian.getText().toString();
		String remarks = event_remarks.getText().toString();
		if ("".equalsIgnoreCase(username)) {
			Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_LONG).show();
		} else if ("".equalsIgnoreCase(userphone)) {
			Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_LONG).show();
		} else if ("".equalsIgnoreCase(chadian)) {
			Toast.makeText(this, "差点不能为空！", Toast.LENGTH_LONG).show();
		}  else {
			// The request is sent only when the phone number also passes checktel.
			if (checktel(userphone)) {
				// 接口
				eventmodel.EventApply(username, userphone, selectsex, chadian,
						selectcourse, remarks, id);
			} else {
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	// 校验手机号
	public boolean checktel(String tel) {
		// 判断手机号码是否是11位
		String regExp = "1[34578]\\d{9}$";
		// matches() must consume the whole input, so the string must be exactly 11 digits,
		// starting with 1 and then 3, 4, 5, 7 or 8. For example, 13812345678 passes, while
		// 12812345678 or a 10-digit number fails.
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(tel);
		return m.matches();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Works because getData filled the spinner in the same order as eventcourses.
		selectcourse = eventcourses.get(position).name;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.EVENTREG)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			// On success the dialog shows the server's status message, and on failure its error
			// description. Any other succeed value leaves the dialog with only its title.
			STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			if (responseStatus.succeed == 1) {
				String msg=jo.optJSONObject("status").optString("msg");
				builder.setMessage(msg);
			}else if (responseStatus.succeed==0) {
				builder.setMessage(responseStatus.error_desc);
			}
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming goes to the main screen and closes this form, whatever the
					// outcome was.
					Intent intent=new Intent(EventsSignActivity.this, EcmobileMainActivity.class);
					startActivity(intent);
					finish();
				}
			});
			// Cannot be cancelled, so the confirm button is the only way out.
			builder.setCancelable(false);
			builder.create().show();
		}

	}

}

/*
 * Collects a member card number and name for one course and submits them through
 * CourseDetailModel. The course id, course name and a phone number come from intent extras, and
 * the phone button opens the dialer with that number. The send button checks that both fields are
 * filled before calling verifymember. When the model reports a response whose URL ends with the
 * AUTHAPPLY path, the screen shows a confirmation, sets result code 1 and closes.
 */
package com.quabetix.aigolf.activity.course.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.CourseDetailModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseMemberVerifyActivity extends BaseActivity implements
		BusinessResponse {

	private int courseid;
	private String coursename;
	private EditText etCardNo;
	private EditText etName;
	private String tel;
	CourseDetailModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.course_member_verify_activity);
		ImageView backImageButton = (ImageView) findViewById(R.id.course_search_back);
		backImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseMemberVerifyActivity.this.finish();
				CourseMemberVerifyActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		Button right = (Button) this.findViewById(R.id.nearby);
		right.setVisibility(View.GONE);
		// This listener reads etCardNo, etName and dataModel, which are assigned later in
		// onCreate, before any click can be delivered.
		findViewById(R.id.btnsend).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					Log.d("", "球场名称：" + coursename + "球场id" + courseid);
					// The request goes out only after checkInput passes, and its reply arrives
					// through OnMessageResponse.
					dataModel.verifymember(coursename, courseid, etCardNo.getText().toString(),
							etName.getText().toString());
				}
			}
		});
		findViewById(R.id.btntel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel://" + tel));
				startActivity(intent);
			}
		});
		etCardNo = (EditText) this.findViewById(R.id.etCardNo);
		etName = (EditText) this.findViewById(R.id.etName);
		tel = getIntent().getStringExtra("tel");
		coursename = getIntent().getStringExtra("coursename");
		// A missing "courseid" extra sends 0 as the course id.
		courseid = getIntent().getIntExtra("courseid", 0);

		dataModel = new CourseDetailModel(this);
		// Registering this activity routes the model's responses to OnMessageResponse.
		dataModel.addResponseListener(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses for any other URL are ignored, and the screen stays open.
		if (url.endsWith(ProtocolConst.AUTHAPPLY)) {
			Toast.makeText(this, "会员信息已提交，请等待爱高客服与您联系。", Toast.LENGTH_SHORT).show();
			// Result code 1 is distinct from both RESULT_OK (-1) and RESULT_CANCELED (0).
			setResult(1);
			finish();
		}
	}

	/**
	 * Checks the card number first, so at most one toast appears; an empty name is reported only
	 * once a card number has been typed. Whitespace-only input counts as filled.
	 */
	private boolean checkInput() {
		boolean ret = true;
		if (etCardNo.getText().toString().length() == 0) {
			ret = false;
			Toast.makeText(this, "卡号不能为空", Toast.LENGTH_SHORT).show();
		} else if (etName.getText().toString().length() == 0) {
			ret = false;
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		}
		return ret;
	}
}

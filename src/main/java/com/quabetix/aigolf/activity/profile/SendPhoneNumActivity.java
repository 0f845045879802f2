/*
 * Runs the first step of a password reset. The entered number goes to VerifySMSModel with the
 * purpose "resetpwd". A successful reply opens CheckVerifyCodeActivity with that number. A
 * RESULT_OK from that screen is passed on to this screen's caller before this one closes. The
 * model reports back through BusinessResponse, registered once in onCreate.
 */
package com.quabetix.aigolf.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.profile.VerifySMSModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码: sends an SMS code to the registered number, then CheckVerifyCodeActivity takes the code
 * and the new password. Its RESULT_OK (signed in) is handed back to LoginActivity.
 */
public class SendPhoneNumActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private EditText phoneNum;
	private VerifySMSModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendphonenum);
		phoneNum = (EditText) findViewById(R.id.phone_num);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		dataModel = new VerifySMSModel(this);
		// This registration is what routes the sendsms reply into OnMessageResponse.
		dataModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_back) {
			finish();
		} else if ("".equals(phoneNum.getText().toString().trim())) {
			ToastView toast = new ToastView(this, R.string.user_tel_cannot_be_empty);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			dataModel.sendsms(phoneNum.getText().toString().trim(), "resetpwd");
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Any reply with succeed == 1 moves on; any other reply leaves the user here. The number
		// is read from the field again and trimmed the same way it was when sent.
		if (dataModel.responseStatus.succeed == 1) {
			Intent intent = new Intent(this, CheckVerifyCodeActivity.class);
			intent.putExtra("tel", phoneNum.getText().toString().trim());
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code 1 is not checked. A RESULT_OK is forwarded with its Intent data so the
		// caller can act on the sign-in. Any other result keeps this screen open for another try.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
}

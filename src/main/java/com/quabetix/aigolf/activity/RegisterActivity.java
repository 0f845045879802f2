/*
 * Sign-up form backed by two models: VerifySMSModel sends the phone code and RegisterModel submits
 * the form. Only a successful SIGNUP reply ends the screen, with "login" true in a RESULT_OK
 * intent. Replies to the SMS request are ignored here.
 */
package com.quabetix.aigolf.activity;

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
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.RegisterModel;
import com.quabetix.aigolf.model.profile.VerifySMSModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: name, password and a phone number checked by an SMS code. A successful sign-up signs the
 * user in and hands LoginActivity a result with "login" set.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private EditText name, password, tel, code;
	private RegisterModel registerModel;
	private VerifySMSModel smsModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		name = (EditText) findViewById(R.id.register_name);
		password = (EditText) findViewById(R.id.register_password);
		tel = (EditText) findViewById(R.id.register_tel);
		code = (EditText) findViewById(R.id.register_code);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.register_sendcode).setOnClickListener(this);
		findViewById(R.id.register_register).setOnClickListener(this);
		registerModel = new RegisterModel(this);
		registerModel.addResponseListener(this);
		smsModel = new VerifySMSModel(this);
		smsModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.register_sendcode:
			// Sending a code needs only a phone number, and the request is tagged "register_code".
			if ("".equals(tel.getText().toString())) {
				toast(R.string.user_tel_cannot_be_empty);
			} else {
				smsModel.sendsms(tel.getText().toString(), "register_code");
			}
			break;
		case R.id.register_register:
			// Fields are checked in the order name, password, phone, code, and only the first
			// empty one is reported. The text is not trimmed, so spaces count as input.
			if ("".equals(name.getText().toString())) {
				toast(R.string.user_name_cannot_be_empty);
			} else if ("".equals(password.getText().toString())) {
				toast(R.string.password_cannot_be_empty);
			} else if ("".equals(tel.getText().toString())) {
				toast(R.string.user_tel_cannot_be_empty);
			} else if ("".equals(code.getText().toString())) {
				toast(R.string.verifycode_cannot_be_empty);
			} else {
				registerModel.signup(name.getText().toString(), password.getText().toString(),
						tel.getText().toString(), code.getText().toString());
			}
			break;
		}
	}

	private void toast(int resId) {
		// All validation messages go through here, shown centred.
		ToastView toast = new ToastView(this, resId);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A failed sign-up, or any other reply, leaves the form open for another try.
		if (url.endsWith(ProtocolConst.SIGNUP) && registerModel.responseStatus.succeed == 1) {
			Intent intent = new Intent();
			intent.putExtra("login", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}

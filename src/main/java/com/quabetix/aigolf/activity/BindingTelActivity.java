/*
 * Binds a phone number to an account opened through another login: the "id", "access_token" and
 * "type_name" extras are passed with the typed phone number and SMS code to
 * RegisterModel.openLogin. The verify button sends an SMS with the "register_code" purpose and
 * starts a 30-second countdown that keeps the button disabled. Both models report to
 * OnMessageResponse, which dismisses the progress dialog and, for a successful OPENLOGIN reply,
 * returns RESULT_OK with "login" set to true. Each extra is read as given and may be null when the
 * caller omits it.
 */
package com.quabetix.aigolf.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class BindingTelActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	private EditText bind_tel, bind_etverify;
	private Button bind_verifybtn, binding_tel;
	private ImageView login_back;
	private Resources resource;
	private ProgressDialog pd;
	private VerifySMSModel datamodel;
	private TimeCount time;
	private RegisterModel registerModel;
	private String token, id,type_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindingtel);
		
		id = getIntent().getStringExtra("id");
		token = getIntent().getStringExtra("access_token");
		type_name = getIntent().getStringExtra("type_name");
		initView();
	}

	private void initView() {
		resource = getBaseContext().getResources();
		datamodel = new VerifySMSModel(this);
		datamodel.addResponseListener(this);
		registerModel = new RegisterModel(this);
		registerModel.addResponseListener(this);
		pd = new ProgressDialog(this);
		pd.setMessage(resource.getString(R.string.hold_on));
		// A 30000 ms countdown ticking every 1000 ms; each tick shows the whole seconds left.
		time = new TimeCount(30000, 1000);
		login_back = (ImageView) findViewById(R.id.login_back);
		login_back.setOnClickListener(this);
		bind_tel = (EditText) findViewById(R.id.bind_tel);
		bind_etverify = (EditText) findViewById(R.id.bind_etverify);
		bind_verifybtn = (Button) findViewById(R.id.bind_verifybtn);
		bind_verifybtn.setOnClickListener(this);
		binding_tel = (Button) findViewById(R.id.binding_tel);
		binding_tel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			goBack(false);
			break;
		case R.id.bind_verifybtn:
			String tel = bind_tel.getText().toString();
			// Only an empty field is rejected; any other text, including spaces, goes to the
			// server as typed.
			if ("".equals(tel)) {
				ToastView toast = new ToastView(this,resource.getString(R.string.user_tel_cannot_be_empty));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			// The countdown starts before the SMS request, whatever its result.
			time.start();
			datamodel.sendsms(tel, "register_code");
			break;
		case R.id.binding_tel:
			String usetel = bind_tel.getText().toString();
			String yancode = bind_etverify.getText().toString();
			if ("".equals(usetel)) {
				ToastView toast = new ToastView(this,resource.getString(R.string.user_tel_cannot_be_empty));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if ("".equals(yancode)) {
				ToastView toast = new ToastView(this,resource.getString(R.string.verifycode_cannot_be_empty));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			bindTel();
			break;
		}
	}

	/*
	 * 绑定手机号
	 */
	private void bindTel() {
		CloseKeyBoard();
		registerModel.openLogin(id, token, bind_tel.getText().toString(),
				bind_etverify.getText().toString(),type_name);
		// A new dialog replaces the field's earlier one, so OnMessageResponse dismisses the dialog
		// of the latest bind.
		pd=new ProgressDialog(this);
		pd.setMessage(getBaseContext().getResources().getString(R.string.hold_on));
		pd.show();
	}

	// 关闭窗口
	private void goBack(boolean success) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply, SMS ones included, dismisses the dialog if it is showing.
		if (pd.isShowing()) {
			pd.dismiss();
		}
		// Only a successful OPENLOGIN reply closes the screen, returning RESULT_OK with "login" set
		// to true; SMS replies and refused binds only dismiss the dialog.
		if (!url.endsWith(ProtocolConst.SENDSMS) && url.endsWith(ProtocolConst.OPENLOGIN)
				&& registerModel.responseStatus.succeed == 1) {
			Intent intent = new Intent();
			intent.putExtra("login", true);
			setResult(RESULT_OK, intent);
			finish();
			// The exit animation is set right after finish so it applies to this activity's
			// closing.
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}

	// 隐藏键盘
	public void CloseKeyBoard() {
		bind_tel.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the phone field's window token, which belongs to the same window as the code field,
		// so the keyboard hides whichever field had focus.
		imm.hideSoftInputFromWindow(bind_tel.getWindowToken(), 0);
	}

	/**
	 * Disables the verify button on each tick and enables it again with a retry label when the 30
	 * seconds end.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bind_verifybtn.setText("重新验证");
			bind_verifybtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bind_verifybtn.setClickable(false);
			// Integer division rounds down: 29500 ms left shows as 29秒.
			bind_verifybtn
					.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}

/*
 * Second step of a password reset by SMS. The user enters the code sent to the number passed in
 * the "tel" extra, plus a new password, and VerifySMSModel checks both under purpose "resetpwd".
 * mRemainTime is shared by the Handler countdown, the confirm check and resend handling. Message 1
 * ticks it down once a second. Resend cancels the pending tick and asks the model to send again; a
 * successful reply restarts from 60. A successful verification returns RESULT_OK with "login" set
 * to true.
 */
package com.quabetix.aigolf.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.profile.VerifySMSModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVerifyCodeActivity extends BaseActivity implements
		OnClickListener, BusinessResponse {

	Button btnConfirm, btnResend;
	ImageView back;
	VerifySMSModel dataModel;
	String tel;
	EditText etVerifyCode;

	EditText etNewPwd;
	/**
	 * Seconds left before the code counts as expired. It starts at 60, drops by one per tick, and
	 * is reset only by a successful resend reply.
	 */
	int mRemainTime = 60;

	// Counts down once per second until the code may be resent
	private Handler mHandler = new Handler() {
		// Trace: the first tick turns 60 into 59 and schedules the next. The sixtieth tick reaches
		// 0 and takes the else branch, which schedules nothing, so the countdown stops there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mRemainTime--;
				if (mRemainTime > 0) {
					btnResend.setEnabled(false);
					// While time remains, resend is disabled and confirm can be pressed.
					btnConfirm.setClickable(true);
					btnResend.setText(Html.fromHtml("<font color='gray'>重新获取验证码:(</font><font color='red'>"
							+ mRemainTime + "</font>" + "<font color='gray'>)</font>"), TextView.BufferType.SPANNABLE);
					mHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					btnResend.setEnabled(true);
					// At zero, confirm stops taking clicks and only resend is enabled.
					btnConfirm.setClickable(false);

					btnResend.setTextColor(Color.GRAY);
					btnResend.setText("请点击重新发送");
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkverifycode);
		back = (ImageView) this.findViewById(R.id.login_back);
		back.setOnClickListener(this);

		btnConfirm = (Button) this.findViewById(R.id.confirm);
		btnConfirm.setOnClickListener(this);

		btnResend = (Button) this.findViewById(R.id.resend);
		btnResend.setOnClickListener(this);
		// The label shows 60 until the first tick, one second after creation, replaces it.
		btnResend.setText(Html.fromHtml("<font color='gray'>重新获取验证码:(</font><font color='red'>"
				+ mRemainTime + "</font>" + "<font color='gray'>)</font>"), TextView.BufferType.SPANNABLE);
		etVerifyCode = (EditText) this.findViewById(R.id.verifycode);
		etNewPwd = (EditText) this.findViewById(R.id.new_password);

		dataModel = new VerifySMSModel(this);
		dataModel.addResponseListener(this);

		// getStringExtra gives null when the extra is absent; the value is passed unchanged to
		// both verify and resend.
		tel = getIntent().getStringExtra("tel");
		mHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.SENDSMS)) {
			// A refused resend is told by the model; the button stays as it is.
			if (dataModel.responseStatus.succeed != 1) {
				return;
			}
			Toast.makeText(this, "重新发送验证码成功", Toast.LENGTH_SHORT).show();
			// The countdown restarts from 60 once the resend response arrives. A tick still pending
			// from an earlier resend is removed first, so only one countdown runs.
			mRemainTime = 60;
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessageDelayed(1, 1000);
		} else if (url.endsWith(ProtocolConst.VERIFYCODE)) {
			// A failed verification does nothing here; the fields and countdown stay as they are.
			if (dataModel.responseStatus.succeed == 1) {
				Intent intent = new Intent();
				intent.putExtra("login", true);
				this.setResult(Activity.RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			CloseKeyBoard();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.confirm:
			// Checks run in order: expired code, then empty code, then empty password. Trimming
			// makes whitespace count as empty, but the untrimmed text is what gets sent.
			if (mRemainTime <= 0) {
				Toast.makeText(this, "该验证码已已失效，请点击重发按钮，重新发送验证码", Toast.LENGTH_SHORT).show();
				return;
			} else if (etVerifyCode.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
			} else if (etNewPwd.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
			} else {
				dataModel.verifycode(etVerifyCode.getText().toString(),
						etNewPwd.getText().toString(), tel, "resetpwd");
			}
			break;
		case R.id.resend:
			// Removing the pending tick freezes the countdown while the resend is outstanding. If
			// the reply reports failure, it stays frozen at its current value.
			mHandler.removeMessages(1);
			dataModel.sendsms(tel, "resetpwd");
			break;
		default:
			break;
		}
	}

	/**
	 * Both fields lose focus, and hiding is requested through each field's window token.
	 */
	private void CloseKeyBoard() {
		etVerifyCode.clearFocus();
		etNewPwd.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etVerifyCode.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etNewPwd.getWindowToken(), 0);
	}

}

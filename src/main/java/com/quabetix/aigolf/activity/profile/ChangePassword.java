/*
 * Changes the signed-in user's password and then signs them back in with the new one. Confirm
 * sends the old and new password through ChangePasswordModel. The activity listens to both that
 * model and LoginModel, so both replies arrive in OnMessageResponse, which tells them apart by URL
 * ending. After a successful change, a login request starts with the stored user name and a
 * progress dialog shows. The sign-in reply closes the dialog and finishes with RESULT_OK and a
 * "login" extra set to true.
 */
package com.quabetix.aigolf.activity.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.AiGolfApp;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.LoginModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.UserInfoModel;
import com.quabetix.aigolf.model.profile.ChangePasswordModel;
import com.quabetix.aigolf.protocol.USER;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BaseActivity implements
		OnClickListener, BusinessResponse {

	Button btnConfirm;
	ImageView back;
	EditText etOldPwd, etNewPwd;
	ChangePasswordModel dataModel;
	LoginModel loginModel;
	/**
	 * Preferences file "userInfo"; its "un" entry supplies the user name for the re-login.
	 */
	private SharedPreferences shared;
	/**
	 * Created only when the re-login starts, and dismissed by the sign-in branch of
	 * OnMessageResponse.
	 */
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		back = (ImageView) this.findViewById(R.id.login_back);
		back.setOnClickListener(this);

		btnConfirm = (Button) this.findViewById(R.id.confirm);
		btnConfirm.setOnClickListener(this);

		etOldPwd = (EditText) this.findViewById(R.id.old_password);
		etNewPwd = (EditText) this.findViewById(R.id.new_password);

		dataModel = new ChangePasswordModel(this);
		// Registering as a listener on both models routes the change reply and the later sign-in
		// reply into the same callback.
		dataModel.addResponseListener(this);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The URL suffix decides which request this reply answers; replies matching neither suffix
		// are ignored.
		if (url.endsWith(ProtocolConst.CHANGEPASSWORD)) {
			// A failed change does nothing here, so the user stays on this screen with both fields
			// still filled.
			if (dataModel.responseStatus.succeed == 1) {
				String uid = ((AiGolfApp) getApplicationContext()).getUid();
				// Re-login needs a non-empty uid from the application and a USER found for it;
				// otherwise a successful change leaves the screen open with no further step.
				if (uid != null && (!uid.equalsIgnoreCase(""))) {
					USER user = UserInfoModel.userInfo(uid);

					if (user != null) {
						// Log in again with the new password
						// The new password is read from the field when the response arrives, not
						// when confirm was pressed.
						loginModel.login(shared.getString("un", ""), etNewPwd.getText().toString());
						pd = new ProgressDialog(ChangePassword.this);
						pd.setMessage("重新登录中");
						pd.show();
					}
				}
			}
		} else if (url.endsWith(ProtocolConst.SIGNIN)) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			Intent intent = new Intent();
			intent.putExtra("login", true);
			// The caller receives RESULT_OK with "login" true only after the sign-in reply,
			// whatever that reply's status.
			this.setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			// Back finishes with no result set, so the caller gets the default cancelled result.
			finish();
			CloseKeyBoard();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.confirm:
			String oldpwd = etOldPwd.getText().toString();
			String newpwd = etNewPwd.getText().toString();
			// Only exactly empty text is refused; a password of spaces is sent as typed.
			if ("".equals(oldpwd) || "".equals(newpwd)) {
				ToastView toast = new ToastView(this, this.getResources().getString(R.string.password_cannot_be_empty));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				dataModel.changePassword(oldpwd, newpwd);
				// The result comes back later through OnMessageResponse; nothing changes on screen
				// until then.
				CloseKeyBoard();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both fields lose focus, and hiding is requested through each field's window token.
	 */
	private void CloseKeyBoard() {
		etOldPwd.clearFocus();
		etNewPwd.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etOldPwd.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etNewPwd.getWindowToken(), 0);
	}

}

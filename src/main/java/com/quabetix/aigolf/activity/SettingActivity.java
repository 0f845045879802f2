/*
 * Lets the user change the password or sign out. onCreate routes the back, password and sign-out
 * views to one click handler, and onClick dispatches on the view id. onActivityResult recognises
 * the password screen's answer by the request code 1 that onClick passed when starting it.
 * Sign-out clears the stored login and the shared SESSION before it restarts the main screen.
 */
package com.quabetix.aigolf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.profile.ChangePassword;
import com.quabetix.aigolf.protocol.SESSION;

/**
 * Settings: change the password, or sign out (the session is forgotten, the next start signs no
 * one in, and the main screen starts again on its first tab).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		((TextView) findViewById(R.id.top_view_text)).setText("设置");
		findViewById(R.id.top_view_back).setOnClickListener(this);
		findViewById(R.id.setting_password).setOnClickListener(this);
		findViewById(R.id.setting_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_password:
			// Request code 1 is what onActivityResult matches; the success toast appears only when
			// ChangePassword answers RESULT_OK.
			startActivityForResult(new Intent(this, ChangePassword.class), 1);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.setting_logout:
			// Both the saved credentials and the in-memory SESSION are cleared, so neither a
			// restart nor a later request still carries the old uid and sid; commit writes
			// synchronously before the main screen starts.
			getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().remove("uid").remove("sid")
					.remove("pw").remove("OpenLogin").putBoolean("autologin", false).commit();
			SESSION.getInstance().uid = null;
			SESSION.getInstance().sid = null;
			Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
			Intent main = new Intent(this, EcmobileMainActivity.class);
			// CLEAR_TOP finishes the activities above an existing main screen instead of stacking
			// a second one on top.
			main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(main);
			finish();
			break;
		// The only other registered view is the back button, which closes with the slide-left
		// animation.
		default:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
		}
	}
}

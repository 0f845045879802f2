/*
 * Shows the result screen after a balance request. It reads "type" and "amount" from the Intent
 * that started it, then sets the title and the message. Its two buttons both close the screen and
 * differ only in whether the caller gets RESULT_OK.
 */
package com.quabetix.aigolf.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;

/**
 * Tells the user that a withdrawal ("type" 0) or a top-up (other types) of "amount" yuan went
 * through; "完成" answers RESULT_OK so that the form behind closes too.
 */
public class RechargeResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_result);
		// A missing "type" extra falls back to 0, so it is shown as a withdrawal. "amount" is read
		// as an int: type 1 with amount 50 shows "充值成功：￥50".
		boolean withdraw = getIntent().getIntExtra("type", 0) == 0;
		((TextView) findViewById(R.id.top_view_text)).setText(withdraw ? "提现" : "充值");
		((TextView) findViewById(R.id.result_text)).setText((withdraw ? "提现申请已提交：￥" : "充值成功：￥")
				+ getIntent().getIntExtra("amount", 0));
		findViewById(R.id.result_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		// Back finishes without calling setResult, so the caller gets the default RESULT_CANCELED
		// and does not close.
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

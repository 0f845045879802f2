/*
 * Shows what is being paid and the fee, offers three payment buttons plus back, and every one of
 * them returns to the caller through one onClick. Every path sets RESULT_CANCELED with "success"
 * false, so a caller that checks either one sees an unpaid result.
 */
package com.quabetix.aigolf.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;

/**
 * Pays a sum ("description", "subject", "fee" in yuan, "out_trade_num"; "orderid" for an order,
 * "rechargeid" for a top-up) through a payment service, and answers with the boolean extra
 * "success". The payment services cannot be had here: each answers unpaid.
 */
public class RechargeMenu extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_menu);
		((TextView) findViewById(R.id.top_view_text)).setText("选择支付方式");
		Intent intent = getIntent();
		// "subject" is read as a plain Object so it shows whether the caller put text or a number.
		// The fee shows two decimals and 0 when missing, so 12.5 shows as ￥12.50.
		Object subject = intent.getExtras() == null ? null : intent.getExtras().get("subject");
		((TextView) findViewById(R.id.pay_subject)).setText(intent.getStringExtra("description") + " " + subject);
		((TextView) findViewById(R.id.pay_fee)).setText(String.format("￥%.2f", intent.getDoubleExtra("fee", 0)));
		findViewById(R.id.top_view_back).setOnClickListener(this);
		findViewById(R.id.pay_alipay).setOnClickListener(this);
		findViewById(R.id.pay_wechat).setOnClickListener(this);
		findViewById(R.id.pay_unionpay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the payment buttons show the unfinished-payment toast; back closes without one.
		if (v.getId() != R.id.top_view_back) {
			Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
		}
		Intent result = new Intent();
		result.putExtra("success", false);
		setResult(RESULT_CANCELED, result);
		finish();
	}
}

/*
 * Collects a name, phone and address for a points redemption and sends them with the goods_id from
 * the detail screen. Two models report to the one OnMessageResponse. ShoppingCartModel.checkOrder
 * fills the address field from the user's saved address, or on error code 10001 opens
 * AddAddressActivity for a result. IntegralRedeemModel.Redeem sends the order; on its reply the
 * screen shows a success toast, opens IntegralRedeemList and closes itself.
 */
package com.quabetix.aigolf.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.AddAddressActivity;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.ShoppingCartModel;
import com.quabetix.aigolf.model.integral.IntegralRedeemModel;
import com.quabetix.aigolf.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRedeemActivity extends BaseActivity implements
		BusinessResponse, OnClickListener {
	private ImageView back;
	private EditText name;
	private EditText address;
	private EditText phone;
	private Button redeem;
	private Intent intent;
	private IntegralRedeemModel integralRedeemModel;
	private ShoppingCartModel shoppingCartModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_redeem);
		intent = getIntent();
		init();
		integralRedeemModel = new IntegralRedeemModel(getApplicationContext());
		integralRedeemModel.addResponseListener(this);

		// Fetches the saved address when the address field is tapped and after AddAddressActivity
		// returns.
		shoppingCartModel = new ShoppingCartModel(this);

		shoppingCartModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_redeem_back:
			finish();
			break;
		case R.id.integral_redeem_address:
			// Fills in the user's delivery address, or first asks for one.
			shoppingCartModel.checkOrder();
			break;
		case R.id.integral_redeem_verifybtn:
			// The text is taken as typed, so a field holding only spaces passes the empty checks
			// below.
			String nameStr = name.getText().toString();
			String addressStr = address.getText().toString();
			String phoneStr = phone.getText().toString();
			// The checks run name, then phone, then address. The first empty field shows a
			// centered toast and returns before anything is sent.
			if ("".equals(nameStr)) {
				ToastView toast = new ToastView(this, "请输入姓名");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if ("".equals(phoneStr)) {
				ToastView toast = new ToastView(this, "请输入电话");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if ("".equals(addressStr)) {
				ToastView toast = new ToastView(this, "请输入地址");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// The arguments go in the order name, phone, address, then the goods_id from the
			// launching intent.
			integralRedeemModel.Redeem(nameStr, phoneStr, addressStr,
					intent.getStringExtra("goods_id"));
			break;

		default:
			break;
		}
	}

	private void init() {
		back = (ImageView) findViewById(R.id.integral_redeem_back);
		back.setOnClickListener(this);
		name = (EditText) findViewById(R.id.integral_redeem_name);
		address = (EditText) findViewById(R.id.integral_redeem_address);
		// The address field also takes clicks, so tapping it starts checkOrder instead of only
		// focusing the field.
		address.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.integral_redeem_phone);
		redeem = (Button) findViewById(R.id.integral_redeem_verifybtn);
		redeem.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 matches the startActivityForResult call in OnMessageResponse. If
		// AddAddressActivity returns with no data intent, nothing is requested and the field stays
		// as it was. Otherwise checkOrder runs again to fill the field.
		case 1:
			if (data != null) {
				shoppingCartModel.checkOrder();
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// This branch needs the URL to equal ProtocolConst.CHECKORDER exactly, while the redeem
		// branch below matches on the ending only.
		if (url.equals(ProtocolConst.CHECKORDER)) {
			STATUS res_status = STATUS.fromJson(jo.optJSONObject("status"));
			if (res_status.succeed == 1) {
				// The address parts are joined with single spaces. For example, province "A", city
				// "B", district "C" and address "D" give "A B C D".
				StringBuffer sbf = new StringBuffer();
				sbf.append(shoppingCartModel.address.province_name + " ");
				sbf.append(shoppingCartModel.address.city_name + " ");
				sbf.append(shoppingCartModel.address.district_name + " ");
				sbf.append(shoppingCartModel.address.address);
				address.setText(sbf.toString());
			} else {
				// Any other error code does nothing here, and the address field keeps whatever it
				// held.
				if (res_status.error_code == 10001) {
					Intent intent = new Intent(this, AddAddressActivity.class);
					intent.putExtra("balance", 1);
					startActivityForResult(intent, 1);
				}
			}
		} else if (url.endsWith(ProtocolConst.INTEGNALREDEEM)) {
			ToastView toast = new ToastView(this, "恭喜您！兑换成功");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			Intent intent = new Intent(this, IntegralRedeemList.class);
			startActivity(intent);
			// finish runs after the list is started, so pressing back from the list skips this
			// form.
			finish();
		}
	}
}

/*
 * Collects a new address, gets the region from Address2Activity and posts the fields as JSON
 * through AddressModel. The model's reply to ADDRESS_ADD closes the screen with RESULT_OK. The
 * region screen's whole result intent is kept, because its ids go into the request and its names
 * go on screen.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.AddressModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a delivery address: consignee, phone, region (picked in Address2Activity) and street.
 * Answers RESULT_OK once saved. "balance" 1 (started from a checkout) makes it the default.
 */
public class AddAddressActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {
	private EditText consignee, tel, address;
	private TextView region;
	/**
	 * Holds the region screen's result. It is null until a region is picked, and save is refused
	 * while it is null.
	 */
	private Intent regionData;
	private AddressModel addressModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		((TextView) findViewById(R.id.top_view_text)).setText("新增地址");
		findViewById(R.id.top_view_back).setOnClickListener(this);
		consignee = (EditText) findViewById(R.id.address_consignee);
		tel = (EditText) findViewById(R.id.address_tel);
		address = (EditText) findViewById(R.id.address_street);
		region = (TextView) findViewById(R.id.address_region);
		region.setOnClickListener(this);
		findViewById(R.id.address_save).setOnClickListener(this);
		addressModel = new AddressModel(this);
		addressModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_region:
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(new Intent(this, Address2Activity.class), 1);
			break;
		case R.id.address_save:
			// Only the first empty field in the order consignee, phone, region, street is
			// reported. For example, an empty consignee and an empty phone show only the consignee
			// prompt.
			String missing = consignee.length() == 0 ? "请输入收货人" : tel.length() == 0 ? "请输入电话"
					: regionData == null ? "请选择地区" : address.length() == 0 ? "请输入详细地址" : null;
			if (missing != null) {
				ToastView toast = new ToastView(this, missing);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			JSONObject json = new JSONObject();
			try {
				json.put("consignee", consignee.getText().toString());
				json.put("tel", tel.getText().toString());
				// regionData cannot be null here because the check above returns first.
				json.put("province", regionData.getStringExtra("province_id"));
				json.put("city", regionData.getStringExtra("city_id"));
				json.put("district", regionData.getStringExtra("district_id"));
				json.put("address", address.getText().toString());
				// The address becomes the default only when the "balance" extra is exactly 1; a
				// missing extra reads as 0.
				json.put("set_default", getIntent().getIntExtra("balance", 0) == 1);
			} catch (JSONException e) {
			}
			addressModel.addAddress(json);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick keeps the region chosen earlier.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			regionData = data;
			region.setText(data.getStringExtra("province_name") + " " + data.getStringExtra("city_name") + " "
					+ data.getStringExtra("district_name"));
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The model may report other requests, so only the add-address reply closes the screen.
		if (url.endsWith(ProtocolConst.ADDRESS_ADD)) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}

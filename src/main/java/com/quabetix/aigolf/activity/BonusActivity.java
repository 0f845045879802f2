/*
 * Lets the user pick a red packet (BONUS) for an order and apply it. onCreate parses the
 * "bonus_list" array of the "payment" extra into dataList, the same list the adapter displays, and
 * keeps the "orderid" extra. Tapping a row records the selection; submit with a selection calls
 * useVoucher, and the VOUCHERS_USE reply calls okback, which returns RESULT_OK with the chosen
 * bonus serialised as JSON under "bonus". Submitting without a selection only shows the redpaper
 * toast.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.RedPacketsAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.VouchersModel;
import com.quabetix.aigolf.protocol.BONUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusActivity extends BaseActivity implements BusinessResponse {

	private ImageView back;
	private EditText input;
	XListView redPacketsList;
	RedPacketsAdapter redPacketsAdapter;
	private Button submit;
	/**
	 * The adapter is given this list object, so filling it during parsing changes what the list
	 * shows.
	 */
	ArrayList<BONUS> dataList = new ArrayList<BONUS>();
	BONUS selectedBONUS = null;
	private VouchersModel vouchersModel = null;
	String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.red_paper);

		vouchersModel = new VouchersModel(this);
		vouchersModel.addResponseListener(this);

		back = (ImageView) findViewById(R.id.red_papaer_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BonusActivity.this.finish();
			}
		});
		input = (EditText) findViewById(R.id.red_paper_input);
		redPacketsList = (XListView) findViewById(R.id.red_packet_list);
		redPacketsList.setPullLoadEnable(false);
		redPacketsList.setPullRefreshEnable(false);
		redPacketsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is treated as a non-data row and ignored; other rows shift by one, so
				// position 3 selects dataList index 2. The adapter still receives the unshifted
				// position.
				if (position > 0) {
					selectedBONUS = dataList.get(position - 1);
					redPacketsAdapter.setSelectedPosition(position);
					redPacketsAdapter.notifyDataSetInvalidated();
				}
			}
		});
		redPacketsAdapter = new RedPacketsAdapter(this, dataList);
		redPacketsList.setAdapter(redPacketsAdapter);

		submit = (Button) findViewById(R.id.red_papaer_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 未选择红包时提示选择
				if (selectedBONUS == null) {
					okback();
					return;
				}
				// orderId comes from the "orderid" extra and is null if the caller did not supply
				// it.
				vouchersModel.useVoucher(orderId, selectedBONUS.bonus_id);
			}
		});
		Intent intent = this.getIntent();
		String payment = intent.getStringExtra("payment");
		orderId = intent.getStringExtra("orderid");
		// With no "payment" extra the list stays empty but visible; a missing or empty
		// "bonus_list" hides it.
		if (payment != null) {
			try {
				JSONObject paymentJsonObject = new JSONObject(payment);
				JSONArray dataJsonArray = paymentJsonObject
						.optJSONArray("bonus_list");
				if ((dataJsonArray != null) && (dataJsonArray.length() > 0)) {
					// Cleared first so the parsed entries replace any existing ones; a parse error
					// partway through keeps the entries added before it.
					this.dataList.clear();
					for (int i = 0; i < dataJsonArray.length(); i++) {
						JSONObject bonusJsonObject = dataJsonArray
								.getJSONObject(i);
						this.dataList.add(BONUS.fromJson(bonusJsonObject));
					}
				} else {
					redPacketsList.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void okback() {
		if (selectedBONUS == null) {
			String red = getBaseContext().getResources().getString(
					R.string.redpaper);
			ToastView toast = new ToastView(this, red);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			try {
				Intent intent = new Intent();
				if (selectedBONUS != null) {
					// The flag is set before toJson so the returned JSON carries it.
					selectedBONUS.isSelect = true;
					intent.putExtra("bonus", selectedBONUS.toJson().toString());
				}
				this.setResult(RESULT_OK, intent);
				finish();
			} catch (JSONException e) {
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Any reply whose URL ends with VOUCHERS_USE returns the selection; okback only checks
		// that a bonus is selected.
		if (url.endsWith(ProtocolConst.VOUCHERS_USE)) {
			okback();
		}
	}
}

/*
 * Shows a grid of vouchers, fetched for the order total passed in by the caller, and returns the
 * one the user taps. onCreate sends the request through VouchersModel and registers this activity
 * as its listener. The grid stays empty until OnMessageResponse attaches a BonusAdapter over the
 * model's bonus_list. A tap moves the isSelect flag to that item, puts the item's JSON into the
 * result and closes the screen.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.BonusAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.VouchersModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UseVouchersActivity extends BaseActivity implements BusinessResponse, AdapterView.OnItemClickListener {
    private ImageView back;
    private Intent intent;
    private GridView voucherslist;
    private VouchersModel vouchersModel;
    private BonusAdapter bonusAdapter;
    /**
     * Index in bonus_list of the item last marked selected; it starts at 0, so the first tap
     * clears item 0's flag whether or not it was set.
     */
    private int selectnum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usevouchers);

        intent = getIntent();

        back = (ImageView) findViewById(R.id.vouchers_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseVouchersActivity.this.finish();
            }
        });
        voucherslist = (GridView) findViewById(R.id.vouchers_gridview);
        voucherslist.setOnItemClickListener(this);

        vouchersModel = new VouchersModel(getApplicationContext());
        vouchersModel.addResponseListener(this);
        // The caller's "totaldue" extra goes to the server as is; nothing is shown until the reply
        // arrives.
        vouchersModel.getVoucher(intent.getStringExtra("totaldue"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.vouchers_item_num);
        tv.setBackgroundResource(R.drawable.radio_on);
        // The old flag is cleared before the new one is set, so only one item stays selected;
        // tapping the same item again leaves its flag true.
        vouchersModel.bonus_list.get(selectnum).isSelect = false;
        vouchersModel.bonus_list.get(position).isSelect = true;
        selectnum = position;
        bonusAdapter.notifyDataSetChanged();
        Intent result = new Intent();
        try {
            // The chosen voucher travels back as a JSON string under "bonus"; if toJson throws,
            // RESULT_OK is still sent, only without this extra.
            result.putExtra("bonus", vouchersModel.bonus_list.get(position).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.setResult(RESULT_OK, result);
        UseVouchersActivity.this.finish();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(ProtocolConst.VOUCHERS_LIST)) {
            // The first list reply builds the adapter and attaches it; later replies only ask the
            // existing adapter to redraw.
            if (bonusAdapter != null) {
                bonusAdapter.notifyDataSetChanged();
            } else {
                bonusAdapter = new BonusAdapter(getApplicationContext(), vouchersModel.bonus_list);
                voucherslist.setAdapter(bonusAdapter);
            }
        }
    }
}

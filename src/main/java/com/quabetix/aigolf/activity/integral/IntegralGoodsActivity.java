/*
 * Shows one item that can be bought with points, looked up by the "goods_id" extra, and lets the
 * user go on to redeem it. onCreate wires the views, then asks IntegralGoodsDetailModel for the
 * item with the "exchange" action. The model's reply comes back through OnMessageResponse, which
 * calls bindData to fill the views from the model's goodsdetail. The redeem button passes the same
 * goods_id on to IntegralRedeemActivity.
 */
package com.quabetix.aigolf.activity.integral;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.integral.IntegralGoodsDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralGoodsActivity extends BaseActivity implements BusinessResponse,OnClickListener {
	
	private ImageView back;

	private WebImageView webImageView;
	private TextView goods_name;
	private TextView goods_integral;
	private TextView goods_price;
	private TextView goods_introduction;
	private Button redeembtn;
	IntegralGoodsDetailModel integralGoodsDetailModel;
	/**
	 * Kept as a field so onClick can read goods_id again long after onCreate has returned.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integergoods_details);
		intent = getIntent();
		back = (ImageView) findViewById(R.id.integral_goodsdetail_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs before the request so the view fields are set by the time a reply reaches bindData.
		init();

		integralGoodsDetailModel = new IntegralGoodsDetailModel(this);
		// Registering as listener is what routes the model's reply into OnMessageResponse below.
		integralGoodsDetailModel.addResponseListener(this);
		integralGoodsDetailModel.getGoodsDetail("exchange",
				intent.getStringExtra("goods_id"));
	}

	private void init() {
		webImageView = (WebImageView) findViewById(R.id.integer_goods_detail_photo);
		webImageView.setScaleType(ScaleType.FIT_CENTER);
		goods_name = (TextView) findViewById(R.id.integer_goods_detail_name);
		goods_integral = (TextView) findViewById(R.id.integer_goods_detail_integer);
		goods_price = (TextView) findViewById(R.id.integer_goods_detail_price);
		// The market price is struck through so it reads as the old price next to the points cost.
		goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		redeembtn = (Button) findViewById(R.id.integer_redeem_btn);
		redeembtn.setOnClickListener(this);
		goods_introduction = (TextView) findViewById(
				R.id.integer_goods_detail_introduction);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.integer_redeem_btn:
			Intent intent_redeem = new Intent(getApplicationContext(),
					IntegralRedeemActivity.class);
			// The id is forwarded exactly as received; if the extra was never set, getStringExtra
			// gives null and null is passed on.
			intent_redeem.putExtra("goods_id",intent.getStringExtra("goods_id"));
			startActivity(intent_redeem);
			break;

		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The reply is matched on the end of the request URL to tell which model request it
		// answers.
		if (url.endsWith(ProtocolConst.INTEGNALGOODSDETAIL)) {
			bindData();
		} else if (url.endsWith(ProtocolConst.INTEGNALREDEEM)) {

		}
	}
	
	private void bindData(){
		goods_name.setText(integralGoodsDetailModel.goodsdetail.goods_name);
		// The points value is drawn in red, then the points label in green; the SPANNABLE buffer
		// type keeps those color spans on the text.
		goods_integral.setText(Html.fromHtml("<font color=\'#FF0000\'>"+integralGoodsDetailModel.goodsdetail.exchange_integral+"</font><font color=\'#0e5e08\'>积分</font>"), TextView.BufferType.SPANNABLE);
		goods_price.setText(integralGoodsDetailModel.goodsdetail.market_price);
		goods_introduction.setText("");
		webImageView.setImageWithURL(getApplicationContext(),integralGoodsDetailModel.goodsdetail.goods_img, R.drawable.default_image);
	}
}

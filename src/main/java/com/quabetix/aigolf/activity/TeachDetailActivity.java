/*
 * Shows a lesson's HTML description in a WebView and adds the lesson to the cart. The
 * ShoppingCartModel is created in onCreate, takes this activity as listener and drops it in
 * onDestroy. Only its CARTCREATE reply is acted on, with a centred toast.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.ShoppingCartModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A preferential lesson's description ("goods_desc", HTML) and a button that puts the lesson
 * ("goods_id", its id as text) into the signed-in user's cart.
 */
public class TeachDetailActivity extends BaseActivity implements BusinessResponse {
	private ShoppingCartModel cartModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_detail_activity);
		((TextView) findViewById(R.id.top_view_text)).setText("课程详情");
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.top_right_button).setVisibility(View.GONE);
		// A missing description loads as an empty page instead of passing null to the WebView.
		String desc = getIntent().getStringExtra("goods_desc");
		((WebView) findViewById(R.id.teach_webview)).loadDataWithBaseURL(null, desc == null ? "" : desc,
				"text/html", "utf-8", null);
		cartModel = new ShoppingCartModel(this);
		cartModel.addResponseListener(this);
		findViewById(R.id.teach_add_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id arrives as a string extra and is parsed on every tap; the quantity is
				// always 1.
				cartModel.cartCreate(Integer.parseInt(getIntent().getStringExtra("goods_id")), 1);
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Matched by URL suffix because the listener hears every request this model sends.
		if (url.endsWith(ProtocolConst.CARTCREATE)) {
			ToastView toast = new ToastView(this, "已加入购物车");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy means a reply that arrives later is not delivered
		// to the finished screen.
		cartModel.removeResponseListener(this);
		super.onDestroy();
	}
}

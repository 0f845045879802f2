/*
 * A list cell that shows one points-redeemable goods item (thumbnail, name and points cost) and
 * opens IntegralGoodsActivity when the picture is tapped. bindData first resolves the child views
 * through init, then stores the item in data and fills the views. onClick reads data.id, so a tap
 * on the picture depends on bindData having run at least once.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.integral.IntegralGoodsActivity;
import com.quabetix.aigolf.protocol.integral.INTEGRALGOODS;

public class IntegralGoodsItemCell extends LinearLayout implements
		View.OnClickListener {

	private WebImageView goods_picture;
	private TextView goods_name;
	private TextView goods_integral;
	private Context mContext;
	private INTEGRALGOODS data = null;

	public IntegralGoodsItemCell(Context context, AttributeSet attrs) {
		super (context, attrs);
		mContext = context;
	}

	/**
	 * Each child view is looked up only while its field is still null, so rebinding a recycled
	 * cell reuses the views it already found and the picture's listener is attached only once.
	 */
	private void init() {
		if (goods_picture == null) {
			goods_picture = (WebImageView) findViewById(R.id.integer_goods_photo);
			goods_picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
		    goods_picture.setOnClickListener(this);
		}
		if (goods_name == null) {
			goods_name = (TextView) findViewById(R.id.integer_goods_name);
		}
		if (goods_integral == null) {
			goods_integral = (TextView) findViewById(R.id.integer_goods_integerNum);
		}
	}

	public void bindData(INTEGRALGOODS goods) {
		init();
	    data = goods;
		goods_picture.setImageWithURL(mContext, goods.goods_thumb,
				R.drawable.default_image);
		goods_name.setText(goods.goods_name);
		// Html.fromHtml turns the markup into two differently coloured spans, the point number
		// followed by the fixed label; for example, a goods_integral of 500 shows "500" in the
		// first colour.
		goods_integral.setText(Html.fromHtml("<font color='#d38405'>" + goods.goods_integral + "</font><font color='#0e5e08'>积分</font>"),TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integer_goods_photo:
			Intent intent = new Intent(getContext(), IntegralGoodsActivity.class);
			// With FLAG_ACTIVITY_NEW_TASK, startActivity works even when the view's context is not
			// an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Appending "" converts the id to a String, so the extra under "goods_id" is stored as
			// text rather than as a number.
			intent.putExtra("goods_id", data.id+"");
			getContext().startActivity(intent);
			break;
		default:
			break;	
		}
	}
}

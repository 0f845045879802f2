/*
 * A list cell that shows one points-redemption record: order number, time, consignee, phone,
 * address, goods name, points and goods thumbnail. bindData calls init so that the child views are
 * found on first use, then copies each INTEGRALREDEEM field straight into its view. Only the
 * two-argument constructor, the one used when the cell is inflated from XML, stores the context
 * that bindData later hands to the image loader.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.integral.INTEGRALREDEEM;

public class IntegralRedeemItemCell extends LinearLayout {
	
    /**
     * These views stay null until the first bindData, when init looks them up by id inside this
     * cell's own layout.
     */
    private TextView redeem_item_sno,redeem_item_time,redeem_item_name,redeem_item_phone;
    private TextView redeem_item_address,redeem_item_goodsname,redeem_item_integralnum;
    private WebImageView redeem_item_image;

	private Context mContext;

	public IntegralRedeemItemCell(Context context) {
		super (context);
	}
	
	public IntegralRedeemItemCell(Context context, AttributeSet attrs) {
		super (context, attrs);
		mContext = context;
	}
	
	/**
	 * init() runs first because the views are resolved lazily. Every field of redeem is shown
	 * exactly as received.
	 */
	public void bindData(INTEGRALREDEEM redeem) {
		init();
		redeem_item_sno.setText(redeem.order_sn);
		redeem_item_time.setText(redeem.add_time);
		redeem_item_name.setText(redeem.consignee);
		redeem_item_phone.setText(redeem.mobile);
		redeem_item_address.setText(redeem.address);
		redeem_item_goodsname.setText(redeem.goods_name);
		redeem_item_integralnum.setText(redeem.integral);
		redeem_item_image.setImageWithURL(mContext, redeem.goods_thumb, R.drawable.default_image);
	}
	
	/**
	 * Every lookup is guarded by a null check, so the findViewById cost is paid once per cell and
	 * the image's FIT_CENTER scale type is set only on that first pass.
	 */
	private void init() {
		if (redeem_item_sno == null) {
			redeem_item_sno = (TextView) findViewById(R.id.redeem_item_sno);
		}
		if (redeem_item_time == null) {
			redeem_item_time = (TextView) findViewById(R.id.redeem_item_time);
		}
		if (redeem_item_name == null) {
			redeem_item_name = (TextView) findViewById(R.id.redeem_item_name);
		}
		if (redeem_item_phone == null) {
			redeem_item_phone = (TextView) findViewById(R.id.redeem_item_phone);
		}
		if (redeem_item_address == null) {
			redeem_item_address = (TextView) findViewById(R.id.redeem_item_address);
		}
		if (redeem_item_image == null) {
			redeem_item_image = (WebImageView) findViewById(R.id.redeem_item_image);
			redeem_item_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		if (redeem_item_goodsname == null) {
			redeem_item_goodsname = (TextView) findViewById(R.id.redeem_item_goodsname);
		}
		if (redeem_item_integralnum == null) {
			redeem_item_integralnum = (TextView) findViewById(R.id.redeem_item_integralnum);
		}
	}
}

/*
 * Lists integral redemption records on top of BeeBaseAdapter. Each row is inflated from
 * integral_redeem_item, and the item at its position is handed to the IntegralRedeemItemCell row
 * view to fill itself.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.IntegralRedeemItemCell;
import com.quabetix.aigolf.protocol.integral.INTEGRALREDEEM;

import java.util.ArrayList;

public class IntegralRedeemAdapter extends BeeBaseAdapter {
	 public IntegralRedeemAdapter(Context c, ArrayList dataList) {
	        super(c, dataList);
	    }

	    @Override
	    protected BeeCellHolder createCellHolder(View cellView) {
	        return null;
	    }

	    @Override
	    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
	    	// Items in dataList must be INTEGRALREDEEM and cellView an IntegralRedeemItemCell, or
	    	// the casts throw ClassCastException.
	    	INTEGRALREDEEM item = (INTEGRALREDEEM) dataList.get(position);
	        ((IntegralRedeemItemCell)cellView).bindData(item);
	        return null;
	    }

	    @Override
	    public View createCellView() {
	        // For the cast in bindData to hold, this layout's root view must be an
	        // IntegralRedeemItemCell.
	        return mInflater.inflate(R.layout.integral_redeem_item, null);
	    }
}

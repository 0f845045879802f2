/*
 * Lists integral goods on top of BeeBaseAdapter. Each row is inflated from integral_goods_adapter,
 * and the item at its position is handed to the IntegralGoodsItemCell row view to fill itself.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.IntegralGoodsItemCell;
import com.quabetix.aigolf.protocol.integral.INTEGRALGOODS;

import java.util.ArrayList;

public class IntegralListAdapter extends BeeBaseAdapter{
public IntegralListAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
    	// Items in dataList must be INTEGRALGOODS and cellView an IntegralGoodsItemCell, or the
    	// casts throw ClassCastException.
    	INTEGRALGOODS item = (INTEGRALGOODS) dataList.get(position);
        ((IntegralGoodsItemCell)cellView).bindData(item);
        return null;
    }

    @Override
    public View createCellView() {
        // For the cast in bindData to hold, this layout's root view must be an
        // IntegralGoodsItemCell.
        return mInflater.inflate(R.layout.integral_goods_adapter, null);
    }


    
}

/*
 * Binds voucher entries to list rows through BeeBaseAdapter. createCellView inflates the row
 * layout, and bindData casts that row to BonusItemCell and passes it the BONUS at the position.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.BonusItemCell;
import com.quabetix.aigolf.protocol.BONUS;

import java.util.ArrayList;

public class BonusAdapter extends BeeBaseAdapter {

	public BonusAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		return null;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			BeeBaseAdapter.BeeCellHolder h) {
		BONUS item = (BONUS) dataList.get(position);
		BonusItemCell cell = (BonusItemCell) cellView;
		cell.bindData(item);
		return null;
	}

	@Override
	public View createCellView() {
		// The root of this layout must be a BonusItemCell, or the cast in bindData fails.
		return mInflater.inflate(R.layout.usevouchers_item, null);
	}
}

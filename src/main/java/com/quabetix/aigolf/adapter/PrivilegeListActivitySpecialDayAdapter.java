/*
 * Binds special-day offers. BeeBaseAdapter holds dataList and the inflater; this class inflates
 * privilege_specialday_item and hands each PRIVILEGEDAY to its root cell.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.PrivilegeSpecialDayItemCell;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGEDAY;

import java.util.ArrayList;

/**
 * Rows of special-day offers, each bound by the PrivilegeSpecialDayItemCell at the root of its
 * row layout.
 */
public class PrivilegeListActivitySpecialDayAdapter extends BeeBaseAdapter {

	public PrivilegeListActivitySpecialDayAdapter(Context c, ArrayList<PRIVILEGEDAY> dataList) {
		super(c, dataList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		// No holder is made. bindData ignores h and works on the cell view alone.
		return null;
	}

	/**
	 * The casts require every item to be a PRIVILEGEDAY and the root of the layout to be a
	 * PrivilegeSpecialDayItemCell.
	 */
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		((PrivilegeSpecialDayItemCell) cellView).bindData((PRIVILEGEDAY) dataList.get(position));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.privilege_specialday_item, null);
	}
}

/*
 * Binds discounted tee times. BeeBaseAdapter holds dataList and the inflater; this class inflates
 * privilege_teetime_item and hands each PRIVILEGETEETIME to its root cell.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.PrivilegeTeeTimeItemCell;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGETEETIME;

import java.util.ArrayList;

/**
 * Rows of discounted tee times, each bound by the PrivilegeTeeTimeItemCell at the root of its
 * row layout.
 */
public class PrivilegeListActivityTeeTimeAdapter extends BeeBaseAdapter {

	public PrivilegeListActivityTeeTimeAdapter(Context c, ArrayList<PRIVILEGETEETIME> dataList) {
		super(c, dataList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		// No holder is made. bindData ignores h and works on the cell view alone.
		return null;
	}

	/**
	 * The casts require every item to be a PRIVILEGETEETIME and the root of the layout to be a
	 * PrivilegeTeeTimeItemCell.
	 */
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		((PrivilegeTeeTimeItemCell) cellView).bindData((PRIVILEGETEETIME) dataList.get(position));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.privilege_teetime_item, null);
	}
}

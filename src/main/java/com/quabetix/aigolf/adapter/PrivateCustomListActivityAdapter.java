/*
 * Binds private custom packages. BeeBaseAdapter holds dataList and the inflater; this class
 * inflates privatecustom_list_item and lets the cell at its root fill itself.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.PrivateCustomItemCell;
import com.quabetix.aigolf.protocol.privatecustom.SIMPLEPRIVATECUSTOM;

import java.util.ArrayList;

/**
 * Rows of the private custom package list: items are SIMPLEPRIVATECUSTOM, each bound by the
 * PrivateCustomItemCell at the root of its row layout.
 */
public class PrivateCustomListActivityAdapter extends BeeBaseAdapter {

	public PrivateCustomListActivityAdapter(Context c, ArrayList<SIMPLEPRIVATECUSTOM> dataList) {
		super(c, dataList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		// No holder is made. bindData ignores h and works on the cell view alone.
		return null;
	}

	/**
	 * The casts require every item to be a SIMPLEPRIVATECUSTOM and the root of the row layout to
	 * be a PrivateCustomItemCell.
	 */
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		((PrivateCustomItemCell) cellView).bindData((SIMPLEPRIVATECUSTOM) dataList.get(position));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.privatecustom_list_item, null);
	}
}

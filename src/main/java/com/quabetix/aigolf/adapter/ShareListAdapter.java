/*
 * Binds article summaries. BeeBaseAdapter holds dataList and the inflater; this class inflates
 * share_item_cell and hands each SHARESUMMARY to the ShareItemCell at its root.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.ShareItemCell;
import com.quabetix.aigolf.protocol.share.SHARESUMMARY;

import java.util.ArrayList;

/**
 * Article rows: each a ShareItemCell showing one SHARESUMMARY, which opens the article on a tap.
 */
public class ShareListAdapter extends BeeBaseAdapter {

	public ShareListAdapter(Context c, ArrayList<SHARESUMMARY> dataList) {
		super(c, dataList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		// An empty holder, because all binding goes through the cell.
		return new BeeCellHolder();
	}

	/**
	 * The casts require each item to be a SHARESUMMARY and the root of the layout to be a
	 * ShareItemCell.
	 */
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		((ShareItemCell) cellView).bindData((SHARESUMMARY) dataList.get(position));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.share_item_cell, null);
	}
}

/*
 * Shows SPECIFICATION_VALUE labels from the list handed to BeeBaseAdapter, each as a plain
 * TextView built in code with no layout file. createCellView makes a TextView that wraps its
 * content in width and fills the row in height. bindData sets the label of the entry at position
 * on that view.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.TextView;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.protocol.SPECIFICATION_VALUE;

import java.util.ArrayList;

public class SpecificationValueAdapter extends BeeBaseAdapter {

	private Context mContext;

	public SpecificationValueAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
		mContext = c;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		return null;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			BeeCellHolder h) {
		// Both casts assume every dataList entry is a SPECIFICATION_VALUE and that cellView is a
		// TextView like the one createCellView builds. Anything else throws ClassCastException.
		SPECIFICATION_VALUE content = (SPECIFICATION_VALUE) dataList
				.get(position);
		TextView itemTextView = (TextView) cellView;
		itemTextView.setText(content.label);

		return cellView;
	}

	@Override
	public View createCellView() {
		TextView itemTextView = new TextView(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		itemTextView.setLayoutParams(layoutParams);

		return itemTextView;
	}

}

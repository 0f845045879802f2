/*
 * Shows the whole BrandModel as at most one list row. That row is a GoodsFragmentListItem, given
 * both the brand list and the category list each time it is bound.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.GoodsFragmentListItem;
import com.quabetix.aigolf.model.BrandModel;

/**
 * The old goods home's list: once categories or brands have arrived, one row with their grids.
 */
public class GoodsFragmentAdapter extends BaseAdapter {
	public BrandModel dataModel;
	private Activity mActivity;

	public GoodsFragmentAdapter(Activity activity, BrandModel dataModel) {
		mActivity = activity;
		this.dataModel = dataModel;
	}

	@Override
	public int getCount() {
		// Returns 1 when either list has data: 3 brands and no categories still give one row. Only
		// two empty lists give 0.
		return dataModel.categoryArrayList.isEmpty() && dataModel.brandList.isEmpty() ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Every position maps to the same model.
		return dataModel;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already a GoodsFragmentListItem. Otherwise the
		// layout is inflated, and its root must be a GoodsFragmentListItem or the cast fails.
		GoodsFragmentListItem cell = convertView instanceof GoodsFragmentListItem ? (GoodsFragmentListItem) convertView
				: (GoodsFragmentListItem) LayoutInflater.from(mActivity).inflate(R.layout.goods_fragment_listitem, null);
		cell.bindData(dataModel.brandList, dataModel.categoryArrayList);
		return cell;
	}
}

/*
 * Shows one search specification: its name with a suffix chosen by whether attr_type is "1", then
 * its values as inflated rows of up to two each. bindData can be called again on the same cell,
 * because init clears the previous rows first.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.SPECIFICATION;

public class AdvanceSearchCell extends LinearLayout
{
	private Context mContext;

	private TextView specNameTextView;
	private LinearLayout specValueLayout;
	
	public AdvanceSearchCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}
	
	void init(){


		// Views are looked up on the first bind and the cached references are reused afterwards.
		if(specNameTextView == null)
			specNameTextView = (TextView)findViewById(R.id.specification_name);
		if(specValueLayout == null)
			specValueLayout = (LinearLayout)findViewById(R.id.specification_value);
		else
			specValueLayout.removeAllViews();

		
	}
	
	public void bindData(SPECIFICATION specification) {
		init();
		//设置规格名称
		if(specification.attr_type.compareTo("1")==0)
			specNameTextView.setText(specification.name + "(单选)");
		else
			specNameTextView.setText(specification.name + "(复选)");
		
		// Steps by two: with 5 values, i is 0, 2 and 4 and count is 2, 2 and 1, giving three rows.
		// An empty list adds no rows.
		for(int i=0; i<specification.value.size(); i+=2)
		{
			AdvanceSearchValueCell itemCell = (AdvanceSearchValueCell)LayoutInflater.from(mContext).inflate(R.layout.advance_search_cell_value,null);
			int count = specification.value.size()-i;
			count = count>=2?2:count;
			itemCell.bindData(specification.value.subList(i, i+count));
			specValueLayout.addView(itemCell);
		}
		
	}

}

/*
 * Shows a flat list of course prices, one PriceItemCell row per entry, using the same row layout
 * and holder fields as the price groups in CourseDetailAdapter. setData stores the course model,
 * date and time index that bindData passes to each row. It must be called before the first
 * getView, because bindData reads dataModel.courseDetail.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.component.PriceItemCell;
import com.quabetix.aigolf.model.CourseDetailModel;
import com.quabetix.aigolf.protocol.course.COURSENORMALPRICE;

public class CourseDetailNewAdapter extends ArrayListAdapter<COURSENORMALPRICE>{

	public  CourseDetailModel dataModel;
	public long selecteddate;
	public int timeindex;
	public CourseDetailNewAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceItemCell cellHolder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.course_detail_price_list_item, null);	
			cellHolder = this.createCellHolder(convertView);
			if (cellHolder != null)
			{
				convertView.setTag(cellHolder);
			}
		}
		else
		{
			// If a recycled view has no PriceItemCell tag, cellHolder stays null and the row is
			// returned without new data.
			cellHolder = (PriceItemCell) convertView.getTag();
		}
		if (cellHolder!= null) {
			this.bindData(cellHolder, mList.get(position));
		}
		
		return convertView;
	}
	
	
	protected PriceItemCell createCellHolder(View convertView) {
		PriceItemCell holder = new PriceItemCell(mActivity);
		
		holder.areaname = (TextView)convertView.findViewById(R.id.areaname);
		holder.book = (Button)convertView.findViewById(R.id.book);
		holder.distributorame = (TextView)convertView.findViewById(R.id.distributorname);
		holder.leftnum = (TextView)convertView.findViewById(R.id.leftnum);
		holder.payway = (TextView)convertView.findViewById(R.id.payway);
		holder.price = (TextView)convertView.findViewById(R.id.price);
		holder.servicedetail = (TextView)convertView.findViewById(R.id.servicedetail);
		holder.starttime = (TextView)convertView.findViewById(R.id.starttime);
		return holder;
	}

	protected void bindData(PriceItemCell cellView, COURSENORMALPRICE price) {
		
		// Changes to selecteddate or timeindex reach a row only when it is bound again.
		cellView.bindData(price,dataModel.courseDetail.coursename ,selecteddate,timeindex );
	}
	
	/**
	 * Only assigns fields. Nothing here redraws the list, so rows already shown keep their old
	 * values until they are rebound.
	 */
	public void setData(CourseDetailModel dataModel,long selecteddate,int timeindex) {
		this.dataModel = dataModel;
		this.selecteddate = selecteddate;
		this.timeindex = timeindex;
	}

}

/*
 * Drives an expandable list for one course's detail page. resetData splits the course's prices
 * into an official list (distributortype 0) and a third-party list (distributortype 1), and those
 * two lists decide which groups exist: a header, an official-price group, a third-party group, a
 * collect and member-verify group, and a phone and order-list group. getGroupType turns a position
 * into one of these five types, and the other group and child methods switch on it, so counts,
 * children and views shift together when a list is empty. Price rows are bound through
 * PriceItemCell with the selected date and time index held here.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.search.CourseMemberVerifyActivity;
import com.quabetix.aigolf.activity.course.search.CourseOrderList;
import com.quabetix.aigolf.component.CourseDetailNaviGroup;
import com.quabetix.aigolf.component.PriceItemCell;
import com.quabetix.aigolf.model.CourseDetailModel;
import com.quabetix.aigolf.protocol.course.COURSENORMALPRICE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

public class CourseDetailAdapter extends BaseExpandableListAdapter {
	/**
	 * Prices with distributortype 0. Group type 1 exists only when this list is non-empty.
	 */
	private ArrayList<COURSENORMALPRICE> officepricelist = new ArrayList<COURSENORMALPRICE>();
	/**
	 * Prices with distributortype 1, kept sorted by ascending effective price. Group type 2 exists
	 * only when this list is non-empty.
	 */
	private ArrayList<COURSENORMALPRICE> thirdpricelist = new ArrayList<COURSENORMALPRICE>();
	
 	Context mContext;
	public CourseDetailModel dataModel;
	
	/**
	 * The date and time index passed to the header and to each bound row. The setters only assign,
	 * so views already drawn keep the old values until they are built again.
	 */
	private long mSelectedDate;
	/**
	 * The four-argument constructor replaces this value through resetData.
	 */
	private int mSelectedTimeIndex = 11;
	private String uid;
	private SharedPreferences shared;	
	private SharedPreferences.Editor editor;
	
	public CourseDetailAdapter(Context c, ArrayList dataList) 
	{
		
	}
	
	public CourseDetailAdapter(Context c, CourseDetailModel dataModel,long selecteddate,int timeindex)
	{
		mContext = c;
		// Reads uid from the private "userInfo" preferences, using an empty string when it is
		// absent.
		shared = mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);	
		uid = shared.getString("uid", "");
		// resetData must run before any view is built, because binding dereferences
		// dataModel.courseDetail.
		resetData(dataModel, selecteddate,timeindex);	
	}
	
	public long getmSelectedDate() {
		return mSelectedDate;
	}

	public void setmSelectedDate(long mSelectedDate) {
		this.mSelectedDate = mSelectedDate;
	}
	
	public int getmSelectedTimeIndex() {
		return mSelectedTimeIndex;
	}

	public void setmSelectedTimeIndex(int mSelectedTimeIndex) {
		this.mSelectedTimeIndex = mSelectedTimeIndex;
	}

	public int getItemViewType(int position) 
	{
		return position;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object child = null;
		// Types 1 and 2 return the price at childPosition. Other types return the Integer 0, and
		// getChildrenCount gives them no children.
		switch (getGroupType(groupPosition)) {
		case 0:
			child = 0;
			break;
			
		case 1:
			child = officepricelist.get(childPosition);
			break;
			
		case 2:
			child = thirdpricelist.get(childPosition);
			break;
			
		case 3:
			child = 0;
			break;
			
		default:
			child = 0;
			break;
		}
		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View itemView = null;
		PriceItemCell holder = null;
		switch (getGroupType(groupPosition)) {
		case 0:
			break;
		
		// Types 1 and 2 share one row layout and holder, so a recycled row from either price group
		// can serve the other.
		case 1:
		case 2:
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.course_detail_price_list_item, null);
				holder = this.createCellHolder(convertView);
				if (holder != null)
				{
					convertView.setTag(holder);
				}
			}
			else
			{
				// A recycled row without a PriceItemCell tag is replaced by a newly inflated one
				// instead of being bound as is.
				holder = (PriceItemCell) convertView.getTag();
				if (holder == null)
				{
					Log.v("lottery", "error");
					convertView = LayoutInflater.from(mContext).inflate(R.layout.course_detail_price_list_item, null);
					holder = this.createCellHolder(convertView);
					if (holder != null)
					{
						convertView.setTag(holder);
					}
				}
				else
				{
					Log.d("ecmobile", "last position" + holder.position + "    new position" + childPosition + "\n");
				}
			}
			if (holder != null)
			{
				this.bindData(holder,(COURSENORMALPRICE) getChild(groupPosition, childPosition));
				// Records the child index last bound, which the debug log above prints when the
				// row is reused.
				holder.position = childPosition;
			}
			itemView = convertView;
			break;
		
		case 3:
			break;	
			
		case 4:
			break;	
		default:
			itemView = convertView;
			break;
		}
		
		return itemView;
	}

	@Override
	public int getGroupTypeCount() {
		// Types 0 to 4, whichever groups are shown.
		return 5;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Maps a position to a type, depending on which price lists are empty. Later groups shift
		// down when a list is absent. Example: with only third-party prices, position 1 is type 2,
		// 2 is type 3 and 3 is type 4; with no prices, 1 is type 3 and 2 is type 4.
		int type = 0;
		switch (groupPosition) {
		case 0:
			type = 0;
			break;
			
		case 1:
			if (officepricelist.size() != 0)
			{
				type = 1;
			}
			else if (thirdpricelist.size() != 0)
			{
				type = 2;
			}
			else
			{
				type = 3;
			}
			break;
			
		case 2:
			if (officepricelist.size() == 0 && thirdpricelist.size() == 0)
			{
				type = 4;
			}
			else if (officepricelist.size() == 0 || thirdpricelist.size() == 0)
			{
				type = 3;
			}
			else
			{
				type = 2;
			}
			break;
			
		case 3:
			if (officepricelist.size() == 0 || thirdpricelist.size() == 0)
			{
				type = 4;
			}
			else
			{
				type = 3;
			}
			break;
		case 4:
			type = 4;
			break;
		default:
			break;
		}
		return type;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Only the two price groups have children. The header and the two button groups expand to
		// nothing.
		switch (getGroupType(groupPosition)) {
		case 0:
			break;
			
		case 1:
			count = officepricelist.size();
			break;
			
		case 2:
			count = thirdpricelist.size();
			break;
			
		case 3:
			break;

		default:
			break;
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// One header, plus one group for each non-empty price list, plus the two button groups.
		// That gives 5 with both lists, 4 with one and 3 with none, matching the positions
		// getGroupType maps.
		int count = 0;
		count = 1;
		count += officepricelist.size() == 0 ? 0: 1;
		count += thirdpricelist.size() == 0 ? 0: 1;
		count += 2;
		return count;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View itemView = null;
		// Each group view is inflated fresh, and convertView is never reused.
		switch (getGroupType(groupPosition)) {
		case 0:
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.course_detail_navi_group, null);
			// The root of the header layout must be a CourseDetailNaviGroup for this cast.
			this.bindNaviGroupData((CourseDetailNaviGroup) itemView);
			break;
			
		case 1:
			LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater1.inflate(R.layout.course_detail_price_list_group, null);
			TextView mTextView = (TextView) itemView.findViewById(R.id.ListHeader);
			mTextView.setTypeface(null , Typeface.BOLD); 
			mTextView.setText("球会官方直销");
			break;
			
		case 2:
			LayoutInflater inflater2 = (LayoutInflater) mContext.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater2.inflate(R.layout.course_detail_price_list_group, null);
			TextView mTextView2 = (TextView) itemView.findViewById(R.id.ListHeader);
			mTextView2.setTypeface(null , Typeface.BOLD); 
			mTextView2.setText("服务商");
			break;
			
		case 3:
			LayoutInflater inflater4 = (LayoutInflater) mContext.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater4.inflate(R.layout.course_detail_collection_list_group, null);
			
			View btnCollection = itemView.findViewById(R.id.btnCollect);
			btnCollection.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The course id is read from dataModel at click time, so a later resetData
					// changes which course is collected.
					dataModel.collectCreate(dataModel.courseDetail.course_id);
					
				}
			});
			
			View btnmember = itemView.findViewById(R.id.btnMember);
			btnmember.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent =  new Intent(mContext,CourseMemberVerifyActivity.class);
					intent.putExtra("courseid",dataModel.courseDetail.course_id);
					intent.putExtra("coursename",dataModel.courseDetail.coursename);
					intent.putExtra("tel",dataModel.courseDetail.tel);
					mContext.startActivity(intent);
				}
			});
			
			// Hidden only when both price lists are empty. The group still counts toward
			// getGroupCount.
			if (officepricelist.size() == 0)
			{
				if (thirdpricelist.size() == 0)
				{
					itemView.setVisibility(View.GONE);
				}
				else
				{
					itemView.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				itemView.setVisibility(View.VISIBLE);
			}
			
			break;
			
		case 4:
			LayoutInflater inflater5 = (LayoutInflater) mContext.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater5.inflate(R.layout.course_detail_tel_list_group, null);
			
			View btntel = itemView.findViewById(R.id.btntel);
			btntel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with this fixed number filled in and leaves
					// placing the call to the user.
					String phoneNumber = "400-000-0000";
					Intent intent = new Intent(Intent.ACTION_DIAL,  
							   Uri.parse("tel://" + phoneNumber));
					mContext.startActivity(intent);
				}
			});
			
			View btnorder = itemView.findViewById(R.id.btnorder);
			btnorder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent =  new Intent(mContext,CourseOrderList.class);
		    		mContext.startActivity(intent);
				}
			});
			break;
		default:
			break;
		}
		
		return itemView;
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	/**
	 * Returning false means the list treats price rows as not selectable, so it delivers no child
	 * click events for them.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	
	protected PriceItemCell createCellHolder(View convertView) {
		PriceItemCell holder = new PriceItemCell(mContext);
		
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
		
		// Each row gets the course name plus the adapter's current date and time index.
		cellView.bindData(price,dataModel.courseDetail.coursename ,mSelectedDate,mSelectedTimeIndex );
	}

	private void bindNaviGroupData(CourseDetailNaviGroup view) {
		view.bindData(dataModel.courseDetail,mSelectedDate,mSelectedTimeIndex);
	}
	
	public void resetData(CourseDetailModel dataModel,long selecteddate,int timeindex)
	{
		this.dataModel = dataModel;
		officepricelist.clear();
		thirdpricelist.clear();
		// Both lists are rebuilt on each call. A price whose distributortype is neither 0 nor 1
		// goes into neither list and is not shown.
		for (int i = 0 ; i < dataModel.courseDetail.price.size();i++)
		{
			COURSENORMALPRICE price =  dataModel.courseDetail.price.get(i);		
			
			try {
				Log.d("球场服务商排序2", price.toJson().toString());
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
			if (price.distributortype == 0)
			{
				officepricelist.add(price);
			}
			else if (price.distributortype == 1)
			{
				thirdpricelist.add(price);
			}
			
			// The third-party list is sorted again after each price is added, so it is in
			// ascending order once the loop ends.
			Collections.sort(thirdpricelist, new Comparator() {
	            public int compare(Object lhs, Object rhs) {  
	            	
	            	double priceA ;
	            	
	            	
	            	// The sort key is teetimeprice.price when teetimeprice is set, and the price's
	            	// own price otherwise. Example: A with a tee-time price of 300 and B with no
	            	// tee time and a price of 280 give priceA 300 and priceB 280, so compare
	            	// returns 1 and B sorts first.
	            	if (((COURSENORMALPRICE) lhs).teetimeprice!= null)
	            	{
	            		priceA = ((COURSENORMALPRICE) lhs).teetimeprice.price ;
	            	}
	            	else
	            	{
	            		priceA = ((COURSENORMALPRICE) lhs).price ;
	            	}
	            	double priceB ;
	            	if (((COURSENORMALPRICE) rhs).teetimeprice!= null)
	            	{
	            		priceB = ((COURSENORMALPRICE) rhs).teetimeprice.price ;
	            	}
	            	else
	            	{
	            		priceB = ((COURSENORMALPRICE) rhs).price ;
	            	}
	               // Comparing the two values, rather than casting their difference to int, keeps
	               // a gap such as 0.5 from collapsing to 0.
	               int comparePrice = priceA > priceB ? 1 :priceA <priceB ? -1 : 0;  
	                
	            return comparePrice;  
	            }
	        });
			
		}
		
		// Stored after the lists are built, replacing whatever the setters held.
		mSelectedDate = selecteddate;
		
		mSelectedTimeIndex = timeindex;
	}
	
    
    public class CellHolder 
	{
		public int position;
	}
}

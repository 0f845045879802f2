/*
 * Binds EVENTINFO entries to rows of the past-events list. Each row shows the name, time, venue, a
 * trimmed course list and a thumbnail. Tapping a row opens ShareDetailActivity when the event's
 * sharedetailid parses as an integer. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.quabetix.aigolf.activity.course.events.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.bean.EVENTINFO;
import com.quabetix.aigolf.activity.share.ShareDetailActivity;

public class PreviousEventAdapter extends ArrayListAdapter<EVENTINFO>{


	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Taken once from the "userInfo" preferences, default "mind". It only picks a branch below,
	 * and every branch loads the same thumb URL.
	 */
	private String imageType;
	public PreviousEventAdapter(Activity context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		imageType = shared.getString("imageType", "mind"); 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.previous_events_list_items, null);
			holder.eventName = (TextView) convertView.findViewById(R.id.event_title);
			holder.image = (ImageView)convertView.findViewById(R.id.event_photo_img);
			holder.event_time = (TextView)convertView.findViewById(R.id.event_time);
			holder.event_site = (TextView)convertView.findViewById(R.id.event_site);
			holder.event_gard = (TextView)convertView.findViewById(R.id.event_gard);
			holder.event_list_layout = (LinearLayout)convertView.findViewById(R.id.event_list_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		EVENTINFO eventinfo = mList.get(position);
		holder.eventName.setText(eventinfo.name);
		holder.event_time.setText(eventinfo.time);
		holder.event_site.setText(eventinfo.courses);
		if (eventinfo.courses_list!=null && eventinfo.courses_list.length()>0) {
			// The final character of courses_list is cut off and "- " is put in front. For
			// example, "X,Y," is shown as "- X,Y".
			holder.event_gard.setText("- "+eventinfo.courses_list.substring(0, eventinfo.courses_list.length()-1));
		}
		

		
		// All of img, img.thumb and img.small must be non-null before a load starts. Otherwise the
		// fallback below clears the row.
		if ((eventinfo != null) && (eventinfo.img != null)&&(eventinfo.img.thumb != null)&&(eventinfo.img.small != null)) {
			if(imageType.equals("high")){
					Picasso.with(mActivity).load(eventinfo.img.thumb).placeholder(R.drawable.default_banner_image).into(holder.image);
			}else if(imageType.equals("low")){
					Picasso.with(mActivity).load(eventinfo.img.thumb).placeholder(R.drawable.default_banner_image).into(holder.image);
			}else {
				if (shared.getString("netType", "wifi").equals("wifi")) {
					Picasso.with(mActivity).load(eventinfo.img.thumb).placeholder(R.drawable.default_banner_image).into(holder.image);
				}else {
					Picasso.with(mActivity).load(eventinfo.img.thumb).placeholder(R.drawable.default_banner_image).into(holder.image);
				}
			}
		} else {
			// A recycled row must not keep, or still receive, another event's picture.
			Picasso.with(mActivity).cancelRequest(holder.image);
			holder.image.setImageResource(R.drawable.default_banner_image);
		}
		// The listener is replaced on every bind, so a reused row always points at its current
		// position.
		holder.event_list_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mActivity, ShareDetailActivity.class);
					// An event without a numeric sharedetailid has no article to open, so the tap
					// does nothing.
					try {
						// The id is passed as an int extra under "shareid". For example, "15" is
						// sent as 15.
						intent.putExtra("shareid", Integer.parseInt(mList.get(position).sharedetailid));
					} catch (NumberFormatException e) {
						return;
					}
					mActivity.startActivity(intent);
				
			}
		});
		
		
		return convertView;
	}

	class ViewHolder {
		TextView eventName;
		ImageView image;
		TextView event_time;
		TextView event_site;
		TextView event_gard;
		LinearLayout event_list_layout;
	}
}

/*
 * Binds EVENTINFO entries to rows of an event list. Each row shows the name, time, venue, a
 * trimmed course list, a status tag and a thumbnail. Tapping a row opens EventsDetailsActivity for
 * that event. Views are recycled through a Viewholder stored in the row's tag.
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
import com.quabetix.aigolf.activity.course.events.EventsDetailsActivity;
import com.quabetix.aigolf.activity.course.events.bean.EVENTINFO;

public class EventsListAdapter extends ArrayListAdapter<EVENTINFO> {
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Read once, in the constructor, from the "userInfo" preferences with default "mind". A change
	 * saved later is not seen by an adapter that already exists.
	 */
	private String imageType;
	public EventsListAdapter(Activity context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		imageType = shared.getString("imageType", "mind"); 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.events_list_items, null);
			holder.eventName = (TextView) convertView.findViewById(R.id.event_title);
			holder.image = (ImageView)convertView.findViewById(R.id.event_photo_img);
			holder.event_status_img = (ImageView)convertView.findViewById(R.id.event_status_img);
			holder.event_time = (TextView)convertView.findViewById(R.id.event_time);
			holder.event_site = (TextView)convertView.findViewById(R.id.event_site);
			holder.event_gard = (TextView)convertView.findViewById(R.id.event_gard);
			holder.event_list_layout = (LinearLayout)convertView.findViewById(R.id.event_list_layout);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// A new listener is set on every bind, so a recycled row always opens the event now at its
		// position. The event id is sent under the "eid" extra.
		holder.event_list_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,EventsDetailsActivity.class);
				intent.putExtra("eid", mList.get(position).id);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		
		
		EVENTINFO eventinfo = mList.get(position);
		holder.eventName.setText(eventinfo.name);
		holder.event_time.setText(eventinfo.time);
		holder.event_site.setText(eventinfo.courses);
		if (eventinfo.courses_list!=null && eventinfo.courses_list.length()>0) {
			// The last character of courses_list is dropped and the rest gets a "- " prefix. For
			// example, "A,B," becomes "- A,B".
			holder.event_gard.setText("- "+eventinfo.courses_list.substring(0, eventinfo.courses_list.length()-1));
		}
		// Selecting the title lets a marquee-style TextView scroll a long name.
		holder.eventName.setSelected(true);
		// Only these two status strings change the tag image.
		if ("报名中".equalsIgnoreCase(eventinfo.status)) {
			holder.event_status_img.setImageResource(R.drawable.new_tag_baomingzhong);
		}else if ("报名结束".equalsIgnoreCase(eventinfo.status)) {
			holder.event_status_img.setImageResource(R.drawable.new_tag_yijieshu);
		}
		// A picture is loaded only when img, img.thumb and img.small are all non-null. Whatever
		// imageType or netType hold, the URL loaded is thumb, with default_banner_image as
		// placeholder.
		if ((eventinfo != null) && (eventinfo.img != null)&&(eventinfo.img.thumb != null)&&(eventinfo.img.small != null)) {
			if(imageType.equals("high")){
					Picasso.with(mActivity).load(eventinfo.img.thumb).placeholder(R.drawable.default_banner_image).into(holder.image);
			}else if(imageType.equals("low")){
					Picasso.with(mActivity).load(eventinfo.img.thumb).placeholder(R.drawable.default_banner_image).into(holder.image);
			}else {
				// If netType was never saved, it counts as "wifi".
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
		return convertView;
	}

	class Viewholder {
		TextView eventName;
		ImageView image;
		ImageView event_status_img;
		TextView event_time;
		TextView event_site;
		TextView event_gard;
		LinearLayout event_list_layout;
		
	}
}

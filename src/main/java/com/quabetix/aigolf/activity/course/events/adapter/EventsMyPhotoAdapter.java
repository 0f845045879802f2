/*
 * Fills a photo grid from a list of PHOTO entries. Each cell loads the photo's small URL through
 * Picasso. A tap opens BrowsePhotoActivity with the whole list and the tapped index.
 */
package com.quabetix.aigolf.activity.course.events.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.BrowsePhotoActivity;
import com.quabetix.aigolf.protocol.PHOTO;

public class EventsMyPhotoAdapter extends ArrayListAdapter<PHOTO> {

	public EventsMyPhotoAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.event_my_photo_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.event_photo_img);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// Uses the small version with default_image as placeholder. The full list passed on tap is
		// left for the browser to use.
		Picasso.with(mActivity)
		.load(mList.get(position).small)
		.placeholder(R.drawable.default_image)
		.into(holder.img);
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent image_intent = new Intent(mActivity, BrowsePhotoActivity.class);
		        // Sending the index together with the whole list lets the browser start at the
		        // tapped photo and still page through the others.
		        image_intent.putExtra("image_index", position);
		        image_intent.putExtra("image_urls",mList);
		        mActivity.startActivity(image_intent);
		        mActivity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		});
		
		
	
		return convertView;
	}

	class Viewholder {
		ImageView img;
	}
}

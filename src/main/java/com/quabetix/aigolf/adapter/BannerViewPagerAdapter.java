/*
 * Pages a ViewPager through a list of banner entries, each shown as a center-cropped image loaded
 * with Picasso. instantiateItem takes an ImageView from a recycling queue or inflates one, and
 * destroyItem puts removed views back on that queue. Each view holds its entry as a JSON string in
 * its tag, and a click parses the tag back and opens a detail screen chosen by the entry's type.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.custom.PrivateCustomDetailActivity;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.activity.goods.GoodDetailActivity;
import com.quabetix.aigolf.activity.share.ShareDetailActivity;
import com.quabetix.aigolf.protocol.PLAYER;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerViewPagerAdapter extends PagerAdapter {
	protected Context mContext;
	private Queue<ImageView> mLstView;
	/**
	 * Entries behind the pages. getCount is its size and position indexes it directly, so it must
	 * be filled before pages are built.
	 */
	public ArrayList<PLAYER> urlArray;

	public BannerViewPagerAdapter(Context context) {
		super();
		this.mContext = context;
		mLstView = new LinkedList<ImageView>();
		urlArray = new ArrayList<PLAYER>();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final PLAYER player = urlArray.get(position);
		ImageView imageView;
		// A queued view is reused first, and its image, tag and click listener are all replaced
		// below.
		if (!mLstView.isEmpty()) {
			imageView = mLstView.remove();
		} else {
			imageView = (ImageView) LayoutInflater.from(mContext).inflate(
					R.layout.banner_imageview, null);
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso shows the placeholder until the photo arrives and cancels any earlier request
        // still bound to a reused view.
        Picasso.with(mContext).load(player.photo.url).placeholder(R.drawable.default_banner_image).into(imageView);
        try {
			// If toJson throws, the tag stays as it was: null on a new view, or the previous entry
			// on a recycled one.
			imageView.setTag(player.toJson().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is rebuilt from the tag string. A JSONException here is swallowed and
				// the click does nothing.
				String playerJSONString = (String) v.getTag();
				try {
					JSONObject jsonObject = new JSONObject(playerJSONString);
					PLAYER player = PLAYER.fromJson(jsonObject);
					if (player.type != null) {
						// Types "0" to "3" open the course, goods, private custom and share detail
						// screens. A null or any other type ignores the click.
						if (player.type.equals("0")) {
							Intent intent = new Intent(mContext,
									CourseDetailActivity.class);
							// pid must parse as an int, or Integer.parseInt throws
							// NumberFormatException, which the JSONException catch does not cover.
							// mContext must be an Activity for the transition cast.
							intent.putExtra("courseid",
									Integer.parseInt(player.pid));
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_right_out);
						} else if (player.type.equals("1")) {
							Intent intent = new Intent(mContext, GoodDetailActivity.class);
							intent.putExtra("good_id", Integer.parseInt(player.pid));
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						} else if (player.type.equals("2")) {
							Intent intent = new Intent(mContext, PrivateCustomDetailActivity.class);
							intent.putExtra("privatecustomid", Integer.parseInt(player.pid));
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						} else if (player.type.equals("3")) {
							Intent it = new Intent(mContext, ShareDetailActivity.class);
							it.putExtra("shareid", Integer.parseInt(player.pid));
							mContext.startActivity(it);
							((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						} 
					}
				} catch (JSONException e) {
					
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}
	@Override
	public int getCount() {
		return urlArray.size();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView view = (ImageView) object;
		container.removeView(view);
		// Queued for the next instantiateItem instead of being discarded.
		mLstView.add(view);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

/*
 * Shows the full details of one course, passed as a JSON string in the "course" extra. These
 * include the HTML description, brief, facilities, phone, traffic and address, plus a horizontal
 * row of photo thumbnails. Tapping the phone row opens the dialer, and tapping navigation opens
 * RoutePlanActivity with the course serialised back to JSON, unless the address is empty. Tapping
 * a thumbnail opens FullScreenViewPagerActivity at that photo's index, with the photos passed as
 * JSON strings. If parsing fails, courseinfo stays null and only the title bar is set up.
 */
package com.quabetix.aigolf.activity.course.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.FullScreenViewPagerActivity;
import com.quabetix.aigolf.activity.RoutePlanActivity;
import com.quabetix.aigolf.protocol.PHOTO;
import com.quabetix.aigolf.protocol.course.COURSE;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseMoreInfoActivity extends BaseActivity {
	COURSE courseinfo;
	private static String TAG = "CourseMoreInfoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.course_more_info_activity);
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.morecourseinfo);
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseMoreInfoActivity.this.finish();
				CourseMoreInfoActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		findViewById(R.id.top_right_button).setVisibility(View.GONE);
		String strcourse = getIntent().getStringExtra("course");
		// 解析
		try {
			// On a JSONException the stack trace is printed and courseinfo stays null, so the
			// whole detail block below is skipped.
			courseinfo = COURSE.fromJson(new JSONObject(strcourse));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (courseinfo != null) {
			TextView tvDescription = (TextView) findViewById(R.id.tvdescription);
			// The description is rendered as HTML, while brief and facilities are shown as plain
			// text.
			tvDescription.setText(Html.fromHtml(courseinfo.description));
			TextView tvBrief = (TextView) findViewById(R.id.tvBrief);
			tvBrief.setText(courseinfo.brief);
			TextView tvFacilities = (TextView) findViewById(R.id.tvfacilities);
			tvFacilities.setText(courseinfo.facilities);
			findViewById(R.id.layouttel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String phoneNumber = courseinfo.tel;
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel://" + phoneNumber));
					startActivity(intent);
				}
			});
			TextView tvtel = (TextView) findViewById(R.id.tvtel);
			tvtel.setText(courseinfo.tel);
			TextView tvtraffic = (TextView) findViewById(R.id.tvtraffic);
			tvtraffic.setText(courseinfo.traffic);
			TextView address = (TextView) findViewById(R.id.address);
			address.setText(courseinfo.address);
			TextView navigation = (TextView) findViewById(R.id.navigation);
			navigation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到导航
					if (!"".equalsIgnoreCase(courseinfo.address)) {
						Intent intent = new Intent(CourseMoreInfoActivity.this,
								RoutePlanActivity.class);
						try {
							// If serialisation throws, the trace is printed and RoutePlanActivity
							// is still started, but without the "course" extra.
							intent.putExtra("course", courseinfo.toJson()
									.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					} else {
						ToastView toastView = new ToastView(
								CourseMoreInfoActivity.this, "当前位置暂不支持导航！");
						toastView.setGravity(Gravity.CENTER, 0, 0);
						toastView.show();
					}
				}
			});
			// 添加图片
			LinearLayout layoutimgdetail = (LinearLayout) findViewById(R.id.layoutimgdetail);
			// Final because the thumbnail listeners capture it; when every toJson succeeds,
			// entries line up with the thumbnails, so the tag index i selects photo i in the
			// viewer.
			final ArrayList<String> strpircturesarray = new ArrayList<String>();
			for (int i = 0; i < courseinfo.imgdetail.size(); i++) {
				PHOTO photo = courseinfo.imgdetail.get(i);
				try {
					strpircturesarray.add(photo.toJson().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ImageView wiv = (ImageView) LayoutInflater.from(this).inflate(
						R.layout.banner_imageview, null);
				// The thumbnail loads the photo's small URL, while the viewer receives the whole
				// photo as JSON.
				Picasso.with(this).load(courseinfo.imgdetail.get(i).small)
						.into(wiv);
				// Width 200 and height 250 are raw pixels rather than dp, and the 10-pixel right
				// margin spaces the thumbnails apart.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						200, 250);
				params.setMargins(0, 0, 10, 0);
				wiv.setLayoutParams(params);
				// The loop index is stored as the tag so the click listener can read the position
				// back from the clicked view.
				wiv.setTag(i);
				wiv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 调转到图片浏览
						int position = (Integer) v.getTag();
						Intent intent = new Intent(CourseMoreInfoActivity.this,
								FullScreenViewPagerActivity.class);
						intent.putExtra("position", position);
						intent.putStringArrayListExtra("pictures",
								strpircturesarray);
						intent.putExtra("title",
								CourseMoreInfoActivity.this.getResources()
										.getString(R.string.coursepic));
						startActivity(intent);
					}
				});
				layoutimgdetail.addView(wiv);
			}

		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * Adapter over courseinfo.imgdetail whose item id is the position; getView inflates a new view
	 * on each call and does not reuse convertView.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return courseinfo.imgdetail.size();
		}

		@Override
		public Object getItem(int position) {
			return courseinfo.imgdetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ImageView i = (ImageView) LayoutInflater.from(mContext).inflate(
					R.layout.banner_imageview, null);
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Picasso.with(mContext).load(((PHOTO) getItem(position)).small)
					.placeholder(R.drawable.default_image).into(i);
			// Gallery.LayoutParams give each item the same 200 by 250 pixel size as the thumbnails
			// built in onCreate.
			i.setLayoutParams(new Gallery.LayoutParams(200, 250));
			i.setBackgroundColor(Color.TRANSPARENT);
			// 添加点击
			i.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping an item only logs its position; nothing is opened.
					Log.i(TAG, "Click " + position);
				}
			});
			return i;
		}

	}
}

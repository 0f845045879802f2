/*
 * List row for a course summary: logo, price, distance from the current location, name, slogan and
 * two flag icons. bindData picks the logo size from stored preferences: an explicit image-quality
 * setting wins, and otherwise the stored network type decides.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.protocol.course.SIMPLECOURSE;

public class CourseItemCell extends LinearLayout {
	Context mContext;

	// 课程名称，标志，距离，图片
	private WebImageView course_logo;
	private TextView course_price;
	private TextView course_distance;
	private TextView course_name;
	private TextView course_slogan;
	private ImageView icon_guan;
	private ImageView icon_hui;

	// 读取网络模式
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public CourseItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Views are found on the first bind only; the logo's scale type is set at that moment and
	 * kept.
	 */
	void init() {
		if (course_logo == null) {
			course_logo = (WebImageView) findViewById(R.id.course_logo);
			course_logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		if (course_price == null)
			course_price = (TextView) findViewById(R.id.course_price);
		if (course_name == null)
			course_name = (TextView) findViewById(R.id.course_name);
		if (course_distance == null)
			course_distance = (TextView) findViewById(R.id.course_distance);
		if (course_slogan == null)
			course_slogan = (TextView) findViewById(R.id.course_slogan);
		if (icon_guan == null)
			icon_guan = (ImageView) findViewById(R.id.iconguan);
		if (icon_hui == null)
			icon_hui = (ImageView) findViewById(R.id.iconhui);
	}

	/**
	 * Description：绑定显示数据
	 * 
	 */
	public void bindData(SIMPLECOURSE course) {
		init();

		// 判断网络模式
		shared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();

		String imgType = shared.getString("imageType", "mind");

		// All four references must be present. Otherwise no image request is made and the logo
		// keeps whatever it last showed.
		if (course != null && course.img != null && course.img.thumb != null
				&& course.img.small != null) {

			// "high" uses thumb and "low" uses small. Any other value, including the default
			// "mind", falls back to netType, where the default "wifi" uses thumb and anything else
			// uses small.
			if (imgType.equals("high"))
				course_logo.setImageWithURL(mContext, course.img.thumb,R.drawable.default_image);
			else if (imgType.equals("low"))
				course_logo.setImageWithURL(mContext, course.img.small,R.drawable.default_image);
			else {
				String type = shared.getString("netType", "wifi");
				if (type.equals("wifi"))
					course_logo.setImageWithURL(mContext, course.img.thumb,R.drawable.default_image);
				else
					course_logo.setImageWithURL(mContext, course.img.small,R.drawable.default_image);
			}
		}

		String priceStr = "";
		// Prices of 1 and up are truncated to whole units, so 128.9 shows ￥128. Below 1 the double
		// is printed as is, so 0.5 shows ￥0.5 and 0 shows ￥0.0.
		if (course.cheapestprice >= 1) {
			priceStr = "￥" + ((int) course.cheapestprice);
		} else {
			priceStr = "￥" + course.cheapestprice;
		}
		course_price.setText(priceStr);

		double d = LocationUtil.D_jw(course.latitude, course.longitude,
				LocationUtil.latitude, LocationUtil.longitude);

		// Rounds to two decimals, so 3.456 becomes 3.46, using the default locale's decimal
		// separator.
		String distance = String.format("距您%.2fkm", d);
		course_distance.setText(distance);
		course_name.setText(course.coursename);
		course_slogan.setText(course.slogan);
		icon_guan
				.setVisibility(course.isofficial ? View.VISIBLE : View.GONE);
		icon_hui.setVisibility(course.ispreferential ? View.VISIBLE
				: View.GONE);
	}

}

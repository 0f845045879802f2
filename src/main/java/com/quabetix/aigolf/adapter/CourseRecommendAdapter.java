/*
 * Fills each course recommendation row from the ArrayListAdapter's mList with an image, title,
 * mode, lowest price, address and a preferential icon. A Viewholder saved in the row's tag caches
 * the child views, so recycled rows skip findViewById. Picasso loads the thumb image over a
 * default placeholder.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.COURSERECOMMEND;

public class CourseRecommendAdapter extends ArrayListAdapter<COURSERECOMMEND> {

    public CourseRecommendAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Viewholder mHolder;

        if (convertView == null) {
            mHolder = new Viewholder();
            // The row is inflated without a parent, so the list view attaches it.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.course_recommend_item, null);
            mHolder.img = (ImageView) convertView.findViewById(R.id.course_img);
            mHolder.course_title = (TextView) convertView.findViewById(R.id.course_title);
            mHolder.coursemode = (TextView) convertView.findViewById(R.id.coursemode);
            mHolder.cheapestprice = (TextView) convertView.findViewById(R.id.cheapestprice);
            mHolder.tehui_icon = (ImageView) convertView.findViewById(R.id.tehui_icon);
            mHolder.course_address = (TextView) convertView.findViewById(R.id.course_address);
            // Storing the holder lets the else branch get the cached views back from a reused row.
            convertView.setTag(mHolder);
        } else {
            mHolder = (Viewholder) convertView.getTag();
        }

        COURSERECOMMEND pmodel = mList.get(position);
        // Both thumb and small must be set, though only thumb is loaded. Otherwise no load starts,
        // and the placeholder replaces the image a recycled row still shows.
        if (pmodel != null && pmodel.img != null && pmodel.img.thumb != null && pmodel.img.small != null) {
            Picasso.with(mActivity)
                    .load(pmodel.img.thumb)
                    .placeholder(R.drawable.default_image)
                    .into(mHolder.img);
        } else {
            Picasso.with(mActivity).load((String) null).placeholder(R.drawable.default_image).into(mHolder.img);
        }
        mHolder.course_title.setText(pmodel.coursename);
        mHolder.coursemode.setText(pmodel.coursemode);
        // Both branches set visibility, because a recycled row keeps the icon state of the course
        // it last showed.
        if (pmodel.ispreferential) {
            mHolder.tehui_icon.setVisibility(View.VISIBLE);
        } else {
            mHolder.tehui_icon.setVisibility(View.GONE);
        }

        // The price is joined after a yuan sign; for example, cheapestprice 380 shows as "￥380".
        mHolder.cheapestprice.setText("￥" + pmodel.cheapestprice);
        mHolder.course_address.setText(pmodel.address);

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row.
     */
    class Viewholder {
        ImageView img;
        ImageView tehui_icon;
        TextView course_title;
        TextView coursemode;
        TextView cheapestprice;
        TextView course_address;
    }

}

/*
 * Shows one SHARESUMMARY as a clickable row and sends taps to a detail screen chosen by the share
 * type. bindData stores the summary before it calls init, because the listeners that init sets on
 * the image and on the whole row read that field later in gotoDetailActivity. The summary text is
 * parsed as HTML, stripped of spaces and CRLF pairs, and passed through StringUtils.StringFilter
 * before display. The title goes only through the filter.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.activity.course.custom.PrivateCustomDetailActivity;
import com.quabetix.aigolf.activity.share.ShareDetailActivity;
import com.quabetix.aigolf.protocol.share.SHARESUMMARY;

public class ShareItemCell extends LinearLayout{
	Context mContext;
	private ImageView share_logo ;
	private TextView share_title,share_summary;
	private SHARESUMMARY mShareSummary;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public ShareItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * The image lookup and its listener are set up once, while the row listener is set again on
	 * each call; share_image must exist in the layout, or the listener call on the null result
	 * throws.
	 */
	void init(){
		if (share_logo == null) {
			share_logo = (ImageView) findViewById(R.id.share_image);
			share_logo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoDetailActivity();
				}
			});
		}

		if(share_title == null){
			share_title = (TextView) findViewById(R.id.share_name);
		}
		if(share_summary == null){
			share_summary = (TextView) findViewById(R.id.share_description);
		}

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDetailActivity();
			}
		});
	}

	public void bindData(SHARESUMMARY shareSummary){
		mShareSummary = shareSummary;
		init();
		shared=mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE );
		editor=shared.edit();
		shared.getString("imageType","mind");

		// Picasso shows default_image while the remote image loads and draws the result into the
		// cached share_logo.
		Picasso.with(mContext).load(shareSummary.imgurl).placeholder(R.drawable.default_image).into(share_logo);
		share_summary.setText(Html.fromHtml(shareSummary.summary));
		// Reading the parsed HTML back with toString drops its styling; the text is then trimmed
		// and all spaces and CRLF pairs are removed, so "a b\r\nc" becomes "abc", but a lone \n is
		// kept.
		String st = share_summary.getText().toString().trim();
		st = st.replace(" ","");
		st = st.replace("\r\n","");
		share_summary.setText(StringUtils.StringFilter(st));
		share_title.setText(StringUtils.StringFilter(shareSummary.title));
	}
	
	/**
	 * sharetype 0 opens ShareDetailActivity with the id and the whole summary, 1 opens
	 * PrivateCustomDetailActivity with only the id, and any other value does nothing; only
	 * listeners installed after bindData reach this method.
	 */
	private void gotoDetailActivity(){
		if(mShareSummary.sharetype == 0){
			Intent it = new Intent(mContext,ShareDetailActivity.class);
			it.putExtra("shareid", mShareSummary.sharecontentid);
			it.putExtra("sharesummary", mShareSummary);
			mContext.startActivity(it);
		}else if(mShareSummary.sharetype == 1){
			Intent it = new Intent(mContext,PrivateCustomDetailActivity.class);
			it.putExtra("privatecustomid", mShareSummary.sharecontentid);
			mContext.startActivity(it);
		}
	}
}

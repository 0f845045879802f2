/*
 * A list cell for one private custom package summary: image, name and whole-number price. Tapping
 * the image or anywhere on the cell opens PrivateCustomDetailActivity for the bound item's id.
 * bindData stores the item before calling init because both click listeners read mPrivateCustom
 * when tapped. Which image size is loaded depends on values kept in the "userInfo" shared
 * preferences.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.activity.course.custom.PrivateCustomDetailActivity;
import com.quabetix.aigolf.protocol.privatecustom.SIMPLEPRIVATECUSTOM;

public class PrivateCustomItemCell extends LinearLayout {
	
	

	   private WebImageView custom_logo;
	   private TextView custom_name;
	   private TextView custom_price;
	   private SIMPLEPRIVATECUSTOM mPrivateCustom;
	   private SharedPreferences shared;
	   private SharedPreferences.Editor editor;
	   Context mContext;
	    
	    public PrivateCustomItemCell(Context context, AttributeSet attrs)
	    {
	        super(context, attrs);
	        mContext = context;
	    }
	    
	    /**
	     * The logo's scale type and click listener are set only the first time the logo is found.
	     */
	    void init() {
	    	
		    if (custom_logo == null) {
		    	custom_logo = (WebImageView) findViewById(R.id.custom_logo);
			    custom_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			    custom_logo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						gotoDetailActivity();
					}
				});
		    }
	        if(custom_name==null){
	        	
	           custom_name= (TextView) findViewById(R.id.custom_name);
	        }
	        
	        if(custom_price==null){
	        	
	        	custom_price= (TextView) findViewById(R.id.custom_price);
	        }
	        
	        // The cell's own listener is replaced on every init call; like the logo listener, it
	        // ends in gotoDetailActivity.
	        this.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					gotoDetailActivity();
					
				}
			});
	    }

	    public void bindData(SIMPLEPRIVATECUSTOM custom) {
	        mPrivateCustom = custom;
	        init();
			shared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			editor = shared.edit();

			// An imageType of "high" always loads thumb and "low" always loads small; any other
			// value, including the default "mind", defers to netType, where "wifi" (also the
			// default) loads thumb and anything else loads small.
			String imageType = shared.getString("imageType", "mind");

			// An image is loaded only when custom, its image and both URLs are non-null; otherwise
			// the logo keeps whatever it showed before.
			if (custom!=null&&custom.image != null && custom.image.thumb!= null&&custom.image.small!=null) {

				if (imageType.equals("high")) {
					custom_logo
							.setImageWithURL(mContext, custom.image.thumb, R.drawable.default_banner_image);
				} else if (imageType.equals("low")) {
					custom_logo
					        .setImageWithURL(mContext, custom.image.small,
					        		R.drawable.default_banner_image);
				} else {
					String netType = shared.getString("netType", "wifi");
					if (netType.equals("wifi")) {
						custom_logo
						        .setImageWithURL(mContext, custom.image.thumb,
						        		R.drawable.default_banner_image);
					} else {
						custom_logo
						        .setImageWithURL(mContext, custom.image.small,
						        		R.drawable.default_banner_image);
					}
				}
			}
			// The name passes through StringUtils.StringFilter first and StringUtils.ToDBC second
			// before it is displayed.
			custom_name.setText(StringUtils.ToDBC(StringUtils.StringFilter(custom.name)));
			// The cast truncates, so a price of 2999.5 is shown as ￥2999.
			custom_price.setText("￥"+(int)custom.price);
	    }
	    
	    private void gotoDetailActivity(){
	    	Intent intent = new Intent(mContext, PrivateCustomDetailActivity.class);
	    	// The detail screen receives only the package id, under "privatecustomid", taken from
	    	// the item stored by the latest bindData.
	    	intent.putExtra("privatecustomid", mPrivateCustom.id);
	    	mContext.startActivity(intent);
	    }
	}

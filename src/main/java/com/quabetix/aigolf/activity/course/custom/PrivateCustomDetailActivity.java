/*
 * Shows one package's detail, fetched by the privatecustomid extra, as an expandable list whose
 * header is an image banner. onCreate wires the header, the model and the banner ViewPager, then
 * requests the detail from PrivateCustomDetailModel. The reply arrives in OnMessageResponse, which
 * attaches the adapter, expands every group and fills the banner from the loaded images. Banner
 * taps open BrowsePhotoActivity on the tapped image, and the share button hands the loaded detail
 * to OnekeyShare. A date returned under request code 1 goes into the list adapter.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.androidquery.callback.AjaxStatus;
import com.external.viewpagerindicator.PageIndicator;
import com.sharesdk.onekeyshare.OnekeyShare;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyExpandableListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.course.events.BrowsePhotoActivity;
import com.quabetix.aigolf.adapter.Bee_PageAdapter;
import com.quabetix.aigolf.adapter.PrivateCustomDetailAdapter;
import com.quabetix.aigolf.component.BannerScrollView;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.privatecustom.PrivateCustomDetailModel;
import com.quabetix.aigolf.protocol.PHOTO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateCustomDetailActivity extends BaseActivity implements BusinessResponse {
	private final static String TAG = "PrivateCustomDetailActivity";
	
    MyExpandableListView xlistView;
    PrivateCustomDetailModel dataModel;

    
    private TextView share;
	
	ViewPager bannerViewPager;
	ArrayList<View> bannerListView;
	Bee_PageAdapter bannerPageAdapter;
	BannerScrollView bannerView;
	private PageIndicator mIndicator;
		
	/**
	 * Handed to the list adapter when it is first created, one day ahead in milliseconds. Later
	 * picks update the adapter, not this field.
	 */
	private long mSelectedDate = System.currentTimeMillis()+86400000;
	
	/**
	 * Null until the first detail response; later responses reuse the same instance.
	 */
	private PrivateCustomDetailAdapter listAdapter = null;
	
	

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	TextView title;
	
	private View pager;
    protected void onCreate(android.os.Bundle savedInstanceState) {
        setContentView(R.layout.privatecustom_detail_activity);
        
        ShareSDK.initSDK(this);
        
        // A missing extra gives 0, which is still sent to fetchCourseDetail.
        final int privatecustomid = getIntent().getIntExtra("privatecustomid", 0);
        
        ImageView back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v)
			{
				PrivateCustomDetailActivity.this.finish();
				// Applied right after finish so that the closing transition uses the slide
				// animation.
				PrivateCustomDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
        	
        });
        
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("套餐详情");
        
        
        share = (TextView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
        		// There is nothing to share until the detail has loaded.
        		if (dataModel.customDetail != null) {
        			showShare(false, null);
        		}
        	}
        });
        
        xlistView = (MyExpandableListView)findViewById(R.id.privatecustom_detail_list);
        xlistView.setGroupIndicator(null);

        // Inflated without a parent and added as the list header, and the list also keeps it in
        // its bannerView field.
        bannerView = (BannerScrollView) LayoutInflater.from(this).inflate(R.layout.banner_scroll_view, null);

        bannerView.onPause();	
        
        bannerView.findViewById(R.id.layoutSlogan).setVisibility(View.GONE);
        
        xlistView.bannerView = bannerView;
        xlistView.addHeaderView(bannerView);

        dataModel = new PrivateCustomDetailModel(this);
        dataModel.addResponseListener(this);
        
		bannerViewPager = (ViewPager)bannerView.findViewById(R.id.banner_viewpager);
		bannerListView = new ArrayList<View>();
		// Wraps bannerListView, which starts empty until addBannerView fills it.
		bannerPageAdapter = new Bee_PageAdapter(bannerListView);
		bannerViewPager.setAdapter(bannerPageAdapter);
		bannerViewPager.setCurrentItem(0);
		//滑动事件
        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
        	private int mPreviousState = 0;
        	
            @Override
            public void onPageSelected(int position) {
            }
            
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
                if (mPreviousState == ViewPager.SCROLL_STATE_DRAGGING &&
                        state == ViewPager.SCROLL_STATE_IDLE) {
                   
                } else if (mPreviousState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                }
                
                mPreviousState = state;
			}
       
        });

		
		// The indicator follows the same ViewPager, so addBannerView notifies it when the pages
		// change.
		mIndicator = (PageIndicator)bannerView.findViewById(R.id.indicator);
		mIndicator.setViewPager(bannerViewPager);
		
		
		findViewById(R.id.layoutPageIndicator).setVisibility(View.GONE);
		
		// Issued only after the listener is registered, so the reply reaches OnMessageResponse.
		dataModel.fetchCourseDetail(privatecustomid);
		
		pager = findViewById(R.id.good_detail_pager);
		pager.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.i(TAG, "click pager");
			}
		});
        super.onCreate(savedInstanceState);
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{

			if(url.endsWith(ProtocolConst.PRIVATECUSTOMDETAIL))
			{
				pager.setVisibility(View.GONE);
				if (listAdapter == null) 
				{
					listAdapter = new PrivateCustomDetailAdapter(this, dataModel,mSelectedDate);
				}
		        xlistView.setAdapter(listAdapter);
		        
		        // Expands each group so every section shows open. The count comes from the adapter
		        // over the newly loaded model.
		        for(int i = 0; i < listAdapter.getGroupCount(); i++)
		        {   
		        	
		        	xlistView.expandGroup(i);
		        }  
		        
		        // The banner is rebuilt from scratch on each detail response.
		        addBannerView();
		        
	        }	

	}
	
	/**
	 * Returns the shorter screen side in either orientation: 1080x1920 or 1920x1080 both give
	 * 1080.
	 */
	public int getDisplayMetricsWidth(){
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		int height  = this.getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);

	}
	
	/**
	 * Rebuilds the banner pages from dataModel.customDetail.img, so the detail must already be
	 * loaded. Each image gets its own ImageView, and all of them share one PHOTO list for the
	 * photo browser.
	 */
	public void addBannerView(){
		
		bannerListView.clear();
		final ArrayList<PHOTO> strpircturesarray = new ArrayList<PHOTO>();
		for (int i = 0; i < dataModel.customDetail.img.size(); i++) {
			
			PHOTO imgitem = dataModel.customDetail.img.get(i);
			strpircturesarray.add(imgitem);
			
			ImageView viewOne = (ImageView) LayoutInflater.from(this).inflate(R.layout.banner_imageview, null);
			viewOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			editor = shared.edit();
			// imageType high loads thumb and low loads small. Any other value (default mind) falls
			// back to netType, loading thumb on wifi (its default) and small otherwise.
			String imageType = shared.getString("imageType", "mind");
			if(imageType.equals("high"))
			{
				Picasso.with(this).load(imgitem.thumb).placeholder(R.drawable.default_image).into(viewOne);
			}else if(imageType.equals("low")){
				Picasso.with(this).load(imgitem.small).placeholder(R.drawable.default_image).into(viewOne);
				
			}else{
				String netType = shared.getString("netType", "wifi");
				if(netType.equals("wifi")){
					Picasso.with(this).load(imgitem.thumb).placeholder(R.drawable.default_image).into(viewOne);
				}else{
					Picasso.with(this).load(imgitem.small).placeholder(R.drawable.default_image).into(viewOne);
				}
			}
			

			

			// The click handler reads this index tag to tell BrowsePhotoActivity which image to
			// open first.
			viewOne.setTag(i);
		
			bannerListView.add(viewOne);
			
			viewOne.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					
					Intent intent = new Intent(PrivateCustomDetailActivity.this, BrowsePhotoActivity.class);
					
					intent.putExtra("image_index", position); 
					// The same list the loop fills, so by the time of a click it holds every
					// image, not only those added before this one.
					intent.putExtra("image_urls", strpircturesarray);

					PrivateCustomDetailActivity.this.startActivity(intent);					
				}
			});
			
		}
		
		// Reassigning mListViews and setting the adapter again makes the ViewPager rebuild its
		// pages from the new views.
		mIndicator.notifyDataSetChanged();
		bannerPageAdapter.mListViews = bannerListView;
		bannerViewPager.setAdapter(bannerPageAdapter);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1 is handled. A non-null result passes the picked date to the adapter
		// (0 if the selectedcalendar extra is missing), and notifyDataSetChanged redraws the list.
		if(requestCode == 1)
		{
			if (data != null) 
			{
				
				
				listAdapter.setmSelectedDate(data.getLongExtra("selectedcalendar", 0));
				listAdapter.notifyDataSetChanged();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	
	// 分享功能
	private void showShare(boolean silent, String platform)
	{	
		// silent and platform go straight to OnekeyShare, and a null platform leaves it unset; the
		// share button passes false and null. Both links carry customDetail.id, and the image is
		// the first photo's small URL, or null when there are no photos.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// address是接收人地址，仅在信息和邮件使用
		oks.setAddress("");
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("这个套餐不错");
		// titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
		oks.setTitleUrl("http://www.share-site.example/combo/detail?id="+dataModel.customDetail.id);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("推荐使用示例应用预定行程"+"\n"+dataModel.customDetail.comboname);
		// url在微信、微博，Facebook等平台中使用
		oks.setImageUrl(dataModel.customDetail.img.isEmpty() ? null : dataModel.customDetail.img.get(0).small);//网络图片rul
		oks.setUrl("http://www.share-site.example/combo/detail?id="+dataModel.customDetail.id);
		// The coordinates are read from LocationUtil's static fields and cast to float.
		oks.setLatitude((float)LocationUtil.latitude);
		oks.setLongitude((float)LocationUtil.longitude);
		
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		
		oks.show(this);
	}
}

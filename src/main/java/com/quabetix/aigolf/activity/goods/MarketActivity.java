/*
 * Runs a shop screen that lists goods by category, with one swipeable page per category, a banner
 * strip on the first page, a sort menu and a category and brand drop-down. onCreate asks
 * BrandModel for categories, brands and banners. Tabs, pages, lists and adapters are built only
 * when the category reply reaches OnMessageResponse. Every search sends the one shared filter
 * through GoodsListModel. Each search reply fills the list at index, and isSetAdapter decides
 * whether that reply replaces the list's adapter or refreshes it in place.
 */
package com.quabetix.aigolf.activity.goods;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.PageIndicator;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.Bee_PageAdapter;
import com.quabetix.aigolf.adapter.MarketGridViewBarndAdapter;
import com.quabetix.aigolf.adapter.MarketGridViewCateGoryAdapter;
import com.quabetix.aigolf.adapter.MarketListAdapter;
import com.quabetix.aigolf.component.myHorizontalScrollView;
import com.quabetix.aigolf.model.BrandModel;
import com.quabetix.aigolf.model.GoodsListModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.CATEGORY;
import com.quabetix.aigolf.protocol.FILTER;
import com.quabetix.aigolf.protocol.PAGINATED;
import com.quabetix.aigolf.protocol.PLAYER;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks, network replies through OnMessageResponse, pager page changes, and
 * pull-to-refresh and load-more calls from the goods lists.
 */
public class MarketActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, ViewPager.OnPageChangeListener, XListView.IXListViewListener{
	private LinearLayout back, right, hot_city_down;
	private TextView title;
	private ImageView right_img;
	private myHorizontalScrollView myHorizontal;
	private LinearLayout ll_main;
	private ArrayList<TextView> textViews;
	private ViewPager viewPager;
	private ArrayList<View> views;
	private ArrayList<MyListView>xlistviews;
	private MarketListAdapter adapter;
	private BrandModel dataModel;
	private GoodsListModel goodlistModel;
	/**
	 * Position of the page now shown. onPageSelected sets it, and search replies and
	 * searchShownCategory use it to pick the list, adapter and category.
	 */
	private int index = 0;
		
	private SharedPreferences  shared;
	private SharedPreferences.Editor editor;
	
	private LinearLayout market_tuijian;
	private LinearLayout market_xiaoliang_zuigao;
	private LinearLayout market_jiage_di;
	private LinearLayout market_jiage_gao;
	private LinearLayout market_new;
	private PopupWindow popupWindow;
	private PopupWindow marketDown;
	
	/**
	 * Search criteria shared by the tabs, the sort menu and both drop-down grids. Each of them
	 * changes some fields and sends the whole object, so fields such as brand_id and sort_by stay
	 * set when the category changes.
	 */
	FILTER filter = new FILTER();
	
	private FrameLayout bannerView; 
	private ViewPager bannerViewPager;
	private ArrayList<MarketListAdapter> adapters;
	private ArrayList<View> bannerListView;
	private Bee_PageAdapter bannerPageAdapter;
	private PageIndicator mIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);
		// The field starts null, so every new instance builds its two models here before
		// registering itself for their replies.
		if(dataModel==null){
			dataModel = new BrandModel(this);
			goodlistModel = new GoodsListModel( this);
		}
		
		dataModel.addResponseListener(this);
		goodlistModel.addResponseListener(this);
		
		// These three requests are answered through OnMessageResponse, and the category reply is
		// the one that builds the tabs and pages.
		dataModel.getCategory(true);
		dataModel.getAllBrand();
		dataModel.getAllGoodsBanner();
		// Defaults used by the first search, which the category reply sends: category id "0" and
		// ascending price.
		filter.category_id = "0";
		filter.category_name = "全部";
		filter.sort_by = GoodsListModel.PRICE_ASC;
		
		initView();
		
		
	}
	
	private void initView(){
		back = (LinearLayout)findViewById(R.id.events_back);
		title = (TextView)findViewById(R.id.events_title);
		title.setText("爱商城");
		right = (LinearLayout)findViewById(R.id.events_right);
		right_img = (ImageView) findViewById(R.id.events_right_txt);
		
		myHorizontal = (myHorizontalScrollView)findViewById(R.id.myHorizontal);
		ll_main = (LinearLayout)findViewById(R.id.ll_main);
		viewPager = (ViewPager)findViewById(R.id.pager);
		hot_city_down = (LinearLayout)findViewById(R.id.hot_city_down);
		
		setOnclick();
	}
	
	private void setOnclick(){
		back.setOnClickListener(this);
		right.setOnClickListener(this);
		hot_city_down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click passes its view id here first. Tab ids are category positions and pass the
		// range check in setSelector. The ids of the layout's other buttons are resource ids, so
		// they fall outside the range and nothing changes.
		setSelector(v.getId());
		switch (v.getId()) {
		case R.id.events_back:
			finish();
			break;
		case R.id.events_right:
			// getPopupWindow builds the sort menu on first use or dismisses the existing one, and
			// it is then shown under the right-hand button.
			getPopupWindow();
			popupWindow.showAsDropDown(right, 0, 0);
			break;
		case R.id.hot_city_down:
			getMarketDown();
			marketDown.showAsDropDown(hot_city_down, 0, 2);
			break;
		case R.id.market_tuijian:
			// Each sort option follows the same steps: set sort_by, search the page shown,
			// highlight the option, swap the header icon and close the menu.
			this.filter.sort_by = GoodsListModel.PRICE_ASC ;
			searchShownCategory();
			selectSortBg(market_tuijian);
			right_img.setImageResource(R.drawable.new_aishangchang_paixu);
			popupWindow.dismiss();
			break;
		case R.id.market_xiaoliang_zuigao:
			this.filter.sort_by = GoodsListModel.SALES_DESC;
			searchShownCategory();
			selectSortBg(market_xiaoliang_zuigao);
			right_img.setImageResource(R.drawable.new_aishangchang_xiaoliang_s);
			popupWindow.dismiss();
			break;
		case R.id.market_jiage_di:
			this.filter.sort_by = GoodsListModel.PRICE_ASC;
			searchShownCategory();
			selectSortBg(market_jiage_di);
			right_img.setImageResource(R.drawable.new_aishangchang_diejia_s);
			popupWindow.dismiss();
			break;
		case R.id.market_jiage_gao:
			this.filter.sort_by = GoodsListModel.PRICE_DESC;
			searchShownCategory();
			selectSortBg(market_jiage_gao);
			right_img.setImageResource(R.drawable.new_aishangchang_dijia_s);
			popupWindow.dismiss();
			break;
		case R.id.market_new:
			this.filter.sort_by = GoodsListModel.NEW_ASC;
			searchShownCategory();
			selectSortBg(market_new);
			right_img.setImageResource(R.drawable.new_aishangchang_new_s);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	public void initTitle(){
		textViews = new ArrayList<TextView>();
		// Each tab gets a fifth of the strip's current width, so five tabs fill it. For example, a
		// 500 px strip gives 100 px tabs, and the rest scroll sideways.
		int parentwidth = myHorizontal.getWidth();
		int childwidth = parentwidth/5;
		int childheight = myHorizontal.getHeight();
		for (int i = 0; i < dataModel.categoryArrayList.size(); i++) {
			CATEGORY category = dataModel.categoryArrayList.get(i);
			TextView view = new TextView(this);
			view.setText(category.name);
			view.setTextSize(16);
			view.setWidth(childwidth);
			view.setHeight(childheight);
			view.setGravity(Gravity.CENTER);
			// the tab's id is its category position, used by setSelector
			view.setId(i);
			view.setOnClickListener(this);
			textViews.add(view);
			ll_main.addView(view);
		}
		
	}
	
	/**
	 * Highlights the tab at id, turns the others back to their plain colours, scrolls the strip by
	 * resetScrollWidth(id + 2) and moves the pager to that page. It reads textViews, so it needs
	 * initTitle to have run first.
	 */
	public void setSelector(int id){
		if(id<=dataModel.categoryArrayList.size()){
			for (int i = 0; i < dataModel.categoryArrayList.size(); i++) {
				if (id == i) {
					myHorizontal.resetScrollWidth(id + 2);
					textViews.get(id).setBackgroundColor(
							getResources().getColor(R.color.sharecategoryselectedbg));
					textViews.get(id).setTextColor(
							getResources().getColor(R.color.white));
					// Moving the pager to a different page makes it call onPageSelected, which
					// records index and starts the search for that category.
					viewPager.setCurrentItem(i);
				} else {
					textViews.get(i).setBackgroundColor(
							getResources().getColor(R.color.white));
					textViews.get(i).setTextColor(
							getResources().getColor(R.color.sharecategoryselectedbg));
				}
			}
		}
	}
	
	/**
	 * Inflates one page body per category, each holding a list with load-more enabled. The first
	 * page also gets the banner pager and its indicator as a list header. views and xlistviews
	 * share category positions with adapters and textViews.
	 */
	public void initViewPager(){
		views = new ArrayList<View>();
		
		xlistviews = new ArrayList<MyListView>();
		for (int i = 0; i < dataModel.categoryArrayList.size(); i++) {
			LinearLayout market_body = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.market_body_layout, null);
			
			final MyListView goodlist = (MyListView)market_body.findViewById(R.id.goods_listview);
			goodlist.setPullLoadEnable(true);
			goodlist.setRefreshTime();
			goodlist.setXListViewListener(this,1);
			
			if (i == 0) {				
				bannerView   = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.banner_scroll_view, null);
				bannerViewPager = (ViewPager) bannerView.findViewById(R.id.banner_viewpager);
				bannerListView = new ArrayList<View>();   //顶部banner图片集合
				bannerPageAdapter = new Bee_PageAdapter(bannerListView);
				bannerViewPager.setAdapter(bannerPageAdapter);
				bannerViewPager.setCurrentItem(0);
				mIndicator = (PageIndicator) bannerView.findViewById(R.id.indicator);
				mIndicator.setViewPager(bannerViewPager);
				goodlist.addHeaderView(bannerView);				
				goodlist.bannerView = bannerView;

			}
			views.add(market_body);
			xlistviews.add(goodlist);
			
		}
		// Keeps every page but the current one alive off screen. For example, 6 categories give a
		// limit of 5, so no list is detached while its search reply is pending.
		viewPager.setOffscreenPageLimit(dataModel.categoryArrayList.size()-1);
		
	}
	
	/**
	 * Rebuilds the banner images from playersList. After each image is added, the adapter is given
	 * the list again and reattached, so the pager and indicator pick up the new count.
	 */
	public void addBannerView(){
		bannerListView.clear();
		for (int i = 0; i < dataModel.playersList.size(); i++) {
			PLAYER player = dataModel.playersList.get(i);
			ImageView viewOne = (ImageView) LayoutInflater.from(this).inflate(R.layout.banner_imageview, null);
			viewOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
			shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			editor = shared.edit();
			// Picasso loads the photo in the background and shows the placeholder until it
			// arrives.
			Picasso.with(this).load(player.photo.url).placeholder(R.drawable.default_banner_image).into(viewOne);
			try {
				// Each banner carries its player as a JSON string in the view tag. If serialising
				// fails, the trace is printed and the image is still added without a tag.
				viewOne.setTag(player.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			bannerListView.add(viewOne);
			mIndicator.notifyDataSetChanged();
			
			bannerPageAdapter.mListViews = bannerListView;
			bannerViewPager.setAdapter(bannerPageAdapter);
		}
	}
	
	/**
	 * One adapter per category, kept at the same position as its list in xlistviews so that
	 * setContent can pair them by index.
	 */
	public void initAdapter(){
		adapters = new ArrayList<MarketListAdapter>();
		for (int i = 0; i < dataModel.categoryArrayList.size(); i++) {
			adapters.add(new MarketListAdapter(this));
		}
	}

	@Override 
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The order matters. Tabs must exist before setSelector(0), and pages and adapters must
		// exist before the pager adapter reads views.
		if(url.endsWith(ProtocolConst.CATEGORY)){
			initTitle();
			setSelector(0);
			initViewPager();
			initAdapter();
			viewPager.setAdapter(new myPagerView());
			viewPager.clearAnimation();
			viewPager.setOnPageChangeListener(this);
			addBannerView();
			// The first page's goods are asked for once its list exists.
			goodlistModel.fetchPreSearch(filter);
		}else if(url.endsWith(ProtocolConst.HOTCOURSE) && bannerListView != null){
			addBannerView();
		}else if(url.endsWith(ProtocolConst.SEARCH)){
			// The result fills the page at index: only the reply to the last search comes here,
			// and that search was sent for the page selected.
			xlistviews.get(index).stopRefresh();
			xlistviews.get(index).stopLoadMore();
			xlistviews.get(index).setRefreshTime();
			setContent();
			 PAGINATED paginated = PAGINATED.fromJson(jo
					 .optJSONObject("paginated"));
			 // A paginated.more of 0 means the server has no further page, so pulling up to load
			 // more is turned off until a reply says more exists.
			 if (paginated.more == 0) {
				 xlistviews.get(index).setPullLoadEnable(false);
			 } else {
				 xlistviews.get(index).setPullLoadEnable(true);
			 }
		}
	}
	
	/**
	 * When isSetAdapter is set (page change or refresh), the list is given its adapter again, so
	 * it redraws from the top with the new goods. After a load-more, the adapter only gets the
	 * longer list and notifies, which keeps the scroll position.
	 */
	private void setContent(){
		if (null == adapters.get(index)) {
			adapters.get(index).setList(goodlistModel.simplegoodsList);
			xlistviews.get(index).setAdapter(adapters.get(index));
		} else if(isSetAdapter) {
			adapters.get(index).setList(goodlistModel.simplegoodsList);
			 xlistviews.get(index).setAdapter(adapters.get(index));
		} else{
			adapters.get(index).setList(goodlistModel.simplegoodsList);
			adapters.get(index).notifyDataSetChanged();
		}
	}

	/**
	 * Serves the prebuilt category pages by position. instantiateItem only attaches the stored
	 * view and destroyItem detaches it, so a page keeps its list and contents while off screen.
	 */
	class myPagerView extends PagerAdapter{

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		   @Override  
		    public int getItemPosition(Object object) {  
		        return super.getItemPosition(object);  
		    } 
		

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));  
		}

		@Override
		public Object instantiateItem(View viewPager, int position){
			((ViewPager)viewPager).addView(views.get(position));
			return views.get(position);
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		setSelector(position);
		index = position;
		isSetAdapter = true;
		filter.category_id = ""+dataModel.categoryArrayList.get(position).id;
		filter.category_name = dataModel.categoryArrayList.get(position).name;
		goodlistModel.fetchPreSearch(filter);
		
	}

	/**
	 * Builds the sort menu once and wires its five options to onClick. The BitmapDrawable
	 * background together with setOutsideTouchable lets a touch outside the menu close it.
	 */
	protected void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_new_market_sort, null, false);
		market_tuijian = (LinearLayout) popupWindow_view
				.findViewById(R.id.market_tuijian);
		market_xiaoliang_zuigao = (LinearLayout) popupWindow_view
				.findViewById(R.id.market_xiaoliang_zuigao);
		market_jiage_di = (LinearLayout) popupWindow_view
				.findViewById(R.id.market_jiage_di);
		market_jiage_gao = (LinearLayout) popupWindow_view
				.findViewById(R.id.market_jiage_gao);
		market_new = (LinearLayout) popupWindow_view
				.findViewById(R.id.market_new);
		
		market_tuijian.setOnClickListener(this);
		market_xiaoliang_zuigao.setOnClickListener(this);
		market_jiage_di.setOnClickListener(this);
		market_jiage_gao.setOnClickListener(this);
		market_new.setOnClickListener(this);
		
		// The first option starts highlighted, whatever sort the filter holds at that time.
		selectSortBg(market_tuijian);
		
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}
	
	/**
	 * Builds a full-screen drop-down with a category grid and a brand grid, fed from the lists
	 * that dataModel already holds.
	 */
	public void initMarketDownList(){
		View view = getLayoutInflater().inflate(R.layout.market_down_list, null, false);
		GridView gridview_fenlei = (GridView) view.findViewById(R.id.gridview_fenlei);
		GridView gridview_pingpai = (GridView) view.findViewById(R.id.gridview_pingpai);
		marketDown = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		MarketGridViewCateGoryAdapter gv_cateadapter = new MarketGridViewCateGoryAdapter(this);
		MarketGridViewBarndAdapter gv_barndAdapter = new MarketGridViewBarndAdapter(this);
		gv_barndAdapter.setList(dataModel.brandList);
		gv_cateadapter.setList(dataModel.categoryArrayList);
		gridview_fenlei.setAdapter(gv_cateadapter);
		gridview_pingpai.setAdapter(gv_barndAdapter);
		
		//一级分类过滤
		gridview_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Grid positions match tab and page positions because both come from
				// categoryArrayList. A category pick moves the pager and searches that category.
				MarketActivity.this.setSelector(position);
				filter.category_id = ""+dataModel.categoryArrayList.get(position).id;
				filter.category_name = dataModel.categoryArrayList.get(position).name;
				goodlistModel.fetchPreSearch(filter);
				marketDown.dismiss();
			}
		});
		//品牌过滤
		gridview_pingpai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A brand pick only sets brand_id and then searches the page shown, so the
				// category in use is kept.
				filter.brand_id = String.valueOf(dataModel.brandList.get(position).brand_id);
				searchShownCategory();
				marketDown.dismiss();
			}
		});
		marketDown.setBackgroundDrawable(new BitmapDrawable());
		marketDown.setOutsideTouchable(true);
	}
	
	/**
	 * Builds the drop-down on first use. After that it only dismisses it, and the caller shows it
	 * again right away.
	 */
	private void getMarketDown(){
		if (marketDown != null) {
			marketDown.dismiss();
		} else {
			initMarketDownList();
		}
	}
	
	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	
	/**
	 * Compares ids to find the chosen sort option, paints it black and makes the other four
	 * transparent, so only one option looks selected.
	 */
	public void selectSortBg(LinearLayout view) {
		if (market_tuijian.getId() == view.getId()) {
			market_tuijian.setBackgroundColor(getResources().getColor(
					R.color.black));
			market_xiaoliang_zuigao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_jiage_di.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_jiage_gao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_new.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		} else if (market_xiaoliang_zuigao.getId() == view.getId()) {
			market_tuijian.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_xiaoliang_zuigao.setBackgroundColor(getResources().getColor(
					R.color.black));
			market_jiage_di.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_jiage_gao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_new.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		} else if (market_jiage_di.getId() == view.getId()) {
			market_tuijian.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_xiaoliang_zuigao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_jiage_di.setBackgroundColor(getResources().getColor(
					R.color.black));
			market_jiage_gao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_new.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		} else if (market_jiage_gao.getId() == view.getId()) {
			market_tuijian.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_xiaoliang_zuigao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_jiage_di.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_jiage_gao.setBackgroundColor(getResources().getColor(
					R.color.black));
			market_new.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		} else if (market_new.getId() == view.getId()) {
			market_tuijian.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_xiaoliang_zuigao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_jiage_di.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_jiage_gao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			market_new.setBackgroundColor(getResources().getColor(
					R.color.black));
		}

	}

	/**
	 * Searches the category of the page shown at index with the filter as it stands. Before the
	 * categories arrive there is no page yet: their reply loads the first one with this filter.
	 */
	private void searchShownCategory() {
		if (index < dataModel.categoryArrayList.size()) {
			filter.category_id = ""+dataModel.categoryArrayList.get(index).id;
			filter.category_name = dataModel.categoryArrayList.get(index).name;
			goodlistModel.fetchPreSearch(filter);
		}
	}

	/**
	 * Chooses what setContent does with the next search reply: true to set the adapter again (page
	 * change, refresh), false to append in place (load more). It starts true, so the first reply
	 * sets the adapter.
	 */
	private boolean isSetAdapter = true;
	/* for 刷新 */
	@Override
	public void onRefresh(int id) {
		isSetAdapter = true;
		goodlistModel.fetchPreSearch(filter);
	}

	/* for more */
	@Override
	public void onLoadMore(int id) {
		isSetAdapter = false;
		goodlistModel.fetchPreSearchMore(filter);
	}

}

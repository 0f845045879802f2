/*
 * Shows a goods screen: a title bar with a shopping-cart button, and a list whose header is a
 * swipeable banner of player photos. onCreateView builds the views, registers the fragment as
 * response listener on a BrandModel and a ShoppingCartModel, and starts their requests. Replies
 * arrive in OnMessageResponse, which chains requests (a HOTCOURSE reply asks for all brands, a
 * BRAND reply asks for categories). On a CATEGORY reply it rebinds the list adapter and rebuilds
 * the banner pages from the model's player list. The banner fields must be set up before
 * addBannerView runs, since it reads them all.
 */
package com.quabetix.aigolf.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.PageIndicator;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.ShoppingCartActivity;
import com.quabetix.aigolf.adapter.Bee_PageAdapter;
import com.quabetix.aigolf.adapter.GoodsFragmentAdapter;
import com.quabetix.aigolf.component.GoodsFragmentListItem;
import com.quabetix.aigolf.model.BrandModel;
import com.quabetix.aigolf.model.ConfigModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.ShoppingCartModel;
import com.quabetix.aigolf.protocol.PLAYER;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFragment extends BaseFragment implements BusinessResponse,
        XListView.IXListViewListener {

    /**
     * List that owns the banner header; pull refresh and pull load are both turned off for it.
     */
    private MyListView mListView;
    /**
     * Shared by the list adapter and the banner; its playersList, brandList and categoryArrayList
     * are read when building the banner, list and footer.
     */
    private BrandModel dataModel;
    private GoodsFragmentAdapter listAdapter;
    private TextView title;
    private ImageView back;
    private LinearLayout title_right_button;
    private LinearLayout title_left_button;

    private ViewPager bannerViewPager;
    /**
     * Page views for the banner pager; addBannerView empties and refills this same list, which the
     * page adapter also holds.
     */
    private ArrayList<View> bannerListView;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private PageIndicator mIndicator;
    private Bee_PageAdapter bannerPageAdapter;
    /**
     * Banner layout, added as the list header and also handed to MyListView through its bannerView
     * field.
     */
    FrameLayout bannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.goods_fragment, null);
        createTitle(mainView);

        // Kept across view re-creation, so a second onCreateView reuses the model and its data
        // instead of building a new one.
        if (dataModel == null) {
            dataModel = new BrandModel(getActivity());
        }
        // Registered before the request below so that its reply reaches OnMessageResponse.
        dataModel.addResponseListener(this);
        dataModel.getAllGoodsBanner();

        // Loads the configuration only when no shared ConfigModel instance exists yet; onResume
        // fetches it again regardless.
        if (ConfigModel.getInstance() == null) {
            ConfigModel configModel = new ConfigModel(getActivity());
            configModel.getConfig();
        }

        bannerView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.banner_scroll_view, null);

        bannerViewPager = (ViewPager) bannerView.findViewById(R.id.banner_viewpager);
        // The page adapter is built on this empty list; pages appear once addBannerView fills it.
        bannerListView = new ArrayList<View>();
        bannerPageAdapter = new Bee_PageAdapter(bannerListView);
        bannerViewPager.setAdapter(bannerPageAdapter);
        bannerViewPager.setCurrentItem(0);

        mIndicator = (PageIndicator) bannerView.findViewById(R.id.indicator);
        // The indicator follows the pager, so addBannerView must notify it whenever the page count
        // changes.
        mIndicator.setViewPager(bannerViewPager);

        mListView = (MyListView) mainView.findViewById(R.id.home_listview);
        mListView.addHeaderView(bannerView);
        mListView.bannerView = bannerView;

        // Both pull gestures are off, which is why onRefresh and onLoadMore do nothing here.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        listAdapter = new GoodsFragmentAdapter(getActivity(), dataModel);
        mListView.setAdapter(listAdapter);
        // Runs before any reply, so the banner shows whatever playersList already holds, which may
        // be nothing on a first load.
        addBannerView();

        // The CARTLIST reply to this request is matched in OnMessageResponse but changes nothing.
        ShoppingCartModel shoppingCartModel = new ShoppingCartModel(
                getActivity());
        shoppingCartModel.addResponseListener(this);
        shoppingCartModel.homeCartList();

        // Overrides createTitle, which made the left search button visible, so the button ends up
        // hidden.
        mainView.findViewById(R.id.top_left_button).setVisibility(View.GONE);

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the configuration on each resume, independent of the instance check in
        // onCreateView.
        ConfigModel configModel = new ConfigModel(getActivity());
        configModel.getConfig();
    }

    /**
     * Public entry for rebuilding the banner from the model's current players.
     */
    public void homeSetAdapter() {

        addBannerView();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        /*自动调用，刷新数据*/
        if (url.endsWith(ProtocolConst.BRAND)) {

            dataModel.getCategory(false);
        } else if (url.endsWith(ProtocolConst.CATEGORY)) {
            mListView.stopRefresh();
            mListView.setRefreshTime();
            if (listAdapter == null) {
                listAdapter = new GoodsFragmentAdapter(getActivity(), dataModel);
                mListView.setAdapter(listAdapter);
            } else {
                // Re-attaching the existing adapter and pointing it at dataModel before notifying
                // makes the rows read the latest categories.
                mListView.setAdapter(listAdapter);
                listAdapter.dataModel = dataModel;
                listAdapter.notifyDataSetChanged();
            }
            // The banner is rebuilt on each category reply, so it picks up the players the model
            // holds at that point.
            addBannerView();
        } else if (url.endsWith(ProtocolConst.HOTCOURSE)) {
            dataModel.getAllBrand();
        } else if (url.endsWith(ProtocolConst.CARTLIST)) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        dataModel.removeResponseListener(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Rebuilds the banner pages from scratch, one image page per player, with each photo loaded
     * asynchronously by Picasso over a placeholder. Clearing first keeps repeated calls from
     * duplicating pages. With an empty playersList the banner ends up with zero pages.
     */
    public void addBannerView() {
        bannerListView.clear();
        for (int i = 0; i < dataModel.playersList.size(); i++) {
            PLAYER player = dataModel.playersList.get(i);

            ImageView viewOne = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.banner_imageview, null);
            viewOne.setScaleType(ImageView.ScaleType.CENTER_CROP);

            shared = getActivity().getSharedPreferences("userInfo",
                    getActivity().MODE_PRIVATE);
            editor = shared.edit();
            Picasso.with(getActivity()).load(player.photo.url).placeholder(R.drawable.default_banner_image).into(viewOne);

            // The tag carries the player's JSON text; if serialization throws, the page is simply
            // left without a tag.
            try {
                viewOne.setTag(player.toJson().toString());
            } catch (JSONException e) {

            }

            bannerListView.add(viewOne);
        }

        // After the indicator is told that the count changed, the adapter is set on the pager
        // again so that it rereads the page list.
        mIndicator.notifyDataSetChanged();
        bannerPageAdapter.mListViews = bannerListView;
        bannerViewPager.setAdapter(bannerPageAdapter);
    }

    /**
     * Binds the brands and categories into one list-item view and appends it as a footer; each
     * call adds another footer.
     */
    void addFootView() {

        GoodsFragmentListItem cellView = (GoodsFragmentListItem) LayoutInflater
                .from(getActivity()).inflate(R.layout.goods_fragment_listitem,
                        null);
        cellView.bindData(dataModel.brandList, dataModel.categoryArrayList);

        mListView.addFooterView(cellView);

    }

    /**
     * Returns the shorter screen side, so the result is the same in both orientations: for
     * example, 1080 for a 1080 by 1920 or a 1920 by 1080 display.
     */
    public int getDisplayMetricsWidth() {

        int width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay()
                .getHeight();
        return width < height ? width : height;
    }

    /**
     * Sets up the title bar: the back arrow is hidden and the title text is fixed. The right
     * button opens the shopping cart and shows text on a background instead of its image. The left
     * button is labelled for search and has no click action.
     */
    private void createTitle(View mainView) {
        back = (ImageView) mainView.findViewById(R.id.top_view_back);
        back.setVisibility(View.GONE);

        title = (TextView) mainView.findViewById(R.id.top_view_text);
        title.setText("\u7231\u9ad8");

        title_right_button = (LinearLayout) mainView
                .findViewById(R.id.top_right_button);
        title_right_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), ShoppingCartActivity.class);
                startActivity(it);
            }
        });
        title_right_button.findViewById(R.id.top_right_img).setVisibility(View.GONE);
        ((TextView) title_right_button.findViewById(R.id.top_right_text)).setBackgroundDrawable(getResources().getDrawable(R.drawable.goodsfragmenttitlerightbg));
        ((TextView) title_right_button.findViewById(R.id.top_right_text)).setText(getResources().getString(R.string.shopcar_shopcar));
        ((TextView) title_right_button.findViewById(R.id.top_right_text)).setVisibility(View.VISIBLE);

        title_left_button = (LinearLayout) mainView
                .findViewById(R.id.top_left_button);
        title_left_button.setVisibility(View.VISIBLE);
        // Empty click handler, so tapping the left button does nothing.
        title_left_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        ((TextView) title_left_button.findViewById(R.id.top_left_text)).setText(getResources().getString(R.string.search));
    }

}

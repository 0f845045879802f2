/*
 * Shows a list of private custom trips from PrivateCustomListModel, with a banner image and a
 * dropdown of hot cities, both taken from the search reply. Choosing the civil or foreign tab
 * through setSelectedType starts a fetch. OnMessageResponse then refills the shared hotcities list
 * and binds the model's simpleprivatecustomList to the list adapter. Two popups are built on first
 * use and then reused. One leads to the user's own custom trips, going through login when no uid
 * is stored, or to the home screen. The other lists the hot cities, and a click there starts a
 * city search on the same model.
 */
package com.quabetix.aigolf.activity.course.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.adapter.HotCityDownAdapter;
import com.quabetix.aigolf.adapter.PrivateCustomListActivityAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.privatecustom.PrivateCustomListModel;
import com.quabetix.aigolf.protocol.HOTCITY;
import com.quabetix.aigolf.protocol.PHOTO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomListActivity extends BaseActivity implements BusinessResponse,View.OnClickListener {
    XListView listView;
    PrivateCustomListActivityAdapter listAdapter;
    TextView btnCivil,btnForeign;
    
    PrivateCustomListModel dataModel;
    private PopupWindow popupWindow;
    private ImageView specialBtn;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor; 
    /**
     * Starts at 0, the int default, so the first setSelectedType(1) in onCreate counts as a change
     * and runs the fetch; a first call with 0 would do nothing.
     */
    private int mSelectedType;
    private PopupWindow downWindow;
    private GridView inland_city;
    private HotCityDownAdapter hotcitydownadapter;
    /**
     * Created once and never replaced: the dropdown adapter holds this same list, so replies
     * refill it in place.
     */
    private ArrayList<HOTCITY> hotcities;
    private LinearLayout hot_city_down;
    private ImageView banner_img;
    private ScrollView scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.privatecustom_list_activity);
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        hotcities = new ArrayList<HOTCITY>();
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        banner_img = (ImageView) findViewById(R.id.banner_img);
        ImageView backImageButton = (ImageView)findViewById(R.id.course_list_back);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomListActivity.this.finish();
                CustomListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        specialBtn = (ImageView) findViewById(R.id.specialguide);
        specialBtn.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
                getPopupWindow();
                popupWindow.showAsDropDown(specialBtn, 0, 0);
                
            }
        });
        listView = (XListView)findViewById(R.id.custom_listview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        
        
        dataModel = new PrivateCustomListModel(this);
        // Must be registered before setSelectedType below, since that call starts the first
        // request, whose reply comes back through OnMessageResponse.
        dataModel.addResponseListener(this);
        
        initBtnCustomType();
        // Marks the civil tab and sends the first request.
        setSelectedType(1);
        hot_city_down = (LinearLayout) findViewById(R.id.hot_city_down);
        hot_city_down.setOnClickListener(this);
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
    	
        // Both branches match the URL by suffix, so replies to any other request are ignored here.
        if(url.endsWith(ProtocolConst.SEARCHPRIVATECUSTOM)) {
        	// A null photo leaves the placeholder-free banner untouched, and so does a reply
        	// without data or flash.
        	JSONObject data = jo.optJSONObject("data");
        	JSONObject flash = data == null ? null : data.optJSONObject("flash");
        	PHOTO photo = PHOTO.fromJson(flash == null ? null : flash.optJSONObject("photo"));
        	if(null != photo) {
        		Picasso.with(this).load(photo.url).placeholder(R.drawable.default_banner_image).into(banner_img);
        	}
        	JSONArray searchcity = data == null ? null : data.optJSONArray("searchcity");
        	// An empty or absent searchcity keeps the previous cities. The list is cleared in
        	// place because the dropdown adapter and the item click both read this same list
        	// object, and the dropdown, once built, is told of the new cities.
        	if(null != searchcity && searchcity.length() > 0) {
        		hotcities.clear();
        		for  (int i = 0; i < searchcity.length(); i++) {
        			HOTCITY hotcity = HOTCITY.fromJson(searchcity.getJSONObject(i));
        			hotcities.add(hotcity);
        		}
        		if(hotcitydownadapter != null) {
        			hotcitydownadapter.notifyDataSetChanged();
        		}
        	}
        	
        	// The adapter is built only on the first search reply; later replies swap in the
        	// model's current list and refresh.
        	if(listAdapter == null) {
        		listAdapter = new PrivateCustomListActivityAdapter(this, dataModel.simpleprivatecustomList);
            	listView.setAdapter(listAdapter);
        	}else {
        		listAdapter.dataList = dataModel.simpleprivatecustomList;
            	listAdapter.notifyDataSetChanged();
        	}
        	// Returns the page to the top so the new results are seen from their start.
        	scroll_view.smoothScrollTo(0, 0);
        }else if(url.endsWith(ProtocolConst.PCLISTSEARCH)) {
        	// Expects listAdapter to have been built already by an earlier search reply.
        	listAdapter.dataList = dataModel.simpleprivatecustomList;
        	listAdapter.notifyDataSetChanged();
        	scroll_view.smoothScrollTo(0, 0);
        }
    }
    void initBtnCustomType() {
        btnCivil = (TextView)findViewById(R.id.btnCivil);
        btnCivil.setOnClickListener(this);
        btnForeign = (TextView)findViewById(R.id.btnForeign);
        btnForeign.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
			case R.id.hot_city_down:
				//热门城市下拉框
				getdownWindow();
				// getdownWindow builds the window the first time, or dismisses it if it exists,
				// before it is shown below the bar 2 pixels lower.
				downWindow.showAsDropDown(hot_city_down, 0, 2);
				break;
	        case R.id.btnCivil:
	            setSelectedType(1);
	            break;
	        case R.id.btnForeign:
	            setSelectedType(0);
	            break;
	        default:
	            
	            break;
    	}
    }

    // 类型 1 对应 btnCivil，0 对应 btnForeign
    void setSelectedType(int type) {
        // Tapping the tab that is already selected changes nothing and sends no request.
        if(type != mSelectedType) {
            mSelectedType = type;
            switch (mSelectedType) {
                case 0: {
                    btnCivil.setBackgroundColor(getResources().getColor(R.color.white ));
                    btnForeign.setBackgroundColor(getResources().getColor(R.color.sharecategoryselectedbg ));
                    btnCivil.setTextColor(getResources().getColor(R.color.sharecategoryselectedbg));
                    btnForeign.setTextColor(getResources().getColor(R.color.white ));
                    break;
                }
                    
                case 1: {
                    btnCivil.setBackgroundColor(getResources().getColor(R.color.sharecategoryselectedbg ));
                    btnForeign.setBackgroundColor(getResources().getColor(R.color.white ));
                    btnCivil.setTextColor(getResources().getColor(R.color.white));
                    btnForeign.setTextColor(getResources().getColor(R.color.sharecategoryselectedbg ));
                    break;
                }
                    
                default:
                    break;
            }
            
            // The time is sent in whole seconds, so 12345678 ms becomes 12345. The chosen type is
            // sent too, so the reply fills the list for that tab.
            dataModel.fetchPrivateCustom(LocationUtil.longitude, LocationUtil.latitude,50, System.currentTimeMillis()/1000, type);
        }
    }
    protected void initPopuptWindow() {
 
        // 获取自定义布局文件的视图
        View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_new_ailvyou_down, null,
                false);
        LinearLayout myCustom_ll = (LinearLayout) popupWindow_view
                .findViewById(R.id.myCustom_ll);
        LinearLayout go_home = (LinearLayout) popupWindow_view.findViewById(R.id.go_home);
        
        myCustom_ll.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
                // An empty stored uid means no login, so LoginActivity opens with request code 3;
                // onActivityResult then opens MyCustomActivity once login returns RESULT_OK.
                if ("".equalsIgnoreCase(shared.getString("uid", ""))) {
                    Intent intent = new Intent(CustomListActivity.this,
                            LoginActivity.class);
                    // 登录回调
                    startActivityForResult(intent, 3);
                    overridePendingTransition(R.anim.push_buttom_in,
                            R.anim.push_buttom_out);
                    popupWindow.dismiss();
                } else {
                    Intent intent = new Intent(CustomListActivity.this,MyCustomActivity.class);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
                 
            }
        });
         
        go_home.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomListActivity.this,EcmobileMainActivity.class);
                startActivity(intent);
            }
        });
 
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,true);
 
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
 
    }
    /** 初始化国内热门城市下拉列表 */
	public void initHotCity() {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.ailvyou_hot_city_down, null,false);
		inland_city = (GridView) popupWindow_view.findViewById(R.id.inland_city);
		hotcitydownadapter = new HotCityDownAdapter(this);
		// The adapter is given the hotcities list itself, so a later reply that refills it reaches
		// the grid through notifyDataSetChanged.
		hotcitydownadapter.setList(hotcities);
		inland_city.setAdapter(hotcitydownadapter);
		inland_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Looks up the position in hotcities, the list the grid shows, and asks the model
				// to search by that city's id.
				dataModel.hotCitySearch(hotcities.get(position).city_id);
				downWindow.dismiss();
			}
		});
		// Fills the screen and is focusable, so it takes touches while open.
		downWindow = new PopupWindow(popupWindow_view,WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT,true);
		downWindow.setBackgroundDrawable(new BitmapDrawable());
		downWindow.setOutsideTouchable(true);
	}
	
	private void getdownWindow(){
		// Built only once; later calls just dismiss it so the caller can show it again.
		if(downWindow!=null){
			downWindow.dismiss();
		}else{
			initHotCity();
		}
	}
	private void getPopupWindow(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}else{
			initPopuptWindow();
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the login started from the popup; when it succeeds the user goes straight
        // to their custom trips.
        if(requestCode == 3) {
            if(resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(this, MyCustomActivity.class);
                startActivity(intent);
            }
        }
    }

    
}

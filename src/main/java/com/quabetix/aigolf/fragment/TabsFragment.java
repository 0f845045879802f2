/*
 * Drives a four-tab bottom bar: each tab icon swaps one lazily created content fragment into the
 * host activity's fragment_container and recolours all four icons and labels so only the chosen
 * one is green. The third and fourth tabs require a non-empty uid in the userInfo preferences;
 * without it, LoginActivity is launched for a result. onActivityResult then either shows the gated
 * tab after a successful login or re-shows the tab recorded in selectTab. The instance is retained
 * across configuration changes, so the cached fragments and selectTab outlive activity
 * re-creation, and the first tab is shown as soon as the view is built.
 */
package com.quabetix.aigolf.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.LoginActivity;

public class TabsFragment extends Fragment{
	ImageView tab_one;
	ImageView tab_two;
	ImageView tab_three;
	ImageView tab_four;
	
	/**
	 * The tab to restore when a login is abandoned. Only init and the first two tab handlers
	 * assign it, so it only ever holds tab_one or tab_two. Choosing a gated tab leaves it pointing
	 * at the free tab chosen before.
	 */
	private String selectTab ="tab_one";
	/**
	 * Content fragments are created on first use and then reused, so each tab keeps a single
	 * instance for the life of this fragment.
	 */
	CourseFragment homeFragment;
    TeachFragment teachFragment;
	ShopCatFragment cartFragment;
	Profile2Fragment profileFragment;


	/**
	 * Read only for the uid key, where an empty or absent uid means not logged in. It is assigned
	 * in onCreateView after init has run, so it is null until then.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	/**
	 * Labels under the icons; each selection sets exactly one of them to home_tab_green and the
	 * other three to home_tab_gray.
	 */
	private TextView tab_shouye_text;
	private TextView tab_xueqiu_text;
	private TextView tab_gouwuche_text;
	private TextView tab_wode_text;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.toolbar, container, false);
		// init runs before shared is assigned. This works only because init selects the first tab,
		// whose branch never reads shared; starting on tab_three or tab_four here would need
		// shared assigned first.
		init(mainView);
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		return mainView;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance, and with it the cached tab fragments and selectTab, when the
		// activity is re-created on a configuration change.
		setRetainInstance(true);
	}
	
	/**
	 * Binds the four icons and labels, wires each icon to OnTabSelected, then shows the first tab.
	 * The views must be bound before that final call because every selection branch recolours all
	 * of them.
	 */
	void init(View mainView){

		tab_shouye_text = (TextView)mainView.findViewById(R.id.tab_shouye_text);
		tab_xueqiu_text = (TextView)mainView.findViewById(R.id.tab_xueqiu_text);
		tab_gouwuche_text = (TextView)mainView.findViewById(R.id.tab_gouwuche_text);
		tab_wode_text = (TextView)mainView.findViewById(R.id.tab_wode_text);
		
		tab_one = (ImageView)mainView.findViewById(R.id.toolbar_tabone);
		tab_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					OnTabSelected("tab_one");
					selectTab = "tab_one";
			}
		});
		
		tab_two = (ImageView)mainView.findViewById(R.id.toolbar_tabtwo);
		tab_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnTabSelected("tab_two");
				selectTab = "tab_two";
			}
		});
		
		tab_three = (ImageView)mainView.findViewById(R.id.toolbar_tabthree);
		tab_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnTabSelected("tab_three");
			}
		});


		tab_four = (ImageView)mainView.findViewById(R.id.toolbar_tabfour);
		tab_four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnTabSelected("tab_four");
		
			}
		});
		OnTabSelected("tab_one");
		selectTab = "tab_one";

	}
	
	/**
	 * Dispatches on the tab name: it builds the tab's fragment if needed, replaces the container's
	 * content with it using the tab name as tag, then recolours icons and labels. A name matching
	 * no branch changes nothing. For tab_three or tab_four with no uid, only the login screen is
	 * launched, and the content and highlight stay as they were.
	 */
	void OnTabSelected(String tabName){
		if(tabName=="tab_one" ){// 首页
			if (homeFragment == null)
				homeFragment = new CourseFragment();
			// getFragmentManager returns the host activity's manager, so fragment_container is
			// resolved in the activity's layout, not in this fragment's toolbar view.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, homeFragment,"tab_one");
			// A tab already on screen is not replaced by itself, which would leave the container empty.
			if (!homeFragment.isAdded())
				transaction.commit();
			
			tab_one.setImageResource(R.drawable.new_shouye_green);
			tab_two.setImageResource(R.drawable.new_xueqiu_gray);
			tab_three.setImageResource(R.drawable.new_shopingcat_gray);
			tab_four.setImageResource(R.drawable.new_wode_gray);
			
			tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
			tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
			tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
			tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
			
		}else if (tabName == "tab_two") {
			if (teachFragment == null)
				teachFragment = new TeachFragment();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, teachFragment,"tab_two");
			if (!teachFragment.isAdded())
				transaction.commit();
			
			tab_one.setImageResource(R.drawable.new_shouye_gray);
			tab_two.setImageResource(R.drawable.new_xueqiu_green);
			tab_three.setImageResource(R.drawable.new_shopingcat_gray);
			tab_four.setImageResource(R.drawable.new_wode_gray);
			
			tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
			tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
			tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
			tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
			
		}
	
		//我的
		else if (tabName == "tab_four") {
			 // not logged in: open login, result arrives with request code 1
			 if ("".equals(shared.getString("uid", ""))) {
			 Intent intent = new Intent(getActivity(), LoginActivity.class);
			 startActivityForResult(intent, 1);
			 } else {
			 // Logged in: the same swap-and-recolour steps as the free tabs, with the profile icon
			 // and label green.
			 if (profileFragment == null)
			 profileFragment = new Profile2Fragment();
			 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			 transaction.replace(R.id.fragment_container, profileFragment,"tab_four");
			 if (!profileFragment.isAdded())
			 	transaction.commit();
			 
			 tab_one.setImageResource(R.drawable.new_shouye_gray);
			 tab_two.setImageResource(R.drawable.new_xueqiu_gray);
			 tab_three.setImageResource(R.drawable.new_shopingcat_gray);
			 tab_four.setImageResource(R.drawable.new_wode_green);
			 
			 tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
			 tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
			 tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
			 tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
			 }
		} 
		
		//购物车
		else if (tabName == "tab_three") {
			// not logged in: open login, result arrives with request code 2
			if ("".equals(shared.getString("uid", ""))) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent,2);
			} else {
				if (cartFragment == null)
					cartFragment = new ShopCatFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_container, cartFragment,"tab_three");
				if (!cartFragment.isAdded())
					transaction.commit();
				
				tab_one.setImageResource(R.drawable.new_shouye_gray);
				 tab_two.setImageResource(R.drawable.new_xueqiu_gray);
				 tab_three.setImageResource(R.drawable.new_shopingcat_green);
				 tab_four.setImageResource(R.drawable.new_wode_gray);
				 
				 tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
				 tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
				 tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
				 tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
				 }
		}
	}

	/**
	 * Completes the login detour started by OnTabSelected. Request code 1 belongs to the profile
	 * tab and 2 to the cart tab. Each case repeats the matching OnTabSelected branch instead of
	 * calling it, so the uid is not checked again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A successful login with non-null data opens the tab that triggered it. RESULT_OK
			// with null data changes nothing.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					 if (profileFragment == null)
					 profileFragment = new Profile2Fragment();
					 FragmentTransaction transaction = getFragmentManager().beginTransaction();
					 transaction.replace(R.id.fragment_container, profileFragment,"tab_four");
					 if (!profileFragment.isAdded())
					 	transaction.commit();
					 
					 tab_one.setImageResource(R.drawable.new_shouye_gray);
					 tab_two.setImageResource(R.drawable.new_xueqiu_gray);
					 tab_three.setImageResource(R.drawable.new_shopingcat_gray);
					 tab_four.setImageResource(R.drawable.new_wode_green);
					 
					 tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					 tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					 tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					 tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
				}
			}
			else{
				// Cancelled or failed login: re-show the last free tab. For example, a user on
				// tab_two taps the profile tab without a uid, then backs out of login. resultCode
				// is not RESULT_OK and selectTab is still tab_two, so the teach fragment is shown
				// again with the second icon and label green.
				if(selectTab=="tab_one" ){// 首页
					if (homeFragment == null)
						homeFragment = new CourseFragment();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, homeFragment,"tab_one");
					if (!homeFragment.isAdded())
						transaction.commit();
					
					tab_one.setImageResource(R.drawable.new_shouye_green);
					tab_two.setImageResource(R.drawable.new_xueqiu_gray);
					tab_three.setImageResource(R.drawable.new_shopingcat_gray);
					tab_four.setImageResource(R.drawable.new_wode_gray);
					
					tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
					tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					
				}else if (selectTab == "tab_two") {
					if (teachFragment == null)
						teachFragment = new TeachFragment();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, teachFragment,"tab_two");
					if (!teachFragment.isAdded())
						transaction.commit();
					
					tab_one.setImageResource(R.drawable.new_shouye_gray);
					tab_two.setImageResource(R.drawable.new_xueqiu_green);
					tab_three.setImageResource(R.drawable.new_shopingcat_gray);
					tab_four.setImageResource(R.drawable.new_wode_gray);
					
					tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
					tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					
				}
			}
			break;
		// Same handling for the cart tab: a successful login with data shows the cart fragment and
		// highlights the third tab; otherwise the tab in selectTab is restored.
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					if (cartFragment == null)
						cartFragment = new ShopCatFragment();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, cartFragment,"tab_three");
					if (!cartFragment.isAdded())
						transaction.commit();
					
					tab_one.setImageResource(R.drawable.new_shouye_gray);
					 tab_two.setImageResource(R.drawable.new_xueqiu_gray);
					 tab_three.setImageResource(R.drawable.new_shopingcat_green);
					 tab_four.setImageResource(R.drawable.new_wode_gray);
					 
					 tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					 tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					 tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
					 tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
				}
			}
			else{
				// Same restore logic as for request code 1, keyed on selectTab; a value other than
				// tab_one or tab_two would leave the screen unchanged.
				if(selectTab=="tab_one" ){// 首页
					if (homeFragment == null)
						homeFragment = new CourseFragment();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, homeFragment,"tab_one");
					if (!homeFragment.isAdded())
						transaction.commit();
					
					tab_one.setImageResource(R.drawable.new_shouye_green);
					tab_two.setImageResource(R.drawable.new_xueqiu_gray);
					tab_three.setImageResource(R.drawable.new_shopingcat_gray);
					tab_four.setImageResource(R.drawable.new_wode_gray);
					
					tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
					tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					
				}else if (selectTab == "tab_two") {
					if (teachFragment == null)
						teachFragment = new TeachFragment();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, teachFragment,"tab_two");
					if (!teachFragment.isAdded())
						transaction.commit();
					
					tab_one.setImageResource(R.drawable.new_shouye_gray);
					tab_two.setImageResource(R.drawable.new_xueqiu_green);
					tab_three.setImageResource(R.drawable.new_shopingcat_gray);
					tab_four.setImageResource(R.drawable.new_wode_gray);
					
					tab_shouye_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					tab_xueqiu_text.setTextColor((getResources().getColor(R.color.home_tab_green)));
					tab_gouwuche_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					tab_wode_text.setTextColor((getResources().getColor(R.color.home_tab_gray)));
					
				}
			}
			break;
		// Results for any other request code are ignored.
		default:
			break;}
	}
	
	private static LinearLayout shopping_cart_num_bg;
	
	 @Override  

     public void onResume() {  

         super.onResume();  
	
		// Called on every resume, including the first, after the base class has resumed.
		setShoppingcartNum();

     } 

	/**
	 * Static, so it can be called through the class without a reference to this fragment.
	 */
	public static void setShoppingcartNum() {
	}

}

/*
 * Hosts ShopCatFragment in R.id.cart_container so the cart can be opened outside the main tabs.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.fragment.ShopCatFragment;

/**
 * The shopping cart as a screen of its own: the cart tab's fragment, with a back button.
 */
public class ShoppingCartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart_activity);
		// After a recreation the fragment manager restores the fragment itself; adding it again
		// would stack a second cart.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.cart_container, new ShopCatFragment()).commit();
		}
	}
}

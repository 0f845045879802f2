/*
 * Runs a three-page swipeable welcome tour, then either shows an ad splash or opens the main
 * screen. onCreate marks "isfirst" false in the "userInfo" preferences before building the pages.
 * initView builds one ImageView per drawable and a matching row of indicator dots, and MyAdapter
 * serves those prebuilt views to the ViewPager. onPageSelected keeps the highlighted dot in step
 * with the page and records the page in index. A tap on the last page asks AdImageModel for an ad
 * URL, and OnMessageResponse sends the user to AdImageSplashActivity or, on any failure or empty
 * URL, to EcmobileMainActivity.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.model.AdImageModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomePageActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, BusinessResponse {

    private ImageView dot;
    /**
     * imgIdArray, mImageViews and dots are parallel arrays of the same length, one entry per page.
     */
    private int[] imgIdArray;
    private ImageView[] mImageViews;
    private ImageView[] dots;
    private ViewPager viewPager;
    /**
     * Page last reported by onPageSelected; it starts at 0 and gates the ad request in onClick.
     */
    private int index;
    private AdImageModel adModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        SharedPreferences shared = getSharedPreferences(
                "userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Written on every creation of this screen; commit writes synchronously before the pages
        // are built.
        editor.putBoolean("isfirst", false);
        editor.commit();
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.welcomne_page);
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup_fotips);
        imgIdArray = new int[]{R.drawable.new_welcome1, R.drawable.new_welcome2, R.drawable.new_welcome3};
        mImageViews = new ImageView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            imageView.setBackgroundResource(imgIdArray[i]);
            imageView.setOnClickListener(this);
        }
        dots = new ImageView[mImageViews.length];
        for (int i = 0; i < mImageViews.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 0, 0, 0);
            dot = new ImageView(this);
            dot.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
            dots[i] = dot;
            // Only the first dot starts highlighted, matching page 0 set as the current item
            // below.
            if (i == 0) {
                dots[i]
                        .setBackgroundResource(R.drawable.new_welcome_tip1);
            } else {
                dots[i].setBackgroundResource(R.drawable.new_welcome_tip2);
            }
            group.addView(dots[i], layoutParams);
        }
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        viewPager.setOnClickListener(this);
    }

    /**
     * The pages are the prebuilt ImageViews themselves: instantiateItem adds one to the pager and
     * returns it as the key, so isViewFromObject is a plain identity check and destroyItem removes
     * the same view.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mImageViews[position]);
            return mImageViews[position];
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        index = position;
        for (int i = 0; i < dots.length; i++) {
            // The dot at position % 3 is lit and every other dot dimmed; for position 1, dot 1
            // gets tip1 while dots 0 and 2 get tip2.
            dots[position % 3]
                    .setBackgroundResource(R.drawable.new_welcome_tip1);
            if (position % 3 != i) {
                dots[i].setBackgroundResource(R.drawable.new_welcome_tip2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only a tap while the third page (index 2) is selected starts the ad request; each such
        // tap creates a fresh model and sends a new request.
        if (index == 2) {
            adModel = new AdImageModel(this);
            adModel.addResponseListener(this);
            adModel.fetchAdImageUrl();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.endsWith(ProtocolConst.ADIMAGE)) {
            // A network error from the NETWORK source skips the ad and goes straight to the main
            // screen.
            if (status.getSource() == AjaxStatus.NETWORK
                    && status.getMessage().equalsIgnoreCase("network error")) {
                redirectto();
            } else {
                // Any reply without a status, or whose status lacks succeed == 1, also falls back to
                // the main screen.
                if (jo.optJSONObject("status") == null || jo.optJSONObject("status").optInt("succeed") != 1) {
                    redirectto();
                } else {
                    // Reached only when status.succeed is 1; a non-empty imageurl is handed to the
                    // splash screen, and an empty one falls back to the main screen.
                    String imageurl = jo.optJSONObject("data").optString("imageurl");
                    if (!StringUtils.isEmpty(imageurl)) {
                        Intent intent = new Intent(WelcomePageActivity.this, AdImageSplashActivity.class);
                        intent.putExtra("imageurl", imageurl);
                        startActivity(intent);
                        // Finishing here removes the welcome screen from the back stack.
                        WelcomePageActivity.this.finish();
                    } else {
                        redirectto();
                    }
                }
            }
        }
    }

    /**
     * Opens the main screen and closes this one, so Back from the main screen does not return to
     * the tour.
     */
    private void redirectto() {
        Intent intent = new Intent(this, EcmobileMainActivity.class);
        startActivity(intent);
        finish();
    }

}

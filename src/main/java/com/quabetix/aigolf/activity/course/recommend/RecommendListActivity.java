/*
 * Shows the recommend list layout and closes the screen when its back image is tapped, playing a
 * slide animation on exit.
 */
package com.quabetix.aigolf.activity.course.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;

public class RecommendListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_list_activity);
		
		ImageView backImageButton=(ImageView) findViewById(R.id.course_list_back);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RecommendListActivity.this.finish();
				// Called right after finish so the push-left animations replace the default exit
				// transition.
				RecommendListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
	}

}

/*
 * Shows the signed-in player's score card for one event. onCreate registers this screen with an
 * EventModel and requests the score for the "eventid" extra. It looks up forty TextViews and
 * groups them into four ordered lists of ten: par and gross for side A, and par and gross for side
 * B. When a response arrives whose URL ends in ProtocolConst.EVENTSCORE, setText copies entry i of
 * the model's scorelistAList and scorelistBList into slot i of those lists.
 */
package com.quabetix.aigolf.activity.course.events;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.bean.SCORELIST;
import com.quabetix.aigolf.activity.course.events.model.EventModel;
import com.quabetix.aigolf.model.ProtocolConst;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成绩
 */
public class MyScoreActivity extends BaseActivity implements BusinessResponse{
    /**
     * Sends the score request and keeps the parsed result in scorelist, which setText reads.
     * Because this activity is added as its response listener, results come back through
     * OnMessageResponse.
     */
    private EventModel eventmodel;
    /**
     * Index i in each of these lists is the view whose name ends in i+1. setText relies on that,
     * so list position 0 shows model entry 0.
     */
    private ArrayList<TextView> a_par_list=new ArrayList<TextView>();
    private ArrayList<TextView> a_gross_list=new ArrayList<TextView>();
    private ArrayList<TextView> b_par_list=new ArrayList<TextView>();
    private ArrayList<TextView> b_gross_list=new ArrayList<TextView>();
    
    private LinearLayout events_back;  //点击退出 
	private TextView events_title,//标题
	                 a_par_1,a_par_2,a_par_3,a_par_4,a_par_5,a_par_6,a_par_7,a_par_8,a_par_9,a_par_10,//标准杆
	                 a_gross_1,a_gross_2,a_gross_3,a_gross_4,a_gross_5,a_gross_6,a_gross_7,a_gross_8,a_gross_9,a_gross_10,//成绩
	                 b_par_1,b_par_2,b_par_3,b_par_4,b_par_5,b_par_6,b_par_7,b_par_8,b_par_9,b_par_10,//标准杆
	                 b_gross_1,b_gross_2,b_gross_3,b_gross_4,b_gross_5,b_gross_6,b_gross_7,b_gross_8,b_gross_9,b_gross_10;//成绩
	private ImageView right_img; //隐藏  显示
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscore);
        eventmodel = new EventModel(this);
        eventmodel.addResponseListener(this);
        // The id comes from the "eventid" extra. If the extra is absent it is null and is passed
        // to getMyScore unchanged.
        String id=getIntent().getStringExtra("eventid");
        eventmodel.getMyScore(id);
        // addTextViewList copies the field references that initView fills, so it must run second.
        // Called the other way round, the lists would hold ten nulls each.
        initView();
        addTextViewList();
      
    }
    /**
     * Adds the forty looked-up views in suffix order 1 to 10, giving four lists of size ten that
     * setText walks by index.
     */
    private void addTextViewList() {
    	a_par_list.add(a_par_1);a_par_list.add(a_par_2);a_par_list.add(a_par_3);a_par_list.add(a_par_4);a_par_list.add(a_par_5);a_par_list.add(a_par_6);a_par_list.add(a_par_7);a_par_list.add(a_par_8);a_par_list.add(a_par_9);a_par_list.add(a_par_10);
    	a_gross_list.add(a_gross_1);a_gross_list.add(a_gross_2);a_gross_list.add(a_gross_3);a_gross_list.add(a_gross_4);a_gross_list.add(a_gross_5);a_gross_list.add(a_gross_6);a_gross_list.add(a_gross_7);a_gross_list.add(a_gross_8);a_gross_list.add(a_gross_9);a_gross_list.add(a_gross_10);	
    	b_par_list.add(b_par_1);b_par_list.add(b_par_2);b_par_list.add(b_par_3);b_par_list.add(b_par_4);b_par_list.add(b_par_5);b_par_list.add(b_par_6);b_par_list.add(b_par_7);b_par_list.add(b_par_8);b_par_list.add(b_par_9);b_par_list.add(b_par_10);
    	b_gross_list.add(b_gross_1);b_gross_list.add(b_gross_2);b_gross_list.add(b_gross_3);b_gross_list.add(b_gross_4);b_gross_list.add(b_gross_5);b_gross_list.add(b_gross_6);b_gross_list.add(b_gross_7);b_gross_list.add(b_gross_8);b_gross_list.add(b_gross_9);b_gross_list.add(b_gross_10);	
	}
	private void initView() {
        events_back=(LinearLayout) findViewById(R.id.events_back);
        events_title=(TextView) findViewById(R.id.events_title);
        right_img=(ImageView) findViewById(R.id.events_right_txt);
        // The image slot in the shared title bar is not used on this screen, so it is hidden.
        right_img.setVisibility(View.GONE);
        events_title.setText("我的成绩");
		events_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Each id must exist in activity_myscore. findViewById returns null for an id it cannot
		// find, and setText would then fail when it writes to that slot.
		a_par_1=(TextView) findViewById(R.id.a_par_1);a_par_2=(TextView) findViewById(R.id.a_par_2);a_par_3=(TextView) findViewById(R.id.a_par_3);a_par_4=(TextView) findViewById(R.id.a_par_4);a_par_5=(TextView) findViewById(R.id.a_par_5);
		a_par_6=(TextView) findViewById(R.id.a_par_6);a_par_7=(TextView) findViewById(R.id.a_par_7);a_par_8=(TextView) findViewById(R.id.a_par_8);a_par_9=(TextView) findViewById(R.id.a_par_9);a_par_10=(TextView) findViewById(R.id.a_par_10);
		a_gross_1=(TextView) findViewById(R.id.a_gross_1);a_gross_2=(TextView) findViewById(R.id.a_gross_2);a_gross_3=(TextView) findViewById(R.id.a_gross_3);a_gross_4=(TextView) findViewById(R.id.a_gross_4);a_gross_5=(TextView) findViewById(R.id.a_gross_5);
		a_gross_6=(TextView) findViewById(R.id.a_gross_6);a_gross_7=(TextView) findViewById(R.id.a_gross_7);a_gross_8=(TextView) findViewById(R.id.a_gross_8);a_gross_9=(TextView) findViewById(R.id.a_gross_9);a_gross_10=(TextView) findViewById(R.id.a_gross_10);
		
		b_par_1=(TextView) findViewById(R.id.b_par_1);b_par_2=(TextView) findViewById(R.id.b_par_2);b_par_3=(TextView) findViewById(R.id.b_par_3);b_par_4=(TextView) findViewById(R.id.b_par_4);b_par_5=(TextView) findViewById(R.id.b_par_5);
		b_par_6=(TextView) findViewById(R.id.b_par_6);b_par_7=(TextView) findViewById(R.id.b_par_7);b_par_8=(TextView) findViewById(R.id.b_par_8);b_par_9=(TextView) findViewById(R.id.b_par_9);b_par_10=(TextView) findViewById(R.id.b_par_10);
		b_gross_1=(TextView) findViewById(R.id.b_gross_1);b_gross_2=(TextView) findViewById(R.id.b_gross_2);b_gross_3=(TextView) findViewById(R.id.b_gross_3);b_gross_4=(TextView) findViewById(R.id.b_gross_4);b_gross_5=(TextView) findViewById(R.id.b_gross_5);
		b_gross_6=(TextView) findViewById(R.id.b_gross_6);b_gross_7=(TextView) findViewById(R.id.b_gross_7);b_gross_8=(TextView) findViewById(R.id.b_gross_8);b_gross_9=(TextView) findViewById(R.id.b_gross_9);b_gross_10=(TextView) findViewById(R.id.b_gross_10);
    }
    
    /**
     * 给页面填值
     */
    public void setText(){
    	// The loop runs a_gross_list.size() times, which is ten. Each of scorelistAList and
    	// scorelistBList must therefore hold at least ten entries, or get(i) throws
    	// IndexOutOfBoundsException; entries past the tenth are not shown. For example, at i = 0
    	// the gross and par of A entry 0 go to a_gross_1 and a_par_1, and B entry 0 goes to
    	// b_par_1 and b_gross_1.
    	for (int i = 0; i < a_gross_list.size(); i++) {
    		a_gross_list.get(i).setText(eventmodel.scorelist.scorelistAList.get(i).gross);//成绩
    		a_par_list.get(i).setText(eventmodel.scorelist.scorelistAList.get(i).par);//标准杆
    		
    		b_par_list.get(i).setText(eventmodel.scorelist.scorelistBList.get(i).par);//标准杆
    		b_gross_list.get(i).setText(eventmodel.scorelist.scorelistBList.get(i).gross);//成绩
		}
    }
    
    
    @Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
          // Only the score request is acted on; other URLs are ignored, and jo and status are not
          // read because the model already holds the parsed data.
          if(url.endsWith(ProtocolConst.EVENTSCORE)){
        	  setText();
          }
		  
	}


}

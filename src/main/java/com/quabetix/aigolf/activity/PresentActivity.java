/*
 * Home screen for free items. It requests page 1 from AiGaoFreeModel and shows the result in a
 * NoScrollGridView, with a read-more link to PresentVerticalActivity. onCreate sends the request,
 * then initView finds the views and wires up the clicks. OnMessageResponse fills the grid from
 * aiGaoFreeModel.aigaofrees each time a matching reply arrives.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.PresentHomeAdapter;
import com.quabetix.aigolf.component.NoScrollGridView;
import com.quabetix.aigolf.model.AiGaoFreeModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private LinearLayout back;
	private LinearLayout right;
	private ImageView events_right_txt;
	private TextView title;
	private TextView read_more;
    private NoScrollGridView grid_aigaosong;
    private PresentHomeAdapter adapter;
    private AiGaoFreeModel aiGaoFreeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present);
        // On a freshly created activity the field is null here, so each activity gets its own
        // model.
        if(aiGaoFreeModel==null){
            aiGaoFreeModel = new AiGaoFreeModel(PresentActivity.this);
        }
        aiGaoFreeModel.addResponseListener(this);
        // The request is sent before initView runs, but OnMessageResponse writes to
        // grid_aigaosong, so the reply has to be handled after initView has looked the grid up.
        aiGaoFreeModel.getFreeList(1);
        initView();
    }

    private void initView(){
        back = (LinearLayout) findViewById(R.id.events_back);
        right = (LinearLayout) findViewById(R.id.events_right);
        title = (TextView) findViewById(R.id.events_title);
        events_right_txt = (ImageView) findViewById(R.id.events_right_txt);
        // The right-hand icon is hidden, but setOnclick still gives events_right a click listener.
        // onClick has no case for that id, so taps on it reach default and do nothing.
        events_right_txt.setVisibility(View.GONE);
        read_more = (TextView) findViewById(R.id.read_more);
        grid_aigaosong = (NoScrollGridView) findViewById(R.id.grid_aigaosong);

        title.setText("爱高送");
        setOnclick();
    }
    private void setOnclick() {
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        read_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.events_back:
                finish();
                break;
            case R.id.read_more:
                Intent intent = new Intent(PresentActivity.this,PresentVerticalActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(url.endsWith(ProtocolConst.AIGAOFREE)){

            // Only the first reply creates the adapter; later replies reuse it and refresh it with
            // notifyDataSetChanged.
            if(adapter==null){
                adapter = new PresentHomeAdapter(PresentActivity.this);
                adapter.setList(aiGaoFreeModel.aigaofrees);
                grid_aigaosong.setAdapter(adapter);
            }else{
                adapter.setList(aiGaoFreeModel.aigaofrees);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

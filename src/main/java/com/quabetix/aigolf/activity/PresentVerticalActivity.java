/*
 * Full list of free items with paging, backed by AiGaoFreeModel. onCreate asks for page 1, and
 * initView sets up the list. Each matching reply reaches OnMessageResponse, which rebinds the
 * adapter to aiGaoFreeModel.aigaofrees and then uses paginated.more to decide whether load-more is
 * offered. A load-more pull calls onLoadMore, which asks for the page after aiGaoFreeModel.page,
 * so the next page number always comes from the model's own page field.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.PresentMoreAdapter;
import com.quabetix.aigolf.model.AiGaoFreeModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.PAGINATED;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentVerticalActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	private LinearLayout back;
	private LinearLayout right;
	private TextView title;
    private MyListView present_list;
    private PresentMoreAdapter adapter;
    private AiGaoFreeModel aiGaoFreeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_vertical);
        // This is a new model, separate from the one in PresentActivity, so page 1 is fetched
        // again here.
        if(aiGaoFreeModel==null){
            aiGaoFreeModel = new AiGaoFreeModel(PresentVerticalActivity.this);
        }
        aiGaoFreeModel.addResponseListener(this);
        aiGaoFreeModel.getFreeList(1);
        initView();
    }

    private void initView(){
        back = (LinearLayout) findViewById(R.id.events_back);
        right = (LinearLayout) findViewById(R.id.events_right);
        title = (TextView) findViewById(R.id.events_title);
        present_list = (MyListView) findViewById(R.id.present_list);
        // Pull actions start off. Load-more is switched on later only when paginated.more is
        // non-zero, and then asks for the next page.
        present_list.setXListViewListener(this, 1);
        present_list.setPullLoadEnable(false);
        present_list.setPullRefreshEnable(false);
        title.setText("爱高送");
        // INVISIBLE hides the right header area but keeps its space in the layout.
        right.setVisibility(View.INVISIBLE);
        setOnclick();
    }
    private void setOnclick() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.events_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies for any other URL are ignored.
        if(url.endsWith(ProtocolConst.AIGAOFREE)){
            // The adapter is created on the first reply and reused afterwards. The whole
            // aigaofrees list is handed over each time, so how pages are joined together is up to
            // the model.
            if(adapter==null){
                adapter = new PresentMoreAdapter(PresentVerticalActivity.this);
                adapter.setList(aiGaoFreeModel.aigaofrees);
                present_list.setAdapter(adapter);
            }else{
                adapter.setList(aiGaoFreeModel.aigaofrees);
                adapter.notifyDataSetChanged();
            }
            try {
                PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
                // A reply with more 0 turns load-more off, and one with more 1 turns it on. A
                // JSONException is only logged and leaves the setting unchanged.
                if(paginated.more==0){
                    present_list.setPullLoadEnable(false);
                }else{
                    present_list.setPullLoadEnable(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Pull-to-refresh stays off, so this is not called. */
    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
        // With page at 1, this requests page 2, and that reply comes back through
        // OnMessageResponse just like the first one.
        aiGaoFreeModel.getFreeList(aiGaoFreeModel.page + 1);
    }
}

/*
 * Lists the user's prizes with pull-to-refresh and load-more, backed by UserInfoModel. onCreate
 * sets up the list, registers the activity with the model and requests the first page. onRefresh
 * and onLoadMore send later requests through getMyPrize and getMyPrizeMore. Every matching reply
 * ends in OnMessageResponse, which switches between the list and the empty page, stops the pull
 * animations, sets load-more from paginated.more and rebinds the adapter. prizeinfos is a static
 * field of UserInfoModel, so the list is shared at class level rather than held by this activity.
 */
package com.quabetix.aigolf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.adapter.PrizeListAdapter;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.UserInfoModel;
import com.quabetix.aigolf.protocol.PAGINATED;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPrizeActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener {

    private TextView top_view_text;
    private MyListView prize_list;
    private PrizeListAdapter adapter;
    private FrameLayout null_pager;
    private TextView null_pager_hint;

    private UserInfoModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prize);
        this.findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text=(TextView)findViewById(R.id.top_view_text);
        top_view_text.setText("我的奖品");

        prize_list = (MyListView) findViewById(R.id.prize_list);
        null_pager = (FrameLayout) findViewById(R.id.null_pager);
        null_pager_hint = (TextView) findViewById(R.id.null_pager_hint);
        null_pager_hint.setText("您还没有奖品，赶快去购物抽奖吧~");

        // The listener id 1 is passed back to onRefresh and onLoadMore, which do not use it.
        prize_list.setXListViewListener(this, 1);
        prize_list.setRefreshTime();
        prize_list.setPullLoadEnable(true);
        prize_list.setPullRefreshEnable(true);

        userInfoModel = new UserInfoModel(this);
        userInfoModel.addResponseListener(this);
        userInfoModel.getMyPrize();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(url.endsWith(ProtocolConst.MYPRIZE)){
            // An empty prizeinfos shows the empty page with its hint instead of the list.
            if(UserInfoModel.prizeinfos.size()==0){
                prize_list.setVisibility(View.GONE);
                null_pager.setVisibility(View.VISIBLE);
            }else{
                prize_list.setVisibility(View.VISIBLE);
                null_pager.setVisibility(View.GONE);
            }

            // Ends whichever pull action led to this reply, so the list header and footer leave
            // their loading state.
            prize_list.stopRefresh();
            prize_list.stopLoadMore();
            prize_list.setRefreshTime();
            try {
                PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
                // A more value of 0 means there is no further page, so load-more is disabled; any
                // other value enables it. A JSONException is only logged and leaves load-more as
                // it was.
                if(paginated.more==0){
                    prize_list.setPullLoadEnable(false);
                }else{
                    prize_list.setPullLoadEnable(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is created once and then reused; each reply hands it the same static
            // list again and refreshes it.
            if(adapter==null){
                adapter = new PrizeListAdapter(MyPrizeActivity.this);
                adapter.setList(UserInfoModel.prizeinfos);
                prize_list.setAdapter(adapter);
            }else{
                adapter.setList(UserInfoModel.prizeinfos);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh( int id) {
        userInfoModel.getMyPrize();
    }

    @Override
    public void onLoadMore( int id) {
        userInfoModel.getMyPrizeMore();
    }
}

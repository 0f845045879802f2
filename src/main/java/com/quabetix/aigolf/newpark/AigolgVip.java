/*
 * Shows the member's VIP card image, points balance and four collapsible sections of membership
 * text. onCreate registers as a listener on UserInfoModel and starts the VIPQY request, then
 * initUI binds the views, reads the USER from the "user" intent extra, loads the card image and
 * sets the click listeners. Tapping a section header shows or hides its description, and tapping
 * the card opens SimpleSampleActivity with the card's URL. When the VIPQY reply arrives,
 * OnMessageResponse fills the descriptions by matching entries in the static VIPQY.qYlist against
 * three fixed titles.
 */
package com.quabetix.aigolf.newpark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.SimpleSampleActivity;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.UserInfoModel;
import com.quabetix.aigolf.protocol.USER;
import com.quabetix.aigolf.protocol.VIPQY;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AigolgVip extends BaseActivity implements View.OnClickListener,BusinessResponse {

    private WebImageView imgvipcard;
    private TextView aigolf_integral,aigolf_integral_des,aigolf_waitBoll_des,aigolf_rights_des,aigolf_Beautiful_des;
    private RelativeLayout aigolf_rights,aigolf_waitBoll,aigolf_integral_ll;
    private LinearLayout aigolf_Beautiful;
    private ImageView expand,top_view_back,aigolfVip;
	/**
	 * Read in initUI and in the card click handler for vip_card_url and balance_integral, so the
	 * starting intent must carry a USER under "user".
	 */
	USER user;
	private ListView aigolf_waitBoll_list;
	/**
	 * Built by getData as twelve numbered course lines followed by one explanatory note, thirteen
	 * entries in all.
	 */
	private ArrayList<String> waitBolls;
	/**展开和闭合的变便标志 默认是true*/
	private boolean flag = true;
	private String vip_card_url;
	/**
	 * This activity is the model's response listener, so VIPQY replies arrive in
	 * OnMessageResponse.
	 */
	private UserInfoModel userinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aigolf_vip);
		/*添加会员数据监听*/
		userinfo = new UserInfoModel(this);
		userinfo.addResponseListener(this);
		// The request starts before initUI runs, and its reply is handled asynchronously in
		// OnMessageResponse.
		userinfo.getVIPQYInfo();
		initUI();
	}
	public void initUI(){
		getData();//获取会待球场信息
		user =(USER) getIntent().getSerializableExtra("user");
		
		top_view_back = (ImageView) findViewById(R.id.top_left_button);
		imgvipcard = (WebImageView) findViewById(R.id.vipcard);
		aigolf_integral = (TextView) findViewById(R.id.aigolf_integral);
		aigolf_rights = (RelativeLayout) findViewById(R.id.aigolf_rights);
		aigolf_waitBoll = (RelativeLayout) findViewById(R.id.aigolf_waitBoll);
		aigolf_Beautiful = (LinearLayout) findViewById(R.id.aigolf_Beautiful);
		aigolf_integral_ll = (RelativeLayout) findViewById(R.id.aigolf_integral_ll);
		aigolf_integral_des = (TextView) findViewById(R.id.aigolf_integral_des);
		aigolf_waitBoll_des = (TextView) findViewById(R.id.aigolf_waitBoll_des);
		// Default rule text, replaced if the VIPQY reply holds an entry titled "会员积分".
		aigolf_integral_des.setText(getResources().getString(R.string.aigolf_integration_rule));
		aigolf_rights_des = (TextView) findViewById(R.id.aigolf_rights_des);
		aigolf_Beautiful_des = (TextView) findViewById(R.id.aigolf_Beautiful_des);
		expand = (ImageView) findViewById(R.id.expand);
		 
		//加载图片
		imgvipcard.setImageWithURL(this,user.vip_card_url,R.drawable.default_image);
		//更新积分
		if (user.balance_integral!=0) {
			aigolf_integral.setText(user.balance_integral+"分");
		}
		setListener();
	}
	public void setListener(){
		top_view_back.setOnClickListener(this);
		aigolf_rights.setOnClickListener(this);
		aigolf_waitBoll.setOnClickListener(this);
		aigolf_Beautiful.setOnClickListener(this);
		aigolf_integral_ll.setOnClickListener(this);
		imgvipcard.setOnClickListener(this);
	}
	/**获取会待球场信息*/
	private void getData(){
		waitBolls = new ArrayList<String>();
		waitBolls.add("1: 北京人济高尔夫俱乐部");
		waitBolls.add("2: 广西桂林山水高尔夫球会 ");
		waitBolls.add("3: 昆明天湖岛高尔夫球会");
		waitBolls.add("4: 广东揭阳京明高尔夫球会");
		waitBolls.add("5: 海南清水湾高尔夫球会");
		waitBolls.add("6: 海口美浪湾高尔夫球会");
		waitBolls.add("7: 海口观澜湖高尔夫球会（4号场、8号场）");
		waitBolls.add("8: 海南保亭七仙岭温泉高尔夫球会");
		waitBolls.add("9: 海口富力红树湾高尔夫球会");
		waitBolls.add("10:江苏泰州华侨城高尔夫球会");
		waitBolls.add("11:阳江保利南海1号高尔夫球会");
		waitBolls.add("12:山西隆熹国际高尔夫球会");
		waitBolls.add("说明：以上为爱高首发上线即享10家球场10次会待(每位会员限每家球场1次会待)且持续追加中……\n本公司拥有对爱高会待球场的最终解释权，及不时变更之权利。敬请关注！");
	}

	@Override
	public void onClick(View v) {
		// Handlers are chosen by view id, and any other id is ignored.
		switch (v.getId()) {
		case R.id.top_left_button:
			this.finish();
			break;
		case R.id.vipcard:
		    Intent intent = new Intent(this,SimpleSampleActivity.class);
	        intent.putExtra("url",user.vip_card_url);
	        startActivity(intent);
			break;
         case R.id.aigolf_integral_ll:
        	//积分规则展开与未展开切换
        	 if (aigolf_integral_des.getVisibility() != View.VISIBLE) {
        		aigolf_integral_des.setVisibility(View.VISIBLE);
        	    expand.setImageResource(R.drawable.body_down_green);
				flag = false;
				
			}else {
				aigolf_integral_des.setVisibility(View.GONE);
				expand.setImageResource(R.drawable.body_left_green);
				flag = true;
			}
			 
			break;
         case R.id.aigolf_rights:
        	//会员权益展开与未展开切换
        	 if (aigolf_rights_des.getVisibility() != View.VISIBLE) {
        		aigolf_rights_des.setVisibility(View.VISIBLE);
				flag = false;
			}else {
				aigolf_rights_des.setVisibility(View.GONE);
				flag = true;
			}
			 break;
         case R.id.aigolf_waitBoll:
        	//会待球场展开与未展开切换
        	 if (aigolf_waitBoll_des.getVisibility() != View.VISIBLE) {
        		aigolf_waitBoll_des.setVisibility(View.VISIBLE);
				flag = false;
			}else {
				aigolf_waitBoll_des.setVisibility(View.GONE);
				flag = true;
			}
			 break;
         case R.id.aigolf_Beautiful:
        	//展开与未展开切换
        	 if (aigolf_Beautiful_des.getVisibility() != View.VISIBLE) {
        		aigolf_Beautiful_des.setVisibility(View.VISIBLE);
				flag = false;
			}else {
				aigolf_Beautiful_des.setVisibility(View.GONE);
				flag = true;
			}
			 break;
		default:
			break;
		}
	}

	/**MyAdapter内部类*/
	private class MyAdapter extends BaseAdapter {

		private Context mContext;
		private List waitbolls;
		private LayoutInflater mInflater;

		public MyAdapter(Context c,List waitbolls) {
			mContext = c;
            this.waitbolls=waitbolls;
			mInflater = LayoutInflater.from(c);
		}
		

		@Override
		public int getCount() {
			return waitbolls.size();
		}


		@Override
		public Object getItem(int position) {
			return waitBolls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the ViewHolder pattern: a new row is inflated and tagged with its holder, a
		 * recycled row reuses its tag, and the text is the element's toString().
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.waitbolls_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.waitbolls);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(waitbolls.get(position).toString());
			return convertView;
		}
		
	}
	
	/**
	 * Caches the row's TextView so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv;
	}

	protected void imageBrower(int position, ArrayList<String> urls) {
	}


	/**
	 * Reacts only to URLs ending in the VIPQY path, and reads the static VIPQY.qYlist instead of
	 * the JSON passed in. Titles are compared with equalsIgnoreCase against three fixed strings,
	 * and unmatched entries are ignored. If two entries share a title, the later one's HTML
	 * content wins.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith(ProtocolConst.VIPQY)){
			if(VIPQY.qYlist!=null){
				for (int i=0; i<VIPQY.qYlist.size(); i++){
					VIPQY qy = VIPQY.qYlist.get(i);
					if("会员积分".equalsIgnoreCase(qy.title)){
						aigolf_integral_des.setText(Html.fromHtml(qy.content));
					}else if("多重会员权益".equalsIgnoreCase(qy.title)){
						aigolf_rights_des.setText(Html.fromHtml(qy.content));
					}else if("爱高会待球场".equalsIgnoreCase(qy.title)){
						aigolf_waitBoll_des.setText(Html.fromHtml(qy.content));
					}
				}
			}
		}
	}

}

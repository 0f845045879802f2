/*
 * Shows one golf-course or private-custom order passed in the launching intent, and lets the user
 * share it, cancel it, rebook it or pay for it. Payment runs as a chain of network replies, each
 * handled in OnMessageResponse: a voucher lookup, then an optional voucher pick in BonusActivity,
 * then a fresh reload of the order, and finally RechargeMenu. A successful payment marks the order
 * as waiting to play and offers a lucky draw, whose prize arrives as another network reply. The
 * shared `order` field is swapped or changed along the way, and initContent is re-run each time to
 * redraw the screen from it.
 */
package com.quabetix.aigolf.activity.course.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.external.activeandroid.util.Log;
import com.androidquery.callback.AjaxStatus;
import com.sharesdk.onekeyshare.OnekeyShare;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.BonusActivity;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.course.custom.PrivateCustomDetailActivity;
import com.quabetix.aigolf.activity.profile.RechargeMenu;
import com.quabetix.aigolf.dialog.SweepstakeDialog;
import com.quabetix.aigolf.dialog.SweepstakeResultDialog;
import com.quabetix.aigolf.model.AwardModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.VouchersModel;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.BONUS;
import com.quabetix.aigolf.protocol.STATUS;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseOrderDetailActivity extends BaseActivity implements BusinessResponse,SweepstakeDialog.OnButtonClickListener{
	/**
	 * The order on show. Every view and request reads it, and a COURSEORDER_LIST reply replaces it
	 * with the server's copy.
	 */
	COURSEORDER order=null;
	private CourseOrderModel dataModel=null;
	private VouchersModel vouchersModel=null;
	/**
	 * Set after a cancel or a successful payment, and returned to the caller on exit so it can
	 * reload its list.
	 */
	private boolean isneedtorefresh=false;
	private String TAG="CourseOrderDetailActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.course_order_detail_activity);
		ShareSDK.initSDK(this);
		// With no order extra there is nothing to draw, so the activity closes at once.
		// super.onCreate is still called on both paths before the method returns.
		order=(COURSEORDER)getIntent().getSerializableExtra("order");
		if(order==null){
			super.onCreate(savedInstanceState);
			finish();
		}else{
			Log.d(TAG, order.toString());
			initTitle();
			initContent();
			// All models report to this activity, so OnMessageResponse must tell their replies
			// apart by URL.
			dataModel = new CourseOrderModel(this);
			dataModel.addResponseListener(this);
			vouchersModel = new VouchersModel(this);
			vouchersModel.addResponseListener(this);
	        awardModel = new AwardModel(this);
	        awardModel.addResponseListener(this);
			super.onCreate(savedInstanceState);
			sweepstakeDialog = new SweepstakeDialog(this);
	        sweepstakeDialog.setOnButtonClickListener(this);
		}
	}
	private void initTitle(){
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("订单"+order.ordersn);
		ImageView back=(ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When opened as the result of a new booking, back goes to the main screen and
				// clears the task. Otherwise it returns the refresh flag to the calling screen.
				if(getIntent().getBooleanExtra("isresult", false)){
					Intent intent=new Intent(CourseOrderDetailActivity.this,EcmobileMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}else{
					Intent i = new Intent();
					i.putExtra("isneedtorefresh", isneedtorefresh);
					i.putExtra("popup", false);
					setResult(Activity.RESULT_OK, i);
					finish();
				}
			}
		});
		LinearLayout title_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		title_right_button.findViewById(R.id.top_right_img).setVisibility(View.GONE);
		((TextView) title_right_button.findViewById(R.id.top_right_text)).setVisibility(View.VISIBLE);
		((TextView) title_right_button.findViewById(R.id.top_right_text)).setText("分享");
		title_right_button.setVisibility(View.VISIBLE);
		title_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(false, null);
			}
		});
	}
	/**
	 * Redraws every field and resets the button listeners and visibility from `order`. It is safe
	 * to call again after the order changes, as the reply and result handlers do.
	 */
	private void initContent(){
		((TextView)findViewById(R.id.tvstatus)).setText(order.status.toString());
		String priceString="";
		// Type 1 orders take their prices from normalprice, using the tee-time price when one
		// exists; other orders use their own price. All amounts are per person, multiplied by
		// persons.
		if(order.type==1){
			switch (order.normalprice.payway) {
			case 2:
				// Front-desk payment, with an online deposit if one is set.
				if(order.normalprice.deposit>0){
					priceString=String.format("线上支付保证金%.2f元，前台支付订单总额%.2f，保证金打球完毕后会退还给您的账号", (double)order.normalprice.deposit*order.persons,1f*(order.normalprice.teetimeprice==null?order.normalprice.price:order.normalprice.teetimeprice.price)*order.persons);
				}else{
					priceString=String.format("线上无需付款，前台支付订单总额%.2f", 1f*(order.normalprice.teetimeprice==null?order.normalprice.price:order.normalprice.teetimeprice.price)*order.persons);
				}
				
				break;
			case 3:
				// Full prepayment. payNum keeps the same total as the amount sent to the voucher
				// lookup.
				priceString="￥"+(order.normalprice.teetimeprice==null?order.normalprice.price:order.normalprice.teetimeprice.price)*order.persons;
				payNum =""+(order.normalprice.teetimeprice==null?order.normalprice.price:order.normalprice.teetimeprice.price)*order.persons;
				priceString=priceString+"(全额预付)";
				break;
			case 4:
				// Deposit online and the rest at the desk. Example: price 300, deposit 100,
				// persons 2 gives online 200.00 and remaining 400.00, and payNum "200".
				priceString=String.format("线上支付%.2f元，前台支付剩余%.2f元。", (double)order.normalprice.deposit*order.persons,1f*(order.normalprice.teetimeprice==null?(order.normalprice.price-order.normalprice.deposit):(order.normalprice.teetimeprice.price-order.normalprice.deposit))*order.persons);
				payNum =""+order.normalprice.deposit*order.persons;
				break;

			default:
				break;
			}
		}else{
			switch (order.payway) {
			case 2:
				priceString=String.format("线上无需付款，前台支付订单总额%.2f", 1f*order.price*order.persons);
				break;
			case 3:
				priceString="￥"+order.price*order.persons;
				break;
			default:
				break;
			}
		}
		((TextView)findViewById(R.id.tvmoney)).setText(priceString);
		((TextView)findViewById(R.id.tvcoursename)).setText(order.coursename);
		((TextView)findViewById(R.id.tvplaytimetitle)).setText(order.type==1?"打球时间：":"出行时间：");
		((TextView)findViewById(R.id.tvplaytime)).setText(order.type==1?DateUtil.getTimeStringMMDDHHMMWW(order.playtime):DateUtil.getDateString(order.playtime*1000L));
		initPlayers();
		findViewById(R.id.layoutdistributorname).setVisibility(order.type==1?View.VISIBLE:View.GONE);;
		((TextView)findViewById(R.id.tvdistributorname)).setText(order.type==1?order.normalprice.distributorname:"");
		((TextView)findViewById(R.id.tvordertime)).setText(order.type==1?DateUtil.getTimeStringMMDDHHMMWW(order.createtime):DateUtil.getDateString(order.createtime*1000L));
		((TextView)findViewById(R.id.tvpricedescription)).setText(order.description+"\n"+order.cancel_desc);
		((TextView)findViewById(R.id.tvorderdescription)).setText(order.modify_reason.equals("null")?"无":order.modify_reason);
		((TextView)findViewById(R.id.tvorder_myremarks)).setText(order.postscript.equals("null")?"无":order.postscript);
		findViewById(R.id.btncancelorder).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelorder();
			}
		});
		((TextView)findViewById(R.id.btnorderagain)).setText(order.status==COURSEORDER.STATUS.WAITING4PAY||order.status==COURSEORDER.STATUS.WAITING4AFFIRM?"立刻支付":"再次预订");
		findViewById(R.id.btnorderagain).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(order.type==2){
					paybynclick();
				}else {
					// Type 1 orders paid wholly at the desk have no online step, so only a notice
					// is shown.
					if(order.normalprice.payway==2){
						ToastView toast = new ToastView(getApplicationContext(), "该订单为前台现付，无押金。不需在线支付！");
				 	   toast.setGravity(Gravity.CENTER, 0, 0);
				 	   toast.show();
					}else{
						paybynclick();
					}
				}
			}
			// WAITING4PAY starts the payment chain by asking for usable vouchers against payNum.
			// The reply arrives as VOUCHERS_LIST.
			private void paybynclick(){
				if(order.status==COURSEORDER.STATUS.WAITING4PAY){
					//首先检查是否有可用代金卷
					vouchersModel.getVoucher(payNum);
					}else if(order.status==COURSEORDER.STATUS.WAITING4AFFIRM){
						ToastView toast = new ToastView(getApplicationContext(), "服务商正在为您确认球位，请稍等片刻！");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						Intent intent;
						if(order.type==1){
							 intent=new Intent(CourseOrderDetailActivity.this,CourseDetailActivity.class);
							intent.putExtra("courseid", order.courseid);
						}else{
							 intent=new Intent(CourseOrderDetailActivity.this,PrivateCustomDetailActivity.class);
							intent.putExtra("privatecustomid", order.courseid);
						}
						startActivity(intent);
					}
			}
		});
		findViewById(R.id.btndone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CourseOrderDetailActivity.this,EcmobileMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
		// On a result screen only the done button shows. Otherwise rebook and cancel show, and
		// cancel is hidden again below for finished or cancelled orders.
		if(getIntent().getBooleanExtra("isresult", false)){
			findViewById(R.id.btndone).setVisibility(View.VISIBLE);
			findViewById(R.id.btnorderagain).setVisibility(View.GONE);
			findViewById(R.id.btncancelorder).setVisibility(View.GONE);
		}else{
			findViewById(R.id.btndone).setVisibility(View.GONE);
			findViewById(R.id.btnorderagain).setVisibility(View.VISIBLE);
			findViewById(R.id.btncancelorder).setVisibility(View.VISIBLE);
		}
		if(order.status==COURSEORDER.STATUS.CANCELED
			||order.status==COURSEORDER.STATUS.SUCCESS	
			){
			findViewById(R.id.btncancelorder).setVisibility(View.GONE);
		}
	}
	private void initPlayers() {
		((TextView)findViewById(R.id.tvplayers)).setText(order.players+" ("+order.persons+"人)");
	}
	@SuppressWarnings("deprecation")
	private void showShare(boolean silent, String platform) {
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

	// address是接收短信的电话号码
		oks.setAddress("");
		oks.setTitle("高尔夫人士必备之应用");
	// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("http://www.golfapp.example/");
		String content="温馨提示：您好！已预订球场：";
		content+=order.coursename+" ";
		content+=DateUtil.getTimeStringForShare(order.playtime)+"，";
	// text是分享文本，所有平台都需要这个字段
		if(order.persons>1){
			content+="人数：";
			content+=order.persons;
			content+="人，";
		}
		content+="祝您打球愉快！用爱高订场真的很方便，一站式服务平台，您也试试看：";
		content+="http://www.golfapp.example/app【爱高高尔夫】";    
		content+="400-000-0000";   
		oks.setText(content);
		oks.setImageUrl("http://golfapp.example/ECMobile/mobile_logo.png"); 
		oks.setUrl("http://www.golfapp.example/goods.php?id="+order.courseid);
		oks.setLatitude((float)LocationUtil.latitude);
		oks.setLongitude((float)LocationUtil.longitude);
		oks.setSilent(silent);
		if(platform != null){
			oks.setPlatform(platform);
		}

		oks.show(this);
	}
	private void cancelorder(){
		// Orders already waiting to play cannot be cancelled in the app. The user is told to call
		// customer service instead.
		if(order.status==COURSEORDER.STATUS.WAITING4PLAY){
			ToastView toast = new ToastView(this, "因为您的订单已经生成，如果您需要变更订单，请联系爱高客服：4000000000");
	 	   toast.setGravity(Gravity.CENTER, 0, 0);
	 	   toast.show();
		}else{
			final MyDialog mDialog = new MyDialog(this, "提示", "是否取消订单？");
	 	   	mDialog.show();
	 	   	mDialog.positive.setOnClickListener(new View.OnClickListener() {
	 	   		
	 	   		@Override
	 	   		public void onClick(View v) {
	 			   // Only sends the request. The status change waits for the COURSEORDER_CANCEL
	 			   // reply.
	 			   if(dataModel != null){
	 				   dataModel.orderCancle(order.id);
	 			   }
	 			   mDialog.dismiss();
	 	   		}
	 	   	});
	 	   	mDialog.negative.setOnClickListener(new View.OnClickListener() {
	 			
	 	   		@Override
	 	   		public void onClick(View v) {
	 	   			mDialog.dismiss();
	 	   		}
	 	   	});
		}
	 	
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		
		if(url.endsWith(ProtocolConst.COURSEORDER_CANCEL)){
			int order_id=jo.optInt("order_id");
			// The reply is applied only when it names the order on show.
			if(order_id==order.id){
				order.status=COURSEORDER.STATUS.CANCELED;
				isneedtorefresh=true;
				initContent();
			}
		}else if(url.endsWith(ProtocolConst.COURSEORDER_LIST)){
			// The reload asked for before payment: the first returned order replaces the local
			// one, so the fee uses current server data. Payment goes ahead only if that copy is
			// still WAITING4PAY.
			STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			if (responseStatus.succeed == 1) {
				JSONArray dataJsonArray = jo.optJSONObject("data").optJSONArray(
						"order");
				if (dataJsonArray != null && dataJsonArray.length() > 0) {
					JSONObject orderJsonObject=dataJsonArray.getJSONObject(0);
					COURSEORDER order_list_Item=COURSEORDER.fromJson(orderJsonObject);
					order=order_list_Item;
					initContent();
					if (order_list_Item.status == COURSEORDER.STATUS.WAITING4PAY) {
						gotopay(order_list_Item);
					} else {
						ToastView toast = new ToastView(this, "您的订单已不可支付，请重新下单");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		}else if(url.endsWith(ProtocolConst.VOUCHERS_LIST)){
			// If any voucher is available the user is asked whether to use one. If none is, the
			// order is reloaded straight away, and that reload leads to payment.
			if(vouchersModel.bonus_list.size()>0){
				showDialog();
			}else{
				dataModel.getOrder(order.id);
			}
		}else if(url.endsWith(ProtocolConst.LOTTERY)){
            // Reply to the lucky draw started from the sweepstake dialog. It shows the prize name
            // and thumbnail from awardModel.
            final SweepstakeResultDialog resultDialog = new SweepstakeResultDialog(this, awardModel.prize.name, awardModel.prize.img.thumb);
            resultDialog.show();
            resultDialog.setOnButtonClickListener(new SweepstakeResultDialog.OnButtonClickListener() {
                @Override
                public void cancel() {
                    resultDialog.dismiss();
                }
            });
		}
	}
    /**
     * Voucher picked in BonusActivity and taken off the fee in gotopay. It is cleared when the
     * user declines vouchers.
     */
    BONUS selectedBONUS;
    /**
     * Amount sent to the voucher lookup. It is set only in the type 1 full-prepay and deposit
     * branches of initContent.
     */
    private String payNum;
    private AwardModel awardModel;
    
	/**
	 * Works out the online amount for the given order and starts RechargeMenu with request code 1.
	 * For type 1 desk payment the fee is deposit times persons, and for other orders desk payment
	 * is 0.
	 */
	private void gotopay(COURSEORDER order){
		
		final Intent intent=new Intent(this,RechargeMenu.class);
		double fee=0;
		if(order.type==1){
			intent.putExtra("description", "订场付款");
			switch (order.normalprice.payway) {
			case 2:
				fee=order.normalprice.deposit*order.persons;
				break;
			case 3:
				fee=(order.normalprice.teetimeprice==null?order.normalprice.price:order.normalprice.teetimeprice.price)*order.persons;
				break;
			case 4:
				fee=order.normalprice.deposit*order.persons;
				break;
			default:
				break;
			}
		}else{
			intent.putExtra("description", "私人定制付款");
			switch (order.payway) {
			case 2:
				fee=0;
				break;
			case 3:
				fee=order.price*order.persons;
				break;
			default:
				break;
			}
		}
        // A chosen voucher lowers the fee by its type_money, which must parse as a number.
        // Example: fee 200, type_money "50" gives 150. selectedBONUS stays set for later payments
        // in this activity until the user declines the vouchers.
        if(selectedBONUS!=null){
            fee-=Double.valueOf(selectedBONUS.type_money);
        }
		intent.putExtra("subject", order.ordersn);
		intent.putExtra("fee", fee);//传入的单位为元
		// The trade number is the order number with pay_id appended as text. Example: "A1" and 5
		// give "A15".
		intent.putExtra("out_trade_num", ""+order.ordersn+order.pay_id);
		intent.putExtra("orderid", order.id);
		startActivityForResult(intent, 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the payment screen, and only an explicit success flag changes the order.
		// Request 2 is the voucher picker, and its JSON becomes selectedBONUS before the order is
		// reloaded for payment.
		if(requestCode==1){
			if(data!=null){
				boolean success=data.getBooleanExtra("success", false);
				if(success){
					// Paid orders move to WAITING4PLAY, which also hides cancel on the redraw, and
					// the lucky-draw dialog is offered.
					order.status=COURSEORDER.STATUS.WAITING4PLAY;
					isneedtorefresh=true;
					initContent();
                    sweepstakeDialog.show();
				}
			}
            
		}else if(requestCode==2){
            if(data!=null){
                String bonusJSONString = data.getStringExtra("bonus");
                if(bonusJSONString != null){
                    // If the voucher JSON does not parse, selectedBONUS keeps its old value and no
                    // reload or payment follows.
                    try {
                        JSONObject jsonObject = new JSONObject(bonusJSONString);
                        selectedBONUS=BONUS.fromJson(jsonObject);
                        dataModel.getOrder(order.id);
                    } catch (JSONException e) {
                    }
                }
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	private SweepstakeDialog sweepstakeDialog;
    /**
     * Holds the voucher prompt from showDialog. The cancel confirmation in cancelorder uses its
     * own local dialog of the same name.
     */
    private MyDialog mDialog;
	@Override
	public void sweepstake() {
        awardModel.luckyDraw(order.id);
        sweepstakeDialog.dismiss();
	}

	@Override
	public void cancel() {
        sweepstakeDialog.dismiss();
	}

	

	/**
	 * "Use" opens BonusActivity with the voucher list and the order id as text, and its answer
	 * returns as request 2. "Don't use" clears any earlier choice and reloads the order to pay in
	 * full.
	 */
	private void showDialog(){
        mDialog = new MyDialog(this, "您有未使用的代金券", "是否使用代金券？");
        mDialog.show();
        mDialog.positive.setText("使用");
        mDialog.negative.setText("不使用");

        mDialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
				Intent intentbonus = new Intent(CourseOrderDetailActivity.this,BonusActivity.class);
				intentbonus.putExtra("payment",vouchersModel.bonusJsonString);
				intentbonus.putExtra("orderid",""+order.id);
				Log.d("订单id", "订单id = "+order.id);
				startActivityForResult(intentbonus, 2);
            }
        });

        mDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                selectedBONUS = null;
                dataModel.getOrder(order.id);
            }
        });

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back does the same as the title's back arrow, except that no popup extra is sent, and
	     // it returns false after finishing.
	     boolean flag = false;
	        if (keyCode == KeyEvent.KEYCODE_BACK) {//退出
	        	if(getIntent().getBooleanExtra("isresult", false)){
					Intent intent=new Intent(this,EcmobileMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}else{
					Intent i = new Intent();
					i.putExtra("isneedtorefresh", isneedtorefresh);
					setResult(Activity.RESULT_OK, i);
					finish();
				}
	                
	        } else {
	            // Other keys, such as volume, go on to the default handling.
	            flag = super.onKeyDown(keyCode, event);
	        }
	        return flag;
	}
}

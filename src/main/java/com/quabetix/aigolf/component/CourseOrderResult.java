/*
 * Renders one golf order as a detail card and handles its footer actions. bindData first calls
 * init, which looks up each child view once and makes this view the click listener of the footer
 * buttons. It then fills the text, price note and button visibility from the order, and keeps the
 * order and model for later clicks. onClick reads that stored order to hand payment to the host
 * activity, open the course or package detail screen, start a share dialog, or begin cancellation.
 * Cancellation asks for confirmation and sends the request through the stored model.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.sharesdk.onekeyshare.OnekeyShare;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.course.custom.CustomBookResultActivity;
import com.quabetix.aigolf.activity.course.custom.PrivateCustomDetailActivity;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.activity.course.search.CourseOrderList;
import com.quabetix.aigolf.activity.profile.RechargeMenu;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

public class CourseOrderResult extends LinearLayout implements View.OnClickListener {

	/**
	 * Footer buttons come paired with separator views (the cutline fields), and the status switch
	 * in bindData shows or hides each pair together.
	 */
	private TextView tvCourseNameTitle, 
			tvCourseName, tvOrderSn, tvOrderTime, tvOrderPrice, 
			tvPlayTimeTitle, tvPlayTime, tvPlayerName, 
			tvOrderStatus, tvOrderDescription, tvCancelOrder,
			 tvCourseDetail, tvPayImmediately,
			tvShareOrder,tvQuitPersons,tvRefund;
	private View cutlineCourseDetail, cutlinePayImmediately, cutlineShareOrder,refundLayout;
	/**
	 * The constructor's context: onClick casts it to the host activity and starts screens with it,
	 * and showShare opens its dialog on it.
	 */
	Context mContext = null;

	public CourseOrderResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Each field is looked up only while it is still null, so repeated bindData calls reuse the
	 * views and the four footer buttons get their listener only once. This must run after the
	 * layout's children exist, because the lookups and the listener calls depend on them.
	 */
	void init() {
		// Initialises ShareSDK with the host context so showShare can later open its dialog; it
		// runs on every bindData call.
		ShareSDK.initSDK(mContext);
		if (tvCourseNameTitle == null)
			tvCourseNameTitle = (TextView) findViewById(R.id.tvCourseNameTitle);
		if (tvCourseName == null)
			tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		if (tvOrderSn == null)
			tvOrderSn = (TextView) findViewById(R.id.tvOrderSn);
		if (tvOrderTime == null)
			tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
		if (tvOrderPrice == null)
			tvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
		if (tvPlayTimeTitle == null)
			tvPlayTimeTitle = (TextView) findViewById(R.id.tvPlayTimeTitle);
		if (tvPlayTime == null)
			tvPlayTime = (TextView) findViewById(R.id.tvPlayTime);
		if (tvPlayerName == null)
			tvPlayerName = (TextView) findViewById(R.id.tvplayername);
		if (tvOrderStatus == null)
			tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
		if (tvOrderDescription == null)
			tvOrderDescription = (TextView) findViewById(R.id.tvdescription);
		// footer menu
		if (tvCancelOrder == null) {
			tvCancelOrder = (TextView) findViewById(R.id.tvCancelOrder);
			tvCancelOrder.setOnClickListener(this);
		}
		if (tvCourseDetail == null) {
			tvCourseDetail = (TextView) findViewById(R.id.tvCourseDetail);
			tvCourseDetail.setOnClickListener(this);
		}
		if (tvPayImmediately == null) {
			tvPayImmediately = (TextView) findViewById(R.id.tvPayImmediately);
			tvPayImmediately.setOnClickListener(this);
		}
		if (tvShareOrder == null){
			tvShareOrder = (TextView) findViewById(R.id.tvShareOrder);
			tvShareOrder.setOnClickListener(this);
		}
		if (cutlinePayImmediately == null)
			cutlinePayImmediately = findViewById(R.id.cutlinePayImmediately);
		if (cutlineCourseDetail == null)
			cutlineCourseDetail = findViewById(R.id.cutlineCourseDetail);
		if (cutlineShareOrder == null)
			cutlineShareOrder = findViewById(R.id.cutlineShareOrder);
		if(refundLayout == null)
			refundLayout = findViewById(R.id.refundlayout);
		if(tvQuitPersons == null)
			tvQuitPersons = (TextView)findViewById(R.id.tvQuitPersons);
		if(tvRefund == null)
			tvRefund = (TextView)findViewById(R.id.tvRefund);
		
	}

	private CourseOrderModel dataModel = null;
	private COURSEORDER order = null;

	public void bindData(final COURSEORDER order,
			CourseOrderModel dataModel) {
		init();
		// Type 1 is handled as a course order and every other type as a package; the same test
		// also picks the second name line, the price rules, the play-time format and the detail
		// screen.
		tvCourseNameTitle.setText(order.type == 1 ? "球场" : "套餐");
		tvCourseName.setText(order.coursename
				+ "\n"
				+ (order.type == 1 ? order.normalprice.distributorname
						: order.price));
		tvOrderSn.setText(order.ordersn + "");
		tvOrderTime.setText(DateUtil.getFullTimeString(order.createtime));
		// Stays empty when the payment way matches no case, so the price line then shows only the
		// person count, e.g. "(2人)".
		String priceStr = "";
		if (order.type == 1) {
			// Course orders price from normalprice, using the tee-time price when teetimeprice is
			// set and the base price otherwise.
			switch (order.normalprice.payway) {
			case 2:
				// Way 2 charges only a deposit online. Example: deposit 50, price 300 and 2
				// persons give ￥100 online and a front-desk total of 600.00; with no deposit the
				// price shows as free online.
				if (order.normalprice.deposit > 0) {
					priceStr = "￥"
							+ order.normalprice.deposit * order.persons;
					tvOrderDescription
							.setText(String
									.format("线上支付保证金%.2f元，前台支付订单总额%.2f，保证金打球完毕后会退还给您的账号",
											(double) order.normalprice.deposit
													* order.persons,
											(order.normalprice.teetimeprice == null ? order.normalprice.price
													: order.normalprice.teetimeprice.price)
													* order.persons));
				} else {
					priceStr = "线上免付";
					tvOrderDescription
							.setText(String
									.format("线上无需付款，前台支付订单总额%.2f",
											(order.normalprice.teetimeprice == null ? order.normalprice.price
													: order.normalprice.teetimeprice.price)
													* order.persons));
				}
				break;
			// Way 3 charges the whole amount online: price 300 for 2 persons shows ￥600 and no
			// payment note.
			case 3:
				priceStr = "￥"
						+ ((order.normalprice.teetimeprice == null ? order.normalprice.price
								: order.normalprice.teetimeprice.price) * order.persons);
				tvOrderDescription.setText("");
				break;
			// Way 4 splits the bill: deposit 100, price 300 and 2 persons give 200.00 online and
			// the remaining (300 - 100) × 2 = 400.00 at the front desk.
			case 4:
				priceStr = "￥" + order.normalprice.deposit * order.persons;
				tvOrderDescription
						.setText(String.format("线上支付%.2f元，前台支付剩余%.2f元。",
								(double) order.normalprice.deposit * order.persons,
								(order.normalprice.teetimeprice == null ? order.normalprice.price
										- order.normalprice.deposit
										: order.normalprice.teetimeprice.price
												- order.normalprice.deposit)
										* order.persons));
				break;
			default:
				break;
			}
		} else {
			// Package orders use order.price directly: way 2 is paid fully at the front desk and
			// way 3 fully online, e.g. price 800 × 3 persons = ￥2400.
			switch (order.payway) {
			case 2:
				priceStr = "线上免付";
				tvOrderDescription.setText(String
						.format("线上无需付款，前台支付订单总额%.2f", order.price * order.persons));
				break;
			case 3:
				priceStr = "￥" + order.price * order.persons;
				tvOrderDescription.setText("");
				break;
			default:
				break;
			}
		}
		tvOrderPrice.setText(priceStr + "(" + order.persons + "人)");
		tvPlayTimeTitle.setText(order.type == 1 ? "开球" : "出行");
		// Course play times go to the formatter as stored. Package play times are multiplied by
		// 1000L before date formatting, so the product is computed as a long.
		tvPlayTime.setText(order.type == 1 ? DateUtil
				.getTimeStringMMDDHHMMWW(order.playtime) : DateUtil
				.getDateString(order.playtime * 1000L));
		tvOrderStatus.setText(order.status.toString());
		tvPlayerName.setText(order.players);
		// Appends the order's own description after any payment note, adding a newline only when a
		// note was written.
		tvOrderDescription.setText(tvOrderDescription.getText() + (tvOrderDescription.getText().length() == 0 ? "" : "\n") + order.description);
		tvCourseDetail.setText(order.type == 1 ? "查看球场" : "查看套餐");
		// Chooses the footer actions by status: cancel is made visible while awaiting confirmation
		// or payment, pay-now is shown only while awaiting payment, and any status not listed
		// hides every action.
		switch (order.status) {
		case WAITING4AFFIRM:
			tvCancelOrder.setVisibility(View.VISIBLE);
			tvCourseDetail.setVisibility(View.VISIBLE);
			cutlineCourseDetail.setVisibility(View.VISIBLE);
			tvPayImmediately.setVisibility(View.GONE);
			cutlinePayImmediately.setVisibility(View.GONE);
			tvShareOrder.setVisibility(View.VISIBLE);
			cutlineShareOrder.setVisibility(View.VISIBLE);
			break;
		case WAITING4PAY:
			tvCancelOrder.setVisibility(View.VISIBLE);
			tvCourseDetail.setVisibility(View.VISIBLE);
			cutlineCourseDetail.setVisibility(View.VISIBLE);
			tvPayImmediately.setVisibility(View.VISIBLE);
			cutlinePayImmediately.setVisibility(View.VISIBLE);
			tvShareOrder.setVisibility(View.VISIBLE);
			cutlineShareOrder.setVisibility(View.VISIBLE);
			break;
		case WAITING4PLAY:
			tvCourseDetail.setVisibility(View.VISIBLE);
			cutlineCourseDetail.setVisibility(View.VISIBLE);
			tvPayImmediately.setVisibility(View.GONE);
			cutlinePayImmediately.setVisibility(View.GONE);
			tvShareOrder.setVisibility(View.VISIBLE);
			cutlineShareOrder.setVisibility(View.VISIBLE);
			break;
		case SUCCESS:
			tvCancelOrder.setVisibility(View.GONE);
			tvCourseDetail.setVisibility(View.VISIBLE);
			cutlineCourseDetail.setVisibility(View.VISIBLE);
			tvPayImmediately.setVisibility(View.GONE);
			cutlinePayImmediately.setVisibility(View.GONE);
			tvShareOrder.setVisibility(View.VISIBLE);
			cutlineShareOrder.setVisibility(View.VISIBLE);
			break;
		// A cancelled order keeps its share button but hides the separator after it.
		case CANCELED:
			tvCancelOrder.setVisibility(View.GONE);
			tvCourseDetail.setVisibility(View.VISIBLE);
			cutlineCourseDetail.setVisibility(View.VISIBLE);
			tvPayImmediately.setVisibility(View.GONE);
			cutlinePayImmediately.setVisibility(View.GONE);
			tvShareOrder.setVisibility(View.VISIBLE);
			cutlineShareOrder.setVisibility(View.GONE);
			break;
		default:
			tvCancelOrder.setVisibility(View.GONE);
			tvCourseDetail.setVisibility(View.GONE);
			cutlineCourseDetail.setVisibility(View.GONE);
			tvPayImmediately.setVisibility(View.GONE);
			cutlinePayImmediately.setVisibility(View.GONE);
			tvShareOrder.setVisibility(View.GONE);
			cutlineShareOrder.setVisibility(View.GONE);
			break;
		}

		// onClick and cancelorder read these fields, so footer clicks rely on bindData having
		// stored an order first.
		this.order = order;
		this.dataModel = dataModel;
		// A nonzero quit count reveals the refund row with the count and the refunded amount. When
		// every person has quit, the status text set above is replaced with the cancelled label,
		// which is why this block runs after it.
		if(order.quit_persons != 0){
			refundLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.refundcutline).setVisibility(View.VISIBLE);
			tvQuitPersons.setText(order.quit_persons+"");
			tvRefund.setText("￥"+order.return_amount);
			if(order.quit_persons == order.persons){
                tvOrderStatus.setText("已取消");
			}
		}else{
			refundLayout.setVisibility(View.GONE);
			findViewById(R.id.refundcutline).setVisibility(View.GONE);
			
		}
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(mContext, RechargeMenu.class);
		// Dispatches by view id over the four footer buttons registered in init.
		switch (v.getId()) {
		case R.id.tvPayImmediately: // Pay Immediately
			// Payment goes to the host activity when it is an order list or a custom booking
			// result screen; with any other host the tap does nothing.
			if(mContext instanceof CourseOrderList)
				((CourseOrderList)mContext).payImmediately(order.id);
			else if(mContext instanceof CustomBookResultActivity)
				((CustomBookResultActivity)mContext).payImmediately(order.id);

			break;
		case R.id.tvCourseDetail: // Course Detail
			// Course orders open the course detail under "courseid"; packages open the package
			// detail with the same courseid value passed as "privatecustomid".
			if (order.type == 1) {
				it = new Intent(mContext, CourseDetailActivity.class);
				it.putExtra("courseid", order.courseid);
			} else {
				it = new Intent(mContext, PrivateCustomDetailActivity.class);
				it.putExtra("privatecustomid", order.courseid);
			}
			mContext.startActivity(it);
			break;
		case R.id.tvShareOrder: // share order
            showShare(false,null);
			break;
		case R.id.tvCancelOrder: // Cancel Order
			cancelorder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the share text from the stored order and opens the OnekeyShare dialog. silent and
	 * platform let a caller share straight to one platform; the footer passes false and null so
	 * the user picks.
	 */
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		oks.setAddress("");
		// title标题
		oks.setTitle("高尔夫人士必备之应用");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.golfapp.example/");
		// text是分享文本
		String text = "温馨提示：您好！已预订球场：";

		text += order.coursename + " ";
		text += DateUtil.getTimeStringForShare(order.playtime) + "，";
		// The person count is written only for group bookings; a single player's text leaves it
		// out.
		if (order.persons > 1) {
			text += "人数：";
			text += order.persons;
			text += "人，";
		}
		text += "祝您打球愉快！用悦杆订场真的很方便，一站式服务平台，您也试试看：";
		text += "http://www.golfapp.example/app【悦杆球务】";
		text += "400-000-0000";
		oks.setText(text);
		// url是分享内容的链接
		oks.setUrl("http://www.golfapp.example/goods.php?id=" + order.courseid);

		// 位置信息
		oks.setLatitude((float) LocationUtil.latitude);
		oks.setLongitude((float) LocationUtil.longitude);

		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		// 指定分享平台，和silent一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(mContext);
	}
	
	/**
	 * Orders awaiting play are not cancelled here and only produce a centred toast; any other
	 * status asks for confirmation first.
	 */
	private void cancelorder() {
		if(order.status == COURSEORDER.STATUS.WAITING4PLAY){
			ToastView toast = new ToastView(getContext(),
					"因为您的订单已经生成，如果您需要变更订单，请联系悦杆客服：4000000000");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else{
		MyDialog mDialog = new MyDialog(getContext(), "提示", "是否取消订单？");
		mDialog.show();
		// Listeners are attached after the dialog is shown, and both buttons end by dismissing it.
		mDialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel request is sent only when a model was bound.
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

}

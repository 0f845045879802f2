/*
 * Renders one course order as a tappable list row and handles its share and cancel actions.
 * bindData fills the text views, builds a price label from the order's type and payment way, and
 * stores the order and model in fields that the click handlers read later. Tapping the row opens
 * the order detail screen for result 1000 by casting the context to an Activity, so the view must
 * be inflated in an activity context. The share and cancel controls go through onClick; they use
 * the stored order, so bindData must run before any click.
 */
package com.quabetix.aigolf.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.sharesdk.onekeyshare.OnekeyShare;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.AllOrdersActivity;
import com.quabetix.aigolf.activity.course.search.CourseOrderDetailActivity;
import com.quabetix.aigolf.activity.profile.RechargeMenu;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

public class CourseOrderItemCell extends LinearLayout implements
		OnClickListener {
	private TextView tvCourseName;
	private TextView tvOrderStatus;
	private TextView tvContactor;
	private TextView tvPlayTime;
	private TextView tvPayInfo;
	private TextView tvPunishInfo;
	Context mContext;

	private Button btnOrderAgain;

	private TextView btnpaynow;

	private CourseOrderModel dataModel = null;
	private COURSEORDER order = null;

	public CourseOrderItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
	}

	/**
	 * Runs on every bind, so the row click listener is replaced each time. The listener reads the
	 * order field when clicked, so it always opens the most recently bound order.
	 */
	void init() {
		ShareSDK.initSDK(mContext);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hosting activity (AllOrdersActivity or CourseOrderList) hears the result under
				// request 1000.
				Intent intent = new Intent(CourseOrderItemCell.this.getContext(),
						CourseOrderDetailActivity.class);
				intent.putExtra("order", order);
				((Activity)mContext).startActivityForResult(intent, 1000);
			}
		});

		// bindData calls init on every bind, so each text view is looked up only the first time and
		// reused after; the share and cancel controls hear this cell's onClick.
		if (tvCourseName == null) {
			tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		}
		if (tvOrderStatus == null) {
			tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
		}
		if (tvContactor == null) {
			tvContactor = (TextView) findViewById(R.id.tvContactor);
		}
		if (tvPlayTime == null) {
			tvPlayTime = (TextView) findViewById(R.id.tvPlayTime);
		}
		if (tvPayInfo == null) {
			tvPayInfo = (TextView) findViewById(R.id.tvPayInfo);
		}
		findViewById(R.id.tvShareOrder).setOnClickListener(this);
		findViewById(R.id.tvCancelOrder).setOnClickListener(this);
	}

	public void bindData(COURSEORDER order, CourseOrderModel model) {
		init();

		this.tvCourseName.setText(order.coursename);

		String status = order.status.toString();
		this.tvOrderStatus.setText(status);
		this.tvContactor.setText(new StringBuilder().append(order.persons)
				.append("人").toString());
		this.tvPlayTime.setText(DateUtil.getFullTimeString(order.playtime));

		String priceString = "";

		// Type 1 orders are priced from normalprice and its own payway; other types use the
		// order's top-level payway and price.
		if (order.type == 1) {
			switch (order.normalprice.payway) {
			case 2:
				// Multiplication binds before the string concatenation, so a deposit of 100 for 2
				// persons shows "￥200". A zero or negative deposit shows the no-online-payment
				// label instead.
				if (order.normalprice.deposit > 0) {
					priceString = "￥" + order.normalprice.deposit
							* order.persons;
				} else {
					priceString = "线上免付";
				}
				break;
			case 3:
				// A tee-time price, when present, takes precedence over the base price; a price of
				// 300 for 3 persons gives "￥900".
				priceString = new StringBuilder().append("￥")
						.append((order.normalprice.teetimeprice == null ? order.normalprice.price
								: order.normalprice.teetimeprice.price)
								* order.persons).toString();
				this.tvPayInfo.setText("");
				break;
			case 4:
				priceString = "￥" + order.normalprice.deposit * order.persons;
				break;
			// Unlisted payment ways leave priceString empty, so the pay label is blanked.
			default:
				break;
			}
		} else {
			switch (order.payway) {
			case 2:
				priceString = "线上免付";
				break;
			case 3:
				// The cast applies to price alone, before it is multiplied by persons.
				priceString = "￥" + (int) order.price * order.persons;
				break;
			default:
				break;
			}
		}
		this.tvPayInfo.setText(priceString);
		this.order = order;
		this.dataModel = model;
		// Marks the order as refunded only when every person has quit; the non-zero check keeps a
		// zero-person order from matching.
		if (order.quit_persons != 0 && order.quit_persons == order.persons) {
			this.tvOrderStatus.setText("已退单");
		}
		// Checked last, so the awaiting-payment label wins over both the raw status and the
		// refunded label.
		if (order.status == COURSEORDER.STATUS.WAITING4PAY) {
			tvOrderStatus.setText("待付款");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, RechargeMenu.class);
		switch (v.getId()) {
		case R.id.tvShareOrder:
			showShare(false, null);
			break;
		case R.id.tvCancelOrder:
			cancelorder();
			break;
		}
	}

	/**
	 * The row's share button always passes false and null, so the platform chooser is shown.
	 */
	private void showShare(boolean silent, String platform) {
		final OnekeyShare oks = new OnekeyShare();

		oks.setAddress(""); // 分享地址
		oks.setTitle("高尔夫人士必备之应用");
		oks.setTitleUrl("http://www.teebooking.example/");
		String text = "温馨提示：您好！已预订球场：";
		text += order.coursename + " ";
		text += DateUtil.getTimeStringForShare(order.playtime) + "，";
		// The head count is added to the message only for more than one person.
		if (order.persons > 1) {
			text += "人数：";
			text += order.persons;
			text += "人，";
		}
		text += "祝您打球愉快！用绿茵订场真的很方便，一站式服务平台，您也试试看：";
		text += "http://www.teebooking.example/app【绿茵】";
		text += "400-555-0100";
		oks.setText(text);
		oks.setUrl("http://www.teebooking.example/goods.php?id=" + order.courseid);
		// Uses the coordinates last stored in LocationUtil, narrowed to float.
		oks.setLatitude((float) LocationUtil.latitude);
		oks.setLongitude((float) LocationUtil.longitude);
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(mContext);
	}

	private void cancelorder() {
		// Orders waiting to be played cannot be cancelled here; the user gets a five-second notice
		// to call support instead.
		if (order.status == COURSEORDER.STATUS.WAITING4PLAY) {
			ToastView toast = new ToastView(getContext(),
					"因为您的订单已经生成，如果您需要变更订单，请联系绿茵客服：4005550100");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(5000);
			toast.show();
		} else {
			final MyDialog mDialog = new MyDialog(getContext(), "提示", "是否取消订单？");
			mDialog.show();
			mDialog.positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a bound model, confirming only closes the dialog.
					if (dataModel != null)
						dataModel.orderCancle(order.id);
					mDialog.dismiss();
				}
			});
			mDialog.negative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
	}

}

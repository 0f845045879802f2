/*
 * Tops up the account balance and withdraws to a bank card, with a Switch choosing between the two
 * layouts. On creation it asks RechargeModel for three preset amounts, which fill moneyarray and
 * the list; tapping a row fills the amount field. A recharge reply opens RechargeMenu under
 * request code 1. A withdrawal, once checkInput passes, is sent; its reply opens
 * RechargeResultActivity under request code 2. onResume reloads user info when a uid is stored.
 * The loaded balance feeds the balance display, the withdraw switch limit and the withdrawal
 * balance check.
 */
package com.quabetix.aigolf.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.Switch;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.UserInfoModel;
import com.quabetix.aigolf.model.profile.RechargeModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements BusinessResponse {


	Button btnRecharge;
	Button btnWithDraw;
	
	XListView listMoney;
	private EditText rechargemoney;

	private SharedPreferences shared;
	private Editor editor;
	private String uid;
	private UserInfoModel userInfoModel;
	private RechargeModel rechargeModel;

	private EditText bankname;
	private EditText cardnum;
	private EditText name;
	private EditText password;
	private Button sendsms;

	private EditText verifycode;
	private EditText withdrawmoney;
	private TextView sum;

	private TextView fee;
	Switch titleswitch;
	private LinearLayout layoutrecharge;
	private LinearLayout layoutwithdraw;
	private TextView balancecash;

	/**
	 * Defaults until the recharge-option reply overwrites all three entries. The adapter reads
	 * this array, so its length of 3 sets the row count.
	 */
	private double[] moneyarray={20000,50000,80000};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.recharge);
		if (userInfoModel == null) {
			userInfoModel = new UserInfoModel(this);
		}
		// Registering on both models sends their replies to OnMessageResponse, split by URL
		// ending.
		userInfoModel.addResponseListener(this);
		if (rechargeModel == null) {
			rechargeModel = new RechargeModel(this);
		}
		rechargeModel.addResponseListener(this);
		// The list has no adapter until this reply arrives, so it stays empty until then.
		rechargeModel.getRechargeoption();
		ImageView back = (ImageView) this.findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				RechargeActivity.this.finish();
			}
		});
		listMoney=(XListView) findViewById(R.id.money_list);
		rechargemoney=(EditText) findViewById(R.id.etrechargemoney);
		btnRecharge=(Button) findViewById(R.id.btnrecharge);
		btnRecharge.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text, or text that parses to zero such as "0.00", is refused with a toast.
				if(StringUtils.isEmpty(rechargemoney.getText().toString())||
						Double.parseDouble(rechargemoney.getText().toString())==0)
				{
					Toast.makeText(RechargeActivity.this, "充值金额要大于0元哦", Toast.LENGTH_SHORT).show();
					return;
				}
				// The field is parsed again and the amount sent as a double.
				rechargeModel.recharge(Double.parseDouble(rechargemoney.getText().toString()));
			}
		});

		listMoney.setPullLoadEnable(false);
		listMoney.setPullRefreshEnable(false);
		// Example: tapping the first amount row gives position 1, which reads moneyarray[0]; with
		// the default 20000 the field shows "20000.0", since a double is turned into text.
		listMoney.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list has a header row, so positions start at 1
				rechargemoney.setText(""+moneyarray[position-1]);
				
			}
		});
		layoutrecharge=(LinearLayout) findViewById(R.id.layout_recharge);
		layoutwithdraw=(LinearLayout) findViewById(R.id.layout_withdraw);
		titleswitch=(Switch) findViewById(R.id.switch_money);
		titleswitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecked shows the recharge layout. Checked shows the withdraw layout only if
				// the balance check passes.
				if(!isChecked)
				{
					layoutrecharge.setVisibility(View.VISIBLE);
					layoutwithdraw.setVisibility(View.GONE);
				}else {
					// With balance_cash 49.5 the toast shows and the switch is reset.
					// setChecked(false) fires this listener again on the unchecked branch, which
					// keeps recharge visible. While user info is not loaded, user is null and the
					// check is skipped.
					if((userInfoModel.user!=null)&&(userInfoModel.user.balance_cash<50))
					{
						Toast.makeText(RechargeActivity.this, "余额大于50元时才可以提现", Toast.LENGTH_SHORT).show();
						titleswitch.setChecked(false);
						return;
					}
					layoutrecharge.setVisibility(View.GONE);
					layoutwithdraw.setVisibility(View.VISIBLE);
				
				}
				
			}
		});
		balancecash=(TextView) findViewById(R.id.balance_cash);
		fee=(TextView) findViewById(R.id.fee);
		sum=(TextView) findViewById(R.id.sum);
		bankname = (EditText) findViewById(R.id.bankname);
		cardnum = (EditText) findViewById(R.id.cardnum);

		name = (EditText) findViewById(R.id.name);

		withdrawmoney = (EditText) findViewById(R.id.withdrawmoney);
		withdrawmoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Total shown is the amount plus a fixed fee of 5
				try {
					// Example: "120" shows "￥125"; an empty field is read as "0" and shows "￥5".
					long num = Long.parseLong(s.toString().length() != 0 ? s
							.toString() : "0");
					sum.setText("￥" + (num + 5));
				} catch (NumberFormatException e) {
					// No whole number, or one too long: no total, and checkInput refuses the amount.
					sum.setText("");
				}
			}
		});

		password = (EditText) findViewById(R.id.passwordaigolf);

		verifycode = (EditText) findViewById(R.id.verifycode);

		sendsms = (Button) findViewById(R.id.sendsms);

		sendsms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});


		btnWithDraw = (Button) this.findViewById(R.id.btnwithdraw);
		btnWithDraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// checkInput shows its own toasts; the request goes out only when every check
				// passes.
				if(checkInput()) {
					// The amount goes out as the raw field text, not the parsed number.
					rechargeModel.withdraw(withdrawmoney.getText().toString(), bankname.getText().toString(),
							cardnum.getText().toString(), name.getText()
									.toString(), password.getText().toString());
				}
			}
		});
		super.onCreate(savedInstanceState);
	}
	/**
	 * Inflated without a parent; each row shows its top divider line.
	 */
	private View getCityItemView(){
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.course_search_city_city_item, null);
		view.findViewById(R.id.cityitemcutlinetop).setVisibility(View.VISIBLE);
		
		return view;
	}
	@Override
	protected void onResume() {
		// Preferences are read again on every resume, so a new sign-in is picked up. An empty uid
		// skips the request and leaves the balance text unset.
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");
		if (!uid.equals("")) {
			userInfoModel.getUserInfo();
		}

		super.onResume();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// setUserInfo reads userInfoModel.user, which the UserInfoModel holds.
		if (url.endsWith(ProtocolConst.USERINFO)) {			
			setUserInfo();
		}
		else if (url.endsWith(ProtocolConst.RECHARGE)) {
			Intent intent = new Intent(RechargeActivity.this,
					RechargeMenu.class);
			intent.putExtra("description", rechargeModel.description);
			intent.putExtra("subject", rechargeModel.sn);
			intent.putExtra("fee", rechargeModel.amount);
			// out_trade_num is the text of sn followed directly by the text of pay_id.
			intent.putExtra("out_trade_num", "" + rechargeModel.sn
					+ rechargeModel.pay_id);
			intent.putExtra("pay_id", rechargeModel.pay_id);
			intent.putExtra("rechargeid", rechargeModel.rechargeid);
			startActivityForResult(intent, 1);
		}
		else if (url.endsWith(ProtocolConst.WITHDRAW)) {
			Intent intent = new Intent(RechargeActivity.this,
					RechargeResultActivity.class);
			intent.putExtra("type", 0);
			// The amount comes from status.data.amount in the reply; optInt gives 0 when the value
			// is absent or not a number.
			intent.putExtra("amount", jo.optJSONObject("status")
					.optJSONObject("data").optInt("amount"));
			startActivityForResult(intent, 2);
		} else if (url.endsWith(ProtocolConst.RECHARGEOPTION)) {
			JSONObject dataJsonObject = jo.optJSONObject("data");
			// optDouble gives NaN for a missing key. A new adapter is set on each reply, so the
			// list is rebuilt from the updated array.
			moneyarray[0]=dataJsonObject.optDouble("option1");
			moneyarray[1]=dataJsonObject.optDouble("option2");
			moneyarray[2]=dataJsonObject.optDouble("option3");
			ListAdapter adapter=new ListAdapter();
			listMoney.setAdapter(adapter);
		}
	}

	private void setUserInfo() {
		balancecash.setText("￥"+userInfoModel.user.balance_cash);
    }

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the payment screen. Its "success" extra decides the toast, and only success
		// closes this activity. Null data shows nothing.
		if (requestCode == 1) {
			if (data != null) {
				boolean success = data.getBooleanExtra("success", false);
				if (success) {
					Toast.makeText(RechargeActivity.this, "充值成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(RechargeActivity.this, "取消或充值失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == 2) {
			// Request 2 is the withdrawal result screen; only RESULT_OK closes this activity.
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The field checks stop at the first empty field, but the amount check below runs regardless.
	 * An empty amount therefore shows two toasts: "amount empty", then "invalid amount", because
	 * parsing "" throws.
	 */
	private boolean checkInput() {
		boolean ret = true;
		if (withdrawmoney.getText().length() == 0) {
			ret = false;
			ToastView toast = new ToastView(this, "金额不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else if(bankname.getText().length() == 0){
			ret = false;
			ToastView toast = new ToastView(this, "银行不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else if(cardnum.getText().length() == 0){
			ret = false;
			ToastView toast = new ToastView(this, "卡号不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else if(name.getText().length() == 0){
			ret = false;
			ToastView toast = new ToastView(this, "户名不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else if(password.getText().length() == 0){
			ret = false;
			ToastView toast = new ToastView(this, "密码不能为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		try {
			// Only whole numbers pass. "50.5" throws and is refused, and with balance_cash 100 an
			// amount of 150 is refused. If user info is not loaded, reading the balance throws and
			// the amount is also refused as invalid.
			long amount = Long.parseLong(withdrawmoney.getText().toString());
			if(amount>userInfoModel.user.balance_cash){
				ret = false;
				ToastView toast = new ToastView(this, "余额不足");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			ret = false;
			ToastView toast = new ToastView(this, "请输入合法的金额");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return ret;
	}
	/**
	 * One row per moneyarray entry. Text and id truncate to whole units: 20000.0 becomes "￥20000"
	 * with id 20000.
	 */
	class ListAdapter extends BaseAdapter {
		public int getCount(){
			return moneyarray.length;
		}

		public Object getItem(int position) {
			return "￥"+(long)moneyarray[position];
		}

		public long getItemId(int position) {
			return (long)moneyarray[position];
		}

		public View getView(int position,
				View convertView, ViewGroup parent) {
			// The text is set in both branches, so a recycled row always shows its current
			// position's amount.
			if (convertView == null){
				convertView = getCityItemView();
				TextView textView = (TextView)convertView.findViewById(R.id.cityitem);
				textView.setText(getItem(position).toString());
			}else{
				TextView textView = (TextView)convertView.findViewById(R.id.cityitem);
				textView.setText(getItem(position).toString());
			}
			return convertView;
		}
	}
}

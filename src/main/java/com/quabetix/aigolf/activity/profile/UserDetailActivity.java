/*
 * Shows and edits the user's profile inside a pull-to-refresh list whose only content is an
 * inflated header view. Data comes either as a serialized USER in the launching intent or from
 * UserInfoModel. The model's replies arrive in OnMessageResponse and are painted by
 * setViewWithUser, which also draws a QR code of name, phone and VIP number. The top-right button
 * toggles edit mode: the first press swaps the text views for edit fields and a radio group, the
 * second validates and sends an update. Edit mode is turned off only when the update response
 * arrives.
 */
package com.quabetix.aigolf.activity.profile;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.external.activeandroid.util.ReflectionUtils;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.UserInfoModel;
import com.quabetix.aigolf.protocol.USER;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener, BusinessResponse,
		DatePickerDialog.OnDateSetListener {

	XListView xlistView;
	View userDetailView;
	UserInfoModel dataModel;
	USER user;
	private TextView tvusername, tvtel, tvname, tvsex, tvbirthday, tvemail;
	private EditText ettel, etemail, etname;

	private RadioGroup rgsex;
	private LinearLayout layouttopright;

	/**
	 * Edit mode flag, written only by setUserDetailEditing so the button label and visible widgets
	 * stay in step with it.
	 */
	boolean isEditing = false;

	/**
	 * Built on the first birthday tap and then reused, so later opens start from the date the
	 * picker last held rather than rereading the text.
	 */
	private DatePickerDialog datePickerDialog;

	private ImageView imagecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.profile);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		ImageView left_button = (ImageView) findViewById(R.id.top_left_button);
		left_button.setVisibility(View.VISIBLE);
		left_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserDetailActivity.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				// Hides the keyboard for each of the three edit fields, since any of them may hold
				// focus when the screen closes.
				InputMethodManager imm = (InputMethodManager) UserDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etname.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(ettel.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etemail.getWindowToken(), 0);
			}

		});

		layouttopright = (LinearLayout) findViewById(R.id.top_right_button);
		layouttopright.findViewById(R.id.top_right_img).setVisibility(View.GONE);
		((TextView) layouttopright.findViewById(R.id.top_right_text)).setText("编辑");
		layouttopright.findViewById(R.id.top_right_text).setVisibility(View.VISIBLE);
		layouttopright.setOnClickListener(this);

		// Must run before addHeaderView and setViewWithUser, which both use the widget fields this
		// fills.
		initUserDetailView();

		xlistView = (XListView) findViewById(R.id.profile_list);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(null);
		xlistView.addHeaderView(userDetailView);

		((TextView) findViewById(R.id.top_view_text)).setText("个人资料");

		dataModel = new UserInfoModel(this);
		dataModel.addResponseListener(this);

		// if not pass through intent, load from server
		user = (USER) getIntent().getSerializableExtra("user");
		// A user passed in the intent is shown at once with no request; otherwise startRefresh
		// leads to onRefresh, which fetches from the server.
		if (user != null) {
			setViewWithUser();
		} else {
			xlistView.startRefresh();
		}

		super.onCreate(savedInstanceState);
	}

	// onRefresh
	public void onRefresh(int id) {
		// The result arrives asynchronously in OnMessageResponse under the USERINFO url.
		dataModel.getUserInfo(false);
	}

	public void onLoadMore(int id) {

	}

	// Click event handler
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_button:
			if (isEditing) {
				// Maps radio buttons to the stored code: radio0 to 1, radio1 to 2, radio2 to 0.
				// With nothing checked the value stays 0, and setViewWithUser applies the reverse
				// mapping.
				int sex_val = 0;
				switch (rgsex.getCheckedRadioButtonId()) {
				case R.id.radio0:
					sex_val = 1;
					break;
				case R.id.radio1:
					sex_val = 2;
					break;
				case R.id.radio2:
					sex_val = 0;
					break;
				}

				// Edit mode is left on here and is switched off only when the update response
				// comes back, so a request with no reply keeps the fields editable.
				if (checkInput()) {
					dataModel.update(etname.getText().toString(), ettel
							.getText().toString(), etemail.getText().toString(),
							sex_val, tvbirthday.getText().toString());
				}

			} else {
				setUserDetailEditing(!isEditing);
			}
			break;
		case R.id.tvbirthday:
			if (datePickerDialog == null) {
				// If the birthday text does not parse as yyyy-MM-dd, the calendar keeps the
				// current date and the picker opens there.
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date = sdf.parse(tvbirthday.getText().toString());
					calendar.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				datePickerDialog = new DatePickerDialog(UserDetailActivity.this, UserDetailActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// DatePicker months are zero-based, hence the +1; a month index of 2 and
						// day 5 give the suffix -03-05, matching the format parsed above. The text
						// is written on every dismissal, since onDateSet does nothing.
						String date = String.format("%d-%02d-%02d", datePickerDialog.getDatePicker().getYear(), datePickerDialog.getDatePicker().getMonth() + 1, datePickerDialog.getDatePicker().getDayOfMonth());
						tvbirthday.setText(date);
					}
				});
			}
			datePickerDialog.show();
			break;
		default:
			break;
		}
	}

	private void initUserDetailView() {
		// Inflated with a null parent because it is attached later as a list header rather than to
		// a layout.
		userDetailView = LayoutInflater.from(this).inflate(
				R.layout.user_info_detail, null);
		tvusername = (TextView) userDetailView.findViewById(R.id.tvusername);
		tvtel = (TextView) userDetailView.findViewById(R.id.tvtel);
		ettel = (EditText) userDetailView.findViewById(R.id.ettel);

		tvname = (TextView) userDetailView.findViewById(R.id.tvname);
		tvsex = (TextView) userDetailView.findViewById(R.id.tvsex);
		rgsex = (RadioGroup) userDetailView.findViewById(R.id.rgsex);

		tvbirthday = (TextView) userDetailView.findViewById(R.id.tvbirthday);

		tvemail = (TextView) userDetailView.findViewById(R.id.tvemail);
		etemail = (EditText) userDetailView.findViewById(R.id.etemail);
		imagecode = (ImageView) userDetailView.findViewById(R.id.imagecode);
		etname = (EditText)userDetailView.findViewById(R.id.etname);
	}

	private void setViewWithUser() {
		((TextView)userDetailView.findViewById(R.id.usernametips)).setText(user.rank_name + "：");
		tvusername.setText(user.vip_number);

		// Both the read-only text and the edit field get each value, so either can be shown when
		// edit mode toggles.
		tvtel.setText(user.tel);
		ettel.setText(user.tel);

		tvname.setText(user.name);
		etname.setText(user.name);
		tvsex.setText(user.sex);

		tvbirthday.setText(user.birthday);
		tvemail.setText(user.email);
		etemail.setText(user.email);

		try {
			// JSONObject.quote escapes and wraps each value, so names with quotes or backslashes
			// still give valid JSON; the payload begins with a byte order mark before the opening
			// brace.
			String codeJson = "\uFEFF{\"username\":"+JSONObject.quote(user.name)+",\"userphone\":"+JSONObject.quote(user.tel)+",\"VipNumber\":"+JSONObject.quote(user.vip_number)+"}";
			imagecode.setImageBitmap(Create2DCode(codeJson));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		// A sex_val other than 0, 1 or 2 leaves the radio selection as it was.
		switch (user.sex_val) {
		case 0:
			rgsex.check(R.id.radio2);
			break;
		case 1:
			rgsex.check(R.id.radio0);
			break;
		case 2:
			rgsex.check(R.id.radio1);
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Requests are told apart by the url's protocol endpoint suffix.
		if (url.endsWith(ProtocolConst.USERINFO)) {
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			user = dataModel.user;
			setViewWithUser();
		} else if (url.endsWith(ProtocolConst.USERUPDATE)) {
			// isEditing is true when an update is sent, so this toggle returns to view mode; the
			// refreshed user then repaints both text and edit widgets.
			setUserDetailEditing(!isEditing);
			user = dataModel.user;
			setViewWithUser();
		}
	}

	private void setUserDetailEditing(boolean isEditing) {
		if (isEditing == true) {
			((TextView)layouttopright.findViewById(R.id.top_right_text)).setText("完成");
			tvname.setVisibility(View.GONE);
			etname.setVisibility(View.VISIBLE);
			etname.requestFocus();
			rgsex.setVisibility(View.VISIBLE);
			tvsex.setVisibility(View.GONE);
			ettel.setVisibility(View.VISIBLE);
			tvtel.setVisibility(View.GONE);
			etemail.setVisibility(View.VISIBLE);
			tvemail.setVisibility(View.GONE);
			// The birthday row opens the picker only while editing; the view-mode branch removes
			// this listener.
			tvbirthday.setOnClickListener(this);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(etname, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else {
			((TextView)layouttopright.findViewById(R.id.top_right_text)).setText("编辑");
			tvname.setVisibility(View.VISIBLE);
			etname.setVisibility(View.GONE);
			rgsex.setVisibility(View.GONE);
			tvsex.setVisibility(View.VISIBLE);
			ettel.setVisibility(View.GONE);
			tvtel.setVisibility(View.VISIBLE);
			etemail.setVisibility(View.GONE);
			tvemail.setVisibility(View.VISIBLE);
			tvbirthday.setOnClickListener(null);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etname.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(ettel.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etemail.getWindowToken(), 0);
		}

		// Stored after the widgets are switched, using the argument rather than the field.
		this.isEditing = isEditing;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
	}
	/**
	 * Shows a centered toast and returns false for the first failing rule: empty phone, phone
	 * rejected by StringUtils.isPhoneNum, or a non-empty email rejected by
	 * ReflectionUtils.isEmail. An empty email passes, and an empty name does not block submission.
	 */
	private boolean checkInput(){
		boolean canSubmit = false;
		if(etname.getText().toString().length()==0){
			
		}
		if(ettel.getText().toString().length()==0){
			ToastView toast = new ToastView(this,"请输入电话");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return canSubmit;
		}else if(!StringUtils.isPhoneNum(ettel.getText().toString())){
			ToastView toast = new ToastView(this,"请输入合法的电话");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return canSubmit;
		}
		if(etemail.getText().toString().length()!=0&&!ReflectionUtils.isEmail(etemail.getText().toString())){
			ToastView toast = new ToastView(this,"请输入合法的邮箱地址");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return canSubmit;
		}
		
		return true;
	}
	/**
	 * Encodes the string as a QR code at a requested 350 by 350 size and copies the matrix into an
	 * ARGB bitmap.
	 */
	public Bitmap Create2DCode(String str) throws WriterException {     
        //生成二维矩阵,编码时指定大小
        BitMatrix matrix = new MultiFormatWriter().encode(str,BarcodeFormat.QR_CODE, 350, 350);  
        int width = matrix.getWidth();    
        int height = matrix.getHeight();    
        //二维矩阵转为一维像素数组,也就是一直横着排了    
        int[] pixels = new int[width * height];    
        // Row-major copy: module (x, y) goes to index y * width + x, so with width 350 the module
        // at x 3, y 2 lands at 703. Set modules become opaque black; unset ones keep the array's
        // zero default, which is fully transparent.
        for (int y = 0; y < height; y++) {    
            for (int x = 0; x < width; x++) {    
                if(matrix.get(x, y)){    
                    pixels[y * width + x] = 0xff000000;    
                }    
            }    
        }    
            
        // ARGB_8888 keeps the alpha channel, so the transparent background survives.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);    
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);    
        return bitmap;    
    } 
}

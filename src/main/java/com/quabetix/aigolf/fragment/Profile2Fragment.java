/*
 * Drives the profile tab. On each resume it re-reads the saved uid and asks UserInfoModel for the
 * user, and the model's callback fills in the avatar, name, phone, VIP button label and
 * unpaid-order badge. Taps open the matching screen or, when no uid is saved, send the user to
 * login first. Changing the avatar is a chain of activity results: a camera shot or gallery pick,
 * then a square crop, then the cropped bitmap is saved as a JPEG and posted with the uid to the
 * server, and it is shown only after the server accepts it.
 */
package com.quabetix.aigolf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.androidquery.callback.AjaxStatus;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sharesdk.onekeyshare.OnekeyShare;
import com.squareup.picasso.Picasso;
import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.CircleImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.activity.AllOrdersActivity;
import com.quabetix.aigolf.activity.CollectActivity;
import com.quabetix.aigolf.activity.LoginActivity;
import com.quabetix.aigolf.activity.MyPrizeActivity;
import com.quabetix.aigolf.activity.MyWalletActivity;
import com.quabetix.aigolf.activity.SettingActivity;
import com.quabetix.aigolf.activity.profile.RechargeActivity;
import com.quabetix.aigolf.activity.profile.UserDetailActivity;
import com.quabetix.aigolf.dialog.MyPhotoDialog;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.UserInfoModel;
import com.quabetix.aigolf.newpark.AigolgVip;
import com.quabetix.aigolf.protocol.USER;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile2Fragment extends BaseFragment implements BusinessResponse,OnClickListener{
	private View view;
	private Context mContext;
	private TextView setting,username,order_number,user_nameNumber;
	/**
	 * Preferences file that holds the signed-in uid and the WeChat avatar URL used as a fallback.
	 */
	private SharedPreferences shared; 
	private SharedPreferences.Editor editor;
	/**
	 * An empty string means signed out. onResume refreshes it, so the click handlers depend on
	 * onResume having run first.
	 */
	private String uid;
	/**
	 * Stays null until the first user-info response arrives through OnMessageResponse.
	 */
	private USER user;
	private CircleImageView photo;
	private RelativeLayout all_order_rl,my_wallet,profile_head_collect,layout_my_prize,layout_invite_friends;
	private LinearLayout right_button,userdetail;
	private Button become_vip,profile_recharge;
	/**
	 * cameraFile is fixed when the view is created and is reused for every photo taken until the
	 * view is rebuilt; photoDir is created lazily before saving.
	 */
	private File photoDir , cameraFile;
	private MyPhotoDialog myphotodialog;
	/**
	 * Created once per fragment instance; this fragment registers as its response listener.
	 */
	private UserInfoModel userInfoModel;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view=inflater.inflate(R.layout.profile2, null);
		
		mContext=getActivity();
		// ShareSDK has to be initialised before showShare builds a OnekeyShare.
		ShareSDK.initSDK(mContext);
		shared = mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		editor = shared.edit();
		photo=(CircleImageView) view.findViewById(R.id.profile_head_photo);
		photo.setOnClickListener(this);
		
		right_button=(LinearLayout) view.findViewById(R.id.top_right_button);
		// ACTION_DIAL only fills in the dialer, and the user places the call, so no call
		// permission is used.
		right_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String phoneNumber = "400-000-0000";
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"+ phoneNumber));
				startActivity(intent);
			}
		});
		
		setting=(TextView) view.findViewById(R.id.top_left_button);
		setting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(mContext,SettingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		username=(TextView) view.findViewById(R.id.username);
		user_nameNumber=(TextView) view.findViewById(R.id.user_nameNumber);
		become_vip=(Button) view.findViewById(R.id.become_vip);
		profile_recharge=(Button) view.findViewById(R.id.profile_recharge);
		profile_recharge.setOnClickListener(this);
		become_vip.setOnClickListener(this);
		profile_head_collect=(RelativeLayout) view.findViewById(R.id.profile_head_collect);
		profile_head_collect.setOnClickListener(this);
		order_number=(TextView) view.findViewById(R.id.order_number);
		
		userdetail=(LinearLayout) view.findViewById(R.id.userdetail);
		userdetail.setOnClickListener(this);
		my_wallet=(RelativeLayout) view.findViewById(R.id.my_wallet);
		my_wallet.setOnClickListener(this);
		all_order_rl=(RelativeLayout) view.findViewById(R.id.all_order_rl);
		all_order_rl.setOnClickListener(this);
		layout_my_prize=(RelativeLayout) view.findViewById(R.id.layout_my_prize);
		layout_my_prize.setOnClickListener(this);
		layout_invite_friends=(RelativeLayout) view.findViewById(R.id.layout_invite_friends);
		layout_invite_friends.setOnClickListener(this);
		
		// The camera writes its full-size shot here under request 1, and the crop step then reads
		// it back from the same path.
		cameraFile = new File(Environment.getExternalStorageDirectory() + "/quabetix/cache/"+getPhotoFileName());
		if (userInfoModel == null) {
			userInfoModel = new UserInfoModel(mContext);
		}
		// Registering here, before onResume calls getUserInfo, makes sure the first response
		// reaches OnMessageResponse.
		userInfoModel.addResponseListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so a login finished in another screen takes effect on return.
		// Requests 2 and 3 have no branch in onActivityResult and rely on this refresh.
		uid = shared.getString("uid", "");
		
		userInfoModel.getUserInfo();
	}

	/**
	 * Requires user to be set; the only caller is OnMessageResponse, after the model has delivered
	 * it.
	 */
	public void setUserInfo() {
		// A head_img_url that is the literal text "null" counts as no avatar: the saved WeChat
		// avatar is loaded if there is one, and otherwise the current image stays.
		if("null".equalsIgnoreCase(user.head_img_url)){
			if(!"".equalsIgnoreCase(shared.getString("wechathead", ""))){
				Picasso.with(mContext).load(shared.getString("wechathead", "")).into(photo);
			}
		}else{
			if(!"".equalsIgnoreCase(user.head_img_url)){
				Picasso.with(mContext).load(user.head_img_url).placeholder(R.drawable.new_defult_head).into(photo);
			}
		}
		
		// An empty name hides the name row; the phone number is shown either way.
		if(user.name.length() != 0){
			username.setVisibility(View.VISIBLE);
			username.setText(user.name);
			user_nameNumber.setText(user.tel);
		}else{
			username.setVisibility(View.GONE);
			user_nameNumber.setText(user.tel);
		}
		// VIP users see their card number appended to the button label.
		if(user.is_vip){
			become_vip.setText("我的会员卡"+user.vip_number);
		}else{
			become_vip.setText("成为会员");
		}
		
		// Only the exact string "0" hides the unpaid-order badge. Any other value, including an
		// empty one, is shown as text.
		if("0".equals(user.order_num.order_await_pay)){
			order_number.setVisibility(View.GONE);
		}else{
			order_number.setVisibility(View.VISIBLE);
			order_number.setText(user.order_num.order_await_pay);
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the user-info reply is handled, and other URLs reported to this listener are
		// ignored.
		if (url.endsWith(ProtocolConst.USERINFO)) {
			user = userInfoModel.user;
			setUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_head_photo:
			// When signed out, request 3 opens login and return skips the rest of the switch.
			if (uid.equals("")) {
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent, 3);
				getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			    return;
			}else {
				// Builds a new dialog on each tap. Gallery leads to request 6 and camera to
				// request 1, and each dismisses the dialog after launching.
				myphotodialog = new MyPhotoDialog(mContext);
				myphotodialog.show();
				myphotodialog.setOnButtonClickListener(new MyPhotoDialog.OnButtonClickListener(){
					public void gallery() {
						startImageCut();
						myphotodialog.dismiss();
					}

					@Override
					public void cancel() {
						myphotodialog.dismiss();
					}

					@Override
					public void camera() {
						startCamearPicCut();
						myphotodialog.dismiss();
					}
				});
			}
			
			break;
		case R.id.userdetail:
			if (uid.equals("")) {
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent, 3);
				getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			    return;
			}else {
				Intent intent=new Intent(getActivity(),UserDetailActivity.class);
				// USER goes into the extras, so it must be Serializable or Parcelable.
				intent.putExtra("user", user);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			
			break;
		case R.id.become_vip:
			// Until the user's details arrive, or while signed out, the button shows how to join.
			if(user != null && user.is_vip){
				Intent intent=new Intent(getActivity(),AigolgVip.class);
				intent.putExtra("user", user);
				startActivity(intent);		
			}else {
				Intent intent=new Intent(getActivity(),WebViewActivity.class);
				intent.putExtra("weburl", "http://sample-site.example/article.php?id=258");
				intent.putExtra("webtitle", "如何成为悦球会员");
				intent.putExtra("webid", "1");
				startActivity(intent);
			}
			
			break;
		// Unlike the account entries around it, recharge opens without checking uid.
		case R.id.profile_recharge:
			Intent in=new Intent(getActivity(),RechargeActivity.class);
			startActivity(in);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.all_order_rl:
			if (uid.equals("")) {
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent, 3);
				getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			    return;
			}else {
				Intent intent=new Intent(getActivity(),AllOrdersActivity.class);
				// Opens the orders list on the await_pay filter, the same category the badge
				// counts.
				intent.putExtra("flag", "await_pay");
				startActivityForResult(intent,2);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);}
			break;
		case R.id.my_wallet:
			if (uid.equals("")) {
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent, 3);
				getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			    return;
			}else {
				Intent intent=new Intent(getActivity(),MyWalletActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;
		case R.id.layout_my_prize:
			if (uid.equals("")) {
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent, 3);
				getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			    return;
			}else {
				Intent intent=new Intent(getActivity(),MyPrizeActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			
			break;
		case R.id.layout_invite_friends:
			// Not silent and with no platform, so the share dialog lets the user choose where to
			// post.
			showShare(false,null);
			break;
		case R.id.profile_head_collect:
			if (uid.equals("")) {
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent, 3);
				getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			    return;
			}else {
				Intent go=new Intent(getActivity(),CollectActivity.class);
				startActivityForResult(go, 2);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
			}
			break;
		default:
			break;
		} 
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void startPhotoZoom(Uri uri, int size) {
		// Uses the system crop action, and its result comes back as request 5.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// return-data puts the cropped bitmap into the result extras under "data", which request 5
		// reads. With size 200 the crop comes back as 200 by 200 pixels at a 1:1 aspect.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}

	private void startCamearPicCut() {
		// Creates photoDir if it is missing; mkdirs also creates any missing parent folders.
		photoDir = new File(ProtocolConst.FILEPATH);
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2); // 调用前置摄像头
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, 1);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

		
	}

	private void startImageCut() {
		// Gallery pick: the chosen image's Uri comes back under request 6 and is passed on to the
		// cropper.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		
		startActivityForResult(intent, 6);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// Crops the file the camera just wrote, as a 200-pixel square.
				startPhotoZoom(Uri.fromFile(cameraFile), 200);
			} else if (requestCode == 5) {
				// With no extras there is no bitmap, so nothing is saved or uploaded.
				if (data == null || data.getExtras() == null) {
					return;
				}
				String status = Environment.getExternalStorageState();
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// 取出当前的Bitmap
					final Bitmap bitmap = (Bitmap) bundle.get("data");
					if (photoDir == null) {
						photoDir = new File(ProtocolConst.FILEPATH);
						if (!photoDir.exists()) {
							photoDir.mkdirs();
						}
					}
					FileOutputStream out = null;
					// Gets a new timestamped name instead of reusing cameraFile.
					String fileName = Environment.getExternalStorageDirectory()
							+ "/quabetix/cache/" + getPhotoFileName();
					try {
						out = new FileOutputStream(fileName);
						// Quality 100 writes the JPEG with the least compression loss.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (out != null) {
								// flush and close run even if opening or compressing fails, and a
								// failure here is only logged.
								out.flush();
								out.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// 开新线程提交到服务器

					AsyncHttpClient client = new AsyncHttpClient();
					String url = BeeQuery.serverAddress() + ProtocolConst.UPDATEUSERPIC;
					RequestParams params = new RequestParams();
					try {
						// Sends the saved JPEG as the file field, together with the uid read from
						// preferences.
						params.put("file", new File(fileName)); // 上传图片
						params.put("uid", shared.getString("uid", ""));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// AsyncHttpClient calls these handlers back on the thread that started the
					// request, which here is the main thread, so the toasts and the image update
					// can touch views directly.
					client.post(url, params, new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error) {
								Toast.makeText(mContext,"头像上传失败!", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
								// A reply whose status refuses the upload is a failure too.
								try {
									// A null body is read as empty text, which fails to parse and
									// so counts as success.
									JSONObject reply = new JSONObject(new String(responseBody == null ? new byte[0] : responseBody));
									// For example, {"status":{"succeed":0}} goes to the failure
									// toast, while {"status":{"succeed":1}} or a reply with no
									// status object falls through to success.
									if (reply.optJSONObject("status") != null && reply.optJSONObject("status").optInt("succeed") != 1) {
										onFailure(statusCode, headers, responseBody, null);
										return;
									}
								} catch (JSONException e) {
								}
								Toast.makeText(mContext,"头像上传成功!", Toast.LENGTH_SHORT).show();
								// The avatar changes only after an accepted upload, using the
								// cropped bitmap held from before the request.
								photo.setImageBitmap(bitmap);
							}

							public void onProgress(int bytesWritten, int totalSize) {
								super.onProgress(bytesWritten, totalSize);
							}
						});

				}

			} else if(requestCode==6){
				// A pick that returns no data is dropped without cropping.
				if(data!=null){	
					startPhotoZoom(data.getData(), 200); 
				}
			}else if (requestCode == 1000) {
				// Request 1000 only fetches the user info again, which onResume also does when the
				// fragment comes back into view.
				userInfoModel.getUserInfo();
			}
		}
	}
	private void showShare(boolean silent, String platform) {
		 // Every share uses the same fixed title, text, link and image, so only silent, platform
		 // and the stored location vary between calls.
		 OnekeyShare oks = new OnekeyShare();
		 oks.setAddress("");
		 oks.setTitle("我正在使用悦球高尔夫APP，超赞！推荐您使用");
		 oks.setTitleUrl("http://www.sample-site.example/app");
		 oks.setText("注册即送200积分，订场最优、用品最省、学球最便！");
		 oks.setImageUrl("http://sample-site.example/ECMobile/mobile_logo.png");
		 oks.setUrl("http://www.sample-site.example/app");
		 // Attaches the last location held in LocationUtil, cast to float for the share API.
		 oks.setLatitude((float) LocationUtil.latitude);
		 oks.setLongitude((float) LocationUtil.longitude);
		 oks.setSilent(silent);
		 if (platform != null) {
			 oks.setPlatform(platform);
		 }
		 oks.setDialogMode();
		 oks.show(mContext);
	 }
	
}

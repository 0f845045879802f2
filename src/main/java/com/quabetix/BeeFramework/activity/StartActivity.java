/*
 * Splash screen that fades in, starts location, attempts an automatic login and, once the fade
 * ends, asks VersionModel to check the server version. OnMessageResponse routes the version and
 * ad-image replies by URL suffix. When the server version is newer, an update dialog runs
 * down_file on a worker thread, which reports start, progress, failure and completion to mHandler
 * on the UI thread. The APK's signature is checked before the installer opens. Otherwise
 * gotoNextActivity shows the welcome page on first run, or fetches an ad image and then opens the
 * ad splash or the main screen.
 */
package com.quabetix.BeeFramework.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.androidquery.callback.AjaxStatus;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.file.FileUtil;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.Utils.system.SystemUtil;
import com.quabetix.aigolf.activity.AdImageSplashActivity;
import com.quabetix.aigolf.activity.EcmobileMainActivity;
import com.quabetix.aigolf.activity.WelcomePageActivity;
import com.quabetix.aigolf.model.AdImageModel;
import com.quabetix.aigolf.model.LoginModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.RegisterModel;
import com.quabetix.aigolf.model.VersionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity implements BusinessResponse {
	private Context context;
	private LoginModel loginModel;
	private AdImageModel adModel;
	private RegisterModel registerModel;
	
	// 已下载部分的大小
	int downLoadFileSize;
	// 文件大小
	int fileSize;
	/**
	 * filename is set by down_file from the text after the URL's last '/'.
	 */
	String fileEx, fileNa, filename;
	ProgressDialog pbDialog = null;
	
	String appkey = "YOUR_APPKEY";
	/**
	 * The installer is started with request code 1000, but its result is not acted on here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatConfig.setDebugEnable(false);
        StatService.trackCustomEvent(this, "onCreate", ""); 
        // Mta SDK统计（MTA：应用数据统计平台）
        // 注意：请将 YOUR_APPKEY 替换成自己的appkey，并在MTA网站上添加对应appkey的应用
		try {
			StatService.startStatService(this,
					appkey,
					"2.0.3");
		} catch (MtaSDkException e) {
			e.printStackTrace();
		}
		
		// With unmounted external storage, only the exit activity starts; none of the splash setup
		// below runs.
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED)) {
            jumptoexit();
        } else {
        	View startView = View.inflate(this, R.layout.splash, null);
    		setContentView(startView);
    		context = this;

            
    		{
    			AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
    			fadeIn.setDuration(1000);
    			startView.setAnimation(fadeIn);
    			fadeIn.setAnimationListener(new Animation.AnimationListener() {
    				@Override
    				public void onAnimationEnd(Animation animation) {

    					// The listener is registered before the request so the reply reaches
    					// OnMessageResponse; onDestroy removes it.
    					VersionModel.getInstance().addResponseListener(StartActivity.this);
    					VersionModel.getInstance().checkVersion(StartActivity.this);
    					
    				}

    				@Override
    				public void onAnimationRepeat(Animation animation) {
    				}

    				@Override
    				public void onAnimationStart(Animation animation) {
    				}

    			});
    		}
    		// 启动定位
    		LocationUtil.shareInstance().startLocation();
    		
    		// Created here because mHandler's messages 3, 1 and 2 show, update and dismiss this
    		// dialog.
    		pbDialog = new ProgressDialog(this);
    		pbDialog.setTitle("正在下载更新");
    		pbDialog.setCancelable(false);
    		// Runs at once, without waiting for the animation or the version check.
    		autologin();
        }
		
	}

	@Override
	protected void onDestroy() {
		/**
		 * 版本检测结果监听
		 */
		VersionModel.getInstance().removeResponseListener(this);
		
		super.onDestroy();
	}
	
	/**
	 * NEW_TASK is needed because the activity is started from the application context, not from
	 * this activity.
	 */
	public void jumptoexit(){
		Intent i =new Intent(getApplicationContext(), QuitDialogActivity.class);
	    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(i);   
	}

	/**
	 * finish() removes the splash, so Back from the main screen does not return here.
	 */
	private void redirectto() {
		Intent intent = new Intent(this, EcmobileMainActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.ADIMAGE)) {
			// With no network, the ad is skipped and the main screen opens.
			if (status.getSource() == AjaxStatus.NETWORK
					&& status.getMessage().equalsIgnoreCase("network error")){// 没有可用网络
				redirectto();
			}else{
			
			// A missing "status" object counts as 0, so any value other than exactly 1 goes to the
			// main screen.
			int state = jo.optJSONObject("status") == null ? 0 : jo.optJSONObject("status").optInt("succeed");
			if (state != 1) {
				redirectto();
			}else {
				String imageurl = jo.optJSONObject("data").optString("imageurl");

				if (StringUtils.isEmpty(imageurl)) {
					redirectto();
					return;
				}

				// The ad splash receives the image URL and this splash closes.
				Intent intent = new Intent(this,
						AdImageSplashActivity.class);
						intent.putExtra("imageurl", imageurl);

				startActivity(intent);
				finish();
			}
		}
		}
		else if(url.endsWith(ProtocolConst.CHECKVERSION)){
			// A network error skips the version comparison and opens the main screen directly.
			if(status.getCode() == AjaxStatus.NETWORK_ERROR){
				redirectto();
			}
			else{
			// The version and force flag are read from the shared VersionModel instance, not from
			// jo.
			checkSoftVersion(VersionModel.getInstance().versionCode,VersionModel.getInstance().isForce);
			}
		}
	}
	
	private void checkSoftVersion(int svrVer,boolean isForce) {
		int iLocalVersion = SystemUtil.getAppVersion(getApplicationContext(),
				getPackageName());
		// The comparison is strict. A server at 12 with a local 11 shows the dialog, while a
		// server at 11 with a local 11 continues.
		if (svrVer > iLocalVersion) {
			showUpdateDlg();
		}
		else{
			gotoNextActivity();
		}
	}
	
	private void gotoNextActivity(){
		SharedPreferences shared = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// The flag defaults to true, so a fresh install sees the welcome page; this class never
		// writes it.
		boolean isfirst = shared.getBoolean("isfirst", true);
		if (isfirst) {
			Intent intent = new Intent(context, WelcomePageActivity.class);
			startActivity(intent);
			finish();
		}
		else{
			 // The reply arrives in OnMessageResponse's ADIMAGE branch.
			 adModel = new AdImageModel(StartActivity.this);
			 adModel.addResponseListener(StartActivity.this);
			 adModel.fetchAdImageUrl();
		}
	}
	
	// 消息提示
		private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Codes: -1 download failed, 3 download started, 1 progress, 2 finished. Any other
				// code continues to the next screen.
				switch (msg.what) {
				case -1:
					Toast.makeText(StartActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
					// A failed forced update ends at the exit activity instead of continuing.
					if (VersionModel.getInstance().isForce) {
						jumptoexit();
					}
					else{
						gotoNextActivity();
					}
					
					break;
					
				// Case 3 falls through into case 1, so the first display also shows the progress.
				// setMax comes before setProgress.
				case 3:
					pbDialog.show();
					pbDialog.setMax(fileSize);
				case 1:
					pbDialog.setProgress(downLoadFileSize);
				    // Integer percent: 512 of 2048 bytes gives 51200/2048 = 25. fileSize is above
				    // 0 here because down_file throws before sending 3 otherwise.
				    int count=downLoadFileSize*100/fileSize;
					pbDialog.setTitle("正在下载更新");
					pbDialog.setMessage(count+"%");
					break;
					
				case 2:
					Toast.makeText(StartActivity.this, "文件下载完成", Toast.LENGTH_SHORT).show();
					// obj is the full path that down_file passed with message 2.
					String filepath = msg.obj.toString();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityForResult(intent, 1000);
					pbDialog.dismiss();
					// The update dialog reappears after the installer is launched.
					showUpdateDlg();
					break;
				default:
					gotoNextActivity();
					break;
					}
				}

		};
		
		/**
		 * mHandler was created with the activity on the UI thread, so messages from the download
		 * thread are handled there.
		 */
		private void sendMsg(int flag, Object obj) {
			Message msg = new Message();
			msg.obj = obj;
			msg.what = flag;
			mHandler.sendMessage(msg);
		}

		// 下载文件 网络连接
		public void down_file(String url, String path) throws IOException {
			// 给下载文件起名
			filename = url
					.substring(url.lastIndexOf("/") + 1);
			// 建立网络URL对象
			URL myURL = new URL(url);
			// 打开URL
			URLConnection conn = myURL.openConnection();
			// 链接URL
			conn.connect();
			// 输入流
			InputStream is = conn.getInputStream();
			// 文件大小
			fileSize = conn.getContentLength();
			// 如果当前文件大小小于等于0
			if (fileSize <= 0) {
				// An IOException, so the download thread's handler sends the -1 message.
				throw new IOException("无法获知文件大小 ");
			}
			// 判断is流是否为空
			if (is == null) {
				// A RuntimeException is not caught by the worker's IOException handlers, so no -1
				// message follows it.
				throw new RuntimeException("stream is null");
			}
			// path is concatenated directly with filename, so it must end with '/', as the
			// caller's path does.
			FileUtil.ensureDir(path);
			// 以写方式创建文件
			FileOutputStream fos = new FileOutputStream(path + filename);
			// 缓存
			byte buf[] = new byte[1024];
			// Reset before message 3 so the progress starts at 0.
			downLoadFileSize = 0;
			// 开始下载
			sendMsg(3, null);
			while (true) {
				// read blocks until data arrives and returns -1 at end of stream.
				int numread = is.read(buf);// 读取inputstream里面的数据
				if (numread == -1) {
					break;
				} // 读完了

				fos.write(buf, 0, numread);// 把读取到到缓存写入文件
				downLoadFileSize += numread; // 更新已下载文件大小
				// 通知界面更新进度
				sendMsg(1, null);
			}
			// The file is closed before the signature check so the archive read is complete.
			fos.close();
			// A mismatched APK is deleted, and the IOException makes the worker send -1.
			if (!hasSameSignature(path + filename)) {
				new File(path + filename).delete();
				throw new IOException("安装包签名不符");
			}
			sendMsg(2, path + filename);
			try {
				is.close();
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
		}
		
		/**
		 * Returns true only when the archive's package name matches this app and its signature
		 * array equals the installed one element by element. An unreadable archive, missing
		 * signatures or a missing installed package returns false.
		 */
		private boolean hasSameSignature(String apkPath) {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			try {
				PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				return Arrays.equals(installed.signatures, archive.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		
		/**
		 * The download runs on a new thread because Android disallows network I/O on the main
		 * thread. Either caught exception reports -1 with its message.
		 */
		private DialogInterface.OnClickListener oktoupdateclicklistener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread() {
					public void run() {
						try {
							down_file(VersionModel.getInstance().apkurl,Environment.getExternalStorageDirectory().getPath()+"/quabetix/update/");
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							sendMsg(-1, e.getMessage());
						} catch (IOException e) {
							e.printStackTrace();
							sendMsg(-1, e.getMessage());
						}
					}
				}.start();
			}
		};
		
		/**
		 * The two variants differ in message and in Cancel: an optional update continues to the
		 * next screen, while a forced one exits. setCancelable(false) stops Back from dismissing
		 * the dialog without either choice.
		 */
		void showUpdateDlg(){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (!VersionModel.getInstance().isForce) {
				builder.setMessage("有新版本，请及时更新").setTitle("提示");
				builder.setPositiveButton("更新",oktoupdateclicklistener);
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						gotoNextActivity();
					}
				});
				}
				else{
					builder.setMessage("有关键版本，请及时更新").setTitle("提示");
					builder.setPositiveButton("更新",oktoupdateclicklistener);
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							jumptoexit();
						}
					});
				}
				AlertDialog dialog = builder.create();
				dialog.setCancelable(false);
				dialog.show();
		}
		/**
		 * With "autologin" set, a stored "OpenLogin" platform name triggers an open login with
		 * that platform's saved user id. An empty name falls back to the stored "un" and "pw".
		 * Only registerModel has this activity as its listener.
		 */
		private void autologin(){
			LoginModel loginmodel = new LoginModel(this);
			registerModel = new RegisterModel(this);
			registerModel.addResponseListener(this);
			SharedPreferences shared = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
			if (shared.getBoolean("autologin", false)) {
				if (!shared.getString("OpenLogin", "").equalsIgnoreCase("")) {
					Platform plat = ShareSDK.getPlatform(shared.getString("OpenLogin", ""));
					// No login is sent when the platform has no saved user id.
					if (plat.getDb().getUserId() != null) {
						registerModel.openLogin( plat.getDb().getUserId(), null, null,null, null);
					}
				}
				else{
					loginmodel.login(shared.getString("un", ""), shared.getString("pw", ""));
				}
			}
			else {
				// Without autologin, the stored uid and sid are blanked; commit writes them
				// synchronously.
				SharedPreferences.Editor editor = shared.edit();
				editor.putString("uid", "");
				editor.putString("sid", "");
				editor.commit();
			}
		}
}

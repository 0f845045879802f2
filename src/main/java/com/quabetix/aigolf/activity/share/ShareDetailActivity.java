/*
 * Shows one shared article as HTML in a WebView and lets the user share it through ShareSDK's
 * OnekeyShare dialog. onCreate takes the article id from the int extra, or from the "id" query
 * parameter of the launching URI when that extra is missing or zero. It then wires the title bar
 * and the WebView back, forward and reload buttons, and asks ShareModel for the article detail.
 * OnMessageResponse receives the HTML and loads it into the WebView. The share button builds its
 * text from the optional SHARESUMMARY extra, or from the loaded HTML when there is none, so
 * shareid and htmlString link the fetch, response and share paths.
 */
package com.quabetix.aigolf.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.androidquery.callback.AjaxStatus;
import com.sharesdk.onekeyshare.OnekeyShare;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.Utils.string.StringUtils;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.share.ShareModel;
import com.quabetix.aigolf.protocol.STATUS;
import com.quabetix.aigolf.protocol.share.SHARESUMMARY;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDetailActivity extends BaseActivity implements BusinessResponse{
	
	/**
	 * Intent extra key for the article id; a value of 0, which is also the default when the extra
	 * is absent, makes onCreate read the id from the data URI instead.
	 */
	public static final String SHAREID="shareid";
	
	private TextView title;
	private ImageView back;
	private ImageView reload;
	private ShareModel dataModel;
	WebView webView;
	SHARESUMMARY sharesummary;
	/**
	 * HTML of the last successful detail response, kept so showShare can turn it into plain share
	 * text when no summary was passed.
	 */
	String htmlString;
	
	private ImageView web_back;
	private ImageView goForward;
	/**
	 * True when the id came from the launching URI rather than from the SHAREID extra.
	 */
	private boolean isbrowsable=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webview);	
		ShareSDK.initSDK(this);
		Intent intent=getIntent();
		// Example: an extra of 25 gives shareid 25; with no extra the default 0 sends it to the
		// URI branch, where a query of id=12 gives 12.
		if (intent.getIntExtra(SHAREID,0)==0) {
			isbrowsable=true;
			shareid=Integer.parseInt(getIntent().getData().getQueryParameter("id"));
		}else {
			isbrowsable=false;
			shareid=intent.getIntExtra(SHAREID,0);
		}
		
		// This extra may be absent, leaving sharesummary null; showShare then falls back to the
		// loaded HTML.
		sharesummary=(SHARESUMMARY)(intent.getSerializableExtra("sharesummary"));
		title = (TextView) this.findViewById(R.id.top_view_text);
		title.setText("文章详情");
		back = (ImageView) this.findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ShareDetailActivity.this.finish();
			}
		});
		//右上角按钮
		LinearLayout title_right_button=(LinearLayout)findViewById(R.id.top_right_button);
		ImageView	title_right_img = (ImageView) title_right_button.findViewById(R.id.top_right_img);
		title_right_img.setVisibility(View.GONE);
	((TextView)title_right_button.findViewById(R.id.top_right_text)).setText("分享");
		((TextView)title_right_button.findViewById(R.id.top_right_text)).setVisibility(View.VISIBLE);
		
		title_right_button.setVisibility(View.VISIBLE);
		title_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not silent and with no fixed platform, so the dialog lets the user pick where to
				// share.
				showShare(false, null);
			}
		});
		
		webView = (WebView) findViewById(R.id.webview_webView);
		//WebView加载web资源
       webView.getSettings().setJavaScriptEnabled(true);
       webView.getSettings().setDefaultTextEncodingName("utf-8");
		
		// Loading every followed link in this same WebView and returning true keeps navigation
		// inside the app, which builds the history that the back and forward buttons walk.
		webView.setWebViewClient(new WebViewClient() {
          public boolean shouldOverrideUrlLoading(WebView view, String url){
              view.loadUrl(url);
              return true;
          }
		  
          
        });
       WebSettings webSettings = webView.getSettings();
       webSettings.setBuiltInZoomControls(true); 
       
       web_back=(ImageView)findViewById(R.id.web_back);
       web_back.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Going back only when history exists makes a tap on the first page do nothing.
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	});
       goForward=(ImageView)findViewById(R.id.goForward);
       goForward.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			webView.goForward();
		}
	});
       reload=(ImageView)findViewById(R.id.reload);
       reload.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reload requests the article from the server again; the response handler then
			// replaces the WebView content.
			dataModel.fetchShareDetail(shareid);
			
		}
	});
		// The reload listener above uses dataModel, which is only assigned here; this works
		// because clicks can only arrive after onCreate returns.
		dataModel = new ShareModel(this);
		dataModel.addResponseListener(this);
		dataModel.fetchShareDetail(shareid);
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back is consumed and closes the screen rather than stepping back in the WebView history.
	     // Other keys, such as volume, go on to the default handling.
	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	ShareDetailActivity.this.finish();
	    	return true;
	     }
	     return super.onKeyDown(keyCode, event);
	 }

	int shareid;
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only detail responses are handled, recognised by the suffix of the request URL.
		if (url.endsWith(ProtocolConst.SHAREDETAIL)) {
			STATUS responseStatus=STATUS.fromJson(jo.optJSONObject("status"));
			// Content is loaded only when the status reports succeed == 1 and a data object is
			// present; otherwise the WebView keeps what it shows.
			if (responseStatus.succeed==1) {
				JSONObject sharedetailobj=jo.optJSONObject("data");
				if (sharedetailobj!=null) {
					htmlString=sharedetailobj.optString("sharedetail");
					Log.d("球友公司简介URL", htmlString);
					// The HTML is loaded as a string with a null base URL and UTF-8 encoding, so
					// it is not fetched from any address.
					webView.loadDataWithBaseURL(null,htmlString,"text/html","utf-8", null);
				}
			}
		}
	}
	
	/**
	 * silent and platform are passed straight to OnekeyShare; a null platform leaves the choice to
	 * the user.
	 */
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		// address是接收短信的地址
		oks.disableSSOWhenAuthorize();
		oks.setAddress("");

		// Without a summary, the share text is the plain text that StringUtils.html2txt derives
		// from the article HTML.
		if (sharesummary==null) {
			oks.setTitle("球友活动");
			oks.setTitleUrl("http://sharesite.example/article.php?id="+shareid);

			String summary=StringUtils.html2txt(htmlString);
	
			oks.setText(summary);
			oks.setImageUrl("http://sharesite.example/ECMobile/mobile_logo.png");

			oks.setUrl("http://sharesite.example/article.php?id="+shareid);
		}else {
			
			oks.setTitle(sharesummary.title);
			oks.setTitleUrl("http://sharesite.example/article.php?id="+shareid);

			// A non-empty summary gets a details pointer ending in the article id appended; a null
			// or empty summary falls back to the title alone.
			oks.setText(sharesummary.summary!=null&&sharesummary.summary.length()!=0?(sharesummary.summary+"~详情请点击：sharesite.example/article.php?id="+shareid):sharesummary.title);
			oks.setImageUrl(sharesummary.imgurl);

			oks.setUrl("http://sharesite.example/article.php?id="+shareid);
		}
		

		// The position comes from LocationUtil's static fields, narrowed from double to float.
		oks.setLatitude((float) LocationUtil.latitude);
		oks.setLongitude((float) LocationUtil.longitude);

		// 启动分享菜单
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		oks.show(this);
	}
}

/*
 * Signs the user in with a typed name and password through LoginModel, or with a Sina Weibo, QQ or
 * WeChat account through ShareSDK followed by RegisterModel.openLogin. Taps in onClick start each
 * path and show the wait dialog. ShareSDK reports back through onComplete, onError and onCancel,
 * which pass a Message with an outcome code to handleMessage, and server replies arrive in
 * OnMessageResponse. Every successful path ends with RESULT_OK and a "login" extra of true, either
 * directly or after a child screen reports back in onActivityResult.
 */
package com.quabetix.aigolf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.androidquery.callback.AjaxStatus;
import com.mob.tools.utils.UIHandler;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.profile.SendPhoneNumActivity;
import com.quabetix.aigolf.dialog.WaitDialog;
import com.quabetix.aigolf.model.LoginModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.model.RegisterModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        BusinessResponse, PlatformActionListener {
    private Button login, forgetpwd;
    private EditText password, userName;
    private ImageView back, wachat_login, QQ_login, SinaWeibo_login;
    private TextView register;
    private LoginModel loginModel;
    private String name, psd;
    // 提示dialog
    private ProgressDialog progressDialog;
    private RegisterModel registerModel;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Wait dialog shown while a sign-in is running. OnMessageResponse closes it, and so do the
     * failure and cancel branches of handleMessage.
     */
    private WaitDialog pd = null;
    /**
     * The platform fields are fetched anew on each tap. handleMessage calls removeAccount on the
     * one matching the reporting platform's name, so that field must have been set by the tap that
     * started the sign-in.
     */
    private Platform qq;
    private Platform wachat;
    private Platform SinaWeibo;
    /**
     * Set in handleMessage to the platform that last reported. OnMessageResponse reads its user
     * id, token and name when the server asks for phone binding, so it must be set before that
     * reply arrives.
     */
    private Platform plat;
    private ArrayList<Platform> platforms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This single editor is shared by onClick, onComplete and handleMessage. A put made in one
        // method is written by the next commit in any of them.
        shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        editor = shared.edit();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        registerModel = new RegisterModel(this);
        registerModel.addResponseListener(this);
        back = (ImageView) findViewById(R.id.login_back);
        login = (Button) findViewById(R.id.login_login);
        userName = (EditText) findViewById(R.id.login_name);
        // Pre-fills the last user name saved under "un", or leaves the field empty.
        userName.setText(shared.getString("un", ""));
        password = (EditText) findViewById(R.id.login_password);
        register = (TextView) findViewById(R.id.login_register);
        forgetpwd = (Button) findViewById(R.id.login_forgetpwd);
        wachat_login = (ImageView) findViewById(R.id.wachat_login);
        QQ_login = (ImageView) findViewById(R.id.QQ_login);
        SinaWeibo_login = (ImageView) findViewById(R.id.SinaWeibo_login);
        back.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetpwd.setOnClickListener(this);
        wachat_login.setOnClickListener(this);
        QQ_login.setOnClickListener(this);
        SinaWeibo_login.setOnClickListener(this);
        pd = new WaitDialog(this);
    }

    public void onClick(View v) {
        Resources resource = getBaseContext().getResources();
        switch (v.getId()) {
            // The back button cancels with a "login" extra of true and closes with the slide
            // animation.
            case R.id.login_back:
                Intent in = new Intent();
                in.putExtra("login", true);
                setResult(Activity.RESULT_CANCELED, in);
                finish();
                CloseKeyBoard();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.login_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Request codes 1, 2 and 3 stand for registration, password reset and phone
                // binding, and onActivityResult tells them apart.
                startActivityForResult(intent, 1);
                break;
            case R.id.login_forgetpwd:
                intent = new Intent(this, SendPhoneNumActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.login_login:
                name = userName.getText().toString();
                psd = password.getText().toString();
                // Only an exactly empty name or password is rejected. Otherwise auto-login is
                // saved as on before the request, and a new LoginModel is made for each attempt
                // with its reply going to OnMessageResponse.
                if ("".equals(name)) {
                    ToastView toast = new ToastView(this, resource.getString(R.string.user_name_cannot_be_empty));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if ("".equals(psd)) {
                    ToastView toast = new ToastView(this, resource.getString(R.string.password_cannot_be_empty));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    editor.putBoolean("autologin", true);
                    editor.commit();
                    loginModel = new LoginModel(this);
                    loginModel.addResponseListener(this);
                    loginModel.login(name, psd);
                    CloseKeyBoard();
                    pd.show();
                }
                break;
            case R.id.SinaWeibo_login:
                pd.show();
                //新浪微博登陆
                SinaWeibo = ShareSDK.getPlatform(this, "SinaWeibo");
                SinaWeibo.removeAccount();
                SinaWeibo.SSOSetting(false);
                SinaWeibo.setPlatformActionListener(this);
                SinaWeibo.showUser(null);
                break;
            case R.id.QQ_login:
                pd.show();
//			  QQ登陆
                qq = ShareSDK.getPlatform(this, QQ.NAME);
                qq.removeAccount();
                qq.SSOSetting(false);
                qq.setPlatformActionListener(this);
                qq.showUser(null);

                break;
            case R.id.wachat_login:
                pd.show();
//			  微信登陆
                wachat = ShareSDK.getPlatform(this, "Wechat");
                // WeChat is tried only when its client is valid. Otherwise the wait dialog is
                // closed at once and a toast asks the user to install it.
                if (wachat.isClientValid()) {
                    wachat.removeAccount();
                    wachat.setPlatformActionListener(this);
                    wachat.SSOSetting(false);
                    wachat.showUser(null);

                } else {
                    ToastView toast = new ToastView(this, "未找到微信客户端，请先下载微信。");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    pd.dismiss();
                }
                break;

        }
    }

    /**
     * 获取请求回应
     */
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Any reply closes the wait dialog first, including a failed one.
        if (pd.isShowing())
            pd.dismiss();
        if (url.endsWith(ProtocolConst.SIGNIN)) {
            // When succeed is anything other than 1, the screen stays open and nothing else is
            // done here.
            if (loginModel.responseStatus.succeed == 1) {
                Intent intent = new Intent();
                intent.putExtra("login", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }

        } else if (url.endsWith(ProtocolConst.OPENLOGIN)) {
            // succeed 1 ends the sign-in. succeed 0 sends the platform's user id, token and name
            // to BindingTelActivity, whose result comes back under request code 3.
            if (registerModel.responseStatus.succeed == 1) {
                Intent intent = new Intent();
                intent.putExtra("login", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else if (registerModel.responseStatus.succeed == 0) {
                Intent intent = new Intent(this, BindingTelActivity.class);
                intent.putExtra("id", plat.getDb().getUserId());
                intent.putExtra("access_token", plat.getDb().getToken());
                intent.putExtra("type_name", plat.getName());
                startActivityForResult(intent, 3);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration counts as success whenever it returns data, whatever its result code.
        // Password reset needs RESULT_OK, and binding needs RESULT_OK plus a true "login" extra.
        if (requestCode == 1) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("login", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("login", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                boolean login = data.getBooleanExtra("login", false);
                if (login) {
                    Intent intent = new Intent();
                    intent.putExtra("login", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key after closing with the slide animation; no result is set on this
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the soft keyboard through the window token of the name field.
     */
    public void CloseKeyBoard() {

        userName.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userName.getWindowToken(), 0);
    }

    public void onCancel(Platform platform, int action) {
        // Outcome code 3 marks a cancel, while onComplete uses 1 and onError uses 2. UIHandler is
        // given this activity as the callback, so handleMessage processes the message.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }


    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // For WeChat the avatar URL is only staged in the editor. It is written by the commit in
        // the success branch of handleMessage.
        if (platform.getName().equalsIgnoreCase("Wechat")) {
            String headimgurl = (String) res.get("headimgurl");
            editor.putString("wechathead", headimgurl);
        }

        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is the platform that reported, arg1 is the outcome code and arg2 is the action,
        // which is turned into a name for the status text.
        plat = (Platform) msg.obj;
        String text = actionToString(msg.arg2);
        switch (msg.arg1) {
            // On success the auto-login flag and the platform name (under "OpenLogin") are saved,
            // and the platform's user id is sent to the server. The reply is handled in the
            // OPENLOGIN branch of OnMessageResponse.
            case 1:
                // 成功
                editor.putBoolean("autologin", true);
                editor.putString("OpenLogin", plat.getName());
                editor.commit();
                registerModel.openLogin(plat.getDb().getUserId(), null, null, null, null);
                text = plat.getName() + " completed at " + text;
                break;
            case 2:
                // 失败
            {
                // Failure and cancel both close the wait dialog and clear that platform's stored
                // authorization, so the next tap starts afresh.
                pd.dismiss();
                if (plat.getName().equalsIgnoreCase("Wechat")) {
                    wachat.removeAccount();
                } else if (plat.getName().equalsIgnoreCase("QQ")) {
                    qq.removeAccount();
                } else if (plat.getName().equalsIgnoreCase("SinaWeibo")) {
                    SinaWeibo.removeAccount();
                }
                text = plat.getName() + " caught error at " + text;
                break;
            }
            case 3:
                // 取消
            {
                pd.dismiss();
                if (plat.getName().equalsIgnoreCase("Wechat")) {
                    wachat.removeAccount();
                } else if (plat.getName().equalsIgnoreCase("QQ")) {
                    qq.removeAccount();
                } else if (plat.getName().equalsIgnoreCase("SinaWeibo")) {
                    SinaWeibo.removeAccount();
                }
                text = plat.getName() + " canceled at " + text;
                break;
            }
        }
        return false;
    }

    /**
     * Maps an action code to a name for the status text. For example, 1 becomes
     * ACTION_AUTHORIZING, while 3, 4 and any unlisted code become "UNKNOWN".
     */
    public static String actionToString(int action) {
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
            default: {
                return "UNKNOWN";
            }
        }
    }

}

/*
 * Drives sign-in for the app, either by user name and password or by a third-party identity from
 * WeChat, QQ or Weibo, and reports the outcome to the caller through setResult with the "goto"
 * extra passed in at launch. Password login posts the credentials, loginHandler parses a
 * '#'-separated reply, and on code "0" loginSuccess stores the user fields and sends a second
 * request; addDynamicHandler's handling of that reply decides between finishing and opening
 * SecurityCenterActivity. Third-party flows collect an id, nickname and avatar into shared fields,
 * then onWeixinLoginsend posts the id, and WeixinLoginUserinfo either logs the user in from the
 * JSON "data" or opens LoginUniteActivity to link an account. Each of the three Handlers dismisses
 * the shared waitbar first; back, the title button and a cancelled request 37 clear login state
 * and the cookie.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AccessTokenKeeper;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.QQAuthModel;
import com.pelsanix.model.QQUserInfoModel;
import com.pelsanix.model.WXUserInfoModel;
import com.pelsanix.sina.ErrorInfo;
import com.pelsanix.sina.User;
import com.pelsanix.sina.UsersAPI;
import com.pelsanix.utils.PlatformUtils;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.weiwei.R;
import com.pelsanix.weiwei.wxapi.WXEntryActivity;

import org.json.JSONObject;

public class LoginActivity extends Activity {
    private AppModel app;
    private TextView forget_password;
    private CheckBox rememberme;
    private ClearEditText username_txt;
    private ClearEditText password_txt;
    /**
     * Progress dialog shared by password login and the follow-up security request; showWaitBar
     * recreates it and whichever handler gets the reply dismisses it.
     */
    private Dialog waitbar;
    /**
     * Set when the user cancels the wait dialog; loginHandler drops its reply while this is true,
     * so a cancelled login shows no result and stores nothing. showWaitBar resets it to false on
     * each call.
     */
    private boolean canceled;
    /**
     * Last entered credentials; also filled from the extras the registration screen returns on
     * cancel.
     */
    private String name;
    private String pwd;
    private Gson gson = new Gson();
    /**
     * Third-party profile captured by the WeChat, QQ or Weibo callback and forwarded to
     * LoginUniteActivity if the server reports no linked account.
     */
    private String userName;
    private String userUrl;
    private String userOpenid;
    /**
     * Destination read from the launching intent's "goto" extra and echoed back in every RESULT_OK
     * intent, so the caller knows where to continue.
     */
    private String gotoStr;
    /**
     * Parsed '#'-separated reply from the security status request; element 0 is the status code
     * and element 1 is a phone number when the code is "5".
     */
    private String resultOne;
    /**
     * Tags which provider supplied the third-party profile: "WX", "QQ" or "XL" for Weibo.
     */
    private String form;
    private QQAuthModel qqAuthModel;
    private QQUserInfoModel qqUserInfoModel;

    /**
     * Receives the reply to the third-party login post for all three providers, not only WeChat; a
     * received body goes to WeixinLoginUserinfo, and a transport error shows a toast.
     */
    private Handler WeixinLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (waitbar != null)
                waitbar.dismiss();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                Bundle b = msg.getData();
                WeixinLoginUserinfo(b.getByteArray("resp"));
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(LoginActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles the password-login reply. The parsed result is a '#'-separated string whose first
     * element is a status code: "0" passes the whole string to loginSuccess, while codes 1 to 4
     * map to messages for an empty user name, an empty password, wrong credentials and login not
     * allowed. Any other code shows a dialog with an empty message.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (waitbar != null)
                waitbar.dismiss();
            // A cancelled wait dialog means the user abandoned this attempt, so the reply is
            // ignored once the dialog is gone.
            if (canceled)
                return;
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                Bundle b = msg.getData();
                String result = app.getParseResponce().parseLoginResponce(b.getByteArray("resp"));
                // A null result means the body could not be read as a login reply, so the generic
                // failure message is shown.
                if (result == null) {
                    showLoginResult(getResources().getString(
                            R.string.msg_login_failed));
                } else {
                    // For example, a reply of "3#..." gives loginMessage "3" and the
                    // wrong-user-or-password message.
                    String loginMessage = result.split("#")[0];
                    if (loginMessage.equals("0")) {
                        loginSuccess(result);
                    } else {
                        String msgStr = "";
                        if ("1".equals(loginMessage)) {
                            msgStr = getResources().getString(
                                    R.string.msg_usser_name_empty);
                        } else if ("2".equals(loginMessage)) {
                            msgStr = getResources().getString(
                                    R.string.msg_pass_word_empty);
                        } else if ("3".equals(loginMessage)) {
                            msgStr = getResources().getString(
                                    R.string.msg_login_error_username_or_password);
                        } else if ("4".equals(loginMessage)) {
                            msgStr = getResources().getString(
                                    R.string.msg_not_allow_login);
                        }
                        showLoginResult(msgStr);
                    }
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                showLoginResult(getResources().getString(
                        R.string.msg_communication_failed));
            }
        }
    };


    /**
     * Handles the security status reply that loginSuccess requests. Code "5" finishes login with
     * RESULT_OK, saving the returned phone number only when remember-me is checked. Codes "7" and
     * "8" open SecurityCenterActivity under request 37, and onActivityResult turns its result into
     * success or a reset. Other codes leave the activity open with no message.
     */
    private Handler addDynamicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (waitbar != null)
                waitbar.dismiss();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                Bundle b = msg.getData();
                resultOne = app.getParseResponce().parseOrderPhoneNumber(b.getByteArray("resp"));
                String msgStr = resultOne.split("#")[0];
                if (msgStr.equals("5")) {
                    // For a reply such as "5#<phone>", element 1 is the phone number.
                    String phone = resultOne.split("#")[1];
                    if (rememberme.isChecked()) {
                        app.getUserModel().phone = phone;
                        app.getUserService().saveUser();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("goto", gotoStr);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (msgStr.equals("7") || msgStr.equals("8")) {
                    Intent aIntent = new Intent(LoginActivity.this, SecurityCenterActivity.class);
                    aIntent.putExtra("message", msgStr);
                    startActivityForResult(aIntent, 37);
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(LoginActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        app = (AppModel) getApplication();
        // The extras are optional; without them gotoStr stays null and every result intent carries
        // a null "goto".
        Bundle b = getIntent().getExtras();
        if (b != null) {
            gotoStr = b.getString("goto");
        }
        initActivity();
    }

    /**
     * Binds the views and pre-fills the form from the stored user. The user name is filled
     * whenever a loginId exists, the password only when rememberPassword is set, and the checkbox
     * mirrors that setting; with no stored loginId all fields stay empty.
     */
    private void initActivity() {
        ((TextView) findViewById(R.id.title_name_txt)).setText("为为账号登陆");
        forget_password = (TextView) findViewById(R.id.forget_password);
        username_txt = (ClearEditText) findViewById(R.id.username_txt);
        password_txt = (ClearEditText) findViewById(R.id.password_txt);
        rememberme = (CheckBox) findViewById(R.id.remember_me_btn);
        if (app.getUserModel().loginId == null
                || app.getUserModel().loginId.equals("")) {

        } else {
            username_txt.setText(app.getUserModel().loginId);
            if (app.getSettingsModel().rememberPassword) {
                password_txt.setText(app.getUserModel().password);
            }
            rememberme.setChecked(app.getSettingsModel().rememberPassword);
        }
    }

    /**
     * Click handler for the layout's buttons, dispatched on view id. The registration and
     * forgotten-password screens are started for results 27 and 40, but only 27 is acted on when
     * they return.
     */
    public void btnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Leaving through the title button logs the user out locally: status, integral and
            // member level are reset and the cookie cleared before finishing with RESULT_CANCELED,
            // the same as the back key.
            case R.id.title_left_bt:
                setResult(Activity.RESULT_CANCELED);
                app.getUserModel().loginStatus = false;
                app.getUserModel().integral = 0;
                app.getUserModel().memberLevel = "";
                app.getUserService().saveUser();
                app.getSettingsModel().setCookie("");
                app.getSettingsService().saveSettings();
                finish();
                break;
            case R.id.btn_register:
                intent = new Intent(this, UserRegisterAtivity.class);
                startActivityForResult(intent, 27);
                break;
            case R.id.login_btn:
                loginAction();
                break;
            case R.id.remember_me_btn:
                // Ticking the checkbox changes the setting in memory only; it is written out by
                // the next saveSettings call, such as the one in loginSuccess.
                app.getSettingsModel().rememberPassword = rememberme
                        .isChecked();
                break;
            case R.id.forget_password:
                intent = new Intent(this,
                        ActivityForgetPassword.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 40);
                break;
            case R.id.QQ_login:
                onQQLogin();
                break;
            case R.id.Sina_login:
                onSinaLogin();
                break;
            case R.id.WX_login:
                onWeixinLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Starts WeChat authorization. On success with a profile, it records the open id, nickname and
     * head image URL, tags the source "WX" and posts the open id to the server; the nickname is
     * also stored as the user id before the server replies.
     */
    private void onWeixinLogin() {
        PlatformUtils.wechatLogin(LoginActivity.this, new WXEntryActivity.WXLoginListener() {
            @Override
            public void onSuccess(String openid, WXUserInfoModel wxUserInfoModel) {
                if (wxUserInfoModel != null) {
                    userOpenid = openid;
                    userName = wxUserInfoModel.getNickname();
                    userUrl = wxUserInfoModel.getHeadimgurl();
                    form = "WX";
                    onWeixinLoginsend(openid);
                    app.getUserModel().id = wxUserInfoModel.getNickname();
                    app.getUserService().saveUser();
                }
            }
        });
    }

    /**
     * Posts a third-party id to the weixinLogin endpoint for all three providers, and the reply
     * arrives on WeixinLoginHandler. The request carries only the URL and the id; the provider tag
     * stays in form.
     */
    private void onWeixinLoginsend(String wechatId) {
        String url = app.getSettingsModel().service_Url + "/weixinLogin.jhtml";
        app.getRequestBuilder().sendWeixinLoginRequest(0, WeixinLoginHandler, url,wechatId);
    }

    /**
     * Decodes the reply as GBK text and parses it as JSON. A "result" of "F" means no account is
     * linked to this third-party id, so LoginUniteActivity opens under request 37 with the
     * captured profile. Any other value counts as success: loginId, integral, member level, photo
     * and last login time are copied from "data", and the activity finishes with RESULT_OK. Any
     * exception, such as a missing key or malformed JSON, is only logged and the activity stays
     * open.
     */
    private void WeixinLoginUserinfo(byte[] responce) {

        try {
            String responceStr = new String(responce, "GBK");
            JSONObject result = new JSONObject(responceStr);
            // getString throws when "result" is absent, which lands in the catch below.
            if (result.getString("result").equals("F")) {
                Intent intent = new Intent(LoginActivity.this, LoginUniteActivity.class);
                intent.putExtra("userOppid", userOpenid);
                intent.putExtra("userName", userName);
                intent.putExtra("userUrl", userUrl);
                intent.putExtra("form", form);
                startActivityForResult(intent, 37);
            } else {
                JSONObject json = result.getJSONObject("data");
                app.getUserModel().loginId = json.getString("loginId");
                app.getUserModel().loginStatus = true;
                app.getUserModel().integral = json.getInt("integral");
                app.getUserModel().memberLevel = json.getString("memberLevel");
                app.getUserModel().photo = json.getString("photo");
                app.getUserModel().lastLoginTime = json.getString("lastLoginTime");
                app.getUserService().saveUser();
                app.getSettingsService().saveSettings();
                Intent intent = new Intent();
                intent.putExtra("goto", gotoStr);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception ex) {
            Log.e("WeixinLoginUserinfo", ex.getMessage(), ex);
        }
    }

    /**
     * 登录
     */
    private void loginAction() {
        // Both fields must be non-empty before a request is sent. An empty field is shaken instead
        // of showing a message, and the user name is checked first, so only one field shakes at a
        // time.
        name = username_txt.getText().toString();
        pwd = password_txt.getText().toString();
        if (name == null || name.length() == 0) {
            Animation shk = AnimationUtils
                    .loadAnimation(this, R.anim.shake);
            username_txt.startAnimation(shk);
        } else if (pwd == null || pwd.length() == 0) {
            Animation shk = AnimationUtils
                    .loadAnimation(this, R.anim.shake);
            password_txt.startAnimation(shk);
        } else {
            sendLoginRequest(name, pwd);
        }
    }

    /**
     * Shows a progress dialog that the back key can cancel and resets canceled; touches outside
     * the dialog do not cancel it.
     */
    private void showWaitBar() {
        if (waitbar != null) {
            waitbar = null;
        }
        canceled = false;
        // The last boolean makes the dialog cancelable, and the listener records the cancel so
        // that loginHandler can discard the late reply.
        waitbar = ProgressDialog.show(this, null,
                getString(R.string.login_msg), true, true,
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        canceled = true;
                    }
                });
        waitbar.setCanceledOnTouchOutside(false);
    }

    /**
     * 发送登录请求
     *
     * @param name 用户名
     * @param pwd  密码
     */
    private void sendLoginRequest(String name, String pwd) {
        showWaitBar();
        if (!canceled) {
            String url = app.getSettingsModel().service_Url
                    + "/userLogin.jhtml";
            // loginHandler was created with the activity on the main thread, so the reply is
            // handled there and may touch views.
            app.getRequestBuilder().sendLoginRequest(0, loginHandler, url, name, pwd);
        }
    }

    /**
     * 显示登录结果
     *
     * @param msg       提示消息
     */
    private void showLoginResult(String msg) {
        // The dialog must be confirmed. On confirm the password is cleared, and the user name is
        // reset to the stored loginId when remember-password is on or cleared otherwise.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (app.getSettingsModel().rememberPassword) {
                                    username_txt.setText(app.getUserModel().loginId);
                                } else {
                                    username_txt.setText("");
                                }
                                password_txt.setText("");
                            }
                        }
                ).show();
    }

    /**
     * 登录成功
     *
     * @param result 登录响应，以 '#' 分隔
     */
    private void loginSuccess(String result) {
                /* 设置账号密码 */
        app.getUserModel().loginId = username_txt.getText()
                .toString();
        // The typed password is kept in the user model and saved with it; initActivity only puts
        // it back into the field when remember-password is set.
        app.getUserModel().password = password_txt.getText()
                .toString();
        app.getUserModel().loginStatus = true;
        // Reply fields are read by position: 1 session id, 3 integral, 4 last login time, 5 user
        // id, 6 member level, 7 phone, 8 photo. Element 0 is the "0" status and element 2 is not
        // read. A reply with fewer than nine elements throws ArrayIndexOutOfBoundsException, and a
        // non-numeric element 3 throws NumberFormatException.
        String[] strs = result.split("#");
        app.getUserModel().id = strs[5];
        app.getUserModel().jsessionId = strs[1];
        app.getUserModel().integral = Integer.parseInt(strs[3]);
        app.getUserModel().memberLevel = strs[6];
        app.getUserModel().phone = strs[7];
        app.getUserModel().photo = strs[8];
        app.getUserModel().lastLoginTime = strs[4];
        app.getUserService().saveUser();
        // Remember-password is taken from the checkbox at this moment and saved, which decides
        // what initActivity pre-fills next time.
        app.getSettingsModel().rememberPassword = rememberme
                .isChecked();
        app.getSettingsService().saveSettings();
        Intent intent = new Intent();
        intent.putExtra("goto", gotoStr);
        // RESULT_OK is recorded now, but the activity stays open until the security status reply
        // or SecurityCenterActivity finishes it.
        setResult(RESULT_OK, intent);
        sendDynamicVerificationRequest();
    }

    /**
     * Second step after a successful password login: it shows the wait dialog again and asks the
     * server for security-question and binding status. The reply goes to addDynamicHandler.
     */
    private void sendDynamicVerificationRequest() {
        showWaitBar();
        String url = app.getSettingsModel().service_Url
                + "/go/getSafeQuestionAndBingdingStatus.action";
        app.getRequestBuilder().sendDynamicRequest(0, addDynamicHandler, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(Activity.RESULT_CANCELED);
                app.getUserModel().loginStatus = false;
                app.getUserModel().integral = 0;
                app.getUserModel().memberLevel = "";
                app.getUserService().saveUser();
                app.getSettingsModel().setCookie("");
                app.getSettingsService().saveSettings();
                finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 27 is registration; a successful registration tells the caller that login
        // succeeded.
        if (requestCode == 27 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("goto", gotoStr);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 27 && resultCode == RESULT_CANCELED) {
            // A cancelled registration may still return the entered name and password, which
            // pre-fill the form for a normal login; with no data the fields are left as they were.
            Bundle res = data != null ? data.getExtras() : null;
            if (res != null) {
                name = res.getString("user_name");
                pwd = res.getString("password");
                username_txt.setText(name);
                password_txt.setText(pwd);
            }

        } else if (requestCode == 37 && resultCode == RESULT_CANCELED) {
            // Request 37 covers both SecurityCenterActivity and LoginUniteActivity. Cancelling
            // either undoes the login by resetting status, integral, member level and cookie,
            // while this activity stays open for another try.
            app.getUserModel().loginStatus = false;
            app.getUserModel().integral = 0;
            app.getUserModel().memberLevel = "";
            app.getUserService().saveUser();
            app.getSettingsModel().setCookie("");
            app.getSettingsService().saveSettings();
        }else if(requestCode == 37 && resultCode == RESULT_OK){
            // Completing either request 37 screen finishes login with RESULT_OK and the original
            // goto.
            Intent intent = new Intent();
            intent.putExtra("goto", gotoStr);
            setResult(RESULT_OK, intent);
            finish();

        }

    }



    /**
     * Runs QQ authorization. When the response text contains "access_token", it is parsed into
     * qqAuthModel. A background thread then checks the response text for "figureurl" and, if
     * found, parses it as profile data, stores the nickname, captures the token, nickname and
     * figureurl_qq_2 avatar with source "QQ", and posts the access token through
     * onWeixinLoginsend. Errors and cancellation show nothing to the user.
     */
    private void onQQLogin() {

        // Cleared first so that only a token parsed from this attempt's response is set.
        qqAuthModel = null;

        PlatformUtils.qqLogin(LoginActivity.this, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                String json = response.toString();
                if (!TextUtils.isEmpty(json)) {
                    if (json.contains("access_token")) {
                        qqAuthModel = gson.fromJson(response.toString(), QQAuthModel.class);
                    }
                    // The profile step runs off the main thread; the server reply still arrives on
                    // WeixinLoginHandler, which belongs to the main thread.
                    new Thread() {

                        @Override
                        public void run() {
                            String json = response.toString();
                            if (!TextUtils.isEmpty(json)) {
                                if (json.contains("figureurl")) {
                                    qqUserInfoModel = gson.fromJson(json, QQUserInfoModel.class);
                                    if (qqUserInfoModel != null) {
                                        app.getUserModel().id = qqUserInfoModel.getNickname();
                                        app.getUserService().saveUser();
                                        userOpenid = qqAuthModel.getAccess_token();
                                        userName = qqUserInfoModel.getNickname();
                                        userUrl = qqUserInfoModel.getFigureurl_qq_2();
                                        form = "QQ";
                                        onWeixinLoginsend(qqAuthModel.getAccess_token());
                                        Log.e("????", qqUserInfoModel.getFigureurl());
                                    }
                                }
                            }
                        }
                    }.start();

                }
            }

            @Override
            public void onError(UiError uiError) {
                System.out.println("");
            }

            @Override
            public void onCancel() {
                System.out.println("");
            }
        });
    }

    /**
     * 微博授权回调接口。
     */
    class AuthListener implements WeiboAuthListener {
        /**
         * Parses the token from the bundle. A valid session is saved through AccessTokenKeeper and
         * triggers updateTokenView, which fetches the profile. Otherwise a failure toast shows the
         * returned code, if there is one.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();

            if (mAccessToken.isSessionValid()) {
                updateTokenView(false);
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(LoginActivity.this,
                        mAccessToken);
                Toast.makeText(LoginActivity.this, "授权成功",
                        Toast.LENGTH_SHORT).show();

            } else {
                // A bundle with a "code" but no valid session is reported with that code appended
                // to the failure toast.
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(LoginActivity.this, message,
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "取消授权",
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this,
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Weibo app registration data, built afresh on each onSinaLogin call.
     */
    private AuthInfo mAuthInfo;

    private Oauth2AccessToken mAccessToken;

    private SsoHandler mSsoHandler;
    //微博
    private void onSinaLogin() {
        // 创建微博实例
        mAuthInfo = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html", "");
         // Authorization uses the web flow, and its outcome arrives on a new AuthListener.
         mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
         mSsoHandler.authorizeWeb(new AuthListener());
    }
    private UsersAPI mUsersAPI;
    /**
     * Reads the numeric uid from the current token and requests that user's profile; the reply
     * goes to mListener.
     */
    private void updateTokenView(boolean hasExisted) {
        mUsersAPI = new UsersAPI(LoginActivity.this,
                "YOUR_WEIBO_APP_KEY", mAccessToken);
        long uid = Long.parseLong(mAccessToken.getUid());
        mUsersAPI.show(uid, mListener);
    }
    /**
     * 微博 OpenAPI 回调接口。
     */
    private RequestListener mListener = new RequestListener() {
        // A non-empty reply that parses into a User supplies the Weibo id, screen name and
        // avatar_hd, tagged "XL", and the id is posted through onWeixinLoginsend. A reply that
        // cannot be parsed is shown as raw text in a toast, and an empty reply is ignored.
        @Override
        public void onComplete(String response) {

            if (!TextUtils.isEmpty(response)) {
                User user = User.parse(response);
                if (user != null) {
                    userOpenid = user.id;
                    userName = user.screen_name;
                    userUrl = user.avatar_hd;
                    form = "XL";
                    onWeixinLoginsend(user.id);
                    Toast.makeText(LoginActivity.this,
                            "获取User信息成功，用户昵称：" + user.screen_name,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LoginActivity.this, response,
                            Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The failure message is parsed into ErrorInfo and shown as a toast, with no further
            // retry.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Toast.makeText(LoginActivity.this, info.toString(),
                    Toast.LENGTH_LONG).show();
        }
    };


}

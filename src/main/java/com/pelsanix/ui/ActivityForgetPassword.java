/*
 * Resets a password from a phone number, an SMS code and a new password. The get-code button
 * checks the number, remembers it in mobile, starts a 60-second lockout and requests a code. The
 * submit button checks that remembered number, the code, and the new password's length and
 * strength, then sends the reset. Both reply handlers read the parsed result together with the
 * static HttpMsg.result_code and result_msg. Every exit, including a successful reset, returns
 * RESULT_CANCELED to the caller.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.http.HttpMsg;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.weiwei.R;

public class ActivityForgetPassword extends Activity {
    private EditText forget_input_code;
    private Button forget_getcheck;
    private Button show_password;
    private ClearEditText forget_password_txt;
    private AppModel app;
    private ClearEditText forget_number_txt;
    /**
     * Set only when a code is requested, so the reset sends the number as it was at that moment,
     * not the field's current text; it starts empty, so submitting before any request fails the
     * number check.
     */
    private String mobile = "";
    private TimeCount time;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_password);
        app = (AppModel) getApplication();
        final TextView title = (TextView) findViewById(R.id.title_name_txt);
        final ImageView leftbtn = (ImageView) findViewById(R.id.title_left_btn);
        final ImageView rightbtn = (ImageView) findViewById(R.id.title_right_btn);
        Bundle bundle = getIntent().getExtras();
        // A "type" of "1" selects the change-password title and any other value the
        // forget-password title; with no extras the layout's own title remains.
        if (bundle != null) {
            type = bundle.getString("type");

            if (type.equals("1")) {
                title.setText(getResources().getString(R.string.forget_chang_password));
            } else {
                title.setText(getResources().getString(R.string.txt_forgetpassword));
            }
        }
        initActivity();
    }

    private void initActivity() {
        forget_number_txt = (ClearEditText) findViewById(R.id.forget_number_txt);
        forget_input_code = (EditText) findViewById(R.id.forget_input_code);
        forget_password_txt = (ClearEditText) findViewById(R.id.forget_password_txt);
        forget_getcheck = (Button) findViewById(R.id.forget_getcheck);
        show_password = (Button) findViewById(R.id.show_password);
        time = new TimeCount(60000, 1000);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_bt:
                // Returns empty user_name and password extras with RESULT_CANCELED, the same as
                // the back key.
                Intent intent = new Intent();
                intent.putExtra("user_name", "");
                intent.putExtra("password", "");
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.forget_getcheck:
                mobile = forget_number_txt.getText().toString().trim();
                // An empty or invalid number shows a message and neither starts the countdown nor
                // sends a request.
                if (mobile == null || mobile.equals("") || !Utils.isValidPhone(mobile)) {
                    showMsgs(R.string.txt_write_check_number1);
                    break;
                }
                time.start();
                sendDynamicVerificationCodeRequest(mobile);
                break;
            case R.id.register_btn:
                String securityCode = forget_input_code.getText().toString().trim();
                String password = forget_password_txt.getText().toString().trim();
                // Checked in order: remembered number, code, password of at least six characters
                // after trimming, then a strength rating of 1 to 3; "abc12" stops at the length
                // check.
                if (mobile == null || mobile.equals("") || !Utils.isValidPhone(mobile)) {
                    showMsgs(R.string.txt_write_check_number1);
                } else if (securityCode == null || securityCode.equals("")) {
                    showMsgs(R.string.please_input_yan_zheng);
                } else if (password == null || password.length() < 6) {
                    showMsgs(R.string.you_input_password_not_alck);
                } else {
                    int j = Utils.checkPwdSafety(password);
                    if (j == 1 || j == 2 || j == 3) {
                        sendNewPasswordRequest(mobile, securityCode, password);
                    } else {
                        showMsgs(R.string.you_input_password_the_same_number);
                    }

                }
                break;
            case R.id.show_password:
                // The current state is read from the button's text, so txt_show_password must hold
                // exactly this literal for the password to become visible.
                if (show_password.getText().equals("显示密码")) {
                    forget_password_txt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    show_password.setText(R.string.txt_hide_password);
                } else {
                    forget_password_txt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    show_password.setText(R.string.txt_show_password);
                }
                break;
        }
    }

    /**
     * Sends number, code and new password. The reply is handled by newPasswordHandler.
     */
    private void sendNewPasswordRequest(String mobile, String securityCode, String password) {
        // Unlike the code request, this request starts no countdown and no loading view.
        String url = app.getSettingsModel().service_Url
                + "/appNewChangePassword.jhtml";
        app.getRequestBuilder().sendappNewChangePasswordRequest(0,
                newPasswordHandler, url, mobile, securityCode, password);
    }

    /**
     * Takes a ready String so the server's own message can be shown; showMsgs takes a resource id.
     */
    private void productMsgs(String msg) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title))
                .setMessage(msg).setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * The outcome is read from HttpMsg.result_code as well as the parsed result. "F" with 88 shows
     * the server's message, 99 a fixed message, "T" is success, and anything else a failure.
     */
    private Handler newPasswordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                String result = app.getParseResponce().parseDynamicResponce(msg
                        .getData().getByteArray("resp"));
                if (result != null && result.equals("F") && "88".equals(HttpMsg.result_code)) {
                    productMsgs(HttpMsg.result_msg);
                } else if (result != null && result.equals("F") && "99".equals(HttpMsg.result_code)) {
                    showMsgs(R.string.mysumbitorders_message4);
                } else if ("T".equals(result)) {
                    Toast.makeText(ActivityForgetPassword.this, "新密码修改成功", Toast.LENGTH_SHORT).show();
                    // The reset ends with the same RESULT_CANCELED code as a back press, so the
                    // caller cannot tell them apart by result code.
                    resetSuccess(result);
                } else {
                    showMsgs(R.string.title_unknown_error);
                }

            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityForgetPassword.this,
                        R.string.msg_communication_failed, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    private void resetSuccess(String result) {
        // Closes the screen with no result intent; the argument is not read.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void showMsgs(int strid) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title))
                .setMessage(strid).setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after finishing with the cancel result, so the
        // default back handling does not run as well.
        boolean _return = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("user_name", "");
            intent.putExtra("password", "");
            setResult(RESULT_CANCELED, intent);
            finish();
            _return = true;
        } else {
            _return = super.onKeyDown(keyCode, event);
        }
        return _return;

    }

    //获取动态密码
    private void sendDynamicVerificationCodeRequest(String userMobile) {
        String url = app.getSettingsModel().service_Url
                + "/appSendMobileCodeByMobile.jhtml";
        // Same code endpoint as the change-password screen, but this screen passes "2" as the last
        // argument.
        app.getRequestBuilder().sendSendMobileCodeByMobileRequest(0,
                verificationCodeHandler, url, userMobile, "2");
    }

    /**
     * Only "F" replies with code 88 or 99 show anything; a successful send shows nothing while the
     * countdown keeps running.
     */
    private Handler verificationCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                String result = app.getParseResponce().parseDynamicResponce(msg
                        .getData().getByteArray("resp"));
                if (result != null && result.equals("F") && "88".equals(HttpMsg.result_code)) {
                    productMsgs(HttpMsg.result_msg);
                } else if (result != null && result.equals("F") && "99".equals(HttpMsg.result_code)) {
                    showMsgs(R.string.mysumbitorders_message4);
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityForgetPassword.this,
                        R.string.msg_communication_failed, Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores a fixed label and re-enables the button once the 60 seconds have passed.
            forget_getcheck.setText("获取验证码");
            forget_getcheck.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabled again on every tick; with 59 900 ms left the label reads 59 followed by the
            // seconds suffix.
            forget_getcheck.setClickable(false);
            forget_getcheck.setText(millisUntilFinished / 1000 + "秒");

        }
    }
}

/*
 * Runs a two-stage flow for changing the password sent to the payment-password endpoint: the user
 * first proves control of the phone bound to the account, then enters old and new passwords.
 * onCreate asks the server for the bound number, which addDynamicHandler stores in phoneNumber and
 * shows masked. The code button then starts a 60-second lockout and requests an SMS code to that
 * number, and submitting the code goes to checkCodeHandler. Only after that check succeeds and its
 * dialog is confirmed does init() bind the password fields, which the final submit reads. Each
 * reply arrives on a Handler that first stops the shared loading view.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.http.HttpMsg;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.view.LoadingView;
import com.pelsanix.weiwei.R;

/**
 * Screen state sits in fields shared by the click handler, the response handlers, the focus
 * listeners and the countdown, all of which run on the main thread, so the fields need no locking.
 */
public class ActivityChangeWeiPassword extends Activity {
    private AppModel app;
    private ClearEditText activity_old_wei_password;
    private ClearEditText activity_new_wei_password;
    private ClearEditText activity_again_new_wei_password;
    private Button activity_changweipassword_sumbit;
    private RadioButton btn_changweipassword;
    private RadioButton btn_changpassword;

    private Button activity_changeweipassword_btn_reg;
    private EditText activity_changeweipassword_phone_txt2;
    private TextView activity_changweipassword_phone_txt;
    private LinearLayout ll_id_changewei_yan;
    private LinearLayout ll_changweipassword;
    /**
     * Last values read from the three password fields, refreshed by the focus listeners and by the
     * final submit.
     */
    private String oldweipass;
    private String newweipass;
    private String againnewweipass;
    /**
     * Full bound number from the first reply; it stays null until that reply carries one, and is
     * passed unchanged to both the code request and the code check.
     */
    private String phoneNumber;
    private String sendCodeResult;
    private String result;
    /**
     * Countdown created once in initActivity and restarted on every code request; it keeps the
     * code button disabled while it runs.
     */
    private TimeCount time;
    private String securityCode;
    private TextView newPasswordStrength;
    private TextView againPasswordStrength;

    /**
     * The Handler is created while the activity is constructed on the main thread, so its replies
     * are handled there and may touch views directly.
     */
    private Handler addDynamicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingView.stopLoading();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                String resultOne = app.getParseResponce().parseOrderPhoneNumber(msg.getData().getByteArray("resp"));
                // Expects a '#'-separated reply whose second field is the phone number, empty when
                // none is bound or the session has ended. The full number stays in phoneNumber
                // because the code request sends to it.
                if (resultOne.split("#").length > 1) {
                    phoneNumber = resultOne.split("#")[1];
                    StringBuffer sd = new StringBuffer(phoneNumber);
                    // Indexes 3 to 6 are replaced, so "13812345678" is shown as "138****5678".
                    sd.replace(3, 7, "****");
                    activity_changweipassword_phone_txt.setText(sd);
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityChangeWeiPassword.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Handles the change result. "T" sets RESULT_OK for the caller and closes the screen once its
     * message is confirmed. Codes 1, 9 and 88 each show their own message, and any other value
     * shows nothing.
     */
    private Handler sendchangweipassHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingView.stopLoading();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                result = app.getParseResponce().parseChangeWeiPayPassWord(msg.getData().getByteArray("resp"));
                if (result.equals("T")) {
                    new AlertDialog.Builder(ActivityChangeWeiPassword.this).setTitle(getString(R.string.simpledialog_title))
                            .setMessage(R.string.you_new_password_true).setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                    // Set now rather than in the button listener, so the result is already in
                    // place when finish() runs from the dialog.
                    setResult(RESULT_OK);
                } else {
                    if ("1".equals(result)) {
                        productMsgs(R.string.txt_wei_pass_message1);
                    } else if ("9".equals(result)) {
                        productMsgs(R.string.txt_wei_pass_message2);
                    } else if ("88".equals(result)) {
                        productMsgs(R.string.txt_wei_pass_message3);
                    }
                }

            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityChangeWeiPassword.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changeweipassword);
        // The application object supplies the settings base URL, the request builder and the
        // response parser that every request here uses.
        app = (AppModel) getApplication();
        // Views are bound before the first request so the reply handler can write the masked
        // number into its TextView.
        initActivity();

        // Started at once so the masked number and phoneNumber are filled before the user asks
        // for a code.
        sendDynamicVerificationRequest();
    }

    private void initActivity() {
        activity_changweipassword_phone_txt = (TextView) findViewById(R.id.activity_changweipassword_phone_txt);
        btn_changweipassword = (RadioButton) findViewById(R.id.btn_changweipassword);

        btn_changpassword = (RadioButton) findViewById(R.id.btn_changpassword);
        // The change-password tab starts unchecked and not clickable; checkCodeHandler checks it
        // only after a successful code check.
        btn_changpassword.setChecked(false);
        btn_changpassword.setClickable(false);

        activity_changeweipassword_btn_reg = (Button) findViewById(R.id.activity_changeweipassword_btn_reg);
        activity_changweipassword_sumbit = (Button) findViewById(R.id.activity_changweipassword_sumbit);
        activity_changeweipassword_phone_txt2 = (EditText) findViewById(R.id.activity_changeweipassword_phone_txt2);
        ll_id_changewei_yan = (LinearLayout) findViewById(R.id.ll_id_changewei_yan);
        ll_changweipassword = (LinearLayout) findViewById(R.id.ll_changweipassword);
        // 60 000 ms total with a 1 000 ms tick; with 42 300 ms left, onTick shows 42.
        time = new TimeCount(60000, 1000);
    }


    /**
     * Requests the bound-phone data for the current session; the reply goes to addDynamicHandler.
     */
    private void sendDynamicVerificationRequest() {
        LoadingView.startLoading(this);
        String url = app.getSettingsModel().service_Url
                + "/go/getSafeQuestionAndBingdingStatus.action";
        app.getRequestBuilder().sendDynamicRequest(0, addDynamicHandler, url);
    }

    /**
     * Dispatches by view id; any id without a case is ignored.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.activity_changweipassword_sumbit2:
                // These fields are bound only in init(), so this branch depends on the code check
                // having succeeded first.
                oldweipass = activity_old_wei_password.getText().toString().trim();
                newweipass = activity_new_wei_password.getText().toString().trim();
                againnewweipass = activity_again_new_wei_password.getText().toString().trim();
                // The match is tested before the length, and both values are trimmed, so " abc123"
                // and "abc123 " count as equal; "abc12" typed twice matches but then fails the
                // six-character minimum.
                if (newweipass != null && !newweipass.equals(againnewweipass)) {
                    productMsgs(R.string.you_input_password_not);
                    break;
                }
                if (newweipass.length() < 6) {
                    productMsgs(R.string.you_input_password_not_alck);
                    break;
                }
                sendChangeWeiPassWord(oldweipass, newweipass, againnewweipass);
                break;
            case R.id.activity_changeweipassword_btn_reg:
                // The countdown starts before the request is sent and is not stopped if the
                // request fails; phoneNumber is whatever the first reply left, possibly null.
                time.start();
                sendDynamicVerificationCodeRequest(phoneNumber);
                break;
            case R.id.activity_changweipassword_sumbit:
                // An empty code after trimming only shows a prompt and sends nothing.
                securityCode = activity_changeweipassword_phone_txt2.getText().toString().trim();
                if (securityCode.length() == 0) {
                    productMsgs(R.string.txt_write_check);
                    break;
                }
                // The server checks it against the code sent to the bound phone.
                sendCheckCodeRequest(phoneNumber, securityCode);
                break;
        }
    }

    /**
     * Shows the loading view and posts the number and code; the reply goes to checkCodeHandler.
     */
    private void sendCheckCodeRequest(String userMobile, String code) {
        LoadingView.startLoading(this);
        String url = app.getSettingsModel().service_Url
                + "/go/bangDingPhoneNumber.action";
        app.getRequestBuilder().sendCodeRequestDingPhone2(0,
                checkCodeHandler, url, userMobile, code, "VerificationPhoneNumber");
    }

    /**
     * Handles the code check. On success the dialog cannot be cancelled, so only confirm closes
     * it. Confirm hides the verification section, shows the password section and binds its fields
     * through init(). Otherwise the server's reason is shown.
     */
    private Handler checkCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingView.stopLoading();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                String checked = app.getParseResponce().parseOrderPhoneNumber2(msg.getData().getByteArray("resp"));
                if (checked != null && checked.startsWith("success#")) {
                    new AlertDialog.Builder(ActivityChangeWeiPassword.this).setTitle(getString(R.string.simpledialog_title))
                            .setMessage(R.string.promet_you_succeed).setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    btn_changpassword.setChecked(true);
                                    btn_changweipassword.setChecked(false);
                                    btn_changweipassword.setClickable(false);
                                    ll_changweipassword.setVisibility(View.VISIBLE);
                                    ll_id_changewei_yan.setVisibility(View.GONE);
                                    // The password fields and their focus listeners exist only
                                    // from this point on.
                                    init();
                                }
                            }).show();
                } else if (checked != null) {
                    // Shows the text after the first '#': "fail#Code expired" shows "Code
                    // expired", and a reply with no '#' gives indexOf -1, so the whole string is
                    // shown.
                    new AlertDialog.Builder(ActivityChangeWeiPassword.this).setTitle(getString(R.string.simpledialog_title))
                            .setMessage(checked.substring(checked.indexOf('#') + 1)).setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_confirm), null).show();
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityChangeWeiPassword.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Posts all three password values and lets the server judge them; the reply goes to
     * sendchangweipassHandler.
     */
    private void sendChangeWeiPassWord(String oldweipass, String newweipass, String againnewweipass) {
        LoadingView.startLoading(this);
        String url = app.getSettingsModel().service_Url
                + "/modifyPaymentPwd.jhtml"; //改支付密码
        app.getRequestBuilder().sendChangePayWeiPassWord(0,
                sendchangweipassHandler, url, oldweipass, newweipass, againnewweipass);
    }

    /**
     * Binds the password fields and strength labels, takes their current text, and installs
     * listeners that validate each field when it loses focus.
     */
    private void init() {
        activity_old_wei_password = (ClearEditText) findViewById(R.id.activity_old_wei_password);
        oldweipass = activity_old_wei_password.getText().toString().trim();
        activity_new_wei_password = (ClearEditText) findViewById(R.id.activity_new_wei_password);
        newweipass = activity_new_wei_password.getText().toString().trim();
        activity_again_new_wei_password = (ClearEditText) findViewById(R.id.activity_again_new_wei_password);
        againnewweipass = activity_again_new_wei_password.getText().toString().trim();
        newPasswordStrength = (TextView) findViewById(R.id.str1);
        againPasswordStrength = (TextView) findViewById(R.id.str2);
        activity_new_wei_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks run only when the field loses focus, in order: empty, shorter than six,
                // then the strength rating.
                if (!hasFocus) {
                    // Unlike the submit path this value is not trimmed, so "  abcd" has length 6
                    // and passes the length check.
                    newweipass = activity_new_wei_password.getText().toString();
                    if (newweipass.equals("")) {
                        productMsgs(R.string.txt_please_write_new_password);
                    } else if (newweipass.length() < 6) {
                        productMsgs(R.string.you_input_password_not_alck);
                    } else {
                        // Ratings 1, 2 and 3 map to the low, medium and high labels in red,
                        // magenta and blue; any other value shows
                        // you_input_password_the_same_number instead of a label.
                        int i = Utils.checkPwdSafety(newweipass);
                        if (i == 1) {
                            newPasswordStrength.setText(R.string.txt_low);
                            newPasswordStrength.setTextColor(Color.RED);
                        } else if (i == 2) {
                            newPasswordStrength.setText(R.string.txt_centre);
                            newPasswordStrength.setTextColor(Color.MAGENTA);
                        } else if (i == 3) {
                            newPasswordStrength.setText(R.string.txt_high);
                            newPasswordStrength.setTextColor(Color.BLUE);
                        } else {
                            productMsgs(R.string.you_input_password_the_same_number);
                        }
                    }
                }
            }
        });
        activity_again_new_wei_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    againnewweipass = activity_again_new_wei_password.getText().toString();
                    if (againnewweipass.equals("")) {
                        productMsgs(R.string.txt_please_write_new_password);
                    } else if (againnewweipass.length() < 6) {
                        productMsgs(R.string.you_input_password_not_alck);
                    } else if (!againnewweipass.equals(newweipass)) {
                        productMsgs(R.string.you_input_password_not);
                    } else {
                        int j = Utils.checkPwdSafety(againnewweipass);
                        if (j == 1) {
                            againPasswordStrength.setText(R.string.txt_low);
                            againPasswordStrength.setTextColor(Color.RED);
                        } else if (j == 2) {
                            againPasswordStrength.setText(R.string.txt_centre);
                            againPasswordStrength.setTextColor(Color.MAGENTA);
                        } else if (j == 3) {
                            againPasswordStrength.setText(R.string.txt_high);
                            againPasswordStrength.setTextColor(Color.BLUE);
                        } else {
                            productMsgs(R.string.you_input_password_the_same_number);
                        }
                    }
                }
            }
        });
    }

    /**
     * Inner class so the callbacks can reach the code button of this activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button's label and clickability are restored so a new
            // code can be requested.
            activity_changeweipassword_btn_reg.setText(R.string.btn_security_get_tel_test);
            activity_changeweipassword_btn_reg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is cleared on every tick, so the button stays locked for the whole
            // countdown.
            activity_changeweipassword_btn_reg.setClickable(false);
            activity_changeweipassword_btn_reg.setText(millisUntilFinished / 1000 + "秒后请重新获取");
        }
    }

    //获取动态密码
    private void sendDynamicVerificationCodeRequest(String userMobile) {
        LoadingView.startLoading(ActivityChangeWeiPassword.this);
        String url = app.getSettingsModel().service_Url
                + "/appSendMobileCodeByMobile.jhtml";
        // The reply goes to verificationCodeHandler, which decides whether submit becomes usable.
        app.getRequestBuilder().sendSendMobileCodeByMobileRequest(0,
                verificationCodeHandler, url, userMobile, "");
    }

    /**
     * Handles the code request. The status is 0 for "T", else the reply's code: 0 enables submit,
     * 1, 2 and 3 show messages, and any other value shows nothing.
     */
    private Handler verificationCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingView.stopLoading();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                sendCodeResult = app.getParseResponce().parseDynamicResponce(msg
                        .getData().getByteArray("resp"));
                // A "T" reply becomes "0"; otherwise the static HttpMsg.result_code is read right
                // after parsing, so "F" with code "2" shows txt_write_check_number1.
                String status = sendCodeResult.equals("T") ? "0" : HttpMsg.result_code;
                if ("0".equals(status)) {
                    activity_changweipassword_sumbit.setClickable(true);
                    activity_changweipassword_sumbit.setBackgroundResource(R.color.btn_color_chengse);
                } else if ("1".equals(status)) {
                    productMsgs(R.string.txt_write_check_number11);
                } else if ("2".equals(status)) {
                    productMsgs(R.string.txt_write_check_number1);
                } else if ("3".equals(status)) {
                    productMsgs(R.string.txt_write_check_number12);
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityChangeWeiPassword.this,
                        R.string.msg_communication_failed, Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    /**
     * Shows a resource message in a dialog that cannot be cancelled and whose confirm button only
     * dismisses it.
     */
    private void productMsgs(int strid) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title))
                .setMessage(strid).setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

}

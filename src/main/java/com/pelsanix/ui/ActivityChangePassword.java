/*
 * Runs a two-step password change: the user first proves control of the bound phone with an SMS
 * code, then enters the old and new password. onCreate shows only the verification panel, greys
 * out its submit button and fetches the bound number. The reply handler masks and displays that
 * number, then calls initActivity. Requesting a code starts a 60-second countdown, and a reply
 * matching neither known failure enables submit. A successful code check switches to the password
 * panel and calls initActivity again so the focus listeners get attached; the final request saves
 * the new password locally and finishes. Every request shows LoadingView and every handler stops
 * it.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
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

public class ActivityChangePassword extends Activity {
    private TextView title_name_txt;
    private AppModel app;
    private ClearEditText activity_old_password, activity_new_password,
            activity_again_new_password, activity_changepassword_phone_txt2;
    private RadioButton btn_mobile_phone, btn_changpassword;
    private TextView str1, str2;
    private Button activity_changepassword_btn_reg, activity_changpassword_sumbit;
    private TextView activity_changpassword_phone_txt;
    /**
     * Countdown that locks the get-code button; a new instance is created on each initActivity
     * call.
     */
    private TimeCount time;
    private String checkResult;
    /**
     * newpassword is captured when the new-password field loses focus and again on final submit;
     * changePasswordHandler stores this value after success.
     */
    private String newpassword, oldpassword;
    private String again_newpassword;
    /**
     * The unmasked bound number from the first reply, reused for both the code request and the
     * code check; it stays null if that reply had fewer than two '#' fields.
     */
    public String phoneNumber;
    private String phone_answer;
    /**
     * ll_changpassword and ll_id_verify are the two panels, and every switch here shows one and
     * hides the other. The visibility of ll_changpassword also decides whether initActivity
     * attaches the focus listeners.
     */
    private LinearLayout ll_changpassword;
    private LinearLayout ll_id_verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changepassword);
        app = (AppModel) this.getApplication();
        title_name_txt = (TextView) findViewById(R.id.title_name_txt);
        title_name_txt.setText(R.string.txt_changepassword);
        activity_changpassword_phone_txt = (TextView) this.findViewById(R.id.activity_changpassword_phone_txt);
        ll_id_verify = (LinearLayout) this.findViewById(R.id.ll_id_verify);
        // The screen starts on the verification panel, with the password panel hidden.
        ll_id_verify.setVisibility(View.VISIBLE);
        ll_changpassword = (LinearLayout) this.findViewById(R.id.ll_changpassword);
        ll_changpassword.setVisibility(View.GONE);
        activity_changpassword_sumbit = (Button) this.findViewById(R.id.activity_changpassword_sumbit1);
        // Submit stays disabled and grey until verificationCodeHandler accepts a code request.
        activity_changpassword_sumbit.setClickable(false);
        activity_changpassword_sumbit.setBackgroundResource(R.color.grey_color);
        // initActivity is not called here; addDynamicHandler calls it once this request answers.
        sendDynamicVerificationRequest();

    }

    /**
     * Looks up the remaining views and creates a fresh countdown of 60 s with 1 s ticks. Focus
     * listeners for the two new-password fields are attached only if the password panel is visible
     * at call time. On the first call, from addDynamicHandler, it is not; the later call made
     * after a successful code check attaches them.
     */
    private void initActivity() {
        activity_old_password = (ClearEditText) findViewById(R.id.activity_old_password);// 原密码
        activity_new_password = (ClearEditText) findViewById(R.id.activity_new_password);
        activity_again_new_password = (ClearEditText) findViewById(R.id.activity_again_new_password);
        btn_mobile_phone = (RadioButton) this.findViewById(R.id.btn_mobile_phone);
        activity_changpassword_phone_txt = (TextView) this.findViewById(R.id.activity_changpassword_phone_txt);
        activity_changepassword_phone_txt2 = (ClearEditText) this.findViewById(R.id.activity_changepassword_phone_txt2);
        btn_changpassword = (RadioButton) this.findViewById(R.id.btn_changpassword);
        // The password tab cannot be tapped directly; only the code-check success dialog switches
        // to it.
        btn_changpassword.setClickable(false);

        activity_changepassword_btn_reg = (Button) this.findViewById(R.id.activity_changepassword_btn_reg);
        time = new TimeCount(60000, 1000);
        str1 = (TextView) findViewById(R.id.str1);
        str2 = (TextView) findViewById(R.id.str2);
        if (ll_changpassword.getVisibility() == View.VISIBLE) {
            activity_new_password.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Validation runs when focus leaves the field, in order: empty, shorter than
                    // 6, then a strength rating.
                    if (!hasFocus) {
                        newpassword = activity_new_password.getText().toString();
                        if (newpassword.equals("")) {
                            productMsgs(R.string.txt_please_write_new_password);
                        } else if (newpassword.length() < 6) {
                            productMsgs(R.string.you_input_password_not_alck);
                        } else {
                            // Utils.checkPwdSafety results 1, 2 and 3 map to low (red), centre
                            // (magenta) and high (blue) labels; any other value shows the
                            // same-number warning instead of a rating.
                            int i = Utils.checkPwdSafety(newpassword);
                            if (i == 1) {
                                str1.setText(R.string.txt_low);
                                str1.setTextColor(Color.RED);
                            } else if (i == 2) {
                                str1.setText(R.string.txt_centre);
                                str1.setTextColor(Color.MAGENTA);
                            } else if (i == 3) {
                                str1.setText(R.string.txt_high);
                                str1.setTextColor(Color.BLUE);
                            } else {
                                productMsgs(R.string.you_input_password_the_same_number);
                            }
                        }
                    }
                }
            });

            activity_again_new_password.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        again_newpassword = activity_again_new_password.getText().toString();
                        if (again_newpassword.equals("")) {
                            productMsgs(R.string.txt_please_write_new_password);
                        } else if (again_newpassword.length() < 6) {
                            productMsgs(R.string.you_input_password_not_alck);
                        } else if (!again_newpassword.equals(newpassword)) {
                            productMsgs(R.string.you_input_password_not);
                        } else {
                            // Rates newpassword, which equals the confirmation at this point, and
                            // writes the label into str2.
                            int j = Utils.checkPwdSafety(newpassword);
                            if (j == 1) {
                                str2.setText(R.string.txt_low);
                                str2.setTextColor(Color.RED);
                            } else if (j == 2) {
                                str2.setText(R.string.txt_centre);
                                str2.setTextColor(Color.MAGENTA);
                            } else if (j == 3) {
                                str2.setText(R.string.txt_high);
                                str2.setTextColor(Color.BLUE);
                            } else {
                                productMsgs(R.string.you_input_password_the_same_number);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Dispatches clicks by view id; the two radio ids swap which panel is visible.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.btn_mobile_phone:// 身份验证
                btn_changpassword.setChecked(false);
                btn_mobile_phone.setChecked(true);
                ll_id_verify.setVisibility(View.VISIBLE);
                ll_changpassword.setVisibility(View.GONE);
                Log.i("mobile_phone", "身份验证");
                break;
            case R.id.btn_changpassword:// 修改密码
                btn_changpassword.setChecked(true);
                btn_mobile_phone.setChecked(false);
                ll_id_verify.setVisibility(View.GONE);
                ll_changpassword.setVisibility(View.VISIBLE);
                Log.i("changepass", "修改密码");
                break;
            case R.id.activity_changepassword_btn_reg:// 获取验证码
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 s even if the request fails.
                time.start();
                // Uses phoneNumber from the first reply, not anything the user types.
                sendDynamicVerificationCodeRequest(phoneNumber);
                break;
            case R.id.activity_changpassword_sumbit1:
                phone_answer = activity_changepassword_phone_txt2.getText().toString().trim();
                // The input is trimmed first, so a code made only of spaces counts as empty and
                // shows the prompt.
                if (!(phone_answer.equals("")) && phone_answer.length() > 0) {
                    sendCheckCodeRequest(phoneNumber, phone_answer);
                } else {
                    productMsgs(R.string.txt_write_check);
                }
                break;
            case R.id.activity_changpassword_sumbit2:
                oldpassword = activity_old_password.getText().toString();
                newpassword = activity_new_password.getText().toString();
                // Checks run in order and stop at the first failure: old password empty, new equal
                // to old, new shorter than 6, then confirmation mismatch. For example, old
                // "abc123" with new "abc123" reports the same-password message before any length
                // check, while old "x" with new "12345" reports too short.
                if (oldpassword.equals("")) {
                    productMsgs(R.string.txt_please_write_old_password);
                } else if (newpassword.equals(oldpassword)) {
                    productMsgs(R.string.you_input_password_the_same);
                } else if (newpassword.length() < 6) {
                    productMsgs(R.string.you_input_password_not_alck);
                } else if (!newpassword.equals(activity_again_new_password.getText().toString())) {
                    productMsgs(R.string.you_input_password_not);
                } else {
                    sendchangePasswordRequest(oldpassword, newpassword);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drives the get-code button: each tick disables it and shows the whole seconds left, and
     * onFinish re-enables it with its original label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            activity_changepassword_btn_reg
                    .setText(R.string.btn_security_get_tel_test);
            activity_changepassword_btn_reg.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            activity_changepassword_btn_reg.setClickable(false);
            // Integer division truncates; for example, 59400 ms left shows 59.
            activity_changepassword_btn_reg.setText(millisUntilFinished / 1000 + "秒后请重新获取");
        }
    }

    /**
     * The response handler for getting the bound phone number.
     */
    private Handler addDynamicHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingView.stopLoading();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                String resultOne = app.getParseResponce()
                        .parseOrderPhoneNumber(
                                msg.getData().getByteArray("resp"));

                // Only a reply with at least two '#' fields sets phoneNumber; otherwise the masked
                // label is left unchanged.
                if (resultOne.split("#").length > 1) {
                    phoneNumber = resultOne.split("#")[1];
                    StringBuffer sd = new StringBuffer(phoneNumber);
                    // Characters at positions 3 to 6 are replaced, so "13800001234" is shown as
                    // "138****1234".
                    sd.replace(3, 7, "****");
                    activity_changpassword_phone_txt.setText(sd);
                }

            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityChangePassword.this,
                        R.string.msg_communication_failed, Toast.LENGTH_LONG)
                        .show();
            }
            // Runs after every reply, success or error, so the views and countdown exist before
            // the get-code button is used.
            initActivity();
        }
    };

    /**
     * The response handler for get dynamic verification code.
     */
    private Handler verificationCodeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingView.stopLoading();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                String result = app.getParseResponce().parseDynamicResponce(
                        msg.getData().getByteArray("resp"));
                // Failure codes are read from the static HttpMsg fields right after parsing. "F"
                // with "88" shows the server's message, and "F" with "99" shows a fixed string.
                // Any other result enables submit and gives it the btn_color_chengse background.
                if ("F".equals(result) && "88".equals(HttpMsg.result_code)) {
                    productStringMsgs(HttpMsg.result_msg);
                } else if ("F".equals(result) && "99".equals(HttpMsg.result_code)) {
                    productMsgs(R.string.mysumbitorders_message4);
                } else {
                    activity_changpassword_sumbit.setClickable(true);
                    activity_changpassword_sumbit
                            .setBackgroundResource(R.color.btn_color_chengse);
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityChangePassword.this,
                        R.string.msg_communication_failed, Toast.LENGTH_LONG)
                        .show();
            }

        }

    };
    /**
     * The response handler for checking the verification code.
     */
    private Handler checkCodeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingView.stopLoading();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                checkResult = app.getParseResponce().parseOrderPhoneNumber2(
                        msg.getData().getByteArray("resp"));
                // A "success#" prefix opens a confirmation dialog. Otherwise the text after the
                // first '#' is shown: "fail#wrong code" shows "wrong code", and a reply with no
                // '#' is shown whole because indexOf gives -1 and substring starts at 0. A null
                // result shows nothing.
                if (checkResult != null && checkResult.startsWith("success#")) {
                    new AlertDialog.Builder(ActivityChangePassword.this)
                            .setTitle(getString(R.string.simpledialog_title))
                            .setMessage(R.string.promet_you_succeed).setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            // Ends with the password tab checked and the mobile
                                            // tab unchecked and unclickable, so the verification
                                            // panel cannot be reopened. initActivity then runs
                                            // with the password panel visible and attaches the
                                            // focus listeners.
                                            btn_mobile_phone.setClickable(true);
                                            btn_changpassword.setChecked(true);
                                            btn_mobile_phone.setChecked(false);
                                            btn_mobile_phone.setClickable(false);
                                            ll_changpassword.setVisibility(View.VISIBLE);
                                            ll_id_verify.setVisibility(View.GONE);
                                            initActivity();
                                        }
                                    }).show();
                } else if (checkResult != null) {
                    productStringMsgs(checkResult.substring(checkResult.indexOf('#') + 1));
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityChangePassword.this,
                        R.string.msg_communication_failed, Toast.LENGTH_LONG)
                        .show();
            }
        }

    };
    /**
     * The response handler for change password.
     */
    private Handler changePasswordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingView.stopLoading();
            // A reply that is not an object becomes "", whose first '#' field is "" and matches
            // neither status, so only the error-type check below can act.
            String result = msg.what == HttpEngine.HTTP_RECEIVE_OBJECT ? app.getParseResponce().parseOrderPhoneNumber2(msg.getData().getByteArray("resp")) : "";
            String status = result.split("#")[0];
            if (status.equals("success")) {
                new AlertDialog.Builder(ActivityChangePassword.this)
                        .setTitle(getString(R.string.simpledialog_title))
                        .setMessage(R.string.changepassword_succeed).setCancelable(false)
                        .setPositiveButton(getString(R.string.btn_confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // The new password is stored in the user model and
                                        // persisted only after the user confirms the dialog; the
                                        // activity then finishes.
                                        app.getUserModel().setPassword(
                                                newpassword);
                                        app.getUserService().saveUser();
                                        finish();
                                    }
                                }).show();
            } else if (status.equals("error")) {
                // An "error" status shows the second '#' field, so "error#old password wrong"
                // shows "old password wrong".
                String errorMessage = result.split("#")[1];
                productStringMsgs(errorMessage);
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityChangePassword.this,
                        R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Send dynamic verification number request to server.
     */
    private void sendDynamicVerificationRequest() {
        LoadingView.startLoading(this);
        String url = app.getSettingsModel().service_Url
                + "/go/getSafeQuestionAndBingdingStatus.action";
        // Each request passes request code 0, its own reply handler and the service base URL plus
        // an endpoint path.
        app.getRequestBuilder().sendDynamicRequest(0, addDynamicHandler, url);
    }

    /**
     * Send dynamic verification code request to server.
     *
     * @param userMobile The mobile number.
     */
    private void sendDynamicVerificationCodeRequest(String userMobile) {
        LoadingView.startLoading(this);
        String url = app.getSettingsModel().service_Url
                + "/appSendMobileCodeByMobile.jhtml";
        app.getRequestBuilder().sendSendMobileCodeByMobileRequest(0, verificationCodeHandler, url, userMobile, "2");
    }

    /**
     * Send the verification code to the server to check it against the one sent to the bound phone.
     *
     * @param userMobile The mobile number.
     * @param code       The code typed.
     */
    private void sendCheckCodeRequest(String userMobile, String code) {
        LoadingView.startLoading(this);
        String url = app.getSettingsModel().service_Url
                + "/go/bangDingPhoneNumber.action";
        app.getRequestBuilder().sendCodeRequestDingPhone2(0, checkCodeHandler, url, userMobile, code, "VerificationPhoneNumber");
    }

    /**
     * Send change password request to server
     *
     * @param oldPassword The old password.
     * @param newPassword The new password.
     */
    public void sendchangePasswordRequest(String oldPassword, String newPassword) {
        LoadingView.startLoading(this);
        String url = app.getSettingsModel().service_Url
                + "/go/changePassword.action";
        // Called from btnClick once its four checks pass; this method does no validation of its
        // own.
        app.getRequestBuilder().sendnewPasswordDingPhone(0, changePasswordHandler,
                url, oldPassword, newPassword);
    }

    /**
     * Shows a string resource in a dialog that back cannot dismiss; its button only closes it.
     */
    private void productMsgs(int strid) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(strid)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }
    /**
     * Same as productMsgs, but takes plain text such as messages from server replies.
     */
    private void productStringMsgs(String strid) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(strid)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

}

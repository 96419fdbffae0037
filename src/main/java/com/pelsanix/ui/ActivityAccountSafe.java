/*
 * Shows the signed-in user's account and security screen. On creation it binds the title and two
 * text views, then posts one security-center request whose reply comes back to
 * securityCenterHandler. That handler either fills in the bound mobile number and login name or,
 * when the server marks the session as expired, shows a dialog that cannot be dismissed and leads
 * to LoginActivity. btnClick handles the back button and the two entries that open the password
 * screens.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.view.LoadingView;
import com.pelsanix.weiwei.R;

public class ActivityAccountSafe extends Activity {

    private AppModel app;
    private TextView title_name_txt;
    /**
     * Set from the third '#' field of the reply, and mobileStr from the second, only when the
     * session is valid; both stay null until then or on expiry.
     */
    public String loginNameStr;
    public String mobileStr;
    private TextView loginName, mobile;
    /**
     * True when the first '#' field of the reply is exactly "F".
     */
    public boolean loginExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_account_safe);
        app = (AppModel) this.getApplication();
        initActivity();
        // initActivity must run first, because the reply handler writes into the text views it
        // looks up.
        sendSecurityCenter();
    }

    public void initActivity() {
        title_name_txt = (TextView) findViewById(R.id.title_name_txt);
        title_name_txt.setText("账号与安全");
        loginName = (TextView) findViewById(R.id.loginName_text);
        mobile = (TextView) findViewById(R.id.mobile_text);

    }

    /**
     * The response handler for the security center request.
     */
    private Handler securityCenterHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner started in sendSecurityCenter is stopped on every reply, whatever its
            // type.
            LoadingView.stopLoading();
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                String resultOne = app.getParseResponce()
                        .parseSecurityCenter(
                                msg.getData().getByteArray("resp"));
                // A null or empty parse result is ignored: the views stay blank and no message is
                // shown.
                if (resultOne != null && resultOne.length() > 0) {
                    // Example: "OK#13800000000#user01" gives loginExpired false, mobile
                    // "13800000000" and login name "user01"; any reply starting "F#" takes the
                    // expired branch instead.
                    loginExpired = resultOne.split("#")[0].equals("F");
                    if (loginExpired) {
                        productMsgs(R.string.txt_please_write_new_logtime);
                    } else {
                        mobileStr = resultOne.split("#")[1];
                        mobile.setText(mobileStr);
                        loginNameStr = resultOne.split("#")[2];
                        loginName.setText(loginNameStr);
                    }
                }

            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(ActivityAccountSafe.this,
                        R.string.msg_communication_failed, Toast.LENGTH_LONG)
                        .show();
            }

        }
    };

    /**
     * Send securityCenter request to server.
     */
    private void sendSecurityCenter() {
        LoadingView.startLoading(this);
        // The endpoint path is appended to the configured service base URL, and the reply is
        // delivered to securityCenterHandler.
        String url = app.getSettingsModel().service_Url + "/securityCenter.jhtml";
        app.getRequestBuilder().sendSecurityCenter(0,
                securityCenterHandler, url);

    }

    /**
     * Shows a string resource in a dialog that back cannot dismiss; its only button opens
     * LoginActivity without finishing this activity.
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
                                Intent intent = new Intent(
                                        ActivityAccountSafe.this,
                                        LoginActivity.class);
                                startActivity(intent);
                            }
                        }).show();
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.user_home:
                // Both password entries start for result with request code 40; this one also
                // passes the extra "type" as "1".
                Intent intent = new Intent(this, ActivityForgetPassword.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 40);
                break;
            case R.id.change_wei_password:
                startActivityForResult(new Intent(this, ActivityChangeWeiPassword.class), 40);
                break;
            default:
                break;
        }
    }
}

/*
 * Service-center screen with a back button, a link to ActivityRetroaction, and a contact entry
 * that opens an animated NiftyDialogBuilder dialog showing the customer-service number. The
 * dialog's first button places a call only when its message matches that number's string resource;
 * the second button just dismisses it. The hardware back key finishes the activity with
 * RESULT_CANCELED.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsanix.dialog.Effectstype;
import com.pelsanix.dialog.NiftyDialogBuilder;
import com.pelsanix.weiwei.R;

public class ActivityCallCenter extends Activity {

    private TextView title_name_txt;

    private Intent intent;
    private Effectstype effect;
    private NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_call_center);
        initActivity();
    }

    public void initActivity() {
        title_name_txt = (TextView) findViewById(R.id.title_name_txt);
        title_name_txt.setText("服务中心");
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.retroaction:
                Intent intentretroaction = new Intent(ActivityCallCenter.this,
                        ActivityRetroaction.class);
                startActivity(intentretroaction);
                break;
            case R.id.contect_call_center:
                // effect must be set before showDialogResult, which reads this field when building
                // the dialog.
                effect = Effectstype.RotateLeft;
                showDialogResult(getResources().getString(
                        R.string.txt_custom_service_tel_number));
                break;
            default:
                break;
        }
    }

    /**
     * Help messages to show the dialog.
     */
    private void showDialogResult(final String msg) {
        // The builder is kept in a field so both button listeners can dismiss the same dialog.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.withMessage(msg).isCancelableOnTouchOutside(true)
                .isCancelable(false).withDuration(700).withEffect(effect)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialing happens only when the dialog was shown with the service-number
                        // string; for any other message the first button does nothing.
                        if (msg.equals(getResources().getString(
                                R.string.txt_custom_service_tel_number))) {
                            intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:4001234567"));
                            // Started for result with request code 29, and the dialog is dismissed
                            // once the call intent is launched.
                            startActivityForResult(intent, 29);
                            dialogBuilder.dismiss();
                        }
                    }
                }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) after finishing with RESULT_CANCELED; every other key
        // goes to the default handling.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}

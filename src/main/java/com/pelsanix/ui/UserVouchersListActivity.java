/*
 * Voucher list screen: takes a serializable voucher list and a freight value from the launching
 * intent, splits the list into used and unused entries, and shows only the unused ones. Tapping a
 * voucher's button sends a use-voucher request for it. On success the reply handler marks that
 * voucher used in the full list; after the user confirms, it moves the voucher from the unused to
 * the used list and rebuilds the adapter. The voucher being applied is held in selectedVoucher
 * between the click and the reply. Leaving the screen returns the full list, with its updated used
 * flags, to the caller.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.UserVouchersAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.UserVouchersModel;
import com.pelsanix.weiwei.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 我的代金卷
 */
public class UserVouchersListActivity extends Activity {
    private AppModel app;
    /**
     * Progress dialog shown while a use-voucher request is in flight; null until the first
     * request.
     */
    private Dialog waitbar;
    private ListView voucherslistview;
    private TextView msg_no_vouchers_txt;
    private UserVouchersAdapter vouchersAdapter;
    /**
     * Full list as received in the "vouchers" extra. This list, not the split lists, is returned
     * to the caller, so the used flag set on it is how the caller learns which vouchers were
     * applied.
     */
    private List<UserVouchersModel> vouchersList;
    /**
     * Built by initActivity and used as the adapter's data; only entries whose isUsered() is false
     * start here.
     */
    private List<UserVouchersModel> unusedVouchersList;
    /**
     * Entries already used on arrival plus those applied on this screen, kept free of duplicates
     * by matching ticket id and voucher number.
     */
    private List<UserVouchersModel> usedVouchersList;
    /**
     * From the "freights" extra and sent unchanged with every use-voucher request; null when the
     * intent has no extras.
     */
    private String freight;
    /**
     * Voucher whose request is in flight. It is set by btnClick before sending and cleared once
     * the confirm dialog has moved it. A second tap before a reply arrives replaces it, and that
     * reply is then matched against the newer voucher.
     */
    private UserVouchersModel selectedVoucher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_vouchers);
        app = (AppModel) this.getApplication();
        TextView title = (TextView) findViewById(R.id.title_name_txt);
        title.setText(this.getResources().getString(R.string.txt_employ_vouchers));
        ImageView titleLeftBtn = (ImageView) findViewById(R.id.title_left_btn);

        voucherslistview = (ListView) findViewById(R.id.user_vouchers);
        msg_no_vouchers_txt = (TextView) findViewById(R.id.msg_no_vouchers_txt);
        msg_no_vouchers_txt.setVisibility(View.GONE);
        // The list is read only when extras exist. With no extras, a null list or an empty list,
        // the empty-state text is shown and initActivity is skipped, so no adapter is ever set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vouchersList = (List<UserVouchersModel>) getIntent()
                    .getSerializableExtra("vouchers");
            freight = bundle.getString("freights");
        }
        if (vouchersList != null && vouchersList.size() > 0) {
            initActivity();
        } else {
            msg_no_vouchers_txt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits vouchersList by isUsered(). For example, three vouchers flagged true, false, false
     * give one used and two unused entries, and only the two unused ones are listed.
     */
    private void initActivity() {
        unusedVouchersList = new ArrayList<UserVouchersModel>();
        usedVouchersList = new ArrayList<UserVouchersModel>();
        for (UserVouchersModel temp : vouchersList) {
            if (temp.isUsered()) {
                usedVouchersList.add(temp);
            } else {
                unusedVouchersList.add(temp);
            }
        }
        // The adapter is built over unusedVouchersList itself; after a voucher is removed from
        // that list, the reply handler sets a fresh adapter so the view shows the change.
        vouchersAdapter = new UserVouchersAdapter(this, R.id.index_page_txt4,unusedVouchersList, true);
        voucherslistview.setAdapter(vouchersAdapter);

    }

    /**
     * Shows the wait dialog, then posts the request; the reply reaches useVoucherHandler.
     */
    private void sendVouchers(String voucherNo, String freights,
                              String voucherAmount, String integralAmount) {
        showWaitBar();
        String URL = app.getSettingsModel().service_Url
                + "/appUseVoucher.jhtml";
        app.getRequestBuilder().senappUseVoucherRequest(0, useVoucherHandler, URL,
                voucherNo, freights, voucherAmount, integralAmount);
    }

    private Handler useVoucherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed first so the dialog closes on every reply: success, error code or
            // transport failure.
            if (waitbar != null) {
                waitbar.dismiss();
            }
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                // The outcome code is the third '#'-separated field of the parsed reply. "0" means
                // applied, "1" to "20" each map to their own prompt, and any other value shows
                // nothing.
                String result = app.getParseResponce()
                        .parseUseVoucherResponce(
                                msg.getData().getByteArray("resp")).split("#")[2];

                if ("0".equals(result)) {
                    // Marks the first entry in the full list whose ticket id and voucher number
                    // both match the selected voucher. The flag is set right away, while the moves
                    // between the split lists wait for the dialog's confirm button.
                    for (int i = 0; i < vouchersList.size(); i++) {
                        if (selectedVoucher.getAppTicketId().equals(
                                vouchersList.get(i).getAppTicketId())
                                && selectedVoucher.getVoucherNo().equals(
                                vouchersList.get(i).getVoucherNo())) {
                            vouchersList.get(i).setUsered(true);
                            break;
                        }
                    }
                    // Not cancelable, so the confirm button is the only way to close it and the
                    // list updates inside it run when it is pressed.
                    new AlertDialog.Builder(UserVouchersListActivity.this)
                            .setTitle(
                                    getString(R.string.simpledialog_title))
                            .setMessage(R.string.promet_user_voucher_message0)
                            .setCancelable(false)
                            .setPositiveButton(
                                    getString(R.string.btn_confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            // Removes the voucher from the shown list; it is added
                                            // to the used list only if no entry there already has
                                            // the same ticket id and voucher number.
                                            unusedVouchersList
                                                    .remove(selectedVoucher);
                                            boolean flag = false;
                                            for (int j = 0; j < usedVouchersList
                                                    .size(); j++) {

                                                if (usedVouchersList
                                                        .get(j)
                                                        .getAppTicketId()
                                                        .equals(selectedVoucher
                                                                .getAppTicketId())
                                                        && usedVouchersList
                                                        .get(j)
                                                        .getVoucherNo()
                                                        .equals(selectedVoucher
                                                                .getVoucherNo())) {
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                            if (!flag) {
                                                usedVouchersList
                                                        .add(selectedVoucher);
                                            }
                                            // Cleared once the move is done, then a new adapter
                                            // over the shortened unused list is set on the list
                                            // view.
                                            selectedVoucher = null;
                                            vouchersAdapter = new UserVouchersAdapter(
                                                    UserVouchersListActivity.this,
                                                    R.id.index_page_txt4,
                                                    unusedVouchersList, true);
                                            voucherslistview
                                                    .setAdapter(vouchersAdapter);
                                        }
                                    }).show();
                } else if ("1".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message1);
                } else if ("2".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message2);
                } else if ("3".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message3);
                } else if ("4".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message4);
                } else if ("5".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message5);
                } else if ("6".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message6);
                } else if ("7".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message7);
                } else if ("8".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message8);
                } else if ("9".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message9);
                } else if ("10".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message10);
                } else if ("11".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message11);
                } else if ("12".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message12);
                } else if ("13".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message13);
                } else if ("14".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message14);
                } else if ("15".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message15);
                } else if ("16".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message16);
                } else if ("17".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message17);
                } else if ("18".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message18);
                } else if ("19".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message19);
                } else if ("20".equals(result)) {
                    productMsgs(R.string.promet_user_voucher_message20);
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                // Transport failures show a long toast; selectedVoucher and all lists are left as
                // they were.
                Toast.makeText(UserVouchersListActivity.this,
                        R.string.msg_communication_failed_no, Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    /**
     * Shows an indeterminate progress dialog that the back key can cancel (its cancel listener
     * does nothing) but a touch outside cannot. Any earlier reference is simply replaced.
     */
    private void showWaitBar() {
        if (waitbar != null) {
            waitbar = null;
        }
        waitbar = ProgressDialog
                .show(this, null, this.getString(R.string.login_msg1), true,
                        true, new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
        waitbar.setCanceledOnTouchOutside(false);
    }

    /**
     * Non-cancelable prompt for the voucher error codes; confirming only closes it.
     */
    private void productMsgs(int strid) {
        new AlertDialog.Builder(UserVouchersListActivity.this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(strid).setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }).show();
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vouchers:
                // The clicked view's tag must hold the UserVouchersModel for that row. The request
                // sends "0" as voucherAmount and the voucher's amount, through String.valueOf, as
                // integralAmount.
                UserVouchersModel obj = (UserVouchersModel) v.getTag();
                selectedVoucher = obj;
                sendVouchers(obj.getVoucherNo(), freight, "0",
                        String.valueOf(obj.getAmount()));
                break;
            case R.id.title_left_bt:
                // A non-empty list goes back whole under "voucherList" with RESULT_OK; an absent
                // or empty one gives RESULT_CANCELED and no data.
                if (vouchersList != null && vouchersList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("voucherList", (Serializable) vouchersList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }

    /**
     * Back is consumed and mirrors the title button: RESULT_OK with the full list when vouchers
     * exist, RESULT_CANCELED otherwise. Other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vouchersList != null && vouchersList.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("voucherList", (Serializable) vouchersList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}

/*
 * Collects a name and a mobile number for a sign-up and submits them to the server. onCreate reads
 * the caller name from the intent. When that name is IndexPageActivity, it parses the keyWord
 * extra into the numeric id sent as aid. initActivity fills in the phone field and locks it when a
 * logged-in user has a phone on record. The register button validates both fields before
 * sendsaveIntegrateApply posts the request, and IntegrateApplyHandler turns the '#'-separated
 * reply into one of three result dialogs. Confirming the success dialog returns RESULT_OK with the
 * third reply part as data; the other result dialogs just finish.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.view.LoadingView;
import com.pelsanix.weiwei.R;

/**
 * 报名窗口
 */
public class Form_vvActivity extends Activity{
	private AppModel app;
    private ClearEditText user_name_txt;
	private EditText form_mobile_phone;

	private String name;
    private String mobile;
    private String result;
    /**
     * Fixed source tag sent with every application.
     */
    private String source = "Android";
	/**
	 * Stays null unless the caller is IndexPageActivity.
	 */
	private Long aid;
	private boolean canceled;
	private String keyWord;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_form_vv);
		app = (AppModel) this.getApplication();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
			if (from.equals("IndexPageActivity")){
				keyWord = bundle.getString("keyWord");
				// keyWord must be a decimal number: "42" gives aid 42, and non-numeric text makes
				// Long.parseLong throw NumberFormatException.
				aid = Long.parseLong(keyWord+"");
			}
		}
		initActivity();
	}
	/**
	 * 初始化
	 */
	private void initActivity() {
		user_name_txt = (ClearEditText)findViewById(R.id.user_name_txt);
		form_mobile_phone = (EditText)findViewById(R.id.form_mobile_phone);
		ImageView image_one = (ImageView) findViewById(R.id.image_one);
		Button regier_btn = (Button) findViewById(R.id.regier_btn);

		// The field is locked only for a logged-in user whose phone is non-null and non-empty;
		// otherwise it stays editable.
		if (app.getUserModel().loginStatus && app.getUserModel().getPhone() != null && !app.getUserModel().getPhone().equals("")) {
			form_mobile_phone.setText(app.getUserModel().getPhone());
			form_mobile_phone.setEnabled(false);
		} else{
			form_mobile_phone.setEnabled(true);
		}
	}

	/**
	 * 提交报名请求
	 */
	private void sendsaveIntegrateApply(Long aid,String mobile,String name,String source) {
		LoadingView.startLoading(this);		if (!canceled) {
			String url = app.getSettingsModel().service_Url
					+ "/saveIntegrateApply.jhtml";
			// The reply goes to IntegrateApplyHandler, which stops the loading view started above.
			app.getRequestBuilder().sendsaveIntegrateApply(0, IntegrateApplyHandler, url,aid,mobile,name,source);
		}
	}
	private Handler IntegrateApplyHandler = new Handler() {
		public void handleMessage(Message msg) {
			LoadingView.stopLoading();
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				byte[] resp = msg.getData().getByteArray("resp");
				// Kept in a field because the success dialog's button reads the third part of it
				// later.
				result = app.getParseResponce().parsesaveIntegrateApply(resp);
				// A null parse result is shown as the generic failure message.
				if (result == null) {
					showsaveIntegrate(getResources().getString(R.string.msg_Integ_rate));
				}else if(result.split("#")[0].equals("T")){
					showsaveIntegrate(getResources().getString(R.string.msg_Integ_rate_go));
				}else if("88".equals(result.split("#")[1]) && "此手机号已报名！不可重复报名！".equals(result.split("#")[2])){
					showsaveIntegrate(getResources().getString(R.string.msg_Integ_rate_goto));
				}
			} else  if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(Form_vvActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 显示报名结果
	 */
	private void showsaveIntegrate(String message) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// The button chooses its action by comparing the dialog's own
								// message with the success string, so only the success dialog
								// returns data.
								if (message.equals(getString(R.string.msg_Integ_rate_go))){
									Intent Form_data = new Intent();
									Form_data.putExtra("form", "Form_vvActivity");
									Form_data.putExtra("data", result.split("#")[2]);
									setResult(RESULT_OK, Form_data);
									finish();
								}else{
									finish();
								}
							}
						}).show();
	}

	public void btnClick(View view) {
		switch (view.getId()){
			case R.id.image_one:
				finish();
				break;
			case R.id.regier_btn:
				name = user_name_txt.getText().toString();
				mobile = form_mobile_phone.getText().toString();
				// The name must be non-empty and the phone must pass Utils.isValidPhone; each
				// failure shows its own prompt and sends nothing.
				if(null == name || name.length() <= 0){
					productMsgs(R.string.prompt_noto);
				}else if(Utils.isValidPhone(mobile) != true){
					productMsgs(R.string.prompt_no);
				}else{
					sendsaveIntegrateApply(aid, mobile,name,source);
				}
				break;
			default:
				break;
		}
	}
/**
 * 手机校验提示
 */
	private void productMsgs(int strid) {
		// The prompt's button does nothing, so the form stays open for correction.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(strid)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						}).show();
	}
}

/*
 * Collects feedback (a name, a contact method and the message text) and posts it with the
 * logged-in user's id. The reply reaches submitRetroactionHandler, which parses it into a
 * '#'-separated string. Index 0 is a session id and index 1 a status, where "0" means success and
 * closes the screen.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.ReceiveModel;
import com.pelsanix.model.RetroactionModel;
import com.pelsanix.weiwei.R;

public class ActivityRetroaction extends Activity {

	private AppModel app;
	private TextView title_name_txt;
	private EditText retroaction_name, retroaction_method, retroaction_editText;
	private Button retroaction_sumbit;
	private Dialog waitbar;
	private RetroactionModel retroactionModel;
	private ReceiveModel receiveModel;
	private String name, contact_way, appAdvice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_retroaction);
		app = (AppModel) getApplication();
		initActivity();
	}

	public void initActivity() {
		// Both models are created once and reused; each submit overwrites their fields.
		retroactionModel = new RetroactionModel();
		receiveModel = new ReceiveModel();
		retroaction_name = (EditText) findViewById(R.id.retroaction_name);
		retroaction_method = (EditText) findViewById(R.id.retroaction_method);
		retroaction_editText = (EditText) findViewById(R.id.retroaction_editText);
		retroaction_sumbit = (Button) findViewById(R.id.retroaction_sumbit);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText("意见反馈");

	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.retroaction_sumbit:
			sendRetroaction();
			break;
		case R.id.title_left_bt:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 把意见反馈内容写到服务器
	 */
	private void sendRetroaction() {
		// All three inputs are trimmed before sending.
		name = retroaction_name.getText().toString().trim();
		contact_way = retroaction_method.getText().toString().trim();
		appAdvice = retroaction_editText.getText().toString().trim();
		// The login id comes from the application's shared user model, not from the form.
		retroactionModel.setLoginId(app.getUserModel().getLoginId());
		retroactionModel.setName(name);
		retroactionModel.setInf(contact_way);
		retroactionModel.setAppAdvice(appAdvice);
		// The appType=Android query parameter travels in the URL itself.
		String url = app.getSettingsModel().service_Url + "/appUserFeedBack.jhtml?appType=Android";
		app.getRequestBuilder().sendRetroactionRequest(0,
				submitRetroactionHandler, url, retroactionModel);
	}

	private Handler submitRetroactionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String resp = app.getParseResponce().parseReceiveModelResponce(msg.getData().getByteArray("resp"));
				// For example "s1#0" stores session "s1" and status "0", which shows success and
				// finishes; any other status shows failure and keeps the form open for a retry.
				receiveModel.setJSESSIONID(resp.split("#")[0]);
				receiveModel.setFeedbackMessage(((resp.split("#")[1])));
				if (receiveModel.getFeedbackMessage().equals("0")) {
					Toast.makeText(ActivityRetroaction.this, "反馈成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(ActivityRetroaction.this, "反馈失败", Toast.LENGTH_LONG).show();
				}

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(ActivityRetroaction.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}

		};
	};

	/** 等待条 **/
	@SuppressWarnings("unused")
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		// The dialog is cancelable but its cancel listener does nothing, and the next line blocks
		// outside touches, so only the back key dismisses it.
		waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key sets RESULT_CANCELED before finishing, so a caller that used
		// startActivityForResult sees a cancellation; other keys get default handling.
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

/*
 * Reads a top-up amount, sends it to the server and closes with RESULT_OK once the server
 * confirms. btnClick checks the typed text before any request is made; topUpHandler reads the
 * reply with the same parser as the wallet balance and checks its status field. The wallet opens
 * this screen with request code 23 and reloads the balance on RESULT_OK.
 */
package com.pelsanix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;

/**
 * 余额充值：输入充值金额，支付成功后记入余额，以 RESULT_OK 返回(请求码23)。
 */
public class MyBalanceTopUpActivity extends Activity {

	private AppModel app;
	private EditText order_add_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_balance_top_up);
		app = (AppModel) getApplication();
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.title_my_balance_top_up);
		order_add_money = (EditText) findViewById(R.id.order_add_money);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.confirm_pay_btn: // 确认充值
			String amount = order_add_money.getText().toString().trim();
			// money stays 0 when the text does not parse, so non-numeric input falls into the
			// minimum-amount check below.
			double money = 0;
			try {
				money = Double.parseDouble(amount);
			} catch (NumberFormatException e) {
			}
			// Checks run in order: empty text, then amounts below 0.01 (including unparsable
			// text), and only then the request; e.g. "0.005" is rejected and "0.01" is sent.
			if (amount.equals("")) {
				Toast.makeText(this, R.string.please_input_top_up_amout, Toast.LENGTH_SHORT).show();
			} else if (money < 0.01) {
				Toast.makeText(this, R.string.please_true_money, Toast.LENGTH_SHORT).show();
			} else {
				String url = app.getSettingsModel().service_Url + "/appUserTopUp.jhtml";
				// The trimmed text, not the parsed double, is sent, so the server gets the amount
				// as typed.
				app.getRequestBuilder().sendTopUpRequest(0, topUpHandler, url, amount);
			}
			break;
		default:
			break;
		}
	}

	// 充值返回：与账户余额同样的应答，message 为 "0" 时已支付并记入余额
	@SuppressLint("HandlerLeak")
	private Handler topUpHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String ser = app.getParseResponce().parseUserWealthResponce(msg.getData().getByteArray("resp"));
				// Field 3 is the status; a null result or any non-zero status is reported as a
				// payment failure and the screen stays open.
				if (ser != null && ser.split("#")[3].equals("0")) {
					Toast.makeText(MyBalanceTopUpActivity.this, R.string.promet_balance_is_worth_using5,
							Toast.LENGTH_LONG).show();
					// RESULT_OK tells the wallet to reload the balance.
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(MyBalanceTopUpActivity.this, R.string.mysumbitorders_message5,
							Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(MyBalanceTopUpActivity.this, R.string.msg_communication_failed,
						Toast.LENGTH_LONG).show();
			}
		}
	};
}

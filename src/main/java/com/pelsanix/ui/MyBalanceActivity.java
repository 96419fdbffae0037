/*
 * Shows the wallet balance and rebate, then a history list of one kind at a time. The balance
 * request comes first, and only a success status in its reply triggers the history request. The
 * shared flag field holds the history kind: buttons set it before requesting, and historyHandler
 * passes the same flag to the parser. A not-signed-in status opens login, and onActivityResult
 * reloads after a successful login or top-up, or closes the screen if login did not return
 * RESULT_OK.
 */
package com.pelsanix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.UserWealthHistoryListAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.UserWealthHistoryListModel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：账户余额、返利，及余额明细(充值、消费、奖励、返利)，可去充值。
 */
public class MyBalanceActivity extends Activity {

	private AppModel app;
	private TextView txt_account_balance_money;
	private TextView txt_rebateAmount_money;
	private ListView user_wealth_history_list;
	private int flag = 1; // 明细类型：1 充值，2 消费，3 奖励，4 返利

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_balance);
		app = (AppModel) getApplication();
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.txt_my_balance);
		txt_account_balance_money = (TextView) findViewById(R.id.txt_account_balance_money);
		txt_rebateAmount_money = (TextView) findViewById(R.id.txt_rebateAmount_money);
		user_wealth_history_list = (ListView) findViewById(R.id.user_wealth_history_list);
		sendDownloadUserWealthRequests();
	}

	// 账户余额：
	private void sendDownloadUserWealthRequests() {
		String url = app.getSettingsModel().service_Url + "/appUserWealth.jhtml";
		// The reply goes to downloadHandler, which chains the history request on success.
		app.getRequestBuilder().sendDownloadUserWealthRequest(0, downloadHandler, url);
	}

	// 余额明细：
	private void sendUserWealthHistoryRequest() {
		String url = app.getSettingsModel().service_Url + "/appUserWealthHistory.jhtml";
		// The current flag is sent so the server returns records of that kind.
		app.getRequestBuilder().sendUserWealthHistoryRequest(0, historyHandler, url, flag);
	}

	@SuppressLint("HandlerLeak")
	private Handler downloadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String ser = app.getParseResponce().parseUserWealthResponce(msg.getData().getByteArray("resp"));
				// A null or empty result shows nothing, not even an error toast.
				if (ser != null && !ser.equals("")) {
					// loginId#rebate#extract#message#balance#vat
					if (ser.split("#")[3].equals("0")) {
						// Field 3 is the status. On 0, field 4 (balance) and field 1 (rebate) are
						// shown as sent, then history loads for the current flag.
						txt_account_balance_money.setText(ser.split("#")[4]);
						txt_rebateAmount_money.setText(ser.split("#")[1]);
						sendUserWealthHistoryRequest();
					} else if (ser.split("#")[3].equals("1")) { // 未登录
						Intent intent = new Intent(MyBalanceActivity.this, LoginActivity.class);
						// Login is opened with an empty goto extra and request code 1, which
						// onActivityResult watches.
						intent.putExtra("goto", "");
						startActivityForResult(intent, 1);
					} else {
						// Any status other than 0 or 1 is reported as a balance failure.
						Toast.makeText(MyBalanceActivity.this, R.string.msg_get_user_balance_failed,
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(MyBalanceActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler historyHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<UserWealthHistoryListModel> list = app.getParseResponce()
						.parseUserWealthHistoryListResponce(msg.getData().getByteArray("resp"), flag);
				if (list == null) { // 没有记录
					// The empty list still replaces the adapter, so rows of the previously shown
					// kind are cleared.
					list = new ArrayList<UserWealthHistoryListModel>();
					Toast.makeText(MyBalanceActivity.this, R.string.promrt_no_relative_record, Toast.LENGTH_SHORT).show();
				}
				user_wealth_history_list.setAdapter(new UserWealthHistoryListAdapter(MyBalanceActivity.this,
						R.layout.listview_user_weailth, list));
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(MyBalanceActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.cash_in: // 充值明细
			// Each kind button sets flag and reloads only the history, not the balance.
			flag = 1;
			sendUserWealthHistoryRequest();
			break;
		case R.id.consumption_btn: // 消费明细
			flag = 2;
			sendUserWealthHistoryRequest();
			break;
		case R.id.rewards_btn: // 奖励明细
			flag = 3;
			sendUserWealthHistoryRequest();
			break;
		case R.id.rebate_btn: // 返利明细
			flag = 4;
			sendUserWealthHistoryRequest();
			break;
		case R.id.my_money_top_up: // 充值
			// Request code 23 marks a top-up, so a RESULT_OK return reloads the balance.
			startActivityForResult(new Intent(this, MyBalanceTopUpActivity.class), 23);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 1 || requestCode == 23) && resultCode == RESULT_OK) { // 登录或充值后刷新
			sendDownloadUserWealthRequests();
		} else if (requestCode == 1) { // 没有登录
			// Reached when login returns without RESULT_OK; the wallet closes instead of staying
			// open signed out.
			finish();
		}
	}
}

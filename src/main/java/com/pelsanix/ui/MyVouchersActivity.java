package com.pelsanix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.UserVouchersAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.UserVouchersModel;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * 我的优惠券：未使用、已使用、已过期三类，只查看不使用。
 */
public class MyVouchersActivity extends Activity {

	private AppModel app;
	private ListView vouchers_list;
	private TextView msg_no_vouchers_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_vouchers);
		app = (AppModel) getApplication();
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.txt_my_vouchers);
		vouchers_list = (ListView) findViewById(R.id.vouchers_list);
		msg_no_vouchers_txt = (TextView) findViewById(R.id.msg_no_vouchers_txt);
		sendUserVouchersRequest("0");
	}

	// 优惠券列表，status 0 未使用、1 已使用、2 已过期
	private void sendUserVouchersRequest(String status) {
		String url = app.getSettingsModel().service_Url + "/appUserVouchers.jhtml";
		app.getRequestBuilder().sendUserVouchersRequest(0, myHandler, url, status);
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<UserVouchersModel> list = app.getParseResponce()
						.parseUserVouchersResponce(msg.getData().getByteArray("resp"));
				if (list != null && list.size() > 0) {
					msg_no_vouchers_txt.setVisibility(View.GONE);
					vouchers_list.setVisibility(View.VISIBLE);
					vouchers_list.setAdapter(new UserVouchersAdapter(MyVouchersActivity.this,
							R.layout.listview_user_vouchers, list, false));
				} else {
					msg_no_vouchers_txt.setVisibility(View.VISIBLE);
					vouchers_list.setVisibility(View.GONE);
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(MyVouchersActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.btn_vouchers_not_ues: // 未使用
			sendUserVouchersRequest("0");
			break;
		case R.id.btn_vouchers_then_ues: // 已使用
			sendUserVouchersRequest("1");
			break;
		case R.id.btn_vouchers_then_past_due: // 已过期
			sendUserVouchersRequest("2");
			break;
		default:
			break;
		}
	}
}

/*
 * Shows the tracking history of one order, whose number arrives in the orderNo intent extra.
 * onCreate binds the header text views and the list and immediately calls
 * sendSearchOrderTMSRequest. That method shows a progress dialog and asks the request builder to
 * post the reply to searchOrderTMSHandler. The handler dismisses the dialog and reads a status
 * code from the response bytes. Only on code 0 does it parse the node list, fill the header from
 * the last node and bind the list adapter; other known codes and transport errors show a toast.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.OrderTMSListAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.TMSNodeModel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;

/**
 * 订单跟踪
 *
 */
public class DisplayOrderTMSActivity extends Activity {

	private String orderNo;
	/**
	 * Replaced wholesale by the parsed list on a successful reply, and the list adapter is built
	 * over that new list.
	 */
	private ArrayList<TMSNodeModel> TMSData = new ArrayList<TMSNodeModel>();
	/**
	 * Progress dialog shown before the request and dismissed by the handler on any message.
	 */
	private Dialog waitbar;
	private OrderTMSListAdapter tms_adapter;
	
	private AppModel app;

	private TextView weiwei_title;
	private TextView orderNo_tv;
	private TextView waybillNo_tv;
	private TextView expressName_tv;
	
	private ListView orderTMS_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_order_tms);

		app = (AppModel) this.getApplication();
		
		orderNo = getIntent().getStringExtra("orderNo");
		
		weiwei_title = (TextView) findViewById(R.id.title_name_txt);
		weiwei_title.setText(R.string.title_order_TMS);
		
		orderNo_tv = (TextView) findViewById(R.id.orderNo_tv);
		waybillNo_tv = (TextView) findViewById(R.id.waybillNo_tv);
		expressName_tv = (TextView) findViewById(R.id.expressName_tv);
		orderTMS_lv = (ListView) findViewById(R.id.oderTMS_lv);

		sendSearchOrderTMSRequest();
	}

	/**
	 * 订单跟踪请求
	 */
	public void sendSearchOrderTMSRequest() {
		showWaitBar();
		// The endpoint is the configured service base URL plus a fixed path; the loginId from the
		// static user model is sent along with the order number.
		String url = app.getSettingsModel().service_Url
				+ "/appSearchOrderTMS.jhtml";
		app.getRequestBuilder().sendSearchOrderTMS(0, searchOrderTMSHandler,
				url, orderNo, AppModel.userModel.loginId);
	}

	/**
	 * 订单跟踪hander
	 */
	private Handler searchOrderTMSHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the what check, so both success and error replies clear it.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			switch (msg.what) {
			case HttpEngine.HTTP_RECEIVE_OBJECT:
				byte[] resp = msg.getData().getByteArray("resp");
				// The status flag is parsed from the same bytes before the node list, so non-zero
				// codes never reach the node parser.
				Integer message = app.getParseResponce()
						.parseOrderTMSMessageFlag(resp);
				System.out.println(">>>>>>>>>>>>>>orderTMS---message: "
						+ message);
				if (message == 0) {
					TMSData = app.getParseResponce().parseOrderTMSResponse(resp);
					orderNo_tv.setText(orderNo);
					// The waybill number and carrier name come from the last node, so a reply with
					// code 0 is expected to carry at least one node.
					waybillNo_tv.setText(TMSData.get(TMSData.size()-1).getExpressNo());
					expressName_tv.setText(TMSData.get(TMSData.size()-1).getExpressName());
					tms_adapter = new OrderTMSListAdapter(TMSData,
							DisplayOrderTMSActivity.this);
					orderTMS_lv.setAdapter(tms_adapter);
				} else if (message == 1) {
					Toast.makeText(DisplayOrderTMSActivity.this, "用户名没有登录",
							1000).show();
				} else if (message == 2) {
					Toast.makeText(DisplayOrderTMSActivity.this, "订单不存在",
							1000).show();
				} else if (message == 3) {
					Toast.makeText(DisplayOrderTMSActivity.this, "订单处理中",
							1000).show();
				} else if (message == 11) {
					Toast.makeText(DisplayOrderTMSActivity.this, "系统异常",
							1000).show();
				}
				break;
			// A transport failure shows the shared communication-failed message instead of any
			// order data.
			case HttpEngine.HTTP_RECEIVE_ERROR:
				Toast.makeText(DisplayOrderTMSActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            default:
                break;
        }
    }
	
	private void showWaitBar() {
		if (waitbar != null)
			waitbar = null;
		// The dialog can be cancelled with the back key, but its cancel listener is empty, so the
		// request still completes and reaches the handler.
		waitbar = ProgressDialog.show(this, null,getString(R.string.login_msg1), true, true,
                new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {

                    }
                });
		// Touches outside the dialog do not close it; only the back key does.
		waitbar.setCanceledOnTouchOutside(false);
	}
}

/*
 * Lists the user's orders and handles the buttons inside each row. The list, the adapter and
 * openedOrderProdList stay the same objects throughout: ordersHandler refills the list in place,
 * clears the expanded positions and notifies the adapter. btnClick tells row buttons apart by id
 * and reads each one's data from its view tag, which is a row position, an order number or a whole
 * order. A pay tap sends a payment request whose handler opens the payment screen and reloads the
 * list, and a RESULT_OK from the order detail screen also reloads it. A progress dialog covers
 * each request and is dismissed by the handler that gets the reply.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelsanix.adapter.MyOrdersAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.OrderPayModel;
import com.pelsanix.model.SearchWebSiteOrderMosel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的微微订单：列出用户的订单，行内按钮展开商品、查看物流、查看订单详情
 */
public class MyOrdersActivity extends Activity {

	/** 展开了全部商品的订单行位置 */
	public static List<Integer> openedOrderProdList = new ArrayList<Integer>();

	private AppModel app;
	private ListView myOrders_list;
	private TextView weiwei_no_order;
	private List<SearchWebSiteOrderMosel> orderList;
	private MyOrdersAdapter ordersAdapter;
	private DisplayImageOptions imgOptions;
	private Dialog waitbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_weiwei_orders);
		app = (AppModel) getApplication();

		((TextView) findViewById(R.id.title_name_txt)).setText(R.string.title_my_orders);
		ImageView rightBtn = (ImageView) findViewById(R.id.title_right_btn);
		rightBtn.setVisibility(View.GONE);

		myOrders_list = (ListView) findViewById(R.id.myOrders_list);
		weiwei_no_order = (TextView) findViewById(R.id.weiwei_no_order);

		imgOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.small_default_img1)
				.showImageForEmptyUri(R.drawable.small_default_img1)
				.cacheInMemory().cacheOnDisc().build();
		// This list object is handed to the adapter and later refilled in place, so it must not be
		// replaced with a new one.
		orderList = new ArrayList<SearchWebSiteOrderMosel>();
		ordersAdapter = new MyOrdersAdapter(this, R.id.txt_indent_number, orderList, imgOptions);
		myOrders_list.setAdapter(ordersAdapter);

		sendSearchOrdersRequest();
	}

	// 订单列表
	private void sendSearchOrdersRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appSearchWebSiteOrder.jhtml";
		app.getRequestBuilder().sendSearchWebSiteOrderRequest(0, ordersHandler, url);
	}

	private Handler ordersHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first, on any reply.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<SearchWebSiteOrderMosel> result = app.getParseResponce()
						.parseSearchWebSiteOrderResponce(msg.getData().getByteArray("resp"));
				// Expanded positions are cleared together with the data, since after a reload a
				// position may point at a different order.
				orderList.clear();
				openedOrderProdList.clear();
				// A null result counts as no orders and shows the empty message.
				if (result != null) {
					orderList.addAll(result);
				}
				ordersAdapter.notifyDataSetChanged();
				if (orderList.size() > 0) {
					myOrders_list.setVisibility(View.VISIBLE);
					weiwei_no_order.setVisibility(View.GONE);
				} else {
					myOrders_list.setVisibility(View.GONE);
					weiwei_no_order.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(MyOrdersActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				OrderPayModel orderPay = app.getParseResponce().parseSumbitPayOrdersResponce(
						msg.getData().getByteArray("resp"));
				// On success, the payment screen opens and the order list is reloaded right away.
				if (orderPay != null) {
					Intent intent = new Intent(MyOrdersActivity.this, OrdersPaymentTureActivity.class);
					intent.putExtra("orderpaymodel", orderPay);
					startActivity(intent);
					sendSearchOrdersRequest();
				} else {
					Toast.makeText(MyOrdersActivity.this, R.string.mysumbitorders_message5, Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(MyOrdersActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.look_more:
			// 展开或收起该订单的商品
			Integer position = (Integer) view.getTag();
			if (openedOrderProdList.contains(position)) {
				// position is an Integer, so this calls remove(Object) and deletes that value;
				// with an int it would remove by index instead.
				openedOrderProdList.remove(position);
			} else {
				openedOrderProdList.add(position);
			}
			ordersAdapter.notifyDataSetChanged();
			break;
		case R.id.transport_query:
			Intent tmsIntent = new Intent(this, DisplayOrderTMSActivity.class);
			// Here the tag is the order number string.
			tmsIntent.putExtra("orderNo", (String) view.getTag());
			startActivity(tmsIntent);
			break;
		case R.id.look_shop:
			Intent infoIntent = new Intent(this, CheckOrderInforTwo.class);
			// Here the tag is the whole order object, passed under the orderNo extra;
			// onActivityResult watches request code 12.
			infoIntent.putExtra("orderNo", (SearchWebSiteOrderMosel) view.getTag());
			startActivityForResult(infoIntent, 12);
			break;
		case R.id.sure_shop:
			// 去付款：与提交订单后相同的支付请求
			showWaitBar();
			String url = app.getSettingsModel().service_Url + "/appSumbitPayOrders.jhtml";
			// Only the order number is sent, and the reply goes to payHandler.
			app.getRequestBuilder().sendSumbitPayOrdersRequest(0, payHandler, url,
					((SearchWebSiteOrderMosel) view.getTag()).getOrderNo());
			break;
		case R.id.title_left_bt:
			// Back returns RESULT_OK to the caller.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 订单取消后详情页返回 RESULT_OK，重新加载列表
		if (requestCode == 12 && resultCode == RESULT_OK) {
			sendSearchOrdersRequest();
		}
	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		// Indeterminate and cancelable with back. The cancel listener is empty, so cancelling
		// hides the dialog without stopping the request, and a touch outside the dialog does not
		// cancel it.
		waitbar = ProgressDialog.show(this, null,
				this.getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}
}

/*
 * Shows the outcome of a payment: the order number, amount, payment mode, time and a fixed status
 * line. The data comes either from an OrderPayModel extra or from the plain string extras
 * amountpayable, orderNo and payment_mode. initActivity picks the source by whether orderpaymodel
 * is null. Every exit (the confirm button, the title-bar button and the back key) opens
 * MainTabActivity and closes this screen.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanix.model.AppModel;
import com.pelsanix.model.AppordreReModel;
import com.pelsanix.model.OrderPayModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.weiwei.R;

import java.math.BigDecimal;

/**
 * 交易结果页面
 * 
 */
public class OrdersPaymentTureActivity extends Activity {

	private AppModel app;
	private AppordreReModel checkorder;
	private OrderPayModel orderpaymodel;
	private TextView you_indent_mark, order_amountpayable, pay_forgoods_time,
			txtx_payment_mode, pay_now_state;
	private String payment, orderNo, payment_mode, amount, indent, actualprice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置自定义标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orders_payment_ture);
		app = (AppModel) getApplication();
		// 自定义标题栏
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.txt_orders_payment_ture);

		ImageView leftBtn = (ImageView) findViewById(R.id.title_left_btn);

		ImageView right = (ImageView) findViewById(R.id.title_right_btn);
		right.setImageDrawable(getResources().getDrawable(
				R.drawable.a_make_sure_ss));
		right.setVisibility(android.view.View.INVISIBLE);
		orderpaymodel = new OrderPayModel();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// 从立即支付页面来的
			orderpaymodel = (OrderPayModel) getIntent().getSerializableExtra(
					"orderpaymodel");
			// 从我的订单页面来的
			checkorder = (AppordreReModel) getIntent().getSerializableExtra(
					"check");

			payment = bundle.getString("amountpayable");
			orderNo = bundle.getString("orderNo");
			payment_mode = bundle.getString("payment_mode");
		}

		initActivity();
	}

	private void initActivity() {
		you_indent_mark = (TextView) findViewById(R.id.you_indent_mark);
		order_amountpayable = (TextView) findViewById(R.id.order_amountpayable);
		txtx_payment_mode = (TextView) findViewById(R.id.txtx_payment_mode);
		pay_forgoods_time = (TextView) findViewById(R.id.pay_forgoods_time);
		// The current time is a default; it is replaced below by the model's own time whenever a
		// model is present.
		pay_forgoods_time.setText(Utils.getCurrentDateTime());

		// 判断从哪个页面来的
		if (orderpaymodel == null) {
			// 我的订单页面过来的数据
			you_indent_mark.setText(orderNo);
			txtx_payment_mode.setText(payment_mode);
			order_amountpayable.setText(payment);
		} else {
			// 需要支付金额四舍5入数据
			you_indent_mark.setText(orderpaymodel.getOrderNo());
			// actualprice is the price rounded half-up to two places with the sign dropped; for
			// example, -3.1 gives "3.10". The amount shown on screen comes from getAmount instead.
			BigDecimal bd = new BigDecimal(orderpaymodel.getActualprice());
			actualprice = bd.setScale(2, BigDecimal.ROUND_HALF_UP).abs() + "";
			order_amountpayable
					.setText(orderpaymodel.getAmount() + "");
			txtx_payment_mode.setText(payment_mode);
		}

		txtx_payment_mode = (TextView) findViewById(R.id.txtx_payment_mode);
		pay_forgoods_time = (TextView) findViewById(R.id.pay_forgoods_time);
		if (orderpaymodel != null) {
			pay_forgoods_time.setText(orderpaymodel.getTime());
		}

		pay_now_state = (TextView) findViewById(R.id.pay_now_state);
		pay_now_state.setText("交易成功，正在出货");

	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.orders_payment_true_ok:
			backToMainTab();
			break;
		case R.id.title_left_bt:
			backToMainTab();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMainTab();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 完成点击的方法
	 */
	private void backToMainTab() {
		// Calling finish() right after starting the main tab removes this result screen from the
		// back stack.
		Intent intent = new Intent(OrdersPaymentTureActivity.this,
				MainTabActivity.class);
		startActivityForResult(intent, 35);
		finish();
	}

}

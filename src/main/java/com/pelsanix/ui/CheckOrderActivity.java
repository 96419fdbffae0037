/*
 * Order confirmation screen. onCreate fetches the order info, and when the server answers with
 * result T the page fills in the goods list, default address and amounts. Each row starts a picker
 * with its own request code, and onActivityResult folds the returned address, shipping, payment,
 * invoice, vouchers, points or balance into fields that countMoney turns into displayed totals.
 * Submitting runs two requests in sequence: appSubmitOrder, then appSumbitPayOrders with the order
 * number it returned; the reply to the second opens the payment screen.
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
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.CheckOrderProductAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.http.HttpMsg;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.model.CheckOrderModel;
import com.pelsanix.model.OrderPayModel;
import com.pelsanix.model.UserAddressModel;
import com.pelsanix.model.UserVouchersModel;
import com.pelsanix.weiwei.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 确认订单：收货地址、配送方式、支付方式、发票、代金券、积分、余额，提交订单并支付
 */
public class CheckOrderActivity extends Activity {

	/**
	 * Application object that supplies the service URL, request builder and response parser for
	 * every request here.
	 */
	private AppModel app;
	/**
	 * Holds whichever progress dialog showWaitBar opened last; each handler dismisses it before
	 * acting on the reply.
	 */
	private Dialog waitbar;
	// 网点类型："0" 商家配送，"1" 唯唯配送
	private String type;
	/**
	 * Null until orderInfoHandler succeeds; the voucher, points and balance rows and countMoney
	 * all read from it, so they expect that reply to have arrived.
	 */
	private CheckOrderModel checkOrder;
	/**
	 * Null means no address chosen, which shows the tk_msg prompt and blocks submission.
	 */
	private UserAddressModel address;
	/**
	 * Both stay null until their pickers return, and submission will not proceed while either one
	 * is null.
	 */
	private String shipping, payment;// 配送方式、支付方式
	/**
	 * The invoice fields are sent only while this is true; otherwise empty strings go to the
	 * server.
	 */
	private boolean invoiceOpen;
	private String invoiceType, invoiceTitle, invoiceTypeName;
	/**
	 * Taken from the order info, then replaced whenever a new address's recount reply succeeds.
	 */
	private double freight;// 运费
	private double voucherMoney;// 代金券抵扣
	/**
	 * Accumulates across visits to the points screen, which is offered only the points not yet
	 * used.
	 */
	private int useIntegral;// 已使用积分
	/**
	 * Replaced, not added to, each time the balance screen returns.
	 */
	private double useMoney;// 使用的余额
	private TextView tk_msg, tv_name, tv_phone, tv_area, tv_address, send_type, txt_order_style,
			txt_type_invoice, use_ticket, score_number, txt_balance_of_account, txt_product_money, txt_freight,
			txtx_vouchers_deduction, txtx_integral_use, txtx_repay_need_pay;
	private ListView shopping_prduct_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_order);
		app = (AppModel) getApplication();
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.title_submit_true);

		// Passed on unchanged to the shipping screen.
		type = getIntent().getStringExtra("type");

		tk_msg = (TextView) findViewById(R.id.tk_msg);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_address = (TextView) findViewById(R.id.tv_address);
		shopping_prduct_listview = (ListView) findViewById(R.id.shopping_prduct_listview);
		send_type = (TextView) findViewById(R.id.send_type);
		txt_order_style = (TextView) findViewById(R.id.txt_order_style);
		txt_type_invoice = (TextView) findViewById(R.id.txt_type_invoice);
		use_ticket = (TextView) findViewById(R.id.use_ticket);
		score_number = (TextView) findViewById(R.id.score_number);
		txt_balance_of_account = (TextView) findViewById(R.id.txt_balance_of_account);
		txt_product_money = (TextView) findViewById(R.id.txt_product_money);
		txt_freight = (TextView) findViewById(R.id.txt_freight);
		txtx_vouchers_deduction = (TextView) findViewById(R.id.txtx_vouchers_deduction);
		txtx_integral_use = (TextView) findViewById(R.id.txtx_integral_use);
		txtx_repay_need_pay = (TextView) findViewById(R.id.txtx_repay_need_pay);

		// Loading starts at once; the amounts on the page stay empty until orderInfoHandler gets a
		// reply.
		sendOrderInfoRequest();
	}

	private void sendOrderInfoRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appOrderInfo.jhtml";
		app.getRequestBuilder().sendOrderInfoRequest(0, orderInfoHandler, url);
	}

	/**
	 * Runs on the main thread with the reply; the raw body arrives as bytes under the key resp.
	 */
	private Handler orderInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				checkOrder = app.getParseResponce().parseOrderInfoModelResponce(msg.getData().getByteArray("resp"));
				// Only a non-null model whose result is exactly T fills the page; any other reply
				// leaves checkOrder set but the page empty.
				if (checkOrder != null && "T".equals(checkOrder.getResult())) {
					initActivity();
				} else {
					// 失败时错误信息在 HttpMsg.result_code
					Toast.makeText(CheckOrderActivity.this, HttpMsg.result_code, Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckOrderActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	private void initActivity() {
		shopping_prduct_listview.setAdapter(new CheckOrderProductAdapter(this,
				R.layout.listview_check_order_product, checkOrder.getJsoncargos()));
		// 默认收货地址，没有时为null
		address = checkOrder.getOrderExtend();
		showAddress();
		// Copied into its own field so that later recounts can replace it without touching
		// checkOrder.
		freight = checkOrder.getFreight();
		// The goods total never changes on this page; only freight, the deductions and the balance
		// are recomputed.
		txt_product_money.setText(money(checkOrder.getTotalAmountNew()));
		countMoney();
	}

	private void showAddress() {
		if (address == null) {
			tk_msg.setVisibility(View.VISIBLE);
		} else {
			tk_msg.setVisibility(View.GONE);
			tv_name.setText(address.getConsigneeName());
			tv_phone.setText(address.getMobile());
			tv_area.setText(address.getProvince() + " " + address.getCity());
			tv_address.setText(address.getAddress());
		}
	}

	/**
	 * 应付金额（未减余额）：商品金额 + 运费 - 代金券 - 积分抵扣
	 */
	private double shouldPay() {
		// Example: goods 100, freight 10, vouchers 15, and 200 points at a rate of 100 give 100 +
		// 10 - 15 - 2 = 93.
		return checkOrder.getTotalAmountNew() + freight - voucherMoney
				- useIntegral / checkOrder.getIntegralExchageRate();
	}

	private void countMoney() {
		txt_freight.setText(money(freight));
		txtx_vouchers_deduction.setText(money(voucherMoney));
		// Uses the same division as shouldPay, so the parts shown on screen add up to the total.
		txtx_integral_use.setText(money(useIntegral / checkOrder.getIntegralExchageRate()));
		txt_balance_of_account.setText(money(useMoney));
		// The balance is subtracted only here, because the points and balance screens are given
		// shouldPay, the amount owed before any balance is used.
		txtx_repay_need_pay.setText(money(shouldPay() - useMoney));
	}

	private String money(double m) {
		return getString(R.string.txt_money) + amount(m);
	}

	// 保留两位小数
	private String amount(double m) {
		// BigDecimal.valueOf uses the double's shortest decimal string, so 2.345 rounds half up to
		// 2.35, and 2.344 to 2.34.
		return BigDecimal.valueOf(m).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.RelativeLayout1:// 收货地址
			Intent addressIntent = new Intent(this, AddressListActivity.class);
			addressIntent.putExtra("oprateFlag", "CheckOrderActivity");
			// Request codes 1 to 7 used in this switch are matched one for one in
			// onActivityResult.
			startActivityForResult(addressIntent, 1);
			break;
		case R.id.send_style:// 配送方式
			Intent shipIntent = new Intent(this, ShippingMethodActivity.class);
			shipIntent.putExtra("type", type);
			startActivityForResult(shipIntent, 2);
			break;
		case R.id.pay_mode:// 支付方式
			startActivityForResult(new Intent(this, PaymentModeActivity.class), 3);
			break;
		case R.id.need_ticket:// 发票
			Intent invoiceIntent = new Intent(this, OpenInvoiceActivity.class);
			// The current invoice choices are sent so that the invoice screen opens with them.
			invoiceIntent.putExtra("flag", invoiceOpen);
			invoiceIntent.putExtra("txt_type_invoice", invoiceType);
			invoiceIntent.putExtra("invoice_type_name", invoiceTypeName);
			invoiceIntent.putExtra("invoice_title", invoiceTitle);
			startActivityForResult(invoiceIntent, 4);
			break;
		case R.id.user_ticket:// 代金券
			Intent voucherIntent = new Intent(this, UserVouchersListActivity.class);
			// The list comes back from that screen with selection markers, and onActivityResult
			// then replaces checkOrder's list with it.
			voucherIntent.putExtra("vouchers", (Serializable) checkOrder.getAppTickets());
			voucherIntent.putExtra("freights", String.valueOf(freight));
			startActivityForResult(voucherIntent, 5);
			break;
		case R.id.score:// 积分
			Intent integralIntent = new Intent(this, IntegralConvertActivity.class);
			// Offers only the points not yet used; for example, 500 owned and 200 used gives 300.
			integralIntent.putExtra("integ", String.valueOf(checkOrder.getUserIntegral() - useIntegral));
			// Sent as rounded text; for example, 93.456 becomes "93.46".
			integralIntent.putExtra("money", amount(shouldPay()));
			integralIntent.putExtra("freights", String.valueOf(freight));
			startActivityForResult(integralIntent, 6);
			break;
		case R.id.RelativeLayout2:// 余额
			Intent balanceIntent = new Intent(this, UseRemainingSumActivity.class);
			balanceIntent.putExtra("remaining", String.valueOf(checkOrder.getWealthAmount()));
			balanceIntent.putExtra("money", amount(shouldPay()));
			startActivityForResult(balanceIntent, 7);
			break;
		case R.id.submit_order:
			// Checks run in the order address, shipping, payment; the first missing one shows its
			// prompt and nothing is sent.
			if (address == null) {
				productMsgs(R.string.prompt_order_1);
			} else if (shipping == null) {
				productMsgs(R.string.prompt_order_2);
			} else if (payment == null) {
				productMsgs(R.string.prompt_order_3);
			} else {
				sendSubmitOrderRequest();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returns no data, leaves every choice unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// An address result without an address extra matches no branch, because the other branches
		// test other request codes.
		if (requestCode == 1 && data.getSerializableExtra("address") != null) {
			// 换了收货地址，重算运费
			address = (UserAddressModel) data.getSerializableExtra("address");
			showAddress();
			// The new address is shown before the recount reply arrives, so until then the freight
			// line still belongs to the old address.
			sendRecountFreightRequest();
		} else if (requestCode == 2) {
			// The shipping screen must return isShip, because toString is called on the extra
			// directly; the same holds for isPay below.
			shipping = data.getCharSequenceExtra("isShip").toString();
			send_type.setText(shipping);
		} else if (requestCode == 3) {
			payment = data.getCharSequenceExtra("isPay").toString();
			txt_order_style.setText(payment);
		} else if (requestCode == 4) {
			invoiceOpen = data.getBooleanExtra("isOpen", false);
			invoiceType = data.getStringExtra("invoice_type");
			invoiceTitle = data.getStringExtra("invoice_title");
			invoiceTypeName = data.getStringExtra("invoice_type_name");
			// With the invoice off, the row shows the no-invoice text instead of the type.
			txt_type_invoice.setText(invoiceOpen ? invoiceType : getString(R.string.txt_not_invoice_model));
		} else if (requestCode == 5) {
			// 返回的代金券列表带使用标记
			List<UserVouchersModel> vouchers = (List<UserVouchersModel>) data.getSerializableExtra("voucherList");
			checkOrder.setAppTickets(vouchers);
			// Reset before summing so the deduction reflects only the markers now set, not earlier
			// picks.
			voucherMoney = 0;
			for (UserVouchersModel voucher : vouchers) {
				if (voucher.isUsered()) {
					voucherMoney += voucher.getAmount();
				}
			}
			use_ticket.setText(money(voucherMoney));
			countMoney();
		} else if (requestCode == 6) {
			// Added to earlier uses, which matches the reduced points offered on the next visit.
			useIntegral += data.getIntExtra("useIntegral", 0);
			score_number.setText(useIntegral + "");
			countMoney();
		} else if (requestCode == 7) {
			// A missing extra resets the balance in use to 0.
			useMoney = data.getDoubleExtra("use_money", 0);
			countMoney();
		}
	}

	private void sendRecountFreightRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appRecountFreight.jhtml";
		// Freight is recounted from the consignee id of the newly chosen address.
		app.getRequestBuilder().senappRecountFreightRequest(0, freightHandler, url,
				String.valueOf(address.getConsigneeId()));
	}

	private Handler freightHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				// "freightMessage#freight"，"0" 为成功
				String result = app.getParseResponce().parseappRecountFreightResponce(
						msg.getData().getByteArray("resp"));
				// For example, "0#12.5" sets freight to 12.5; any other status keeps the old
				// freight and shows no message.
				if ("0".equals(result.split("#")[0])) {
					freight = Double.parseDouble(result.split("#")[1]);
					countMoney();
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckOrderActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	private void sendSubmitOrderRequest() {
		showWaitBar();
		// Sends the consignee id, the chosen shipping and payment, and the balance to use as text.
		String url = app.getSettingsModel().service_Url + "/appSubmitOrder.jhtml";
		// 不开发票时发票信息为空
		app.getRequestBuilder().sendSubmitOrderRequest(0, submitHandler, url,
				String.valueOf(address.getConsigneeId()), shipping, payment, String.valueOf(useMoney),
				invoiceOpen ? invoiceType : "", invoiceOpen ? invoiceTitle : "", invoiceOpen ? invoiceTypeName : "");
	}

	private Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<AppOrderGoodsModel> result = app.getParseResponce().parseSubmitOrderResponce(
						msg.getData().getByteArray("resp"));
				// 第0个为 "orderId#orderNo#cargoNum#amount#paymentType#actualprice#message"
				String[] order = result.get(0).getCargoMessage().split("#");
				// Index 6 is the status: 0 goes on to payment with order[1], the order number; 1
				// to 4 each have their own prompt, and any other value gets a generic one.
				String message = order[6];
				if ("0".equals(message)) {
					// Payment is requested only after the order exists on the server, using the
					// number the server returned.
					sendSumbitPayOrdersRequest(order[1]);
				} else if ("1".equals(message)) {
					productMsgs(R.string.Prompt_confirm_payment2);
				} else if ("2".equals(message)) {
					productMsgs(R.string.prompt_order_4);
				} else if ("3".equals(message)) {
					productMsgs(R.string.prompt_order_5);
				} else if ("4".equals(message)) {
					productMsgs(R.string.prompt_order_6);
				} else {
					productMsgs(R.string.Prompt_confirm_payment3);
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckOrderActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	private void sendSumbitPayOrdersRequest(String orderNo) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appSumbitPayOrders.jhtml";
		app.getRequestBuilder().sendSumbitPayOrdersRequest(0, payHandler, url, orderNo);
	}

	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				OrderPayModel orderPay = app.getParseResponce().parseSumbitPayOrdersResponce(
						msg.getData().getByteArray("resp"));
				if (orderPay != null) {
					Intent intent = new Intent(CheckOrderActivity.this, OrdersPaymentTureActivity.class);
					intent.putExtra("orderpaymodel", orderPay);
					intent.putExtra("payment_mode", payment);
					startActivity(intent);
				} else {
					// 订单已提交，未支付的订单在我的订单里
					Toast.makeText(CheckOrderActivity.this, R.string.mysumbitorders_message5, Toast.LENGTH_LONG).show();
				}
				// Both branches close this screen with RESULT_OK, because the order has been
				// submitted either way.
				setResult(RESULT_OK);
				finish();
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckOrderActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	private void productMsgs(int strid) {
		// A modal dialog with a single button that only closes it.
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title))
				.setMessage(strid).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		// Indeterminate and cancelable with back; cancelling only hides the dialog, while the
		// request keeps running and its handler still acts.
		waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		// Touches outside the dialog do not cancel it, so only the back key can hide it early.
		waitbar.setCanceledOnTouchOutside(false);
	}
}

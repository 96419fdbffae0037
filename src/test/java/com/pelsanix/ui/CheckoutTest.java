/*
 * Robolectric tests of the cart tab, the delivery-group screen, the order confirmation screen with
 * its pickers, and the payment result, run against the in-memory backend of BackendTest. Tests
 * seed and read the backend's collections directly (cart lines, orders, bills, users, vouchers)
 * and drive screens by clicks, polling with waitUntil until replies arrive. cart() builds the main
 * tab and keeps it in the field main; confirm() goes from there through checkout to a loaded
 * order. Each picker is opened with open(), worked until it finishes, then returned with back(),
 * using the same started record. The tests that call Billing.payNextBill before submitting expect
 * a paid bill; the one that does not expects it unpaid.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelsanix.BackendTest;
import com.pelsanix.model.OrderPayModel;
import com.pelsanix.model.OutletModel;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shop.backend.Billing;

/** Issue 7: the cart tab, delivery groups, the order to confirm with its pickers, payment and its result. */
public class CheckoutTest extends BackendTest {

	/**
	 * The login id every test logs in as, and the key its cart lines and backend lookups use.
	 */
	static final String ZHANG = "13800000001";

	/**
	 * Set by cart() or by a test itself, and read for the tab badge; it stays null until one of
	 * them runs.
	 */
	MainTabActivity main;

	/** A line in the user's cart, as adding from a product page leaves it (the seed has 103 × 2 there). */
	static void put(int productId, int quantity) {
		JsonObject line = new JsonObject();
		line.addProperty("loginId", ZHANG);
		line.addProperty("productId", productId);
		line.addProperty("quantity", quantity);
		// The line is appended after the seed's own line, so it shows as row 1 of the cart, as the
		// delete and stock tests rely on.
		backend.all("cartItem").add(line);
	}

	/** The cart tab of the main screen, once its lines are shown. */
	ShoppingCartActivity cart(int lines) {
		// Stored in the field so tests can read the badge on the main screen.
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ShoppingCartActivity cart = openTab(main, 2, ShoppingCartActivity.class);
		// rows() gives -1 while the list has no adapter or is hidden, so the wait only ends on a
		// shown list with exactly this many lines.
		waitUntil(() -> rows(cart, R.id.shopping_cart_product_list) == lines);
		return cart;
	}

	/** From the cart (its lines of one delivery group) to the order to confirm, once it is loaded. */
	CheckOrderActivity confirm(int lines) {
		ShoppingCartActivity cart = cart(lines);
		cart.findViewById(R.id.jiesuan).performClick();
		// peek leaves the intent queued, so next() below can still take it.
		waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
		CheckOrderActivity check = next(cart, CheckOrderActivity.class);
		// The amount due is empty until the order's data has come back.
		waitUntil(() -> !text(check, R.id.txtx_repay_need_pay).isEmpty());
		return check;
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// This takes the intent off the queue, so a later call sees the next started screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks a row of the order, builds the picker it starts and returns both. */
	static <T extends Activity> T open(CheckOrderActivity check, int row, Class<T> picker, IntentForResult[] started) {
		check.findViewById(row).performClick();
		// The started record goes into the caller's array because the method already returns the
		// picker, and back() needs it to match the result.
		started[0] = shadowOf(check).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started[0].intent.getComponent().getClassName());
		return Robolectric.buildActivity(picker, started[0].intent).setup().get();
	}

	/** Hands the picker's result back to the order. */
	static void back(CheckOrderActivity check, Activity picker, IntentForResult started) {
		assertTrue(picker.isFinishing());
		// Passing the started intent lets Robolectric find its request code for the order's
		// onActivityResult.
		shadowOf(check).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Picks the shipping method and the payment mode (a radio button of each picker). */
	static void shipAndPay(CheckOrderActivity check, int payment) {
		IntentForResult[] started = new IntentForResult[1];
		ShippingMethodActivity ship = open(check, R.id.send_style, ShippingMethodActivity.class, started);
		// Only the other delivery button is offered here; the joint one is hidden.
		assertEquals(View.GONE, ship.findViewById(R.id.btn_joint_operation_express).getVisibility());
		ship.findViewById(R.id.btn_weiwei_express).performClick();
		back(check, ship, started[0]);
		PaymentModeActivity pay = open(check, R.id.pay_mode, PaymentModeActivity.class, started);
		// payment is the id of the button to click, so each test picks its own mode.
		pay.findViewById(payment).performClick();
		back(check, pay, started[0]);
	}

	static int rows(Activity screen, int list) {
		ListView view = (ListView) screen.findViewById(list);
		// -1 keeps "not loaded or hidden" apart from a loaded empty list, 0.
		return view.getAdapter() == null || view.getVisibility() != View.VISIBLE ? -1 : view.getAdapter().getCount();
	}

	static View row(Activity screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		// A fresh row is built from the adapter with no view to reuse, so a click on it runs the
		// listeners the adapter sets; its text is current only when called.
		return view.getAdapter().getView(position, null, view);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The message of the alert on screen, "" when none (the wait dialog does not count). */
	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// "" covers no alert, a closed one and one with no message, which the wait dialog lets
		// tests skip.
		return dialog == null || !dialog.isShowing() || shadowOf(dialog).getMessage() == null ? ""
				: shadowOf(dialog).getMessage().toString();
	}

	/** Presses the alert's OK, whose listener runs from the main looper. */
	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	static JsonObject lastOrder() {
		List<JsonObject> orders = backend.all("order");
		// The newest order is the last one; this throws when there are none.
		return orders.get(orders.size() - 1);
	}

	// job 17
	@Test
	public void cartShowsTheSessionsLinesChangesAQuantityDeletesALineAndGoesToCheckout() {
		loginAs(ZHANG);
		put(107, 1);
		ShoppingCartActivity cart = cart(2);
		assertEquals("百草味蛋黄酥", text(row(cart, R.id.shopping_cart_product_list, 0), R.id.txt_shopping_car_product_name));
		// The seed's line of 103 × 2 plus the added 107 × 1 gives this total.
		assertEquals("¥1358.8", text(cart, R.id.product_sum_price));
		// 2 + 1 items.
		assertEquals("3", text(cart, R.id.number));
		assertEquals("3", text(main, R.id.main_tab_sayhi_new_tv));

		// The add button of row 0, the seed's 103 line.
		row(cart, R.id.shopping_cart_product_list, 0).findViewById(R.id.btn_add_product_number).performClick();
		waitUntil(() -> text(cart, R.id.number).equals("4"));
		// The row shows 3 for that line while the cart's count shows 4 in all.
		assertEquals("3", text(row(cart, R.id.shopping_cart_product_list, 0), R.id.txt_product_number));
		assertEquals("4", text(main, R.id.main_tab_sayhi_new_tv));

		row(cart, R.id.shopping_cart_product_list, 1).findViewById(R.id.btn_delete_product).performClick();
		// The delete asks first; OK confirms it.
		ok();
		waitUntil(() -> rows(cart, R.id.shopping_cart_product_list) == 1);
		assertEquals("3", text(main, R.id.main_tab_sayhi_new_tv));
		// Only the seed's line is left in the backend.
		assertEquals(1, backend.where("cartItem", "loginId", ZHANG).size());

		cart.findViewById(R.id.jiesuan).performClick();
		waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
		Intent checkout = shadowOf(cart).getNextStartedActivity();
		assertEquals(CheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
		// With a single line left, checkout goes straight to the order screen, with type "1".
		assertEquals("1", checkout.getStringExtra("type"));
	}

	@Test
	public void cartRefusesMoreThanTheStockAndLoggedOutAsksForLogin() {
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ShoppingCartActivity loggedOut = openTab(main, 2, ShoppingCartActivity.class);
		// Opening the tab logged out starts the login screen for a result and shows the empty
		// cart.
		IntentForResult login = shadowOf(loggedOut).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.null_shopping_car).getVisibility());

		loginAs(ZHANG);
		put(105, 3);
		ShoppingCartActivity cart = cart(2);
		row(cart, R.id.shopping_cart_product_list, 1).findViewById(R.id.btn_add_product_number).performClick();
		// Adding past the stock shows an alert instead.
		waitUntil(() -> alert().equals("商品库存不足"));
		// Row 1 is the added 105 line, and its quantity is still 3.
		assertEquals(3, backend.where("cartItem", "loginId", ZHANG).get(1).get("quantity").getAsInt());
	}

	// job 18
	@Test
	public void separateClearingShowsTheDeliveryGroupsAndOpensTheOrderOfTheChosenOne() {
		loginAs(ZHANG);
		put(107, 1);
		ShoppingCartActivity cart = cart(2);
		cart.findViewById(R.id.jiesuan).performClick();
		waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
		// These two lines fall into two delivery groups, so checkout opens the group screen
		// instead of the order.
		SeparateClearingActivity groups = next(cart, SeparateClearingActivity.class);
		ExpandableListView list = (ExpandableListView) groups.findViewById(R.id.list_total);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		View shop = list.getExpandableListAdapter().getGroupView(0, true, null, list);
		assertEquals("由乐购物流配送", text(shop, R.id.show_name_cbox));
		assertEquals("共 1 件商品", text(shop, R.id.text));

		groups.findViewById(R.id.button1).performClick();
		// Settling with no group chosen only shows a toast.
		assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
		// Clicking group 0 marks it selected.
		list.performItemClick(shop, 0, 0);
		assertTrue(((OutletModel) list.getExpandableListAdapter().getGroup(0)).isSelected());
		groups.findViewById(R.id.button1).performClick();
		waitUntil(() -> shadowOf(groups).peekNextStartedActivityForResult() != null);
		IntentForResult check = shadowOf(groups).getNextStartedActivityForResult();
		assertEquals(CheckOrderActivity.class.getName(), check.intent.getComponent().getClassName());
		assertEquals("1", check.intent.getStringExtra("type"));
		// The order is started for a result with request code 28.
		assertEquals(28, check.requestCode);

		CheckOrderActivity order = Robolectric.buildActivity(CheckOrderActivity.class, check.intent).setup().get();
		// The order holds only the chosen group's one line.
		waitUntil(() -> rows(order, R.id.shopping_prduct_listview) == 1);
		assertEquals("百草味蛋黄酥", text(row(order, R.id.shopping_prduct_listview, 0), R.id.txt_product_name));
	}

	// job 19
	@Test
	public void checkOrderTakesTheAddressShippingPaymentAndInvoiceThenSubmitsAndPays() {
		loginAs(ZHANG);
		put(101, 2);
		CheckOrderActivity check = confirm(2);
		assertEquals("张三", text(check, R.id.tv_name));
		assertEquals("¥79.60", text(check, R.id.txt_product_money));
		assertEquals("¥10.00", text(check, R.id.txt_freight));
		// 79.60 for the goods plus 10.00 freight.
		assertEquals("¥89.60", text(check, R.id.txtx_repay_need_pay));

		// another address: the freight to it is recounted
		IntentForResult[] started = new IntentForResult[1];
		AddressListActivity addresses = open(check, R.id.RelativeLayout1, AddressListActivity.class, started);
		assertEquals("CheckOrderActivity", started[0].intent.getStringExtra("oprateFlag"));
		waitUntil(() -> rows(addresses, R.id.address_list) == 2);
		shadowOf((ListView) addresses.findViewById(R.id.address_list)).performItemClick(1);
		back(check, addresses, started[0]);
		// The second address costs 15.00 freight, so 79.60 + 15.00 = 94.60 is due.
		waitUntil(() -> text(check, R.id.txt_freight).equals("¥15.00"));
		assertEquals("张小明", text(check, R.id.tv_name));
		assertEquals("¥94.60", text(check, R.id.txtx_repay_need_pay));

		check.findViewById(R.id.submit_order).performClick();
		// Submitting with no delivery method is refused with an alert.
		assertEquals("请选择配送方式", alert());
		ok();
		shipAndPay(check, R.id.btn_alipay_client_side_pry);
		assertEquals("唯唯配送", text(check, R.id.send_type));
		assertEquals("支付宝客户端支付", text(check, R.id.txt_order_style));

		OpenInvoiceActivity invoice = open(check, R.id.need_ticket, OpenInvoiceActivity.class, started);
		// The invoice screen returns through its title back button.
		invoice.findViewById(R.id.default_btn).performClick();
		((EditText) invoice.findViewById(R.id.invoice_title)).setText("上海某公司");
		invoice.findViewById(R.id.title_left_bt).performClick();
		back(check, invoice, started[0]);
		assertEquals("普通发票", text(check, R.id.txt_type_invoice));

		// Arranges that the next bill is paid, so the submit below ends in a paid order.
		Billing.payNextBill(backend, ZHANG);
		check.findViewById(R.id.submit_order).performClick();
		waitUntil(check::isFinishing);
		Intent result = shadowOf(check).getNextStartedActivity();
		assertEquals(OrdersPaymentTureActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("支付宝客户端支付", result.getStringExtra("payment_mode"));
		JsonObject order = lastOrder();
		assertEquals(order.get("orderNo").getAsString(), ((OrderPayModel) result.getSerializableExtra("orderpaymodel")).getOrderNo());
		assertEquals("订单已确认,配货中", order.get("status").getAsString());
		// The order keeps the total after freight, 94.60.
		assertEquals(94.6, order.get("actualprice").getAsDouble(), 0.001);
		assertEquals("苏州市姑苏区人民路88号", order.get("address").getAsString());
		assertEquals("唯唯配送", order.get("distributeType").getAsString());
		assertEquals("普通发票 上海某公司", order.get("invoiceType").getAsString() + " " + order.get("invoiceTitle").getAsString());
		assertEquals("paid", backend.all("bill").get(0).get("status").getAsString());
		// A paid order clears the user's cart lines.
		assertEquals(0, backend.where("cartItem", "loginId", ZHANG).size());
	}

	@Test
	public void submitRefusesCashOnDeliveryWhereThereIsNoneAndAnUnpaidBillLeavesTheOrderWaiting() {
		loginAs(ZHANG);
		CheckOrderActivity check = confirm(1);
		IntentForResult[] started = new IntentForResult[1];
		AddressListActivity addresses = open(check, R.id.RelativeLayout1, AddressListActivity.class, started);
		waitUntil(() -> rows(addresses, R.id.address_list) == 2);
		shadowOf((ListView) addresses.findViewById(R.id.address_list)).performItemClick(1);
		back(check, addresses, started[0]);
		waitUntil(() -> text(check, R.id.txt_freight).equals("¥15.00"));
		shipAndPay(check, R.id.btn_commodity_reach_ready_payment);
		check.findViewById(R.id.submit_order).performClick();
		// Cash on delivery is refused for the second address.
		waitUntil(() -> alert().equals("该地区不支持货到付款，请选择其他支付方式"));
		ok();
		// The count is read right after the refusal, so an order written by the refused submit
		// would change it.
		assertEquals(4, backend.all("order").size());

		PaymentModeActivity pay = open(check, R.id.pay_mode, PaymentModeActivity.class, started);
		pay.findViewById(R.id.btn_alipay_client_side_pry).performClick();
		back(check, pay, started[0]);
		// No payNextBill this time, so the bill stays unpaid.
		check.findViewById(R.id.submit_order).performClick();
		waitUntil(check::isFinishing);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The order is kept but waits for payment.
		assertEquals("等待付款", lastOrder().get("status").getAsString());
		assertEquals("unpaid", backend.all("bill").get(0).get("status").getAsString());
	}

	// job 20
	@Test
	public void aVoucherPointsAndTheBalanceLowerWhatIsDueAfterOneWrongPayPassword() {
		loginAs(ZHANG);
		put(104, 2);
		CheckOrderActivity check = confirm(2);
		// 177.80 due before any deduction.
		assertEquals("¥177.80", text(check, R.id.txtx_repay_need_pay));

		IntentForResult[] started = new IntentForResult[1];
		UserVouchersListActivity vouchers = open(check, R.id.user_ticket, UserVouchersListActivity.class, started);
		assertEquals(2, rows(vouchers, R.id.user_vouchers));
		row(vouchers, R.id.user_vouchers, 0).findViewById(R.id.btn_vouchers).performClick();
		waitUntil(() -> alert().equals("代金券使用成功"));
		ok();
		vouchers.findViewById(R.id.title_left_bt).performClick();
		back(check, vouchers, started[0]);
		assertEquals("¥20.00", text(check, R.id.use_ticket));
		// The chosen voucher takes 20.00 off: 177.80 - 20.00 = 157.80.
		assertEquals("¥157.80", text(check, R.id.txtx_repay_need_pay));

		IntegralConvertActivity points = open(check, R.id.score, IntegralConvertActivity.class, started);
		assertEquals("300", text(points, R.id.txt_time_employ_integral));
		((EditText) points.findViewById(R.id.code_txt)).setText("200");
		points.findViewById(R.id.btn_confirm_s).performClick();
		waitUntil(() -> alert().equals("积分使用成功"));
		ok();
		back(check, points, started[0]);
		assertEquals("¥2.00", text(check, R.id.txtx_integral_use));
		// 200 points give 2.00, so 157.80 - 2.00 = 155.80.
		assertEquals("¥155.80", text(check, R.id.txtx_repay_need_pay));

		UseRemainingSumActivity balance = open(check, R.id.RelativeLayout2, UseRemainingSumActivity.class, started);
		// Typing waits until the view R.id.fplease_write_password turns GONE.
		waitUntil(() -> balance.findViewById(R.id.fplease_write_password).getVisibility() == View.GONE);
		((EditText) balance.findViewById(R.id.txt_please_writer_you_money)).setText("50");
		((EditText) balance.findViewById(R.id.txt_please_writer_you_Password)).setText("000000");
		balance.findViewById(R.id.btn_confirm_money).performClick();
		// A wrong pay password gets an alert, and the balance screen stays open for another try.
		waitUntil(() -> alert().equals("支付密码错误"));
		ok();
		((EditText) balance.findViewById(R.id.txt_please_writer_you_Password)).setText("135790");
		balance.findViewById(R.id.btn_confirm_money).performClick();
		waitUntil(balance::isFinishing);
		back(check, balance, started[0]);
		assertEquals("¥50.00", text(check, R.id.txt_balance_of_account));
		// 50.00 from the balance: 155.80 - 50.00 = 105.80.
		assertEquals("¥105.80", text(check, R.id.txtx_repay_need_pay));

		shipAndPay(check, R.id.btn_alipay_client_side_pry);
		Billing.payNextBill(backend, ZHANG);
		check.findViewById(R.id.submit_order).performClick();
		waitUntil(check::isFinishing);
		// actualprice is after the voucher and points but before the balance: 155.8.
		assertEquals(155.8, lastOrder().get("actualprice").getAsDouble(), 0.001);
		// Only what the balance leaves, 105.8, is billed.
		assertEquals(105.8, backend.all("bill").get(0).get("amount").getAsDouble(), 0.001);
		JsonObject user = backend.find("user", "loginId", ZHANG);
		// 50 was taken from the balance, leaving 450.
		assertEquals(450.0, user.get("balance").getAsDouble(), 0.001);
		// 300 - 200 points used leaves 100.
		assertEquals(100, user.get("integral").getAsInt());
		assertTrue(backend.find("voucher", "voucherNo", "VC2026120101").get("used").getAsBoolean());
	}

	@Test
	public void theBalanceStepRefusesABareDecimalPointAndMoreThanTheBalance() {
		loginAs(ZHANG);
		// The balance is set to 20, below the 69.80 due.
		backend.find("user", "loginId", ZHANG).addProperty("balance", 20.0);
		CheckOrderActivity check = confirm(1);
		IntentForResult[] started = new IntentForResult[1];
		UseRemainingSumActivity balance = open(check, R.id.RelativeLayout2, UseRemainingSumActivity.class, started);
		waitUntil(() -> balance.findViewById(R.id.fplease_write_password).getVisibility() == View.GONE);
		((EditText) balance.findViewById(R.id.txt_please_writer_you_Password)).setText("135790");
		// a bare point, then more than the balance but less than is due (¥69.80), then more than both
		String[][] tries = { { ".", "请输入使用金额" }, { "30", "余额不足，请重新输入" }, { "100", "余额不足，请重新输入" } };
		for (String[] t : tries) {
			((EditText) balance.findViewById(R.id.txt_please_writer_you_money)).setText(t[0]);
			balance.findViewById(R.id.btn_confirm_money).performClick();
			// The wait dialog must close before the toast is read.
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(t[1], ShadowToast.getTextOfLatestToast());
		}
		// Leaving with the back key returns without using any balance.
		balance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(check, balance, started[0]);
		// No balance was used, so 0.00 is shown.
		assertEquals("¥0.00", text(check, R.id.txt_balance_of_account));
	}

	// job 21
	@Test
	public void paymentResultShowsTheOrderNumberAmountAndModeThenGoesHome() {
		loginAs(ZHANG);
		CheckOrderActivity check = confirm(1);
		// Cash on delivery to the default address is accepted.
		shipAndPay(check, R.id.btn_commodity_reach_ready_payment);
		check.findViewById(R.id.submit_order).performClick();
		waitUntil(check::isFinishing);
		OrdersPaymentTureActivity result = next(check, OrdersPaymentTureActivity.class);
		assertEquals(lastOrder().get("orderNo").getAsString(), text(result, R.id.you_indent_mark));
		// The amount is shown as 69.8, with no trailing zero.
		assertEquals("69.8", text(result, R.id.order_amountpayable));
		assertEquals("货到付款", text(result, R.id.txtx_payment_mode));
		assertEquals("交易成功，正在出货", text(result, R.id.pay_now_state));
		assertEquals("订单已确认,配货中", lastOrder().get("status").getAsString());

		result.findViewById(R.id.orders_payment_true_ok).performClick();
		// OK goes back to the main tab and finishes this screen.
		assertEquals(MainTabActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertTrue(result.isFinishing());
	}
}

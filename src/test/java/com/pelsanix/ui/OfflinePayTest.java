/*
 * Drives the offline-pay flows end to end under Robolectric, against a backend whose records the
 * tests read back after each step. The my-account entry opens the pay screen. That screen either
 * shows a typed merchant-order form or passes straight on to the scanner, and a scanned code leads
 * to a payment screen, a product page or a logistics bill. Each helper builds the next screen from
 * the intent the previous screen started and checks its target class, so every test follows the
 * path a user would take. Alerts are read from the latest dialog, and the scanner's static camera
 * code is cleared after each test.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelsanix.BackendTest;
import com.pelsanix.camera.ScanCamera;
import com.pelsanix.weiwei.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Paying a merchant, scanning, and paying a logistics bill. */
public class OfflinePayTest extends BackendTest {

	/**
	 * ScanCamera is driven through static calls, so clearing the shown code and closing it after
	 * every test keeps one test's code from reaching the next test's scanner.
	 */
	@After
	public void takeTheCodeAwayAndStopTheCamera() {
		ScanCamera.show(null);
		ScanCamera.close();
	}

	/** The pay screen as the my-account tab's offline-pay entry opens it. */
	private static UserPayOnlineActivity payScreenFromMyAccount(String loginId) {
		// Logs in before the main screen is built, so the my-account tab opens for this user.
		loginAs(loginId);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		MyWeiweiActivity my = openTab(main, 3, MyWeiweiActivity.class);
		my.findViewById(R.id.my_offline_pay).performClick();
		IntentForResult started = shadowOf(my).getNextStartedActivityForResult();
		// The offline-pay entry starts the pay screen for a result with request code 25, and
		// asserting the code pins that contract.
		assertEquals(25, started.requestCode);
		return start(UserPayOnlineActivity.class, started.intent);
	}

	/** The scanner as the home page's scan button opens it: with no extras. */
	static CaptureActivity scannerFromTheHomePage() {
		// Does not log in; a caller that needs a user, such as the logistics-bill test, calls
		// loginAs first.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		IndexPageActivity home = openTab(main, 0, IndexPageActivity.class);
		home.findViewById(R.id.index_page_scan).performClick();
		Intent toScanner = shadowOf(home).getNextStartedActivity();
		// The home scan button passes no extras, unlike the pay screen's route to the scanner,
		// which sets "oppen" to "two".
		assertNull(toScanner.getExtras());
		return start(CaptureActivity.class, toScanner);
	}

	/**
	 * Checks the intent's target class before building, so a navigation to the wrong screen fails
	 * as an assertion; setup() takes the activity through create, start and resume.
	 */
	static <T extends Activity> T start(Class<T> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Shows a code to the open scanner and returns what the scanner hands it on to. */
	static Intent scan(CaptureActivity scanner, String code) {
		// The scanner finishes once it has handled the shown code, so waiting for isFinishing
		// guarantees the screen it hands on to has already been started.
		ScanCamera.show(code);
		waitUntil(scanner::isFinishing);
		return shadowOf(scanner).getNextStartedActivity();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The message of the alert on screen, null when none shows. */
	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is a subclass of AlertDialog, so a showing wait bar would otherwise count
		// as an alert; returning null for it keeps waitUntil polling until the real message
		// appears.
		return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null
				: String.valueOf(shadowOf(dialog).getMessage());
	}

	private static void confirmAlert() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the button's handler finish, whether it starts a screen or
		// sends a request, before the test checks anything.
		ShadowLooper.idleMainLooper();
	}

	private static double balance(String loginId) {
		// Reads the balance from the backend record rather than from the screen, so it shows what
		// was actually charged.
		return backend.find("user", "loginId", loginId).get("balance").getAsDouble();
	}

	@Test
	public void typedOfflineOrderThenTheTitleScanButtonAndAScannedOrderPaidFromTheBalance() {
		// wangwu has paid no merchant by scanning yet, so the typed form shows
		UserPayOnlineActivity pay = payScreenFromMyAccount("wangwu");
		// The form and the 80.50 balance arrive asynchronously; typing before both have loaded
		// could be overwritten.
		waitUntil(() -> shown(pay, R.id.user_offline_indent) && text(pay, R.id.account_balance_money).equals("80.50"));
		type(pay, R.id.commercial_tenant_mark, "M1001");
		type(pay, R.id.indent_mark, "2026120388");
		type(pay, R.id.payment_amount, "36.5");
		pay.findViewById(R.id.confirm_payment).performClick();
		// The confirmation repeats the typed merchant number and order number before the order is
		// sent.
		waitUntil(() -> "商户号：M1001\n订单号：2026120388\n确认提交该订单吗？".equals(alert()));
		confirmAlert();
		waitUntil(() -> shown(pay, R.id.user_payment_auccess));
		JsonObject order = backend.find("offlineOrder", "refSourceNo", "2026120388");
		// The typed number is stored as refSourceNo, while the success screen shows the backend's
		// own orderNo.
		assertEquals(text(pay, R.id.txt_show_indent_mark), order.get("orderNo").getAsString());
		assertEquals("wangwu", order.get("loginId").getAsString());
		assertEquals("36.5", text(pay, R.id.txt_show_payment_amount));
		assertEquals("扫码支付", text(pay, R.id.txt_right_tv));

		// The title button labelled as scan pay finishes the pay screen and starts the scanner.
		pay.findViewById(R.id.title_right_bt).performClick();
		assertTrue(pay.isFinishing());
		CaptureActivity scanner = start(CaptureActivity.class, shadowOf(pay).getNextStartedActivity());
		UserPayOnlineActivity scanned = start(UserPayOnlineActivity.class, scan(scanner, "LD20261203001"));
		waitUntil(() -> shown(scanned, R.id.scan_code));
		assertEquals("58.0", text(scanned, R.id.money1));
		assertEquals("M1001", text(scanned, R.id.commodityname_txt1));
		assertEquals("80.50", text(scanned, R.id.weiwei1));
		scanned.findViewById(R.id.btn_continue).performClick();
		waitUntil(() -> "支付成功".equals(alert()));
		confirmAlert();
		assertTrue(scanned.isFinishing());
		// 80.50 minus the scanned bill's 58.0 leaves 22.5.
		assertEquals(22.5, balance("wangwu"), 0.001);
		assertEquals("wangwu", backend.find("lineOffOrder", "orderNo", "LD20261203001").get("loginId").getAsString());
	}

	@Test
	public void aBalanceTooSmallFailsThePaymentAndLeavesTheTopUp() {
		// lisi pays the same 58.0 bill as wangwu above, but here the payment fails.
		UserPayOnlineActivity pay = payScreenFromMyAccount("lisi");
		waitUntil(() -> shown(pay, R.id.user_offline_indent));
		pay.findViewById(R.id.title_right_bt).performClick();
		CaptureActivity scanner = start(CaptureActivity.class, shadowOf(pay).getNextStartedActivity());
		UserPayOnlineActivity scanned = start(UserPayOnlineActivity.class, scan(scanner, "LD20261203001"));
		waitUntil(() -> shown(scanned, R.id.scan_code));
		scanned.findViewById(R.id.btn_continue).performClick();
		waitUntil(() -> "支付失败".equals(alert()));
		confirmAlert();
		// A failed payment leaves the order's status unchanged in the backend.
		assertEquals("待支付", backend.find("lineOffOrder", "orderNo", "LD20261203001").get("status").getAsString());

		scanned.findViewById(R.id.button_add).performClick();
		IntentForResult topUp = shadowOf(scanned).getNextStartedActivityForResult();
		assertEquals(MyBalanceTopUpActivity.class.getName(), topUp.intent.getComponent().getClassName());
		// The top-up screen is started for a result with request code 23.
		assertEquals(23, topUp.requestCode);
	}

	@Test
	public void aLoneDecimalPointAsTheAmountAsksForACorrectAmount() {
		UserPayOnlineActivity pay = payScreenFromMyAccount("wangwu");
		waitUntil(() -> shown(pay, R.id.user_offline_indent));
		type(pay, R.id.commercial_tenant_mark, "M1001");
		type(pay, R.id.indent_mark, "2026120388");
		type(pay, R.id.payment_amount, ".");
		pay.findViewById(R.id.confirm_payment).performClick();
		// No wait is needed: a lone "." is rejected on the click itself, before any request is
		// sent.
		assertEquals(pay.getString(R.string.please_true_money), alert());
	}

	@Test
	public void anOrderSentLoggedOutLogsInAndTheScreenReloadsTheBalance() throws Exception {
		UserPayOnlineActivity pay = payScreenFromMyAccount("wangwu");
		waitUntil(() -> text(pay, R.id.account_balance_money).equals("80.50"));
		type(pay, R.id.commercial_tenant_mark, "M1001");
		type(pay, R.id.indent_mark, "2026120388");
		type(pay, R.id.payment_amount, "36.5");
		pay.findViewById(R.id.confirm_payment).performClick();
		waitUntil(() -> alert() != null);
		// Resetting once the confirmation is up but before it is accepted makes the order request
		// go out without a session.
		backend.reset(); // the session ends before the order goes
		confirmAlert();
		waitUntil(() -> "请先登录".equals(alert()));
		confirmAlert();
		IntentForResult login = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		loginAs("wangwu");
		// Raising the balance lets the reload show as 100.00 instead of the earlier 80.50.
		backend.find("user", "loginId", "wangwu").addProperty("balance", 100.0);
		// Hands back the login screen's RESULT_OK with an empty "goto" extra, which the pay screen
		// answers by reloading the balance.
		shadowOf(pay).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("goto", ""));
		waitUntil(() -> text(pay, R.id.account_balance_money).equals("100.00"));
	}

	/** 13800000001 has paid merchants by scanning, so the pay screen goes straight to the scanner. */
	private static Intent scannerFromThePayScreen() {
		UserPayOnlineActivity pay = payScreenFromMyAccount("13800000001");
		// For this user the pay screen finishes at once, after starting the scanner.
		waitUntil(pay::isFinishing);
		Intent toScanner = shadowOf(pay).getNextStartedActivity();
		assertEquals("two", toScanner.getStringExtra("oppen"));
		return toScanner;
	}

	@Test
	public void theScannerOpensAProductAndItsTypedCodesGoToPayment() {
		// The code "101" opens the product detail, tagged with "from" set to CaptureActivity.
		Intent product = scan(scannerFromTheHomePage(), "101");
		assertEquals("CaptureActivity", product.getStringExtra("from"));
		CheckProductInfoActivity detail = start(CheckProductInfoActivity.class, product);
		waitUntil(() -> text(detail, R.id.product_name).equals("奥利奥夹心饼干"));

		CaptureActivity scanner = start(CaptureActivity.class, scannerFromThePayScreen());
		scanner.findViewById(R.id.two_dimension).performClick();
		ActivityTwoDimensin typed = start(ActivityTwoDimensin.class, shadowOf(scanner).getNextStartedActivity());
		// With the field empty, sure animates the input and keeps the screen open instead of
		// moving on.
		typed.findViewById(R.id.sure).performClick();
		assertNotNull(typed.findViewById(R.id.put_in_two_dimension).getAnimation());
		assertFalse(typed.isFinishing());
		type(typed, R.id.put_in_two_dimension, "KD261125000020417");
		typed.findViewById(R.id.sure).performClick();
		Intent toPay = shadowOf(typed).getNextStartedActivity();
		assertEquals(UserPayOnlineActivity.class.getName(), toPay.getComponent().getClassName());
		// A typed logistics code goes to the pay screen, tagged with "from" set to
		// UserPayOnlineActivity.
		assertEquals("UserPayOnlineActivity", toPay.getStringExtra("from"));
	}

	@Test
	public void aLogisticsBillIsPaidWithThePayPasswordAfterAWrongOne() {
		loginAs("13800000001");
		CaptureActivity scanner = scannerFromTheHomePage();
		SecurityOrder order = start(SecurityOrder.class, scan(scanner, "KD261125000020417"));
		waitUntil(() -> text(order, R.id.security_express_company).equals("顺丰速运"));
		assertEquals("20261125000002", text(order, R.id.security_order_num));
		assertEquals("23.00", text(order, R.id.security_order_money));

		order.findViewById(R.id.security_center_pay_money).performClick();
		waitUntil(() -> shown(order, R.id.sum2));
		// The set-pay-password part stays hidden for this user, so only the password entry shows.
		assertEquals(View.GONE, order.findViewById(R.id.set_pay_password1).getVisibility());
		type(order, R.id.txt_please_writer_you_money, "111111");
		order.findViewById(R.id.btn_confirm_money).performClick();
		// The first attempt uses a wrong password; the alert must be confirmed before a second
		// attempt.
		waitUntil(() -> "支付密码错误".equals(alert()));
		confirmAlert();
		type(order, R.id.txt_please_writer_you_money, "135790");
		order.findViewById(R.id.btn_confirm_money).performClick();
		waitUntil(() -> "订单已完成支付".equals(alert()));
		confirmAlert();
		assertTrue(order.isFinishing());
		// Paying the 23.00 bill brings the balance to 477.0.
		assertEquals(477.0, balance("13800000001"), 0.001);
		JsonObject bill = backend.find("logisticBill", "billNo", "KD26112500002");
		// After payment the bill's state reads "P" and its paid amount is the bill's 23.00.
		assertEquals("P", bill.get("state").getAsString());
		assertEquals("23.00", bill.get("payAmount").getAsString());
	}
}

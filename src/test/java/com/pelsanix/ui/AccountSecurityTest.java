/*
 * Drives the login-password, pay-password, security-centre and account-safety screens through
 * Robolectric against the test backend, checking both what each screen shows and what the backend
 * stores. Screens are reached by clicking from the my-account tab, then built from the intent the
 * caller recorded once started() has checked its class and request code. Phone verification,
 * dialog waits and backend-down clicks are shared helpers. Users come from the backend's seed,
 * which is reset before each test.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelsanix.BackendTest;
import com.pelsanix.camera.ScanCamera;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.backend.ShopBackend;

/** Jobs 28-32: login and pay passwords, the security centre and account safety. */
public class AccountSecurityTest extends BackendTest {

	/**
	 * Reads the user record the backend holds now, so assertions see what the app's requests
	 * saved.
	 */
	private static JsonObject user(String loginId) {
		return backend.find("user", "loginId", loginId);
	}

	/** The my-account tab. */
	private static MyWeiweiActivity myAccount() {
		// setup() runs create, start and resume; the tab at index 3 is then built as
		// MyWeiweiActivity.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return openTab(main, 3, MyWeiweiActivity.class);
	}

	/** Logs in through the my-account tab's login button. */
	private static LoginActivity logIn(MyWeiweiActivity my, String name, String password) {
		// Request code 1 is the one the my-account tab uses for its login screen; started() fails
		// the test on any other.
		click(my, R.id.my_weiwei_regist_login);
		LoginActivity login = started(my, LoginActivity.class, 1);
		enter(login, name, password);
		return login;
	}

	private static void enter(LoginActivity login, String name, String password) {
		type(login, R.id.username_txt, name);
		type(login, R.id.password_txt, password);
		click(login, R.id.login_btn);
	}

	private static <T extends Activity> T started(Activity caller, Class<T> expected, int requestCode) {
		// Consumes the recorded start, so a later call sees the caller's next one.
		IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(expected.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		// Built from the recorded intent so the screen gets exactly the extras its caller put in.
		return Robolectric.buildActivity(expected, next.intent).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types into a password field and moves on: the screens read it when it loses focus. */
	private static void typeAndLeave(Activity a, int id, String text, int next) {
		// Focusing first makes the later focus move a real loss of focus for this field.
		a.findViewById(id).requestFocus();
		type(a, id, text);
		a.findViewById(next).requestFocus();
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog was shown or the latest one was dismissed, so a confirmed
		// dialog never satisfies a later wait.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void waitForDialog(String message) {
		// equals is called on the expected text, so a null message simply keeps the wait polling.
		waitUntil(() -> message.equals(dialogMessage()));
	}

	private static void waitForDialog(Activity a, int message) {
		waitForDialog(a.getString(message));
	}

	private static void confirm() {
		// Idling runs whatever the button's handler posted before the next step starts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Waits for the masked bound phone, asks for the SMS code and confirms it (the first step),
	 * after the server has refused a wrong code.
	 */
	private static void verifyPhone(Activity a, int phone, String masked, String mobile, int get, int code, int next) {
		// The masked number appears only after the screen's phone lookup has replied, so this also
		// waits for that request.
		waitUntil(() -> masked.equals(((TextView) a.findViewById(phone)).getText().toString()));
		click(a, get);
		// Both are needed: the backend has issued a code, and the screen has made its next button
		// clickable again.
		waitUntil(() -> backend.lastCode(mobile) != null && a.findViewById(next).isClickable());
		// A leading 9 gives a string one character longer than the issued code, so it can never
		// match and the server refuses it.
		type(a, code, "9" + backend.lastCode(mobile));
		click(a, next);
		waitForDialog("验证码错误");
		confirm();
		// The same code is accepted after the refusal, showing a wrong try does not void it.
		type(a, code, backend.lastCode(mobile));
		click(a, next);
		waitForDialog(a, R.string.promet_you_succeed);
		confirm();
	}

	/** Clicks with the stand-in down, waits for the screen to say so, then has it back (from its seed) and logs in. */
	private static void clickWithTheBackendDown(Activity a, int id, String loginId) throws Exception {
		// With the backend stopped the click's request fails at the connection.
		ShopBackend.stop();
		try {
			click(a, id);
			// The latest toast is read each round, so an earlier toast with other text does not
			// end the wait.
			waitUntil(() -> a.getString(R.string.msg_communication_failed).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restarted in finally so a failed wait still leaves a running backend for later steps
			// and tests.
			backend = ShopBackend.start();
		}
		// loginAs gives the app a session on the restarted backend before the caller retries.
		loginAs(loginId);
	}

	/** A logistics bill's pay step, once it offers to set a pay password (to a user without one). */
	private static SecurityOrder billToPay() {
		// Scans the bill code with the scanner opened from the home page; the scan leads to the
		// SecurityOrder screen.
		SecurityOrder order = OfflinePayTest.start(SecurityOrder.class,
				OfflinePayTest.scan(OfflinePayTest.scannerFromTheHomePage(), "KD261125000020417"));
		ScanCamera.close();
		// The express company fills in when the bill's reply arrives, so paying is tried only
		// after that.
		waitUntil(() -> "顺丰速运".equals(((TextView) order.findViewById(R.id.security_express_company)).getText().toString()));
		click(order, R.id.security_center_pay_money);
		waitUntil(() -> order.findViewById(R.id.set_pay_password1).getVisibility() == View.VISIBLE);
		return order;
	}

	@Test
	public void job28_changeLoginPasswordThenOnlyTheNewOneLogsIn() {
		// wangwu's bound phone is 13800000003, which the screen shows masked as 138****0003.
		loginAs("wangwu");
		MyWeiweiActivity my = myAccount();
		click(my, R.id.my_changepassword);
		Activity change = started(my, ActivityChangePassword.class, 40);
		verifyPhone(change, R.id.activity_changpassword_phone_txt, "138****0003", "13800000003",
				R.id.activity_changepassword_btn_reg, R.id.activity_changepassword_phone_txt2,
				R.id.activity_changpassword_sumbit1);
		// The password panel opens only once the code is accepted.
		assertEquals(View.VISIBLE, change.findViewById(R.id.ll_changpassword).getVisibility());

		// The new pair is valid, so the refusal that follows is about the old password alone.
		type(change, R.id.activity_old_password, "wrong1");
		// Each new field loses focus in turn, the second handing focus back to the old-password
		// field.
		typeAndLeave(change, R.id.activity_new_password, "new456", R.id.activity_again_new_password);
		typeAndLeave(change, R.id.activity_again_new_password, "new456", R.id.activity_old_password);
		click(change, R.id.activity_changpassword_sumbit2);
		waitForDialog("原密码错误");
		confirm();
		// Only the old password changes; the new pair typed earlier is reused on this submit.
		type(change, R.id.activity_old_password, "wangwu123");
		click(change, R.id.activity_changpassword_sumbit2);
		waitForDialog(change, R.string.changepassword_succeed);
		confirm();
		assertTrue(change.isFinishing());

		// The my-account tab is still open and logs in through its own button, trying the old
		// password first.
		LoginActivity login = logIn(my, "wangwu", "wangwu123");
		waitForDialog(login, R.string.msg_login_error_username_or_password);
		confirm();
		// The same login screen is reused after the refusal; finishing with RESULT_OK means the
		// new password was accepted.
		enter(login, "wangwu", "new456");
		waitUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void job28_aCodeRefusedElsewhereLocksNothingAndTheNewPasswordIsCheckedAtSubmit() throws Exception {
		// No loginAs yet: registration is reached logged out, from the login screen's register
		// button with request 27.
		MyWeiweiActivity my = myAccount();
		click(my, R.id.my_weiwei_regist_login);
		LoginActivity login = started(my, LoginActivity.class, 1);
		click(login, R.id.btn_register);
		Activity register = started(login, UserRegisterAtivity.class, 27);
		type(register, R.id.user_number_txt, "13800000001");
		// 13800000001 is already registered, so its code request is refused with a dialog.
		click(register, R.id.useregister_getcheck);
		waitForDialog("该手机号已注册");
		confirm();

		// The same run then verifies another phone for wangwu, showing the refusal above blocked
		// nothing.
		loginAs("wangwu");
		my = myAccount();
		click(my, R.id.my_changepassword);
		Activity change = started(my, ActivityChangePassword.class, 40);
		verifyPhone(change, R.id.activity_changpassword_phone_txt, "138****0003", "13800000003",
				R.id.activity_changepassword_btn_reg, R.id.activity_changepassword_phone_txt2,
				R.id.activity_changpassword_sumbit1);
		// the new password's field keeps the focus throughout
		change.findViewById(R.id.activity_new_password).requestFocus();
		// The old password is right, so each refusal below comes from the new pair: five
		// characters first, then a mismatch.
		type(change, R.id.activity_old_password, "wangwu123");
		type(change, R.id.activity_new_password, "new45");
		type(change, R.id.activity_again_new_password, "new45");
		click(change, R.id.activity_changpassword_sumbit2);
		waitForDialog(change, R.string.you_input_password_not_alck);
		confirm();
		// Only the first field is corrected, leaving the confirmation at new45 so the mismatch
		// message shows.
		type(change, R.id.activity_new_password, "new456");
		click(change, R.id.activity_changpassword_sumbit2);
		waitForDialog(change, R.string.you_input_password_not);
		confirm();
		type(change, R.id.activity_again_new_password, "new456");
		// The failed request must leave the form usable, so the same click is repeated once the
		// backend is back.
		clickWithTheBackendDown(change, R.id.activity_changpassword_sumbit2, "wangwu");
		click(change, R.id.activity_changpassword_sumbit2);
		waitForDialog(change, R.string.changepassword_succeed);
		// The backend's record confirms the change was stored, not just announced.
		assertEquals("new456", user("wangwu").get("password").getAsString());
	}

	@Test
	public void job29_changePayPassword() {
		// This user's bound phone is 13800000001; settings and account safety are reached through
		// MyAccountTest.next.
		loginAs("13800000001");
		MyWeiWeiSet set = MyAccountTest.next(myAccount(), R.id.title_right_bt, MyWeiWeiSet.class);
		Activity safe = MyAccountTest.next(set, R.id.set_user_safe, ActivityAccountSafe.class);
		click(safe, R.id.change_wei_password);
		Activity change = started(safe, ActivityChangeWeiPassword.class, 40);
		verifyPhone(change, R.id.activity_changweipassword_phone_txt, "138****0001", "13800000001",
				R.id.activity_changeweipassword_btn_reg, R.id.activity_changeweipassword_phone_txt2,
				R.id.activity_changweipassword_sumbit);
		assertTrue(((RadioButton) change.findViewById(R.id.btn_changpassword)).isChecked());
		assertFalse(((RadioButton) change.findViewById(R.id.btn_changweipassword)).isChecked());
		assertEquals(View.VISIBLE, change.findViewById(R.id.ll_changweipassword).getVisibility());

		// No old password and a four-digit pair: the refusal is you_input_password_not_alck.
		type(change, R.id.activity_new_wei_password, "2468");
		type(change, R.id.activity_again_new_wei_password, "2468");
		click(change, R.id.activity_changweipassword_sumbit2);
		waitForDialog(change, R.string.you_input_password_not_alck);
		confirm();
		// A six-digit pair with a wrong old password gets txt_wei_pass_message1; 135790, accepted
		// next, is the user's seeded pay password.
		type(change, R.id.activity_old_wei_password, "000000");
		type(change, R.id.activity_new_wei_password, "246802");
		type(change, R.id.activity_again_new_wei_password, "246802");
		click(change, R.id.activity_changweipassword_sumbit2);
		waitForDialog(change, R.string.txt_wei_pass_message1);
		confirm();
		type(change, R.id.activity_old_wei_password, "135790");
		click(change, R.id.activity_changweipassword_sumbit2);
		waitForDialog(change, R.string.you_new_password_true);
		confirm();
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertEquals("246802", user("13800000001").get("payPassword").getAsString());
	}

	@Test
	public void job30_setPayPassword() throws Exception {
		// wangwu has no pay password, so the bill's pay step offers to set one.
		loginAs("wangwu");
		SecurityOrder order = billToPay();
		click(order, R.id.set_pay_password1);
		// Request 42 is the one SecurityOrder uses to start SetPayPasswordActivity.
		Activity set = started(order, SetPayPasswordActivity.class, 42);
		// This screen shows its masked phone in a view with the activity_changpassword_phone_txt
		// id.
		verifyPhone(set, R.id.activity_changpassword_phone_txt, "138****0003", "13800000003",
				R.id.activity_set_pay_password_btn_reg, R.id.activity_set_pay_password_phone_txt2,
				R.id.set_pay_password_sumbmit1);
		assertEquals(View.VISIBLE, set.findViewById(R.id.set_pay_password).getVisibility());

		// the first field keeps the focus: the screen reads it at submit
		set.findViewById(R.id.set_pay_password_password).requestFocus();
		// Both fields hold 8642, four digits, which the screen refuses with
		// you_input_password_not_alck.
		type(set, R.id.set_pay_password_again_password, "8642");
		type(set, R.id.set_pay_password_password, "8642");
		click(set, R.id.set_pay_password_sumbmit2);
		waitForDialog(set, R.string.you_input_password_not_alck);
		confirm();
		// Six digits now, each field losing focus in turn so the screen reads both.
		typeAndLeave(set, R.id.set_pay_password_password, "864200", R.id.set_pay_password_again_password);
		typeAndLeave(set, R.id.set_pay_password_again_password, "864200", R.id.set_pay_password_password);
		clickWithTheBackendDown(set, R.id.set_pay_password_sumbmit2, "wangwu");
		click(set, R.id.set_pay_password_sumbmit2);
		waitForDialog(set, R.string.txt_pay_password_set_true);
		confirm();
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		// the field that /go/matchPayPassword.action (the balance step) checks
		assertEquals("864200", user("wangwu").get("payPassword").getAsString());
	}

	@Test
	public void jobs28to30_aSessionTheServerHasEndedOpensEachScreenWithNoPhone() throws Exception {
		loginAs("wangwu");
		MyWeiweiActivity my = myAccount();
		MyWeiWeiSet set = MyAccountTest.next(my, R.id.title_right_bt, MyWeiWeiSet.class);
		Activity safe = MyAccountTest.next(set, R.id.set_user_safe, ActivityAccountSafe.class);
		// Waiting for the name shows the safety screen's own request ran while the session was
		// still live.
		waitUntil(() -> "wangwu".equals(((TextView) safe.findViewById(R.id.loginName_text)).getText().toString()));
		SecurityOrder order = billToPay();
		backend.reset(); // the server has ended the session

		// Each of the three screens is opened only after the session has ended.
		click(my, R.id.my_changepassword);
		Activity change = started(my, ActivityChangePassword.class, 40);
		// Waiting until the latest dialog no longer shows lets the screen handle its reply before
		// the field is read.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", ((TextView) change.findViewById(R.id.activity_changpassword_phone_txt)).getText().toString());
		// Account safety and the bill screen opened earlier still start their own password
		// screens.
		click(safe, R.id.change_wei_password);
		Activity changePay = started(safe, ActivityChangeWeiPassword.class, 40);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", ((TextView) changePay.findViewById(R.id.activity_changweipassword_phone_txt)).getText().toString());
		click(order, R.id.set_pay_password1);
		Activity setPay = started(order, SetPayPasswordActivity.class, 42);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", ((TextView) setPay.findViewById(R.id.activity_changpassword_phone_txt)).getText().toString());
	}

	@Test
	public void job31_aLoginWithoutABoundPhoneBindsOneAndSetsTheQuestion() {
		// lisi has no bound phone, so a successful login starts the security centre with request
		// 37 instead of finishing.
		MyWeiweiActivity my = myAccount();
		LoginActivity login = logIn(my, "lisi", "lisi123");
		// peek leaves the recorded start in place for started() to consume.
		waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		Activity centre = started(login, SecurityCenterActivity.class, 37);

		// 13800000001 is bound to another user and is refused; the unbound 13900000002 then gets a
		// code.
		type(centre, R.id.activity_security_center_phone_txt, "13800000001");
		click(centre, R.id.activity_security_center_btn_reg);
		waitForDialog("该手机号已被绑定");
		confirm();
		type(centre, R.id.activity_security_center_phone_txt, "13900000002");
		click(centre, R.id.activity_security_center_btn_reg);
		waitUntil(() -> backend.lastCode("13900000002") != null
				&& centre.findViewById(R.id.activity_security_center_btn).isClickable());
		type(centre, R.id.activity_security_center_phone_txt2, backend.lastCode("13900000002"));
		click(centre, R.id.activity_security_center_btn);
		waitForDialog(centre, R.string.promet_you_succeed_end_phoen2);
		confirm();
		// The phone is saved on lisi's record and the question section appears.
		assertEquals("13900000002", user("lisi").get("mobile").getAsString());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.RelativeLayout2).getVisibility());

		((Spinner) centre.findViewById(R.id.Security_question_text1)).setSelection(2);
		// Idling delivers the spinner's selection to the screen before the answer is typed.
		ShadowLooper.idleMainLooper();
		type(centre, R.id.question_text1, "李大");
		click(centre, R.id.security_center_btn);
		waitUntil(() -> centre.findViewById(R.id.result_type).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, centre.findViewById(R.id.total_lay).getVisibility());
		// Position 2 of the question spinner is stored as this question text.
		assertEquals("您父亲的姓名是？", user("lisi").get("question").getAsString());
		assertEquals("李大", user("lisi").get("answer").getAsString());

		// The finish button sets RESULT_OK on the centre.
		click(centre, R.id.security_center_test);
		assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
		// Feeding that result to the login screen, which waits on request 37, makes it finish.
		shadowOf(login).receiveResult(centre.getIntent(), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void job31_withAPhoneBoundOnlyTheQuestionIsAskedAndAServerRefusalIsShown() throws Exception {
		loginAs("13800000001");
		MyWeiweiActivity my = myAccount();
		// the intent of the login's bound-phone check for a phone without a question
		Activity centre = Robolectric.buildActivity(SecurityCenterActivity.class,
				new Intent(my, SecurityCenterActivity.class).putExtra("message", "8")).setup().get();
		// With message 8 the screen shows promet_you_end_phoen, then opens only the question
		// section with the phone button unclickable.
		waitForDialog(centre, R.string.promet_you_end_phoen);
		confirm();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.RelativeLayout2).getVisibility());
		assertFalse(centre.findViewById(R.id.btn_mobile_phone).isClickable());

		((Spinner) centre.findViewById(R.id.Security_question_text1)).setSelection(1);
		ShadowLooper.idleMainLooper();
		type(centre, R.id.question_text1, "王芳");
		backend.reset(); // the server has forgotten the session
		click(centre, R.id.security_center_btn);
		waitForDialog("请先登录");
		confirm();
		// The refusal left the record's question empty as in the seed.
		assertEquals("", user("13800000001").get("question").getAsString());

		// A new session lets the same click, with the selection and answer still in place, save
		// them.
		loginAs("13800000001");
		click(centre, R.id.security_center_btn);
		waitUntil(() -> centre.findViewById(R.id.result_type).getVisibility() == View.VISIBLE);
		assertEquals("王芳", user("13800000001").get("answer").getAsString());
	}

	@Test
	public void job32_accountSafetyShowsNameAndPhoneAndOpensThePasswordChange() {
		loginAs("13800000001");
		MyWeiweiActivity my = myAccount();
		click(my, R.id.title_right_bt);
		Activity settings = started(my, MyWeiWeiSet.class, 46);
		click(settings, R.id.set_user_safe);
		// Account safety is started with plain startActivity, so it is read from
		// getNextStartedActivity rather than the for-result list.
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(ActivityAccountSafe.class.getName(), next.getComponent().getClassName());
		Activity safe = Robolectric.buildActivity(ActivityAccountSafe.class, next).setup().get();
		TextView name = (TextView) safe.findViewById(R.id.loginName_text);
		// Name and mobile fill in from a reply, so the name is awaited before both are checked.
		waitUntil(() -> "13800000001".equals(name.getText().toString()));
		assertEquals("13800000001", ((TextView) safe.findViewById(R.id.mobile_text)).getText().toString());

		click(safe, R.id.user_home);
		// user_home starts ActivityForgetPassword for a result, with type 1.
		IntentForResult change = shadowOf(safe).getNextStartedActivityForResult();
		assertEquals(ActivityForgetPassword.class.getName(), change.intent.getComponent().getClassName());
		assertEquals("1", change.intent.getStringExtra("type"));
	}

	@Test
	public void job32_loggedOutItAsksToLogInAgain() {
		// No loginAs: the app holds no session when account safety opens.
		Activity safe = Robolectric.buildActivity(ActivityAccountSafe.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityAccountSafe.class)).setup().get();
		waitForDialog(safe, R.string.txt_please_write_new_logtime);
		// Confirming the dialog is what starts the login screen.
		confirm();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
	}
}

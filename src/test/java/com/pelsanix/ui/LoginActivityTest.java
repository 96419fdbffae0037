/*
 * Exercises login and the screens around it, each time starting from the my-account tab's login
 * button: password login, QQ, Weibo and WeChat sign-in through the SDK classes' static signIn
 * hooks, phone binding, registration and password reset. openLogin records the intent and request
 * code the tab used. reopenLogin can then start LoginActivity again the same way, and results can
 * be handed back to the tab with receiveResult. follow builds each screen started for a result
 * after checking its class and request code. SMS codes are read back with backend.lastCode.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsanix.BackendTest;
import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;
import com.pelsanix.weiwei.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login, third-party sign-in, registration and password reset, from the my-account tab's login. */
public class LoginActivityTest extends BackendTest {

	/**
	 * Set by openLogin; tests that return a login result to the tab read it.
	 */
	private MyWeiweiActivity my;
	/**
	 * The login start recorded from the tab. reopenLogin reuses its intent, and receiveResult
	 * needs that same intent to match it to request 1.
	 */
	private IntentForResult loginStart;

	@After
	public void signOutOfTheServices() {
		// The SDK sign-ins are static state, so each is handed null here; otherwise an identity
		// set by one test could sign in during the next.
		Tencent.signIn(null);
		SsoHandler.signIn(null, null);
		WXAPIFactory.signIn(null, null);
	}

	/** The my-account tab's login button opens LoginActivity for request 1. */
	private LoginActivity openLogin() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		my = openTab(main, 3, MyWeiweiActivity.class);
		my.findViewById(R.id.my_weiwei_regist_login).performClick();
		// The entry is removed from the shadow's queue when read, so it is taken exactly once here
		// and checked for request 1.
		loginStart = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(1, loginStart.requestCode);
		// setup runs the activity through create, start and resume, so its views and start-up
		// logic are live when it is returned.
		return Robolectric.buildActivity(LoginActivity.class, loginStart.intent).setup().get();
	}

	/** Starts LoginActivity once more, as the my-account tab does. */
	private LoginActivity reopenLogin() {
		return Robolectric.buildActivity(LoginActivity.class, loginStart.intent).setup().get();
	}

	/** Starts the activity that the caller started for a result, with the request code expected. */
	private static <T extends Activity> T follow(Activity caller, Class<T> expected, int requestCode) {
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(expected, started.intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void logIn(LoginActivity login, String name, String password) {
		type(login, R.id.username_txt, name);
		type(login, R.id.password_txt, password);
		click(login, R.id.login_btn);
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog counts only while it is showing, so a dismissed error from an earlier step
		// reads as null instead of a stale message.
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static void confirmDialog() {
		// The positive button dismisses the error dialog; idling the main looper lets posted work
		// finish before the next step.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void assertReturnedOk(Activity a, String gotoStr) {
		// The finish can follow a background reply, so the test waits on isFinishing before
		// reading the result code.
		waitUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// A null gotoStr skips the extra check, for screens that return no goto.
		if (gotoStr != null) {
			assertEquals(gotoStr, shadowOf(a).getResultIntent().getStringExtra("goto"));
		}
	}

	private static AppModel app() {
		return (AppModel) RuntimeEnvironment.getApplication();
	}

	/** Asks for an SMS code on a screen and waits until the stand-in has sent it. */
	private static String requestCode(Activity a, int numberId, int buttonId, String mobile) {
		type(a, numberId, mobile);
		click(a, buttonId);
		// The test reads the code the backend recorded for this number, which is what a user would
		// type from the SMS.
		waitUntil(() -> backend.lastCode(mobile) != null);
		return backend.lastCode(mobile);
	}

	@Test
	public void loginReturnsToMyAccountLoggedInRemembersTheUserAndCancelLogsOut() {
		LoginActivity login = openLogin();
		// Remember-me is switched on before logging in, so the login screen reopened below comes
		// prefilled.
		click(login, R.id.remember_me_btn);
		logIn(login, "wangwu", "wangwu123");
		// it finishes only once the bound-phone check, sent with the session's cookie, says "5"
		assertReturnedOk(login, "myWeiWei");
		assertTrue(app().getUserModel().loginStatus);

		// Handing the login result to the tab under the original intent switches it from the login
		// panel to the logged-in panel, which shows the user name.
		shadowOf(my).receiveResult(loginStart.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals(View.VISIBLE, my.findViewById(R.id.sw_myweiwei).getVisibility());
		assertEquals("wangwu", ((TextView) my.findViewById(R.id.user_name_txt)).getText().toString());
		// the tab then asks for the balance, then the points: let both answer before logging out
		waitUntil(() -> ((TextView) my.findViewById(R.id.accumulate_points_txt)).getText().length() > 0);

		// The reopened screen shows what remember-me saved. Its left title button then cancels,
		// which also logs out and empties the cookie.
		LoginActivity again = reopenLogin();
		assertEquals("wangwu", ((EditText) again.findViewById(R.id.username_txt)).getText().toString());
		assertEquals("wangwu123", ((EditText) again.findViewById(R.id.password_txt)).getText().toString());
		click(again, R.id.title_left_bt);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		assertFalse(app().getUserModel().loginStatus);
		assertEquals("", app().getSettingsModel().getCookie());
	}

	@Test
	public void aWrongPasswordGetsTheCodesMessageAndAnEmptyNameShakes() {
		LoginActivity login = openLogin();
		// A wrong password gets the server's error code, shown as the dialog message for that
		// code, and the screen stays open.
		logIn(login, "wangwu", "wrong1");
		String wrong = login.getString(R.string.msg_login_error_username_or_password);
		waitUntil(() -> wrong.equals(dialogMessage()));
		assertFalse(login.isFinishing());

		confirmDialog();
		// An empty name is refused on the device: the name field gets a shake animation and no
		// dialog appears.
		logIn(login, "", "wangwu123");
		assertNotNull(login.findViewById(R.id.username_txt).getAnimation());
		assertEquals(null, dialogMessage());
	}

	@Test
	public void aUserWithoutABoundPhoneGoesThroughTheSecurityCentreBeforeReturning() {
		LoginActivity login = openLogin();
		logIn(login, "lisi", "lisi123");
		// This user has no bound phone, so instead of finishing, the login screen starts
		// SecurityCenterActivity for a result and passes a message extra.
		waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		IntentForResult security = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(SecurityCenterActivity.class.getName(), security.intent.getComponent().getClassName());
		assertEquals("7", security.intent.getStringExtra("message"));
		assertFalse(login.isFinishing());

		// Once the security centre reports OK, the login screen finishes with the my-account goto.
		shadowOf(login).receiveResult(security.intent, Activity.RESULT_OK, null);
		assertReturnedOk(login, "myWeiWei");
	}

	@Test
	public void qqWeiboAndWeChatLogInAnIdentityBoundToAUser() throws Exception {
		LoginActivity login = openLogin();
		// The JSON follows the shape of a QQ login reply: token, openid, nickname and two avatar
		// URLs.
		Tencent.signIn(new JSONObject().put("access_token", "QQTOKEN-zhangsan").put("openid", "Q1")
				.put("nickname", "小张").put("figureurl", "http://q/1").put("figureurl_qq_2", "http://q/2"));
		click(login, R.id.QQ_login);
		assertReturnedOk(login, "myWeiWei");
		// The QQ identity resolves to an existing user. loginId takes that user's login ID, and id
		// takes the QQ nickname.
		assertEquals("13800000001", app().getUserModel().loginId);
		assertEquals("小张", app().getUserModel().id);

		login = reopenLogin();
		Bundle token = new Bundle();
		token.putString("uid", "5001001");
		token.putString("access_token", "WBTOKEN");
		token.putString("expires_in", "3600");
		SsoHandler.signIn(token, "{\"id\":\"5001001\",\"screen_name\":\"张三微博\",\"avatar_hd\":\"\"}");
		// loginStatus is reset by hand between sign-ins, so the following assertTrue proves that
		// this sign-in logged in, not the previous one.
		app().getUserModel().loginStatus = false;
		click(login, R.id.Sina_login);
		assertReturnedOk(login, "myWeiWei");
		assertTrue(app().getUserModel().loginStatus);

		login = reopenLogin();
		WXAPIFactory.signIn("oWX-zhangsan", "{\"nickname\":\"张三\",\"headimgurl\":\"\"}");
		app().getUserModel().loginStatus = false;
		click(login, R.id.WX_login);
		// WeChat answers through WXEntryActivity; building it from the intent the click started
		// plays that callback.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		assertReturnedOk(login, "myWeiWei");
		assertTrue(app().getUserModel().loginStatus);
		assertEquals("张三", app().getUserModel().id);
	}

	@Test
	public void anUnknownWeChatIdentityBindsAPhoneAndReturnsLoggedIn() {
		LoginActivity login = openLogin();
		WXAPIFactory.signIn("oWX-new", "{\"nickname\":\"新朋友\",\"headimgurl\":\"\"}");
		click(login, R.id.WX_login);
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		// the sign-in's own start of WXEntryActivity is on the list too: wait for the next one
		waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult().intent.getComponent().getClassName()
				.equals(LoginUniteActivity.class.getName()));
		LoginUniteActivity unite = follow(login, LoginUniteActivity.class, 37);

		// An unknown identity must bind a phone. The code is requested as in registration, and
		// binding both creates the account and logs in.
		String code = requestCode(unite, R.id.user_number_txt, R.id.useregister_getcheck, "13900000009");
		type(unite, R.id.username_input_code, code);
		type(unite, R.id.user_password_txt, "newpass1");
		click(unite, R.id.register_btn);
		// LoginUniteActivity returns without a goto, so only the OK result is checked.
		assertReturnedOk(unite, null);
		assertTrue(app().getUserModel().loginStatus);
		assertEquals("13900000009", app().getUserModel().loginId);

		// Handing the binding screen's OK result back makes the login screen finish in turn.
		shadowOf(login).receiveResult(unite.getIntent(), Activity.RESULT_OK, null);
		assertReturnedOk(login, "myWeiWei");
	}

	@Test
	public void registerGetsACodeForTheNewPhoneAndLogsIn() {
		LoginActivity login = openLogin();
		click(login, R.id.btn_register);
		// follow also checks that registration is started for request 27.
		UserRegisterAtivity register = follow(login, UserRegisterAtivity.class, 27);
		String code = requestCode(register, R.id.user_number_txt, R.id.useregister_getcheck, "13900000010");
		type(register, R.id.username_input_code, code);
		type(register, R.id.user_password_txt, "abc12345");
		click(register, R.id.register_btn);
		assertReturnedOk(register, null);
		assertTrue(app().getUserModel().loginStatus);
		assertEquals("13900000010", app().getUserModel().loginId);

		shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
		assertReturnedOk(login, "myWeiWei");
	}

	@Test
	public void showPasswordOnRegisterAndForgetPasswordHidesItAgainOnTheSecondTap() {
		LoginActivity login = openLogin();
		click(login, R.id.btn_register);
		UserRegisterAtivity register = follow(login, UserRegisterAtivity.class, 27);
		// Two taps toggle the password field to visible and back, so the final type must be the
		// hidden password type.
		click(register, R.id.show_password);
		click(register, R.id.show_password);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				((EditText) register.findViewById(R.id.user_password_txt)).getInputType());

		click(login, R.id.forget_password);
		ActivityForgetPassword forget = follow(login, ActivityForgetPassword.class, 40);
		click(forget, R.id.show_password);
		click(forget, R.id.show_password);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				((EditText) forget.findViewById(R.id.forget_password_txt)).getInputType());
	}

	@Test
	public void registeringATakenPhoneOrWithAWrongCodeShowsTheServersMessage() {
		LoginActivity login = openLogin();
		click(login, R.id.btn_register);
		UserRegisterAtivity register = follow(login, UserRegisterAtivity.class, 27);
		// This number already belongs to a user, so the code request is refused with the server's
		// message.
		type(register, R.id.user_number_txt, "13800000001");
		click(register, R.id.useregister_getcheck);
		waitUntil(() -> "该手机号已注册".equals(dialogMessage()));
		confirmDialog();

		String code = requestCode(register, R.id.user_number_txt, R.id.useregister_getcheck, "13900000011");
		// A leading digit makes the entered code differ from the sent one, so the server refuses
		// it and nobody is logged in.
		type(register, R.id.username_input_code, "9" + code);
		type(register, R.id.user_password_txt, "abc12345");
		click(register, R.id.register_btn);
		waitUntil(() -> "验证码错误".equals(dialogMessage()));
		assertFalse(register.isFinishing());
		assertFalse(app().getUserModel().loginStatus);
	}

	@Test
	public void forgetPasswordResetsItAndOnlyTheNewOneLogsIn() {
		LoginActivity login = openLogin();
		click(login, R.id.forget_password);
		ActivityForgetPassword forget = follow(login, ActivityForgetPassword.class, 40);
		String code = requestCode(forget, R.id.forget_number_txt, R.id.forget_getcheck, "13800000003");
		type(forget, R.id.forget_input_code, code);
		type(forget, R.id.forget_password_txt, "newpass8");
		// One tap switches the field to visible; the expected type is
		// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD alone, whereas the hidden type above also includes
		// TYPE_CLASS_TEXT.
		click(forget, R.id.show_password);
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) forget.findViewById(R.id.forget_password_txt)).getInputType());
		click(forget, R.id.register_btn);
		waitUntil(forget::isFinishing);
		// On success the reset screen finishes and shows the server's confirmation toast.
		assertEquals("新密码修改成功", ShadowToast.getTextOfLatestToast());

		// The reset number belongs to this account, so its old password must now be refused and
		// only the new one accepted.
		logIn(login, "wangwu", "wangwu123");
		String wrong = login.getString(R.string.msg_login_error_username_or_password);
		waitUntil(() -> wrong.equals(dialogMessage()));
		confirmDialog();
		logIn(login, "wangwu", "newpass8");
		assertReturnedOk(login, "myWeiWei");
	}
}

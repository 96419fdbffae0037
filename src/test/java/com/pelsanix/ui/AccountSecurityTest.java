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
import com.pelsanix.http.HttpMsg;
import com.pelsanix.weiwei.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 28-32: login and pay passwords, the security centre and account safety. */
public class AccountSecurityTest extends BackendTest {

	@Before
	public void freshProcess() {
		// the app's statics start empty in a new process; Robolectric keeps them between tests
		HttpMsg.result_code = null;
		HttpMsg.result_msg = null;
	}

	private static JsonObject user(String loginId) {
		return backend.find("user", "loginId", loginId);
	}

	/** The my-account tab, logged in. */
	private static MyWeiweiActivity myAccount(String loginId) {
		loginAs(loginId);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return openTab(main, 3, MyWeiweiActivity.class);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types into a password field and moves on, as the screens read it when it loses focus. */
	private static void typeAndLeave(Activity a, int id, String text, int next) {
		a.findViewById(id).requestFocus();
		type(a, id, text);
		a.findViewById(next).requestFocus();
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void waitForDialog(Activity a, int message) {
		String text = a.getString(message);
		waitUntil(() -> text.equals(dialogMessage()));
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void job28_changeLoginPasswordFromMyAccount() {
		MyWeiweiActivity my = myAccount("13800000001");
		// the login screen hands back the goto "MY_Activity_Change" under request 1
		shadowOf(my).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("goto", "MY_Activity_Change"));
		IntentForResult started = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(ActivityChangePassword.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(40, started.requestCode);
		Activity change = Robolectric.buildActivity(ActivityChangePassword.class, started.intent).setup().get();

		TextView phone = (TextView) change.findViewById(R.id.activity_changpassword_phone_txt);
		waitUntil(() -> "138****0001".equals(phone.getText().toString()));
		click(change, R.id.activity_changepassword_btn_reg);
		waitUntil(() -> change.findViewById(R.id.activity_changpassword_sumbit1).isClickable());
		type(change, R.id.activity_changepassword_phone_txt2, backend.lastCode("13800000001"));
		click(change, R.id.activity_changpassword_sumbit1);
		waitForDialog(change, R.string.promet_you_succeed);
		confirm();
		assertEquals(View.VISIBLE, change.findViewById(R.id.ll_changpassword).getVisibility());

		type(change, R.id.activity_old_password, "wrong1");
		typeAndLeave(change, R.id.activity_new_password, "new456", R.id.activity_again_new_password);
		typeAndLeave(change, R.id.activity_again_new_password, "new456", R.id.activity_old_password);
		click(change, R.id.activity_changpassword_sumbit2);
		waitUntil(() -> "原密码错误".equals(dialogMessage()));
		confirm();
		assertEquals("abc123", user("13800000001").get("password").getAsString());

		type(change, R.id.activity_old_password, "abc123");
		click(change, R.id.activity_changpassword_sumbit2);
		waitForDialog(change, R.string.changepassword_succeed);
		confirm();
		assertTrue(change.isFinishing());
		assertEquals("new456", user("13800000001").get("password").getAsString());
	}

	@Test
	public void job29_changePayPassword() {
		MyWeiweiActivity my = myAccount("13800000001");
		// nothing in the code starts this screen: started with a plain intent
		Activity change = Robolectric.buildActivity(ActivityChangeWeiPassword.class,
				new Intent(my, ActivityChangeWeiPassword.class)).setup().get();

		TextView phone = (TextView) change.findViewById(R.id.activity_changweipassword_phone_txt);
		waitUntil(() -> "138****0001".equals(phone.getText().toString()));
		click(change, R.id.activity_changeweipassword_btn_reg);
		waitUntil(() -> backend.lastCode("13800000001") != null
				&& change.findViewById(R.id.activity_changweipassword_sumbit).isClickable());
		type(change, R.id.activity_changeweipassword_phone_txt2, backend.lastCode("13800000001"));
		click(change, R.id.activity_changweipassword_sumbit);
		waitForDialog(change, R.string.promet_you_succeed);
		confirm();
		assertTrue(((RadioButton) change.findViewById(R.id.btn_changpassword)).isChecked());
		assertFalse(((RadioButton) change.findViewById(R.id.btn_changweipassword)).isChecked());
		assertEquals(View.VISIBLE, change.findViewById(R.id.ll_changweipassword).getVisibility());

		type(change, R.id.activity_old_wei_password, "000000");
		type(change, R.id.activity_new_wei_password, "246802");
		type(change, R.id.activity_again_new_wei_password, "246802");
		click(change, R.id.activity_changweipassword_sumbit2);
		waitForDialog(change, R.string.txt_wei_pass_message1);
		confirm();

		type(change, R.id.activity_old_wei_password, "135790");
		click(change, R.id.activity_changweipassword_sumbit2);
		waitForDialog(change, R.string.you_new_password_true);
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertEquals("246802", user("13800000001").get("payPassword").getAsString());
	}

	@Test
	public void job30_setPayPassword() {
		user("lisi").addProperty("mobile", "13900000002");
		MyWeiweiActivity my = myAccount("lisi");
		// the intent of UseRemainingSumActivity (the checkout's balance step, request 41)
		Activity set = Robolectric.buildActivity(SetPayPasswordActivity.class,
				new Intent(my, SetPayPasswordActivity.class)).setup().get();

		TextView phone = (TextView) set.findViewById(R.id.activity_changpassword_phone_txt);
		waitUntil(() -> "139****0002".equals(phone.getText().toString()));
		click(set, R.id.activity_set_pay_password_btn_reg);
		waitUntil(() -> backend.lastCode("13900000002") != null
				&& set.findViewById(R.id.set_pay_password_sumbmit1).isClickable());
		type(set, R.id.activity_set_pay_password_phone_txt2, backend.lastCode("13900000002"));
		click(set, R.id.set_pay_password_sumbmit1);
		waitForDialog(set, R.string.promet_you_succeed);
		confirm();
		assertEquals(View.VISIBLE, set.findViewById(R.id.set_pay_password).getVisibility());

		typeAndLeave(set, R.id.set_pay_password_password, "864200", R.id.set_pay_password_again_password);
		typeAndLeave(set, R.id.set_pay_password_again_password, "864200", R.id.set_pay_password_password);
		click(set, R.id.set_pay_password_sumbmit2);
		waitForDialog(set, R.string.txt_pay_password_set_true);
		confirm();
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		// /go/matchPayPassword.action (the balance step) checks this field
		assertEquals("864200", user("lisi").get("payPassword").getAsString());
	}

	@Test
	public void job31_bindPhoneAndSetQuestionInTheSecurityCentre() {
		MyWeiweiActivity my = myAccount("lisi");
		// the intent of the login's bound-phone check for a user without a phone (request 37)
		Activity centre = Robolectric.buildActivity(SecurityCenterActivity.class,
				new Intent(my, SecurityCenterActivity.class).putExtra("message", "7")).setup().get();

		type(centre, R.id.activity_security_center_phone_txt, "13900000002");
		click(centre, R.id.activity_security_center_btn_reg);
		waitUntil(() -> backend.lastCode("13900000002") != null
				&& centre.findViewById(R.id.activity_security_center_btn).isClickable());
		type(centre, R.id.activity_security_center_phone_txt2, backend.lastCode("13900000002"));
		click(centre, R.id.activity_security_center_btn);
		waitForDialog(centre, R.string.promet_you_succeed_end_phoen2);
		confirm();
		assertEquals("13900000002", user("lisi").get("mobile").getAsString());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.RelativeLayout2).getVisibility());

		((Spinner) centre.findViewById(R.id.Security_question_text1)).setSelection(2);
		type(centre, R.id.question_text1, "北京");
		click(centre, R.id.security_center_btn);
		waitUntil(() -> centre.findViewById(R.id.result_type).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, centre.findViewById(R.id.total_lay).getVisibility());
		assertEquals("您父亲的姓名是？", user("lisi").get("question").getAsString());
		assertEquals("北京", user("lisi").get("answer").getAsString());
		click(centre, R.id.security_center_test);
		assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
	}

	@Test
	public void job31_withAPhoneBoundOnlyTheQuestionIsAskedAndAServerRefusalIsShown() throws Exception {
		MyWeiweiActivity my = myAccount("13800000001");
		Activity centre = Robolectric.buildActivity(SecurityCenterActivity.class,
				new Intent(my, SecurityCenterActivity.class).putExtra("message", "8")).setup().get();
		waitForDialog(centre, R.string.promet_you_end_phoen);
		confirm();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.RelativeLayout2).getVisibility());
		assertFalse(centre.findViewById(R.id.btn_mobile_phone).isClickable());

		((Spinner) centre.findViewById(R.id.Security_question_text1)).setSelection(1);
		type(centre, R.id.question_text1, "王芳");
		backend.reset(); // the server has forgotten the session
		click(centre, R.id.security_center_btn);
		waitUntil(() -> "请先登录".equals(dialogMessage()));
		confirm();
		assertEquals("", user("13800000001").get("question").getAsString());

		loginAs("13800000001");
		click(centre, R.id.security_center_btn);
		waitUntil(() -> centre.findViewById(R.id.result_type).getVisibility() == View.VISIBLE);
		assertEquals("王芳", user("13800000001").get("answer").getAsString());
	}

	@Test
	public void job32_accountSafetyShowsNameAndPhoneAndOpensThePasswordChange() {
		MyWeiweiActivity my = myAccount("13800000001");
		click(my, R.id.title_right_bt);
		IntentForResult settings = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(MyWeiWeiSet.class.getName(), settings.intent.getComponent().getClassName());
		// the intent of the settings screen's row set_user_safe
		Activity safe = Robolectric.buildActivity(ActivityAccountSafe.class,
				new Intent(my, ActivityAccountSafe.class)).setup().get();
		TextView name = (TextView) safe.findViewById(R.id.loginName_text);
		waitUntil(() -> "13800000001".equals(name.getText().toString()));
		assertEquals("13800000001", ((TextView) safe.findViewById(R.id.mobile_text)).getText().toString());

		click(safe, R.id.user_home);
		IntentForResult started = shadowOf(safe).getNextStartedActivityForResult();
		assertEquals(ActivityForgetPassword.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("1", started.intent.getStringExtra("type"));
	}

	@Test
	public void job32_loggedOutItAsksToLogInAgain() {
		Activity safe = Robolectric.buildActivity(ActivityAccountSafe.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityAccountSafe.class)).setup().get();
		waitForDialog(safe, R.string.txt_please_write_new_logtime);
		confirm();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
	}
}

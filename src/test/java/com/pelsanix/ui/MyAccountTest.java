/*
 * Covers the my-account tab, called the hub here, and the screens it opens. These include balance
 * and points, the logged-out menu that routes through login, session expiry, avatar upload,
 * logout, wallet and top-up, vouchers, points history, feedback, the call centre, messages and the
 * e-card page. Most tests call loginAs first; hub then builds MainTabActivity and opens tab 3.
 * next clicks a view, checks the started screen's class and builds it from that intent, so screens
 * chain as a user would walk them. Results are handed back by hand with receiveResult, and
 * backend.find reads what the screens sent.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelsanix.BackendTest;
import com.pelsanix.dialog.NiftyDialogBuilder;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.UserWealthHistoryListModel;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import shop.backend.Billing;

/** Issue 11: the my-account tab and the screens it leads to. */
public class MyAccountTest extends BackendTest {

	/**
	 * Login ID of the user most tests log in as; the backend's photo, user and feedback records
	 * are looked up by it.
	 */
	static final String ZHANG = "13800000001";

	/**
	 * The application object the activities share; tests read and set its user and settings models
	 * directly.
	 */
	AppModel app = (AppModel) RuntimeEnvironment.getApplication();

	static MyWeiweiActivity hub() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return openTab(main, 3, MyWeiweiActivity.class);
	}

	/** Clicks a view and builds the screen that the click started. */
	static <T extends Activity> T next(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		// next is also used for screens started for a result, such as settings with request 46, so
		// it reads the plain started-activity queue.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	// job 33
	@Test
	public void hubShowsTheBalanceThenThePoints() {
		loginAs(ZHANG);
		MyWeiweiActivity hub = hub();
		// The hub asks for the balance first and the points after, so once the points show, the
		// balance is already there.
		waitUntil(() -> text(hub, R.id.accumulate_points_txt).equals("300"));
		assertEquals("500.00", text(hub, R.id.txtx_account_balance));
		assertEquals(View.VISIBLE, shown(hub, R.id.sw_myweiwei));
		assertEquals(View.GONE, shown(hub, R.id.rl_myweiwei));
	}

	@Test
	public void loggedOutTheMenuGoesToLoginAndOnToTheChosenScreen() {
		MyWeiweiActivity hub = hub();
		assertEquals(View.VISIBLE, shown(hub, R.id.rl_myweiwei));
		int[] entries = { R.id.my_vouchers, R.id.my_changepassword, R.id.my_offline_pay, R.id.my_accumulate_points,
				R.id.my_electron };
		Class<?>[] screens = { MyVouchersActivity.class, ActivityChangePassword.class, UserPayOnlineActivity.class,
				MyIntegralActivity.class, MyElectronActivity.class };
		// -1 is the request code that a plain startActivity records, so the e-card screen is
		// opened without a result; the other values are the request codes of their screens.
		int[] requestCodes = { 11, 40, 25, 19, -1 };
		IntentForResult[] logins = new IntentForResult[entries.length];
		// Clicked while logged out, each entry opens LoginActivity for request 1 with a goto
		// naming the chosen screen.
		for (int i = 0; i < entries.length; i++) {
			hub.findViewById(entries[i]).performClick();
			logins[i] = shadowOf(hub).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), logins[i].intent.getComponent().getClassName());
			assertEquals(1, logins[i].requestCode);
		}
		assertEquals("MyVouchersActivity", logins[0].intent.getStringExtra("goto"));

		// Logging in only after all five clicks means each stored login intent is answered later,
		// in click order.
		loginAs(ZHANG);
		for (int i = 0; i < entries.length; i++) {
			// the login screen hands back the goto it was started with
			String form = logins[i].intent.getStringExtra("goto");
			// receiveResult matches the stored intent to its request, so each login result is tied
			// to the entry that started it.
			shadowOf(hub).receiveResult(logins[i].intent, Activity.RESULT_OK, new Intent().putExtra("goto", form));
			IntentForResult next = shadowOf(hub).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), next.intent.getComponent().getClassName());
			assertEquals(requestCodes[i], next.requestCode);
		}
		waitUntil(() -> text(hub, R.id.txtx_account_balance).equals("500.00"));
	}

	@Test
	public void aSessionTheBackendNoLongerKnowsSendsTheHubToLogin() {
		// The model claims a login, but the cookie names a session the backend does not hold, so
		// the hub's request fails and sends it to login with the my-account goto.
		app.getUserModel().loginStatus = true;
		app.getSettingsModel().setCookie("JSESSIONID=expired");
		MyWeiweiActivity hub = hub();
		waitUntil(() -> shadowOf(hub).peekNextStartedActivityForResult() != null);
		IntentForResult login = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("myWeiWei", login.intent.getStringExtra("goto"));
	}

	@Test
	public void hubAvatarFromAPickedImageIsUploadedShownOnTheProfileAndKeptOnTheHub() throws Exception {
		loginAs(ZHANG);
		MyWeiweiActivity hub = hub();
		waitUntil(() -> text(hub, R.id.accumulate_points_txt).equals("300"));
		hub.findViewById(R.id.img_photo).performClick();
		// Item 0 of the chooser starts an ACTION_PICK; the picked URI is then passed to the crop
		// action.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());

		Bitmap cropped = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop result carries the bitmap in the data extra. The stored bytes must match a
		// local JPEG compression of the same bitmap at quality 100, and the backend keeps them as
		// Base64, hence the decode.
		shadowOf(hub).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitUntil(() -> backend.find("photo", "loginId", ZHANG) != null);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		cropped.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		JsonObject photo = backend.find("photo", "loginId", ZHANG);
		assertArrayEquals(jpeg.toByteArray(), Base64.getDecoder().decode(photo.get("data").getAsString()));
		assertEquals("http://mobile.shop.example/upload/photo/1.jpg",
				backend.find("user", "loginId", ZHANG).get("photo").getAsString());

		// the profile shows the served photo (red after the JPEG round trip); the hub keeps it on its next refresh
		MyWeiWeiSet set = next(hub, R.id.title_right_bt, MyWeiWeiSet.class);
		ActivityPersonalData profile = next(set, R.id.set_personal_data, ActivityPersonalData.class);
		waitForPicture((ImageView) profile.findViewById(R.id.img_userphoto), 0xfffe0000);
		set.findViewById(R.id.title_left_bt).performClick();
		// The settings result is forwarded to the hub, and its refresh must keep showing the
		// uploaded photo.
		shadowOf(hub).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		waitForPicture((ImageView) hub.findViewById(R.id.img_photo), 0xfffe0000);
	}

	@Test
	public void aSecondBackOnTheHubLogsOut() {
		loginAs(ZHANG);
		MyWeiweiActivity hub = hub();
		// The same key event is sent twice. The first only warns with a toast and leaves the user
		// logged in; the second logs out, empties the cookie and finishes the hub.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(hub.getString(R.string.msg_confirm_logout), ShadowToast.getTextOfLatestToast());
		assertTrue(app.getUserModel().loginStatus);
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(app.getUserModel().loginStatus);
		assertEquals("", app.getSettingsModel().getCookie());
		assertTrue(hub.isFinishing());
	}

	// job 34
	@Test
	public void profileShowsTheUserAndTakesANewAvatarFromTheCamera() {
		loginAs(ZHANG);
		MyWeiWeiSet set = next(hub(), R.id.title_right_bt, MyWeiWeiSet.class);
		ActivityPersonalData profile = next(set, R.id.set_personal_data, ActivityPersonalData.class);
		waitUntil(() -> text(profile, R.id.userName).equals("张三"));
		assertEquals("13800000001", text(profile, R.id.mobile));
		// The sex value is expected with a leading space.
		assertEquals(" 男", text(profile, R.id.sex));
		assertEquals("普通会员", text(profile, R.id.memberLevel));
		assertEquals("上海", text(profile, R.id.city));

		profile.findViewById(R.id.user_photo).performClick();
		// Item 1 starts the camera. Its capture intent names an output URI, and since the camera
		// result carries no data, the crop step must open that same URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri file = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(file, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitUntil(() -> backend.find("photo", "loginId", ZHANG) != null);
		assertEquals("http://mobile.shop.example/upload/photo/1.jpg",
				backend.find("user", "loginId", ZHANG).get("photo").getAsString());
	}

	// job 35
	@Test
	public void settingsOpenTheAccountScreensAndLogOutBackToTheLoginPanel() {
		loginAs(ZHANG);
		MyWeiweiActivity hub = hub();
		waitUntil(() -> text(hub, R.id.accumulate_points_txt).equals("300"));
		hub.findViewById(R.id.title_right_bt).performClick();
		// Settings is started for request 46; the result it returns on exit is what turns the hub
		// back to the login panel.
		IntentForResult opened = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(46, opened.requestCode);
		MyWeiWeiSet set = Robolectric.buildActivity(MyWeiWeiSet.class, opened.intent).setup().get();
		int[] rows = { R.id.set_personal_data, R.id.set_user_safe, R.id.set_message, R.id.set_call_center };
		Class<?>[] screens = { ActivityPersonalData.class, ActivityAccountSafe.class, ActivityMessage.class,
				ActivityCallCenter.class };
		for (int i = 0; i < rows.length; i++) {
			set.findViewById(rows[i]).performClick();
			// Each row's intent is taken off the queue, so the next row's check reads its own
			// start.
			assertEquals(screens[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		}

		// Exiting logs out and finishes with RESULT_CANCELED. Forwarding that result to the hub
		// switches it to the logged-out panel.
		set.findViewById(R.id.exit_user).performClick();
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
		assertFalse(app.getUserModel().loginStatus);
		shadowOf(hub).receiveResult(opened.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		assertEquals(View.VISIBLE, shown(hub, R.id.rl_myweiwei));
		assertEquals(View.GONE, shown(hub, R.id.sw_myweiwei));
	}

	// job 36
	@Test
	public void walletListsTheBalanceHistoryByType() {
		loginAs(ZHANG);
		MyBalanceActivity wallet = next(hub(), R.id.my_weijiabao, MyBalanceActivity.class);
		ListView history = (ListView) wallet.findViewById(R.id.user_wealth_history_list);
		waitUntil(() -> history.getAdapter() != null);
		assertEquals("500.00", text(wallet, R.id.txt_account_balance_money));
		assertEquals("30.00", text(wallet, R.id.txt_rebateAmount_money));
		assertEquals(1, history.getAdapter().getCount());
		// The default list holds one entry; getView with a null convertView builds a fresh row
		// whose amount carries a plus sign.
		assertEquals("+600.00", text(history.getAdapter().getView(0, null, history), R.id.txt_show_amount));

		wallet.findViewById(R.id.consumption_btn).performClick();
		// Tapping consumption reloads the list; the wait ends once the first item has flag 2,
		// whose amounts show a minus sign.
		waitUntil(() -> ((UserWealthHistoryListModel) history.getAdapter().getItem(0)).getFlag() == 2);
		View spent = history.getAdapter().getView(0, null, history);
		assertEquals("-150.0", text(spent, R.id.txt_show_amount));
		assertEquals("2026-11-15 20:30:00", text(spent, R.id.txt_confirm_date));
	}

	@Test
	public void aTopUpIsCreditedOnlyOnceItsBillIsPaid() {
		loginAs(ZHANG);
		MyBalanceActivity wallet = next(hub(), R.id.my_weijiabao, MyBalanceActivity.class);
		waitUntil(() -> text(wallet, R.id.txt_account_balance_money).equals("500.00"));
		wallet.findViewById(R.id.my_money_top_up).performClick();
		IntentForResult opened = shadowOf(wallet).getNextStartedActivityForResult();
		assertEquals(23, opened.requestCode);
		MyBalanceTopUpActivity topUp = Robolectric.buildActivity(MyBalanceTopUpActivity.class, opened.intent).setup().get();

		topUp.findViewById(R.id.confirm_pay_btn).performClick();
		// An empty amount is refused on the device with a toast.
		assertEquals(topUp.getString(R.string.please_input_top_up_amout), ShadowToast.getTextOfLatestToast());
		((EditText) topUp.findViewById(R.id.order_add_money)).setText("100");
		topUp.findViewById(R.id.confirm_pay_btn).performClick();
		String unpaid = topUp.getString(R.string.mysumbitorders_message5);
		// Submitting 100 creates a bill. While it is unpaid the screen shows the unpaid message
		// and stays open, and the balance is not credited.
		waitUntil(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(topUp.isFinishing());
		assertEquals(500.0, backend.find("user", "loginId", ZHANG).get("balance").getAsDouble(), 0);

		// Once the bill is paid in the backend, the same confirm finishes OK. The wallet, given
		// the result, shows 500 + 100 = 600.00 with a new +100.00 entry first.
		Billing.payNextBill(backend, ZHANG);
		topUp.findViewById(R.id.confirm_pay_btn).performClick();
		waitUntil(topUp::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(topUp).getResultCode());
		shadowOf(wallet).receiveResult(opened.intent, Activity.RESULT_OK, null);
		waitUntil(() -> text(wallet, R.id.txt_account_balance_money).equals("600.00"));
		ListView history = (ListView) wallet.findViewById(R.id.user_wealth_history_list);
		waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
		assertEquals("+100.00", text(history.getAdapter().getView(0, null, history), R.id.txt_show_amount));
	}

	// job 37
	@Test
	public void vouchersAreListedByState() {
		loginAs(ZHANG);
		MyWeiweiActivity hub = hub();
		hub.findViewById(R.id.my_vouchers).performClick();
		MyVouchersActivity vouchers = Robolectric.buildActivity(MyVouchersActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		ListView list = (ListView) vouchers.findViewById(R.id.vouchers_list);
		waitUntil(() -> list.getAdapter() != null);
		// The default state lists two vouchers, and the first one has no action button.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("20.0元", text(first, R.id.txt_order_by_price1));
		assertEquals("有效期：2026/12/01-2099/12/31", text(first, R.id.txt_effective_date_2));
		assertEquals(View.GONE, first.findViewById(R.id.btn_vouchers).getVisibility());

		vouchers.findViewById(R.id.btn_vouchers_then_ues).performClick();
		// Switching state reloads the list: the first state has no vouchers, so the empty message
		// shows; the second shows the list again, led by a 5.0 voucher.
		waitUntil(() -> shown(vouchers, R.id.msg_no_vouchers_txt) == View.VISIBLE);
		vouchers.findViewById(R.id.btn_vouchers_then_past_due).performClick();
		waitUntil(() -> shown(vouchers, R.id.vouchers_list) == View.VISIBLE);
		assertEquals("5.0元", text(list.getAdapter().getView(0, null, list), R.id.txt_order_by_price1));
	}

	// job 38
	@Test
	public void pointsScreenShowsTheTotalAndTheHistory() {
		loginAs(ZHANG);
		app.getUserModel().integral = 300; // as the login reply leaves it
		MyIntegralActivity points = next(hub(), R.id.my_accumulate_points, MyIntegralActivity.class);
		ListView list = (ListView) points.findViewById(R.id.my_integral_listview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("300", text(points, R.id.txt_integra_number));
		// The history holds two entries, newest first.
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("订单消费赠送", text(newest, R.id.txt_related_remark));
		assertEquals("200", text(newest, R.id.txt_integral));
	}

	// job 39
	@Test
	public void feedbackIsSentAndAnEmptyOneIsRefused() {
		loginAs(ZHANG);
		MyWeiWeiSet set = next(hub(), R.id.title_right_bt, MyWeiWeiSet.class);
		ActivityCallCenter center = next(set, R.id.set_call_center, ActivityCallCenter.class);
		ActivityRetroaction feedback = next(center, R.id.retroaction, ActivityRetroaction.class);
		// Submitting with all fields empty gets the failure toast, and the screen stays open.
		feedback.findViewById(R.id.retroaction_sumbit).performClick();
		waitUntil(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.retroaction_name)).setText("张三");
		((EditText) feedback.findViewById(R.id.retroaction_method)).setText("13800000001");
		((EditText) feedback.findViewById(R.id.retroaction_editText)).setText("配送很快");
		feedback.findViewById(R.id.retroaction_sumbit).performClick();
		waitUntil(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.isFinishing());
		// The sent feedback is found by the logged-in user's ID and tagged with appType Android.
		JsonObject sent = backend.find("feedback", "loginId", ZHANG);
		assertEquals("配送很快", sent.get("appAdvice").getAsString());
		assertEquals("Android", sent.get("appType").getAsString());
	}

	// job 40
	@Test
	public void callCentreDialsTheServiceNumberAndMessagesShowTheirTitle() {
		loginAs(ZHANG);
		MyWeiWeiSet set = next(hub(), R.id.title_right_bt, MyWeiWeiSet.class);
		ActivityCallCenter center = next(set, R.id.set_call_center, ActivityCallCenter.class);
		assertEquals("服务中心", text(center, R.id.title_name_txt));
		center.findViewById(R.id.contect_call_center).performClick();
		// The call centre shows a NiftyDialogBuilder instead of an AlertDialog, so it is read
		// through ShadowDialog.
		NiftyDialogBuilder dialog = (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(center.getString(R.string.txt_custom_service_tel_number),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// Confirming starts an ACTION_CALL to the service number and dismisses the dialog.
		dialog.findViewById(R.id.button1).performClick();
		IntentForResult call = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CALL, call.intent.getAction());
		assertEquals("tel:4001234567", call.intent.getDataString());
		assertFalse(dialog.isShowing());

		// set is still live after the call-centre checks, so it opens the messages screen
		// directly.
		ActivityMessage messages = next(set, R.id.set_message, ActivityMessage.class);
		assertEquals("消息", text(messages, R.id.title_name_txt));
	}

	// job 41
	@Test
	public void eCardPageLoadsTheLoginIdInBase64AndItsBackButtonCloses() {
		loginAs(ZHANG);
		MyElectronActivity page = next(hub(), R.id.my_electron, MyElectronActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The expected URL fixes the encoded login ID in the q parameter, so any change to that
		// encoding breaks this check.
		assertEquals("http://www.mall.example/userFeedWeChat.jhtml?q=MTM4MDAwMDAwMDE=", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.title_left_bt).performClick();
		assertTrue(page.isFinishing());
	}
}

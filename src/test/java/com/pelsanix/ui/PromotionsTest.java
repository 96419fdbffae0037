/*
 * Robolectric tests of the home page's promotion screens: special offers, the shake screen that
 * finds a rush-buy product, a subject's product list, and the campaign page with its sign-up form.
 * Most tests reach their screen the way a user does: they build the main tabs, take the home tab,
 * click one of its buttons and build the screen from the intent that click started, so the intent
 * the home page sends is checked too. The rest build the screen from an intent made by fromHome.
 * Checks read the views, the dialogs and toasts the shadows record, and the records of the
 * inherited backend, which some tests also change first to set up their case.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelsanix.BackendTest;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PromotionsTest extends BackendTest {

	/** The home tab, started as the main tabs start it. */
	private static IndexPageActivity home() {
		// setup() takes the main tabs through create, start, resume and visible, so their views
		// exist before tab 0 is opened.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return openTab(main, 0, IndexPageActivity.class);
	}

	/** Clicks a view of the home page until its data has come and the click opens a screen; that screen's intent. */
	private static Intent clickOnHome(IndexPageActivity home, int id) {
		// The click is repeated inside the wait because a click on a view whose data has not come
		// starts nothing. peekNextStartedActivity leaves the intent queued.
		waitUntil(() -> {
			home.findViewById(id).performClick();
			return shadowOf(home).peekNextStartedActivity() != null;
		});
		// Taking the intent off the queue means the next click's intent is the next one seen.
		return shadowOf(home).getNextStartedActivity();
	}

	/** The screen a click on the home page opens, started with the intent the home page sent. */
	private static <T extends Activity> T openFromHome(IndexPageActivity home, int id, Class<T> screen) {
		Intent intent = clickOnHome(home, id);
		// Checks the target class before building, so a button that opens the wrong screen fails
		// here rather than in a later cast or view lookup.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built with the exact intent the home page sent, so its extras reach the
		// screen unchanged.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent the home page sends for a screen (for the cases that need not wait for the home page). */
	private static Intent fromHome(Class<? extends Activity> screen, String... extras) {
		// The extras are key/value pairs: ("subjectId", "99") puts one string extra. An odd count
		// reads past the end of the array and throws.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a row of a list as the user does and returns the detail screen it starts. */
	private static CheckProductInfoActivity openRow(Activity screen, ListView list, int position) {
		// getChildAt counts the rows on screen, so position equals the child index only while the
		// list is scrolled to its top, as it is in these tests.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		// The row must start the detail screen for a result; a plain start leaves nothing here and
		// the following .intent throws.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CheckProductInfoActivity.class, intent).setup().get();
	}

	private static void waitForProduct(CheckProductInfoActivity detail, String name) {
		// The detail screen loads its product later, so the name field is polled until it shows
		// the expected product.
		waitUntil(() -> name.equals(text(detail, R.id.product_name)));
	}

	private static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null while no alert dialog has been shown, so polls that compare a string with
		// this value keep waiting instead of throwing.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Presses the latest dialog's confirm button. */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button click posted to the main looper, such as the form finishing
		// itself.
		ShadowLooper.idleMainLooper();
	}

	// ---- job 13: special offers ----

	@Test
	public void specialOffersListTheRunningOffersAndOpenAnOffersProduct() {
		CheapActivity cheap = openFromHome(home(), R.id.on_sale_btn, CheapActivity.class);
		ListView list = (ListView) cheap.findViewById(R.id.product_listview);
		// The rows are laid out only after the data arrives, so the child count is polled before
		// rows are read.
		waitUntil(() -> list.getChildCount() > 0);
		// the offer that has ended is left out
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("碧根果限时特价", text(first, R.id.index_page_txt4));
		assertEquals("¥25.8", text(first, R.id.index_page_txt2));
		assertEquals("20件已售", text(first, R.id.index_page_txt3));

		// Row 0 is the first offer checked above; its detail screen must show that offer's
		// product.
		CheckProductInfoActivity detail = openRow(cheap, list, 0);
		waitForProduct(detail, "百草味碧根果");
	}

	// ---- job 14: shake ----

	private static Sensor accelerometer() {
		// The sensor is added to the shadow sensor manager before a shake screen is built, so that
		// screen finds an accelerometer to listen to when it starts.
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(sensor);
		return sensor;
	}

	/** Moves the phone: one accelerometer reading (m/s² along x, y, z) to the registered listeners. */
	private static void move(Activity screen, Sensor sensor, float x, float y, float z) {
		// Only listeners registered with this sensor manager get the reading, so nothing arrives
		// if the screen did not register one.
		ShadowSensorManager sensors = shadowOf((SensorManager) screen.getSystemService(Context.SENSOR_SERVICE));
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] {x, y, z}).build());
	}

	@Test
	public void aShakeShowsARushBuyProductThatGoesIntoTheCart() {
		loginAs("13800000001");
		Sensor sensor = accelerometer();
		ShakePhoneActivity shake = openFromHome(home(), R.id.shake_phone_btn, ShakePhoneActivity.class);
		// a phone lying still asks for nothing
		move(shake, sensor, 0f, 0.3f, 9.8f);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());

		// A strong reading along x, 24 m/s², stands for the shake.
		move(shake, sensor, 24f, 3f, 9.8f);
		waitUntil(() -> shake.findViewById(R.id.shake_after_lnl).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, shake.findViewById(R.id.shake_before_lnl).getVisibility());
		assertEquals("百草味碧根果", text(shake, R.id.product_name));
		assertEquals("25.8", text(shake, R.id.product_price));

		shake.findViewById(R.id.add_to_cart_btn).performClick();
		waitUntil(() -> shake.getString(R.string.prompt_add_ture).equals(ShadowToast.getTextOfLatestToast()));
		List<JsonObject> cart = backend.where("cartItem", "loginId", "13800000001");
		// Product 105 is the one the shake showed; one unit of it must now be in this login's
		// cart.
		assertTrue(cart.stream().anyMatch(i -> i.get("productId").getAsInt() == 105 && i.get("quantity").getAsInt() == 1));
	}

	// one shake gives several readings over the threshold, each asking again
	@Test
	public void aShakeReadTwiceLeavesNoWaitDialogOpen() {
		Sensor sensor = accelerometer();
		ShakePhoneActivity shake = openFromHome(home(), R.id.shake_phone_btn, ShakePhoneActivity.class);
		// Dialogs shown before the shake, such as any from the home page, are counted so that only
		// the new ones are checked.
		int before = ShadowDialog.getShownDialogs().size();
		move(shake, sensor, 24f, 3f, 9.8f);
		move(shake, sensor, 26f, 2f, 9.8f);
		waitUntil(() -> shake.findViewById(R.id.shake_after_lnl).getVisibility() == View.VISIBLE
				&& !ShadowDialog.getLatestDialog().isShowing());
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Two readings over the threshold give two requests, each showing its own wait dialog:
		// before + 2.
		assertEquals(before + 2, shown.size());
		// Every wait dialog from the two requests must be closed once the product is shown, not
		// just the latest one.
		assertTrue(shown.subList(before, shown.size()).stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void aShakeAfterTheRushBuysHaveEndedFindsNothing() {
		Sensor sensor = accelerometer();
		// The rush-buy record for product 105 is changed in the backend to an end time in the
		// past.
		backend.find("rushBuy", "productId", 105).addProperty("endTime", "2020-01-01 00:00:00");
		ShakePhoneActivity shake = Robolectric.buildActivity(ShakePhoneActivity.class, fromHome(ShakePhoneActivity.class))
				.setup().get();
		// The shake here is along y (-21 m/s²), so a strong reading on either axis counts as a
		// shake.
		move(shake, sensor, 0f, -21f, 9.8f);
		waitUntil(() -> shake.getString(R.string.msg_no_relative_product).equals(latestDialogMessage()));
		// With nothing found, the screen stays on its before-shake view.
		assertEquals(View.VISIBLE, shake.findViewById(R.id.shake_before_lnl).getVisibility());
	}

	// ---- job 15: a subject's products ----

	@Test
	public void aSubjectListsItsSeriesProductsAndOneGoesIntoTheCart() {
		loginAs("13800000001");
		IndexPageActivity home = home();
		// the home page's third banner ad is the subject's
		ViewPager ads = (ViewPager) home.findViewById(R.id.viewpager);
		waitUntil(() -> ads.getAdapter() != null);
		// Selecting page 2 and idling the looper makes the pager lay out that page and its
		// neighbours as children.
		ads.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		Intent intent = null;
		// Child order need not match page order, so laid-out pages are clicked one by one until a
		// click sends an intent carrying subjectId. A page whose click starts nothing gives a null
		// intent, and the loop goes on.
		for (int i = 0; intent == null || !intent.hasExtra("subjectId"); i++) {
			ads.getChildAt(i).performClick();
			intent = shadowOf(home).getNextStartedActivity();
		}
		CheckIndexPageProductListActivity subject = Robolectric.buildActivity(CheckIndexPageProductListActivity.class,
				intent).setup().get();
		ListView list = (ListView) subject.findViewById(R.id.product_listview);
		waitUntil(() -> list.getChildCount() > 0);
		// both series, one row per product
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("百草味蛋黄酥", text(list.getChildAt(1), R.id.index_page_txt1));
		assertEquals("29.9", text(list.getChildAt(1), R.id.index_page_txt2));

		CheckProductInfoActivity detail = openRow(subject, list, 1);
		waitForProduct(detail, "百草味蛋黄酥");
		detail.findViewById(R.id.btn_add_to_cart).performClick();
		waitUntil(() -> detail.getString(R.string.prompt_add_ture).equals(ShadowToast.getTextOfLatestToast()));
		// the seed cart held 2 of them already
		assertEquals(3, backend.find("cartItem", "productId", 103).get("quantity").getAsInt());
	}

	@Test
	public void anUnknownSubjectShowsNoProducts() {
		CheckIndexPageProductListActivity subject = Robolectric.buildActivity(CheckIndexPageProductListActivity.class,
				fromHome(CheckIndexPageProductListActivity.class, "subjectId", "99")).setup().get();
		// With an id the backend has no subject for, the screen shows its empty view once loading
		// ends, and the list is gone.
		waitUntil(() -> subject.findViewById(R.id.no_product).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, subject.findViewById(R.id.product_listview).getVisibility());
	}

	// ---- job 16: campaign page and sign-up form ----

	private static void submit(Form_vvActivity form, String name, String mobile) {
		((EditText) form.findViewById(R.id.user_name_txt)).setText(name);
		((EditText) form.findViewById(R.id.form_mobile_phone)).setText(mobile);
		form.findViewById(R.id.regier_btn).performClick();
	}

	@Test
	public void theCampaignPageShowsItsPageAndTheSignUpFormSignsUpAndTellsTheHomePage() {
		IndexPageActivity home = home();
		ActivityCampaign campaign = openFromHome(home, R.id.brand_flagship_btn, ActivityCampaign.class);
		assertEquals("http://mobile.shop.example/brand/huawei.html",
				shadowOf((WebView) campaign.findViewById(R.id.webview)).getLastLoadedUrl());
		campaign.findViewById(R.id.title_left_bt).performClick();
		// The title bar's left button only finishes the campaign screen.
		assertTrue(campaign.isFinishing());

		Intent intent = clickOnHome(home, R.id.wonderful_activity);
		Form_vvActivity form = Robolectric.buildActivity(Form_vvActivity.class, intent).setup().get();
		submit(form, "王小明", "13912345678");
		waitUntil(() -> form.getString(R.string.msg_Integ_rate_go).equals(latestDialogMessage()));
		confirm();
		assertTrue(form.isFinishing());
		JsonObject signUp = backend.find("integrateApply", "userMobile", "13912345678");
		assertEquals("王小明", signUp.get("name").getAsString());
		// The sign-up is stored with the home page's campaign id, 1.
		assertEquals(1, signUp.get("aid").getAsInt());

		// the home page takes the result and shows the new count
		shadowOf(home).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		TextView activity = (TextView) home.findViewById(R.id.activity_time);
		waitUntil(() -> activity.getText().toString().endsWith("已有1人报名"));
	}

	@Test
	public void theSignUpFormChecksNameAndPhoneAndRefusesARepeatedSignUp() {
		Form_vvActivity form = Robolectric.buildActivity(Form_vvActivity.class,
				fromHome(Form_vvActivity.class, "from", "IndexPageActivity", "keyWord", "1")).setup().get();
		submit(form, "", "13912345678");
		// An empty name is refused with its own prompt before any request.
		assertEquals(form.getString(R.string.prompt_noto), latestDialogMessage());
		submit(form, "王小明", "1391234");
		// A 7-digit phone number is refused with a different prompt. Neither refusal stores a
		// record, as the next line checks.
		assertEquals(form.getString(R.string.prompt_no), latestDialogMessage());
		assertEquals(0, backend.all("integrateApply").size());

		JsonObject earlier = new JsonObject();
		earlier.addProperty("aid", 1);
		earlier.addProperty("userMobile", "13912345678");
		// all() is written to directly, so an earlier sign-up of the same phone for campaign 1 is
		// already stored before the form submits.
		backend.all("integrateApply").add(earlier);
		submit(form, "王小明", "13912345678");
		waitUntil(() -> form.getString(R.string.msg_Integ_rate_goto).equals(latestDialogMessage()));
		confirm();
		assertTrue(form.isFinishing());
		// A refused repeat finishes the form with RESULT_CANCELED and adds no record: the count
		// stays at the one added above.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		assertEquals(1, backend.all("integrateApply").size());
	}
}

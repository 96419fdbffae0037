/*
 * Opens the home tab of MainTabActivity against the backend and checks what it renders and where
 * its views lead: banner ads, the running flash sale, recommended regions with product grids, the
 * activity sign-up entry, and search. Each check clicks a view, takes the next started intent from
 * the activity's shadow and compares its target class and string extras. openHome waits until all
 * four independently filled parts are ready, so every test starts from a complete screen. The
 * search test builds the result list from the produced intent and reads it with
 * CheckProductCategoryProductListActivityTest.productIds.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelsanix.BackendTest;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
public class IndexPageActivityTest extends BackendTest {

	/** The home tab of the main tabs, once all its parts have arrived. */
	static IndexPageActivity openHome() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		IndexPageActivity home = openTab(main, 0, IndexPageActivity.class);
		// The four parts are filled independently, so each one's ready mark is checked: the three
		// lists by having an adapter, the activity line by holding any text.
		waitUntil(() -> ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter() != null
				&& ((ViewPager) home.findViewById(R.id.flash_sales_viewpager)).getAdapter() != null
				&& ((TextView) home.findViewById(R.id.activity_time)).length() > 0
				&& ((ListView) home.findViewById(R.id.lv)).getAdapter() != null);
		return home;
	}

	/** Clicks the view and returns the intent of the screen that click started. */
	private static Intent click(Activity home, View view) {
		view.performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so a click that starts
		// nothing returns null; the search test relies on this for the empty keyword.
		return shadowOf(home).getNextStartedActivity();
	}

	private static void assertOpens(Intent intent, Class<?> screen, String... extras) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// extras alternates key and expected value, so i steps by two; for example ("from",
		// "IndexPageActivity", "id_from", "103") checks two extras. The list must therefore have
		// even length.
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
		}
	}

	@Test
	public void homeTabShowsTheStandInsDataAndOpensTheScreensItLinksTo() {
		IndexPageActivity home = openHome();

		// banner ads: a product, a top-level category and a subject
		ViewPager ads = (ViewPager) home.findViewById(R.id.viewpager);
		assertEquals(3, ads.getAdapter().getCount());
		// Making the middle page current keeps both neighbours inside ViewPager's default
		// offscreen limit of one. Idling the looper lays them out, so all three ads are children
		// and can be clicked.
		ads.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		// Intents are keyed by target class, so the checks do not depend on which child holds
		// which ad.
		Map<String, Intent> opened = new HashMap<>();
		for (int i = 0; i < ads.getChildCount(); i++) {
			Intent intent = click(home, ads.getChildAt(i));
			opened.put(intent.getComponent().getClassName(), intent);
		}
		assertOpens(opened.get(CheckProductInfoActivity.class.getName()), CheckProductInfoActivity.class,
				"from", "IndexPageActivity", "id_from", "103");
		assertOpens(opened.get(ProductCategoryActivity.class.getName()), ProductCategoryActivity.class,
				"from", "IndexPageActivity", "id_from", "2");
		assertOpens(opened.get(CheckIndexPageProductListActivity.class.getName()),
				CheckIndexPageProductListActivity.class, "subjectId", "1");

		// only the running flash sale, opening its product with its end time
		ViewPager flash = (ViewPager) home.findViewById(R.id.flash_sales_viewpager);
		assertEquals(1, flash.getAdapter().getCount());
		View sale = flash.getChildAt(0);
		assertEquals("百草味每日坚果", ((TextView) sale.findViewById(R.id.flash_sale_productName)).getText().toString());
		assertEquals("¥59.0", ((TextView) sale.findViewById(R.id.flash_sale_qiang_price)).getText().toString());
		// The flash-sale product intent also carries the sale's end time as an extra, next to the
		// usual from and id_from.
		assertOpens(click(home, sale), CheckProductInfoActivity.class,
				"from", "IndexPageActivity", "id_from", "104", "end_time", "2099-12-31 20:00:00");

		// recommended regions, each with its products; a product opens its detail
		ListView regions = (ListView) home.findViewById(R.id.lv);
		// Both regions are children, but their order is not pinned, so the phones row is picked by
		// its title text.
		assertEquals(2, regions.getChildCount());
		View phones = regions.getChildAt(0);
		if (!"手机数码".equals(((TextView) phones.findViewById(R.id.aaaaaa_key)).getText().toString())) {
			phones = regions.getChildAt(1);
		}
		GridView grid = (GridView) phones.findViewById(R.id.gridview_build);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("小米红米手机", ((TextView) grid.getChildAt(1).findViewById(R.id.index_tuijian_name)).getText().toString());
		// performItemClick with position 1 and id 1 goes through the grid's item click listener,
		// just as a tap on the second cell would.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertOpens(shadowOf(home).getNextStartedActivity(), CheckProductInfoActivity.class,
				"from", "IndexPageActivity", "id_from", "108");

		// the activity's sign-up form, the brand flagship's page, special offers and shake
		TextView activity = (TextView) home.findViewById(R.id.activity_time);
		assertTrue(activity.getText().toString().startsWith("会员报名有礼"));
		assertOpens(click(home, home.findViewById(R.id.wonderful_activity)), Form_vvActivity.class,
				"from", "IndexPageActivity", "keyWord", "1");
		assertOpens(click(home, home.findViewById(R.id.brand_flagship_btn)), ActivityCampaign.class,
				"weburl", "http://mobile.shop.example/brand/huawei.html");
		// Special offers and shake carry no extras, so only the target class is checked.
		assertOpens(click(home, home.findViewById(R.id.on_sale_btn)), CheapActivity.class);
		assertOpens(click(home, home.findViewById(R.id.shake_phone_btn)), ShakePhoneActivity.class);
	}

	@Test
	public void aRegionRowReusedForAnotherRegionShowsThatRegionAndItsAd() {
		// Clearing this region's picUrl makes its row hide the ad image, so the test can see
		// whether a reused row gets its ad back.
		backend.find("recommendRegion", "name", "休闲零食").addProperty("picUrl", "");
		ListView regions = (ListView) openHome().findViewById(R.id.lv);
		View snacks = regions.getChildAt(0);
		assertEquals(View.GONE, snacks.findViewById(R.id.imageView_ad).getVisibility());
		// the snacks row, scrolled off, taken up again for the phones region
		View row = regions.getAdapter().getView(1, snacks, regions);
		assertEquals("手机数码", ((TextView) row.findViewById(R.id.aaaaaa_key)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_ad).getVisibility());
	}

	@Test
	public void aSignUpRefreshesTheActivitysCountAndAnEndedActivityTakesNoMore() {
		IndexPageActivity home = openHome();
		TextView activity = (TextView) home.findViewById(R.id.activity_time);
		assertTrue(activity.getText().toString().endsWith("已有0人报名"));
		Intent form = click(home, home.findViewById(R.id.wonderful_activity));

		// meanwhile one sign-up is recorded and the activity ends
		JsonObject signUp = new JsonObject();
		signUp.addProperty("aid", 1);
		backend.all("integrateApply").add(signUp);
		// Both changes are made in the backend after the form was opened, so only a refresh
		// triggered by the result can show them.
		backend.find("activity", "id", 1).addProperty("endTime", "2000-01-01 00:00:00");
		// Form_vvActivity's answer on success
		Intent data = new Intent().putExtra("form", "Form_vvActivity").putExtra("data", "1");
		// Receiving this result makes the home tab reload the activity; the count going from 0 to
		// 1 shows that the reload happened.
		shadowOf(home).receiveResult(form, Activity.RESULT_OK, data);
		waitUntil(() -> activity.getText().toString().endsWith("已有1人报名"));

		// The reloaded end time lies in the past, so the click opens nothing and shows the
		// activity-ended toast instead.
		home.findViewById(R.id.wonderful_activity).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.Prompt_activity_end), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchListsTheStandInsMatchesAndAnEmptyKeywordIsIgnored() {
		IndexPageActivity home = openHome();
		EditText search = (EditText) home.findViewById(R.id.search_txt1);
		View go = home.findViewById(R.id.btn_index_search);
		// With the box empty the click starts nothing, so the shadow hands back null.
		assertNull(click(home, go));
		search.setText("手机");
		Intent intent = click(home, go);
		assertOpens(intent, CheckProductCategoryProductListActivity.class, "from", "IndexPageActivity", "keyWord", "手机");
		// The list screen is built from the intent the search produced, so it runs the same
		// keyword query the home tab sent.
		CheckProductCategoryProductListActivity list = Robolectric
				.buildActivity(CheckProductCategoryProductListActivity.class, intent).setup().get();
		waitUntil(() -> CheckProductCategoryProductListActivityTest.productIds(list).length() > 0);
		// The expected IDs are the backend's matches for the keyword, joined by commas in list
		// order.
		assertEquals("107,108,109,112", CheckProductCategoryProductListActivityTest.productIds(list));
	}
}

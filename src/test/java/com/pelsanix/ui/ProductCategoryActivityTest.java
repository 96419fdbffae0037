/*
 * Drives the categories tab of a Robolectric-built MainTabActivity against the test backend, and
 * reads the category list only through the ProductCategoryModel tagged on each laid-out row. The
 * rows and click helpers find rows by that tag's name. openProductList chains three clicks,
 * waiting after each one for the list to refill, and returns the intent that starts the product
 * list. The tests cover browsing three levels and climbing back by the title button and by the
 * back key, the offline view and its retry, and a third-level fetch that fails while the backend
 * is stopped.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsanix.BackendTest;
import com.pelsanix.model.ProductCategoryModel;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import shop.backend.ShopBackend;

public class ProductCategoryActivityTest extends BackendTest {

	/** The names of the rows the category list shows, once they are laid out. */
	static String rows(ListView list) {
		// Names are joined with commas and no spaces. An empty list gives an empty string, and
		// three rows give a string such as "食品,手机数码,运动保健", the form the tests compare against.
		// Only laid-out children count, not all adapter items.
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each child's tag must be a ProductCategoryModel; a row without a tag fails here with
			// a NullPointerException.
			names.append(i == 0 ? "" : ",").append(((ProductCategoryModel) list.getChildAt(i).getTag()).getName());
		}
		return names.toString();
	}

	/**
	 * Clicks the first laid-out row whose tag name equals name, passing its child index as both
	 * position and id. That index matches the adapter position only while the list is scrolled to
	 * its top.
	 */
	static void click(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((ProductCategoryModel) list.getChildAt(i).getTag()).getName().equals(name)) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		// Failing with the current row names shows a missing category in the test report instead
		// of doing nothing.
		throw new AssertionError(name + " not in " + rows(list));
	}

	/** Opens the categories tab and goes down to a third-level category's product list. */
	static Intent openProductList(String... path) {
		// Expects three names, for the first, second and third level; fewer throws
		// ArrayIndexOutOfBoundsException at the later clicks.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ProductCategoryActivity category = openTab(main, 1, ProductCategoryActivity.class);
		ListView list = (ListView) category.findViewById(R.id.commodity_goods_listview);
		waitUntil(() -> list.getChildCount() > 0);
		click(list, path[0]);
		waitUntil(() -> list.getChildCount() > 0);
		click(list, path[1]);
		// The wait also requires path[1] to be gone, so the next click cannot land on a
		// second-level row that is still shown.
		waitUntil(() -> list.getChildCount() > 0 && !rows(list).contains(path[1]));
		click(list, path[2]);
		// The third-level tap starts the product list for a result, so its intent is read from the
		// for-result record of the shadow.
		return shadowOf(category).getNextStartedActivityForResult().intent;
	}

	@Test
	public void browsesThreeLevelsClimbsBackAndOpensAThirdLevelList() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ProductCategoryActivity category = openTab(main, 1, ProductCategoryActivity.class);
		ListView list = (ListView) category.findViewById(R.id.commodity_goods_listview);
		TextView title = (TextView) category.findViewById(R.id.title_name_txt);
		// The tab loads its top level asynchronously, so rows are compared only once something is
		// laid out.
		waitUntil(() -> list.getChildCount() > 0);
		assertEquals("食品,手机数码,运动保健", rows(list));

		click(list, "食品");
		waitUntil(() -> rows(list).equals("休闲零食,粮油调味"));
		click(list, "休闲零食");
		waitUntil(() -> rows(list).equals("饼干糕点,坚果炒货"));
		assertEquals("休闲零食", title.getText().toString());

		category.findViewById(R.id.title_left_bt).performClick();
		waitUntil(() -> rows(list).equals("休闲零食,粮油调味"));
		assertEquals("食品", title.getText().toString());
		click(list, "粮油调味");
		waitUntil(() -> rows(list).equals("食用油"));
		// The back key is sent straight to onKeyDown and climbs one level, just as the title's
		// back button does.
		category.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil(() -> rows(list).equals("休闲零食,粮油调味"));
		category.findViewById(R.id.title_left_bt).performClick();
		waitUntil(() -> rows(list).equals("食品,手机数码,运动保健"));
		// At the top level the title's back button is hidden, but it keeps its place in the
		// layout.
		assertEquals(View.INVISIBLE, category.findViewById(R.id.title_left_bt).getVisibility());

		click(list, "运动保健");
		waitUntil(() -> rows(list).equals("健身器材"));
		click(list, "健身器材");
		waitUntil(() -> rows(list).equals("跑步机"));
		click(list, "跑步机");
		// Picking a third-level category starts CheckProductCategoryProductListActivity with
		// clickObj as the chosen id (311), pid as its parent (31) and categoryTypeFlag true.
		Intent next = shadowOf(category).getNextStartedActivityForResult().intent;
		assertEquals(CheckProductCategoryProductListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ProductCategoryActivity", next.getStringExtra("from"));
		assertEquals(311, next.getIntExtra("clickObj", 0));
		assertEquals(31, next.getIntExtra("pid", 0));
		assertEquals(true, next.getBooleanExtra("categoryTypeFlag", false));
	}

	@Test
	public void offlineItShowsTheNoNetworkViewAndRetries() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network info so it can be restored once the tab has been opened
		// offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the tab shows its no-network view and a network-error toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ProductCategoryActivity category = openTab(main, 1, ProductCategoryActivity.class);
		View noNetwork = category.findViewById(R.id.prouctcategory__no_network);
		assertEquals(View.VISIBLE, noNetwork.getVisibility());
		assertEquals(category.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());

		// Restoring the network before tapping retry lets the retry hide the view and load the top
		// level.
		shadowOf(cm).setActiveNetworkInfo(online);
		category.findViewById(R.id.network_c).performClick();
		assertEquals(View.GONE, noNetwork.getVisibility());
		ListView list = (ListView) category.findViewById(R.id.commodity_goods_listview);
		waitUntil(() -> rows(list).equals("食品,手机数码,运动保健"));
	}

	@Test
	public void aFailedThirdLevelFetchLeavesNoStaleRowsToTap() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ProductCategoryActivity category = openTab(main, 1, ProductCategoryActivity.class);
		ListView list = (ListView) category.findViewById(R.id.commodity_goods_listview);
		waitUntil(() -> list.getChildCount() > 0);
		click(list, "手机数码");
		waitUntil(() -> rows(list).equals("手机通讯"));
		// Stopping the backend makes the next tap fail. The list must then empty rather than keep
		// second-level rows that would stay tappable.
		ShopBackend.stop();
		try {
			click(list, "手机通讯");
			String failed = category.getString(R.string.msg_communication_failed);
			waitUntil(() -> ShadowToast.showedToast(failed));
			waitUntil(() -> list.getChildCount() == 0);
		} finally {
			// Restarted in finally and stored back in the shared backend field, so a failed
			// assertion still leaves a running backend for later tests.
			backend = ShopBackend.start();
		}
		// Going back from the failed level reloads the parent level from the restarted backend.
		category.findViewById(R.id.title_left_bt).performClick();
		waitUntil(() -> rows(list).equals("手机通讯"));
	}
}

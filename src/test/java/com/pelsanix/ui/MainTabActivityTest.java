/*
 * Checks MainTabActivity's tab host. Entering from the guide lands on the home tab, and the four
 * bottom buttons select tabs 0 to 3 with their screens. The from extra chooses the starting tab,
 * and an updateCount broadcast sets the cart badge. tabScreen reads the current tab's content
 * intent through Robolectric's ShadowTabHost and ShadowTabSpec to name the screen class behind the
 * tab.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelsanix.BackendTest;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

public class MainTabActivityTest extends BackendTest {

	private static String tabScreen(TabHost tabs) {
		TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(tabs)).getCurrentTabSpec();
		return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void enteringFromTheGuideShowsTheHomeTabAndTheButtonsSwitchTabs() throws Exception {
		Activity guide = launchApp();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidance);
		waitUntil(() -> pager.getAdapter() != null);
		pager.setCurrentItem(1);
		guide.findViewById(R.id.ww).performClick();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals(IndexPageActivity.class.getName(), tabScreen(tabs));

		int[] buttons = { R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4 };
		Class<?>[] screens = { IndexPageActivity.class, ProductCategoryActivity.class,
				ShoppingCartActivity.class, MyWeiweiActivity.class };
		// Buttons are clicked from last to first so that every click changes the tab; starting at
		// 0 would first re-select the home tab, which is already current.
		for (int i = buttons.length - 1; i >= 0; i--) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(i, tabs.getCurrentTab());
			assertEquals(screens[i].getName(), tabScreen(tabs));
		}
	}

	@Test
	public void goLookOpensOnTheCategoriesTabAndTheProductPageOnTheCart() {
		// BrowseHistoryActivity / MyCollectionActivity send "GoLook", CheckProductInfoActivity its own name
		Intent goLook = new Intent().putExtra("from", "GoLook");
		Intent fromProduct = new Intent().putExtra("from", "CheckProductInfoActivity");
		// GoLook opens tab 1 and CheckProductInfoActivity opens tab 2; with no from extra the host
		// starts at tab 0, as the first test shows.
		assertEquals(1, Robolectric.buildActivity(MainTabActivity.class, goLook).setup().get().getTabHost().getCurrentTab());
		assertEquals(2, Robolectric.buildActivity(MainTabActivity.class, fromProduct).setup().get().getTabHost().getCurrentTab());
	}

	@Test
	public void theCartBadgeShowsTheCountOfAnUpdateCountBroadcast() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// as CheckProductInfoActivity sends it after adding to the cart
		Intent it = new Intent("updateCount");
		it.putExtra("count", 3);
		main.sendBroadcast(it);
		// The broadcast is delivered on the main looper, so the looper is idled before the badge
		// is read.
		ShadowLooper.idleMainLooper();
		TextView badge = (TextView) main.findViewById(R.id.main_tab_sayhi_new_tv);
		assertEquals("3", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
	}
}

/*
 * Drives the launch screen against the backend. The guide pager gets its adapter only after the
 * served page list arrives, and the enter view shows only on the last page. Clicking the enter
 * view starts MainTabActivity and finishes the guide. With the backend stopped, the guide shows
 * the communication-failed toast and never sets an adapter.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelsanix.BackendTest;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shop.backend.ShopBackend;

public class GuidanceActivityTest extends BackendTest {

	@Test
	public void launcherShowsTheServedAndroidPagesAndEntersFromTheLast() throws Exception {
		Activity guide = launchApp();
		assertTrue(guide instanceof GuidanceActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidance);
		// The adapter is set only once the page list has come back, so reading the count before
		// this wait would race that reply.
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		waitForPicture((ImageView) pager.getChildAt(0), 0xff4285f4); // the stand-in's images/guide.png

		View enter = guide.findViewById(R.id.ww);
		// With two pages the enter view stays hidden on the first page and becomes visible as soon
		// as the last page is current.
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// Once it has started the tabs, the guide is finishing as well.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aSingleGuidePageShowsTheEnterButton() throws Exception {
		// Removing the second startPage record leaves one page that is both first and last, so the
		// enter view must be visible without any swipe.
		backend.all("startPage").remove(1);
		Activity guide = launchApp();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidance);
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(1, pager.getAdapter().getCount());
		View enter = guide.findViewById(R.id.ww);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withTheBackendDownItSaysCommunicationFailed() throws Exception {
		// Stopping the shared backend makes the guide's request fail; the finally block restarts
		// it and reassigns backend, so later tests in the class get a running one even if an
		// assertion throws.
		ShopBackend.stop();
		try {
			Activity guide = launchApp();
			String failed = guide.getString(R.string.msg_communication_failed);
			waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
			// The failure path sets no adapter, so the pager stays empty.
			assertEquals(null, ((ViewPager) guide.findViewById(R.id.guidance)).getAdapter());
		} finally {
			backend = ShopBackend.start();
		}
	}
}

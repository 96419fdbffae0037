/*
 * Exercises the product detail, cart, store page, favourites and browse history screens against
 * the running ShopBackend. Each screen is built from the intent the previous screen started, so
 * its extras are the ones the app passed. The main and my fields hold the tab host and my-account
 * tab from the last fromMyAccount call, and later taps in the same test reuse my. Cart checks read
 * quantities straight from the backend's cartItem records. Several tests destroy a screen, sleep
 * past its timers and idle the main looper to check that nothing keeps updating.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baifendian.mobile.BfdAgent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsanix.BackendTest;
import com.pelsanix.http.HttpTaskPool;
import com.pelsanix.model.BrowseHistortModel;
import com.pelsanix.weiwei.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.ThreadPoolExecutor;

import shop.backend.ShopBackend;

/** Product detail, cart adding, store page, favourites and browse history (jobs 8-12). */
public class ProductsTest extends BackendTest {

	/**
	 * JUnit makes a fresh instance for each test, so these start null in every test until
	 * fromMyAccount or the test sets them.
	 */
	private MainTabActivity main;
	private MyWeiweiActivity my;

	/** Opens the my-account tab logged in as loginId and taps a menu row. */
	private <T extends Activity> T fromMyAccount(String loginId, int row, Class<T> screen) {
		// Logging in first means the tab host and my-account tab are built with the account
		// already set.
		loginAs(loginId);
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		my = openTab(main, 3, MyWeiweiActivity.class);
		// row is a view id inside the my-account tab; it is clicked and followed to screen.
		return tap(my, my.findViewById(row), screen);
	}

	/** Clicks a view of a screen and starts the screen that the click asks for. */
	private static <T extends Activity> T tap(Activity from, View view, Class<T> screen) {
		view.performClick();
		// getNextStartedActivity takes the oldest recorded intent off the queue, so a click that
		// starts nothing fails here with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The detail of a row of the product list 食品 > 休闲零食 > 饼干糕点, once its last reply (the description) is in. */
	private static CheckProductInfoActivity detailFromList(int row) {
		// biscuits opens the 饼干糕点 product list from the other test class; row indexes its laid-out
		// children.
		ListView rows = CheckProductCategoryProductListActivityTest.biscuits().getListView();
		waitUntil(() -> rows.getChildCount() > row);
		rows.performItemClick(rows.getChildAt(row), row, row);
		// The list's context is its activity, whose shadow recorded the for-result start of the
		// detail.
		Intent intent = shadowOf((Activity) rows.getContext()).getNextStartedActivityForResult().intent;
		CheckProductInfoActivity detail = Robolectric.buildActivity(CheckProductInfoActivity.class, intent).setup().get();
		// The detail counts as loaded when either msg_txt or the description WebView is visible,
		// whichever the reply shows.
		waitUntil(() -> detail.findViewById(R.id.msg_txt).getVisibility() == View.VISIBLE
				|| detail.findViewById(R.id.check_product_descride1).getVisibility() == View.VISIBLE);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A slow upward drag over a list, as a finger scrolling it to its end and letting go. */
	private static void dragToEnd(View list) {
		// Starts one pixel above the bottom edge and moves up 60 pixels every 100 ms over 40
		// steps, 2400 pixels in 4 seconds. It then lifts 2 seconds later at the last point, so the
		// up event adds no movement of its own. On a list shorter than 2400 pixels the pointer
		// ends past the top, at a negative y.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = list.getHeight() - 1;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, x, y - 2400, 0));
	}

	/**
	 * Lets a list come to rest at its end twice while the first next page is still on its way, its
	 * wait cancelled with back just as that page's reply is queued, and waits until every request
	 * has been answered.
	 */
	static void endTwiceWhileLoading(ListView list, int atLeast) throws InterruptedException {
		// Jumps to the last row and waits for layout to show it, so the scroll listener sees the
		// list at its end.
		list.setSelection(list.getCount() - 1);
		waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The listener is called directly with SCROLL_STATE_IDLE, so the end-of-list check fires
		// exactly when the test chooses.
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The cast assumes the pool's executor is a ThreadPoolExecutor. Polling its active count
		// and queue with real sleeps waits until the page request has run in the background.
		ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpTaskPool.getInstance().getExecutorService();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		while (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()) {
			Thread.sleep(10);
		}
		// Backing out of the loading dialog cancels its wait. The second idle call then shows
		// whether the list asks for the same page again.
		ShadowDialog.getLatestDialog().onBackPressed();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// atLeast is the row count after one more page, 10 for the store and 12 for history. All
		// requests must also be done, so a duplicate fetch would already have added rows before
		// the caller compares the count.
		waitUntil(() -> list.getCount() >= atLeast && requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
		// Runs the queued replies and posted layouts so callers read the final count.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the quantity of the first cartItem record for loginId with that product id, or 0
	 * when there is none. It reads the server's state, not the screen.
	 */
	private static int inCart(String loginId, int productId) {
		for (com.google.gson.JsonObject item : backend.where("cartItem", "loginId", loginId)) {
			if (item.get("productId").getAsInt() == productId) {
				return item.get("quantity").getAsInt();
			}
		}
		return 0;
	}

	// job 8
	@Test
	public void detailShowsImagesRatingCommentsDescriptionAndCartCount() {
		loginAs("13800000001");
		CheckProductInfoActivity detail = detailFromList(0);
		assertEquals("奥利奥夹心饼干", text(detail, R.id.title_name_txt));
		assertEquals("¥9.9", text(detail, R.id.product_price));
		assertEquals("微微自营店", text(detail, R.id.txt_stores_name));
		// The pager holds three images, and waitForPicture waits for the first one to load.
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.product_icon_v4)).getAdapter().getCount());
		// the stand-in's images/oreo.png
		waitForPicture((ImageView) ((ViewPager) detail.findViewById(R.id.product_icon_v4)).getChildAt(0), 0xff3e2723);
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ww)).getChildCount());
		assertEquals("67.0%", text(detail, R.id.total_score_txt));
		assertEquals(3, ((ListView) detail.findViewById(R.id.comment_listvuew)).getAdapter().getCount());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.check_product_descride1))
				.getLastLoadDataWithBaseURL().data.contains("经典巧克力味夹心饼干"));
		// The cart badge may be filled in after the description the helper waited for, so it is
		// waited on rather than asserted at once.
		waitUntil(() -> "2".equals(text(detail, R.id.checkproducinfo_sayhi_new_tv)));
	}

	// jobs 8 and 17: the home page's flash sale opens its product at the rush price, which its cart line costs
	@Test
	public void aFlashSaleProductCostsTheRushPriceOnItsPageAndInTheCart() {
		loginAs("13800000001");
		IndexPageActivity home = IndexPageActivityTest.openHome();
		((ViewPager) home.findViewById(R.id.flash_sales_viewpager)).getChildAt(0).performClick();
		CheckProductInfoActivity detail = Robolectric.buildActivity(CheckProductInfoActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The label changes to the rush-price text only when the flash-sale reply is in, and the
		// price then shows 59.0.
		waitUntil(() -> "抢购价".equals(text(detail, R.id.weiwei_prcie_money)));
		assertEquals("¥59.0", text(detail, R.id.product_price));
		detail.findViewById(R.id.btn_add_to_cart).performClick();
		// Product 104 is the flash-sale item; one unit is added.
		waitUntil(() -> inCart("13800000001", 104) == 1);

		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ShoppingCartActivity cart = openTab(main, 2, ShoppingCartActivity.class);
		// The total 118.8 is the new 59.0 line plus 59.8 from the account's other cart lines.
		waitUntil(() -> "¥118.8".equals(text(cart, R.id.product_sum_price)));
		ListView lines = (ListView) cart.findViewById(R.id.shopping_cart_product_list);
		// getView is called for row 1 directly, so the line can be read without being laid out.
		assertEquals("59.0", ((TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.txt_product_price))
				.getText().toString());
	}

	// job 8: a closed detail slides its pictures no more and takes no more cart counts
	@Test
	public void aClosedDetailStopsSlidingAndHearsNoCartCount() throws Exception {
		ListView rows = CheckProductCategoryProductListActivityTest.biscuits().getListView();
		waitUntil(() -> rows.getChildCount() > 0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ActivityController<CheckProductInfoActivity> screen = Robolectric.buildActivity(CheckProductInfoActivity.class,
				shadowOf((Activity) rows.getContext()).getNextStartedActivityForResult().intent).setup();
		CheckProductInfoActivity detail = screen.get();
		waitUntil(() -> detail.findViewById(R.id.msg_txt).getVisibility() == View.VISIBLE
				|| detail.findViewById(R.id.check_product_descride1).getVisibility() == View.VISIBLE);
		// Destroying the screen must stop its picture slideshow and its reaction to count
		// broadcasts.
		screen.pause().stop().destroy();
		Thread.sleep(500);
		// The sleep and idle let any slide that was already due run first, so the page and badge
		// read next are the baseline after closing.
		ShadowLooper.idleMainLooper();
		int shown = ((ViewPager) detail.findViewById(R.id.product_icon_v4)).getCurrentItem();
		String count = text(detail, R.id.checkproducinfo_sayhi_new_tv);
		// as a cart add on another screen tells the count
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("updateCount").putExtra("count", 9));
		// 3.5 s of real time and an idled looper give a still-running slide timer a chance to
		// advance, and a still-registered receiver a chance to show 9. Either would fail the
		// asserts below.
		Thread.sleep(3500);
		ShadowLooper.idleMainLooper();
		assertEquals(shown, ((ViewPager) detail.findViewById(R.id.product_icon_v4)).getCurrentItem());
		assertEquals(count, text(detail, R.id.checkproducinfo_sayhi_new_tv));
	}

	// job 8: a flash sale's countdown stops when its page is closed
	@Test
	public void aClosedFlashSaleStopsItsCountdown() throws Exception {
		IndexPageActivity home = IndexPageActivityTest.openHome();
		((ViewPager) home.findViewById(R.id.flash_sales_viewpager)).getChildAt(0).performClick();
		ActivityController<CheckProductInfoActivity> screen = Robolectric.buildActivity(CheckProductInfoActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// The countdown text ends in 秒 once it is ticking.
		waitUntil(() -> text(screen.get(), R.id.product_end_time).endsWith("秒"));
		screen.pause().stop().destroy();
		// a tick already asleep may still come once
		Thread.sleep(2500);
		ShadowLooper.idleMainLooper();
		// left is the text after any last tick; 2.1 s later it must be unchanged.
		String left = text(screen.get(), R.id.product_end_time);
		Thread.sleep(2100);
		ShadowLooper.idleMainLooper();
		assertEquals(left, text(screen.get(), R.id.product_end_time));
	}

	// job 8: no screen starts these two; they show one product's comments or description from its id
	@Test
	public void commentAndDescriptionScreensShowThemOnTheirOwn() {
		Intent comments = new Intent().putExtra("productId", "107").putExtra("productName", "华为畅享手机")
				.putExtra("productPrice", 1299.0f);
		CheckProductCommentActivity comment = Robolectric.buildActivity(CheckProductCommentActivity.class, comments)
				.setup().get();
		ListView list = (ListView) comment.findViewById(R.id.comment_listvuew);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// The score text puts the percentage and 好评率 on separate lines.
		assertEquals("50.0%\n好评率", text(comment, R.id.total_score_txt));

		CheckProductDescribeActivity describe = Robolectric.buildActivity(CheckProductDescribeActivity.class,
				new Intent().putExtra("productId", "107")).setup().get();
		WebView web = (WebView) describe.findViewById(R.id.check_product_descride1);
		// The description loads asynchronously; the WebView shadow records loadDataWithBaseURL
		// once the reply arrives.
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("5000mAh"));
	}

	// job 9
	@Test
	public void addToCartUpdatesTheBadgesAndBuyNowOpensTheCartTab() {
		loginAs("13800000001");
		CheckProductInfoActivity detail = detailFromList(0);
		// Built before the add, so its badge can be checked to follow the detail's badge.
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((EditText) detail.findViewById(R.id.count_txt)).setText("2");
		detail.findViewById(R.id.btn_add_to_cart).performClick();
		waitUntil(() -> "4".equals(text(main, R.id.main_tab_sayhi_new_tv)));
		assertEquals("4", text(detail, R.id.checkproducinfo_sayhi_new_tv));
		assertEquals(detail.getString(R.string.prompt_add_ture), ShadowToast.getTextOfLatestToast());
		assertEquals(2, inCart("13800000001", 101));

		// Buy now adds the same 2 again, to a quantity of 4. It then finishes the detail and
		// starts MainTabActivity on the cart tab, index 2.
		detail.findViewById(R.id.buy_now).performClick();
		waitUntil(detail::isFinishing);
		assertEquals(4, inCart("13800000001", 101));
		Intent cart = shadowOf(detail).getNextStartedActivity();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, cart).setup().get();
		assertEquals(2, tabs.getTabHost().getCurrentTab());
	}

	// job 9: logged out the code asks for a login first; more than the stock is refused
	@Test
	public void cartAddingNeedsALoginAndRefusesMoreThanTheStock() {
		// Opened while logged out, so the add starts LoginActivity for a result.
		CheckProductInfoActivity loggedOut = detailFromList(2);
		loggedOut.findViewById(R.id.btn_add_to_cart).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(loggedOut).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Logging in afterwards lets the same screen try again without being rebuilt.
		loginAs("13800000001");
		// 80 in stock, 2 of them in the cart already
		((EditText) loggedOut.findViewById(R.id.count_txt)).setText("79");
		// 79 plus the 2 already in the cart is 81, over the stock of 80. The add is refused with
		// an alert, and the quantity for 103 stays 2.
		loggedOut.findViewById(R.id.btn_add_to_cart).performClick();
		String shortOfStock = loggedOut.getString(R.string.promrt_product_message1);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shortOfStock.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(2, inCart("13800000001", 103));
	}

	// job 10
	@Test
	public void favouritesRecommendWhenEmptyThenListOpenAndDeleteTheAddedOne() throws Exception {
		// Clears BfdAgent and seeds three items, so the empty favourites page has recommendations;
		// they fit on one pager page.
		BfdAgent.reset();
		for (int iid : new int[] { 101, 107, 108 }) {
			BfdAgent.addItem(new JSONObject().put("iid", String.valueOf(iid)).put("name", "商品" + iid)
					.put("price", 10).put("simg", ""));
		}
		MyCollectionActivity empty = fromMyAccount("13800000001", R.id.my_collection, MyCollectionActivity.class);
		ViewPager pager = (ViewPager) empty.findViewById(R.id.recommendCommodities_viewpager);
		waitUntil(() -> pager.getAdapter() != null && pager.findViewById(R.id.one_click) != null);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_collection).getVisibility());
		assertEquals(1, pager.getAdapter().getCount());

		CheckProductInfoActivity detail = tap(empty, pager.findViewById(R.id.one_click), CheckProductInfoActivity.class);
		waitUntil(() -> "奥利奥夹心饼干".equals(text(detail, R.id.product_name)));
		// The first tap adds the favourite. The list below ends with exactly one row, so the
		// second tap neither removes it nor adds a duplicate.
		detail.findViewById(R.id.conllect_goods).performClick();
		assertEquals("已加入到收藏列表", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.conllect_goods).performClick();

		// Reuses my from fromMyAccount; the rebuilt favourites screen fetches its list again.
		MyCollectionActivity favourites = tap(my, my.findViewById(R.id.my_collection), MyCollectionActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.my_collection);
		waitUntil(() -> list.getChildCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, favourites.findViewById(R.id.no_collection).getVisibility());
		View row = list.getChildAt(0);
		assertEquals("奥利奥夹心饼干", ((TextView) row.findViewById(R.id.index_page_txt1)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals("101", shadowOf(favourites).getNextStartedActivityForResult().intent.getStringExtra("productId"));

		// txt_right_tv switches to edit mode, which shows each row's delete button.
		favourites.findViewById(R.id.txt_right_tv).performClick();
		waitUntil(() -> list.getChildAt(0).findViewById(R.id.btn_delete_products).getVisibility() == View.VISIBLE);
		list.getChildAt(0).findViewById(R.id.btn_delete_products).performClick();
		// Confirming the alert deletes the row; the adapter empties once the reply is handled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	// job 10: the recommendations slide no more once the favourites page is closed
	@Test
	public void closedFavouritesStopSlidingTheirRecommendations() throws Exception {
		BfdAgent.reset();
		// Six items fill two recommendation pages. After the destroy and 5.5 s, the pager must
		// still be on page 0.
		for (int iid = 101; iid <= 106; iid++) {
			BfdAgent.addItem(new JSONObject().put("iid", String.valueOf(iid)).put("name", "商品" + iid)
					.put("price", 10).put("simg", ""));
		}
		loginAs("13800000001");
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		my = openTab(main, 3, MyWeiweiActivity.class);
		my.findViewById(R.id.my_collection).performClick();
		ActivityController<MyCollectionActivity> screen = Robolectric.buildActivity(MyCollectionActivity.class,
				shadowOf(my).getNextStartedActivity()).setup();
		ViewPager pager = (ViewPager) screen.get().findViewById(R.id.recommendCommodities_viewpager);
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		screen.pause().stop().destroy();
		Thread.sleep(5500);
		ShadowLooper.idleMainLooper();
		assertEquals(0, pager.getCurrentItem());
	}

	// job 11
	@Test
	public void storePagesSearchesAndAddsToTheCart() {
		loginAs("13800000001");
		CheckProductCategoryProductListActivity products = CheckProductCategoryProductListActivityTest.biscuits();
		ListView rows = products.getListView();
		waitUntil(() -> rows.getChildCount() > 0);
		AssociatesProductActivity store = tap(products, rows.getChildAt(0).findViewById(R.id.btnn_enter_the_stores),
				AssociatesProductActivity.class);
		// The pull-to-refresh wrapper holds the ListView whose adapter and count are checked.
		ListView list = ((PullToRefreshListView) store.findViewById(R.id.associates_list)).getRefreshableView();
		waitUntil(() -> list.getAdapter() != null && list.getCount() == 5);
		assertEquals("微微自营店", text(store, R.id.associates_name));
		// The store has 16 products listed 5 per page, so one drag to the end loads the second
		// page, making 10.
		assertEquals("共16件商品", text(store, R.id.txt_goods_amount_s));
		dragToEnd(list);
		waitUntil(() -> list.getCount() == 10);

		// a search lists its matches page by page and nothing of the store after them
		((EditText) store.findViewById(R.id.search_txt)).setText("饼干");
		// Clicking the search field searches for the text set just before; the first page of
		// matches has 5 rows.
		store.findViewById(R.id.search_txt).performClick();
		waitUntil(() -> list.getCount() == 5 && list.getChildCount() > 0);
		dragToEnd(list);
		waitUntil(() -> list.getCount() == 6);
		View last = list.getAdapter().getView(5, null, list);
		assertEquals("嘉顿苏打饼干", ((TextView) last.findViewById(R.id.associates_product_name)).getText().toString());
		// The sixth match is the last one. This drag shows the loading dialog and ends with the
		// count still 6, so no store rows follow the matches.
		dragToEnd(list);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(6, list.getCount());

		// last is a view built by getView for position 5 rather than a laid-out child, yet its add
		// button and item click act on product 119.
		last.findViewById(R.id.associates_product_add).performClick();
		waitUntil(() -> store.getString(R.string.prompt_add_ture).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, inCart("13800000001", 119));

		list.performItemClick(last, 5, 5);
		// The store passes the product as associatesProductId, not productId.
		assertEquals("119", shadowOf(store).getNextStartedActivityForResult().intent.getStringExtra("associatesProductId"));
	}

	// job 11: the next page is asked for once, however often the list comes to rest at its end
	@Test
	public void aStoreListsItsNextPageOnceWhenScrolledToItsEndTwice() throws Exception {
		CheckProductCategoryProductListActivity products = CheckProductCategoryProductListActivityTest.biscuits();
		ListView rows = products.getListView();
		waitUntil(() -> rows.getChildCount() > 0);
		AssociatesProductActivity store = tap(products, rows.getChildAt(0).findViewById(R.id.btnn_enter_the_stores),
				AssociatesProductActivity.class);
		ListView list = ((PullToRefreshListView) store.findViewById(R.id.associates_list)).getRefreshableView();
		waitUntil(() -> list.getAdapter() != null && list.getCount() == 5);
		// The first item is kept to check that the page was appended, not that the list was
		// replaced.
		Object first = list.getAdapter().getItem(0);
		endTwiceWhileLoading(list, 10);
		assertEquals(10, list.getCount());
		assertEquals(first, list.getAdapter().getItem(0));
	}

	// job 12
	@Test
	public void historyPagesDeletesAndOpensAProductWhoseVisitItRecords() {
		BrowseHistoryActivity history = fromMyAccount("13800000001", R.id.browse_history, BrowseHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.my_browse_history);
		// History lists 10 rows per page and this account has 12 visits, so one drag brings the
		// last 2.
		waitUntil(() -> list.getAdapter() != null && list.getCount() == 10);
		dragToEnd(list);
		waitUntil(() -> list.getCount() == 12);

		View last = list.getChildAt(list.getChildCount() - 1);
		// The row leaves the adapter at once (11 rows) and leaves the backend's browse records
		// afterwards.
		last.findViewById(R.id.item_delete).performClick();
		assertEquals(11, list.getCount());
		waitUntil(() -> backend.where("browse", "loginId", "13800000001").size() == 11);

		View first = list.getChildAt(0);
		String productId = ((BrowseHistortModel) first.getTag()).getProductId();
		// Opening the product records a new visit, which the reloaded history lists first, dated
		// today.
		CheckProductInfoActivity detail = tap(history, first.findViewById(R.id.itme_product), CheckProductInfoActivity.class);
		waitUntil(() -> text(detail, R.id.product_name).length() > 0);

		BrowseHistoryActivity again = tap(my, my.findViewById(R.id.browse_history), BrowseHistoryActivity.class);
		ListView rows = (ListView) again.findViewById(R.id.my_browse_history);
		waitUntil(() -> rows.getChildCount() > 0);
		assertEquals(productId, ((BrowseHistortModel) rows.getChildAt(0).getTag()).getProductId());
		LocalDate today = LocalDate.now();
		// The date is zero-padded, so 3 July shows as 07月03日.
		assertEquals(String.format("%02d月%02d日", today.getMonthValue(), today.getDayOfMonth()),
				((TextView) rows.getChildAt(0).findViewById(R.id.time_test)).getText().toString());
	}

	// job 12: a touch on the list after a failed load, and a last page that comes back empty
	@Test
	public void historyTakesATouchAfterAFailedLoadAndKeepsItsRowsOnAnEmptyLastPage() throws Exception {
		// With the backend stopped, the first history load fails, and a touch on the empty list
		// must then be handled without throwing.
		ShopBackend.stop();
		try {
			BrowseHistoryActivity failed = fromMyAccount("lisi", R.id.browse_history, BrowseHistoryActivity.class);
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			View empty = failed.findViewById(R.id.my_browse_history);
			long t = SystemClock.uptimeMillis();
			empty.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			empty.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		} finally {
			backend = ShopBackend.start();
		}

		// lisi's history fills exactly one page of 10, so the drag asks for a page that comes back
		// empty.
		loginAs("lisi");
		BrowseHistoryActivity history = tap(my, my.findViewById(R.id.browse_history), BrowseHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.my_browse_history);
		waitUntil(() -> list.getAdapter() != null && list.getCount() == 10);
		dragToEnd(list);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A fresh layout and an idled looper bring the ListView in step with its adapter before
		// both counts are compared.
		list.requestLayout();
		ShadowLooper.idleMainLooper();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(10, list.getCount());
	}

	// job 12: the next page is asked for once, however often the list comes to rest at its end
	@Test
	public void historyListsItsNextPageOnceWhenScrolledToItsEndTwice() throws Exception {
		BrowseHistoryActivity history = fromMyAccount("13800000001", R.id.browse_history, BrowseHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.my_browse_history);
		waitUntil(() -> list.getAdapter() != null && list.getCount() == 10);
		// History has 12 entries. A duplicate request for the second page would add 2 more rows,
		// 14 in all.
		endTwiceWhileLoading(list, 12);
		assertEquals(12, list.getCount());
	}
}

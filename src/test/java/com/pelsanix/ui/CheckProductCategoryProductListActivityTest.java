/*
 * Robolectric tests that open the category product list screen against the test backend and check
 * it through the ids its adapter holds, in order. The static helpers build the list, read those
 * ids as one comma-joined string, click and then poll with the inherited waitUntil until an
 * expected id string appears. Screens the list starts for a result are built from the exact intent
 * it started (open), acted on until they finish, then handed back with returnTo. The tests cover
 * paging, pull-to-refresh, price and sales sorting, keyword search, the filter screen and the
 * price and brand pickers.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsanix.BackendTest;
import com.pelsanix.model.CommodityBrandModel;
import com.pelsanix.model.ProductModel;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CheckProductCategoryProductListActivityTest extends BackendTest {

	/** The product list of 食品 > 休闲零食 > 饼干糕点 (12 products), opened from the categories tab. */
	static CheckProductCategoryProductListActivity biscuits() {
		// Takes its intent from the category screen test, so the list is built with the same
		// extras the categories screen passes.
		Intent intent = ProductCategoryActivityTest.openProductList("食品", "休闲零食", "饼干糕点");
		CheckProductCategoryProductListActivity list = Robolectric
				.buildActivity(CheckProductCategoryProductListActivity.class, intent).setup().get();
		// Products arrive after setup() returns, so callers would otherwise read an empty id
		// string; the first page holds ten of the twelve products.
		waitUntil(() -> productIds(list).length() > 0);
		return list;
	}

	/** The ids of the products the list holds, in order. */
	static String productIds(CheckProductCategoryProductListActivity list) {
		StringBuilder ids = new StringBuilder();
		ListView view = list.getListView();
		// The adapter is null until the screen sets one, and the null check makes the result ""
		// then, as it is for an empty adapter.
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			// The first id gets no leading comma, so three items give "101,102,103".
			ids.append(i == 0 ? "" : ",").append(((ProductModel) view.getAdapter().getItem(i)).getId());
		}
		return ids.toString();
	}

	/** Clicks a view and waits until the list's reply has come and it holds these ids. */
	static void clickAndWait(CheckProductCategoryProductListActivity list, int id, String ids) {
		list.findViewById(id).performClick();
		// Comparing whole strings checks order too, so a reply holding the same products in
		// another order keeps the wait going.
		waitUntil(() -> productIds(list).equals(ids));
	}

	/** Clicks a view of the list that starts a screen for a result, and starts that screen. */
	static <T extends Activity> T open(CheckProductCategoryProductListActivity list, int id, Class<T> screen) {
		list.findViewById(id).performClick();
		// This takes the intent off the shadow's queue, so the next call sees the next screen
		// started for a result.
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The screen is built from the started intent itself, so it sees the extras the list put
		// in, and returnTo can match its result to the request.
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Hands the result a finished screen gives back to the list, as Android does. */
	static void returnTo(CheckProductCategoryProductListActivity list, Activity screen) {
		// The screen must already have called finish, because its result is only read here and not
		// waited for.
		assertTrue(screen.isFinishing());
		// The screen's own intent is the one the list started, and Robolectric finds the request
		// code from that intent, so the list's onActivityResult gets the code it asked with.
		shadowOf(list).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	/** Taps the cell of a grid of the filter screen that shows this text. */
	static void tap(GridView grid, int textId, String text) {
		// The grid has no children until its adapter is filled and it is laid out.
		waitUntil(() -> grid.getChildCount() > 0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only the children on screen are searched, and each is cast to TextView, so a cell of
			// another kind would throw here.
			TextView cell = (TextView) grid.getChildAt(i).findViewById(textId);
			if (cell.getText().toString().equals(text)) {
				cell.performClick();
				return;
			}
		}
		// The missing text becomes the error message.
		throw new AssertionError(text);
	}

	/** Taps the row of a picker's list whose tag shows this text: on its edge, or else on its text. */
	static void tapRow(ListView rows, String text, boolean onEdge) {
		waitUntil(() -> rows.getChildCount() > 0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			Object tag = rows.getChildAt(i).getTag();
			// Brand rows carry a CommodityBrandModel tag and are matched by brand name; other rows
			// are matched by String.valueOf of the tag, so a null tag reads "null".
			if (String.valueOf(tag instanceof CommodityBrandModel ? ((CommodityBrandModel) tag).getBrandname() : tag).equals(text)) {
				if (onEdge) {
					// This goes through the list's item click listener, with the child index given
					// as both position and id, which holds only while the first row is on screen.
					rows.performItemClick(rows.getChildAt(i), i, i);
				} else {
					((ViewGroup) rows.getChildAt(i)).getChildAt(0).performClick();
				}
				return;
			}
		}
		throw new AssertionError(text);
	}

	@Test
	public void listsPagesRefreshesSortsAndOpensDetailAndStore() {
		CheckProductCategoryProductListActivity list = biscuits();
		// Default order; only ten of the twelve products, so 112 and 119 wait for later pages or
		// sorts.
		assertEquals("101,102,103,111,113,114,115,116,117,118", productIds(list));

		// pulled down from the top it loads the first page again
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.product_listview);
		// All three events share the down time, and the drag runs from y 10 to 400, so the list is
		// pulled down from its top.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		// The refresh clears the rows before the first page arrives again.
		assertEquals("", productIds(list));
		waitUntil(() -> productIds(list).equals("101,102,103,111,113,114,115,116,117,118"));

		// A first click on price sorts one way.
		clickAndWait(list, R.id.btn_click_price, "103,117,118,120,102,113,119,101,114,115");
		// A second click gives the other end of the same twelve: 116 and 111, missing from the
		// page above, now lead, followed by the first page's ids reversed from 115 down to 118.
		clickAndWait(list, R.id.btn_click_price, "116,111,115,114,101,119,113,102,120,118");
		clickAndWait(list, R.id.btn_click_sort_sales_volume, "111,103,113,120,118,101,114,115,102,119");

		// scrolled to its end the list loads the next page
		ListView rows = list.getListView();
		// Index 9 is the tenth and last row of the page.
		rows.setSelection(9);
		waitUntil(() -> rows.getLastVisiblePosition() == 9);
		// The idle scroll state is fired on the list's listener by the test itself, and the list
		// loads the next page from it.
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds only 116 and 117, after the ten already shown in sales order.
		waitUntil(() -> productIds(list).equals("111,103,113,120,118,101,114,115,102,119,116,117"));

		// the last page was short, and default order still loads again
		clickAndWait(list, R.id.btn_left_sort_type_txt, "101,102,103,111,113,114,115,116,117,118");

		// getChildAt counts the children on screen, so the list must be back at position 0 for
		// child 2 to be the third product.
		rows.setSelection(0);
		waitUntil(() -> rows.getChildCount() > 2 && rows.getFirstVisiblePosition() == 0);
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(CheckProductInfoActivity.class.getName(), detail.getComponent().getClassName());
		// Child 2 in default order is 103, the product the detail screen is asked to show.
		assertEquals("103", detail.getStringExtra("productId"));
		rows.getChildAt(2).findViewById(R.id.btnn_enter_the_stores).performClick();
		Intent store = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(AssociatesProductActivity.class.getName(), store.getComponent().getClassName());
		// The store screen gets its id as a string extra.
		assertEquals("1", store.getStringExtra("subjectId"));
	}

	@Test
	public void searchesTheHomePagesKeywordThenOneTypedIn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckProductCategoryProductListActivity.class);
		// With this from value and a keyWord extra the list searches the word instead of a
		// category.
		intent.putExtra("from", "IndexPageActivity");
		intent.putExtra("keyWord", "饼干");
		CheckProductCategoryProductListActivity list = Robolectric
				.buildActivity(CheckProductCategoryProductListActivity.class, intent).setup().get();
		waitUntil(() -> productIds(list).equals("101,111,115,117,118,119"));

		EditText search = (EditText) list.findViewById(R.id.search_txt);
		assertEquals("饼干", search.getText().toString());
		search.setText("手机");
		// Calling onEditorAction with the search action runs the field's editor listener as the
		// keyboard's search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> productIds(list).equals("107,108,109,112"));
	}

	// jobs 4 and 6: a home search that finds nothing, then one typed in that finds products
	@Test
	public void aSearchAfterOneThatFoundNothingShowsItsProducts() {
		// The home search box is filled with a word that matches no product.
		IndexPageActivity home = IndexPageActivityTest.openHome();
		((EditText) home.findViewById(R.id.search_txt1)).setText("无此商品");
		home.findViewById(R.id.btn_index_search).performClick();
		CheckProductCategoryProductListActivity list = Robolectric.buildActivity(
				CheckProductCategoryProductListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The latest dialog is the wait dialog, and the empty-result view is only checked once it
		// has closed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_product).getVisibility());
		EditText search = (EditText) list.findViewById(R.id.search_txt);
		search.setText("手机");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The empty-result view is hidden again once the new search finds products.
		waitUntil(() -> list.findViewById(R.id.no_product).getVisibility() == View.GONE);
		assertEquals("107,108,109,112", productIds(list));
	}

	// job 6: the next page is asked for once, however often the list comes to rest at its end
	@Test
	public void theNextPageIsListedOnceWhenScrolledToTheEndTwice() throws Exception {
		CheckProductCategoryProductListActivity list = biscuits();
		// The second page has only two products, so twelve rows afterwards, not fourteen, shows it
		// was appended once.
		ProductsTest.endTwiceWhileLoading(list.getListView(), 12);
		assertEquals(12, list.getListView().getCount());
	}

	@Test
	public void theFilterScreenNarrowsTheListToABrandAndAPriceRange() {
		CheckProductCategoryProductListActivity list = biscuits();
		CheckProductListSortActivity filter = open(list, R.id.title_right_bt, CheckProductListSortActivity.class);
		// One brand and one price cell are tapped; the confirm click then finishes the screen with
		// both choices.
		tap((GridView) filter.findViewById(R.id.shuaixuan_pinpai), R.id.chose_brand_name, "好丽友");
		tap((GridView) filter.findViewById(R.id.shuaixuan_price), R.id.chose_brand_price, "10-50元");
		filter.findViewById(R.id.shuaixuan_sure).performClick();
		returnTo(list, filter);
		// Only two of the twelve products match both the brand and the range.
		waitUntil(() -> productIds(list).equals("113,120"));
	}

	@Test
	public void thePickersChooseAPriceRangeOrABrand() {
		CheckProductCategoryProductListActivity list = biscuits();
		ProductPriceSortActivity price = open(list, R.id.click_sort_right, ProductPriceSortActivity.class);
		// false taps the row's first child, its text, rather than the row.
		tapRow((ListView) price.findViewById(R.id.price_range_listview), "0-10", false);
		returnTo(list, price);
		waitUntil(() -> productIds(list).equals("101,111,114,115,116"));

		// an open range: 1000 and more, none of these
		price = open(list, R.id.click_sort_right, ProductPriceSortActivity.class);
		// true clicks the row through the list, which is how the open range row is chosen here.
		tapRow((ListView) price.findViewById(R.id.price_range_listview), "1000", true);
		returnTo(list, price);
		// The list empties, and an alert with the screen's no-product message is shown.
		waitUntil(() -> productIds(list).isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null
				&& list.getString(R.string.msg_no_product).equals(
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		BrandChooseActivity brands = open(list, R.id.click_sort_left, BrandChooseActivity.class);
		ListView rows = (ListView) brands.findViewById(R.id.brand_listview);
		View sideBar = brands.findViewById(R.id.myView);
		// Before layout the bar's height is 0, so the touch below would land at its top.
		waitUntil(() -> sideBar.getHeight() > 0);
		long t = SystemClock.uptimeMillis();
		// The y is the middle of the eleventh of 27 equal bands of the bar's height, and the next
		// line expects that band's letter to be J.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 10.5f / 27, 0));
		assertEquals("J", ((TextView) brands.findViewById(R.id.tvLetter)).getText().toString());
		// The brand rows are matched through their CommodityBrandModel tags.
		tapRow(rows, "嘉顿", false);
		returnTo(list, brands);
		// Three products of the chosen brand, in default order.
		waitUntil(() -> productIds(list).equals("115,116,119"));
	}
}

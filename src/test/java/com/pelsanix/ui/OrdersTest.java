/*
 * Tests the my-account order screens: the online order list with its detail, cancel, pay and
 * tracking paths, and the two offline order lists with their tabs and scroll-to-load-more paging.
 * Each test enters through fromMenu, which logs in and returns the intent and request code used by
 * the menu row. It then builds the next screen from that intent, reads rows by asking the adapter
 * for them directly and checks the backend records. Replies arrive asynchronously, so the tests
 * wait on adapter counts, toasts, alerts or the wait dialog. addRecords adds older copies of
 * seeded records to force a second page.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsanix.BackendTest;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shop.backend.Billing;
import shop.backend.ShopBackend;

public class OrdersTest extends BackendTest {

	/** Logs in, clicks a row of the my-account menu and returns how that row starts its screen. */
	private static ShadowActivity.IntentForResult fromMenu(String loginId, int row) {
		loginAs(loginId);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		MyWeiweiActivity my = openTab(main, 3, MyWeiweiActivity.class);
		my.findViewById(row).performClick();
		return shadowOf(my).getNextStartedActivityForResult();
	}

	private static MyOrdersActivity myOrders(Intent intent) {
		MyOrdersActivity list = Robolectric.buildActivity(MyOrdersActivity.class, intent).setup().get();
		// Waits for exactly three rows, the seeded online orders of the user these tests log in
		// as, so a test that changes that count cannot use this helper.
		waitUntil(() -> ((ListView) list.findViewById(R.id.myOrders_list)).getAdapter().getCount() == 3);
		return list;
	}

	/** A row view as the screen's list shows it. */
	private static View row(Activity screen, int listId, int position) {
		View view = screen.findViewById(listId);
		ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
				: (ListView) view;
		// Building a fresh row from the adapter gives the current data for any position, including
		// rows not attached to the list on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Rows the offline list shows: -1 when it shows none (hidden or no adapter). */
	private static int offlineRows(Activity screen) {
		PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(R.id.my_offline_Orders_list);
		ListView list = view.getRefreshableView();
		// -1 keeps a hidden list, or one with no adapter, apart from an adapter that holds 0 rows.
		return view.getVisibility() != View.VISIBLE || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** Scrolls the offline list to its last row, as the user does to load more. */
	private static void scrollToEnd(Activity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.my_offline_Orders_list)).getRefreshableView();
		// ListView has no getter for its scroll listener, so the listener is read from
		// AbsListView's field by reflection.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		int count = list.getAdapter().getCount();
		// Reports the rows 0 to count as visible out of count in total, which means the last row
		// is on screen; with 10 rows this is onScroll(list, 0, 10, 10), and the idle state that
		// follows triggers the load.
		listener.onScroll(list, 0, count, count);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Waits until the last request's wait bar is gone, i.e. its reply has been handled. */
	private static void waitForReply() {
		// The latest dialog is the wait bar of the last request; it stops showing once that
		// request's reply has been handled, whether it succeeded or failed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Gives the seed user more records of a kind, dated before the seeded ones. */
	private static void addRecords(String kind, String timeKey, int count) {
		// Copies the first seeded record of that kind for the user, so each copy passes the same
		// filters and differs only in orderNo and date.
		JsonObject first = backend.where(kind, "loginId", "13800000001").get(0);
		for (int i = 0; i < count; i++) {
			JsonObject o = first.deepCopy();
			o.addProperty("orderNo", "X" + i);
			// The copy with i = 0 is dated "2026-10-10 08:00:00" and each later copy one day
			// after; count must stay at most 22 so the day stays within October.
			o.addProperty(timeKey, "2026-10-" + (10 + i) + " 08:00:00");
			backend.all(kind).add(o);
		}
	}

	@Test
	public void myOrdersOpensAnOrderAndCancelsIt() {
		ShadowActivity.IntentForResult start = fromMenu("13800000001", R.id.weiwei_orders);
		// The my-orders row starts its list for a result with request code 12.
		assertEquals(12, start.requestCode);
		MyOrdersActivity list = myOrders(start.intent);
		View first = row(list, R.id.myOrders_list, 0);
		assertEquals("20261201000001", text(first, R.id.txt_indent_number));
		assertEquals("微微自营店", text(first, R.id.qidian));
		assertEquals("等待付款", text(first, R.id.orders_await_payment));

		first.findViewById(R.id.look_shop).performClick();
		ShadowActivity.IntentForResult detailStart = shadowOf(list).getNextStartedActivityForResult();
		CheckOrderInforTwo detail = Robolectric.buildActivity(CheckOrderInforTwo.class, detailStart.intent).setup().get();
		// The detail screen's fields are read through the window's decor view, after waiting for
		// the consignee name to load.
		waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.orderinfor_name).equals("张三"));
		assertEquals("上海市浦东新区世纪大道100号", text(detail.getWindow().getDecorView(), R.id.orderinfor_adresser));
		assertEquals("普通快递", text(detail.getWindow().getDecorView(), R.id.orderinfor_express_type));
		assertEquals("59.7", text(detail.getWindow().getDecorView(), R.id.orderinfor_money));

		detail.findViewById(R.id.remove_order).performClick();
		// After a cancel the detail starts the order list again for a result, so that start marks
		// the cancel reply as handled before the alert is checked.
		waitUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		assertEquals(detail.getString(R.string.prompt_orders_1),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowActivity.IntentForResult again = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(12, again.requestCode);
		MyOrdersActivity after = myOrders(again.intent);
		assertEquals("已取消", text(row(after, R.id.myOrders_list, 0), R.id.orders_await_payment));

		// Walks results back down the chain: the new list returns RESULT_OK, the detail finishes
		// on it, and the first list gets the detail's result code and reloads.
		after.findViewById(R.id.title_left_bt).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(after).getResultCode());
		shadowOf(detail).receiveResult(again.intent, Activity.RESULT_OK, null);
		assertTrue(detail.isFinishing());
		shadowOf(list).receiveResult(detailStart.intent, shadowOf(detail).getResultCode(), null);
		waitUntil(() -> text(row(list, R.id.myOrders_list, 0), R.id.orders_await_payment).equals("已取消"));
	}

	@Test
	public void anUnpaidOrderIsPaidFromItsRowOnlyOnceItsBillIsPaid() {
		MyOrdersActivity list = myOrders(fromMenu("13800000001", R.id.weiwei_orders).intent);
		// Clearing the started screens lets the peek below show that the refused click started
		// nothing.
		shadowOf(list).clearNextStartedActivities();
		row(list, R.id.myOrders_list, 0).findViewById(R.id.sure_shop).performClick();
		String unpaid = list.getString(R.string.mysumbitorders_message5);
		// While its bill is unpaid, the pay click only shows this toast and leaves the order's
		// status unchanged.
		waitUntil(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(list).peekNextStartedActivity());
		assertEquals("等待付款", backend.find("order", "orderNo", "20261201000001").get("status").getAsString());

		// Billing.payNextBill settles the user's bill in the backend, so the same click now starts
		// the payment-confirmed screen.
		Billing.payNextBill(backend, "13800000001");
		row(list, R.id.myOrders_list, 0).findViewById(R.id.sure_shop).performClick();
		waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		OrdersPaymentTureActivity paid = Robolectric.buildActivity(OrdersPaymentTureActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("20261201000001", text(paid.getWindow().getDecorView(), R.id.you_indent_mark));
		// The original list also refreshes the row's status after the payment.
		waitUntil(() -> text(row(list, R.id.myOrders_list, 0), R.id.orders_await_payment).equals("订单已确认,配货中"));
	}

	@Test
	public void anOrderOfTwoProductsShowsEachOfThem() {
		MyOrdersActivity list = myOrders(fromMenu("13800000001", R.id.weiwei_orders).intent);
		row(list, R.id.myOrders_list, 0).findViewById(R.id.look_more).performClick();
		// The row is built again after look_more; a fresh row shows both products, so the expanded
		// state is held by the adapter, not by the clicked view.
		LinearLayout products = (LinearLayout) row(list, R.id.myOrders_list, 0).findViewById(R.id.prolist_lnl);
		assertEquals(2, products.getChildCount());
		assertEquals("奥利奥夹心饼干", text(products.getChildAt(0), R.id.pro_name_txt));
		assertEquals("百草味蛋黄酥", text(products.getChildAt(1), R.id.pro_name_txt));
	}

	@Test
	public void anOrderWithoutGoodsIsListedWithNothingToExpand() {
		// Gives the third seeded order an empty goods array before the list loads.
		backend.find("order", "orderNo", "20261120000003").add("goods", new JsonArray());
		View row = row(myOrders(fromMenu("13800000001", R.id.weiwei_orders).intent), R.id.myOrders_list, 2);
		assertEquals("20261120000003", text(row, R.id.txt_indent_number));
		assertEquals(View.GONE, row.findViewById(R.id.look_more).getVisibility());
	}

	@Test
	public void detailWhoseRequestFailedStillShowsTheOrderAndOpensItsProducts() throws Exception {
		MyOrdersActivity list = myOrders(fromMenu("13800000001", R.id.weiwei_orders).intent);
		row(list, R.id.myOrders_list, 0).findViewById(R.id.look_shop).performClick();
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		// The backend is stopped only after the list has loaded, so just the detail's request
		// fails.
		ShopBackend.stop();
		try {
			CheckOrderInforTwo detail = Robolectric.buildActivity(CheckOrderInforTwo.class, started).setup().get();
			// The wait bar closes on the failed reply too, so the detail is checked only after the
			// failure has been handled.
			waitForReply();
			detail.findViewById(R.id.look_mores).performClick();
			assertEquals("20261201000001", text(detail.getWindow().getDecorView(), R.id.orderinfor_number));
			assertEquals(2, ((ListView) detail.findViewById(R.id.shopping_prduct_listview)).getAdapter().getCount());
		} finally {
			// Restarting and reassigning backend in finally gives later tests a live backend even
			// when an assertion fails.
			backend = ShopBackend.start();
		}
	}

	@Test
	public void onlyAnUnpaidOrderCanBeCancelled() {
		MyOrdersActivity list = myOrders(fromMenu("13800000001", R.id.weiwei_orders).intent);
		// Row 1 is the shipped order 20261125000002, which cannot be cancelled.
		row(list, R.id.myOrders_list, 1).findViewById(R.id.look_shop).performClick();
		CheckOrderInforTwo detail = Robolectric.buildActivity(CheckOrderInforTwo.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		waitForReply();
		detail.findViewById(R.id.remove_order).performClick();
		String refused = detail.getString(R.string.prompt_orders_4);
		waitUntil(() -> refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The refused cancel leaves the order's status unchanged in the backend.
		assertEquals("已发货,等待收货", backend.find("order", "orderNo", "20261125000002").get("status").getAsString());
	}

	@Test
	public void trackingListsTheDeliveryNodesLatestFirst() {
		MyOrdersActivity list = myOrders(fromMenu("13800000001", R.id.weiwei_orders).intent);
		row(list, R.id.myOrders_list, 1).findViewById(R.id.transport_query).performClick();
		DisplayOrderTMSActivity tms = Robolectric.buildActivity(DisplayOrderTMSActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		ListView nodes = (ListView) tms.findViewById(R.id.oderTMS_lv);
		waitUntil(() -> nodes.getAdapter() != null);
		assertEquals(3, nodes.getAdapter().getCount());
		// Row 0 is the latest delivery node, so its address and hour are those of the final stop.
		assertEquals("上海市浦东新区 派送中", text(row(tms, R.id.oderTMS_lv, 0), R.id.tms_node_addr_tv));
		assertEquals("08:15", text(row(tms, R.id.oderTMS_lv, 0), R.id.tms_node_hour_tv));
		assertEquals("20261125000002", text(tms.getWindow().getDecorView(), R.id.orderNo_tv));
		assertEquals("SF1029384756", text(tms.getWindow().getDecorView(), R.id.waybillNo_tv));
		assertEquals("顺丰速运", text(tms.getWindow().getDecorView(), R.id.expressName_tv));
	}

	@Test
	public void trackingAnOrderNotShippedYetSaysItIsInProcess() {
		MyOrdersActivity list = myOrders(fromMenu("13800000001", R.id.weiwei_orders).intent);
		row(list, R.id.myOrders_list, 2).findViewById(R.id.transport_query).performClick();
		DisplayOrderTMSActivity tms = Robolectric.buildActivity(DisplayOrderTMSActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		waitUntil(() -> "订单处理中".equals(ShadowToast.getTextOfLatestToast()));
		// For an order with no shipment, the node list never gets an adapter.
		assertEquals(null, ((ListView) tms.findViewById(R.id.oderTMS_lv)).getAdapter());
	}

	@Test
	public void offlineOrdersByTabWithLoadMoreAndScanPayOrders() {
		// The 10 copies plus the user's seeded orders give 12 rows in the first tab: a first page
		// of 10, then 2 more after scrolling. Row 0 is a seeded order, because the copies are
		// dated earlier.
		addRecords("offlineOrder", "createTime", 10);
		ShadowActivity.IntentForResult start = fromMenu("13800000001", R.id.my_OM_offline_orders);
		assertEquals(25, start.requestCode);
		MyOfflineOrdersActivity offline = Robolectric.buildActivity(MyOfflineOrdersActivity.class, start.intent).setup().get();
		waitUntil(() -> offlineRows(offline) == 10);
		assertEquals("O20261201001", text(row(offline, R.id.my_offline_Orders_list, 0), R.id.text_indent_number1));
		scrollToEnd(offline);
		waitUntil(() -> offlineRows(offline) == 12);

		// Tabs 2 and 3 each hold one seeded order; tab 2's rows show their number under a
		// different view id.
		offline.findViewById(R.id.btn_offline_orders2).performClick();
		waitUntil(() -> offlineRows(offline) == 1);
		assertEquals("8800789", text(row(offline, R.id.my_offline_Orders_list, 0), R.id.text_indent_number2));
		offline.findViewById(R.id.btn_offline_orders3).performClick();
		waitUntil(() -> offlineRows(offline) == 1);
		assertEquals("O20261120004", text(row(offline, R.id.my_offline_Orders_list, 0), R.id.text_indent_number1));

		MyWeiweiOfflineOrdersActivity scanPay = Robolectric.buildActivity(MyWeiweiOfflineOrdersActivity.class,
				fromMenu("13800000001", R.id.my_offline_orders).intent).setup().get();
		waitUntil(() -> offlineRows(scanPay) == 2);
		View latest = row(scanPay, R.id.my_offline_Orders_list, 0);
		// The order and merchant numbers are trimmed before the check, since those text views may
		// carry padding.
		assertEquals("L20261202001", text(latest, R.id.text_orderNo).trim());
		assertEquals("M1001", text(latest, R.id.text_merchantNo).trim());
		assertEquals("66.0", text(latest, R.id.txtx_acturalPrice));
	}

	@Test
	public void aLaterTabShowsItsOrdersWhenTheFirstHadNone() {
		MyOfflineOrdersActivity offline = Robolectric.buildActivity(MyOfflineOrdersActivity.class,
				fromMenu("lisi", R.id.my_OM_offline_orders).intent).setup().get();
		waitForReply();
		// lisi has no orders in the first tab, so the list shows nothing there, while tab 2 holds
		// one.
		assertEquals(-1, offlineRows(offline));
		offline.findViewById(R.id.btn_offline_orders2).performClick();
		waitForReply();
		assertEquals(1, offlineRows(offline));
	}

	@Test
	public void anEmptyLoadMorePageKeepsTheListOnBothScreens() {
		// With the 2 seeded records, 8 copies make exactly 10 in each list, so one full page loads
		// and the load-more request returns an empty page.
		addRecords("offlineOrder", "createTime", 8);
		addRecords("lineOffOrder", "createDate", 8);
		MyOfflineOrdersActivity offline = Robolectric.buildActivity(MyOfflineOrdersActivity.class,
				fromMenu("13800000001", R.id.my_OM_offline_orders).intent).setup().get();
		waitUntil(() -> offlineRows(offline) == 10);
		scrollToEnd(offline);
		waitForReply();
		// The empty page must leave the 10 loaded rows in place instead of clearing the list.
		assertEquals(10, offlineRows(offline));

		MyWeiweiOfflineOrdersActivity scanPay = Robolectric.buildActivity(MyWeiweiOfflineOrdersActivity.class,
				fromMenu("13800000001", R.id.my_offline_orders).intent).setup().get();
		waitUntil(() -> offlineRows(scanPay) == 10);
		scrollToEnd(scanPay);
		waitForReply();
		assertEquals(10, offlineRows(scanPay));
	}
}

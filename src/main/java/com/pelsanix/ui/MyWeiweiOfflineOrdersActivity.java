/*
 * Loads the user's offline orders page by page into a pull-to-refresh list, and shows a text
 * message instead of the list when no orders are held. onCreate requests the first page, and
 * offLineOrderHandler receives each reply, appends the rows to offlineOrdersModel, advances
 * firstResult and decides whether more pages may exist. refreshFlag routes each reply. When it is
 * false (the first load), the reply goes through initActivity, which attaches the adapter. When it
 * is true (a load-more fired by scrolling to the last row), the reply goes through
 * refreshActivity. Each request opens a progress dialog, and the handler closes it.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsanix.adapter.MyWeiweiOfflineOrdersAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.MyOfflineOrdersModel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的离线订单”Activity
 * 
 * */
public class MyWeiweiOfflineOrdersActivity extends Activity {

	private AppModel app;

	private TextView msg_myOrders;

	private int selectedIndex = 1;
	/**
	 * Backing list shared with offlineAdapter; rows are only ever appended here, so
	 * notifyDataSetChanged is enough to show a new page.
	 */
	private List<MyOfflineOrdersModel> offlineOrdersModel;
	private MyWeiweiOfflineOrdersAdapter offlineAdapter;

	// 下拉刷新
	private PullToRefreshListView my_offline_Orders_list;
	/**
	 * Offset of the next page to request; it grows by the number of rows each non-empty reply
	 * returns.
	 */
	private int firstResult = 0;
	private int maxResults = 10;

	private int status;

	/**
	 * True only while the last page came back full, meaning the server may hold more rows; the
	 * last-item listener requests nothing while it is false.
	 */
	private boolean downloadMoreFlag = false;
	/**
	 * Set just before a load-more request so that its reply is routed to refreshActivity, which
	 * clears it again.
	 */
	private boolean refreshFlag = false;

	private Dialog waitbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置自定义标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_offline_orders);

		this.app = (AppModel) getApplication();

		// 自定义标题栏
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.txt_my_offline_orders));

		ImageView leftBtn = (ImageView) findViewById(R.id.title_left_btn);

		ImageView rightBtn = (ImageView) findViewById(R.id.title_right_btn);

		LinearLayout offline_layout = (LinearLayout) findViewById(R.id.offline_layout);
		offline_layout.setVisibility(android.view.View.GONE);
		
		// 订单的下拉ListView
		my_offline_Orders_list = (PullToRefreshListView) findViewById(R.id.my_offline_Orders_list);

		offlineOrdersModel = new ArrayList<MyOfflineOrdersModel>();
		offlineAdapter = new MyWeiweiOfflineOrdersAdapter(this, R.id.text_orderNo, offlineOrdersModel);

		// 没有订单时显示的提示
		msg_myOrders = (TextView) findViewById(R.id.msg_myOrders);

		sendSearchOffLineRequest(0, firstResult, maxResults);
	}

	/**
	 * Fetches one page of offline orders starting at row firstResult, at most maxResults rows;
	 * the response arrives on offLineOrderHandler.
	 */
	private void sendSearchOffLineRequest(int status, int firstResult, int maxResults) {
		// Each call opens a new wait dialog first; the handler closes it whatever the reply turns
		// out to be.
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appSearchLineOffOrder.jhtml";
		app.getRequestBuilder().sendSearchOffLineOrderRequest(0, offLineOrderHandler, url, status, firstResult, maxResults);
	}

	private Handler offLineOrderHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				byte[] bt = msg.getData().getByteArray("resp");

				List<MyOfflineOrdersModel> tempOfflineModel = app.getParseResponce().MyWeiweiOffLineOrderResponce(bt);
				if (tempOfflineModel != null && tempOfflineModel.size() > 0) {

					// Example with maxResults 10: a first page of 10 rows sets firstResult to 10
					// and downloadMoreFlag to true. A second page of 4 rows then sets firstResult
					// to 14 and downloadMoreFlag to false, so reaching the end again requests
					// nothing.
					firstResult = firstResult + tempOfflineModel.size();

					if (tempOfflineModel.size() < maxResults) {
						downloadMoreFlag = false;
					} else {
						downloadMoreFlag = true;
					}
					offlineOrdersModel.addAll(tempOfflineModel);
				} else {
					// An empty load-more response ends the paging and keeps the rows already loaded.
					if (refreshFlag) {
						downloadMoreFlag = false;
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				// On a network error the rows already held stay in place.
				Toast.makeText(MyWeiweiOfflineOrdersActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}

			// Runs after a full page, an empty reply and an error alike, so the visible list or
			// message always follows offlineOrdersModel.
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};

	private void initActivity() {
		// The adapter is attached only once rows exist. After an empty first load the list stays
		// hidden and downloadMoreFlag stays false, so the listener set below never sends a
		// request.
		if (offlineOrdersModel != null && offlineOrdersModel.size() > 0) {

			my_offline_Orders_list.setVisibility(android.view.View.VISIBLE);
			msg_myOrders.setVisibility(android.view.View.GONE);

			ListView actualListView = my_offline_Orders_list.getRefreshableView();
			registerForContextMenu(actualListView);
			actualListView.setAdapter(offlineAdapter);

		} else {
			my_offline_Orders_list.setVisibility(android.view.View.GONE);
			msg_myOrders.setVisibility(android.view.View.VISIBLE);
		}

		// Installed on each initActivity call. Later pages come back through refreshActivity, so
		// the listener is not installed again for them.
		my_offline_Orders_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (downloadMoreFlag) {
					// 加载更多
					refreshFlag = true;
					// Asks for the page after the rows already held; firstResult only advances
					// when the reply arrives.
					sendSearchOffLineRequest(0, firstResult, maxResults);
				}
			}
		});
	}

	private void refreshActivity() {

		if (offlineOrdersModel != null && offlineOrdersModel.size() > 0) {

			my_offline_Orders_list.setVisibility(android.view.View.VISIBLE);
			msg_myOrders.setVisibility(android.view.View.GONE);
			offlineAdapter.notifyDataSetChanged();
			// Ends the refresh indicator for this load-more.
			my_offline_Orders_list.onRefreshComplete();
		} else {
			my_offline_Orders_list.setVisibility(android.view.View.GONE);
			msg_myOrders.setVisibility(android.view.View.VISIBLE);
		}

		// Cleared so that a later reply is not handled as a load-more until the listener sets the
		// flag again.
		refreshFlag = false;
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		// Returns RESULT_OK to the caller with no data.
		case R.id.title_left_bt:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private void showWaitBar() {
		if (this.waitbar != null) {
			waitbar = null;
		}
		// The back key can cancel the dialog, but the cancel handler is empty, so cancelling only
		// closes the dialog. Touching outside the dialog does not cancel it.
		waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg1), true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		waitbar.setCanceledOnTouchOutside(false);
	}
}

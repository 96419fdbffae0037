/*
 * Shows the user's browse history in pages of ten rows and lets the user open or delete an entry.
 * Each page reply reaches handler, which appends rows to products. refreshFlag picks what happens
 * next: the first reply builds the adapter and scroll listener in initActivity, and later replies
 * only notify the adapter in refreshActivity. Stopping a scroll on the last row asks for the next
 * page while more remain. A delete removes the row from products at once and then tells the
 * server.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelsanix.adapter.BrowseHistoryAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.BrowseHistortModel;
import com.pelsanix.view.HorizontalSlideDeleteListView;
import com.pelsanix.view.LoadingView;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的浏览记录
 * 
 */
public class BrowseHistoryActivity extends Activity implements
		View.OnClickListener {
	@Override
	public void onClick(View v) {
		
	}

	private DisplayImageOptions options;
	
	private BrowseHistoryAdapter adapter;

	private AppModel app;

	private HorizontalSlideDeleteListView browse_historyList;
	private List<BrowseHistortModel> products;

	/**
	 * Only a reply sets it, to true when a full page came back; the first page is fetched from
	 * onCreate regardless of it.
	 */
	private boolean downloadMoreFlag = false;
	/**
	 * True while a load-more is on its way; refreshActivity clears it.
	 */
	private boolean refreshFlag = false;

	/**
	 * The next page to ask for; it starts at 1 and rises by one for each reply that has rows.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_browse_history);

		app = (AppModel) getApplication();

		TextView headName = (TextView) findViewById(R.id.title_name_txt);
		
		headName.setText(R.string.browseHistory);
		browse_historyList = (HorizontalSlideDeleteListView) findViewById(R.id.my_browse_history);

		products = new ArrayList<BrowseHistortModel>();
		// 请求浏览记录
		appBrowseHistoryList(pageNo,pageSize);
	}

	/**
	 * 请求浏览记录
	 */
	private void appBrowseHistoryList(int pageNo, int pageSize) {

		LoadingView.startLoading(BrowseHistoryActivity.this);
		String url = app.getSettingsModel().service_Url + "/appBrowseHistoryList.jhtml";
		app.getRequestBuilder().appBrowseHistoryList(0, handler, url,
				pageNo, pageSize);
	}

	/**
	 * With pageSize 10, a first reply of 10 rows moves pageNo to 2 and sets downloadMoreFlag. A
	 * next reply of 4 rows moves pageNo to 3 and clears the flag, which ends further loads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingView.stopLoading();
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<BrowseHistortModel> list = app.getParseResponce().parseBrowseHistortResponce(
						msg.getData().getByteArray("resp"));
				if (list != null && list.size() > 0) {
					pageNo++;
					if (list.size() < pageSize) { // 如果小于每页的行数，就得知数据加载完毕了。
						downloadMoreFlag = false;
					} else {
						downloadMoreFlag = true;
					}
					products.addAll(list);
				} else {
					// An empty reply to a load-more keeps the list and stops loading more.
					if (refreshFlag) { 
						downloadMoreFlag = false;
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(BrowseHistoryActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}

			// A failed request also reaches this step, so refreshFlag is reset and, on the first
			// load, the scroll listener is still set.
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};

	/**
	 * 主页面初始化
	 */
	private void initActivity() {

		// A new adapter is built on each call over the shared products list. It is attached only
		// when rows exist, so a first reply with no rows leaves the list without an adapter.
		adapter = new BrowseHistoryAdapter(this,
				R.id.orders_await_payment, products, options,
				productClickListener);
		if (products != null && products.size() > 0) {
			browse_historyList.setAdapter(adapter);
		}

		browse_historyList.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 当不滚动时
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The next page loads once scrolling stops with the last row visible, and only
					// while downloadMoreFlag is set and no page is still on its way.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (downloadMoreFlag && !refreshFlag) {
							 refreshFlag=true;
							appBrowseHistoryList(pageNo,pageSize);
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	// 用于刷新
	private void refreshActivity() {

		// Notifies only when rows exist, matching the condition under which initActivity attaches
		// the adapter.
		if (products != null && products.size() > 0) {
			adapter.notifyDataSetChanged();
		}

		refreshFlag = false;
	}

	/**
	 * btn click
	 * 
	 * @param view
	 */
	public void btnClick(View view) {
		int view_id = view.getId();
		switch (view_id) {
		case R.id.title_left_bt:
			finish();
			break;
			
		// 浏览记录条目里的删除按钮事件
		case R.id.item_delete:
			// Finds the entry by both time and product id and drops it from products before the
			// request goes out. If nothing matches, position stays 0 and no row is removed.
			int position = 0;
			BrowseHistortModel obj = (BrowseHistortModel) view
			.getTag();
			for (int i = 0; i < products.size(); i++) {
				if (obj.getTime().equals(products.get(i).getTime()) &&
						obj.getProductId().equals(products.get(i).getProductId())) {
					products.remove(i);
					position = i;
					break;
				}
			}
			sendDelete(obj,position);

			break;
		case R.id.mycollection_go_look:
			Intent golook = new Intent(this, MainTabActivity.class);
			golook.putExtra("from", "GoLook");
			startActivity(golook);
			this.finish();
			break;

		}
	}

	View.OnClickListener productClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BrowseHistortModel obj = (BrowseHistortModel) v.getTag();
			checkProductInfo(obj);

		}
	};

	/**
	 * 发送删除浏览记录请求
	 * 
	 * @param obj
	 * @param position
	 */
	private void sendDelete(BrowseHistortModel obj, int position) {
		LoadingView.startLoading(BrowseHistoryActivity.this);
		String url = app.getSettingsModel().service_Url + "/delAppBrowseHistory.jhtml";
		// The delete request also sends pageNo and pageSize. Setting the adapter again redraws the
		// list without the row, and the selection moves to position - 1, the row just above the
		// removed one.
		app.getRequestBuilder().delAppBrowseHistory(0, deletehandler,
				url, obj.getProductId(),obj.getTime(),pageNo, pageSize);
		
		browse_historyList.setAdapter(adapter);
		browse_historyList.setSelection(position - 1);
	}

	/**
	 * Only errors are reported; the row is already gone from the list whatever the reply says.
	 */
	private Handler deletehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingView.stopLoading();
			if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(BrowseHistoryActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		};
	};

	// 实现查看商品信息的效果
	private void checkProductInfo(BrowseHistortModel obj) {
		// Opens the product detail with the product id as a string; unlike the delete path, this
		// screen stays open beneath it.
		Intent intent1 = new Intent(BrowseHistoryActivity.this,
				CheckProductInfoActivity.class);
		intent1.putExtra("productId", obj.getProductId() + "");
		intent1.putExtra("from", "CheckIndexPageProductListActivity");
		startActivityForResult(intent1, 6);
	}

}

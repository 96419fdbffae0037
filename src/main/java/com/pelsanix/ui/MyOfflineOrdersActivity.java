/*
 * Shows the user's offline orders in a pull-to-refresh list, filtered by one of three status tabs
 * and loaded ten rows at a time. Each request shows a wait dialog and hands its reply to
 * offLineOrderHandler, which parses it, appends the rows to the list the adapter shares, and
 * advances the paging offset. refreshFlag decides how the handler redraws: initActivity for the
 * first load, refreshActivity for tab switches and next pages. The handler and the listeners that
 * start requests share firstResult, downloadMoreFlag and refreshFlag.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsanix.adapter.MyOfflineOrdersAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.MyOfflineOrdersModel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

public class MyOfflineOrdersActivity extends Activity {
	
	private AppModel app;
	/**
	 * Tab number 1 to 3; paging requests send selectedIndex - 1 as the status, so tab 1 asks for
	 * status 0.
	 */
	private int selectedIndex=1;	
	
	private RadioButton btn_offline_orders1,btn_offline_orders2,btn_offline_orders3;
	
	private PullToRefreshListView my_offline_Orders_list;
	private List<MyOfflineOrdersModel> offlineOrdersModel;
	private MyOfflineOrdersAdapter offlineAdapter;

	private int status;
	
	/**
	 * Offset of the next page, advanced by the rows each reply adds and reset to 0 on a tab
	 * switch.
	 */
	private int firstResult=0;
	private int maxResults = 10;
	/**
	 * True only when the last non-empty page was full, meaning more rows may exist.
	 */
	private boolean downloadMoreFlag = false;	
	/**
	 * Set before a paging or tab request so the handler calls refreshActivity, and cleared there
	 * once the list is redrawn.
	 */
	private boolean refreshFlag=false;	
	
	private TextView msg_myOrders;
	
	private Dialog waitbar;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_offline_orders);
		
		app = (AppModel) getApplication();
		
		TextView title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(getResources().getString(
				R.string.txt_o_m__offline_orders));
		
		ImageView title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		ImageView title_right_btn = (ImageView) findViewById(R.id.title_right_btn);
		
		btn_offline_orders1= (RadioButton) findViewById(R.id.btn_offline_orders1);
		btn_offline_orders2= (RadioButton) findViewById(R.id.btn_offline_orders2);
		btn_offline_orders3= (RadioButton) findViewById(R.id.btn_offline_orders3);
		
		my_offline_Orders_list = (PullToRefreshListView) findViewById(R.id.my_offline_Orders_list);	
		
		offlineOrdersModel = new ArrayList<MyOfflineOrdersModel>();
		
		// The adapter wraps the same list the handler appends to, so notifyDataSetChanged is
		// enough to show new rows.
		offlineAdapter = new MyOfflineOrdersAdapter(MyOfflineOrdersActivity.this,R.id.text_indent_number1, offlineOrdersModel);
		my_offline_Orders_list.getRefreshableView().setAdapter(offlineAdapter);
		
		msg_myOrders=(TextView) findViewById(R.id.msg_myOrders);		
		
		// The first load leaves refreshFlag false, so its reply goes through initActivity, which
		// installs the paging listener.
		sendSearchOffLineRequest(0,firstResult, maxResults);
	}
	
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		// The back key can cancel the dialog, but the cancel listener does nothing, so the request
		// still runs and the handler still fires.
		waitbar = ProgressDialog.show(MyOfflineOrdersActivity.this, null,
				getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}
	
	private void sendSearchOffLineRequest(int status, int firstResult,int maxResults){
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appSearchOffLineOrder.jhtml";
		// The reply comes back on offLineOrderHandler as HTTP_RECEIVE_OBJECT with the body under
		// "resp", or as HTTP_RECEIVE_ERROR.
		app.getRequestBuilder().sendSearchOffLineOrderRequest(0, offLineOrderHandler, url,status,firstResult, maxResults);		
	}
	
	private Handler offLineOrderHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<MyOfflineOrdersModel> offlineOrder = app.getParseResponce().parseSearchOffLineOrderResponce(msg.getData().getByteArray("resp"));
				if (offlineOrder != null && offlineOrder.size() > 0) {	
					// Example: a full page of 10 moves firstResult from 0 to 10 and sets
					// downloadMoreFlag; a later page of 4 moves it to 14 and clears the flag.
					firstResult += offlineOrder.size();
					if (offlineOrder.size() < maxResults) {
						downloadMoreFlag = false;
					} else {
						downloadMoreFlag = true;
					}
					offlineOrdersModel.addAll(offlineOrder);
				}else{
					// With refreshFlag set, an empty or unparsed page ends the paging and keeps
					// the rows already loaded.
					if(refreshFlag){					
						downloadMoreFlag = false;
					}		
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				// A failed request leaves the list, offset and flags as they were, and the view is
				// still redrawn below.
				Toast.makeText(MyOfflineOrdersActivity.this,R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
			
			// Runs for success, error and other codes alike, so the wait dialog is always followed
			// by a redraw.
			if (refreshFlag) {
				refreshActivity();
			}else  {
				initActivity();
			}
		}
	};
	
	private void initActivity() {
		if (offlineOrdersModel != null && offlineOrdersModel.size() > 0) {
			// STEP 1. 设置Activity显示布局
			my_offline_Orders_list.setVisibility(View.VISIBLE);
			msg_myOrders.setVisibility(View.GONE);

			// STEP 2. 注册上下文菜单
			ListView actualListView = my_offline_Orders_list.getRefreshableView();
			this.registerForContextMenu(actualListView);

			// STEP 3. Setting Adapter with actualListView ;
			actualListView.setAdapter(offlineAdapter);

		} else {
			//显示无数据信息
			
			my_offline_Orders_list.setVisibility(View.GONE);
			msg_myOrders.setVisibility(View.VISIBLE);			
		}		
		//监听上拉加载
		my_offline_Orders_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// No request starts while the flag is false, so paging stops after a short page
				// until a tab switch.
				if (downloadMoreFlag) {
					refreshFlag=true;
					sendSearchOffLineRequest(selectedIndex - 1,firstResult,maxResults);
				}
			}
		});		
	}
	
	private void refreshActivity(){
		if (offlineOrdersModel != null && offlineOrdersModel.size() > 0) {
			// STEP 1. 设置Activity显示布局
			my_offline_Orders_list.setVisibility(View.VISIBLE);
			msg_myOrders.setVisibility(View.GONE);
			offlineAdapter.notifyDataSetChanged();
			// Ends the pull-to-refresh indicator; it is skipped when the list is empty.
			my_offline_Orders_list.onRefreshComplete();
		} else {
			//显示无数据信息
			
			my_offline_Orders_list.setVisibility(View.GONE);
			msg_myOrders.setVisibility(View.VISIBLE);			
		}
		// Clearing this sends the next non-paging reply back through initActivity.
		refreshFlag=false;
	}
	
	public void btnClick(View view){
		switch (view.getId()) {
		
		case R.id.btn_offline_orders1:
			btn_offline_orders1.setChecked(true);
			btn_offline_orders2.setChecked(false);
			btn_offline_orders3.setChecked(false);
			// Resetting the offset and clearing the list before the request makes the new tab
			// start from its first page rather than appending to the old one.
			firstResult = 0;		
			refreshFlag=true;
			selectedIndex=1;
			offlineOrdersModel.clear();
			sendSearchOffLineRequest(0,firstResult,maxResults);		
			break;
		
		case R.id.btn_offline_orders2:
			btn_offline_orders1.setChecked(false);
			btn_offline_orders2.setChecked(true);
			btn_offline_orders3.setChecked(false);
			firstResult = 0;		
			refreshFlag=true;
			selectedIndex=2;
			offlineOrdersModel.clear();
			sendSearchOffLineRequest(1,firstResult,maxResults);		
			break;
			
		case R.id.btn_offline_orders3:
			btn_offline_orders1.setChecked(false);
			btn_offline_orders2.setChecked(false);
			btn_offline_orders3.setChecked(true);
			firstResult = 0;		
			refreshFlag=true;
			selectedIndex=3;
			offlineOrdersModel.clear();
			sendSearchOffLineRequest(2,firstResult,maxResults);		
			break;
		
		// Sets RESULT_OK for the caller before closing.
		case R.id.title_left_bt:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

}

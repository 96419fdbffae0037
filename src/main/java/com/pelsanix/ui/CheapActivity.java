/*
 * Shows a list of discounted products fetched from the server. onCreate sets the title, shows the
 * right title button and sends one request with control "normal" and an empty filter, opening a
 * wait dialog first. The response reaches myHandler, which dismisses the dialog, parses the "resp"
 * bytes into productModel or shows a toast on error, and then calls initActivity to fill the list.
 * Tapping a row opens CheckProductInfoActivity for that row's cheap activity id. The fields
 * waitbar and productModel are shared between the request path and the handler.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelsanix.adapter.CheapAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.CheapModel;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 *特价活动商品列表
 *
 */
public class CheapActivity extends Activity {
	private ListView productListView;
	private List<CheapModel> productModel;
	private CheapAdapter productAdapter;
	private DisplayImageOptions imgOptions;
	private Dialog waitbar;
	private String control;
	private AppModel app; // 获取到Model的上下文

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index_page_show_list);
		app = (AppModel) getApplication();
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.on_sale));
		ImageView left = (ImageView) findViewById(R.id.title_left_btn);
		ImageView right = (ImageView) findViewById(R.id.title_right_btn);
		right.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_backss));
		right.setVisibility(View.VISIBLE);

		// 发送请求
		sendCheapActivityRequest("normal", "");
	}

	/**
	 * 显示等待条
	 */
	private void showWaitBar() {
		// Only the reference is replaced here; the handler later dismisses whichever dialog
		// waitbar points to.
		if (waitbar != null) {
			waitbar = null;
		}

		// The arguments are an indeterminate, cancelable progress dialog, so the back key can
		// close it. Its cancel listener does nothing.
		waitbar = ProgressDialog.show(this, null,
				getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		// Touching outside the dialog does not close it, even though the back key can.
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * 发送请求
	 * 
	 * @param control
	 * @param indexChannelFiltrate
	 */
	private void sendCheapActivityRequest(String control,
			String indexChannelFiltrate) {
		showWaitBar();
		// The endpoint is the service_Url from the app settings with the path appended.
		String url = app.getSettingsModel().service_Url
				+ "/appCheapActivity.jhtml";
		// myHandler is created on the main thread along with the activity, so the reply is handled
		// on the UI thread, where touching views is allowed.
		app.getRequestBuilder().CheapActivityRequest(0, myHandler, url,
				control, indexChannelFiltrate);
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first, whatever the outcome of the request.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				productModel = app.getParseResponce()
						.parseCheapActivityResponce(
								msg.getData().getByteArray("resp"));

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheapActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
			// Runs after both success and error. After an error, productModel keeps its earlier
			// value, which is null on the first load, so nothing is shown.
			initActivity();
		};
	};

	private void initActivity() {
		productListView = (ListView) findViewById(R.id.product_listview);
		// A null or empty list leaves the ListView as it is.
		if (productModel != null && productModel.size() > 0) {
			productAdapter = new CheapAdapter(this, R.id.index_page_txt4,
					productModel, imgOptions);

			// The adapter is attached only when the list has none yet.
			if (productListView.getAdapter() == null) {
				productListView.setAdapter(productAdapter);
			} else {
				productAdapter.notifyDataSetChanged();
			}
			productListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The row's model is read from the row view's tag, so the adapter must
							// tag each row with its CheapModel.
							CheapModel obj = (CheapModel) arg1.getTag();
							checkProductInfo(obj);
						}
					});

		}
	}

	/**
	 * 查看商品信息
	 * 
	 * @param obj
	 */
	private void checkProductInfo(CheapModel obj) {
		Intent intent = new Intent(CheapActivity.this,
				CheckProductInfoActivity.class);
		// The id is sent as a string, made by concatenating it with "".
		intent.putExtra("cheapActivityId", obj.getCheapActivityId() + "");
		intent.putExtra("from", "CheapActivity");
		startActivityForResult(intent, 6);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

}

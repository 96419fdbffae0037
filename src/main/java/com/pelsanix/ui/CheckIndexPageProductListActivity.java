/*
 * Shows the products of one subject, given by the "subjectId" intent extra. onCreate hides the
 * right title button and the empty label, then sends a subject view request only when the id is
 * present. myHandler dismisses the wait dialog, parses the reply into productModel and calls
 * initActivity, which shows either the list or the "no product" label. Tapping a row opens
 * CheckProductInfoActivity with that product's id. A second path, sendProductAddShopping, posts a
 * cart addition to addProductHandler, which reads a "count#status" reply and broadcasts the new
 * count or shows an alert.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.pelsanix.adapter.IndexPageShowAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.ProductModel;
import com.pelsanix.utils.WeiweiSqliteUtils;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * 查看活动商品列表
 * 
 * 
 */
public class CheckIndexPageProductListActivity extends Activity {
	private ListView productListView;
	private List<ProductModel> productModel;
	private IndexPageShowAdapter productAdapter;
	private DisplayImageOptions imgOptions;
	private Dialog waitbar;
	private AppModel app; // 获取到Model的上下文
	private WeiweiSqliteUtils sqliteUtils;// 数据库SqliteUtils
	private ProductModel msgs;
	private String subjectId;
	private TextView no_product;// 没有商品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index_page_show_list);
		app = (AppModel) getApplication();
		sqliteUtils = new WeiweiSqliteUtils(CheckIndexPageProductListActivity.this);
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.title_product_list));

		ImageView left = (ImageView) findViewById(R.id.title_left_btn);

		ImageView right = (ImageView) findViewById(R.id.title_right_btn);
		right.setVisibility(View.GONE);

		no_product = (TextView) findViewById(R.id.no_product);
		// The empty label stays hidden until a response decides between it and the list.
		no_product.setVisibility(View.GONE);

		// 发送请求
		productListView = (ListView) findViewById(R.id.product_listview);
		// Extras are null when the screen is started without them, and subjectId then stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			subjectId = bundle.getString("subjectId");
		}

		// With no id, or an empty one, no request is sent. The wait dialog never appears, and
		// neither the list content nor the empty label is shown.
		if (subjectId != null && !subjectId.equals("")) {
			sendSubjectViewRequest(subjectId + "");
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param subjectId
	 */
	private void sendSubjectViewRequest(String subjectId) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appSubjectView.jhtml";
		// The reply goes to myHandler, which runs on the main thread because it is created with
		// the activity.
		app.getRequestBuilder().subjectViewRequest(0, myHandler, url, subjectId);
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
						.parseappSubjectViewResponce(
								msg.getData().getByteArray("resp"));

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				// After the toast, initActivity still runs. If no list was loaded before, it shows
				// the empty label.
				Toast.makeText(CheckIndexPageProductListActivity.this,
						R.string.msg_communication_failed_no,
						Toast.LENGTH_LONG).show();
			}
			initActivity();
		};
	};

	private void initActivity() {
		// The list and the empty label are switched so that exactly one of them is visible.
		if (productModel != null && productModel.size() > 0) {
			productListView.setVisibility(View.VISIBLE);
			no_product.setVisibility(View.GONE);
			// A new adapter is built on each response, and it is attached only when the list has
			// none yet.
			productAdapter = new IndexPageShowAdapter(this,
					R.id.index_page_txt1, productModel, imgOptions);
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
							// Each row view must carry its ProductModel as its tag, because the
							// click reads it from there.
							ProductModel obj = (ProductModel) arg1.getTag();
							checkProductInfo(obj);
						}
					});

		} else {
			productListView.setVisibility(View.GONE);
			no_product.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查看商品信息
	 * 
	 * @param obj
	 */
	private void checkProductInfo(ProductModel obj) {
		Intent intent = new Intent(CheckIndexPageProductListActivity.this,
				CheckProductInfoActivity.class);
		// The product id is sent as a string, under the key "productId", and request code 6 is
		// used.
		intent.putExtra("productId", obj.getId() + "");
		intent.putExtra("from", "CheckIndexPageProductListActivity");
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

	/**
	 * 发送添加商品到购物车的请求
	 * 
	 * @param productId
	 * @param quantity
	 */
	private void sendProductAddShopping(String productId, String quantity) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appAddCargos.jhtml";
		// The organization id is taken from msgs, so msgs must be set before this is called.
		app.getRequestBuilder().AddProduct(0, addProductHandler, url,
				productId, quantity, msgs.getOrganizationId());
	}

	private Handler addProductHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			String results;

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				// The reply is expected to be a "#"-separated string, with the cart count at index
				// 0 and a status code at index 1. For example, "3#0" gives status "0" and count 3.
				results = app.getParseResponce().parseAddCargosResponce(
						msg.getData().getByteArray("resp"));
				String msgStr = results.split("#")[1];
				if ("0".equals(msgStr)) {
					msgs.getId();
					String msgStrs = results.split("#")[0];
					// The count part must be a decimal integer, or parseInt throws
					// NumberFormatException.
					int count = Integer.parseInt(msgStrs);
					// Broadcasts the action "updateCount" with the int extra "count", so any
					// registered receiver can refresh its cart badge.
					Intent it = new Intent("updateCount");
					it.putExtra("count", count);
					sendBroadcast(it);
					Toast.makeText(CheckIndexPageProductListActivity.this,
							R.string.prompt_add_ture, Toast.LENGTH_SHORT)
							.show();
				} else if ("1".equals(msgStr)) {
					// Status "1" has its own message. Statuses "2" through "8" all show message3,
					// and any other status shows nothing.
					productMsgs(R.string.promrt_product_message1);
				} else if ("2".equals(msgStr)) {

					productMsgs(R.string.promrt_product_message3);
				} else if ("3".equals(msgStr)) {
					productMsgs(R.string.promrt_product_message3);
				} else if ("4".equals(msgStr)) {
					productMsgs(R.string.promrt_product_message3);
				} else if ("5".equals(msgStr)) {
					productMsgs(R.string.promrt_product_message3);
				} else if ("6".equals(msgStr)) {
					productMsgs(R.string.promrt_product_message3);
				} else if ("7".equals(msgStr)) {
					productMsgs(R.string.promrt_product_message3);
				} else if ("8".equals(msgStr)) {
					productMsgs(R.string.promrt_product_message3);
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckIndexPageProductListActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		};
	};

	private void productMsgs(int strid) {
		// A modal alert that only the confirm button can close. The button's listener does nothing
		// beyond closing it.
		new AlertDialog.Builder(CheckIndexPageProductListActivity.this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(strid)
				.setCancelable(false) // 设置不可以点击屏幕和按手机返回按钮取消对话框。
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * 显示等待条
	 */
	private void showWaitBar() {
		// Only the reference is replaced here; addProductHandler and myHandler each dismiss
		// whichever dialog is current.
		if (waitbar != null) {
			waitbar = null;
		}

		// The dialog is indeterminate and cancelable with the back key, and its cancel listener
		// does nothing.
		waitbar = ProgressDialog.show(this, null,
				getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}
}

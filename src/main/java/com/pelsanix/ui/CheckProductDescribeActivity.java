/*
 * Shows a product's HTML description for the productId passed in the intent. onCreate requests
 * appProductDescribe, and the handler parses the reply into product and then calls initActivity on
 * success or failure. initActivity shows the description in a WebView, or shows a message text
 * instead when there is no description.
 */
package com.pelsanix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.ProductModel;
import com.pelsanix.weiwei.R;

public class CheckProductDescribeActivity extends Activity {
	private AppModel app;
	private Dialog waitbar;

	private String productId;
	private ProductModel product;

	private WebView webView;
	private TextView msgTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_product_describe);
		app = (AppModel) getApplication();
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.txt_product_details));
		ImageView leftBtn = (ImageView) findViewById(R.id.title_left_btn);
		ImageView rightBtn = (ImageView) findViewById(R.id.title_right_btn);
		rightBtn.setVisibility(View.INVISIBLE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			productId = bundle.getString("productId");
		}
		// No request is made without a product id, so initActivity never runs and neither view's
		// visibility is changed.
		if (productId != null && !productId.equals("")) {
			sendProductDescribeRequest(productId + "");
		}
	}

	private void sendProductDescribeRequest(String productId) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appProductDescribe.jhtml";
		app.getRequestBuilder().ProductDescribeRequest(0, handler, url,
				productId, "");
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				product = app.getParseResponce().parseProductDescribeResponce(
						msg.getData().getByteArray("resp"));
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckProductDescribeActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
			// Called for any message, so a failed request shows the message text because product
			// is still null.
			initActivity();
		}
	};
 
	@SuppressLint("NewApi")
	private void initActivity() {
		msgTxt = (TextView) findViewById(R.id.msg_txt);
		webView = (WebView) findViewById(R.id.check_product_descride1);
		// The literal comes first in the comparison, so a null description reaches the null check
		// without throwing.
		if (product == null || "".equals(product.getDescription())
				|| product.getDescription() == null) {
			msgTxt.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			msgTxt.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			// Single-column layout with zoom controls and a FAR default zoom fits the HTML to the
			// screen, and the description is then loaded as a text/html string with no base URL.
			WebSettings mWebSettings = webView.getSettings();
			mWebSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// 设置支持缩放
			mWebSettings.setBuiltInZoomControls(true);
			mWebSettings.setSupportZoom(true);
			mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			// 加载需要显示的网页
			webView.loadDataWithBaseURL(null, product.getDescription(),
					"text/html", "utf-8", null);
		}
	}

	/**
	 * Back cancels only the dialog; the request keeps running and the handler still fills the
	 * screen when the reply arrives.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null,
				this.getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * Leaving from the title bar returns RESULT_OK to the caller.
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

}

/*
 * Scanner screen: onResume opens the camera decoder and onPause closes it, so scanning runs only
 * while the screen is in front. Each decoded text goes to handleDecode, which picks the next
 * screen, passes the text on as scanresult and closes the scanner.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsanix.camera.ScanCamera;
import com.pelsanix.weiwei.R;

/**
 * 扫一扫：扫到的码按输入订单号页面的规则交出去，含 "LD" 的去线下支付，含 'D' 且17位以上的去物流单支付，
 * 其余是商品码，去商品详情。手动输入时带上收到的 extras(从线下支付来时输入的码都去支付)。
 */
public class CaptureActivity extends Activity {

	/**
	 * Extras this screen was started with, passed on to the manual-entry screen; null when it was
	 * started without any.
	 */
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_barcode_camera);
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.title_phone_capture);
		extras = getIntent().getExtras();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ScanCamera.open(new ScanCamera.DecodeListener() {
			public void onDecoded(String text) {
				handleDecode(text);
			}
		});
	}

	@Override
	protected void onPause() {
		ScanCamera.close();
		super.onPause();
	}

	private void handleDecode(String scanresult) {
		Intent intent;
		// LD is tested first because any code containing LD also contains D; otherwise a
		// 20-character LD code would go to the logistics order screen.
		if (scanresult.contains("LD")) {
			intent = new Intent(this, UserPayOnlineActivity.class);
			intent.putExtra("from", "UserPayOnlineActivity");
		} else if (scanresult.indexOf('D') != -1 && scanresult.length() > 16) {
			intent = new Intent(this, SecurityOrder.class);
			intent.putExtra("from", "CaptureActivity");
		} else {
			intent = new Intent(this, CheckProductInfoActivity.class);
			intent.putExtra("from", "CaptureActivity");
		}
		intent.putExtra("scanresult", scanresult);
		startActivity(intent);
		// Pressing back from the next screen does not return to the scanner, because it has been
		// closed.
		finish();
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.two_dimension: // 手动输入
			Intent intent = new Intent(this, ActivityTwoDimensin.class);
			if (extras != null) {
				intent.putExtras(extras);
			}
			startActivity(intent);
			break;
		case R.id.title_left_bt:
			finish();
			break;
		}
	}
}

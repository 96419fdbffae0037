/*
 * Lets the user type an order number by hand and routes it to the payment or security-order
 * screen. Any launch extras set payFlow to 1, which sends every non-empty entry to payment.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.weiwei.R;

/**
 * 输入二维码
 */
public class ActivityTwoDimensin extends Activity {

	private EditText put_in_two_dimension;
	private String two_dimension_number;
	private TextView title_name_txt;
	/**
	 * Set to 1 when the screen is started with any extras; that forces the payment route.
	 */
	private int payFlow = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activtiy_two_dimension);
		initActivity();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			payFlow = 1;
		}
	}

	public void initActivity() {

		put_in_two_dimension = (EditText) findViewById(R.id.put_in_two_dimension);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText("请输入订单号");
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			two_dimension_number = put_in_two_dimension.getText().toString().trim();
			// Empty input shakes the field and leaves the screen open.
			if (two_dimension_number == null || two_dimension_number.length() == 0) {
				Animation shake = AnimationUtils.loadAnimation(ActivityTwoDimensin.this, R.anim.shake);
				put_in_two_dimension.startAnimation(shake);
			} else {
				if (payFlow == 1) {
					Intent intent = new Intent(ActivityTwoDimensin.this, UserPayOnlineActivity.class);
					intent.putExtra("scanresult", two_dimension_number);
					intent.putExtra("from", "UserPayOnlineActivity");
					startActivity(intent);
				} else {
					// Without payFlow, "LD" anywhere goes to payment; otherwise a 'D' plus a
					// length over 16 goes to SecurityOrder, e.g. "LD12" pays, a 'D' plus 16 digits
					// opens SecurityOrder, "D12" shows an error.
					if (two_dimension_number.contains("LD")) {
						Intent intent = new Intent(ActivityTwoDimensin.this, UserPayOnlineActivity.class);
						intent.putExtra("scanresult", two_dimension_number);
						intent.putExtra("from", "UserPayOnlineActivity");
						startActivity(intent);
					} else {
						if (two_dimension_number.indexOf(String.valueOf('D')) != -1
								&& two_dimension_number.length() > 16) {

							Intent intent = new Intent(ActivityTwoDimensin.this, SecurityOrder.class);
							intent.putExtra("scanresult", two_dimension_number);
							intent.putExtra("from", "ACTIVITY_TWO_DIMENSIN");
							startActivityForResult(intent, 44);
						}else {
							Toast.makeText(ActivityTwoDimensin.this, R.string.txt_please_check_input_error,
									Toast.LENGTH_LONG).show();
							// The break skips finish so the user can correct the input.
							break;
						}
					}
				}
				// Reached only after a target screen has been started, so this screen closes after
				// handing off.
				finish();
			}
			break;
		case R.id.title_left_bt:
			finish();
			break;
		default:
			break;
		}
	}
}

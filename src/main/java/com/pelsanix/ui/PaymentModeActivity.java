/*
 * Lets the user pick a payment mode from a radio group and returns it to the caller at once. The
 * first change of the checked button puts that button's text in the "isPay" extra with RESULT_OK
 * and finishes. The title-bar button finishes with RESULT_CANCELED and no data.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;

/**
 * 支付方式
 * 
 * */
public class PaymentModeActivity extends Activity {

	private AppModel app;
	private RadioButton btn_commodity_reach_ready_payment, btn_alipay_client_side_pry;

	private String PAY0 = "请选择付款方式";
	private String PAY1 = "货到付款";

	private String order_style;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置自定义标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payment_mode);

		app = (AppModel) getApplication();

		// 自定义标题栏
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.title_payment_mode);

		ImageView leftBtn = (ImageView) findViewById(R.id.title_left_btn);

		RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Sends the button's label rather than its id, so the caller receives whatever
				// text the layout shows on the chosen button.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) PaymentModeActivity.this.findViewById(radioButtonId);

				Intent intent = new Intent();
				intent.putExtra("isPay", rb.getText());

				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			this.setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
}

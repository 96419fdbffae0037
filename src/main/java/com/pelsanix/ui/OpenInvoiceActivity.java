/*
 * Lets the user choose whether an order gets an invoice, whether it is a regular or a
 * value-added-tax invoice, which type from a spinner, and what title it carries, then hands these
 * back to the calling screen. setUpView binds the views. setUpinit then restores the earlier
 * choices from the extras flag, txt_type_invoice, invoice_type_name and invoice_title, and only
 * then attaches the spinner listener. btnClick keeps the two type checkboxes exclusive and keeps
 * invoice_type matching the ticked one. The title-bar button and the hardware back key both return
 * the same four extras with RESULT_OK.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;

/**
 * 开发票页面
 * 
 * */

public class OpenInvoiceActivity extends Activity {
	private TextView title;
	private ImageView left;
	private LinearLayout yes_open_invoice;
	private RelativeLayout btn_regular_invoice, btn_value_added_tax_invoice;
	private CheckBox img_remeberyes1, img_remeberyes2, default_btn;
	/**
	 * Labels stored in invoice_type: TICKET1 when no invoice is wanted, TICKET2 for the first
	 * checkbox and TICKET3 for the second. Incoming txt_type_invoice values are compared against
	 * them.
	 */
	private String TICKET1 = "开具发票";
	private String TICKET2 = "普通发票";
	private String TICKET3 = "增值税发票";
	private String invoice_type;
	// 需要传输到前台的发票类型
	private String invoice_type_name;
	// 需要传输到前台的名字
	private String invoiceTitleStr;
	private EditText invoice_title;
	private AppModel app;

	// 发票类型
	private Spinner shop_infor_choese;
	/**
	 * Spinner entries loaded from R.array.shop_infor_data; null until shopInfor runs.
	 */
	private String[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_invoice);
		app = (AppModel) getApplication();
		setUpView();
		setUpinit();
	}

	private void setUpinit() {

		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			boolean flag = b.getBoolean("flag");
			// The main switch mirrors the caller's flag. When the flag is false, the detail
			// section is hidden and the spinner gets no adapter until the user ticks default_btn.
			default_btn.setChecked(flag);

			if (flag) {
				yes_open_invoice.setVisibility(android.view.View.VISIBLE);

				// 通过id拿到选中的是那个值
				Bundle extras = this.getIntent().getExtras();
				if (extras != null) {
					// 设置默认按钮的状态
					invoice_type = extras.getString("txt_type_invoice");
					invoice_type_name = extras.getString("invoice_type_name");
					// Any incoming type other than TICKET1 or TICKET2 ticks the tax box. For
					// example, TICKET1, sent when the invoice was switched off earlier, falls to
					// the regular box and becomes TICKET2.
					if (!invoice_type.equals(TICKET1) && !invoice_type.equals(TICKET2)) {
						img_remeberyes1.setChecked(false);
						img_remeberyes2.setChecked(true);
						invoice_type = TICKET3;
					} else {
						img_remeberyes1.setChecked(true);
						img_remeberyes2.setChecked(false);
						invoice_type = TICKET2;
					}
					if (img_remeberyes1.isChecked()) {
						invoice_type = TICKET2;
					}
					// Must run before the loop below, which reads items and the spinner entries
					// that this call sets.
					shopInfor();

					if (invoice_type_name != null) {
						// Selects the entry whose text equals the saved name. With no match, the
						// spinner stays on its first entry.
						for (int i = 0; i < items.length; i++) {
							String itemText = shop_infor_choese.getItemAtPosition(i).toString();
							if (invoice_type_name.equals(itemText)) {
								shop_infor_choese.setSelection(i, true);
							} else {
								Log.i("没有得到值", "该数组没有该值");
							}
						}

					} else {
						Log.i("invoice_type_name", "invoice_type_name为空值");
					}

				}
				String titleStr = b.getString("invoice_title");
				invoice_title.setText(titleStr);
			} else {
				yes_open_invoice.setVisibility(android.view.View.GONE);
			}

		}

		title.setText(R.string.title_check_order);

		// Registered after the preset selection. From then on, each selection overwrites
		// invoice_type_name with the chosen entry's text, and that text is what gets returned.
		setInvoiceTypeListener();
	}

	// 点击发票类型
	public void setInvoiceTypeListener() {
		shop_infor_choese.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				invoice_type_name = parent.getItemAtPosition(position).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	// 发票类型
	public void shopInfor() {
		items = getResources().getStringArray(R.array.shop_infor_data);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		shop_infor_choese.setAdapter(adapter);
	}

	// 初始化
	public void setUpView() {

		shop_infor_choese = (Spinner) findViewById(R.id.shop_infor_choese);
		img_remeberyes1 = (CheckBox) findViewById(R.id.img_remeberyes1);
		img_remeberyes2 = (CheckBox) findViewById(R.id.img_remeberyes2);
		title = (TextView) findViewById(R.id.title_name_txt);
		left = (ImageView) findViewById(R.id.title_left_btn);
		yes_open_invoice = (LinearLayout) findViewById(R.id.yes_open_invoice);
		default_btn = (CheckBox) findViewById(R.id.default_btn);
		btn_regular_invoice = (RelativeLayout) findViewById(R.id.btn_regular_invoice);
		btn_value_added_tax_invoice = (RelativeLayout) findViewById(R.id.btn_value_added_tax_invoice);
		invoice_title = (EditText) findViewById(R.id.invoice_title);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		// 默认按钮
		case R.id.default_btn:
			if (default_btn.isChecked()) {
				yes_open_invoice.setVisibility(android.view.View.VISIBLE);
				img_remeberyes1.setChecked(true);
				img_remeberyes2.setChecked(false);
				invoice_type = TICKET2;
				// Setting a fresh adapter puts the spinner back on its first entry, so switching
				// the invoice on again starts from the defaults.
				shopInfor();

			} else {
				yes_open_invoice.setVisibility(android.view.View.GONE);
				// invoice_type_name keeps its last value; the caller receives it alongside isOpen
				// false.
				invoice_type = TICKET1;
			}
			break;
		// 普通发票类型
		case R.id.img_remeberyes1:
			btn_regular_invoice.setClickable(true);
			btn_value_added_tax_invoice.setClickable(false);

			// A click on a box that is already ticked toggles it off before this runs. Re-checking
			// it means a click never leaves the regular box unticked.
			if (img_remeberyes2.isChecked()) {
				img_remeberyes1.setChecked(true);
				img_remeberyes2.setChecked(false);
				if (img_remeberyes1.isChecked()) {
					invoice_type = TICKET2;
				}
			} else {
				img_remeberyes1.setChecked(true);
			}
			break;
		// 增值税发票类型
		case R.id.img_remeberyes2:
			btn_regular_invoice.setClickable(false);
			btn_value_added_tax_invoice.setClickable(true);
			// Mirror of the regular-invoice case, for the tax box.
			if (img_remeberyes1.isChecked()) {
				img_remeberyes1.setChecked(false);
				img_remeberyes2.setChecked(true);

				if (img_remeberyes2.isChecked()) {
					// 发票类型
					invoice_type = TICKET3;
				}
			} else {
				img_remeberyes2.setChecked(true);
			}
			break;
		// 返回 这里处理回调的业务逻辑
		case R.id.title_left_bt:
			// The result carries isOpen, invoice_title, invoice_type and invoice_type_name. The
			// hardware back key below sends the same set.
			invoiceTitleStr = invoice_title.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("isOpen", default_btn.isChecked());
			intent.putExtra("invoice_title", invoiceTitleStr);
			intent.putExtra("invoice_type", invoice_type);
			intent.putExtra("invoice_type_name", invoice_type_name);
			Log.i("invoice_type_name", "=======>>>>>>>" + invoice_type_name);

			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and turned into a RESULT_OK result, so leaving by either route keeps
		// the edits instead of cancelling them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			invoiceTitleStr = invoice_title.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("invoice_title", invoiceTitleStr);
			intent.putExtra("invoice_type", invoice_type);
			intent.putExtra("isOpen", default_btn.isChecked());
			intent.putExtra("invoice_type_name", invoice_type_name);
			Log.i("invoice_type_name", "=======>>>>>>>111" + invoice_type_name);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}

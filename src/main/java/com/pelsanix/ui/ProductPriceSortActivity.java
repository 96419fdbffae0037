/*
 * Lets the user pick a price range and hands it back to the calling screen. The categoryTypeFlag
 * extra chooses between two fixed lists: six ranges from 0-10 upward, or seven from 0-200 upward.
 * Tapping a row, or its price text, finishes with the range string in the "pricerangge" extra; the
 * title back button and the back key finish with RESULT_OK and no extra.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsanix.adapter.ProductPriceSortAdapter;
import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPriceSortActivity extends Activity {
	private AppModel app;
	/**
	 * Shown when categoryTypeFlag is true; entries are "low-high" text, and the last carries only
	 * a lower figure.
	 */
	private List<String> priceRangeList1 = new ArrayList<String>();
	/**
	 * Shown when the flag is false or missing.
	 */
	private List<String> priceRangeList2 = new ArrayList<String>();
	private ListView price_range_listview;
	private ProductPriceSortAdapter adapter;
	private boolean categoryTypeFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_price_sort_list);
		app = (AppModel) getApplication();

		TextView title = (TextView) this.findViewById(R.id.title_name_txt);
		title.setText(this.getResources().getString(
				R.string.title_product_list));
		ImageView left = (ImageView) findViewById(R.id.title_left_btn);
		ImageView right = (ImageView) findViewById(R.id.title_right_btn);
		right.setVisibility(View.INVISIBLE);
		priceRangeList1.add("0-10");
		priceRangeList1.add("10-50");
		priceRangeList1.add("50-200");
		priceRangeList1.add("200-500");
		priceRangeList1.add("500-1000");
		priceRangeList1.add("1000");

		priceRangeList2.add("0-200");
		priceRangeList2.add("200-500");
		priceRangeList2.add("500-1000");
		priceRangeList2.add("1000-2000");
		priceRangeList2.add("2000-3000");
		priceRangeList2.add("3000-5000");
		priceRangeList2.add("5000");

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
			categoryTypeFlag = bundle.getBoolean("categoryTypeFlag");
		initActivity();
	}

	private void initActivity() {
		price_range_listview = (ListView) findViewById(R.id.price_range_listview);
		if (categoryTypeFlag) {
			adapter = new ProductPriceSortAdapter(this, R.id.price_range_txt,
					priceRangeList1, false);
		} else {
			adapter = new ProductPriceSortAdapter(this, R.id.price_range_txt,
					priceRangeList2, false);
		}
		// initActivity is called only from onCreate here, so the ListView has no adapter yet and
		// this branch sets it.
		if (price_range_listview.getAdapter() == null) {
			price_range_listview.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
		price_range_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is cast to String, so the adapter must tag each row with its range text.
				String rangeStr = (String) view.getTag();
				gotoProductlistPage(rangeStr);
			}
		});

	}

	private void gotoProductlistPage(String rangeStr) {
		Intent intent = new Intent();
		intent.putExtra("pricerangge", rangeStr);
		// A chosen range is returned with RESULT_CANCELED, while back returns RESULT_OK with no
		// extra, so the caller has to tell them apart by the extra.
		this.setResult(RESULT_CANCELED, intent);
		this.finish();
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			// Back carries no range, so the caller sees RESULT_OK without the extra.
			this.setResult(RESULT_OK);
			this.finish();
			break;
		case R.id.chose_brand_price: // 点击价格文字：与点击该行相同，取该行的区间
			gotoProductlistPage((String) ((View) view.getParent()).getTag());
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_OK);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}

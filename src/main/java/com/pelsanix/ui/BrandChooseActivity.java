/*
 * Lets the user pick one brand from the list passed in as the "commodityBrand" extra, sorted by
 * the pinyin initials PinyinUtils gives each brand name. Touching a letter on the side bar shows
 * that letter in an overlay for one second and jumps to the first brand whose initials start with
 * it. Tapping a row or its name sends the brand id back to the caller and closes the screen. Back
 * and the title button close with RESULT_OK and no data.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsanix.adapter.CommodityBrandAdapter;
import com.pelsanix.model.CommodityBrandModel;
import com.pelsanix.model.PinyinComparator;
import com.pelsanix.utils.MySideBar;
import com.pelsanix.utils.PinyinUtils;
import com.pelsanix.weiwei.R;

import java.util.Collections;
import java.util.List;

public class BrandChooseActivity extends Activity implements MySideBar.OnTouchingLetterChangedListener {
	private ListView listView;
	private MySideBar myView;
	private TextView overlay;
	private OverlayThread overlayThread;

	/**
	 * Built on the main thread during construction, so runnables posted to it run on the main
	 * thread; it only times the overlay.
	 */
	private Handler handler = new Handler() {
	};
	private List<CommodityBrandModel> commodityBrand;

	private static CommodityBrandAdapter infoadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		// The theme is set before setContentView so the layout is inflated with it.
		this.setTheme(R.style.Transparent);// 环境主题为透明的
		setContentView(R.layout.activity_brand);

		TextView titleName = (TextView) findViewById(R.id.title_name_txt);
		titleName.setText(getResources().getString(R.string.title_activity_brand_choose));
		ImageView titleBack = (ImageView) findViewById(R.id.title_left_btn);
		ImageView titleEdit = (ImageView) findViewById(R.id.title_right_btn);
		titleEdit.setVisibility(View.INVISIBLE);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The cast is unchecked. Without the extra, or with an empty list, no adapter is
			// attached and the side bar finds nothing.
			commodityBrand = (List<CommodityBrandModel>) getIntent().getSerializableExtra("commodityBrand");
		}
		init();
	}

	public void init() {
		listView = (ListView) this.findViewById(R.id.brand_listview);

		listView.setTextFilterEnabled(true);
		overlay = (TextView) findViewById(R.id.tvLetter);
		overlay.setVisibility(View.INVISIBLE);
		myView = (MySideBar) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);
		overlayThread = new OverlayThread();
		if (commodityBrand != null && commodityBrand.size() > 0) {
			for (CommodityBrandModel temp : commodityBrand) {
				// Each brand gets its pinyin initials, which both the sort and the letter lookup
				// read, so this loop must run before sorting.
				String py = PinyinUtils.getAlpha(temp.getBrandname());
				temp.setPy(py);
			}
			Collections.sort(commodityBrand, new PinyinComparator());

			infoadapter = new CommodityBrandAdapter(BrandChooseActivity.this, R.id.brand_name, commodityBrand);
			if (listView.getAdapter() == null) {
				listView.setAdapter(infoadapter);
			} else {
				infoadapter.notifyDataSetChanged();
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = view.getTag();
				returnBrand((CommodityBrandModel) obj);
			}
		});
	}

	// 将所选品牌返回给商品价格排序页
	private void returnBrand(CommodityBrandModel obj) {
		Intent intent = new Intent(BrandChooseActivity.this, ProductPriceSortActivity.class);
		intent.putExtra("brandid", obj.getBrandid());
		// The result code is RESULT_CANCELED, so the caller has to read brandid whatever the
		// code. setResult only hands the Intent back as data and does not start the named
		// activity.
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
		// Removing the pending hide first means only the last touch's one-second timer hides the
		// overlay.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
		// alphaIndexer returns 0 both for no match and for a match at the first row, so the list
		// moves only when the brand at that position really starts with the letter.
		if (commodityBrand != null && !commodityBrand.isEmpty()
				&& commodityBrand.get(alphaIndexer(s)).getPy().startsWith(s)) {
			int position = alphaIndexer(s);
			Log.i("coder", "position:" + position);
			listView.setSelection(position);
		}

	}

	/**
	 * A Runnable rather than a thread; it runs on the main thread when the handler posts it.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/** * 根据字母查找首字母相同的ListView的item的位置 **/
	public int alphaIndexer(String s) {
		if (commodityBrand == null || commodityBrand.isEmpty()) {
			return 0;
		}
		int position = 0;
		for (int i = 0; i < commodityBrand.size(); i++) {
			if (commodityBrand.get(i).getPy().startsWith(s)) {
				position = i;
				break;
			}
		}
		Log.i("coder", "i" + position + commodityBrand.get(position));
		return position;
	}

	/**
	 * btn click
	 * 
	 * @param view
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			setResult(RESULT_OK);
			BrandChooseActivity.this.finish();
			break;
		case R.id.chose_brand_name: // 点击品牌文字：与点击该行相同
			returnBrand((CommodityBrandModel) view.getTag());
			break;
		default:
			break;
		}
	}

	/**
	 * Back ends the screen the same way as the title button, with RESULT_OK and no brand id.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

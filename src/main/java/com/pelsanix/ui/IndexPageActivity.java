/*
 * Builds the home screen from five server endpoints that load independently of one another.
 * loadIndexPage checks the network, then sendIndexPageRequest sends one request per PATHS entry,
 * each with its own IndexHandler holding that entry's index, so replies can arrive in any order
 * and each fills only its own section. The activity and brand replies leave state (huodong,
 * brandUrl) that btnClick reads later, so taps on those views before their replies arrive do
 * nothing. After a successful sign-up from the activity form, onActivityResult requests only the
 * activity entry again, which refreshes its sign-up count.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.adapter.CheckProductListSort;
import com.pelsanix.adapter.ViewPagerAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.http.ParseResponce;
import com.pelsanix.model.AdvertiseModel;
import com.pelsanix.model.AdvertisegtModel;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.BrandFlagShipModel;
import com.pelsanix.model.FlashSaleModel;
import com.pelsanix.model.TuijianModle;
import com.pelsanix.utils.Utility;
import com.pelsanix.utils.Utils;
import com.pelsanix.weiwei.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页：广告、限时抢购、活动、推荐区域和品牌旗舰店，及去搜索、特价商品、摇一摇的入口
 */
public class IndexPageActivity extends Activity {

	private AppModel app;
	private DisplayImageOptions imgOptions;
	private RelativeLayout index_no_networek;
	private EditText search_txt1;
	private ViewPager viewpager;
	private LinearLayout flash_ll;
	private ViewPager flash_sales_viewpager;
	private ImageView wonderful_activity;
	private TextView activity_time;
	private ImageView brand_flagship_btn;
	private ListView lv;

	// 首页的数据接口，依次为广告、限时抢购、活动、推荐区域、品牌旗舰店
	private static final String[] PATHS = { "/appIndexAdvertise.jhtml", "/appFlashSale.jhtml",
			"/appHuodongView.jhtml", "/appGuanggaoView.jhtml", "/appBrandFlagShip.jhtml" };
	/**
	 * Index of the activity endpoint in PATHS, used both by the handler switch and by
	 * onActivityResult to reload that one section.
	 */
	private static final int HUODONG = 2;
	// 活动：名称#开始时间#结束时间#图片#活动id#报名人数#当前时间
	private String[] huodong;
	/**
	 * Link opened by the brand flagship button; it stays null until the brand reply arrives, which
	 * btnClick checks before opening anything.
	 */
	private String brandUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index_page);
		app = (AppModel) this.getApplication();
		// One set of image options for all sections: a placeholder shows while loading or for an
		// empty URI, and images are cached in memory and on disk.
		imgOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.small_default_img1)
				.showImageForEmptyUri(R.drawable.small_default_img1).cacheInMemory()
				.cacheOnDisc().build();
		index_no_networek = (RelativeLayout) findViewById(R.id.index_no_networek);
		search_txt1 = (EditText) findViewById(R.id.search_txt1);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		flash_ll = (LinearLayout) findViewById(R.id.flash_ll);
		flash_sales_viewpager = (ViewPager) findViewById(R.id.flash_sales_viewpager);
		wonderful_activity = (ImageView) findViewById(R.id.wonderful_activity);
		activity_time = (TextView) findViewById(R.id.activity_time);
		brand_flagship_btn = (ImageView) findViewById(R.id.brand_flagship_btn);
		lv = (ListView) findViewById(R.id.lv);
		loadIndexPage();
	}

	private void loadIndexPage() {
		// Without a network, no request is sent and the no-network panel is shown; tapping that
		// panel calls this method again to retry.
		if (Utils.isNetworkAvailable(this)) {
			index_no_networek.setVisibility(View.GONE);
			// All requests go out together and none waits for another, so sections fill in
			// whatever order the server answers.
			for (int i = 0; i < PATHS.length; i++) {
				sendIndexPageRequest(i);
			}
		} else {
			index_no_networek.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
		}
	}

	private void sendIndexPageRequest(int kind) {
		// The URL is the configured service base plus the path at this index, e.g. kind 2 gives
		// the base followed by /appHuodongView.jhtml.
		String url = app.getSettingsModel().service_Url + PATHS[kind];
		// A new handler per request ties the reply to its kind, since each endpoint needs a
		// different parser.
		app.getRequestBuilder().IndexPageRequest(0, new IndexHandler(kind), url);
	}

	/**
	 * 一个数据接口的应答，kind 为它在 PATHS 中的位置
	 */
	private class IndexHandler extends Handler {
		/**
		 * Position in PATHS, fixed at construction; it selects both the parser and the section to
		 * fill.
		 */
		private int kind;

		IndexHandler(int kind) {
			this.kind = kind;
		}

		@Override
		public void handleMessage(Message msg) {
			// The raw body arrives under the "resp" key of the message data; any other what value
			// is ignored.
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				byte[] resp = msg.getData().getByteArray("resp");
				ParseResponce parser = app.getParseResponce();
				switch (kind) {
				case 0:
					showAdvertise(parser.parseIndexAdvertiseResponce(resp));
					break;
				case 1:
					showFlashSale(parser.parseFlashSaleModelResponce(resp));
					break;
				case HUODONG:
					showHuodong(parser.parseappHuodongViewResponce(resp));
					break;
				case 3:
					showTuijian(parser.parseappGuanggaoViewResponce(resp));
					break;
				case 4:
					showBrandFlagShip(parser.parseBrandFlagShipResponce(resp));
					break;
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				// Each failing endpoint shows its own toast, so several failures show several
				// toasts.
				Toast.makeText(IndexPageActivity.this, R.string.msg_communication_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 广告轮播，点击按广告类型打开商品、分类或专题
	 */
	private void showAdvertise(List<AdvertiseModel> list) {
		// A null parse result leaves the banner as it was.
		if (list == null) {
			return;
		}
		// One ImageView page per advertisement in list order; an empty list gives a pager with no
		// pages.
		List<View> views = new ArrayList<View>();
		for (final AdvertiseModel ad : list) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(ad.getPicurl(), iv, imgOptions);
			// ad is final, so each click listener keeps its own advertisement.
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openAdvertise(ad);
				}
			});
			views.add(iv);
		}
		viewpager.setAdapter(new ViewPagerAdapter(views));
	}

	private void openAdvertise(AdvertiseModel ad) {
		Intent intent;
		// The object class picks the target: product opens the detail screen with no end time,
		// productClass the category screen, subject the subject product list; any other class does
		// nothing.
		if ("product".equals(ad.getObjectClass())) {
			openProduct(ad.getObjectId(), null);
		} else if ("productClass".equals(ad.getObjectClass())) {
			intent = new Intent(this, ProductCategoryActivity.class);
			intent.putExtra("from", "IndexPageActivity");
			intent.putExtra("id_from", ad.getObjectId());
			startActivity(intent);
		} else if ("subject".equals(ad.getObjectClass())) {
			intent = new Intent(this, CheckIndexPageProductListActivity.class);
			intent.putExtra("subjectId", ad.getObjectId());
			startActivity(intent);
		}
	}

	/**
	 * 商品详情；抢购商品带上结束时间，详情页据此倒计时
	 */
	private void openProduct(String productId, String endTime) {
		// Advertisement products pass a null endTime, so the detail screen gets a null end_time
		// extra.
		Intent intent = new Intent(this, CheckProductInfoActivity.class);
		intent.putExtra("from", "IndexPageActivity");
		intent.putExtra("id_from", productId);
		intent.putExtra("end_time", endTime);
		startActivityForResult(intent, 6);
	}

	/**
	 * 限时抢购，每页一个商品
	 */
	private void showFlashSale(List<FlashSaleModel> list) {
		if (list == null) {
			return;
		}
		List<View> views = new ArrayList<View>();
		for (final FlashSaleModel sale : list) {
			// Each sale gets its own inflated page.
			View view = LayoutInflater.from(this).inflate(R.layout.viewpage_flash_sales_model, null);
			// The picture path from the server is appended to a fixed small-image base address.
			ImageLoader.getInstance().displayImage(
					"http://image1.mall.example/files/product/small/" + sale.getPicPath(),
					(ImageView) view.findViewById(R.id.flash_sale_picpath), imgOptions);
			((TextView) view.findViewById(R.id.flash_sale_productName)).setText(sale.getProductName());
			((TextView) view.findViewById(R.id.flash_sale_qiang_price))
					.setText(getString(R.string.txt_money) + sale.getRushPrice());
			((TextView) view.findViewById(R.id.flash_sale_market_price))
					.setText(getString(R.string.txt_money) + sale.getMarketPrice());
			((TextView) view.findViewById(R.id.flash_sale_left_time)).setText(leftTime(sale.getEndTime()));
			// The click passes the sale's end time along with the product id.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openProduct(sale.getProductId(), sale.getEndTime());
				}
			});
			views.add(view);
		}
		flash_sales_viewpager.setAdapter(new ViewPagerAdapter(views));
		// The flash-sale block becomes visible only after a non-null list has been bound.
		flash_ll.setVisibility(View.VISIBLE);
	}

	private String leftTime(String endTime) {
		try {
			// Remaining time is end time minus now in milliseconds, split into days, leftover
			// hours and leftover minutes. Example: 90,000,000 ms gives 1 day (86,400,000), 1 hour
			// from the remaining 3,600,000, and 0 minutes. The label is computed once, when the
			// page is built.
			long diff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).getTime()
					- System.currentTimeMillis();
			return getString(R.string.txt_also_remain, diff / (1000 * 60 * 60 * 24),
					diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60), diff % (1000 * 60 * 60) / (1000 * 60));
		} catch (ParseException e) {
			// An end time that does not match yyyy-MM-dd HH:mm:ss gives an empty label instead of
			// an error.
			return "";
		}
	}

	private void showHuodong(String result) {
		if (result == null) {
			return;
		}
		// The split array is kept so that a later tap on the activity image can read its id and
		// times.
		huodong = result.split("#");
		// Field 3 is the image, 0 the name, 1 and 2 the start and end times, and 5 the sign-up
		// count, which must parse as an integer.
		ImageLoader.getInstance().displayImage(huodong[3], wonderful_activity, imgOptions);
		activity_time.setText(huodong[0] + "  " + huodong[1] + " ~ " + huodong[2] + "  "
				+ getString(R.string.txt_activty_apply, Integer.parseInt(huodong[5])));
	}

	/**
	 * 推荐区域：区域名称及其广告、推荐商品
	 */
	private void showTuijian(Map<String, AdvertisegtModel> map) {
		if (map == null) {
			return;
		}
		// Each map entry becomes one row: the key is the area name and the value holds its
		// advertisements and products; row order follows the map's iteration order.
		List<TuijianModle> tuijianList = new ArrayList<TuijianModle>();
		for (Map.Entry<String, AdvertisegtModel> entry : map.entrySet()) {
			tuijianList.add(new TuijianModle(entry.getKey(), entry.getValue()));
		}
		lv.setAdapter(new CheckProductListSort(this, tuijianList, imgOptions));
		Utility.setListViewHeightBasedOnChildren(lv);
	}

	private void showBrandFlagShip(List<BrandFlagShipModel> list) {
		if (list == null) {
			return;
		}
		// Only the first brand entry is used, for both the link and the button image.
		brandUrl = list.get(0).getUrl();
		ImageLoader.getInstance().displayImage(list.get(0).getPicurl(), brand_flagship_btn, imgOptions);
	}

	public void btnClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_index_search:
			// 关键字为空时不搜索
			String keyWord = search_txt1.getText().toString();
			// The text is not trimmed, so only a truly empty box is skipped; a lone space still
			// starts a search.
			if (!keyWord.equals("")) {
				intent = new Intent(this, CheckProductCategoryProductListActivity.class);
				intent.putExtra("from", "IndexPageActivity");
				intent.putExtra("keyWord", keyWord);
				startActivity(intent);
			}
			break;
		case R.id.index_page_scan:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		case R.id.on_sale_btn:
			startActivity(new Intent(this, CheapActivity.class));
			break;
		case R.id.shake_phone_btn:
			startActivity(new Intent(this, ShakePhoneActivity.class));
			break;
		case R.id.wonderful_activity:
			// A tap before the activity reply arrives does nothing.
			if (huodong == null) {
				break;
			}
			// 当前时间已过结束时间（同为 yyyy-MM-dd HH:mm:ss，可按字符串比较）则不能再报名
			if (huodong[6].compareTo(huodong[2]) >= 0) {
				Toast.makeText(this, R.string.Prompt_activity_end, Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(this, Form_vvActivity.class);
				intent.putExtra("from", "IndexPageActivity");
				// The activity id (field 4) goes in the keyWord extra; the form is opened with
				// request code 7.
				intent.putExtra("keyWord", huodong[4]);
				startActivityForResult(intent, 7);
			}
			break;
		case R.id.brand_flagship_btn:
			if (brandUrl != null) {
				intent = new Intent(this, ActivityCampaign.class);
				intent.putExtra("weburl", brandUrl);
				startActivity(intent);
			}
			break;
		case R.id.index_no_networek:
			// The no-network panel retries the whole page load.
			loadIndexPage();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked: any screen that returns RESULT_OK with form set to
		// Form_vvActivity triggers the reload.
		super.onActivityResult(requestCode, resultCode, data);
		// 报名成功后重新取活动，显示新的报名人数
		if (resultCode == RESULT_OK && data != null
				&& "Form_vvActivity".equals(data.getStringExtra("form"))) {
			sendIndexPageRequest(HUODONG);
		}
	}
}

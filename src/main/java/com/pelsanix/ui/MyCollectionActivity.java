/*
 * Shows the products saved in the local SQLite collection or, when that collection is empty, a
 * paged strip of recommended products fetched through BfdAgent. onCreate wires the title bar and
 * the delete toggle, then initActivity reads the stored list once and takes one of two branches.
 * In the list branch, the static isEditState flag is flipped by the title text, and
 * deleteCollection removes one row after confirmation and reloads the list in place. In the empty
 * branch, flashSaleData builds one page per three recommendations, and a scheduled task advances
 * flashPrdCurrentItem every five seconds; swipes update the same index and the dots.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baifendian.mobile.BfdAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.adapter.MyCollectionAdapter;
import com.pelsanix.adapter.ViewPagerAdapter;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.AppRecommendCommoditiesModel;
import com.pelsanix.model.ProductModel;
import com.pelsanix.utils.ActivityManager;
import com.pelsanix.utils.WeiweiSqliteUtils;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class MyCollectionActivity extends Activity  {
	
	private List<ProductModel> productList;
	private ListView my_collectionListView;
	private DisplayImageOptions imgOptions;
	private RelativeLayout no_collection;
	private TextView right_tv;
	/**
	 * Static, so it is shared by every instance of this activity; onCreate resets it to false, and
	 * the title text toggles it before asking the adapter to redraw.
	 */
	public static boolean isEditState; 
	private Dialog waitbar;
	private MyCollectionAdapter productAdapter; 
	private ActivityManager mycollectionmanager; 
	/**
	 * Opened in initActivity and closed in onDestroy.
	 */
	private WeiweiSqliteUtils sqliteUtils;  // sqlite数据实例
	
	/**广告轮换**/
	private ViewPager recommendCommodities_viewpager;
	/**广告轮换**/
	private ImageView[] dots;
	/**广告轮换**/
	private int flashPrdCurrentItem = 0; // 当前图片的索引号
	/**
	 * Number of full three-item pages built by flashSaleData; it sizes the dots array and is the
	 * modulus for auto-scrolling, so it must be set before initDots runs and before ScrollTask
	 * first fires.
	 */
	private int count=0;
	/**
	 * Created only when at least one page was built, so it stays null in every other case and
	 * onDestroy checks for that.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Built with the no-argument constructor during activity construction, so it runs on that
	 * thread's looper; ScrollTask posts an empty message from the executor thread, and the target
	 * page is read from flashPrdCurrentItem here.
	 */
	private Handler myTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				recommendCommodities_viewpager.setCurrentItem(flashPrdCurrentItem);
		}
	};
	private AppModel app;
	private Intent intent;
	/**
	 * Starts as an empty list in initActivity and is replaced by the parsed recommendation result
	 * in the BfdAgent callback.
	 */
	private List<AppRecommendCommoditiesModel> AppRecommendCommodities;
	private ArrayList<View> viewlist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_colletion);
		
		mycollectionmanager = ActivityManager.getInstance();
		mycollectionmanager.addActivity(this);
		app = (AppModel)getApplication();
		isEditState = false;
		
		TextView title =  (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.txt_my_collection));
		
		ImageView left = (ImageView) findViewById(R.id.title_left_btn);
		ImageView right = (ImageView) findViewById(R.id.title_right_btn);
		
		no_collection = (RelativeLayout) findViewById(R.id.no_collection);
		right_tv = (TextView) findViewById(R.id.txt_right_tv);
		right_tv.setText(R.string.delete_txt);
		right_tv.setOnClickListener(new View.OnClickListener()    
	    {    
		               @Override   
		               public void onClick(View v) {
		            	   isEditState = !isEditState;
		            	   // productAdapter is created only in the non-empty branch of
		            	   // initActivity, which is also the only branch that leaves this text
		            	   // visible.
		            	   productAdapter.notifyDataSetChanged();
		               }
		});
		
		initActivity();
	}
	
	
	public void deleteCollection(View v) {
		// The clicked view's tag must hold the product id as an Integer; the cast unboxes it into
		// the final local that the dialog callback captures.
		final int prod_id = (Integer) v.getTag();
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.simpledialog_title)).setMessage(R.string.prompt_delete_product)
		.setCancelable(false).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sqliteUtils.deleteFromCollection(prod_id);
				// The whole collection is reloaded after the delete and copied into the existing
				// productList object, which is the instance the adapter was constructed with, so
				// notifyDataSetChanged sees the new contents.
				ArrayList<ProductModel> newList = sqliteUtils.getAllCollection();
				productList.clear();
				productList.addAll(newList);
				productAdapter.notifyDataSetChanged();
			}
		}).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
		
	}
	
	private void initActivity() {
		recommendCommodities_viewpager = (ViewPager) findViewById(R.id.recommendCommodities_viewpager);
		sqliteUtils = new WeiweiSqliteUtils(this);
		// The stored collection is read once here; its size decides between the list view and the
		// recommendation strip.
		productList = sqliteUtils.getAllCollection();
		AppRecommendCommodities = new ArrayList<AppRecommendCommoditiesModel>();
		if(productList.size()!=0){
			no_collection.setVisibility(View.GONE);
			my_collectionListView = (ListView) findViewById(R.id.my_collection);
			productAdapter = new MyCollectionAdapter(MyCollectionActivity.this, R.id.index_page_txt1, productList, imgOptions);
			
			// initActivity runs only from onCreate, so the list normally has no adapter yet and
			// the first branch applies.
			if (my_collectionListView.getAdapter() == null) {
				my_collectionListView.setAdapter(productAdapter);
			} 
			else {
				productAdapter.notifyDataSetChanged();
			}
			
			my_collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The product is taken from the row view's tag, not looked up in productList
					// by position.
					ProductModel obj = (ProductModel) view.getTag();
					checkProductInfo(obj);
				}
			});
		}else{
			right_tv.setVisibility(View.GONE);
			no_collection.setVisibility(View.VISIBLE);
			// The recommendation request is sent with empty iid and uid values.
			Map<String, String> params = new HashMap<String, String>();
			params.put("iid", "");
			params.put("uid", "");
			BfdAgent.recommend(this, "rec_BD571397_13A6_862B_6384_C6553C46D412", params, new BfdAgent.Runnable() {
					@Override
					public void run(final String recommendRequestId, final JSONArray result) {
						Log.e("购物车", "recommendations ->: \n" + result.toString());
						// The parsed list replaces the empty one; pages are built only when it
						// holds at least one entry.
						AppRecommendCommodities = app.getParseResponce().AppRecommendCommoditiesResponce(result);
						if(AppRecommendCommodities != null && AppRecommendCommodities.size()  > 0){
							flashSaleData();
						}
				}
				}
			);
		} 
	}
	
	private void flashSaleData(){
		viewlist = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Integer division drops leftover items: 7 recommendations give count 2 and the seventh is
		// never shown; 2 give count 0 and the method returns before touching the pager.
		count = AppRecommendCommodities.size()/3;
		// 不足一页（3个）时不显示轮播
		if (count == 0) {
			return;
		}
		// Page i shows items 3i, 3i+1 and 3i+2, so with count 2 the pages hold 0–2 and 3–5; the
		// highest index, 3·count−1, always stays within the list because count is size/3.
		for(int i=0;i<count;i++){
			View view = inflater.inflate(R.layout.activity_interesting, null);
			
			LinearLayout one_click = (LinearLayout) view.findViewById(R.id.one_click);
			AppRecommendCommoditiesModel objone = AppRecommendCommodities.get(i*3+0);
			ImageView one = (ImageView) view.findViewById(R.id.one);
			String one_url = objone.getSimg();
			// The image is skipped when the URL is null, empty or the literal text "null", leaving
			// the ImageView as the layout defines it.
			if(one_url != null && !one_url.equals("") && !one_url.equals("null")){
				ImageLoader.getInstance().displayImage(one_url,one, imgOptions);
			}
			TextView one_name = (TextView) view.findViewById(R.id.one_name);
			one_name.setText(objone.getName());
			TextView one_pice = (TextView) view.findViewById(R.id.one_pice);
			one_pice.setText(getString(R.string.txt_money)+objone.getPrice());
			// btnClick casts this tag back to String and sends it as the product id.
			one_click.setTag(objone.getIid());
			
			LinearLayout two_click = (LinearLayout) view.findViewById(R.id.two_click);
			AppRecommendCommoditiesModel objtwo = AppRecommendCommodities.get(i*3+1);
			ImageView two = (ImageView) view.findViewById(R.id.two);
			String two_url = objtwo.getSimg();
			if(two_url != null && !two_url.equals("") && !two_url.equals("null")){
				ImageLoader.getInstance().displayImage(two_url,two, imgOptions);
			}
			TextView two_name = (TextView) view.findViewById(R.id.two_name);
			two_name.setText(objtwo.getName());
			TextView two_pice = (TextView) view.findViewById(R.id.two_pice);
			two_pice.setText(getString(R.string.txt_money)+objtwo.getPrice());
			two_click.setTag(objtwo.getIid());
			
			LinearLayout three_click = (LinearLayout) view.findViewById(R.id.three_click);
			AppRecommendCommoditiesModel objthree = AppRecommendCommodities.get(i*3+2);
			ImageView three = (ImageView) view.findViewById(R.id.three);
			String three_url = objthree.getSimg();
			if(three_url != null && !three_url.equals("") && !three_url.equals("null")){
				ImageLoader.getInstance().displayImage(three_url,three, imgOptions);
			}
			TextView three_name = (TextView) view.findViewById(R.id.three_name);
			three_name.setText(objthree.getName());
			TextView three_price = (TextView) view.findViewById(R.id.three_price);
			three_price.setText(getString(R.string.txt_money)+objthree.getPrice());
			three_click.setTag(objthree.getIid());
			viewlist.add(view);
		} 
		ViewPagerAdapter flashsaleadapter = new ViewPagerAdapter(viewlist);
		recommendCommodities_viewpager.setAdapter(flashsaleadapter);
		recommendCommodities_viewpager.setOnPageChangeListener(new myPageChangeListener());
		recommendCommodities_viewpager.setCurrentItem(flashPrdCurrentItem);
		// initDots allocates the dots array, so it must run before setCurDot reads it.
		initDots();
		setCurDot(recommendCommodities_viewpager.getCurrentItem(), dots);
		scheduledExecutorService =
				Executors.newSingleThreadScheduledExecutor();
		// The first advance comes five seconds after scheduling, then one every five seconds at a
		// fixed rate.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5,
				TimeUnit.SECONDS);
	} 
	
	class myPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			// Locks on the pager, the same object ScrollTask uses, so a swipe and an auto-advance
			// do not interleave their writes; the next auto-advance then continues from the swiped
			// page.
			synchronized (recommendCommodities_viewpager) {
				flashPrdCurrentItem = position;
			}
			setCurDot(position, dots);
		}
	}
	
	// 在有新广告的时候改变小圆点颜色
	private void setCurDot(int position, ImageView[] dots) {
		dots[position].setEnabled(false);
		for (int i = 0; i < dots.length; i++) {
			if (i != position) {
				dots[i].setEnabled(true);
			}
		}
	}

	/**
	 * Appends one inflated dot per page to collection_interesting_ll, in page order.
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.collection_interesting_ll);
		
		LayoutInflater lif = LayoutInflater.from(this);
		
		dots = new ImageView[count];
		for (int i = 0; i < count; i++) {
			ImageView dot_iv=(ImageView) lif.inflate(R.layout.iv_view_pager_dot, null);
			dots[i] = dot_iv;
			dots[i].setTag(i);		// 记录小圆点对应的页索引
			ll.addView(dot_iv);
		} 
	}

	/** 图片的自动轮播 **/
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (recommendCommodities_viewpager) {
					flashPrdCurrentItem = (flashPrdCurrentItem + 1) % (count);
					myTaskHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}
	
	/**
	 * Opens product details for a collected item, passing its numeric id as a string under
	 * "productId" with request code 6.
	 */
	private void checkProductInfo(ProductModel obj) {
		Intent intent = new Intent(this, CheckProductInfoActivity.class);
		intent.putExtra("productId", obj.getId() + "");
		intent.putExtra("from", "CheckIndexPageProductListActivity");
		startActivityForResult(intent, 6);
	}

	/**
	 * Click handler for views that name it in their layout; the three recommendation cells differ
	 * only in which view's tag supplies "id_from".
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.one_click:
			String one_prod_id = (String) view.getTag();
			intent = new Intent(this, CheckProductInfoActivity.class);
			intent.putExtra("from", "IndexPageActivity");
			intent.putExtra("id_from", one_prod_id);
			startActivityForResult(intent, 6);
			break;
		case R.id.two_click:
			String two_prod_id = (String) view.getTag();
			intent = new Intent(this, CheckProductInfoActivity.class);
			intent.putExtra("from", "IndexPageActivity");
			intent.putExtra("id_from", two_prod_id);
			startActivityForResult(intent, 6);
			break;
		case R.id.three_click:
			String three_prod_id = (String) view.getTag();
			intent = new Intent(this, CheckProductInfoActivity.class);
			intent.putExtra("from", "IndexPageActivity");
			intent.putExtra("id_from", three_prod_id);
			startActivityForResult(intent, 6);
			break;
		case R.id.mycollection_go_look:
			Intent golook = new Intent(this,MainTabActivity.class);
			golook.putExtra("from", "GoLook");
			// The main tab screen is started with request code 35, and this activity then
			// finishes.
			this.startActivityForResult(golook, 35);
			finish();
			break;
		case R.id.title_left_bt:
			// Back from the title bar reports RESULT_OK to the caller before closing.
			setResult(RESULT_OK);
			finish();
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The scheduler is shut down only if flashSaleData created it.
		sqliteUtils.closeDB();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// BfdAgent debug mode is switched on again on every resume, before the resume is reported.
		BfdAgent.setDebugMode(true);
		BfdAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BfdAgent.onPause(this);
	}
}

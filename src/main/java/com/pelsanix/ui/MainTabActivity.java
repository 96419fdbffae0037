/*
 * Hosts four child activities as tabs tagged first to four, with four custom layout views acting
 * as the tab buttons. A click on a button highlights its own icon, resets the other three icons
 * and background frames, then switches tab by tag. The launching intent's "from" extra picks which
 * icon starts highlighted and the default starting tab, and an optional startTabIndex extra
 * overrides that index. While the activity exists, a receiver for the updateCount broadcast writes
 * the cart count into a badge view, and a statistics event runs from onCreate to onDestroy.
 */
package com.pelsanix.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pelsanix.utils.ActivityManager;
import com.pelsanix.weiwei.R;

public class MainTabActivity extends TabActivity {

	private TabHost tabHost;
	// 自定义的几个LinearLayout,一个LinearLayout对应一个Tab
	private LinearLayout main_tab_1, main_tab_2, main_tab_3, main_tab_4;

	// 每个Tab的背景布局
	private FrameLayout layout1, layout2, layout3, layout4;

	private ImageView main_tab_one, main_tab_two, main_tab_three, main_tab_four;

	private MainTabReceiver receiver;

	/**
	 * Being static, it is shared by every instance. Each onCreate points it at the newest
	 * instance's badge view, and the receiver writes into whichever view it holds.
	 */
	private static TextView cart_tip_tv;
	private static int cart_tip_count;

	private ActivityManager maintabmanager;

	/**
	 * Never null after onCreate: missing extras or a missing "from" key leave the empty string, so
	 * the equals checks in initRadioButtons cannot throw.
	 */
	private String from = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);
		maintabmanager = ActivityManager.getInstance();
		maintabmanager.addActivity(MainTabActivity.this);
		cart_tip_tv = (TextView) findViewById(R.id.main_tab_sayhi_new_tv);
		cart_tip_count = 0;
		// Paired with onEventEnd using the same ids in onDestroy, so the event spans the
		// activity's lifetime.
		StatService.onEventStart(this, "appVisitTime", "appVisitTime");
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateCount");
		receiver = new MainTabReceiver();
		// Unregistered in onDestroy, so updateCount broadcasts reach the badge only while this
		// activity exists.
		registerReceiver(receiver, filter);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
			if (from == null) {
				from = "";
			}
		}
		// 声明TabActivity集成了一个TabHost.
		initTab();
		// initTab must run first, because this call selects a tab with setCurrentTab and its
		// listeners use the tabHost field that initTab sets.
		initRadioButtons();
	}

	private void initRadioButtons() {
		// 获取布局文件中的控件
		layout1 = (FrameLayout) findViewById(R.id.background_1);
		layout2 = (FrameLayout) findViewById(R.id.background_2);
		layout3 = (FrameLayout) findViewById(R.id.background_3);
		layout4 = (FrameLayout) findViewById(R.id.background_4);
		main_tab_1 = (LinearLayout) findViewById(R.id.main_tab_1);
		main_tab_2 = (LinearLayout) findViewById(R.id.main_tab_2);
		main_tab_3 = (LinearLayout) findViewById(R.id.main_tab_3);
		main_tab_4 = (LinearLayout) findViewById(R.id.main_tab_4);
		main_tab_one = (ImageView) findViewById(R.id.main_tab_one);
		main_tab_two = (ImageView) findViewById(R.id.main_tab_two);
		main_tab_three = (ImageView) findViewById(R.id.main_tab_three);
		main_tab_four = (ImageView) findViewById(R.id.main_tab_four);
		main_tab_one.setBackgroundResource(R.drawable.tab_item_homehover);
		if (from.equals("GoLook")) {
			main_tab_one
					.setBackgroundResource(R.drawable.tab_item_home_normal_bg);
			main_tab_two.setBackgroundResource(R.drawable.tab_item_searchhover);
			main_tab_three
					.setBackgroundResource(R.drawable.tab_item_cart_normal_bg);
			main_tab_four
					.setBackgroundResource(R.drawable.tab_item_myvv_normal_bg);
			// Index 1 is the second tab added in initTab, the ProductCategoryActivity one.
			int startTabIndex = this.getIntent().getIntExtra("startTabIndex", 1);
			getTabHost().setCurrentTab(startTabIndex);
			getTabHost().requestFocus();
		} else if (from.equals("CheckProductInfoActivity")) {
			main_tab_one
					.setBackgroundResource(R.drawable.tab_item_home_normal_bg);
			main_tab_two
					.setBackgroundResource(R.drawable.tab_item_catagory_normal_bg);
			main_tab_three
					.setBackgroundResource(R.drawable.tab_item_shopcarhover);
			main_tab_four
					.setBackgroundResource(R.drawable.tab_item_myvv_normal_bg);
			// Default 2 is the ShoppingCartActivity tab, which matches the cart icon highlighted
			// just above.
			int startTabIndex = this.getIntent().getIntExtra("startTabIndex", 2);
			getTabHost().setCurrentTab(startTabIndex);
			getTabHost().requestFocus();
		} else {
			main_tab_one.setBackgroundResource(R.drawable.tab_item_homehover);
			// Any other "from" value, including the empty default, opens index 0, the
			// IndexPageActivity tab, unless startTabIndex says otherwise.
			int startTabIndex = this.getIntent().getIntExtra("startTabIndex", 0);
			getTabHost().setCurrentTab(startTabIndex);
			getTabHost().requestFocus();
		}

		// 点击切换Tab并调整按钮背景
		main_tab_1.setOnClickListener(new View.OnClickListener() {
			// All four listeners follow one pattern. Each sets its own icon to a hover drawable
			// and the others to normal ones, clears the other three frames with resource 0, and
			// selects the tag given in initTab. The tapped tab's own frame is left untouched.
			public void onClick(View v) {
				main_tab_one
						.setBackgroundResource(R.drawable.tab_item_homehover);
				main_tab_two
						.setBackgroundResource(R.drawable.tab_item_catagory_normal_bg);
				main_tab_three
						.setBackgroundResource(R.drawable.tab_item_cart_normal_bg);
				main_tab_four
						.setBackgroundResource(R.drawable.tab_item_myvv_normal_bg);
				layout2.setBackgroundResource(0);
				layout3.setBackgroundResource(0);
				layout4.setBackgroundResource(0);
				tabHost.setCurrentTabByTag("first");
			}
		});
		main_tab_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				main_tab_one
						.setBackgroundResource(R.drawable.tab_item_home_normal_bg);
				main_tab_two
						.setBackgroundResource(R.drawable.tab_item_searchhover);
				main_tab_three
						.setBackgroundResource(R.drawable.tab_item_cart_normal_bg);
				main_tab_four
						.setBackgroundResource(R.drawable.tab_item_myvv_normal_bg);
				layout1.setBackgroundResource(0);
				layout3.setBackgroundResource(0);
				layout4.setBackgroundResource(0);
				tabHost.setCurrentTabByTag("second");
			}
		});
		main_tab_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				main_tab_one
						.setBackgroundResource(R.drawable.tab_item_home_normal_bg);
				main_tab_two
						.setBackgroundResource(R.drawable.tab_item_catagory_normal_bg);
				main_tab_three
						.setBackgroundResource(R.drawable.tab_item_shopcarhover);
				main_tab_four
						.setBackgroundResource(R.drawable.tab_item_myvv_normal_bg);
				layout1.setBackgroundResource(0);
				layout2.setBackgroundResource(0);
				layout4.setBackgroundResource(0);
				tabHost.setCurrentTabByTag("third");
			}
		});
		main_tab_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				main_tab_one
						.setBackgroundResource(R.drawable.tab_item_home_normal_bg);
				main_tab_two
						.setBackgroundResource(R.drawable.tab_item_catagory_normal_bg);
				main_tab_three
						.setBackgroundResource(R.drawable.tab_item_cart_normal_bg);
				main_tab_four
						.setBackgroundResource(R.drawable.tab_item_userhover);
				layout1.setBackgroundResource(0);
				layout2.setBackgroundResource(0);
				layout3.setBackgroundResource(0);
				tabHost.setCurrentTabByTag("four");
			}
		});
	}

	/**
	 * 初始化TabHost,添加Tab并设置Tab显示的内容
	 */
	private void initTab() {

		// 获取TabHost对象
		tabHost = getTabHost();
		// Tabs are added in order, so tags first to four map to indexes 0 to 3 as used by
		// startTabIndex. An exception is only logged, which leaves just the tabs added before it.
		try {
			/**
			 * 为TabHost添加标签
			 * 
			 */
			tabHost.addTab(tabHost
					.newTabSpec("first")
					.setIndicator("first")
					// 新建一个newTabSpec(newTabSpec)
					.setContent(
							new Intent(
									MainTabActivity.this,
									IndexPageActivity.class)));
			tabHost.addTab(tabHost
					.newTabSpec("second")
					.setIndicator("second")
					// 新建一个newTabSpec(newTabSpec)
					.setContent(
							new Intent(
									MainTabActivity.this,
									ProductCategoryActivity.class)));
			tabHost.addTab(tabHost
					.newTabSpec("third")
					.setIndicator("third")
					// 新建一个newTabSpec(newTabSpec)
					.setContent(
							new Intent(
									MainTabActivity.this,
									ShoppingCartActivity.class)));
			tabHost.addTab(tabHost
					.newTabSpec("four")
					.setIndicator("four")
					// 新建一个newTabSpec(newTabSpec)
					.setContent(
							new Intent(
									MainTabActivity.this,
									MyWeiweiActivity.class)));
		} catch (Exception e) {
			Log.d("ERROR", "[MainTabActivity]initTab failed.e:\n" + e);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Reads the int extra count, with 0 when it is absent, and shows it as text. For example, a
	 * count of 3 sets the badge to "3".
	 */
	class MainTabReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("MainTabReceiver.........");
			int count = intent.getIntExtra("count", 0);
			cart_tip_tv.setText(count+"");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the statistics event and removes the receiver, undoing the two registrations made
		// in onCreate.
		StatService.onEventEnd(this, "appVisitTime", "appVisitTime");
		unregisterReceiver(receiver);
	}

}

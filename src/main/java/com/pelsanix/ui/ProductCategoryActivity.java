/*
 * Shows a three-level product category browser in one ListView that the user drills into by
 * tapping and backs out of with the title button or the back key. On creation it fetches all
 * classes and splits them into top and second levels. It then lists the top level, or, when opened
 * with id_from, jumps straight to that category's children. The third level is fetched on first
 * need into a map keyed by second-level id. index tracks the depth shown, LevelListByParent is the
 * single list every adapter displays, and a tap at depth 3 opens the product list for that class.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.pelsanix.adapter.CommodityGoodsAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.ProductCategoryModel;
import com.pelsanix.utils.ActivityManager;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.LoadingView;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductCategoryActivity extends Activity {
	private AppModel app;
	private TextView title;
	private ImageView left;
	private ImageView right;
	private RelativeLayout layout;
	private ListView productListView;
	private CommodityGoodsAdapter productAdapter1;
	private CommodityGoodsAdapter productAdapter2;
	private CommodityGoodsAdapter productAdapter3;

	/**
	 * Depth being shown: 1 is the top level, 2 the second and 3 the third; a tap that pushes it to
	 * 4 opens the product list instead.
	 */
	private int index = 1;
	private List<ProductCategoryModel> oneLevelList;// 一级分类列表
	private List<ProductCategoryModel> twoLevelList;// 二级分类列表
	/**
	 * Filled by the third-level request and reused after that; keys are second-level ids, values
	 * are their child classes.
	 */
	private Map<Integer, ArrayList<ProductCategoryModel>> threeLevelList;// 三级商品分类map

	/**
	 * Second-level item whose third level is shown; backTwoCategoryList uses its parent to rebuild
	 * the level above.
	 */
	private ProductCategoryModel clickObj;// 前一次点中对象
	/**
	 * Shared backing list handed to every adapter; the show and back methods append to it, so it
	 * must be cleared before each change of level.
	 */
	private List<ProductCategoryModel> LevelListByParent;// 以父ID为依据进行分类

	/**
	 * Back presses at the top level when not opened from the index page; the second one exits the
	 * app, and only back() resets it.
	 */
	private int count = 0;

	private String from;

	private String id_from;

	private boolean categoryTypeFlag;// true:食品、运动保健、电脑办公，false：其他分类

	private ActivityManager productcategorymanager;
	private RelativeLayout prouctcategory__no_network;

	/**
	 * initActivity runs after success and after error alike, so on failure the list stays empty
	 * but still gets its click listener.
	 */
	private Handler categoryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingView.stopLoading();// 关闭加载进度框
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				Bundle bundle = msg.getData();
				List<ProductCategoryModel> list = app.getParseResponce()
						.CommodityGoodsResponce(bundle.getByteArray("resp"));
				// A null or empty result leaves oneLevelList and twoLevelList as they were.
				if (list != null && list.size() > 0) {
					processData(list);// 处理数据，区分一二级分类存放
				}

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(ProductCategoryActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
			initActivity();

		}
	};

	/**
	 * Parses the third-level map against twoLevelList, then shows clickObj's children; on error
	 * the map stays unset, so the next tap at depth 3 requests it again.
	 */
	private Handler threeLevelHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingView.stopLoading();// 关闭加载进度框
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				Bundle bundle = msg.getData();
				threeLevelList = app.getParseResponce()
						.CommodityGoodsProductClassResponce(
								bundle.getByteArray("resp"), twoLevelList);

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(ProductCategoryActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
			refreshActivity();

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Logs the "productClass" statistics event each time the screen comes to the front.
		StatService.onEvent(this, "productClass", "productClass");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_category);
		productcategorymanager = ActivityManager.getInstance();
		// Registered so that exitApp can leave through the manager's exit().
		productcategorymanager.addActivity(this);
		app = (AppModel) getApplication();
		title = (TextView) this.findViewById(R.id.title_name_txt);
		title.setText(this.getResources().getString(
				R.string.title_activity_product_category));
		left = (ImageView) findViewById(R.id.title_left_btn);
		left.setVisibility(View.VISIBLE);
		right = (ImageView) findViewById(R.id.title_right_btn);
		right.setVisibility(View.INVISIBLE);

		layout = (RelativeLayout) findViewById(R.id.title_left_bt);
		// The title back button is hidden at the top level, and invisible views take no clicks, so
		// btnClick's title_left_bt case runs only below the top.
		layout.setVisibility(View.INVISIBLE);
		Bundle bundle = this.getIntent().getExtras();
		prouctcategory__no_network = (RelativeLayout) findViewById(R.id.prouctcategory__no_network);
		// Without a network the retry panel is shown; its network_c button in btnClick repeats
		// this check and the request.
		if (Utils.isNetworkAvailable(this)) {
			prouctcategory__no_network.setVisibility(View.GONE);
			sendGetCommodityGoodsRequest();
		} else {
			prouctcategory__no_network.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.msg_network_error, Toast.LENGTH_SHORT)
					.show();
		}

		// initActivity reads id_from, so it must be set before the response reaches
		// categoryHandler.
		if (bundle != null) {
			from = bundle.getString("from");
			id_from = bundle.getString("id_from");
		}

	}

	private void sendGetCommodityGoodsRequest() {
		LoadingView.startLoading(this);
		String url = app.getSettingsModel().service_Url + "/appLoadProductClass.jhtml";
		app.getRequestBuilder().CommodityGoodsRequest(0, categoryHandler, url);

	}

	/**
	 * 区分一二级分类存放
	 * 
	 * @param totalList
	 */
	private void processData(List<ProductCategoryModel> totalList) {
		// Rebuilt on every reply, so a retry replaces rather than extends them; level 0 goes to
		// the top list, level 1 to the second, and any other level is dropped.
		oneLevelList = new ArrayList<ProductCategoryModel>();
		twoLevelList = new ArrayList<ProductCategoryModel>();
		for (ProductCategoryModel obj : totalList) {
			if (obj.getLevel() == 0) {
				oneLevelList.add(obj);
			} else if (1 == obj.getLevel()) {
				twoLevelList.add(obj);
			}
		}
	}

	/**
	 * 根据ID从数据中获取此分类
	 * 
	 * @return
	 */
	private ProductCategoryModel getCategoryById() {
		// Matches id_from against each top-level id as decimal text, e.g. id 12 matches "12";
		// returns null when nothing matches.
		ProductCategoryModel result = null;
		ProductCategoryModel temp;
		for (int i = 0; i < oneLevelList.size(); i++) {
			temp = oneLevelList.get(i);
			String ids = temp.getId() + "";
			if (id_from.equals(ids)) {
				result = temp;
				break;
			}
		}
		return result;
	}

	/**
	 * 初始化界面
	 */
	private void initActivity() {
		productListView = (ListView) findViewById(R.id.commodity_goods_listview);
		LevelListByParent = new ArrayList<ProductCategoryModel>();
		if (oneLevelList != null && oneLevelList.size() > 0) {
			if (id_from != null && !id_from.equals("")) {
				// The screen opens directly on the second level of the requested category, so
				// depth goes from 1 to 2.
				index += 1;
				ProductCategoryModel catagory = getCategoryById();
				title.setText(catagory.getName());
				layout.setVisibility(View.VISIBLE);
				LevelListByParent.clear();
				showTwoLevelCategoryList(catagory);
			} else {
				LevelListByParent.addAll(oneLevelList);
				productAdapter1 = new CommodityGoodsAdapter(this,
						R.id.commodity_name, LevelListByParent, 1);
				productListView.setAdapter(productAdapter1);
			}

		}

		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index += 1;
				// The item comes from the row's tag, not the position, so the adapter must tag
				// each row with its model.
				ProductCategoryModel obj = (ProductCategoryModel) view.getTag();
				title.setText(obj.getName());
				layout.setVisibility(View.VISIBLE);
				((CommodityGoodsAdapter) productListView.getAdapter()).clear();
				// Depth after the increment decides, e.g. 1→2 lists children, 2→3 lists the third
				// level, and 3→4 opens the product list with request code 5, which
				// onActivityResult handles.
				if (index == 2) {
					showTwoLevelCategoryList(obj);
				} else if (index == 3) {
					showThreeLevelCategoryList(obj);
				} else {
					Intent productListIntent = new Intent(
							ProductCategoryActivity.this,
							CheckProductCategoryProductListActivity.class);
					productListIntent.putExtra("from", "ProductCategoryActivity");
					productListIntent.putExtra("clickObj", obj.getId());
					productListIntent.putExtra("pid", obj.getParentId());
					productListIntent.putExtra("categoryTypeFlag", categoryTypeFlag);
					ProductCategoryActivity.this.startActivityForResult(
							productListIntent, 5);
				}

			}
		});

	}

	/**
	 * 显示二级分支
	 * 
	 * @param obj
	 */
	private void showTwoLevelCategoryList(ProductCategoryModel obj) {

		// Flag is true only for these three top-level names and is passed on to the product list
		// screen.
		if (obj.getName().equals("食品") || obj.getName().equals("运动保健")
				|| obj.getName().equals("电脑办公")) {
			categoryTypeFlag = true;
		} else {
			categoryTypeFlag = false;
		}

		// Second-level items are chosen by parentId equal to the tapped category's id.
		for (ProductCategoryModel temp : twoLevelList) {
			if (obj.getId() == temp.getParentId()) {
				LevelListByParent.add(temp);
			}
		}
		productAdapter2 = new CommodityGoodsAdapter(this, R.id.commodity_name,
				LevelListByParent, 2);
		productListView.setAdapter(productAdapter2);

	}

	/**
	 * 显示三级分支
	 * 
	 * @param obj
	 */
	private void showThreeLevelCategoryList(ProductCategoryModel obj) {
		clickObj = obj;
		// The third level is loaded once, on the first visit to any depth-3 list; later visits
		// read the map, and an id with no entry leaves the list empty.
		if (threeLevelList == null || threeLevelList.size() == 0) {
			sendCommodityGoodsProductClassRequest();
		} else {
			if (threeLevelList.get(obj.getId()) != null
					&& threeLevelList.get(obj.getId()).size() > 0) {
				LevelListByParent.addAll(threeLevelList.get(obj.getId()));
				productAdapter3 = new CommodityGoodsAdapter(this,
						R.id.commodity_name, LevelListByParent, 3);
				productListView.setAdapter(productAdapter3);
			}
		}

	}

	private void sendCommodityGoodsProductClassRequest() {
		LoadingView.startLoading(this);
		String url = app.getSettingsModel().service_Url + "/appLoadProductClassThird.jhtml";
		app.getRequestBuilder().CommodityGoodsRequest(0, threeLevelHandler, url);
	}

	private void refreshActivity() {
		// Runs after every third-level reply and shows clickObj's children when the map has them.
		LevelListByParent.clear();
		if (threeLevelList != null
				&& threeLevelList.get(clickObj.getId()) != null
				&& threeLevelList.get(clickObj.getId()).size() > 0) {
			LevelListByParent.addAll(threeLevelList.get(clickObj.getId()));
			productAdapter3 = new CommodityGoodsAdapter(this,
					R.id.commodity_name, LevelListByParent, 3);
			productListView.setAdapter(productAdapter3);

		}
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	public void btnClick(View view) {

		switch (view.getId()) {
		case R.id.network_c://重新检测网络
				if (Utils.isNetworkAvailable(ProductCategoryActivity.this))	{
					prouctcategory__no_network.setVisibility(View.GONE);
					sendGetCommodityGoodsRequest();
				} else {
					prouctcategory__no_network.setVisibility(View.VISIBLE);
					Toast.makeText(ProductCategoryActivity.this,
							R.string.msg_network_error, Toast.LENGTH_SHORT)
							.show();
				}
			break;
		case R.id.title_left_bt:
			// Mirrors the back key's handling below the top level: step up a level, then rebuild
			// or leave.
			index -= 1;
			LevelListByParent.clear();
			if (index == 1) {
				// When opened with id_from there was no top level shown, so going above depth 2
				// finishes the screen.
				if (id_from != null && !id_from.equals("")) {
					back();
				} else {
					backOneCategoryList();
				}
			} else {
				// Back from depth 3 rebuilds the second level from clickObj.
				backTwoCategoryList();
			}
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (index == 1) {
				// Coming from the index page, back just returns; otherwise it takes a second press
				// to exit.
				if ("IndexPageActivity".equals(from)) {
					back();
				} else {
					count += 1;
					if (count == 2) {
						exitApp();
					} else {
						String msg = this.getResources().getString(
								R.string.msg_confirm_logout);
						Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				index -= 1;
				LevelListByParent.clear();
				if (index == 1) {
					if (id_from != null && !id_from.equals("")) {
						back();
					} else {
						backOneCategoryList();
					}
				} else {
					backTwoCategoryList();
				}
			}
			// Back is always consumed here, so the default finish never happens.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5 is the product list opened from depth 3.
		if (requestCode == 5) {

			Bundle bundle = data.getExtras();
			if (bundle != null) {
				bundle.getInt("id");
				// pid is the second-level id whose third level is restored, setting depth back to
				// 3 from the 4 reached by the tap.
				int pid = bundle.getInt("pid");
				if (threeLevelList.get(pid) != null
						&& threeLevelList.get(pid).size() > 0) {
					index = 3;
					LevelListByParent.clear();
					LevelListByParent.addAll(threeLevelList.get(pid));
					productAdapter3 = new CommodityGoodsAdapter(this,
							R.id.commodity_name, LevelListByParent, 3);
					productListView.setAdapter(productAdapter3);

				}
			}
		}
	}

	/**
	 * 返回时调用
	 */
	private void back() {
		// Resets the exit counter, returns RESULT_OK and closes the screen.
		count = 0;
		this.setResult(RESULT_OK);
		this.finish();
	}

	/**
	 * 返回商品一级分类列表时调用
	 */
	private void backOneCategoryList() {
		title.setText(R.string.title_activity_product_category);
		layout.setVisibility(View.INVISIBLE);
		// Assumes LevelListByParent was cleared by the caller, as btnClick and onKeyDown do.
		LevelListByParent.addAll(oneLevelList);
		productAdapter1 = new CommodityGoodsAdapter(this, R.id.commodity_name,
				LevelListByParent, 1);
		productListView.setAdapter(productAdapter1);
	}

	/**
	 * 返回商品二级分类列表时调用
	 */
	private void backTwoCategoryList() {

		// The title becomes the top-level category that owns clickObj.
		for (ProductCategoryModel temp : oneLevelList) {
			if (clickObj.getParentId() == temp.getId()) {
				title.setText(temp.getName());
				break;
			}
		}
		// Lists clickObj and its siblings, i.e. every second-level item with the same parent.
		for (ProductCategoryModel temp : twoLevelList) {
			if (clickObj.getParentId() == temp.getParentId()) {
				LevelListByParent.add(temp);
			}
		}
		productAdapter2 = new CommodityGoodsAdapter(this, R.id.commodity_name,
				LevelListByParent, 2);
		productListView.setAdapter(productAdapter2);
	}

	/**
	 * 退出应用
	 */
	private void exitApp() {
		// 未记住密码时清空登录账号和密码
		if (!app.getSettingsModel().rememberPassword) {
			app.getUserModel().loginId = "";
			app.getUserModel().password = "";
		}
		// Login status, points and member level are reset whether or not the password is
		// remembered.
		app.getUserModel().loginStatus = false;
		app.getUserModel().integral = 0;
		app.getUserModel().memberLevel = "";

		// User and settings are saved before exit so the cleared login state and empty cookie
		// persist.
		app.getUserService().saveUser();
		app.getSettingsModel().setCookie("");
		app.getSettingsService().saveSettings();
		productcategorymanager.exit();

	}

}

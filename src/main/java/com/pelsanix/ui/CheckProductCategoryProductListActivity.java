/*
 * Shows a pageable, pull-to-refresh list of products, loaded either by keyword search (when opened
 * from the index page with a keyword) or by a category plus optional filter conditions. Every
 * request goes through appKeywordSearchs or sendGetCommodityGoodsRequest, which show a wait dialog
 * and pass myHandler to the request builder. myHandler parses the response, appends the page to
 * productList and advances offset. Sort buttons, pull-to-refresh and the filter page's result
 * start a reload that resets offset to 0, clears productList and sets refreshFlag, so the handler
 * finishes with refreshActivity instead of initActivity.
 */
package com.pelsanix.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelsanix.adapter.CommodityGoodsListAdapter;
import com.pelsanix.adapter.ProductPriceSortAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.CommodityBrandModel;
import com.pelsanix.model.ProductModel;
import com.pelsanix.utils.ActivityManager;
import com.pelsanix.utils.WeiweiSqliteUtils;
import com.pelsanix.weiwei.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表（查看分类商品）
 */
public class CheckProductCategoryProductListActivity extends ListActivity {

	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	static final int MENU_DEMO = 3;

	private PullToRefreshListView productListView;
	private CommodityGoodsListAdapter productAdapter;
	private ProductPriceSortAdapter adapter;
	private DisplayImageOptions imgOptions;
	private WeiweiSqliteUtils sqliteUtils;
	private AppModel app;
	private ActivityManager activityManager;
	// 价格排序图片
	private ImageView btn_price;
	// 右侧分类文字
	private TextView right_sort_type_txt;
	// 右侧分类图片
	private ImageView right_btn_imag;
	// 销量排序图片
	private ImageView left_btn_sort_sales_volume;
	// 搜索文本框
	private EditText search_txt;
	// 显示没有数据
	private TextView no_products;
	// 等待提示
	private Dialog waitbar;
	/**
	 * Backing list shared with productAdapter. The handler appends each page to it and reloads
	 * clear it, so the list view shows changes only after notifyDataSetChanged or setAdapter.
	 */
	private List<ProductModel> productList;
	/**
	 * Parsed only from the first successful response, while isFirst is true. The filter button
	 * refuses to open the filter page while this is still null.
	 */
	private List<CommodityBrandModel> commodityBrandList;
	private ListView sort_listview;
	private ProductModel msgs;
	// 来源页面，如首页(IndexPageActivity)的搜索列表
	private String from;
	// 分页的标志
	private int offset = 0;
	/**
	 * Page size sent with every request. A page shorter than this clears downloadMoreFlag.
	 */
	private int maxLength = 10;
	// 判断是否有更多数据
	private boolean downloadMoreFlag = false;
	/**
	 * True while a reload or next-page request is outstanding. The handler then calls
	 * refreshActivity, which clears it, and the end-of-list listener sends nothing while it is
	 * set.
	 */
	private boolean refreshFlag = false;
	// 从首页（IndexPageActivity）的搜索列表进入的根据搜索关键字传递
	private String keyWord;
	/**
	 * Order code sent as the orderby parameter: "8" by default, "2"/"3" for price and "6"/"7" for
	 * sales volume, as set in btnClick.
	 */
	private String sortType;
	private String orderby;
	private boolean isFirst;
	private int pid;
	/**
	 * Category id from the launching intent. Prefixed with "10" it forms the default condition, so
	 * id 5 gives "105". It is returned with pid as the result when going back.
	 */
	private int clickObjId;
	/**
	 * URL-encoded condition string built in onActivityResult. When set, it replaces the plain
	 * category condition for refresh, paging and sort requests.
	 */
	private String filterParams;
	/**
	 * Checked before filterParams when refresh, paging and price sorting choose a condition.
	 */
	private String priceRange;
	private boolean categoryTypeFlag;
	private List<String> sortStr = new ArrayList<String>();

	/**
	 * Created without a Looper argument, so its messages are handled on the activity's main
	 * thread, which creates it.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			// On success the same response bytes are parsed twice: once for products and, on the
			// first response only, for brands.
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) { // 响应成功
				List<ProductModel> list = app.getParseResponce().CommodityGoodsListResponce(
						msg.getData().getByteArray("resp"));
				if (isFirst) {
					commodityBrandList = app.getParseResponce().CommodityBrandListResponce(
							msg.getData().getByteArray("resp"));
					isFirst = false;
				}
				// offset advances by the count received. With maxLength 10, a full page moves
				// offset from 0 to 10 and keeps downloadMoreFlag true. A following page of 4 moves
				// it to 14 and clears the flag. An empty page leaves the flag as it was.
				if (list != null && list.size() > 0) {
					offset += list.size();
					if (list.size() < maxLength)
						downloadMoreFlag = false;
					else
						downloadMoreFlag = true;
					productList.addAll(list);
					no_products.setVisibility(TextView.GONE);
					productListView.setVisibility(PullToRefreshListView.VISIBLE);
				} else {
					// An empty page during a reload or next-page fetch shows a dialog. On a first
					// load, initActivity shows the empty view instead.
					if (refreshFlag) {
						new AlertDialog.Builder(CheckProductCategoryProductListActivity.this)
								.setTitle(getString(R.string.simpledialog_title))
								.setMessage(R.string.msg_no_product)
								.setPositiveButton(getString(R.string.btn_confirm), null).show();
						productListView.setVisibility(PullToRefreshListView.VISIBLE);
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) { // 响应出错
				Toast.makeText(CheckProductCategoryProductListActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
			// Runs after success and after error alike, so the dialog is dismissed either way.
			// Loads not started as a reload go through initActivity, which attaches the adapter
			// and listeners.
			if (refreshFlag == true) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productlist);

		activityManager = ActivityManager.getInstance();
		activityManager.addActivity(this);

		app = (AppModel) this.getApplication();
		isFirst = true;
		sqliteUtils = new WeiweiSqliteUtils(CheckProductCategoryProductListActivity.this);

		imgOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.small_default_img1)
				.showImageForEmptyUri(R.drawable.small_default_img1).cacheInMemory()
				.cacheOnDisc().build();
		productListView = (PullToRefreshListView) findViewById(R.id.product_listview);
		productList = new ArrayList<ProductModel>();
		// The adapter wraps productList itself rather than a copy made here.
		productAdapter = new CommodityGoodsListAdapter(this, R.id.index_page_txt1, productList,
				imgOptions);
		no_products = (TextView) findViewById(R.id.no_product);
		no_products.setText(R.string.msg_no_product);
		btn_price = (ImageView) findViewById(R.id.btn_price);
		left_btn_sort_sales_volume = (ImageView) findViewById(R.id.left_btn_sort_sales_volume);
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.title_product_list);
		// 用于搜索关键字
		search_txt = (EditText) findViewById(R.id.search_txt);
		ImageView view = (ImageView) findViewById(R.id.title_left_btn);

		// 设置右侧分类TextView
		TextView right = (TextView) findViewById(R.id.txt_right_tv);
		right.setText("筛选");
		right_btn_imag = (ImageView) findViewById(R.id.right_btn_imag);
		right_sort_type_txt = (TextView) findViewById(R.id.right_sort_type_txt);

		// 获取从首页的搜索内容界面过来时的关键字搜索
		Bundle bundle = getIntent().getExtras();

		// Without extras no request is sent, so initActivity never runs and no list listeners are
		// installed.
		if (bundle != null) {
			from = bundle.getString("from");
			if (from.equals("IndexPageActivity")) {
				keyWord = bundle.getString("keyWord");

				search_txt.setVisibility(EditText.VISIBLE);
				right.setVisibility(TextView.GONE);
				search_txt.setText(keyWord);
				// The editor action starts a fresh keyword search from offset 0 in the default
				// order. An empty box sends nothing, but the action is still consumed.
				search_txt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						keyWord = search_txt.getText().toString();
						if (keyWord != null && !keyWord.equals("")) {
							sortType = "8";

							refreshFlag = true;
							if (productList != null && productList.size() > 0) {
								productList.clear();
							}
							offset = 0;

							appKeywordSearchs(keyWord, sortType, String.valueOf(offset),
									String.valueOf(maxLength));
						}

						return true;
					}
				});

				title.setVisibility(TextView.GONE);

				// The first keyword load runs with refreshFlag still false, so the handler
				// completes it through initActivity.
				if (keyWord != null) {
					sortType = "8";

					appKeywordSearchs(keyWord, sortType, String.valueOf(offset),
							String.valueOf(maxLength));
				}
			} else {
				search_txt.setVisibility(EditText.GONE);
				title.setVisibility(TextView.VISIBLE);
				clickObjId = bundle.getInt("clickObj", 0);
				pid = bundle.getInt("pid", 0);
				categoryTypeFlag = bundle.getBoolean("categoryTypeFlag");

				// A missing clickObj extra defaults to 0, and then nothing is requested.
				if (clickObjId != 0) {
					// 10表示与某个分类id匹配
					sortType = "8";

					sendGetCommodityGoodsRequest(sortType, "10" + clickObjId, String.valueOf(offset),
							String.valueOf(maxLength));
				}
			}
		}
	}

	/**
	 * The parameters shadow the fields of the same names, so callers pass the current offset and
	 * page size as strings.
	 */
	private void appKeywordSearchs(String key, String orderby, String offset, String maxLength) {
		showWaitBar();

		String url = app.getSettingsModel().service_Url + "/appKeywordSearch.jhtml";
		app.getRequestBuilder().KeywordSearchRequest(0, myHandler, url, key, orderby, offset,
				maxLength);
	}

	/**
	 * Shows a progress dialog that back can cancel. The cancel listener does nothing else.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(CheckProductCategoryProductListActivity.this, null,
				getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {

					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * conParams is the condition string: "10" plus the category id, or the encoded filterParams.
	 */
	private void sendGetCommodityGoodsRequest(String orderby, String conParams, String offset,
			String maxLength) {
		showWaitBar();

		String url = app.getSettingsModel().service_Url + "/appSearchProduct.jhtml";
		app.getRequestBuilder().CommodityGoodsListRequest(0, myHandler, url, orderby, conParams,
				offset, maxLength);
	}

	/**
	 * Attaches the adapter, switches between the list and the empty view, and installs the
	 * refresh, end-of-list and item-click listeners.
	 */
	private void initActivity() {
		if (waitbar != null)
			waitbar.dismiss();

		if (productList != null && productList.size() > 0) {

			no_products.setVisibility(TextView.GONE);
			productListView.setVisibility(PullToRefreshListView.VISIBLE);

			ListView actualListView = productListView.getRefreshableView();
			registerForContextMenu(actualListView);
			actualListView.setAdapter(productAdapter);

		} else {
			// Later searches and sorts only notify the adapter, so the empty list gets it too.
			productListView.getRefreshableView().setAdapter(productAdapter);
			no_products.setVisibility(TextView.VISIBLE);
			productListView.setVisibility(PullToRefreshListView.GONE);
		}

		// Pull-to-refresh reloads from offset 0 with the keyword if there is one. Otherwise it
		// uses priceRange, then filterParams, then the plain category condition.
		productListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				offset = 0;

				if (keyWord != null) {
					appKeywordSearchs(keyWord, sortType, String.valueOf(offset),
							String.valueOf(maxLength));
				} else {
					if (priceRange != null) {
						sendGetCommodityGoodsRequest(sortType, priceRange,
								String.valueOf(offset),
								String.valueOf(maxLength));
					} else if (filterParams != null) {
						sendGetCommodityGoodsRequest(sortType, filterParams,
								String.valueOf(offset),
								String.valueOf(maxLength));
					} else {
						sendGetCommodityGoodsRequest(sortType, "10" + clickObjId,
								String.valueOf(offset),
								String.valueOf(maxLength));
					}
				}

				// The list is cleared after the request is started. myHandler handles the response
				// as a later message on this thread, so the new page is still appended to an empty
				// list.
				refreshFlag = true;
				productList.clear();
				offset = 0;
			}
		});

		productListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Keyword results fetch another page on every scroll to the end, whatever
				// downloadMoreFlag says. Category and filter results fetch more only while it is
				// true. Nothing is fetched while an earlier request is still on its way (its
				// dialog cancelled with back).
				if (refreshFlag) {
					return;
				}
				// The tested offset is the count already loaded, so the next page starts right
				// after the last item shown.
				if (keyWord != null) {
					appKeywordSearchs(keyWord, sortType, String.valueOf(offset),
							String.valueOf(maxLength));
				} else if (downloadMoreFlag) {

					if (priceRange != null) {
						sendGetCommodityGoodsRequest(sortType, priceRange,
								String.valueOf(offset),
								String.valueOf(maxLength));
					} else if (filterParams != null) {
						sendGetCommodityGoodsRequest(sortType, filterParams,
								String.valueOf(offset),
								String.valueOf(maxLength));
					} else {
						sendGetCommodityGoodsRequest(sortType, "10" + clickObjId,
								String.valueOf(offset),
								String.valueOf(maxLength));
					}
				}

				refreshFlag = true;
			}
		});

		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked row's tag is read as its ProductModel.
				ProductModel obj = (ProductModel) arg1.getTag();
				checkProductInfo(obj);
			}
		});
	}

	private void refreshActivity() {
		if (waitbar != null)
			waitbar.dismiss();
		productAdapter.notifyDataSetChanged();
		productListView.onRefreshComplete();

		refreshFlag = false;
	}

	// 跳转到商品详情页面
	private void checkProductInfo(ProductModel obj) {
		// Opens the product details with the id as a string and request code 6, which
		// onActivityResult does not handle.
		Intent intent = new Intent(CheckProductCategoryProductListActivity.this,
				CheckProductInfoActivity.class);
		intent.putExtra("productId", String.valueOf(obj.getId()));
		intent.putExtra("from", "CheckProductCategoryProductListActivity");
		startActivityForResult(intent, 6);
	}

	/**
	 * Click handler for the layout's buttons, dispatched by view id. Every sort change restarts
	 * from offset 0 with a cleared list and refreshFlag set, so the handler only notifies the
	 * adapter.
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		// Restores the default sort "8" and reloads from offset 0.
		case R.id.btn_left_sort_type_txt:
			sortType = "8";
			if (keyWord != null) {
				refreshFlag = true;
				productList.clear();
				offset = 0;
				appKeywordSearchs(keyWord, sortType, String.valueOf(offset),
						String.valueOf(maxLength));
			} else if (filterParams != null) {
				refreshFlag = true;
				productList.clear();
				offset = 0;
				sendGetCommodityGoodsRequest(sortType, filterParams,
						String.valueOf(offset), String.valueOf(maxLength));
			} else {
				refreshFlag = true;
				productList.clear();
				offset = 0;
				sendGetCommodityGoodsRequest(sortType, "10" + clickObjId, String.valueOf(offset),
						String.valueOf(maxLength));
			}
			break;
		case R.id.btnn_enter_the_stores:
			// The button's tag is read as the ProductModel whose store is opened, with request
			// code 34.
			ProductModel product = (ProductModel) view.getTag();
			Intent intent = new Intent(this, AssociatesProductActivity.class);
			intent.putExtra("subjectId", product.getMallStoreId());
			startActivityForResult(intent, 34);
			break;
		case R.id.btn_click_price: // 价格排序
			// The price order toggles between "2" and "3". From any other order it starts at "3",
			// so clicks from "8" give "3", "2", "3".
			if (sortType != null && sortType.equals("2")) {
				btn_price.setImageResource(R.drawable.pricedown);
				sortType = "3";

			} else if (sortType != null && sortType.equals("3")) {
				btn_price.setImageResource(R.drawable.priceup);
				sortType = "2";

			} else {
				btn_price.setImageResource(R.drawable.pricedown);
				sortType = "3";

			}

			offset = 0;

			// Here keyword mode is chosen by the source page. The refresh and paging listeners
			// test keyWord instead.
			if (from.equals("IndexPageActivity")) {
				refreshFlag = true;
				productList.clear();
				offset = 0;
				appKeywordSearchs(keyWord, sortType, String.valueOf(offset),
						String.valueOf(maxLength));
			} else {
				if (priceRange != null) {
					refreshFlag = true;
					productList.clear();
					offset = 0;

					sendGetCommodityGoodsRequest(sortType, priceRange,
							String.valueOf(offset),
							String.valueOf(maxLength));
				} else if (filterParams != null) {
					refreshFlag = true;
					productList.clear();
					offset = 0;

					sendGetCommodityGoodsRequest(sortType, filterParams,
							String.valueOf(offset),
							String.valueOf(maxLength));
				} else {
					sendGetCommodityGoodsRequest(sortType, "10" + clickObjId,
							String.valueOf(offset),
							String.valueOf(maxLength));

					refreshFlag = true;
					productList.clear();
					offset = 0;
				}
			}

			break;

		case R.id.btn_click_sort_sales_volume: // 销量排序
			// The sales order toggles between "7" and "6", starting at "6". Unlike price sorting,
			// priceRange is not consulted here.
			if (sortType != null && sortType.equals("7")) {
				left_btn_sort_sales_volume.setImageResource(R.drawable.pricedown);
				sortType = "6";
			} else if (sortType != null && sortType.equals("6")) {
				left_btn_sort_sales_volume.setImageResource(R.drawable.priceup);
				sortType = "7";
			} else {
				left_btn_sort_sales_volume.setImageResource(R.drawable.pricedown);
				sortType = "6";
			}

			offset = 0;

			if (from.equals("IndexPageActivity")) {
				refreshFlag = true;
				productList.clear();
				offset = 0;
				appKeywordSearchs(keyWord, sortType, String.valueOf(offset),
						String.valueOf(maxLength));
			} else {
				if (filterParams != null) {
					refreshFlag = true;
					productList.clear();
					offset = 0;

					sendGetCommodityGoodsRequest(sortType, filterParams,
							String.valueOf(offset),
							String.valueOf(maxLength));
				} else {
					sendGetCommodityGoodsRequest(sortType, "10" + clickObjId,
							String.valueOf(offset),
							String.valueOf(maxLength));

					refreshFlag = true;
					productList.clear();
					offset = 0;
				}
			}

			break;
		// Returns clickObjId as "id" and pid with RESULT_OK, the same result the back key gives.
		case R.id.title_left_bt:
			Intent i = new Intent();
			i.putExtra("id", clickObjId);
			i.putExtra("pid", pid);
			setResult(RESULT_OK, i);

			this.finish();
			break;
		case R.id.title_right_bt: // 打开筛选页面
			// Until a successful response has been parsed, only a toast is shown.
			if (commodityBrandList == null) {
				Toast.makeText(CheckProductCategoryProductListActivity.this,
						R.string.msg_no_product, Toast.LENGTH_SHORT).show();
				return;
			}

			Intent filterIntent = new Intent(CheckProductCategoryProductListActivity.this,
					CheckProductListSortActivity.class);
			filterIntent.putExtra("commodityBrand", (Serializable) commodityBrandList);
			filterIntent.putExtra("categoryTypeFlag", categoryTypeFlag);
			// The filter, brand and price pages all use request code 8, so their results take the
			// same path in onActivityResult.
			startActivityForResult(filterIntent, 8);
			break;
		case R.id.click_sort_left: // 选择品牌
			Intent brandIntent = new Intent(this, BrandChooseActivity.class);
			brandIntent.putExtra("commodityBrand", (Serializable) commodityBrandList);
			startActivityForResult(brandIntent, 8);
			break;
		case R.id.click_sort_right: // 选择价格区间
			Intent priceIntent = new Intent(this, ProductPriceSortActivity.class);
			priceIntent.putExtra("categoryTypeFlag", categoryTypeFlag);
			startActivityForResult(priceIntent, 8);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.putExtra("id", clickObjId);
			i.putExtra("pid", pid);
			setResult(RESULT_OK, i);

			this.finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the filter page (request 8) are handled, and only with result code
		// RESULT_CANCELED.
		if (requestCode == 8 && resultCode == RESULT_CANCELED) {
			Bundle bundle = data.getExtras();

			if (bundle != null) {
				String bid = bundle.getString("brandid");
				// This local shadows the priceRange field. Only filterParams is kept for later
				// refresh and paging requests.
				String priceRange = bundle.getString("pricerangge");

				// Cases are checked in order: both values non-empty, then any non-null bid, then a
				// non-empty price range alone. If none matches, nothing is reloaded.
				if (priceRange != null && !priceRange.equals("") && bid != null && !bid.equals("")) {

					// The range must be digits, optionally followed by a dash and more digits.
					// Otherwise nothing is sent. A plain "50" gives lowPrice "50" and an empty
					// highPrice.
					if (priceRange.matches("\\d+(-\\d+)?")) {
						String[] prices = priceRange.split("-");

						String lowPrice = prices[0];
						String highPrice = prices.length > 1 ? prices[1] : "";
						// Prices are zero-padded to at least three digits: "5" becomes "005" and
						// "50" becomes "050". Longer values and an empty highPrice are kept as
						// they are.
						if (highPrice.length() == 1) {
							highPrice = "00" + highPrice;
						} else if (highPrice.length() == 2) {
							highPrice = "0" + highPrice;
						}

						if (lowPrice.length() == 1) {
							lowPrice = "00" + lowPrice;

							filterParams = "10" + clickObjId + "&&30" + lowPrice + "&&40" + highPrice + "&&20"
									+ bid;
						} else if (lowPrice.length() == 2) {
							lowPrice = "0" + lowPrice;
							filterParams = "10" + clickObjId + "&&30" + lowPrice + "&&40" + highPrice + "&&20"
									+ bid;
						} else {
							// filterParams holds the whole condition string. Each condition is a
							// two-digit tag plus its value, joined by "&&": 10 category, 30 lower
							// price, 40 upper price, 20 brand. With clickObjId 5, range "100-500"
							// and bid 3, this gives "105&&30100&&40500&&203".
							filterParams = "10" + clickObjId + "&&30" + lowPrice + "&&40" + highPrice + "&&20"
									+ bid;
						}

						try {
							// The whole string, separators included, is URL-encoded with GBK
							// before sending, so each "&" becomes "%26".
							filterParams = URLEncoder.encode(filterParams, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						refreshFlag = true;
						productList.clear();
						offset = 0;

						sendGetCommodityGoodsRequest(sortType, filterParams,
								String.valueOf(offset),
								String.valueOf(maxLength));
					}
				} else if (bid != null) {
					// Brand only: with clickObjId 5 and bid 3, this gives "105&&203" before
					// encoding.
					filterParams = "10" + clickObjId + "&&20" + bid;
					try {
						filterParams = URLEncoder.encode(filterParams, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					refreshFlag = true;
					productList.clear();
					offset = 0;

					sendGetCommodityGoodsRequest(sortType, filterParams,
							String.valueOf(offset),
							String.valueOf(maxLength));
				} else if (priceRange != null && !priceRange.equals("")) {

					// Price only: with clickObjId 5 and range "5-50", the padding gives
					// "105&&30005&&40050" before encoding.
					if (priceRange.matches("\\d+(-\\d+)?")) {
						String[] prices = priceRange.split("-");

						String lowPrice = prices[0];
						String highPrice = prices.length > 1 ? prices[1] : "";
						if (highPrice.length() == 1) {
							highPrice = "00" + highPrice;
						} else if (highPrice.length() == 2) {
							highPrice = "0" + highPrice;
						}

						if (lowPrice.length() == 1) {
							lowPrice = "00" + lowPrice;

							filterParams = "10" + clickObjId + "&&30" + lowPrice + "&&40" + highPrice;
						} else if (lowPrice.length() == 2) {
							lowPrice = "0" + lowPrice;
							filterParams = "10" + clickObjId + "&&30" + lowPrice + "&&40" + highPrice;
						} else {
							filterParams = "10" + clickObjId + "&&30" + lowPrice + "&&40" + highPrice;
						}

						try {
							filterParams = URLEncoder.encode(filterParams, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						refreshFlag = true;
						productList.clear();
						offset = 0;

						sendGetCommodityGoodsRequest(sortType, filterParams,
								String.valueOf(offset),
								String.valueOf(maxLength));
					}
				}

			}
		}
	}
}

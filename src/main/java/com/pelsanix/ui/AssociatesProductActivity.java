/*
 * Shows the products of the subject named by the subjectId extra, loads further pages as the user
 * reaches the end of the list, searches them by name and adds single items to the cart. Every list
 * reply goes through productListHandler, whether it is the first page, a next page or a search.
 * The first item of each reply is a header row holding "name#count"; it sets the title once and is
 * then dropped. refreshFlag picks the path: when false, initActivity builds the screen, and when
 * true, refreshActivity shows the appended rows. currentPage, downloadMoreFlag and searchKey are
 * shared by the load-more listener and the search button.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelsanix.adapter.AssociatesProductAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.AssociatesProductModel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

public class AssociatesProductActivity extends Activity {

	private TextView associates_name, txt_goods_amount_s, txtx_no_product;
	private EditText search_txt;
	private PullToRefreshListView associates_list;
	private Dialog waitbar;
	private AppModel app;
	private DisplayImageOptions imgOptions;
	private AssociatesProductAdapter assListAdapter;
	/**
	 * Cleared once a reply brings no products past the header; while it is false, reaching the end
	 * of the list sends nothing.
	 */
	private boolean downloadMoreFlag = true;
	/**
	 * True while a load-more or search reply is awaited. It sends the reply through
	 * refreshActivity and makes the handler drop the reply's header row; only refreshActivity
	 * clears it.
	 */
	private boolean refreshFlag = false;
	private AssociatesProductModel addedProduct;
	/**
	 * Page number for the next load-more; it rises by one for each reply that adds products.
	 */
	private int currentPage = 1;
	/**
	 * Keeps the title and the count from being set more than once.
	 */
	private int headerStep = 0;
	private String organizationId;
	private List<AssociatesProductModel> asstModelList;
	private String subjectId;
	private int subjectNumber;
	/** 正在搜索的商品名；为空时加载的是整个店铺 */
	private String searchKey;
	/**
	 * Trace for a first load with refreshFlag false: the reply [header, p1, p2] keeps all three
	 * items, currentPage goes from 1 to 2, then initActivity reads and removes the header. A later
	 * load-more reply [header, p3] loses its header here, p3 is appended and currentPage becomes
	 * 3.
	 */
	private Handler productListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<AssociatesProductModel> list = app
						.getParseResponce()
						.parseappStoreShowProducResponce(
								msg.getData().getByteArray("resp"));
				if (list != null && list.size() > 0) {
					if (refreshFlag) {
						list.remove(0);
					}
					if (list.size() > 0) {
						currentPage++;
						asstModelList.addAll(list);
						txtx_no_product.setVisibility(View.GONE);
						associates_list.setVisibility(View.VISIBLE);
					} else {
						// Only a header came back, so there are no further pages; on a load-more
						// the rows already shown stay visible.
						downloadMoreFlag = false;
						if (!refreshFlag) {
							txtx_no_product.setVisibility(View.VISIBLE);
							associates_list.setVisibility(View.GONE);
						}
					}
				} else {
					downloadMoreFlag = false;
					if (!refreshFlag) {
						txtx_no_product.setVisibility(View.VISIBLE);
						associates_list.setVisibility(View.GONE);
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(AssociatesProductActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_associates_product);

		app = (AppModel) getApplication();

		search_txt = (EditText) this.findViewById(R.id.search_txt);
		search_txt.setVisibility(View.VISIBLE);
		ImageView left = (ImageView) findViewById(R.id.title_left_btn);
		left.setVisibility(View.VISIBLE);
		ImageView right = (ImageView) findViewById(R.id.title_right_btn);
		right.setVisibility(View.GONE);

		associates_name = (TextView) findViewById(R.id.associates_name);
		txt_goods_amount_s = (TextView) findViewById(R.id.txt_goods_amount_s);

		associates_list = (PullToRefreshListView) findViewById(R.id.associates_list);
		txtx_no_product = (TextView) findViewById(R.id.txtx_no_product);
		imgOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.small_default_img1)
				.showImageForEmptyUri(R.drawable.small_default_img1)
				.cacheInMemory().cacheOnDisc().build();

		asstModelList = new ArrayList<AssociatesProductModel>();
		assListAdapter = new AssociatesProductAdapter(
				AssociatesProductActivity.this, R.id.index_page_txt1,
				asstModelList, imgOptions);

		// Without extras, subjectNumber stays 0. subjectId must be a decimal integer string, since
		// Integer.parseInt throws on anything else, null included.
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			subjectId = bundle.getString("subjectId");
			subjectNumber = Integer.parseInt(subjectId);
			organizationId = bundle.getString("organizationId");
		}

		sendProductListRequest(subjectNumber, currentPage);

	}

	// 请求专题商品列表
	private void sendProductListRequest(int subjectId, int currentPage) {
		showWaitBar();
		// Only the local parameter changes, so page 1 is sent as 0 while the field keeps counting;
		// after the first reply, the next request asks for page 2.
		if (currentPage <= 1) {
			currentPage = 0;
		}
		String url = app.getSettingsModel().service_Url
				+ "/go/appStoreShowProduct.jhtml";
		app.getRequestBuilder().appStoreShowProductRequest(0, productListHandler,
				url, subjectId, currentPage);

	}

	/**
	 * Called only while refreshFlag is false. Takes the header off the front of asstModelList,
	 * sets the title once, attaches the adapter when products remain, and registers the
	 * end-of-list and item-click listeners.
	 */
	private void initActivity() {

		// 没有数据（如请求失败）时没有表头可读
		if (asstModelList.isEmpty()) {
			return;
		}

		// The header's nameAndCount value holds "name#count" and needs at least one "#", otherwise
		// index 1 throws.
		String str = asstModelList.get(0).getNameAndCount();

		if (headerStep == 0) {

			associates_name.setText(str.split("#")[0]);
			txt_goods_amount_s.setText(getResources().getString(
					R.string.txt_goods_amount)
					+ str.split("#")[1]
					+ getResources().getString(R.string.txt_picec));
			headerStep++;
		}

		// The header is removed here rather than in the handler, because on this path the handler
		// keeps it.
		asstModelList.remove(0);

		if (asstModelList != null && asstModelList.size() > 0) {
			ListView actualListView = associates_list.getRefreshableView();
			registerForContextMenu(actualListView);
			actualListView.setAdapter(assListAdapter);
		}

		associates_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// 刷新加载
						if (downloadMoreFlag && !refreshFlag) {
							// The request goes out before refreshFlag is set. This works because
							// the reply arrives through a main-thread Handler, which cannot run
							// until this callback returns. While a search is in effect it loads
							// the search's next page. While a load-more or search is still on its
							// way (its dialog cancelled with back), nothing more is asked for.
							if (searchKey != null) {
								sendProductSearchRequest(subjectNumber, searchKey, currentPage);
							} else {
								sendProductListRequest(subjectNumber, currentPage);
							}
						}
						refreshFlag = true;

					}

				});
		// The clicked row's view tag is cast to its product model and opened.
		associates_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Object obj = view.getTag();
						checkAssociatesProductInfo((AssociatesProductModel) obj);
					}
				});
	}

	// 实现查看用品信息的效果
	private void checkAssociatesProductInfo(AssociatesProductModel obj) {
		// Opens the product detail for an associates product, passing its id as a string, then
		// finishes this screen at once, so back from the detail does not come back here.
		Intent intent = new Intent(AssociatesProductActivity.this,
				CheckProductInfoActivity.class);
		intent.putExtra("proType", "associates");
		intent.putExtra("associatesProductId", obj.getProductId() + "");
		intent.putExtra("from", "AssociatesProductActivity");
		startActivityForResult(intent, 6);
		finish();
	}
	/**
	 * Replaces the reference with a new spinner without dismissing an earlier one. Back cancels it
	 * and the cancel listener does nothing, so the request goes on and its reply is still handled.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null,
				getString(R.string.login_msg1), true, true, new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}
	/**
	 * Shows the rows the handler appended, ends the pull indicator, and clears refreshFlag so the
	 * next end-of-list event can request again.
	 */
	private void refreshActivity() {
		if (waitbar != null) {
			waitbar.dismiss();
		}
		assListAdapter.notifyDataSetChanged();
		associates_list.onRefreshComplete();

		refreshFlag = false;
	}

	/**
	 * button onclick
	 * 
	 * @param view
	 */
	public void btnClick(View view) {

		switch (view.getId()) {

		// Logged-in users add one unit of the tapped product. Other users go to the login screen
		// with request code 34 and an empty goto extra.
		case R.id.associates_product_add:
			// 是否登录
			if (app.getUserModel().loginStatus) {
				// The product is kept in addedProduct so the add-to-cart reply can refer to it.
				addedProduct = (AssociatesProductModel) view.getTag();
				sendAddCargosRequest(addedProduct.getProductId() + "", "1");
			} else {
				Intent intent = new Intent(AssociatesProductActivity.this,
						LoginActivity.class);
				intent.putExtra("goto", "");
				startActivityForResult(intent, 34);
			}
			break;
		case R.id.title_left_bt:
				setResult(RESULT_OK);
				AssociatesProductActivity.this.finish();
			break;
		case R.id.search_txt:
			String str = search_txt.getText().toString();
			if (str != null && !str.equals("")) {
				// Search replies take the paging path: the header row is dropped and the results
				// take the place of the current list; its pages are counted from the first.
				refreshFlag = true;
				assListAdapter.clear();
				searchKey = str;
				currentPage = 1;
				downloadMoreFlag = true;
				// The first search page is sent as 0 while currentPage becomes 1, so after a reply
				// with results the next load-more asks for page 2, as the plain list does.
				sendProductSearchRequest(subjectNumber, str, 0);
			}
			break;
		
		}
	}

	/**
	 * 发送添加购物车商品请求
	 * 
	 * @param productId
	 *            商品ID
	 * @param quantity
	 *            数量
	 */
	private void sendAddCargosRequest(String productId, String quantity) {
		showWaitBar();
		// The cart request also carries organizationId from the launching intent, which is null
		// when there were no extras.
		String url = app.getSettingsModel().service_Url + "/appAddCargos.jhtml";
		app.getRequestBuilder().AddProduct(0, addProductHandler, url, productId,
				quantity, organizationId);
	}

	/**
	 * Reads the cart reply as "count#code". Code 0 means the item was added: part 0 is sent out in
	 * an "updateCount" broadcast and a toast confirms. Code 1 shows one message and codes 2 to 8
	 * share another. A null parse result shows a third message, and any other code shows nothing.
	 * The string needs a "#" for part 1 to exist.
	 */
	private Handler addProductHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String result = app
						.getParseResponce()
						.parseAddCargosResponce(
								msg.getData().getByteArray("resp"));
				if (result == null) {

					productMsgs(R.string.mysumbitorders_message4);

				} else {
					String msgStr = result.split("#")[1];
					if ("0".equals(msgStr)) {
						addedProduct.getProductId();
						String msgStrs = result.split("#")[0];

						// Part 0 must be an integer string, since parseInt throws on anything
						// else.
						int count = Integer.parseInt(msgStrs);
						Intent it = new Intent("updateCount");
						it.putExtra("count", count);
						sendBroadcast(it);
						Toast.makeText(AssociatesProductActivity.this,
								R.string.prompt_add_ture, Toast.LENGTH_SHORT)
								.show();
					} else if ("1".equals(msgStr)) {

						productMsgs(R.string.promrt_product_message1);

					} else if ("2".equals(msgStr)) {

						productMsgs(R.string.promrt_product_message3);

					} else if ("3".equals(msgStr)) {

						productMsgs(R.string.promrt_product_message3);

					} else if ("4".equals(msgStr)) {

						productMsgs(R.string.promrt_product_message3);

					} else if ("5".equals(msgStr)) {

						productMsgs(R.string.promrt_product_message3);

					} else if ("6".equals(msgStr)) {

						productMsgs(R.string.promrt_product_message3);

					} else if ("7".equals(msgStr)) {

						productMsgs(R.string.promrt_product_message3);

					} else if ("8".equals(msgStr)) {

						productMsgs(R.string.promrt_product_message3);

					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {

				Toast.makeText(AssociatesProductActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * 搜索商品根据subjectId,productName
	 * 
	 * @param subjectId
	 * @param productName
	 * @param currentPage
	 */
	private void sendProductSearchRequest(int subjectId, String productName,
			int currentPage) {
		showWaitBar();
		// Search uses the same reply handler as the plain list, but its path lacks the "/go"
		// prefix. The page number is sent as given, with no mapping of 1 to 0.
		String url = app.getSettingsModel().service_Url
				+ "/appStoreShowProduct.jhtml";
		app.getRequestBuilder().appStoreShowProductKeyRequest(0, productListHandler,
				url, subjectId, productName, currentPage);
	}

	/**
	 * 提示信息
	 * 
	 * @param strid
	 *            提示信息内容
	 */
	private void productMsgs(int strid) {

		// Modal notice that can only be closed with its confirm button; the button's listener does
		// nothing beyond closing it.
		new AlertDialog.Builder(AssociatesProductActivity.this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(strid).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm), new

				DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

	}
}

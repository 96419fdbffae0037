/*
 * Shows one product's detail page. onCreate picks a product id from the launching intent and
 * requests its detail; the reply on handler builds the image carousel and then, through
 * initActivity, starts a chain of further requests. Each request opens a wait dialog and posts its
 * reply to its own Handler on the main thread, which dismisses the dialog held in waitbar and
 * updates the views: the comments reply leads to the description request, and add-to-cart first
 * checks the quantity and then adds. Cart counts travel as "updateCount" broadcasts caught by
 * MainTabReceiver, and the countdown thread and the carousel scheduler are stopped in onDestroy.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baifendian.mobile.BfdAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.adapter.CheckproductAdapter;
import com.pelsanix.adapter.ProductCommentAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.model.CheckProucModel;
import com.pelsanix.model.ProductCommentModel;
import com.pelsanix.model.ProductModel;
import com.pelsanix.model.RushBuyModel;
import com.pelsanix.utils.ActivityManager;
import com.pelsanix.utils.Utility;
import com.pelsanix.utils.Utils;
import com.pelsanix.utils.WeiweiSqliteUtils;
import com.pelsanix.view.SVListView;
import com.pelsanix.weiwei.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own pager listener, so page changes move the indicator dots, and as its own click
 * listener, which reads an Integer page index from the clicked view's tag.
 */
public class CheckProductInfoActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private EditText count_txt;
	private Button btn_add_to_cart;
	private Button buy_now;
	private RelativeLayout conllect_goods;
	private ImageView subtract_btn;
	private TextView txt_stores_name;
	private TextView title;
	private ImageView title_right_btn;
	private Button btn_enter_the_stores;
	private TextView productinfo_message;
	private LinearLayout productinfo_cuxiao;
	private AppModel app;
	private SVListView comment_listvuew;
	private List<ProductCommentModel> commentlist;
	private List<AppOrderGoodsModel> orderGoodsModelList;
	private ProductCommentAdapter productCommentAdapter;
	private RelativeLayout relative_product;
	private Dialog waitbar;
	private WebView webView;
	private TextView msgTxt;
	private ProductModel product;
	private TextView msg_no_product_comment;
	private LinearLayout linear_stores_name;
	private RushBuyModel rus;
	private ActivityManager checkproductinfomanager;
	private WeiweiSqliteUtils sqliteUtils;
	private RelativeLayout product_introduce;
	private LinearLayout text_LinearLayout;
	private LinearLayout productinfo_guige;
	private TextView product_end_time;
	private ProgressBar progressBar;
	private ProgressBar progressBar1;

	// 产品列表
	private static ArrayList<CheckProucModel> advList;
	private ViewPager advsViewPage;
	// 广告图片展示列表索
	private List<View> views;
	private CheckproductAdapter vpAdapter;
	/**
	 * Static, so the badge view and the count are shared by every instance of this activity;
	 * onCreate rebinds the view and resets the count to 0 each time.
	 */
	private static TextView cart_number_tv;
	private static int cart_number_count;
	private String cheapActivityId;
	private MainTabReceiver receiver;
	// 指示点
	private ImageView[] dots;
	// 图片加载配置
	private DisplayImageOptions imgOptions;
	private String productId;
	private String productName;
	private float productPrice;
	private ProductModel productDesc;
	private String proType;
	private boolean isAdLoaded;
	// 当前广告索引
	private int currentItem;
	/**
	 * Sale end time in yyyy-MM-dd HH:mm:ss form, set only when the screen is opened from
	 * IndexPageActivity; when present, initActivity starts the countdown.
	 */
	private String end_time;
	private String result;
	private String oprateFlag;
	// 监听滑动
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	private ScrollView mScrollView;
	/**
	 * Read by the countdown thread on each pass; onDestroy clears it so the loop ends after its
	 * current one-second sleep.
	 */
	private volatile boolean isRun = true;
	/**
	 * Parses both end_time and Utils.getCurrentDateTime(), so the remaining time is worked out in
	 * whole seconds.
	 */
	private DateFormat df;
	/**
	 * Set to "1" by the buy-now button, which makes addProductHandler open the cart screen after a
	 * successful add; nothing here resets it.
	 */
	private String right_buy = null;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Receives the product-detail or scan reply, and also the carousel ticks that ScrollTask sends
	 * through obtainMessage(). The pager jumps to currentItem inside the waitbar check, so a tick
	 * moves the carousel only once a wait dialog has been created.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
				advsViewPage.setCurrentItem(currentItem);
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {

				// The same response bytes are parsed twice, once as the carousel image list and
				// once as the product itself.
				List<CheckProucModel> totalList = app.getParseResponce()
						.parseProductDeCheckOrderResponce(
								msg.getData().getByteArray("resp"));
				product = app.getParseResponce().parseProductDetailResponce(
						msg.getData().getByteArray("resp"));
				// A missing or empty image list skips both the carousel and its scheduler.
				if (totalList != null && totalList.size() > 0) {
					processData(totalList);
					ini();
				}
				// An id of 0 or less counts as not found; the dialog cannot be cancelled, and its
				// button ends the activity with RESULT_OK.
				if (product != null && product.getId() > 0) {
					initActivity();
				} else {
					AlertDialog dialog = new AlertDialog.Builder(
							CheckProductInfoActivity.this)
							.setTitle(getString(R.string.simpledialog_title))
							.setMessage(R.string.msg_notfind_product)
							.setCancelable(false)
							.setPositiveButton(
									getString(R.string.btn_confirm),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											setResult(RESULT_OK);
											finish();
										}
									}).show();
				}

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckProductInfoActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	/**
	 * Shows the countdown text built from startRun's bundle. computeTime shows the parts one
	 * second lower, so 1, 1, 1, 1 appears as 1天1时1分0秒.
	 */
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bd = msg.getData();
			long days = bd.getLong("days");
			long hours = bd.getLong("hours");
			long minutes = bd.getLong("minutes");
			long second = bd.getLong("second");
			String result = computeTime(days, hours, minutes, second);
			if (msg.what == 1) {
				product_end_time.setText(result);
			}
		}
	};

	/**
	 * Handles the quantity check made before adding to cart. The reply is split on '#' and its
	 * second part is a status code: 0 goes on to sendProductAddShopping with the current count
	 * text, 1 to 8 each show their own prompt, and any other value only dismisses the dialog.
	 */
	private Handler checkBuyNumHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();

			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String s = app
						.getParseResponce()
						.parseAddCargosnumberResponce(
								msg.getData().getByteArray("resp")).split("#")[1];
				if("0".equals(s)){
					sendProductAddShopping(String.valueOf(product.getId()),
							count_txt.getText().toString());
				}else if("1".equals(s)){
					productMsgs(R.string.promrt_product_message1);
				}else if("2".equals(s)){
					productMsgs(R.string.promrt_product_message2);
				}else if("3".equals(s)){
					productMsgs(R.string.promrt_product_message3);
				}else if("4".equals(s)){
					productMsgs(R.string.promrt_product_message4);
				}else if("5".equals(s)){
					productMsgs(R.string.promrt_product_message5);
				}else if("6".equals(s)){
					productMsgs(R.string.promrt_product_message6);
				}else if("7".equals(s)){
					productMsgs(R.string.promrt_product_message7);
				}else if("8".equals(s)){
					productMsgs(R.string.promrt_product_message8);
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckProductInfoActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * Handles the add-to-cart reply, read as "count#status". For example, "3#0" broadcasts
	 * updateCount with count 3, so the badge shows 3. Status 1 shows prompt message 1, and a null
	 * or empty reply is ignored.
	 */
	private Handler addProductHandler = new Handler() {
		@Override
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

				if (result != null && !result.equals("")) {
					String s = result.split("#")[1];
					if ("0".equals(s)) {
						String msgStrs = result.split("#")[0];
						int count = Integer.parseInt(msgStrs);
						Intent it = new Intent("updateCount");
						it.putExtra("count", count);
						sendBroadcast(it);
						// Only the buy-now path sets right_buy, so only it jumps to the cart tab
						// and finishes this screen; a plain add just shows the toast.
						if (right_buy != null && right_buy.endsWith("1")) {
							Intent intentShopcart = new Intent(
									CheckProductInfoActivity.this,
									MainTabActivity.class);
							intentShopcart.putExtra("from",
									"CheckProductInfoActivity");
							startActivityForResult(intentShopcart, 6);
							Toast.makeText(CheckProductInfoActivity.this,
									R.string.prompt_add_ture, Toast.LENGTH_SHORT)
									.show();
							finish();
						}
						Toast.makeText(CheckProductInfoActivity.this,
								R.string.prompt_add_ture, Toast.LENGTH_SHORT)
								.show();
					} else if ("1".equals(s)) {
						productMsgs(R.string.promrt_product_message1);
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckProductInfoActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * Stores the parsed comment list and then calls shopSetUpView whether the request succeeded or
	 * failed, so the description request at the end of shopSetUpView is sent either way. After a
	 * failure, commentlist keeps its earlier value, which is null on first load.
	 */
	private Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();

			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				commentlist = app.getParseResponce()
						.parseProductDiscussResponce(
								msg.getData().getByteArray("resp"));
			}

			else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckProductInfoActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
			shopSetUpView();
		}
	};

	/**
	 * Last step of the load chain; the description view is rebuilt only on a successful reply.
	 */
	private Handler productdescriptionhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();

			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				productDesc = app.getParseResponce()
						.parseProductDescribeResponce(
								msg.getData().getByteArray("resp"));
				setUpProductDescriptionView();
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckProductInfoActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * Recomputes the cart badge from the cart contents. The first entry's cartNum works as a flag:
	 * 0 or -1 leaves the badge alone, and otherwise the quantities of all entries are summed, so
	 * items with quantities 2 and 3 broadcast a count of 5.
	 */
	private Handler showCargoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();

			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				orderGoodsModelList = app.getParseResponce()
						.parseAppShowCargoResponce(
								msg.getData().getByteArray("resp"));
				int cartNum = orderGoodsModelList.get(0).getCartNum();
				if (cartNum != 0 && cartNum != -1) {
					int count = 0;
					for (int i = 0; i < orderGoodsModelList.size(); i++) {
						count += orderGoodsModelList.get(i).getQuantity();
					}
					Intent it = new Intent("updateCount");
					it.putExtra("count", count);
					sendBroadcast(it);
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckProductInfoActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * Registers the updateCount receiver before any request is sent, so the first cart-count
	 * broadcast is caught. The "from" extra decides which extra holds the id: cheapActivityId,
	 * scanresult (sent as a scan lookup), associatesProductId, id_from (which also brings
	 * end_time), or productId otherwise. With no extras, or with an empty id, no request is made
	 * and the page stays unfilled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productifo);

		/***
		 * 把当前activity放到一个数组中,以便finish();
		 */
		checkproductinfomanager = ActivityManager.getInstance();
		checkproductinfomanager.addActivity(this);
		app = (AppModel) getApplication();
		cart_number_tv = (TextView) findViewById(R.id.checkproducinfo_sayhi_new_tv);
		cart_number_tv.setVisibility(View.VISIBLE);
		cart_number_count = 0;
		// 动态广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateCount");
		receiver = new MainTabReceiver();
		registerReceiver(receiver, filter);
		sqliteUtils = new WeiweiSqliteUtils(this);
		advsViewPage = (ViewPager) findViewById(R.id.product_icon_v4);
		title = (TextView) findViewById(R.id.title_name_txt);
		ImageView view = (ImageView) findViewById(R.id.title_left_btn);
		title_right_btn = (ImageView) findViewById(R.id.title_right_btn);
		title_right_btn.setImageDrawable(getResources().getDrawable(
				R.drawable.tab_item_cart_normal_bg));
		btn_add_to_cart = (Button) findViewById(R.id.btn_add_to_cart);
		conllect_goods = (RelativeLayout) findViewById(R.id.conllect_goods);
		linear_stores_name = (LinearLayout) findViewById(R.id.linear_stores_name);
		linear_stores_name.setVisibility(View.VISIBLE);
		views = new ArrayList<View>();
		// This pattern must match both the end_time extra and the strings from
		// Utils.getCurrentDateTime(), since both are parsed with it.
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			proType = bundle.getString("proType");
			String from = bundle.getString("from");
			if (!"".equals(from) && "CheapActivity".equals(from)) {
				cheapActivityId = bundle.getString("cheapActivityId");
				if (cheapActivityId != null && !cheapActivityId.equals("")) {
					// The assignment inside the call also stores the id in productId, which the
					// later comment and description requests reuse.
					sendProductDetailRequest(productId = cheapActivityId, true);
				}
			} else if (!"".equals(from) && "CaptureActivity".equals(from)) {
				productId = bundle.getString("scanresult");
				if (productId != null && !productId.equals("")) {
					sendScanVvshopProductRequest(productId);
				}
			} else if (!"".equals(from) && "AssociatesProductActivity".equals(from)) {
				productId = bundle.getString("associatesProductId");
				if (productId != null && !productId.equals("")) {
					sendProductDetailRequest(productId, true);
				}
			} else if (!"".equals(from) && "IndexPageActivity".equals(from)) {
				productId = bundle.getString("id_from");
				end_time = bundle.getString("end_time");
				if (productId != null && !productId.equals("")) {
					sendProductDetailRequest(productId, true);
				}
			} else {
				productId = bundle.getString("productId");
				if (productId != null && !productId.equals("")) {
					sendProductDetailRequest(productId, true);
				}
			}
		}
		product_introduce = (RelativeLayout) findViewById(R.id.product_introduce);
		text_LinearLayout = (LinearLayout) findViewById(R.id.text_LinearLayout);
		text_LinearLayout.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		// The touch listener switches between the text block and the introduction block when the
		// user drags past either end of the scroll view.
		mScrollView.setOnTouchListener(new TouchListenerImpl());
	}

	/**
	 * Waits one second, then hides the top progress bar, shows the text block and hides the
	 * introduction; TouchListenerImpl makes the bar visible before calling this.
	 */
	private void showTextLayout() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.GONE);
				text_LinearLayout.setVisibility(View.VISIBLE);
				product_introduce.setVisibility(View.GONE);
			}
		}, 1000);
	}

	/**
	 * Mirror of showTextLayout: after one second it hides progressBar1 and the text block and
	 * shows the introduction.
	 */
	private void showIntroduceLayout() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				progressBar1.setVisibility(View.GONE);
				text_LinearLayout.setVisibility(View.GONE);
				product_introduce.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}

	// 商品详情对象
	private void sendProductDetailRequest(String Id, boolean isProduct) {
		// The dialog is shown first and dismissed by handler when the reply arrives; the request
		// itself is sent only when isProduct is true, and every caller here passes true.
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appProductDetail.jhtml";
		if (isProduct) {
			app.getRequestBuilder().ProductDetailRequest(0, handler, url, Id);
		}
	}

	/**
	 * 获取扫描的二维码productId
	 * 
	 * @param scanResult
	 */
	private void sendScanVvshopProductRequest(String scanResult) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appScanVvshopProduct.jhtml";
		// Posts to the same handler as the detail request, so a scan reply is parsed and shown
		// exactly like a product detail.
		app.getRequestBuilder().ScanVvshopProductRequest(0, handler, url,
				scanResult, "WAREHOUSE_CN_SH");
	}

	/**
	 * 产生广告条
	 * 
	 * @param list
	 */
	private void processData(List<CheckProucModel> list) {
		// Replaces the static list with a fresh copy of the parsed items, so ScrollTask and
		// initDots see the latest load.
		advList = new ArrayList<CheckProucModel>();
		for (CheckProucModel obj : list) {
			advList.add(obj);
		}
	}

	/**
	 * Builds the carousel pages, then starts a single-thread scheduler that runs ScrollTask every
	 * 3 seconds after a 3-second initial delay.
	 */
	public void ini() {
		if (!isAdLoaded) {
			refreshActivity();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
				TimeUnit.SECONDS);

	}

	/**
	 * Creates one square ImageView per carousel item, sized to the pager's current width, and
	 * appends it to views; each view's id is its index and its tag is the item. It then installs
	 * the adapter, registers this activity as the page listener and builds the dots, marking the
	 * pager's current page.
	 */
	private void refreshActivity() {
		// 获得广告条图片
		for (int i = 0; i < advList.size(); i++) {
			// 动态的设置广告条图片按照屏幕的宽度
			int wid = advsViewPage.getWidth();
			ViewGroup.LayoutParams mParams = new LinearLayout.LayoutParams(wid,
					wid);
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			// The item's path is appended to a fixed image base address to form the full image
			// URL.
			String path = "http://images.store.example/files/product/big/"
					+ advList.get(i)
							.getPath();

			// Fallback bitmap used when the path is empty or is the text "null".
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.weiweibg);
			if (null != path && !path.equals("") && !path.equals("null")) {
				ImageLoader.getInstance().displayImage(path, iv, imgOptions);
			} else {
				iv.setImageBitmap(bmp);
			}
			iv.setTag(advList.get(i));
			iv.setId(i);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(iv);

		}
		vpAdapter = new CheckproductAdapter(views);
		advsViewPage.setAdapter(vpAdapter);
		advsViewPage.setOnPageChangeListener(this);

		initDots();
		setCurDot(advsViewPage.getCurrentItem());
	}

	/**
	 * 初始化指示点
	 */
	private void initDots() {
		// Adds one dot per carousel item to the layout with id ww and tags each with its Integer
		// index, so dots and advList share indexes and onClick can read the index back.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ww);
		LayoutInflater lif = LayoutInflater.from(this);

		dots = new ImageView[advList.size()];
		// 实例化每一个点
		for (int i = 0; i < advList.size(); i++) {
			ImageView dot_iv = (ImageView) lif.inflate(
					R.layout.iv_view_pager_dot, null);
			dots[i] = dot_iv;
			dots[i].setTag(Integer.valueOf(i));
			ll.addView(dot_iv);
		}
	}

	/**
	 * 设置当前指示点
	 * 
	 * @param position
	 */
	private void setCurDot(int position) {
		// The selected dot is disabled and every other dot is enabled, so the dot's state marks
		// the current page; position must lie within dots.
		dots[position].setEnabled(false);
		for (int i = 0; i < dots.length; i++) {
			if (i != position)
				dots[i].setEnabled(true);
		}

	}

	/**
	 * 设置当前视图
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		advsViewPage.setCurrentItem(position);
	}

	/**
	 * Fills in the product fields once the detail reply is known, starts the sale countdown if an
	 * end_time was passed, then fires the comments request and the cart-contents request. The
	 * comments reply carries the chain on to the description.
	 */
	private void initActivity() {
		product_end_time = (TextView) findViewById(R.id.product_end_time);
		if (end_time != null && !end_time.equals("")) {
			product_end_time.setVisibility(View.VISIBLE);
			String nowtime = Utils.getCurrentDateTime();
			try {
				Date end = df.parse(end_time);
				Date now = df.parse(nowtime);
				// An end time that is now or past hides the countdown instead of starting it; if
				// parsing fails, the label stays visible and no countdown starts.
				if (end.getTime() - now.getTime() <= 0) {
					product_end_time.setVisibility(View.GONE);
				} else {
					startRun(end.getTime());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		txt_stores_name = (TextView) findViewById(R.id.txt_stores_name);
		txt_stores_name.setText(product.getMallStorename());
		btn_enter_the_stores = (Button) findViewById(R.id.btn_enter_the_stores);
		productinfo_message = (TextView) findViewById(R.id.productinfo_message);
		productinfo_cuxiao = (LinearLayout) findViewById(R.id.productinfo_cuxiao);
		productinfo_guige = (LinearLayout) findViewById(R.id.productinfo_guige);
		productinfo_guige.setVisibility(View.GONE);
		// The promotion text is shown only when the rule info string is not null, not empty and
		// not "[]".
		if (product.getRuleInfoList() != null
				&& !product.getRuleInfoList().equals("")
				&& !product.getRuleInfoList().equals("[]")) {
			productinfo_cuxiao.setVisibility(View.VISIBLE);
			productinfo_message.setText(product.getRuleInfoList());
		} else {
			productinfo_cuxiao = (LinearLayout) findViewById(R.id.productinfo_cuxiao);
			productinfo_cuxiao.setVisibility(View.GONE);
		}
		// The store row shows only for products that have a store id, though onCreate had already
		// made it visible.
		if (product.getMallStoreId() != null
				&& !product.getMallStoreId().equals("")) {
			linear_stores_name.setVisibility(View.VISIBLE);
		} else {
			linear_stores_name.setVisibility(View.GONE);
		}
		TextView product_name = (TextView) findViewById(R.id.product_name);
		product_name.setText(product.getName());
		title.setText(product.getName());
		// 图片加载配置
		imgOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.weiweibg)
				.showImageForEmptyUri(R.drawable.weiweibg).cacheInMemory()
				.cacheOnDisc().build();

		TextView qianggou_tv = (TextView) findViewById(R.id.weiwei_prcie_money);
		if (product.isRushBuyModelIsTrue()) {
			qianggou_tv.setText("抢购价");
		}

		TextView product_price = (TextView) findViewById(R.id.product_price);
		product_price.setText(getString(R.string.txt_money)
				+ product.getPrice());
		count_txt = (EditText) findViewById(R.id.count_txt);

		subtract_btn = (ImageView) findViewById(R.id.subtract_btn);

		ImageView view2 = (ImageView) findViewById(R.id.add_btn);
		BfdAgent.onVisit(this, productId); // 商品浏览日志
		shopAppraise();
		AppShowCargoRequest();

	}

	/**
	 * Starts a background thread that once a second recomputes the time left until the given end
	 * instant (in milliseconds) and posts the four parts to timeHandler as message 1. The loop
	 * runs until onDestroy sets isRun to false; an exception in one pass is printed and the loop
	 * continues.
	 */
	private void startRun(final long left) {
		// 倒计时线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(1000);

						// remainingTime returns days#hours#minutes#seconds, and each part is
						// parsed back to a long for the bundle.
						String timeText = remainingTime(left);

						Message message = Message.obtain();

						message.what = 1;

						Bundle bundle = new Bundle();
						bundle.putLong("days",
								(Long.parseLong(Utils.breakStr2Array(timeText,
										"#")[0])));
						bundle.putLong("hours",
								(Long.parseLong(Utils.breakStr2Array(timeText,
										"#")[1])));
						bundle.putLong("minutes",
								(Long.parseLong(Utils.breakStr2Array(timeText,
										"#")[2])));
						bundle.putLong("second",
								(Long.parseLong(Utils.breakStr2Array(timeText,
										"#")[3])));

						message.setData(bundle);
						timeHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	/**
	 * Splits the gap between the end instant and now into days, hours, minutes and seconds, each
	 * taking what the larger units leave. For example, a gap of 90061000 ms gives 1 day, 1 hour, 1
	 * minute and 1 second, returned as "1#1#1#1". If the current time fails to parse, every part
	 * stays 0.
	 */
	private String remainingTime(long end_time) {
		long diff;
		Date now;
		long days = 0;
		long hours = 0;
		long minutes = 0;
		long second = 0;
		try {
			now = df.parse(Utils.getCurrentDateTime());
			diff = end_time - now.getTime();
			days = diff / (1000 * 60 * 60 * 24);
			hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			// Seconds come from the whole-second total minus the larger units, so leftover
			// milliseconds are dropped by the integer division.
			second = (diff / 1000) - (days * 24 * 60 * 60 + hours * 60 * 60 + minutes
					* 60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days + "#" + hours + "#" + minutes + "#" + second;
	}

	/**
	 * Subtracts one second from the given parts, borrowing from the larger units whenever a part
	 * drops below zero, then adds the day, hour, minute and second suffixes. For example, 1, 0, 0,
	 * 0 becomes 0天23时59分59秒.
	 */
	private String computeTime(long days, long hours, long minutes, long second) {

		second -= 1;
		if (second < 0) {
			minutes -= 1;// 减一分钟
			second = 59;// 秒为59
			if (minutes < 0) {
				minutes = 59;// 分钟为59
				hours -= 1;
				if (hours < 0) {
					hours = 23;
					days -= 1;
				}
			}
		}

		return days + "天" + hours + "时" + minutes + "分" + second + "秒";
	}

	/**
	 * Each request shows its own dialog and stores it in waitbar, replacing the previous
	 * reference; the response handlers dismiss whichever dialog the field holds when they run. The
	 * back key cancels it, but touches outside do not.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null,
				getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * First step of adding to cart: asks the server whether the quantity can be bought, and
	 * checkBuyNumHandler sends the real add only on status 0. Needs product to be loaded, since it
	 * passes the product's organization id.
	 */
	private void sendCheckBuyNumRequest(String productId, String changedNum) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appCheckbuyNum.jhtml";
		app.getRequestBuilder().sendAppCheckbuyNum(0, checkBuyNumHandler, url, productId,
				changedNum, product.getOrganizationId());
	}

	/**
	 * Second step, reached from checkBuyNumHandler; the reply goes to addProductHandler.
	 */
	private void sendProductAddShopping(String productId, String quantity) {
		showWaitBar();
		BfdAgent.onAddCart(this, productId, 19.9, 1); // 用户添加购物车
		String url = app.getSettingsModel().service_Url
				+ "/appAddCargos.jhtml";
		app.getRequestBuilder().AddProduct(0, addProductHandler, url, productId,
				quantity, product.getOrganizationId());
	}

	/**
	 * Shows the given message in a dialog that cannot be cancelled and whose button only closes
	 * it.
	 */
	private void productMsgs(int strid) {
		AlertDialog dialog = new AlertDialog.Builder(CheckProductInfoActivity.this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(strid).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * Dispatches clicks by view id. Collect, add-to-cart and buy-now send logged-out users to
	 * LoginActivity with request code 6 instead of acting. Add and subtract edit the quantity
	 * text: empty text becomes "1", subtract stops at 1, and add has no upper limit here because
	 * the server check decides.
	 */
	@SuppressWarnings("unused")
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.conllect_goods:
			if (!app.getUserModel().loginStatus) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "");
				startActivityForResult(intent, 6);
			} else {
				sqliteUtils.addToCollection(product);
				Toast.makeText(this, "已加入到收藏列表", 1000).show();
			}

			break;
		case R.id.btn_enter_the_stores:
			Intent intent = new Intent(this, AssociatesProductActivity.class);
			intent.putExtra("subjectId", product.getMallStoreId());
			intent.putExtra("organizationId", product.getOrganizationId());
			startActivityForResult(intent, 34);
			// Entering the store replaces this screen rather than stacking on top of it.
			finish();

			break;
		case R.id.subtract_btn:
			if (count_txt.getText().toString() == null
					|| "".equals(count_txt.getText().toString())) {
				count_txt.setText("1");
			} else {
				int count = Integer.parseInt(count_txt.getText().toString());
				if (count > 1) {
					count_txt.setText(String.valueOf((count - 1)));
				}
			}

			break;
		case R.id.add_btn:
			if (count_txt.getText().toString() == null
					|| "".equals(count_txt.getText().toString())) {
				count_txt.setText("1");
			} else {
				int count = Integer.parseInt(count_txt.getText().toString());
				count_txt.setText(String.valueOf(count + 1));
			}
			break;
		case R.id.btn_add_to_cart:
			if (!app.getUserModel().loginStatus) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("goto", "");
				startActivityForResult(loginIntent, 6);

			} else {
				String quantity = count_txt.getText().toString();
				sendCheckBuyNumRequest(
						String.valueOf(product.getId()), quantity);
			}

			break;
		case R.id.buy_now:
			if (!app.getUserModel().loginStatus) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("goto", "");
				startActivityForResult(loginIntent, 6);

			} else {
				String quantity = count_txt.getText().toString();
				right_buy = "1";
				sendCheckBuyNumRequest(
						String.valueOf(product.getId()), quantity);
			}

			break;
		case R.id.title_left_bt:
			setResult(RESULT_OK);
			finish();

			break;
		case R.id.title_right_bt:
			Intent intentShopcart = new Intent(this, MainTabActivity.class);
			intentShopcart.putExtra("from", "CheckProductInfoActivity");
			startActivityForResult(intentShopcart, 6);
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 查看商品的用户评论
	 */
	public void shopAppraise() {
		// Requests the first 10 comments, starting at offset 0.
		sendCheckProductCommentRequest(String.valueOf(productId), "0", "10");
	};

	private void sendCheckProductCommentRequest(String id, String firstResult,
			String maxResults) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appProductDiscuss.jhtml";

		// Sends productId from the field rather than the id parameter; shopAppraise passes the
		// same value either way.
		app.getRequestBuilder().ProductDiscussRequest(0, commentHandler, url,
				productId, firstResult, maxResults);
	}

	/**
	 * The first comment entry is a summary whose content is split on '#'. A zero first part hides
	 * the rating panel; otherwise the next three parts are fractions shown as percentages, so
	 * "3#0.5#0.25#0.25" shows 50.0% with bars at 50, 25 and 25. Any remaining entries fill the
	 * list, and otherwise the no-comment message shows. The method always ends by requesting the
	 * description.
	 */
	public void shopSetUpView() {

		LinearLayout product_comment_layout = (LinearLayout) findViewById(R.id.product_comment_layout);
		product_comment_layout.setVisibility(View.GONE);
		comment_listvuew = (SVListView) findViewById(R.id.comment_listvuew);
		comment_listvuew.setVisibility(View.VISIBLE);
		msg_no_product_comment = (TextView) findViewById(R.id.msg_no_product_comment);
		msg_no_product_comment.setVisibility(View.GONE);

		if (commentlist != null && commentlist.size() > 0) {
			ProductCommentModel com = commentlist.get(0);
			String strs[] = com.getContent().split("#");
			TextView total_score_txt = (TextView) findViewById(R.id.total_score_txt);
			if (Float.parseFloat(strs[0]) == 0) {
				product_comment_layout.setVisibility(View.GONE);
			} else {
				product_comment_layout.setVisibility(View.VISIBLE);
				String hp = Float.parseFloat(strs[1]) * 100 + "%";
				total_score_txt.setText(hp);

				ProgressBar pro_satisfaction = (ProgressBar) findViewById(R.id.pro_satisfaction);
				int hp2 = (int) (Float.parseFloat(strs[1]) * 100);
				pro_satisfaction.setProgress(hp2);

				ProgressBar pro_general = (ProgressBar) findViewById(R.id.pro_general);
				int zp = (int) (Float.parseFloat(strs[2]) * 100);
				pro_general.setProgress(zp);

				ProgressBar pro_no_satisfaction = (ProgressBar) findViewById(R.id.pro_no_satisfaction);
				int cp = (int) (Float.parseFloat(strs[3]) * 100);
				pro_no_satisfaction.setProgress(cp);
			}
			if (commentlist.size() > 1) {
				// The summary entry is removed so the adapter shows only real comments; this
				// changes commentlist itself.
				commentlist.remove(0);
				productCommentAdapter = new ProductCommentAdapter(this,
						R.id.comment_content_txt, commentlist);
				if (null == comment_listvuew.getAdapter()) {
					comment_listvuew.setAdapter(productCommentAdapter);
					// The list sits inside the scroll view, so its height is set from its children
					// once the adapter is attached.
					Utility.setListViewHeightBasedOnChildren(comment_listvuew);
				} else {
					productCommentAdapter.notifyDataSetChanged();
				}
			} else {
				comment_listvuew.setVisibility(View.GONE);
				msg_no_product_comment.setVisibility(View.VISIBLE);
			}

		} else {
			comment_listvuew.setVisibility(View.GONE);
			msg_no_product_comment.setVisibility(View.VISIBLE);
		}

		productDescription();
	}

	public void productDescription() {
		sendProductDescribeRequest(String.valueOf(productId));
	}

	private void sendProductDescribeRequest(String productId) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appProductDescribe.jhtml";
		app.getRequestBuilder().ProductDescribeRequest(0, productdescriptionhandler,
				url, productId, product.getOrganizationId());
	}

	/**
	 * Shows the HTML description in the WebView as a single column with zoom controls, zoomed out
	 * by default; when the description is null or empty, the fallback message shows instead.
	 */
	private void setUpProductDescriptionView() {

		msgTxt = (TextView) findViewById(R.id.msg_txt);
		webView = (WebView) findViewById(R.id.check_product_descride1);
		if (productDesc == null || productDesc.getDescription() == null
				|| "".equals(productDesc.getDescription())) {
			msgTxt.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			msgTxt.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			WebSettings settings = webView.getSettings();
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setBuiltInZoomControls(true); // 显示放大缩小按钮
			settings.setSupportZoom(true);
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR); // 设置默认缩放级别
			// The HTML is loaded as a string with no base URL, so its content comes straight from
			// the reply.
			webView.loadDataWithBaseURL(null, productDesc.getDescription(),
					"text/html", "utf-8", null);
		}

	}

	/**
	 * Sent without a wait dialog, so it runs alongside the comment request that initActivity
	 * starts just before it.
	 */
	private void AppShowCargoRequest() {
		String url = app.getSettingsModel().service_Url
				+ "/appShowCargo.jhtml";
		app.getRequestBuilder().sendAppShowCargoRequest(0, showCargoHandler, url,
				"WAREHOUSE_CN_SH");
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Keeps the dots in step with both swipes and carousel ticks.
	 */
	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be an Integer page index, like the tags initDots sets on the
		// dots.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	/**
	 * Receives updateCount broadcasts, including the ones this activity sends after adding to cart
	 * or loading the cart, and writes the count onto the badge; a missing extra shows 0.
	 */
	class MainTabReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("MainTabReceiver.........");
			int count = intent.getIntExtra("count", 0);

			cart_number_tv.setText(String.valueOf(count));
		}

	}

	// 轮播页面
	private class ScrollTask implements Runnable {
		/**
		 * Runs on the scheduler thread. It advances the index modulo the item count (with 3 items:
		 * 0, 1, 2, 0) and leaves the page change to handler, because views may only be touched on
		 * the main thread.
		 */
		public void run() {
			synchronized (advsViewPage) {
				currentItem = (currentItem + 1) % advList.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		BfdAgent.setDebugMode(true);
		BfdAgent.onResume(this); // 初始化
	}

	@Override
	protected void onPause() {
		super.onPause();
		BfdAgent.onPause(this);
	}

	/**
	 * Stops what this screen started: the receiver registered in onCreate, the countdown loop
	 * through isRun, and the carousel scheduler if one was created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		isRun = false;
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * Records the press point on ACTION_DOWN and compares it with each ACTION_MOVE point; the
	 * scroll offset and heights decide whether the drag happened at an edge.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 手指按下屏幕
				x1 = motionEvent.getX();
				y1 = motionEvent.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				// 手指在屏幕上移动
				x2 = motionEvent.getX();
				y2 = motionEvent.getY();
				int scrollY = view.getScrollY(); // 滚动的高度
				int height = view.getHeight(); // 视图高度
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
						.getMeasuredHeight();
				// A finger moving up more than 50 px while scrolled to the bottom shows
				// progressBar1 and switches to the introduction after 1 second. Moving down more
				// than 40 px at the top switches back through showTextLayout().
				if (y1 - y2 > 50) { // 向下滑动
					// The bottom is reached when the scroll offset plus the visible height equals
					// the content height, for example 600 + 800 = 1400.
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						Log.e("滑动到了底部 scrollY=",
								String.valueOf(scrollY));
						progressBar1.setVisibility(View.VISIBLE);
						showIntroduceLayout();
					}
				} else {
					if (y2 - y1 > 40) { // 向上滑动
						if (scrollY == 0) {
							Log.e("滑动到了顶端 view.getScrollY()=",
									String.valueOf(scrollY));
							progressBar.setVisibility(View.VISIBLE);
							showTextLayout();
						}
					}
				}
			}

			// Returning false lets the scroll view keep handling the touch, so normal scrolling
			// still works.
			return false;
		}
	}

}

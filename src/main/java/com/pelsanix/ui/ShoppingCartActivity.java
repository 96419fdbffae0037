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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelsanix.adapter.ShoppingCarAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.http.HttpMsg;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.model.OutletModel;
import com.pelsanix.weiwei.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车（主页第三个标签）
 */
public class ShoppingCartActivity extends Activity {

	private AppModel app;
	private Dialog waitbar;
	private DisplayImageOptions imgOptions;
	private ListView shopping_cart_product_list;
	private LinearLayout shopping_cart_clearing;// 结算栏
	private TextView null_shopping_car, product_sum_price, number;
	// 购物车商品（不含解析结果第0个的汇总）
	private List<AppOrderGoodsModel> goodsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopping_cart);
		app = (AppModel) getApplication();

		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.txt_cart);
		ImageView left = (ImageView) findViewById(R.id.title_left_btn);
		left.setVisibility(View.GONE);

		shopping_cart_product_list = (ListView) findViewById(R.id.shopping_cart_product_list);
		shopping_cart_clearing = (LinearLayout) findViewById(R.id.shopping_cart_clearing);
		null_shopping_car = (TextView) findViewById(R.id.null_shopping_car);
		product_sum_price = (TextView) findViewById(R.id.product_sum_price);
		number = (TextView) findViewById(R.id.number);

		imgOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.small_default_img1)
				.showImageForEmptyUri(R.drawable.small_default_img1).cacheInMemory()
				.cacheOnDisc().build();

		// 没有登录：先登录，登录回来后 onResume 加载购物车
		if (!app.getUserModel().loginStatus) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("goto", "");
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到购物车（登录、结算之后）都重新加载
		if (app.getUserModel().loginStatus) {
			sendAppShowCargoRequest();
		} else {
			goodsList = null;
			refreshActivity(null);
		}
	}

	private void sendAppShowCargoRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appShowCargo.jhtml";
		app.getRequestBuilder().sendAppShowCargoRequest(0, showCargoHandler, url, "WAREHOUSE_CN_SH");
	}

	private Handler showCargoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<AppOrderGoodsModel> result = app.getParseResponce().parseAppShowCargoResponce(
						msg.getData().getByteArray("resp"));
				if (result != null) {
					// 第0个是购物车汇总，其后是各个商品
					goodsList = new ArrayList<AppOrderGoodsModel>(result.subList(1, result.size()));
					// 更新主页购物车角标
					Intent it = new Intent("updateCount");
					it.putExtra("count", result.get(0).getCartNum());
					sendBroadcast(it);
					refreshActivity(result.get(0));
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(ShoppingCartActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 显示购物车，没有商品时显示空购物车
	 */
	private void refreshActivity(AppOrderGoodsModel summary) {
		if (goodsList == null || goodsList.size() == 0) {
			null_shopping_car.setVisibility(View.VISIBLE);
			shopping_cart_product_list.setVisibility(View.GONE);
			shopping_cart_clearing.setVisibility(View.GONE);
		} else {
			null_shopping_car.setVisibility(View.GONE);
			shopping_cart_product_list.setVisibility(View.VISIBLE);
			shopping_cart_clearing.setVisibility(View.VISIBLE);
			shopping_cart_product_list.setAdapter(new ShoppingCarAdapter(this,
					R.layout.listview_shopping_car_product, goodsList, imgOptions, true));
			product_sum_price.setText(getString(R.string.txt_money) + summary.getTotalAmountNew());
			number.setText(summary.getCartNum() + "");
		}
	}

	/**
	 * 修改商品数量，数量为0时删除
	 */
	private void sendChangeCargoNumRequest(AppOrderGoodsModel obj, int quantity) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appChangeCargoNum.jhtml";
		app.getRequestBuilder().sendChangeCargoNumRequest(0, changeHandler, url,
				String.valueOf(obj.getProductid()), String.valueOf(quantity));
	}

	private Handler changeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<AppOrderGoodsModel> result = app.getParseResponce().parseCheckCargoSellNumberResponce(
						msg.getData().getByteArray("resp"));
				// "1"：库存不足；其他情况重新加载购物车
				if ("1".equals(result.get(0).getCargoMessage())) {
					productMsgs(R.string.promrt_product_message1);
				} else {
					sendAppShowCargoRequest();
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(ShoppingCartActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 去结算
	 */
	private void sendCheckCargoProductsRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appCheckCargoProducts.jhtml";
		app.getRequestBuilder().sendCheckCargoProductsRequest(0, checkHandler, url);
	}

	private Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<OutletModel> outletList = app.getParseResponce().parseCheckCargoProductsResponce(
						msg.getData().getByteArray("resp"));
				String strMsg = HttpMsg.result_code;
				// "2"：商品分属多个网点，先选择网点；"0"/"1"：只有一个网点，直接确认订单
				if ("2".equals(strMsg)) {
					Intent intent = new Intent(ShoppingCartActivity.this, SeparateClearingActivity.class);
					intent.putExtra("outletList", (Serializable) outletList);
					startActivity(intent);
				} else if ("0".equals(strMsg) || "1".equals(strMsg)) {
					Intent intent = new Intent(ShoppingCartActivity.this, CheckOrderActivity.class);
					intent.putExtra("type", strMsg);
					startActivity(intent);
				} else if ("3".equals(strMsg)) {
					productMsgs(R.string.promrt_product_message1);
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(ShoppingCartActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add_product_number:
			AppOrderGoodsModel add = (AppOrderGoodsModel) view.getTag();
			sendChangeCargoNumRequest(add, add.getQuantity() + 1);
			break;
		case R.id.btn_subtract_product_number:
			// 数量最少为1，删除用删除按钮
			AppOrderGoodsModel subtract = (AppOrderGoodsModel) view.getTag();
			if (subtract.getQuantity() > 1) {
				sendChangeCargoNumRequest(subtract, subtract.getQuantity() - 1);
			}
			break;
		case R.id.btn_delete_product:
			final AppOrderGoodsModel delete = (AppOrderGoodsModel) view.getTag();
			new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title))
					.setMessage(R.string.prompt_delete_product)
					.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sendChangeCargoNumRequest(delete, 0);
						}
					}).setNegativeButton(getString(R.string.btn_cancel), null).show();
			break;
		case R.id.jiesuan:
			// 结算栏只在有商品时显示
			sendCheckCargoProductsRequest();
			break;
		}
	}

	private void productMsgs(int strid) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title))
				.setMessage(strid).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}
}

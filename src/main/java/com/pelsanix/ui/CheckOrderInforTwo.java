/*
 * Shows the details of one order and lets the user expand its goods list or cancel the order. The
 * order model comes from the launching intent. onCreate binds part of the views and requests
 * viewOrder. viewOrderHandler copies delivery, time and consignee fields from the reply, then
 * calls initActivity, which fills the rest from the model and shows only the first item. btnClick
 * toggles the goods list through openFlag and productList, or sends a cancellation that
 * cancelOrderHandler answers. showWaitBar and both handlers share the waitbar dialog, and a
 * successful cancellation ends in onActivityResult closing this screen with RESULT_OK.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.CheckOrderProductAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.model.SearchWebSiteOrderMosel;
import com.pelsanix.view.SVListView;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckOrderInforTwo extends Activity {
	private Dialog waitbar;
	private TextView orderinfor_name;
	private TextView tv_area;
	private TextView orderinfor_time;
	/**
	 * False while the goods list shows only its first item, true while it shows every item;
	 * btnClick flips it on each look_mores press.
	 */
	private boolean openFlag;
	private AppModel app;
	private Button look_mores;
	private Button afresh_buy;
	private Button remove_order;
	private SVListView shopping_prduct_listview;
	/**
	 * Backing list handed to checkOrderProductAdapter; btnClick clears and refills this same
	 * instance and then notifies the adapter, so swapping in a new list would leave the adapter
	 * showing the old one.
	 */
	private ArrayList<AppOrderGoodsModel> productList;
	private CheckOrderProductAdapter checkOrderProductAdapter;
	private TextView orderinfor_adresser;
	private TextView orderinfor_nuumber;
	private TextView orderinfor_condition;
	private TextView orderinfor_express_type;
	/**
	 * Order from the launching activity; it supplies the order number for both requests and the
	 * status, amount, store name and goods that initActivity shows.
	 */
	private SearchWebSiteOrderMosel orderModel;
	private TextView orderinfor_number;
	private TextView orderinfor_money;
	private TextView orderinfor_state;
	private TextView txt_amount_price;
	private TextView txt_freight;
	private TextView txtx_vouchers_deduction;
	private TextView txtx_integral_useress;
	private TextView txtx_sales_promotion;
	private TextView amount_price;
	private TextView txtx_repay_need_pay;
	private TextView pay_mode2;
	private TextView pay_mode3;
	// 另外
	private String subject;
	private String resStr;
	private ImageView title_left_btn;// 返回
	private TextView title_name_txt;// 标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_order_infor_two);
		app = (AppModel) getApplication();
		subject = getString(R.string.action_settings);
		orderinfor_express_type = (TextView) findViewById(R.id.orderinfor_express_type);
		txtx_integral_useress = (TextView) findViewById(R.id.txtx_integral_useress);
		orderinfor_name=(TextView) findViewById(R.id.orderinfor_name);
		tv_area = (TextView) findViewById(R.id.tv_area);
		orderinfor_adresser = (TextView) findViewById(R.id.orderinfor_adresser);
		orderinfor_nuumber = (TextView) findViewById(R.id.orderinfor_nuumber);
		((TextView) findViewById(R.id.title_name_txt)).setText(R.string.title_orders_details);
		ImageView leftBtn = (ImageView) findViewById(R.id.title_left_btn);
		ImageView rightBtn = (ImageView) findViewById(R.id.title_right_btn);
		rightBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.a_make_sure_ss));
		rightBtn.setVisibility(View.GONE);
		orderinfor_time=(TextView) findViewById(R.id.orderinfor_time);
		productList = new ArrayList<AppOrderGoodsModel>();
		afresh_buy = (Button) findViewById(R.id.afresh_buy);
		// The intent must carry the serialized order under the key "orderNo", because the request
		// below reads its order number right away.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderModel = (SearchWebSiteOrderMosel) getIntent()
					.getSerializableExtra("orderNo");
		}
		sendviewOrderRequests(orderModel.getOrderNo());
	}

	// 订单详情
	private void sendviewOrderRequests(String orderId) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/viewOrder.jhtml";
		// The view request uses the same builder call as cancellation. Only the URL picks the
		// viewOrder endpoint, and the reply arrives on viewOrderHandler.
		app.getRequestBuilder().senCancelOrderRequest(0, viewOrderHandler, url,
				orderId);
	}

	/**
	 * what 1 means success, with the body under "resp"; what 2 means a communication failure. Any
	 * other value only closes the wait bar. initActivity fills the order fields and goods list from
	 * the order model on either, so after a failure only the reply's fields stay empty.
	 */
	private Handler viewOrderHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The dialog is closed first so it goes away for every message, including values other
			// than success or failure.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				parseViewOrderResponce(msg.getData().getByteArray("resp"));
				initActivity();
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckOrderInforTwo.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
				initActivity();
			}
		}
	};

	// 解析数据的方法
	private void parseViewOrderResponce(byte[] buf) {
		if (buf != null) {
			try {
				// The body is decoded as GBK before JSON parsing, so names and addresses read
				// correctly only if the server sends that charset.
				String resp = new String(buf, "GBK");
				JSONObject jsonObj = new JSONObject(resp);
				String result = jsonObj.getString("result");
				if (result != null) {
					// Only a result of "T" fills the views; any other value leaves the delivery,
					// time, consignee, address and phone fields as the layout set them.
					if (result.equals("T")) {
						JSONObject data = jsonObj
								.getJSONObject("data");
						//订单
						JSONObject order=data.getJSONObject("order");
						String distributeType=order.getString("distributeType");//配送方式
						orderinfor_express_type.setText(distributeType);
						
						String createTime=order.getString("createTime");
						orderinfor_time.setText(createTime);
						
						//地址信息
					  	JSONObject orderExtend=order.getJSONObject("orderExtend");
						// Consignee details sit in the orderExtend object nested in order, which
						// is itself under data.
						String consigneeName=orderExtend.getString("consigneeName");
						orderinfor_name.setText(consigneeName);
						
						String address=orderExtend.getString("address");
						orderinfor_adresser.setText(address);
						
						String mobile=orderExtend.getString("mobile");
						orderinfor_nuumber.setText(mobile);
						
						
					}
				}
			} catch (Exception ex) {
				// A missing key makes getString or getJSONObject throw and parsing stops there:
				// views set before the failing key keep their new text and later ones stay
				// unchanged.
				Log.e("version", ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Runs after the view reply is handled, success or failure, and binds the remaining views from
	 * orderModel rather than from the reply; btnClick depends on the adapter and the look_mores
	 * button bound here.
	 */
	public void initActivity() {
		orderinfor_condition = (TextView) findViewById(R.id.orderinfor_condition);
		orderinfor_condition.setText(orderModel.getStatus());
		orderinfor_number = (TextView) findViewById(R.id.orderinfor_number);
		orderinfor_number.setText(orderModel.getOrderNo());
		orderinfor_money = (TextView) findViewById(R.id.orderinfor_money);
		orderinfor_money.setText(orderModel.getAmount()+"");
		orderinfor_state = (TextView) findViewById(R.id.orderinfor_state);
		orderinfor_state.setText(orderModel.getStoreName());

		remove_order = (Button) findViewById(R.id.remove_order);
		look_mores = (Button) findViewById(R.id.look_mores);

		shopping_prduct_listview = (SVListView) findViewById(R.id.shopping_prduct_listview);
		// 先只把第一个商品放到列表中
		if (orderModel.getAppOrderGoods() != null
				&& orderModel.getAppOrderGoods().size() > 0) {
			// The list starts with the first item only, matching openFlag's initial false; a null
			// or empty goods list leaves the list blank.
			productList.add(orderModel.getAppOrderGoods().get(0));

		}
		// The adapter holds productList itself, so the in-place edits in btnClick appear after
		// notifyDataSetChanged.
		checkOrderProductAdapter = new CheckOrderProductAdapter(
				CheckOrderInforTwo.this, R.id.txt_product_name, productList);
		shopping_prduct_listview.setAdapter(checkOrderProductAdapter);
		shopping_prduct_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					}
				});

	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.look_mores:
			// With exactly one item there is nothing to expand, so the button stops taking clicks
			// after this press; its text still toggles below.
			if (orderModel.getAppOrderGoods().size() == 1) {
				look_mores.setClickable(false);
			}
			// 展开
			if (!openFlag) {

				// Example: with three goods, the first press replaces the single shown item with
				// all three, and the next press, in the else branch, cuts the list back to the
				// first one.
				if (orderModel.getAppOrderGoods().size() > 1) {
					if (productList != null && productList.size() > 0) {
						productList.clear();
					}
					productList.addAll(orderModel.getAppOrderGoods());
					checkOrderProductAdapter.notifyDataSetChanged();
				}
				look_mores.setText(getResources().getString(R.string.check_cenn));
				openFlag = true;
			} else {
				//收起
				if (orderModel.getAppOrderGoods().size() > 1) {
					if (productList != null && productList.size() > 0) {
						productList.clear();
					}
					productList.add(orderModel.getAppOrderGoods().get(0));
					checkOrderProductAdapter.notifyDataSetChanged(); 
				}
				look_mores.setText(getResources().getString(R.string.look));
				openFlag = false;
			}
			break;
		// Cancellation is answered by cancelOrderHandler; this screen stays open until the user
		// leaves or the order list returns RESULT_OK.
		case R.id.remove_order:
			sendCancelOrdersRequest(orderModel.getOrderNo());
			break;
		// Leaving from the title bar reports RESULT_CANCELED, while a completed cancellation
		// reports RESULT_OK through onActivityResult.
		case R.id.title_left_bt:
			setResult(RESULT_CANCELED);
			finish();

			break;
		}
	}

	/**
	 * Asks appCancelOrder to cancel the order. The reply goes to cancelOrderHandler, not
	 * viewOrderHandler.
	 */
	private void sendCancelOrdersRequest(String orderId) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appCancelOrder.jhtml";
		app.getRequestBuilder().senCancelOrderRequest(0, cancelOrderHandler, url,
				orderId);
	}

	private Handler cancelOrderHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			// parseCancelOrderResponce yields a code string: "0" to "3" each pick a prompt, and
			// any other value, including null, shows nothing.
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String result = app.getParseResponce()
						.parseCancelOrderResponce(
								msg.getData().getByteArray("resp"));
				// Success shows the prompt and also opens MyOrdersActivity with request code 12,
				// whose RESULT_OK closes this screen in onActivityResult.
				if ("0".equals(result)) {
					showMsgres(R.string.prompt_orders_1);
					Intent ordersintent = new Intent(
							CheckOrderInforTwo.this,
							MyOrdersActivity.class);
					startActivityForResult(ordersintent, 12);
				} else if ("1".equals(result)) {
					showMsgres(R.string.prompt_orders_2);
				} else if ("2".equals(result)) {
					showMsgres(R.string.prompt_orders_3);
				} else if ("3".equals(result)) {
					showMsgres(R.string.prompt_orders_4);
				}

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckOrderInforTwo.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * Only the newest dialog is kept in waitbar; an earlier one is dropped from the field without
	 * being dismissed, so a handler can close only the latest.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		// Back cancels the dialog but a touch outside does not; the empty cancel listener leaves
		// the request running, so its handler still fires and updates the screen.
		waitbar = ProgressDialog.show(this, null,
				this.getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * Modal prompt: back cannot cancel it, and its confirm button only closes it.
	 */
	private void showMsgres(int msg) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);// 一定要调用这个函数
		// Request code 12 is the order list opened after a successful cancellation; RESULT_OK from
		// it, or from request 35, is passed to this screen's caller before closing.
		if (requestCode == 12 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 35 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}

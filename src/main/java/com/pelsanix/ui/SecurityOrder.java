/*
 * Takes a scanned bill code from the starting intent and walks the user through paying that
 * logistics bill as a chain of network requests, each answered by its own Handler. The bill query
 * fills billResult, a '#'-separated reply whose fields 4 to 7 later give the order number, amount,
 * express company and mobile. The pay button checks the pay password state and switches to the
 * password panel. The confirm button verifies the typed password, then the payment is sent and its
 * result reported. Each request opens the wait dialog and its handler dismisses it; failures end
 * in alerts, some of which close the screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.weiwei.R;

public class SecurityOrder extends Activity {

	private RelativeLayout title_left_bt;
	private RelativeLayout title_right_bt;
	private TextView title_name_txt;
	private ImageView title_right_btn;
	private AppModel app;
	/**
	 * Wait dialog most recently opened by showWaitBar; every reply handler dismisses whatever this
	 * field holds when the reply arrives.
	 */
	private Dialog waitbar;
	private TextView security_order_num;
	private TextView security_express_company;
	private TextView security_order_money;
	private Button security_center_pay_money;
	//指示器
	private LinearLayout sum;
	/**
	 * sum is the panel shown on arrival and sum2 the password panel; refreshActivity hides the
	 * first and shows the second after the pay password check.
	 */
	private LinearLayout sum2;
	/**
	 * Amount string from field 5 of billResult, sent unchanged as the payment amount and as both
	 * amounts in the result report.
	 */
	private String money;
	private TextView money_out_of;
	private TextView set_pay_password1;
	/**
	 * Password typed on the confirm step, kept so VerificationPwd can pass it on to the payment
	 * request.
	 */
	private String pwd;
	private EditText txt_please_writer_you_money;
	/**
	 * Raw scan result from the "scanresult" extra; only its first 13 characters are ever sent as
	 * the bill number.
	 */
	private String bill_orders;
	/**
	 * Parsed bill query reply. It stays null until that reply arrives and also keeps an "F" reply,
	 * which is why the buttons check for a "T#" prefix before reading fields.
	 */
	private String billResult;
	
/**
 * Handles the bill query reply. An "F" reply with one of the listed reasons shows a message whose
 * confirm closes the screen, while an unlisted reason shows nothing and leaves the screen as it
 * is. A null or empty parse, or a network error, ends in an alert that also closes the screen.
 */
private Handler billQueryHandler = new Handler(){
		
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				//请求结果
				billResult = app.getParseResponce().parseLogistic(msg.getData().getByteArray("resp"));
				if (billResult != null && !billResult.equals("")) {
					// Field 0 is the status; for "F#ORDER_NOT_EXIST" field 0 is "F" and field 1
					// selects the prompt_orders_3 message.
					String status_state = billResult.split("#")[0];
					if (status_state.equals("F")) {
						String reason_state = billResult.split("#")[1];
						if (reason_state.equals("ILLEGAL_ARGUMENT")) {
							intMsgs(R.string.txt_logistics_bill_payresult);
						} else if (reason_state.equals("ILLEGAL_SIGN")) {
							intMsgs(R.string.txt_logistics_bill_payresult2);
						} else if (reason_state.equals("ORDER_NOT_EXIST")) {
							intMsgs(R.string.prompt_orders_3);
						} else if (reason_state.equals("SYSTEM_ERROR")) {
							intMsgs(R.string.Prompt_payment_alipay_porta2);
						} else if (reason_state.equals("ORDER_COMPLETED")) {
							intMsgs(R.string.txt_security_order_pay_true);
						}
					} else if (status_state.equals("T")) {
						// Only a "T" reply fills the order details; every later step depends on
						// billResult holding that reply.
						initActivity();
					}
				}else{
					new AlertDialog.Builder(SecurityOrder.this)
							.setTitle(getString(R.string.simpledialog_title))
							.setMessage(
									getString(R.string.Prompt_payment_alipay_porta2))
							.setCancelable(false)
							.setPositiveButton(
									getString(R.string.btn_confirm),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											finish();
										}
									}).show();
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				//无网络或网络错误
				new AlertDialog.Builder(SecurityOrder.this)
						.setTitle(getString(R.string.simpledialog_title))
						.setMessage(
								getString(R.string.txt_security_order_wrong))
						.setCancelable(false)
						.setPositiveButton(
								getString(R.string.btn_confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			}
		}
	};
	/**
	 * Reply to the pay password check sent with an empty password and type "1". "success" hides
	 * the set-password link, "error" shows it, and any other status leaves it unchanged. Whatever
	 * the reply, even a network error, refreshActivity then switches to the password panel.
	 */
	private Handler Verification = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String result = app.getParseResponce().parseOrderPaydemand(
						msg.getData().getByteArray("resp"));
				String status_state1 = result.split("#")[0];
				if (status_state1.equals("success")) {
					set_pay_password1
							.setVisibility(android.view.View.GONE);
				} else if (status_state1.equals("error")) {
					set_pay_password1
							.setVisibility(android.view.View.VISIBLE);

				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(SecurityOrder.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
			refreshActivity(billResult);
		}
	};
	/**
	 * Reply to checking the typed password with type "0". On "success" the payment request is
	 * built from billResult, money, the logged-in id and pwd. On "error", field 1 of the reply is
	 * shown as the message and the user stays on the password panel.
	 */
	private Handler VerificationPwd = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String payResult = app.getParseResponce().parseOrderPaydemand(
						msg.getData().getByteArray("resp"));
				String status_state = payResult.split("#")[0];
				if (status_state.equals("success")) {
					String account=app.getUserModel().getLoginId();
					// Mobile is field 7 and order number field 4 of the bill query reply held in
					// billResult.
					String mobile=billResult.split("#")[7];
					String order_no=billResult.split("#")[4];
					sendpayTrueRequest("homevv_pay_by_user", "UTF-8", "MD5",
							order_no, money, account, pwd, mobile);
				} else if (status_state.equals("error")) {
					String errorMsg = payResult.split("#")[1];
					productStringMsgs(errorMsg);
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(SecurityOrder.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	/**
	 * Reply to the payment. The status sits in field 2 of the parsed reply and the failure reason
	 * in field 3, so "a#b#F#INSUFFICIENT_BALANCE" shows the insufficient-balance text. A "T"
	 * status goes on to report the payment; an unlisted reason shows no message.
	 */
	private Handler payVerification = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String rest_true = app.getParseResponce().parseSeve(msg.getData().getByteArray("resp"));
				String payStatus = rest_true.split("#")[2];
				if (payStatus.equals("T")) {
					// The report's trade time is the device time at the moment the payment reply
					// arrives.
					String tradeTime = Utils.getCurrentDateTime();
					// The 13-character bill number used by the query is sent here. The same amount
					// is sent as both the paid and the queried amount, with status "P" and the
					// current time.
					sendSecurityOrderRequest("homevv.logistics.bill.payresult",
							"UTF-8", "MD5", bill_orders.substring(0, 13), money, "P", money, tradeTime);
				} else if (payStatus.equals("F")) {
					String falseMsgs=rest_true.split("#")[3];
					if (falseMsgs.equals("ILLEGAL_ARGUMENT")) {
						productStringMsgs("非法参数");
					} else if (falseMsgs.equals("DATA_NOT_CONSISTENCY")) {
						productStringMsgs("接口请求数据不一致");
					} else if (falseMsgs.equals("ILLEGAL_SIGN")) {
						productStringMsgs("签名不正确");
					} else if (falseMsgs.equals("ORDER_NOT_EXIST")) {
						productStringMsgs("订单不存在");
					} else if (falseMsgs.equals("ORDER_NOT_PAID")) {
						productStringMsgs("订单未支付");
					}  else if (falseMsgs.equals("ORDER_AMOUNT_INVALID")) {
						productStringMsgs("支付金额无效");
					} else if (falseMsgs.equals("ACCOUNT_NO_EMPTY")) {
						productStringMsgs("支付账户不存在");
					}  else if (falseMsgs.equals("PAID_PASSWORD_INVALID")) {
						productStringMsgs("支付密码错误");
					} else if (falseMsgs.equals("INSUFFICIENT_BALANCE")) {
						productStringMsgs("账户余额不足");
					} else if(falseMsgs.equals("SYSTEM_ERROR")) {
						productStringMsgs("系统异常");
					} 
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(SecurityOrder.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	/**
	 * Final step: reply to the payment result report. "T" shows the paid message and closes the
	 * screen on confirm; "F" shows a general error and leaves the screen open.
	 */
	private Handler payResultHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String rest_true = app.getParseResponce().parseLogistictrue(msg.getData().getByteArray("resp"));
				String resultStatus = rest_true.split("#")[0];
				if (resultStatus.equals("F")) {
					productintMsgs(R.string.title_unknown_error);
				} else if (resultStatus.equals("T")) {
					new AlertDialog.Builder(SecurityOrder.this)
							.setTitle(getString(R.string.simpledialog_title))
							.setMessage(
									getString(R.string.txt_security_order_pay_true))
							.setCancelable(false)
							.setPositiveButton(
									getString(R.string.btn_confirm),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											finish();
										}
									}).show();
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(SecurityOrder.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	

	/**
	 * Binds the views, starts on the first panel, then sends the bill query only if the intent
	 * carries extras. Without extras nothing is requested and billResult stays null, so both pay
	 * and tracking buttons do nothing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_security_order);
		// Supplies the request builder, parser, settings and user model that every step below
		// uses.
		app = (AppModel) getApplication();
		title_left_bt = (RelativeLayout) findViewById(R.id.title_left_bt);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(getString(R.string.title_my_orders));
		title_right_bt = (RelativeLayout) findViewById(R.id.title_right_bt);
		title_right_btn = (ImageView) findViewById(R.id.title_right_btn);
		security_order_num = (TextView) findViewById(R.id.security_order_num);
		security_express_company = (TextView) findViewById(R.id.security_express_company);
		security_order_money = (TextView) findViewById(R.id.security_order_money);
		security_center_pay_money = (Button) findViewById(R.id.security_center_pay_money);
		//指示器
		sum=(LinearLayout)findViewById(R.id.sum);
		sum.setVisibility(android.view.View.VISIBLE);
		sum2=(LinearLayout)findViewById(R.id.sum2);
		sum2.setVisibility(android.view.View.GONE);
		set_pay_password1 = (TextView)findViewById(R.id.set_pay_password1);
		txt_please_writer_you_money=(EditText)findViewById(R.id.txt_please_writer_you_money);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			bill_orders = extras.getString("scanresult"); 
			// The scan string needs at least 13 characters or substring throws; a 20-character
			// scan sends only its first 13.
			String bill_no = bill_orders.substring(0, 13);
			sendSecurityOrderRequest("homevv.logistics.billpayinfo.query",
        			"UTF-8", "MD5", bill_no);
		}
	}

	/**
	 * Bill query. Its reply goes to billQueryHandler; the 8-argument overload below sends its
	 * reply to payResultHandler.
	 */
	private void sendSecurityOrderRequest(String service, String partner,
			String sign_type, String bill_no) {
		showWaitBar();
		// Bill queries go to this fixed address, unlike the password and payment calls, which use
		// the configured service_Url.
		String uri = "https://api-test.shop.example/api/Logistic";
		app.getRequestBuilder().sendLogisticRequest(0, billQueryHandler, uri,
				service, partner, sign_type, bill_no);
	}
	
	/**
	 * Field indexes in billResult: 4 is the order number, 5 the amount and 6 the express company.
	 * The amount is stored in money and later sent unchanged as the payment amount.
	 */
	private void initActivity(){
		
		//填入单号
		String orderNo = billResult.split("#")[4];
		security_order_num.setText(orderNo);
		//填入物流公司
		String expresscompany = billResult.split("#")[6];
		security_express_company.setText(expresscompany);
		//填入金额
		money = billResult.split("#")[5];
		security_order_money.setText(money);
	}
	
	/**
	 * Click handler for every button on this screen, chosen by view id; its public void (View)
	 * signature is the form Android's android:onClick attribute requires.
	 */
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		//检查物流按钮
		case R.id.security_goods_check:
			// Only a "T" bill reply holds the order number.
			if (billResult == null || !billResult.startsWith("T#")) {
				break;
			}
			String orderNo = billResult.split("#")[4];
			Intent it_order_tms=new Intent(this,DisplayOrderTMSActivity.class);
    		it_order_tms.putExtra("orderNo", orderNo);
    		// Request code 42 is shared with the set-password screen, so onActivityResult treats
    		// an OK result from either the same way.
    		startActivityForResult(it_order_tms, 42);
			break;
		case R.id.security_center_pay_money:
			// Without a "T" bill reply there is no amount to pay.
			if (billResult == null || !billResult.startsWith("T#")) {
				break;
			}
			//判断是否已经设置支付密码
			sendVerificationPaydemand("", "1");
			break;
		case R.id.set_pay_password1:
			Intent intent = new Intent(SecurityOrder.this,SetPayPasswordActivity.class);
			// When this screen returns RESULT_OK, onActivityResult hides the set-password link.
			startActivityForResult(intent, 42);
			break;
		case R.id.btn_confirm_countermand:
			//撤销操作
			new AlertDialog.Builder(SecurityOrder.this)
					.setTitle(getString(R.string.simpledialog_title))
					.setMessage(
							R.string.txt_security_order_pay_true_return)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_confirm),new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setNegativeButton(getString(R.string.btn_cancel),
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
			break;
		case R.id.btn_confirm_money:
			pwd=txt_please_writer_you_money.getText().toString();
			// Only an empty entry is rejected here; whether the password is right is decided by
			// the server check.
			if (pwd.equals("")||pwd.length()<0) {
				productintMsgs(R.string.ed_security_please_write_pay_pass);
				break;
			}
			//验证支付密码
			sendVerificationPwd(pwd, "0");
			break;
		}
	}

	/**
	 * Same endpoint as sendVerificationPwd; only the handler differs, so this reply drives the
	 * panel switch instead of the payment.
	 */
	private void sendVerificationPaydemand(String payPassword, String typeInt) {
		showWaitBar();
		String uri = app.getSettingsModel().service_Url + "/go/matchPayPassword.action";
		app.getRequestBuilder().SetPaydemand(0, Verification, uri, payPassword,typeInt);
	}

	/**
	 * The argument is not read. The amount comes from field 5 of billResult.
	 */
	private void refreshActivity(String result) {
		sum.setVisibility(android.view.View.GONE);
		sum2.setVisibility(android.view.View.VISIBLE);
		title_name_txt
		.setText(getResources().getString(R.string.ed_security_please_write_pay_pass));
		money_out_of = (TextView) findViewById(R.id.money_out_of);
		// Re-reads the amount from billResult, so it matches the value initActivity stored.
		money = billResult.split("#")[5];
		money_out_of.setText(money);
	}
	
	//验证支付密码
	private void sendVerificationPwd(String payPassword, String typeInt) {
		showWaitBar();
		String uri = app.getSettingsModel().service_Url + "/go/matchPayPassword.action";
		app.getRequestBuilder().SetPaydemand(0, VerificationPwd, uri, payPassword,typeInt);
	}
	
	//提交支付请求
	private void sendpayTrueRequest(String service, String partner,
			String sign_type, String order_no,String amount,String account, String paid_password,String deliver_mobile ) {
		showWaitBar();
		// Payment goes to the configured service_Url; payVerification handles its reply.
		String uri = app.getSettingsModel().service_Url + "/go/homevv_pay_by_user.action";
		app.getRequestBuilder().Paytrue(0, payVerification, uri,service,partner,sign_type,
				order_no,amount,account,paid_password,deliver_mobile);
	}

	//再次请求物流单费用支付接口
	private void sendSecurityOrderRequest(String service, String partner,
			String sign_type, String bill_no, String pay_amount,String pay_status, String query_amount,String trade_time) {
		showWaitBar();
		// Same fixed address as the bill query, but this reply goes to payResultHandler.
		String uri = "https://api-test.shop.example/api/Logistic";
		app.getRequestBuilder().sendLogisticRequest(0, payResultHandler, uri,
				service, partner, sign_type,bill_no,pay_amount,pay_status,query_amount,trade_time);
	}
	
	/**
	 * Opens an indeterminate wait dialog and stores it in waitbar. Back cancels it without
	 * stopping the request, and touching outside does not cancel it.
	 */
	private void showWaitBar(){
		if (waitbar != null)
			waitbar = null;

		waitbar = ProgressDialog.show(this, null,
				getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}
	
	//跳转设置返回
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result for code 42, from either child screen, hides the set-password link.
		if(requestCode==42&&resultCode==RESULT_OK){
			set_pay_password1.setVisibility(android.view.View.GONE);
		}
	}
	//错误信息提示
	private void productintMsgs(int strs){
		new AlertDialog.Builder(SecurityOrder.this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(strs)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						}).show();
	}
	//错误信息提示
	private void intMsgs(int strs){
		new AlertDialog.Builder(SecurityOrder.this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(strs)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
	}
	//错误信息提示
	private void productStringMsgs(String strs){
		new AlertDialog.Builder(SecurityOrder.this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(strs)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						}).show();
	}
}

/*
 * Lets a signed-in user pay an offline order, either by typing a merchant number, order number and
 * amount, or by confirming an order looked up from a scanned result. Each server call is sent
 * through app.getRequestBuilder() with its own Handler. Each of these handlers dismisses the
 * shared waitbar, and on HTTP_RECEIVE_OBJECT parses the bytes stored under "resp" with
 * app.getParseResponce(). The typed path runs btnClick, then sendDynamicVerificationRequest, then
 * a confirm dialog in addDynamicHandler, then sendoffLineOrder, then offLineOrderHandler, then
 * refreshActivity; back() resets the form afterwards. The screen switches between the
 * user_offline_indent, scan_code and user_payment_auccess panels only by changing their
 * visibility.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.http.HttpMsg;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.UserOrderModel;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.weiwei.R;

/**
 * Fields hold views found in onCreate and initActivity, plus form values copied in btnClick so
 * that later network callbacks and dialogs can reuse them.
 */
public class UserPayOnlineActivity extends Activity {
	private AppModel app;
	private LinearLayout user_payment_auccess;
	private LinearLayout scan_code;
	private TextView title;
	private ImageView left;
	private ImageView right;
	private ScrollView user_offline_indent;
	private TextView indentname_txt;
	private TextView certificatename_txt1;
	private TextView commodityname_txt1;
	private TextView money1;
	private TextView weiwei1;
	private TextView account_balance_money;
	private TextView txt_right_tv;
	private Button two_dimension;
	private ImageView title_right_btn;
	private Dialog waitbar;
	private ClearEditText indent_mark;
	private ClearEditText commercial_tenant_mark;
	private ClearEditText payment_amount;
	private String sourceNo;
	private String merchantNo;
	private String amount;
	private int scanRequestType;
	private String appType;
	private Intent intent;
	private String resultString;
	private String from;
	private String scanresult;
	/**
	 * Sent as the "oppen" extra each time this screen opens CaptureActivity.
	 */
	private String oppen = "two";
	private String resultOne;
	/**
	 * 通过二维码扫描到地址  功能
	 */
	
	private Handler scantheHandler = new Handler() {
		// Shared by the lookup and the confirm-payment requests; scanRequestType picks the parser,
		// 0 for ScanthePayment and 111 for appPayLineOffOrder, so scanRequestType must be set
		// before either request is sent.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				if(scanRequestType == 0 ){

					// The result is a '#'-separated string; "T#a#b#c#d#e" puts a in money1, b in
					// commodityname_txt1, c in indentname_txt, d in weiwei1 and e in
					// certificatename_txt1.
					String result = app.getParseResponce().saomiaozhifu(msg.getData().getByteArray("resp"));
					if (result != null && result.split("#")[0].equals("T")) {
						// Hides the typed-entry form and shows the scanned-order panel, which
						// holds the continue button that confirms payment.
						user_offline_indent.setVisibility(View.GONE);
						scan_code.setVisibility(View.VISIBLE);
						indentname_txt.setText(result.split("#")[3]);
						certificatename_txt1.setText(result.split("#")[5]);
						commodityname_txt1.setText(result.split("#")[2]);
						money1.setText(result.split("#")[1]);
						weiwei1.setText(result.split("#")[4]);
						
					} else if(result != null && result.split("#")[1].equals("3")){//交易中
						// When field 0 is not "T", field 1 holds a status: "3" and "2" show the
						// same prompt, "88" shows server text whose confirm button finishes the
						// activity, and any other code shows nothing.
						showMsg(R.string.Prompt_indent_markfree);
					}else if(result != null && result.split("#")[1].equals("2")){//已支付
						showMsg(R.string.Prompt_indent_markfree);
					}else if(result != null && result.split("#")[1].equals("88")){//其他异常
						showMsgres(HttpMsg.result_msg);
					}
				}else{
					
					/*	确定支付
					 */
					String result = app.getParseResponce().parseSurePayOrderMoneyResponce(msg.getData().getByteArray("resp"));
					// showMsg finishes the activity on confirm only for this string id, so a
					// successful payment closes the screen once the user taps confirm.
					if (result != null && result.equals("T")) {//T是支付成功
						showMsg(R.string.promet_balance_is_worth_using5);
					}else if (result != null && result.equals("88")) {//其他异常
						showMsgres(HttpMsg.result_code);
					}else{//支付失败
						// Any other value, null included, shows the failure prompt and leaves the
						// screen open.
						showMsg(R.string.mysumbitorders_message5);
					}

				}
				
			}
		}
	};
	/**
	 * 加载页面  判断是否有支付过的地址，首次打开
	 */

	private Handler merchantAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				// Only "T" with field 1 equal to "0" keeps the user on the typed-entry form with
				// the scan icon hidden; any other reply, null included, opens the scanner and
				// finishes this activity. Error messages are ignored here.
				String result = app.getParseResponce().saomiaozhifupd(msg.getData().getByteArray("resp"));
				if (result != null&&result.split("#")[0].equals("T") && result.split("#")[1].equals("0")) {
						user_offline_indent.setVisibility(View.VISIBLE);
						scan_code.setVisibility(View.GONE);
						right.setVisibility(View.GONE);
				}else{//肯定有地址
					Intent captureIntent = new Intent(UserPayOnlineActivity.this, CaptureActivity.class);
					captureIntent.putExtra("oppen", oppen);
					captureIntent.putExtra("from", "CaptureActivity");
					startActivity(captureIntent);
					finish();
				}
			}
		}
	};
	/**
	 * 下载账户信息
	 */
	private Handler downloadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				// Field 3 is a status and field 4 the balance. "0" shows the balance in both
				// weiwei1 and account_balance_money, and "1" opens login with request code 1,
				// which onActivityResult handles. Null or empty results change nothing.
				String result = app.getParseResponce().parseUserWealthResponce(msg.getData().getByteArray("resp"));//解析用户账户页面信息
				if (result != null && !result.equals("")) {

					if (result.split("#")[3].equals("0")) {
						weiwei1.setText(result.split("#")[4]);
						account_balance_money.setText(result.split("#")[4]);
					} else if (result.split("#")[3].equals("1")) {//需要登录
						Intent intent = new Intent(UserPayOnlineActivity.this, LoginActivity.class);
						intent.putExtra("goto", "");
						startActivityForResult(intent, 1);
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(UserPayOnlineActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 下线订单返回
	 */

	private Handler offLineOrderHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				// Codes 2 to 10 and 88 each show their own prompt. Code "3" also shows a toast.
				// Codes not listed do nothing.
				UserOrderModel result = app.getParseResponce().parseOffLineOrderOResponce(msg.getData().getByteArray("resp"));
				
				// The codes below follow the existing notes; only "0" switches to the success
				// panel, and "1" opens login with request code 1.
				String strMsg = result.getMessage();
				 
				if ("0".equals(strMsg)) {
					refreshActivity(result);
				} else if ("1".equals(strMsg)) 
				{
					// After a successful login, onActivityResult only reloads the balance, so the
					// user must submit the order again.
					Toast.makeText(UserPayOnlineActivity.this, R.string.Prompt_confirm_payment2, Toast.LENGTH_SHORT).show();
					new AlertDialog.Builder(UserPayOnlineActivity.this)
					.setTitle(UserPayOnlineActivity.this.getString(R.string.simpledialog_title))
					.setMessage(R.string.msg_click_access_login)
					.setCancelable(false)
					.setPositiveButton(UserPayOnlineActivity.this.getString(R.string.btn_confirm), 
							new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(UserPayOnlineActivity.this, LoginActivity.class);
							intent.putExtra("goto", "");
							UserPayOnlineActivity.this.startActivityForResult(intent, 1);
						}
					}
							).show();
				}else if ("2".equals(strMsg)) {
					showMsg(R.string.Prompt_confirm_payment3);
				}else if ("3".equals(strMsg))
				{
					showMsg(R.string.Prompt_indent_mark1);
					Toast.makeText(UserPayOnlineActivity.this, R.string.Prompt_indent_mark1, Toast.LENGTH_SHORT).show();

				}else if ("4".equals(strMsg)) {
					showMsg(R.string.Prompt_indent_mark2);//商户订单已存在
					
				}else if ("5".equals(strMsg)) {
					showMsg(R.string.Prompt_indent_mark3);//商户号为空
				}else if ("6".equals(strMsg)) {
					showMsg(R.string.Prompt_indent_mark4);//用户未登录
					
				}else if ("7".equals(strMsg)) {
					showMsg(R.string.Prompt_indent_mark5);//订单金额为空
				}else if ("8".equals(strMsg)) {
					showMsg(R.string.Prompt_indent_mark6);//商户手机号为空
					
				}else if ("9".equals(strMsg)) {
					showMsg(R.string.Prompt_indent_mark7);//商户手机号格式不正确
				}else if ("10".equals(strMsg)) {
					showMsg(R.string.Prompt_indent_mark8);//用户不存在，填写的商户手机号非注册用户。
					
				}else if ("88".equals(strMsg)) {
					showMsg(R.string.Prompt_confirm_payment8);//交易维护中
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(UserPayOnlineActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, and every findViewById below needs
		// this layout.
		this.setContentView(R.layout.activity_pay_online);

		app = (AppModel) this.getApplication();
		title = (TextView) findViewById(R.id.title_name_txt);//标题
		title.setText(getResources().getString(R.string.txt_my_offline_ordersss));
		left = (ImageView) findViewById(R.id.title_left_btn);//左键
		right = (ImageView) findViewById(R.id.title_right_btn);//右键
		// The scan icon goes with the title_right_bt and caocao cases in btnClick, which open the
		// scanner.
		right.setImageDrawable(this.getResources().getDrawable(R.drawable.scan));  
		right.setVisibility(View.VISIBLE);
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			this.from = b.getString("from");
			// With extras whose "from" is any other value, neither lookup request is sent and only
			// the balance download from initActivity runs.
			if(from.equals("UserPayOnlineActivity")){
				this.scanresult = b.getString("scanresult");
				
				// This and sendMerchantAddressRequest run before initActivity assigns the views;
				// their handlers run on this main thread only after onCreate returns, by which time
				// the views exist.
				ScanthePayment(scanresult);
			}
		}else{
			sendMerchantAddressRequest();
		}

		this.initActivity();
	}
	private void initActivity() {
		user_offline_indent = (ScrollView) findViewById(R.id.user_offline_indent);
		user_payment_auccess = (LinearLayout) findViewById(R.id.user_payment_auccess);
		scan_code = (LinearLayout) findViewById(R.id.scan_code);

		// The success panel stays hidden until refreshActivity shows it.
		user_payment_auccess.setVisibility(View.GONE);
		indentname_txt = (TextView) findViewById(R.id.indentname_txt);//确定支付  left说明文件
		certificatename_txt1 = (TextView) findViewById(R.id.certificatename_txt1);//确定支付  left说明文件
		commodityname_txt1 = (TextView) findViewById(R.id.commodityname_txt1);//确定支付  left说明文件
		money1 = (TextView) findViewById(R.id.money1);//确定支付  left说明文件
		weiwei1 = (TextView) findViewById(R.id.weiwei1);//确定支付  left说明文件
		
		
		
		account_balance_money = (TextView) findViewById(R.id.account_balance_money);//账户
		indent_mark = (ClearEditText) findViewById(R.id.indent_mark);//订单号
		commercial_tenant_mark = (ClearEditText) findViewById(R.id.commercial_tenant_mark);//商户号
		payment_amount  = (ClearEditText) findViewById(R.id.payment_amount);//金额
		// Called from initActivity, so the balance download starts on every creation path and its
		// waitbar is the first one shown.
		sendDownloadUserWealth();

	};

	/**
	 * 下载账户内容
	 */
	private void sendDownloadUserWealth() {
		this.showWaitBar();

		// Every request URL is service_Url plus a fixed path. This reply goes to downloadHandler.
		String url = app.getSettingsModel().service_Url + "/appUserWealth.jhtml";
		app.getRequestBuilder().sendDownloadUserWealthRequest(0, downloadHandler, url);

	}

	/**
	 * Request code 1 is the login opened by downloadHandler or offLineOrderHandler. An OK result
	 * with loginStatus still false finishes the activity. Results for codes 23 and 37 take no
	 * action here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			if (app.getUserModel().loginStatus) {
				sendDownloadUserWealth();
			} else {
				UserPayOnlineActivity.this.finish();
			}
		}
	}
	/**
	 * address 地址是否存在
	 */
	private void sendMerchantAddressRequest()  {
		String url = app.getSettingsModel().service_Url + "/appOffLineOrderAct.jhtml";
		app.getRequestBuilder().appOffLineOrderActRequest(0, merchantAddressHandler, url);//查询商家地址是否存在
	}
	/**
	 * address 扫码支付地址   显示地址信息
	 */
	private void ScanthePayment(String scanresult)  {
		// Set before sending so that scantheHandler parses the reply with saomiaozhifu.
		scanRequestType = 0;
		String url = app.getSettingsModel().service_Url + "/appLineOffOrderInfo.jhtml";
		app.getRequestBuilder().ScanthepaymentRequest(0, scantheHandler, url,scanresult);
	}

	/*
	 * 线下支付
	 */
	private void sendoffLineOrder(String merchantNo,String sourceNo, String amount,String appType){
		this.showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appOffLineOrder.jhtml";
		// The request builder takes sourceNo before merchantNo, the reverse of this method's
		// parameter order, and always gets "Android" as its last argument.
		app.getRequestBuilder().sendOffLineOrderRequest(0, offLineOrderHandler, url,sourceNo,merchantNo,amount,"Android");
	}
	
	/**
	 * Shows a dialog that can't be dismissed without its button. Only
	 * promet_balance_is_worth_using5 finishes the activity on confirm; every other id just closes
	 * the dialog.
	 */
	private void showMsg(final int strid)
	{
		new AlertDialog.Builder(UserPayOnlineActivity.this)
		.setTitle(UserPayOnlineActivity.this.getString(R.string.simpledialog_title))
		.setMessage(strid)
		.setCancelable(false)
		.setPositiveButton(UserPayOnlineActivity.this.getString(R.string.btn_confirm), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(strid == R.string.promet_balance_is_worth_using5){
					finishWay();
				}
			}
		}
				).show();
	}
	private void finishWay()
	{
		UserPayOnlineActivity.this.finish();
	}
	/**
	 * Swaps the form for the success panel, shows title_right_bt labelled for scan payment, hides
	 * the scan icon and fills four fields from the parsed order. The amount is shown through
	 * String.valueOf.
	 */
	private void refreshActivity(UserOrderModel result)
	{
		user_offline_indent.setVisibility(View.GONE);
		user_payment_auccess.setVisibility(View.VISIBLE);
		RelativeLayout title_right_bt = (RelativeLayout) findViewById(R.id.title_right_bt);//右键
		title_right_bt.setVisibility(View.VISIBLE);
		two_dimension = (Button) findViewById(R.id.two_dimension);//二维码
		txt_right_tv = (TextView) findViewById(R.id.txt_right_tv);//右键
		txt_right_tv.setText("扫码支付");
		title.setText(getResources().getString(R.string.title_payment_auccess));
		left.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_black));
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		
		TextView txt_show_indent_mark = (TextView) findViewById(R.id.txt_show_indent_mark);
		txt_show_indent_mark.setText(result.getOrderNo());
		TextView txt_show_offline_indent_mark = (TextView) findViewById(R.id.txt_show_offline_indent_mark);
		txt_show_offline_indent_mark.setText(result.getSourceNo());
		TextView txt_show_commercial_tenant_mark = (TextView) findViewById(R.id.txt_show_commercial_tenant_mark);
		txt_show_commercial_tenant_mark.setText(result.getMerchantNo());
		TextView txt_show_payment_amount = (TextView) findViewById(R.id.txt_show_payment_amount);
		txt_show_payment_amount.setText(String.valueOf(result.getAmount()));
	}
	
	/**
	 * Back can cancel the indeterminate dialog but an outside touch can't. The cancel listener is
	 * empty, so the pending handler still runs and dismisses it.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}

		waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg1), true, true, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		waitbar.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * For confirm_payment the checks run in this order: merchant number present, order number
	 * present, order number 6 to 10 characters, amount present, amount at least 0.01. The first
	 * failure shows its prompt and break skips the rest.
	 */
	public void btnClick(View view){
		
		switch (view.getId()) {
		case R.id.confirm_payment://确定支付
			merchantNo = commercial_tenant_mark.getText().toString();
			if (merchantNo != null && !merchantNo.equals("")) {
			} else {
				showMsg(R.string.please_merchant_number);
				break;
			}
			sourceNo = indent_mark.getText().toString();
			// Length is measured before the emptiness check; "12345" (5) is rejected with
			// please_order_number2 and "1234567" (7) passes.
			int orderNoLength = sourceNo.length();
			if (sourceNo != null && !sourceNo.equals("")) {
			} else {
				showMsg(R.string.please_order_number);
				break;
			}
			
			if (orderNoLength >= 6 && orderNoLength <= 10) {
			} else {
				showMsg(R.string.please_order_number2);
				break;
			}
			
			amount = payment_amount.getText().toString();
			if (amount != null && !amount.equals("")) {
			} else {
				showMsg(R.string.please_you_money);
				break;
			}
			
			// The smallest accepted amount is 0.01; "0.005" and a lone "." show the invalid-amount
			// prompt.
			if(amount.equals(".") || Double.parseDouble(amount)<0.01){
				showMsg(R.string.please_true_money);
				break;
			}

			// Passing validation only starts the security-code check. The order itself is sent
			// from addDynamicHandler's confirm dialog.
			sendDynamicVerificationRequest();//验证动态安全码
			break;
		case R.id.btn_continue_payment://继续支付
			back();
			break;
		case R.id.button_add://充值
			Intent	topUpIntent = new Intent(this, MyBalanceTopUpActivity.class);
			startActivityForResult(topUpIntent, 23);  
			break;
		case R.id.btn_continue://继续扫码
			// Confirms payment for the stored scan result. When the activity was not started from
			// a scan, scanresult is null and the button does nothing.
			if(scanresult!=null&&!scanresult.equals("")){
				appPayLineOffOrder(scanresult);
				}
			
			break;
		case R.id.title_left_bt: //返回
			// Returns RESULT_CANCELED to the caller before closing.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.title_right_bt:
		case R.id.caocao: //扫描
			// Both title_right_bt and caocao open the scanner and finish this screen.
			Intent captureIntent = new Intent(this, CaptureActivity.class);
			captureIntent.putExtra("oppen", oppen);
			captureIntent.putExtra("from", "CaptureActivity");
			startActivity(captureIntent);
			finish();
			break;
		}
	
	}
	
	
	/**
	 * appPayLineOffOrder  确定支付接口
	 */
	private void appPayLineOffOrder(String scanresult)  {
		// 111 makes scantheHandler use parseSurePayOrderMoneyResponce. The request builder method
		// is the same one used for the lookup, and only the URL differs.
		scanRequestType = 111;
		String url = app.getSettingsModel().service_Url + "/appPayLineOffOrder.jhtml";
		app.getRequestBuilder().ScanthepaymentRequest(0, scantheHandler, url,scanresult);
	}
	
	
	private void sendDynamicVerificationRequest() {
		this.showWaitBar();
		// Asks the server for login status and security-code binding before any order is
		// submitted.
		String url = app.getSettingsModel().service_Url + "/go/getSafeQuestionAndBingdingStatus.action";//验证登录与未登录状态，是否开通安全码
		app.getRequestBuilder().sendDynamicRequest(0, addDynamicHandler, url);
	}
	
	private Handler addDynamicHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				resultOne = app.getParseResponce().parseOrderPhoneNumber(msg.getData().getByteArray("resp"));//解析返回码
				// "5" shows a confirm dialog quoting merchantNo and sourceNo, and confirm submits
				// with the values stored by btnClick. "7" or "8" opens SecurityCenterActivity with
				// that code as "message", using request code 37. Other codes show nothing.
				String msgStr = resultOne.split("#")[0];
				if (msgStr.equals("5")) {//成功
					new AlertDialog.Builder(UserPayOnlineActivity.this)
					.setTitle(UserPayOnlineActivity.this.getString(R.string.simpledialog_title))
					.setMessage(UserPayOnlineActivity.this.getString(R.string.txt_1)+merchantNo+UserPayOnlineActivity.this.getString(R.string.txt_2)+sourceNo+UserPayOnlineActivity.this.getString(R.string.txt_3))
					.setPositiveButton(UserPayOnlineActivity.this.getString(R.string.btn_confirm), 
							new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							/*下线订单提交*/
							sendoffLineOrder(merchantNo,sourceNo, amount,appType);
						}
					}
							)
							.setNegativeButton(UserPayOnlineActivity.this.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}
									).setCancelable(false).show();
				} else if (msgStr.equals("7")||msgStr.equals("8")) {//未绑定安全码
					Intent securityCenterIntent = new Intent(UserPayOnlineActivity.this, SecurityCenterActivity.class);
					securityCenterIntent.putExtra("message", msgStr);
					UserPayOnlineActivity.this.startActivityForResult(securityCenterIntent, 37);
				} 
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(UserPayOnlineActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private void back()
	{
		// Restores the entry form and title, shows the scan icon again, clears the three inputs
		// and reloads the balance for a new payment.
		user_offline_indent.setVisibility(View.VISIBLE);
		user_payment_auccess.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.txt_my_offline_ordersss));
		// 左键
		left = (ImageView) findViewById(R.id.title_left_btn);
		right = (ImageView) findViewById(R.id.title_right_btn);
		right.setVisibility(View.VISIBLE);
		indent_mark.setText("");;//订单号
		commercial_tenant_mark.setText("");//商户号
		payment_amount .setText("");//金额
		sendDownloadUserWealth();
	}
	/**
	 * Shows server-supplied text; its confirm button always finishes the activity.
	 */
	private void showMsgres(String msg)
	{
		new AlertDialog.Builder(UserPayOnlineActivity.this)
		.setTitle(UserPayOnlineActivity.this.getString(R.string.simpledialog_title))
		.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(UserPayOnlineActivity.this.getString(R.string.btn_confirm), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finishWay();
			}
		}
				).show();
	}
}

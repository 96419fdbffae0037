/*
 * Lets a user spend points against an order. The launching intent supplies the points, the amount
 * paid and the freight. From these the screen shows the amount payable and the most points can
 * deduct (price minus freight), and it caps input length at the digit count of the points total.
 * On confirm, points convert at 100 per unit of money; if the result is within the deductible
 * amount, the request goes to the server and myHandler applies the reply. The back button, the
 * back key and a successful check all return the accumulated useIntegral to the caller with
 * RESULT_OK.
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
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;

import java.math.BigDecimal;

public class IntegralConvertActivity extends Activity {
	private TextView txt_time_employ_integral;// 使用积分
	private TextView txt_pay_money;// 支付金额
	/**
	 * Kept as strings from the intent and parsed with Float.parseFloat wherever arithmetic is
	 * needed; price is overwritten after each accepted check.
	 */
	private String integral;// 理论积分
	private String price;// 支付金额
	private String freight;// 运费
	private TextView txt_integral;// 积分
	private EditText code_txt;
	private TextView txt_integral_deduction;// 积分支持抵扣的金额（元）
	
	private AppModel app;
	private Dialog waitbar;
	private int mark;
	
	/**
	 * Grows by the entered amount on every successful server check and is handed back under the
	 * "useIntegral" extra when the screen closes.
	 */
	private int useIntegral = 0;// 已使用積分
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉窗口标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_integral_convert);

		app = (AppModel)getApplication();
		
		TextView title_name_txt = (TextView)this.findViewById(R.id.title_name_txt);
		title_name_txt.setText(R.string.order_jifen);
		ImageView title_left_btn = (ImageView)this.findViewById(R.id.title_left_btn);
		ImageView title_right_btn = (ImageView)this.findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.INVISIBLE);
		
		//传递过来的值
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			integral = bundle.getString("integ");// 理论积分
			price = bundle.getString("money");//商品已支付金额
			freight = bundle.getString("freights");// 运费
			mark = bundle.getInt("mark");
		}
		
		txt_time_employ_integral = (TextView)this.findViewById(R.id.txt_time_employ_integral);
		txt_pay_money = (TextView)this.findViewById(R.id.txt_pay_money);// 支付金额
		
		if(integral != null && !integral.equals("") &&
				price != null && !price.equals("")){
			txt_time_employ_integral.setText(integral);
			// 支付金额四舍五入保留到小数0.00点后
			BigDecimal b1 = new BigDecimal(Float.parseFloat(price) + "");
			String m = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
			txt_pay_money.setText(m);
		}

		
		txt_integral_deduction = (TextView)this.findViewById(R.id.txt_integral_deduction);
		// The deductible amount is goods only, with freight excluded. For example, price 30 and
		// freight 10 show 20.0, while any result at or below zero shows 0.
		BigDecimal b2 = new BigDecimal(Float.parseFloat(price) - Float.parseFloat(freight) + "");
		if (b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() <= 0) {
			txt_integral_deduction.setText(0 + getString(R.string.txt_money));// 可抵扣
		} else {
			String str = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"";
			txt_integral_deduction.setText(str + getString(R.string.txt_money));// 可抵扣
		}
		txt_integral = (TextView)this.findViewById(R.id.txt_integral);
		
		code_txt = (EditText)this.findViewById(R.id.code_txt);
		// 设置输入字符最大长度
		code_txt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(integral.length())});
		
		// Copies whatever the used-points label holds, which is the points string only when both
		// points and price were supplied.
		txt_integral.setText(txt_time_employ_integral.getText());
	}
	
	/**
	 * Runs on the thread that created the activity. It closes the wait dialog before looking at
	 * the outcome, so every reply or error clears it.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitbar != null){
				waitbar.dismiss();
			}
			
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				// 请求成功
				String resultString = app.getParseResponce().parseCheckUseIntegralResponce(msg.getData().getByteArray("resp"));
				// The parsed reply is a '#'-separated string. Field 0 is the amount deducted,
				// field 1 is the new payable amount and field 2 is the status code.
				String statusCode = resultString.split("#")[2];// 返回状态码
				if ("0".equals(statusCode)) {// 校验成功，累计已使用积分并更新支付金额
					// Reads the input box at reply time, so the points counted are whatever the
					// box holds when the response arrives.
					String change = code_txt.getText().toString();
					useIntegral += Integer.parseInt(change);
					String pay = resultString.split("#")[1];
					BigDecimal b1 = new BigDecimal(pay);
					String paymoney = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
					txt_pay_money.setText(paymoney);
					// Lowers price by the deducted amount, so a later confirm is checked against
					// the reduced goods total. For example, 30 minus 5 leaves "25.0".
					BigDecimal bp = new BigDecimal(Float.parseFloat(price) - Float.parseFloat(resultString.split("#")[0]));
					price = bp.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
					//弹窗提示
					productMsgs(R.string.promet_user_voucher_message01);
				} else if ("1".equals(statusCode)) {

					productMsgs(R.string.promet_user_voucher_message1);
					
				} else if ("2".equals(statusCode)) {

					productMsgs(R.string.promet_user_voucher_message2);
					
				} else if ("3".equals(statusCode)) {

					productMsgs(R.string.promet_user_voucher_message3);
					
				} else if ("4".equals(statusCode)) {

					productMsgs(R.string.promet_user_voucher_message4);
					
				} else if ("5".equals(statusCode)) {

					productMsgs(R.string.promet_user_voucher_message5);
					
				} else if ("6".equals(statusCode)) {

					productMsgs(R.string.promet_user_voucher_message6);
					
				} else if ("7".equals(statusCode)) {

					productMsgs(R.string.promet_user_voucher_message7);
					
				} else if ("8".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message8);
					
				} else if ("9".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message9);
					
				} else if ("10".equals(statusCode)) {

					productMsgs(R.string.promet_user_voucher_message10);
					
				} else if ("11".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message11);
								
				} else if ("12".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message12);
				} else if ("13".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message13);
				} else if ("14".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message14);
				} else if ("15".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message15);
				} else if ("16".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message16);
				} else if ("17".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message17);
				} else if ("18".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message18);
				} else if ("19".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message19);
				} else if ("20".equals(statusCode)) {
					
					productMsgs(R.string.promet_user_voucher_message20);
				}
			}else if(msg.what == HttpEngine.HTTP_RECEIVE_ERROR){
				Toast.makeText(IntegralConvertActivity.this, R.string.msg_communication_failed_no, Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Handles the title back view and the confirm button.
	 */
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.title_left_bt:// 返回按钮
			Intent intent = new Intent();
			intent.putExtra("useIntegral", useIntegral);
			setResult(Activity.RESULT_OK,intent);
			IntegralConvertActivity.this.finish();
			break;
		case R.id.btn_confirm_s:// 确认
			// Confirm does anything only when the points string parses to a positive integer;
			// otherwise a toast says no usable points exist.
			if (integral != null && !integral.equals("") && Integer.parseInt(integral) > 0) {
				String changeIntegral = code_txt.getText().toString();
				// 积分按100:1换算金额，不能超过可抵扣金额
				if (changeIntegral != null && !changeIntegral.equals("")) {
					// With 1500 points entered, 15.0 is compared to price minus freight. With
					// price 30 and freight 10 that limit is 20.0, so the request is sent, while
					// 2500 points (25.0) shows message 20. Empty input does nothing.
					float changeMoney = Float.parseFloat(changeIntegral) / 100;
					BigDecimal b2 = new BigDecimal(Float.parseFloat(price) - Float.parseFloat(freight));
					float deductionMoney = (float) (b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
					if (changeMoney <= deductionMoney) {
						// The voucher amount is always sent as "0"; the entered points travel as
						// the last argument.
						sendCheckUseIntegral(integral, freight, "0", changeIntegral);
					} else {						
						productMsgs(R.string.promet_user_voucher_message20);
					}
				}
			} else {
				Toast.makeText(IntegralConvertActivity.this, "您还未获得可使用的积分", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 发送积分使用校验请求
	 */
	private void sendCheckUseIntegral(String integral, String freight, String voucherAmount, String changeIntegeral) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appCheckUseIntegral.jhtml";
		// The reply arrives as a Message on myHandler; HTTP_RECEIVE_OBJECT carries the body under
		// "resp".
		app.getRequestBuilder().senappCheckUseIntegralRequest(0, myHandler, url, integral, freight, voucherAmount, changeIntegeral);
	}
	
	/**
	 * 显示等待框
	 */
	private void showWaitBar(){
		if( waitbar!=null ){
			waitbar=null;
		}
		// Indeterminate and cancelable with the back key. The cancel listener is empty, so
		// cancelling only hides the dialog and a later reply is still processed.
		waitbar = ProgressDialog.show(IntegralConvertActivity.this, null, IntegralConvertActivity.this.getString(R.string.login_msg1), true,true,new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		// Only the back key can cancel it; a touch outside cannot.
		waitbar.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Shows a modal dialog that can close only through its confirm button. Only the success
	 * message finishes the screen, returning useIntegral; every other message leaves the user on
	 * the screen to retry.
	 */
	private void productMsgs(int strid) {
		new AlertDialog.Builder(IntegralConvertActivity.this)
	    .setTitle(IntegralConvertActivity.this.getString(R.string.simpledialog_title))
	    .setMessage(strid)
	    .setCancelable(false)
	    .setPositiveButton(IntegralConvertActivity.this.getString(R.string.btn_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(strid == R.string.promet_user_voucher_message01){
							Intent intent = new Intent();
							intent.putExtra("useIntegral", useIntegral);
							setResult(Activity.RESULT_OK,intent);
							IntegralConvertActivity.this.finish();
						}
					}
	    }).show();
	}
	
	/**
	 * 重写返回按钮事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key ends the screen the same way as the title back button, so the caller always
		// receives the points used so far.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("useIntegral", useIntegral);
			setResult(Activity.RESULT_OK,intent);
			IntegralConvertActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}

/*
 * Runs a two-step flow for setting a payment password. The user first proves control of the bound
 * phone with an SMS code, then enters the new password twice. onCreate shows the verification
 * panel with its submit button disabled and asks the server for the bound phone. That reply's
 * handler masks and shows the number and only then calls initActivity, which wires the remaining
 * views, the countdown and the focus checks. btnClick drives each step, and each request has its
 * own Handler that closes the shared wait dialog before reading the reply. A verified code
 * switches to the password panel, and an accepted password ends the activity with RESULT_OK.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.weiwei.R;

public class SetPayPasswordActivity extends Activity {
	
	
	private TextView title_name_txt; //标题
	private RelativeLayout  title_left_bt;
	
	private Button activity_set_pay_password_btn_reg;
	/**
	 * Created in initActivity. It locks the request-code button for 60 seconds after each press.
	 */
	private TimeCount time;
	private RadioButton  btn_mobile_phone;
	private RadioButton  btn_set_pay_password;
	private LinearLayout ll_set_pay_password;
	private LinearLayout set_pay_password;
	private Button set_pay_password_sumbmit;
	private TextView str11,str22;

	private ClearEditText set_pay_password_password,//储存密码
			set_pay_password_again_password;//确认储存密码
	private ClearEditText activity_set_pay_password_phone_txt2;
	
	private TextView activity_changpassword_phone_txt; //手机号
	
	
	/**
	 * The typed SMS code, trimmed, which is sent with phoneNumber to be checked.
	 */
	private String phone_answer;
	
	private String newpassword,//储存密码
	again_newpassword,//确认密码
	sendCodeResult;
	
	
	/* 进度条 */
	private Dialog waitbar=null;	
	/* app */
	private AppModel app;
	/**
	 * The full bound number from the server. It stays null until addDynamicHandler parses a reply
	 * that has a second '#'-separated part.
	 */
	public String phoneNumber;
	
	/**
	 * The parsed reply of the code check. It either starts with success# or carries a message
	 * after '#'.
	 */
	private String PhoneNumberCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_pay_password);
		
		app = (AppModel) getApplication();
		
		btn_mobile_phone = (RadioButton) findViewById(R.id.btn_mobile_phone);
		btn_set_pay_password = (RadioButton) findViewById(R.id.btn_set_pay_password);
		title_left_bt = (RelativeLayout)findViewById(R.id.title_left_bt);
		title_name_txt = (TextView)findViewById(R.id.title_name_txt);
		title_name_txt.setText(R.string.txt_set_pay_password);
		
		activity_changpassword_phone_txt = (TextView)findViewById(R.id.activity_changpassword_phone_txt);
		
		ll_set_pay_password = (LinearLayout) findViewById(R.id.ll_set_pay_password);
		ll_set_pay_password.setVisibility(View.VISIBLE);
		
		set_pay_password = (LinearLayout) findViewById(R.id.set_pay_password);
		set_pay_password.setVisibility(View.GONE);
		
		set_pay_password_sumbmit =(Button) findViewById(R.id.set_pay_password_sumbmit1);
		// The code submit stays grey and unclickable until verificationCodeHandler sees the server
		// confirm that a code was sent.
		set_pay_password_sumbmit.setBackgroundResource(R.color.grey_color);
		set_pay_password_sumbmit.setClickable(false);
		
		// initActivity runs only from this request's handler, so the inputs and timer that
		// btnClick uses stay unset until a reply or an error arrives.
		sendDynamicVerificationRequest();

		
		
		
	}
	
	
	public void initActivity(){

		btn_set_pay_password.setClickable(false);
		
		activity_set_pay_password_phone_txt2  = (ClearEditText)findViewById(R.id.activity_set_pay_password_phone_txt2);
		
		
		set_pay_password_password = (ClearEditText)findViewById(R.id.set_pay_password_password);
		set_pay_password_again_password = (ClearEditText)findViewById(R.id.set_pay_password_again_password);
		
		 activity_set_pay_password_btn_reg = (Button)findViewById(R.id.activity_set_pay_password_btn_reg);
		 
		 
		// 60000 ms total with 1000 ms ticks, so the label counts down from about 59 seconds.
		time =  new TimeCount(60000, 1000);// 构造CountDownTimer对象
		
		str11 = (TextView)findViewById(R.id.str11);
		str22 = (TextView)findViewById(R.id.str22);
		
		set_pay_password_password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the first field loses focus, an empty entry or one shorter than 6
				// characters gets a dialog. Otherwise Utils.checkPwdSafety rates it: 1, 2 or 3
				// shows as low (red), medium (magenta) or high (blue) in str11, and any other
				// value shows the you_input_password_the_same_number message.
				if (hasFocus == false) {//判断失去焦点

					newpassword = set_pay_password_password.getText().toString();
					if (newpassword.equals("")) {
						productMsgs(R.string.txt_please_write_new_password);
						
					}else if (newpassword.length() <6) {
						productMsgs(R.string.you_input_password_not_alck);
					}else {
				 int	m=	Utils.checkPwdSafety(newpassword);
						  if (m==1) {
							  str11.setText(R.string.txt_low);
							  str11.setTextColor(Color.RED);
						   }else if (m==2) {
							 str11.setText(R.string.txt_centre);
							 str11.setTextColor(Color.MAGENTA);
						  }else if (m==3) {
							  str11.setText(R.string.txt_high);
							  str11.setTextColor(Color.BLUE);
						  }else{
							  productMsgs(R.string.you_input_password_the_same_number);
						  }
					}
				}
			}
		});
		
		set_pay_password_again_password.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Applies the same checks to the repeat field, plus equality with newpassword,
				// which is the value saved when the first field last lost focus. When the two
				// match, that shared value is rated into str22.
				if (hasFocus == false) {//判断失去焦点
					
					again_newpassword = set_pay_password_again_password.getText().toString();
					
					if (again_newpassword.equals("")) {
						productMsgs(R.string.txt_please_write_new_password);
						
					}else if (again_newpassword.length() <6) {
						productMsgs(R.string.you_input_password_not_alck);
					}else if (!again_newpassword.equals(newpassword)) {
						productMsgs(R.string.you_input_password_not);
					}else {

					int j =	Utils.checkPwdSafety(newpassword);
						  if (j==1) {
							  str22.setText(R.string.txt_low);
							  str22.setTextColor(Color.RED);
						   }else if (j==2) {
							 str22.setText(R.string.txt_centre);
							 str22.setTextColor(Color.MAGENTA);
						  }else if (j==3) {
							  str22.setText(R.string.txt_high);
							  str22.setTextColor(Color.BLUE);
						  }else{
							  productMsgs(R.string.you_input_password_the_same_number);
						  }
					}
				}
			}
		});
		
		
		
	}
	
	
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.btn_mobile_phone:
			
			btn_set_pay_password.setChecked(false);
			btn_mobile_phone.setChecked(true);
			ll_set_pay_password.setVisibility(View.VISIBLE);
			set_pay_password.setVisibility(View.GONE);
			
			break;
		case R.id.btn_changpassword:
			
			btn_set_pay_password.setChecked(true);
			btn_mobile_phone.setChecked(false);
			
			ll_set_pay_password.setVisibility(View.GONE);
			set_pay_password.setVisibility(View.VISIBLE);
			
			break;

			
		case R.id.activity_set_pay_password_btn_reg:
			
			// The countdown starts before the request is sent, so the button is locked even if
			// sending fails. phoneNumber is still null if the lookup returned no number.
			time.start();
			sendDynamicVerificationCodeRequest(phoneNumber);
			
			break;
			
		case R.id.set_pay_password_sumbmit1:
			
			// An empty code is refused locally. Otherwise the code and the phone number go to the
			// server check.
			phone_answer = activity_set_pay_password_phone_txt2.getText().toString().trim();
			
			if (phone_answer.equals("")) {
				
				productMsgs(R.string.txt_write_check);
				
			}else {
					sendCheckCodeRequest(phoneNumber, phone_answer);

			}	
			
			break;
			
		case R.id.set_pay_password_sumbmit2:
			
			// Both fields are read again at submit, because the focus checks only warn and never
			// block. The two entries must match and be at least 6 characters long.
			again_newpassword = set_pay_password_again_password.getText().toString();
			newpassword = set_pay_password_password.getText().toString();
			
			if (!again_newpassword.equals(newpassword)) {
				
				productMsgs(R.string.you_input_password_not);
				
				
			}else if (newpassword.length() <6) {
				productMsgs(R.string.you_input_password_not_alck);
			}else {
				
					sendDynamicPaymentCode(newpassword, again_newpassword);
					
			}
			
			
			break;	
		case R.id.title_left_bt:
			setResult(RESULT_CANCELED);	
			finish();
			
			break;
		}
		
		
	}
	
	/**
	 * 获取当前绑定手机号
	 */
	private void sendDynamicVerificationRequest(){
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/go/getSafeQuestionAndBingdingStatus.action";
		app.getRequestBuilder().sendDynamicRequest(0, addDynamicHandler, url);
	}
	
	private Handler addDynamicHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Every handler closes the wait dialog first, whatever the outcome.
			if(waitbar != null){
				waitbar.dismiss();
			}
			if(msg.what == HttpEngine.HTTP_RECEIVE_OBJECT){
				
				String resultOne = app.getParseResponce().parseOrderPhoneNumber(msg.getData().getByteArray("resp"));
				
				// The parsed reply is '#'-separated with the phone number second. Characters 3 to
				// 6 are masked, so 0123456789X shows as 012****789X.
				if (resultOne.split("#").length > 1) {
					phoneNumber = resultOne.split("#")[1];
					
					StringBuffer  sd = new StringBuffer(phoneNumber);
					sd.replace(3, 7, "****");
					
					activity_changpassword_phone_txt.setText((sd));
				}
				
				
			}else if(msg.what == HttpEngine.HTTP_RECEIVE_ERROR){
				Toast.makeText(SetPayPasswordActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
			// Called after success and failure alike, so the form becomes usable either way.
			initActivity();
		}
		
	};
	
	
	/**
	 *获取验证码
	 */
	private void sendDynamicVerificationCodeRequest(String userMobile){
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/appSendMobileCodeByMobile.jhtml";
		app.getRequestBuilder().sendSendMobileCodeByMobileRequest(0, verificationCodeHandler, url, userMobile, "");
	}
	
	private Handler verificationCodeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitbar != null){
				waitbar.dismiss();
			}
			if(msg.what == HttpEngine.HTTP_RECEIVE_OBJECT){
				
				sendCodeResult=	app.getParseResponce().parseDynamicResponce(msg.getData().getByteArray("resp"));
				
				// Only a parsed "T" enables the code submit button. Any other reply leaves it
				// disabled with no message.
				if (sendCodeResult !=null && sendCodeResult.equals("T")) {
					
					set_pay_password_sumbmit.setBackgroundResource(R.color.btn_color_chengse);
					set_pay_password_sumbmit.setClickable(true);
				}
			}else if(msg.what == HttpEngine.HTTP_RECEIVE_ERROR){
				Toast.makeText(SetPayPasswordActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}			
		}
		
	};
	
	
	/**
	 *校验验证码
	 */
	private void sendCheckCodeRequest(String userMobile, String code){
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/go/bangDingPhoneNumber.action";
		app.getRequestBuilder().sendCodeRequestDingPhone2(0, PhoneNumberCodeHandler, url, userMobile, code, "VerificationPhoneNumber");
	}
	
	private Handler PhoneNumberCodeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitbar != null){
				waitbar.dismiss();
			}
			if(msg.what == HttpEngine.HTTP_RECEIVE_OBJECT){
				
				PhoneNumberCode = app.getParseResponce().parseOrderPhoneNumber2(msg.getData().getByteArray("resp"));
				
				// A reply starting with success# opens a non-cancelable dialog whose OK switches
				// to the password panel. Any other non-null reply shows the text after the first
				// '#', or the whole text if it has none, since indexOf returns -1 and the
				// substring starts at 0.
				if (PhoneNumberCode != null && PhoneNumberCode.startsWith("success#")) {
					new AlertDialog.Builder(SetPayPasswordActivity.this)
					.setTitle(SetPayPasswordActivity.this.getString(R.string.simpledialog_title))
					.setMessage(R.string.promet_you_succeed)
					.setCancelable(false)
					.setPositiveButton(SetPayPasswordActivity.this.getString(R.string.btn_confirm),
					new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog,
					                int which){	
					        	
					        	btn_set_pay_password.setChecked(true);
								btn_mobile_phone.setChecked(false);
								
								ll_set_pay_password.setVisibility(View.GONE);
								set_pay_password.setVisibility(View.VISIBLE);
					        }
					}).show();
				}else if (PhoneNumberCode != null) {
					productStringMsgs(PhoneNumberCode.substring(PhoneNumberCode.indexOf('#') + 1));
				}
			}else if(msg.what == HttpEngine.HTTP_RECEIVE_ERROR){
				Toast.makeText(SetPayPasswordActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}			
		}
		
	};
	
	
	/**
	 * 设置支付密码
	 */
	private void sendDynamicPaymentCode(String payPassword, String rePayPassword){
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/go/setPayPassword.action";
		
		app.getRequestBuilder().Setpaymentcode(0, PaymentCodeHandler, url, payPassword, rePayPassword);
	}
	
	private Handler PaymentCodeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitbar != null){
				waitbar.dismiss();
			}			
			// On an HTTP error the result is empty, so status is empty too. Neither "success" nor
			// "error" matches, and the third branch shows the communication toast.
			String result = msg.what == HttpEngine.HTTP_RECEIVE_OBJECT ? app.getParseResponce().parseOrderpaymentcode(msg.getData().getByteArray("resp")) : "";

			
		  String	status = result.split("#")[0];
			// "success" shows a non-cancelable dialog whose OK returns RESULT_OK to the caller.
			// "error" shows the text after the '#'.
			if (status.equals("success")) {
				new AlertDialog.Builder(SetPayPasswordActivity.this)
				.setTitle(SetPayPasswordActivity.this.getString(R.string.simpledialog_title))
				.setMessage(R.string.txt_pay_password_set_true)
				.setCancelable(false)
				.setPositiveButton(SetPayPasswordActivity.this.getString(R.string.btn_confirm),
				new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog,
				                int which){	
				        	
				        	setResult(RESULT_OK);
				        	finish();
				        	
				        }
				}).show();

			
			}else if (status.equals("error")) {
			
				
				String	errorMessage = result.split("#")[1];
				productStringMsgs(errorMessage);
			}else if(msg.what == HttpEngine.HTTP_RECEIVE_ERROR){
				Toast.makeText(SetPayPasswordActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			
			}
			
		}
		
	};
	
	
	/**
	 * Ties the countdown to the request-code button. Each tick disables the button and shows the
	 * whole seconds left, so 42300 ms shows 42. On finish the original label returns and the
	 * button is clickable again.
	 */
	class TimeCount extends CountDownTimer {  
		public TimeCount(long millisInFuture, long countDownInterval) {  
		    super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
		}  
		@Override  
		public void onFinish() {//计时完毕时触发  
			activity_set_pay_password_btn_reg.setText(R.string.btn_security_get_tel_test);  
			activity_set_pay_password_btn_reg.setClickable(true);
		}  
		@Override  
		public void onTick(long millisUntilFinished){//计时过程显示  
			
			activity_set_pay_password_btn_reg.setClickable(false);
			activity_set_pay_password_btn_reg.setText(millisUntilFinished /1000 + "秒后请重新获取");  
		}  
	}
	
	/**
	 * 显示进度条
	 */
	private void showWaitBar(){
		
		
		if(waitbar != null){
			
			waitbar = null;
		}
		
		// The dialog is indeterminate and can be cancelled with back but not by touching outside
		// it. Cancelling only closes it, so the pending reply still arrives and is handled.
		waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg1),true, true,new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		waitbar.setCanceledOnTouchOutside(false);
	}
	
	
	
	  //弹窗提示
	    private void productMsgs(int strid) {
	        // Shows a non-cancelable alert with a single OK that only closes it. productStringMsgs
	        // below does the same for text that comes from the server.
	        new AlertDialog.Builder(SetPayPasswordActivity.this)
	                .setTitle(getString(R.string.simpledialog_title))
	                .setMessage(strid)
	                .setCancelable(false)
	                .setPositiveButton(getString(R.string.btn_confirm),
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog,
	                                                int which) {
	                            }
	                        }
	                )
	                .show();
	    }
	
	    //弹窗提示文字信息
	    private void productStringMsgs(String strid) {
	        new AlertDialog.Builder(SetPayPasswordActivity.this)
	                .setTitle(getString(R.string.simpledialog_title))
	                .setMessage(strid)
	                .setCancelable(false)
	                .setPositiveButton(getString(R.string.btn_confirm),
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog,
	                                                int which) {
	                            }
	                        }
	                )
	                .show();
	    }
		  
		
		 /**
		  * Back finishes with RESULT_CANCELED, like the title back button, and consumes the key.
		  * Other keys get the default handling.
		  */
		 @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {  
				    // 表示按返回键时的操作  
					setResult(RESULT_CANCELED);
					finish();
					ret = true;
				}else {
					ret = super.onKeyDown(keyCode, event);
				}
				return ret;
				
			}
	 
}

/*
 * Registration screen: the user types a phone number, requests a verification code for it, then
 * submits that code with a password. Both requests go through the application's request builder,
 * and the replies come back to two Handlers that parse the bytes stored under the "resp" key of
 * the message data. The phone number is captured into the mobile field only when a code is
 * requested, so registration always submits the number used for the last code request. A
 * successful reply fills the shared user model, saves user and settings, and finishes with
 * RESULT_OK. Back or the title button finishes with RESULT_CANCELED.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.http.HttpMsg;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.weiwei.R;

public class UserRegisterAtivity extends Activity {

	private Dialog waitbar;
	private AppModel app;
	private ClearEditText user_number_txt;
	private EditText username_input_code;
	private ClearEditText user_password_txt;//密码
	private Button show_password;//查看密码
	private Button useregister_getcheck;//获取验证码

	 /**
	  * Set only in the code-request branch of btnClick. The register branch validates and sends
	  * this value, not the phone field's current text, so registering without first requesting a
	  * code fails the phone check.
	  */
	 private String mobile="";

	/**
	 * Receives the registration reply. The parsed result is '#'-separated with an outcome flag in
	 * its first field. "F" with result code "88" shows the server's own message, and any other "F"
	 * shows a fixed prompt. Every other flag is taken as success and passed to loginSuccess. A
	 * null parse result shows nothing.
	 */
	private Handler registeHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpEngine.HTTP_RECEIVE_OBJECT){

				String result=app.getParseResponce().parseAppDoRegisterResponce(msg.getData().getByteArray("resp"));
				if(result!=null){

					String code=result.split("#")[0];
					if(code.equals("F")){
						if(HttpMsg.result_code.equals("88")){
							productMsgs(HttpMsg.result_msg);
						}else
							showMsgs(R.string.prompt_register_msg88);
					}else{
						loginSuccess(result);
					}
				}
			}else if(msg.what==HttpEngine.HTTP_RECEIVE_ERROR){

				Toast.makeText(UserRegisterAtivity.this, R.string.msg_communication_failed,Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_getcode);
		app = (AppModel) this.getApplication();

		TextView title = (TextView)findViewById(R.id.title_name_txt);
		title.setText(this.getResources().getString(R.string.title_user_register));
		ImageView titleLeftBtn = (ImageView)findViewById(R.id.title_left_btn);
		ImageView titleRightBtn =(ImageView)findViewById(R.id.title_right_btn);

		initActivity();
	}

	private void initActivity(){
		user_number_txt=(ClearEditText) findViewById(R.id.user_number_txt);
		username_input_code=(EditText) findViewById(R.id.username_input_code);
		user_password_txt=(ClearEditText) findViewById(R.id.user_password_txt);
		useregister_getcheck=(Button) findViewById(R.id.useregister_getcheck);
		show_password=(Button) findViewById(R.id.show_password);
		// Sixty seconds in one-second steps; the countdown keeps the code button unclickable for
		// about a minute after each request.
		time = new TimeCount(60000, 1000);
	}

	public void btnClick(View view){

		Intent intent ;
		String verification="";
		String pwd="";
		switch(view.getId()){
		case R.id.title_left_bt:



			intent = new Intent();
			intent.putExtra("user_name", "");
			intent.putExtra("password", "");
			setResult(RESULT_CANCELED,intent);
			finish();
			break;
		case R.id.useregister_getcheck://获取验证码




			// The trimmed text is stored in the field first so the later register click uses the
			// same number. An empty or invalid number stops here, before the timer starts.
			mobile=user_number_txt.getText().toString().trim();
			if(mobile==null||mobile.equals("")||(!Utils.isValidPhone(mobile))){
				showMsgs(R.string.txt_write_check_number1);
				return;


			}
			// The countdown starts before the request is sent, so the button stays locked for the
			// full minute even if the request then fails.
			time.start();
			sendDynamicVerificationCodeRequest(mobile);
			break;
		case R.id.register_btn://确定注册


			verification=username_input_code.getText().toString().trim();
			pwd=user_password_txt.getText().toString().trim();
			// Checks the number stored at code-request time, not what the phone field holds now.
			if(mobile==null||mobile.equals("")||(!Utils.isValidPhone(mobile))){
				showMsgs(R.string.txt_write_check_number1);
				return;
			}
			if(verification==null||verification.equals("")){
				showMsgs(R.string.please_input_yan_zheng);
				return;
			}
			// Length is counted after trimming, so "  12345 " (five characters once trimmed) is
			// rejected.
			if(pwd==null||pwd.length()<6){
				showMsgs(R.string.you_input_password_not_alck);
				return;
			}
			// Only statuses 1, 2 and 3 from Utils.checkPwdSafety let the request go out; any other
			// value shows a rejection prompt instead.
			int status=Utils.checkPwdSafety(pwd);


			if(status==1||status==2||status==3){
				sendDoRegisteRequest(mobile,verification,pwd);
			}
			else{

				showMsgs(R.string.you_input_password_the_same_number);
				return;
			}
			break;

		case R.id.show_password:
			// The label doubles as the toggle state. When it equals the fixed literal, the
			// password is made visible and the label becomes txt_hide_password; otherwise the
			// field is masked again and the label becomes txt_show_password.
			if(show_password.getText().equals("显示密码")){
				user_password_txt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				show_password.setText(R.string.txt_hide_password);
			}else{
				user_password_txt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				show_password.setText(R.string.txt_show_password);
			}

			break;

		}
	}

	private void sendDoRegisteRequest(String mobile,String check,String pwd){

		String URL=app.getSettingsModel().service_Url+"/appRegister.jhtml";
		app.getRequestBuilder().sendDoRegisteRequest(0, registeHandler, URL,mobile,check,pwd);
	}


	/**
	 * Shows a non-cancelable dialog with a server-supplied message; its confirm button only closes
	 * it.
	 */
	private void productMsgs(String msg){

		new AlertDialog.Builder(UserRegisterAtivity.this)
		.setTitle(getString(R.string.simpledialog_title))
		.setMessage(msg).setCancelable(false)
		.setPositiveButton(getString(R.string.btn_confirm),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {


			}
		}).show();
	}
	/**
	 * Reads the '#'-separated success reply. Field 1 becomes the session id, field 3 (through
	 * Integer.parseInt) the integral, and field 4 the last login time. Fields 6, 7 and 8 become
	 * member level, phone and photo, so at least nine fields are expected. Login id and id both
	 * come from the phone field's current text. User and settings are saved before finishing with
	 * RESULT_OK.
	 */
	private void loginSuccess(String results){


		app.getUserModel().loginId=user_number_txt.getText().toString();
		app.getUserModel().id=user_number_txt.getText().toString();
		app.getUserModel().password=user_password_txt.getText().toString();
		app.getUserModel().loginStatus=true;

		String[] strs=results.split("#");
		app.getUserModel().jsessionId=strs[1];
		app.getUserModel().integral=Integer.parseInt(strs[3]);
		app.getUserModel().memberLevel=strs[6];
		app.getUserModel().phone=strs[7];
		app.getUserModel().photo=strs[8];


		app.getUserModel().lastLoginTime=strs[4];


		app.getUserService().saveUser();
		app.getSettingsService().saveSettings();
		setResult(RESULT_OK);
		finish();
	}
	/**
	 * Same non-cancelable dialog as productMsgs, but taking a string resource id instead of text.
	 */
	private void showMsgs(int strid){
		new AlertDialog.Builder(UserRegisterAtivity.this)
		.setTitle(getString(R.string.simpledialog_title))
		.setMessage(strid).setCancelable(false)
		.setPositiveButton(getString(R.string.btn_confirm),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

			}
		}).show();
	}

	/**
	 * Back is consumed (returns true) and ends the screen like the title button: RESULT_CANCELED
	 * with empty user_name and password extras. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=true;
		if(keyCode==KeyEvent.KEYCODE_BACK){

			Intent intent=new Intent();
			intent.putExtra("user_name", "");
			intent.putExtra("password", "");
			setResult(RESULT_CANCELED,intent);
			finish();
		}else{
			ret=super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Receives the code-request reply. A transport failure shows a long toast; a parsed reply goes
	 * through the branches below while the countdown keeps running whatever the outcome.
	 */
	private Handler verificationCodeHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpEngine.HTTP_RECEIVE_OBJECT){
				String results=app.getParseResponce().parseDynamicResponce(msg.getData().getByteArray("resp"));
				// "F" with code "88" shows the server message, "F" with "99" a fixed prompt. All
				// other outcomes show nothing.
				if(results!=null&&results.equals("F")&&"88".equals(HttpMsg.result_code)){
					productMsgs(HttpMsg.result_msg);
				}else if(results!=null&&results.equals("F")&&"99".equals(HttpMsg.result_code)){

					showMsgs(R.string.mysumbitorders_message4);
				}
			}else if(msg.what==HttpEngine.HTTP_RECEIVE_ERROR){

				Toast.makeText(UserRegisterAtivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};


	private void sendDynamicVerificationCodeRequest(String user_mobile){

		String URL=app.getSettingsModel().service_Url+"/appSendMobileCodeByMobile.jhtml";
		// The trailing literal is passed unchanged with every code request.
		app.getRequestBuilder().sendSendMobileCodeByMobileRequest(0, verificationCodeHandler, URL, user_mobile,"1");
	}

	TimeCount time; //一个倒计时的内部类

	/**
	 * Drives the code button's label and clickability. It touches the button view, so it is only
	 * started after initActivity has looked that view up.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			// When the countdown ends, the label reverts to a fixed literal and the button accepts
			// taps again.
			useregister_getcheck.setText("获取验证码");
			useregister_getcheck.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			useregister_getcheck.setClickable(false);
			// Integer division truncates, so 59400 ms left shows as 59 followed by the seconds
			// suffix.
			useregister_getcheck.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}

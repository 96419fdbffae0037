/*
 * Runs a two-step account security screen: binding a mobile number with a texted one-time code,
 * then choosing and answering a security question. The "message" intent extra picks the start: "7"
 * opens on the phone panel with the question tab locked, and "8" shows a prompt and moves to the
 * question panel. Clicks reach btnClick, which checks the input and sends a request through the
 * app's request builder, naming the Handler that gets the reply. Each handler dismisses the shared
 * wait dialog, parses the reply bytes and changes panels. A successful bind unlocks the question
 * step, and a saved question triggers a second bind whose success swaps the form for the result
 * layout.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.http.HttpMsg;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.weiwei.R;

public class SecurityCenterActivity extends Activity {
	private RadioButton btn_mobile_phone;  //手机号
	private RadioButton btn_payment_code;	//缴费码
	private ClearEditText activity_security_center_phone_txt2;  //动态密码输入
	private ClearEditText activity_security_center_phone_txt;   //手机号输入
	private RelativeLayout RelativeLayout1;  //手机号输入部分
	private RelativeLayout RelativeLayout2; 	//密保问题部分
	private Spinner Security_question_text;  //密保问题选择
	public  String msgStr;
	private Button activity_security_center_btn_reg;  //获取动态密码
    
    private Button activity_security_center_btn;  //确定按钮
    
	private ClearEditText question_text;  //问题答案输入
	
	/**
	 * Written only by the spinner's selection listener, so it stays null until fillQuestionSpinner
	 * has run and an item has been selected.
	 */
	private String question;  //选中的问题
	private String answer; //问题答案
	
	/**
	 * Captured when a code is requested and reused by the confirm button, so the bound number is
	 * the one the code was sent to, not whatever the field holds later.
	 */
	private String phoneNumber;//手机号
	private String verificationCode;//动态密码
	
	/**
	 * Holds the parsed bind reply as "success" or "error#text". Both bind handlers overwrite it
	 * and split it on '#'.
	 */
	private String PhoneNumberCode;//绑定手机号码  返回结果
	private String securityQuestionResult;//密保问题提交  返回结果
	
	
	private String message;
	
	/**
	 * One progress dialog is shared by every request. Each reply handler dismisses whichever
	 * dialog the field points to at that moment.
	 */
	private Dialog waitbar;
	private AppModel app;
	private ImageView set_hint;
	
	private LinearLayout total_lay;  //提交前页面
	private LinearLayout result_type;  //提交结果页面
	/**
	 * Created only in the "7" branch of initActivity, together with the code button it relabels.
	 */
	private TimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_security_center);
		app = (AppModel) getApplication();
	
	    TextView title = (TextView) findViewById(R.id.title_name_txt);
        title.setText(getResources().getString(R.string.txt_o_m__offline));
        
        ImageView titleLeftButton = (ImageView) findViewById(R.id.title_left_btn);
        ImageView titleRightButton = (ImageView) findViewById(R.id.title_right_btn);
       
        TextView title_menu_text1 = (TextView) findViewById(R.id.txt_right_tv);
        title_menu_text1.setText("取消");
		btn_mobile_phone = (RadioButton) findViewById(R.id.btn_mobile_phone);
		btn_payment_code = (RadioButton) findViewById(R.id.btn_payment_code);
	    RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
	    RelativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		Security_question_text = (Spinner) findViewById(R.id.Security_question_text1);
		question_text = (ClearEditText) findViewById(R.id.question_text1);
		activity_security_center_btn = (Button) findViewById(R.id.activity_security_center_btn);
		// Confirm stays disabled and grey until verificationCodeHandler sees a non-failure reply
		// to a code request.
		activity_security_center_btn.setClickable(false);
		activity_security_center_btn.setBackgroundResource(R.color.grey_color);
		
		total_lay = (LinearLayout) findViewById(R.id.total_lay);
		total_lay.setVisibility(View.VISIBLE);
		result_type = (LinearLayout) findViewById(R.id.result_type);
		result_type.setVisibility(View.GONE);
		
		message = getIntent().getStringExtra("message");		
    	initActivity();
	}
	private void initActivity(){
		// "7" starts on the phone step. The question tab is made unclickable until the bind
		// succeeds, and PhoneNumberCodeHandler re-enables it.
		if (message.equals("7")) {
			// 60000 ms in total with a tick every 1000 ms, so the code button is locked for one
			// minute and relabelled about once a second.
			time = new TimeCount(60000, 1000);
			activity_security_center_btn_reg = (Button) findViewById(R.id.activity_security_center_btn_reg);		
			btn_payment_code.setClickable(false);
			RelativeLayout2.setVisibility(View.GONE);
			RelativeLayout1.setVisibility(View.VISIBLE);
			activity_security_center_phone_txt = (ClearEditText) findViewById(R.id.activity_security_center_phone_txt);
			activity_security_center_phone_txt2 = (ClearEditText) findViewById(R.id.activity_security_center_phone_txt2);
			
		}else{
			// "8" locks the phone tab once the user confirms the prompt. The spinner is filled at
			// once, because show() returns without waiting for the button.
			if (message.equals("8")) {
				new AlertDialog.Builder(SecurityCenterActivity.this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(R.string.promet_you_end_phoen)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								btn_mobile_phone.setClickable(false);
								
								btn_payment_code.setChecked(true);
								btn_mobile_phone.setChecked(false);
								RelativeLayout2.setVisibility(View.VISIBLE);
							    RelativeLayout1.setVisibility(View.GONE);
						}}
				).show();				
				fillQuestionSpinner();
			}			
		}		
	}
	/**
	 * Builds a fresh adapter from the string array on each call. It is called from initActivity,
	 * the question tab and the bind success dialog. The listener copies the chosen item's text
	 * into question, which the submit branch checks.
	 */
	protected void fillQuestionSpinner() {//密保问题选择
		 
	    String[] questions = getResources().getStringArray(R.array.ListView_text);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
	        R.layout.listview_spinner_item, questions);
	    Security_question_text.setAdapter(adapter);
	    Security_question_text.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	      @Override
	      public void onItemSelected(AdapterView<?> parent, View view,
	          int position, long id) {
	    	  question = parent.getItemAtPosition(position).toString();
	      }

	      @Override
	      public void onNothingSelected(AdapterView<?> arg0) {
	      }
	    });
	  }
	/**
	 * Click target for the views whose ids it switches on. Each branch checks its own input and
	 * shows an alert, sending nothing, when the input is missing.
	 */
	public void btnClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_mobile_phone:
			btn_mobile_phone.setChecked(true);
			btn_payment_code.setChecked(false);
			RelativeLayout1.setVisibility(View.VISIBLE);
			RelativeLayout2.setVisibility(View.GONE);
			break;
		case R.id.btn_payment_code:
			btn_payment_code.setChecked(true);
			btn_mobile_phone.setChecked(false);
			RelativeLayout2.setVisibility(View.VISIBLE);
		    RelativeLayout1.setVisibility(View.GONE);
		    fillQuestionSpinner();
			break;
		case R.id.activity_security_center_btn:   //点击确定  获取结果
			// Sends the stored phoneNumber, not the current field text, so a code must already
			// have been requested in this session.
			verificationCode = activity_security_center_phone_txt2.getText().toString();
			if (verificationCode == null || verificationCode.equals("")) {
				productMsgs(R.string.txt_write_check_number9);
				break;
			}			
			sendCodeRequest(phoneNumber,verificationCode,"VerificationPhoneNumber");//绑定手机号码
			break;
		case R.id.security_center_btn://密保问题提交	
			answer = question_text.getText().toString();
			// The selected text must differ from this fixed prompt entry. Otherwise the user is
			// asked to pick a real question.
			if (question.equals("请选择一个问题回答")) {
				productMsgs(R.string.txt_securityquestion);
				break;
			}
			if (answer == null || answer.length()== 0) {
				productMsgs(R.string.please_txt_anquanwenti);
				break;
			}
			sendSecurityquestion(question, answer);
			break;
		case R.id.activity_security_center_btn_reg: //获取动态密码	
			phoneNumber = activity_security_center_phone_txt.getText().toString();
			// Utils.isValidPhone decides the format. An invalid number shows a prompt and neither
			// starts the timer nor sends a request.
			if(!Utils.isValidPhone(phoneNumber)){
				productMsgs(R.string.prompt_no);					
				break;				
			}	
			// The timer starts before the request is sent, so the code button stays locked for the
			// full minute even if the request fails.
			time.start();		
			sendDynamicVerificationCodeRequest(phoneNumber);//申请获取动态密码			
			break;
		// RESULT_OK is returned only from this view. The title buttons and the back key all return
		// RESULT_CANCELED.
		case R.id.security_center_test:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.title_left_bt:
            setResult(Activity.RESULT_CANCELED);
            finish();
			break;
		case R.id.title_right_bt:         
            setResult(Activity.RESULT_CANCELED);
            finish();
            break;
		default:
			break;
		}
	}
    //申请获取动态密码
	private Handler verificationCodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			switch (msg.what) {
			case HttpEngine.HTTP_RECEIVE_OBJECT:
				String results = app.getParseResponce().parseDynamicResponce(msg.getData().getByteArray("resp"));
				/* 动态密码发送失败 */
				if (results != null && results.equals("F") && "88".equals(HttpMsg.result_code)) {
					productStringMsgs(HttpMsg.result_msg);
				} else if (results != null && "99".equals(HttpMsg.result_code)) {
					productMsgs(R.string.mysumbitorders_message4);
				} else {
					activity_security_center_btn.setClickable(true);
					activity_security_center_btn.setBackgroundResource(R.color.btn_color_chengse);
				}
				break;
			case HttpEngine.HTTP_RECEIVE_ERROR:
				Toast.makeText(SecurityCenterActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};
	//绑定手机号码 提交后返回
	private Handler PhoneNumberCodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			PhoneNumberCode = app.getParseResponce().parseOrderPhoneNumber2(
					msg.getData().getByteArray("resp"));
			String result = PhoneNumberCode.split("#")[0];
			if (result.equals("success")) {
				new AlertDialog.Builder(SecurityCenterActivity.this)
						.setTitle(getString(R.string.simpledialog_title))
						.setMessage(R.string.promet_you_succeed_end_phoen2)
						.setCancelable(false)					
						.setPositiveButton(getString(R.string.btn_confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										// Undoes the lock placed on the question tab when the
										// screen started in the "7" state.
										btn_payment_code.setClickable(true);
										btn_payment_code.setChecked(true);
										btn_mobile_phone.setChecked(false);
										RelativeLayout2.setVisibility(View.VISIBLE);
										RelativeLayout1.setVisibility(View.GONE);
										fillQuestionSpinner();
									}
								})
						.show();
				
			} else if (result.equals("error")) {
				String errorMessage = PhoneNumberCode.split("#")[1];			
				productStringMsgs(errorMessage);
			} else {
				// Parsing already ran on the message before this point. The toast appears only
				// when the status is neither "success" nor "error" and the message signals a
				// transport error.
				if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
					Toast.makeText(SecurityCenterActivity.this,R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	//密保问题提交
	private Handler SecurityquestionHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			securityQuestionResult = app.getParseResponce().sendCodeSecurity(msg.getData().getByteArray("resp"));
			// "success" must match the whole string, while the error case compares only the part
			// before '#'.
			if (securityQuestionResult.equals("success")) {
				// Once the question is saved, binding is sent again with an empty number, and its
				// reply goes to PhoneNumberHandler rather than PhoneNumberCodeHandler.
				sendCode("");//密保问题提交成功后提交绑定
			}else if (securityQuestionResult.split("#")[0].equals("error")) {
				// Parses the same reply bytes again to get an error code. The raw value is always
				// shown, and "1" or "2" then opens a second, more specific alert over it.
				String errorMessage = app.getParseResponce().parseOrderanswers(msg.getData().getByteArray("resp"));
				productStringMsgs(errorMessage);
				if ("1".equals(errorMessage)) {
					productMsgs(R.string.txt_securityquestion);			
				}else if ("2".equals(errorMessage)) {
					productMsgs(R.string.Authentication_answer);		
				}
			}else {
				if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
					Toast.makeText(SecurityCenterActivity.this,R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	//密保问题提交成功后绑定  显示结果页面
	private Handler PhoneNumberHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			PhoneNumberCode = app.getParseResponce().parseOrderPhoneNumber2(
					msg.getData().getByteArray("resp"));
			String result = PhoneNumberCode.split("#")[0];
			if (result.equals("success")) {
				total_lay.setVisibility(View.GONE);
				result_type.setVisibility(View.VISIBLE);			
			} else if (result.equals("error")) {
				String errorMessage = PhoneNumberCode.split("#")[1];			
				productStringMsgs(errorMessage);
			} else {
				if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
					Toast.makeText(SecurityCenterActivity.this,R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	/**
	 * 申请获取动态密码
	 */
	private void sendDynamicVerificationCodeRequest(String userMobile) {
		showWaitBar();
		// Request URLs are the configured service base URL with a fixed path appended, for example
		// base + "/dynamicVerificationCode.jhtml".
		String strServicePath = app.getSettingsModel().service_Url;
		
		String strUrlPath = strServicePath + "/dynamicVerificationCode.jhtml";
		app.getRequestBuilder().sendDynamicVerificationCodeRequest(
				0,
				verificationCodeHandler,
				strUrlPath,
				userMobile);
	}
	/**
	 * 绑定手机号码
	 */
	public void sendCodeRequest(String userMobile, String securityCode,
			String VerificationPhoneNumber) {
		showWaitBar();
		String strServicePath = app.getSettingsModel().service_Url;
		String strUrlPath = strServicePath + "/go/bangDingPhoneNumber.action";
		app.getRequestBuilder().sendCodeRequestDingPhone2(
				0,
				PhoneNumberCodeHandler,
				strUrlPath,
				userMobile,
				securityCode, 
				VerificationPhoneNumber);
	}
	//密保问题提交
	public void sendSecurityquestion(String question,String answers) {
		showWaitBar();
		String strServicePath = app.getSettingsModel().service_Url;
		String strUrlPath = strServicePath + "/go/setQuestion.action";
		app.getRequestBuilder().sendCodeSecurityquestion(0, SecurityquestionHandler, strUrlPath, question, answers);
	}
	//密保问题提交成功后提交绑定
	public void sendCode(String VerificationPhoneNumber) {
		showWaitBar();
		String strServicePath = app.getSettingsModel().service_Url;
		String strUrlPath = strServicePath + "/go/bangDingPhoneNumber.action";
		app.getRequestBuilder().sendCodeRequestDingPhone2(0, PhoneNumberHandler, strUrlPath, VerificationPhoneNumber);
	}
	
	/**
	 * Shows a string resource in a modal alert whose only button just closes it. productStringMsgs
	 * below does the same for server text.
	 */
	private void productMsgs(int strid) {
		new AlertDialog.Builder(SecurityCenterActivity.this)
		.setTitle(getString(R.string.simpledialog_title))
		.setMessage(strid)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.btn_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
			
			}}
		).show();
	}
	private void productStringMsgs(String strid) {
		new AlertDialog.Builder(SecurityCenterActivity.this)
		.setTitle(getString(R.string.simpledialog_title))
		.setMessage(strid)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.btn_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
			
			}}
		).show();
	}
	/**
	 * Dialog Process Bar
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		// Indeterminate and closable with the back key. The cancel listener does nothing, so
		// cancelling only hides the dialog, and the reply handler still runs later.
		waitbar = ProgressDialog
		.show(
		SecurityCenterActivity.this, null,
				getString(R.string.login_msg1), true, true,
		new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {}
		});
		// Stops a stray tap beside the dialog from closing it while a request is in flight.
		waitbar.setCanceledOnTouchOutside(false);
	}
	/**
	 * Back always finishes with RESULT_CANCELED and returns true, so the key is consumed. Other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean canback=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			setResult(Activity.RESULT_CANCELED);
			finish();
			canback= true;
			break;
		}
		default:
			canback= super.onKeyDown(keyCode, event);
			break;
		}
		return canback;
	}
	
	/**
	 * Inner timer that drives the code button's cooldown through the enclosing activity's field.
	 * onTick keeps the button disabled, and onFinish restores its label and clickability.
	 */
	class TimeCount extends CountDownTimer {
		 public TimeCount(long millisInFuture, long countDownInterval) {
		  super(millisInFuture, countDownInterval);
		 }
		 @Override
		 public void onFinish() {//计时完毕时触发
			 activity_security_center_btn_reg.setText(R.string.btn_security_get_tel_test);
			 activity_security_center_btn_reg.setClickable(true);
		 }
		 @Override
		 public void onTick(long millisUntilFinished){//计时过程显示
			 activity_security_center_btn_reg.setClickable(false);
			 // Whole seconds are shown by integer division. For example, 45500 ms left gives 45500
			 // / 1000 = 45, shown as "45秒后请重新获取".
			 activity_security_center_btn_reg.setText(millisUntilFinished / 1000+"秒后请重新获取");
		 }
	}
}

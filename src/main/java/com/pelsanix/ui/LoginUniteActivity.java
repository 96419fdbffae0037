/*
 * Collects a mobile number, an SMS code and a password, and binds them to the openid passed in the
 * launching intent. The get-code button checks the number, starts a 60-second countdown that locks
 * the button, and asks the server for an SMS code. The register button issues a phone lookup and
 * then the bind-login request with the same number. Server replies arrive as Messages on two
 * Handlers, and only the bind handler changes state: it fills the shared user model, saves it and
 * closes the screen with RESULT_OK.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.weiwei.R;

/**
 * Screen for checking or binding a mobile number. openid is read from the "userOppid" extra and
 * sent along with the bind request.
 */
public class LoginUniteActivity extends Activity {
	private ClearEditText user_number_txt, user_password_txt;
	private EditText username_input_code;

	private TimeCount time;
	private Button useregister_getcheck;
	private AppModel app;
	private String mobile;
	private String nickname, openid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_unite);
		app = (AppModel) getApplication();
		// getStringExtra gives null when an extra is absent, and openid is forwarded as is in the
		// bind request.
		openid = getIntent().getStringExtra("userOppid");
		nickname = getIntent().getStringExtra("userName");
		initActivity();
	}

	private void initActivity() {
		user_number_txt = (ClearEditText) findViewById(R.id.user_number_txt);
		username_input_code = (EditText) findViewById(R.id.username_input_code);
		user_password_txt = (ClearEditText) findViewById(R.id.user_password_txt);
		useregister_getcheck = (Button) findViewById(R.id.useregister_getcheck);
		// 60000 ms in total with 1000 ms ticks; each tick shows the whole seconds left, so 42500
		// ms remaining displays 42.
		time = new TimeCount(60000, 1000);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.register_btn:
			mobile = user_number_txt.getText().toString().trim();
			String code = username_input_code.getText().toString()
					.trim();
			String password = user_password_txt.getText().toString().trim();
			// Both requests use the trimmed input as typed and are sent one after the other
			// without waiting. The lookup reply goes to verificationCodeHandler and the bind reply
			// goes to BindHandler.
			appfindPhone(mobile);
			sendpinlessRequest(mobile, code, password);
			break;
		case R.id.useregister_getcheck:
			mobile = user_number_txt.getText().toString().trim();
			// An empty number or one that fails validation is rejected before the countdown and
			// the request.
			if (mobile == null || mobile.equals("")
					|| !Utils.isValidPhone(mobile)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The first tick makes the button unclickable, so later taps within the 60 seconds
			// cannot ask for another code.
			time.start();
			// 获得短信验证码
			sendDynamicVerificationCodeRequest(mobile);
			break;
		case R.id.title_left_bt:
			Intent intent = new Intent();
			intent.putExtra("user_name", "");
			intent.putExtra("password", "");
			// The caller gets RESULT_CANCELED with empty user_name and password extras.
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		}
	}

	/* 判断手机号是否绑定 */
	private void appfindPhone(String userMobile) {
		String url = app.getSettingsModel().service_Url + "/appfindPhone.jhtml";
		this.app.getRequestBuilder().appfindPhoneRequest(0,
				this.verificationCodeHandler, url, userMobile);
	}

	/* 获取短信 */
	private void sendDynamicVerificationCodeRequest(String userMobile) {
		String url = app.getSettingsModel().service_Url
				+ "/appSendMobileCodeByMobile.jhtml";
		this.app.getRequestBuilder().sendSendMobileCodeByMobileRequest(0,
				this.verificationCodeHandler, url, userMobile, "");
	}

	/* 短信验证码 */
	private Handler verificationCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies to the SMS request and the phone lookup both land here. The "resp" bytes go
			// to parseDynamicResponce and the screen stays as it is, while a transport error shows
			// a long toast.
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				byte[] resp = msg.getData().getByteArray("resp");
				app.getParseResponce()
						.parseDynamicResponce(resp);

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(LoginUniteActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();

			}
		}
	};

	/* 验证码绑定登录 */
	private void sendpinlessRequest(String userMobile, String userCode,
			String userPassword) {
		String url = app.getSettingsModel().service_Url
				+ "/appBindLogin.jhtml";
		this.app.getRequestBuilder().sendpinlessRequest(0, this.BindHandler,
				url, userMobile, userCode, userPassword, openid);
	}
	
	private Handler BindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				byte[] resp = msg.getData().getByteArray("resp");
				String result = app.getParseResponce()
						.parseAppDoRegisterResponce(resp);
					// The reply is a '#'-separated record, and a first field of F ends handling
					// silently with the screen left open.
					String[] tempStr = result.split("#");
					if (tempStr[0].equals("F")) {
						return;
					}
					// Any other first field counts as success. For S#a#b#120#t#id7#gold#x#p.png,
					// loginId becomes id7, integral 120, lastLoginTime t, memberLevel gold and
					// photo p.png. Field 3 must parse as an int.
					app.getUserModel().loginId = tempStr[5];
					app.getUserModel().loginStatus = true;
					app.getUserModel().integral = Integer.parseInt(tempStr[3]);
					app.getUserModel().memberLevel = tempStr[6];
					app.getUserModel().photo = tempStr[8];
					app.getUserModel().lastLoginTime = tempStr[4];
					app.getUserService().saveUser();
					setResult(RESULT_OK);
					finish();
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(LoginUniteActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};


	/**
	 * Writes straight to useregister_getcheck, so it may start only after initActivity has looked
	 * that button up.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			useregister_getcheck.setClickable(false);
			useregister_getcheck.setText(millisUntilFinished / 1000 + "秒后请重新获取");
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			useregister_getcheck.setText(R.string.btn_security_get_tel_test);
			useregister_getcheck.setClickable(true);
		}
	}

}

/*
 * A screen for changing the login password, with three text fields for the old password, the new
 * one and the new one typed again. onCreate inflates the layout and binds the fields. btnClick
 * closes the screen on the title's left button and, on the confirm button, trims the three entries
 * into the string fields. The back key also closes the screen, after setting RESULT_CANCELED.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.pelsanix.weiwei.R;

/**
 * 修改登录密码
 *
 */
public class ChangepPassword extends Activity {
	private EditText change_password_old;// 旧密码
	private EditText change_password_new;// 新密码
	private EditText change_password_new_again;// 再输入一次密码
	private String password_old;// 获取的旧密码
	private String password_new;// 获取的新密码
	private String password_new_again;// 获取的再输入一次密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which is why the
		// title bar is removed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_login_password);
		initActivity();
	}

	private void initActivity() {
		change_password_old = (EditText) findViewById(R.id.change_password_old);
		change_password_new = (EditText) findViewById(R.id.change_password_new);
		change_password_new_again = (EditText) findViewById(R.id.change_password_new_again);
	}

	/**
	 * Public and takes a View, so it can serve as a click handler; it picks the action by the
	 * clicked view's id.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.change_password_sure:
			readPasswords();
			break;

		default:
			break;
		}
	}

	/**
	 * trim() drops surrounding whitespace, so an entry of only spaces becomes the empty string.
	 */
	private void readPasswords() {
		password_old = change_password_old.getText().toString().trim();
		password_new = change_password_new.getText().toString().trim();
		password_new_again = change_password_new_again.getText().toString()
				.trim();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and returns true; any other key falls through to the
		// default handling.
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}

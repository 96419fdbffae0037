/*
 * Shows a screen for entering a pay password. onCreate binds the title, amount label and password
 * field and sets the title, and the back button closes the screen. setUpView has to run before
 * init, because init writes to the title view that setUpView finds.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsanix.weiwei.R;

public class SecurityPayPassword extends Activity{
	
	private RelativeLayout title_left_bt;
	private TextView title_name_txt;
	private TextView goods_pay_money;
	private Button security_cancel;
	private Button security_pay;
	private EditText security_pay_pass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_security_write_pay_password);
		setUpView();
		init();
	}
	
	public void setUpView(){
		title_left_bt = (RelativeLayout) findViewById(R.id.title_left_bt);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		goods_pay_money = (TextView)findViewById(R.id.goods_pay_money);
		security_pay_pass = (EditText)findViewById(R.id.pay_pass);
	}
	
	public void init(){
		
		title_name_txt.setText("输入支付密码");
		
	}

	/**
	 * Only the back button is handled; any other click falls through the switch and does nothing.
	 */
	public void btnClick(View view){
		switch (view.getId()){
		case R.id.title_left_bt:
			finish();
			break;
		}
	}
}

/*
 * Shows the outcome of a setting as a success or failure screen. onCreate binds the views, reads
 * the "hint" extra and then lets init set the title text and result icon from it. The back button
 * closes the screen.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsanix.weiwei.R;

public class SecuritySetSuccess extends Activity{
	
	private RelativeLayout title_left_bt;
	private RelativeLayout title_right_bt;
	private TextView title_name_txt;
	private Button security_center_test;
	private ImageView title_right_btn;
	private ImageView set_hint;
	/**
	 * Whether the setting succeeded: this screen follows a successful setting unless the caller
	 * says otherwise in the "hint" extra. init shows the success or failure title and icon.
	 */
	private Boolean hint = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_security_set_success);
		setUpView();
		// getBooleanExtra returns a primitive, so hint is never null when init unboxes it, and the
		// initial false is replaced before init runs.
		hint = getIntent().getBooleanExtra("hint", true);
		init();
		
	}
	
	public void setUpView(){
		title_left_bt = (RelativeLayout) findViewById(R.id.title_left_bt);
		title_right_bt = (RelativeLayout) findViewById(R.id.title_right_bt);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		security_center_test = (Button)findViewById(R.id.security_center_test);
		title_right_btn = (ImageView)findViewById(R.id.title_right_btn);
		set_hint = (ImageView)findViewById(R.id.set_hint);
	}
	
	public void init(){
		// The right title icon is the same in both outcomes.
		title_right_btn.setBackgroundResource(R.drawable.security_refresh);
		if(hint){
			title_name_txt.setText("设置成功");
			set_hint.setBackgroundResource(R.drawable.pay_success);
		}else{
			title_name_txt.setText("设置失败");
			set_hint.setBackgroundResource(R.drawable.pay_fail);
		}
	}
	
	/**
	 * Only the back button is handled here; other ids do nothing.
	 */
	public void btnClick(View view){
		switch (view.getId()){
		case R.id.title_left_bt:
			finish();
			break;
		}
	}
}

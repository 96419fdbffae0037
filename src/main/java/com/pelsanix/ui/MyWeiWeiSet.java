package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;

/**
 * 设置：个人资料、账户安全、消息、服务中心、退出登录。
 * 总是以 RESULT_CANCELED 返回(请求码46)，我的微微页面据此按登录状态刷新。
 */
public class MyWeiWeiSet extends Activity {

	private AppModel app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myweiweiset);
		app = (AppModel) getApplication();
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.action_settings);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.set_personal_data: // 个人资料
			startActivity(new Intent(this, ActivityPersonalData.class));
			break;
		case R.id.set_user_safe: // 账户安全
			startActivity(new Intent(this, ActivityAccountSafe.class));
			break;
		case R.id.set_message: // 消息
			startActivity(new Intent(this, ActivityMessage.class));
			break;
		case R.id.set_call_center: // 服务中心
			startActivity(new Intent(this, ActivityCallCenter.class));
			break;
		case R.id.exit_user: // 退出登录：与我的微微页面退出时相同
			if (!app.getSettingsModel().rememberPassword) {
				app.getUserModel().loginId = "";
				app.getUserModel().password = "";
			}
			app.getUserModel().loginStatus = false;
			app.getUserModel().integral = 0;
			app.getUserModel().memberLevel = "";
			app.getUserService().saveUser();
			app.getSettingsModel().setCookie("");
			app.getSettingsService().saveSettings();
			finish();
			break;
		default:
			break;
		}
	}
}

/*
 * Shows the user's points total and a list of point records fetched from the server. onCreate
 * hides the message view and sends the request behind a wait dialog. The response reaches
 * integralHandler, which dismisses the dialog, parses the body on success or shows a toast on
 * error, and always calls initActivity. initActivity shows the list when records were parsed and
 * the message view otherwise.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.MyIntegralAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.MyIntegralModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class MyIntegralActivity extends Activity {
	
	private AppModel app;
	private MyIntegralAdapter my_integralAdapter;
	private List<MyIntegralModel> my_integralmodel;
	private ListView my_integral_listview;
	private Dialog waitbar;
	private TextView txt_integra_number,text_integral_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_integral);
		app = (AppModel)getApplication();
		
		TextView i_integral_title =  (TextView) findViewById(R.id.title_name_txt);
		i_integral_title.setText(getResources().getString(R.string.txt_my_accumulate_points));
		
		ImageView i_integral_left = (ImageView) findViewById(R.id.title_left_btn);
		ImageView i_integral_right = (ImageView) findViewById(R.id.title_right_btn);
		i_integral_right.setVisibility(View.INVISIBLE);
		
		text_integral_message = (TextView) findViewById(R.id.text_integral_message);
		text_integral_message.setVisibility(View.GONE);
		
		sendMyIntegralRequest();
	}
	/**
	 * Any other message code, or an error, leaves my_integralmodel as it was (null on the first
	 * response), so initActivity shows the message view.
	 */
	private Handler integralHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != waitbar) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {	// 正常
				Bundle data = msg.getData();
				byte[] retBuf = data.getByteArray("resp");
				// The raw response body arrives under the "resp" key of the message bundle.
				my_integralmodel = app.getParseResponce().parseMyIntegralResponce(retBuf);
			}else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(MyIntegralActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
			initActivity();
		}
	};
	
	private void sendMyIntegralRequest() {
		showWaitBar();
		// The endpoint is the configured service_Url with the points path appended; replies go to
		// integralHandler.
		String url = app.getSettingsModel().service_Url + "/appMyIntegral.jhtml";
		app.getRequestBuilder().sendMyIntegralRequest(0, integralHandler, url);
	}
	
	private void initActivity() {
		txt_integra_number = (TextView) findViewById(R.id.txt_integra_number);
		// The total comes from the stored user model, not from this response.
		txt_integra_number.setText(app.getUserModel().integral+"");
		
		my_integral_listview = (ListView) findViewById(R.id.my_integral_listview);
		// A null or empty parse result shows the message view and hides the list.
		if(my_integralmodel != null && my_integralmodel.size() > 0){
			text_integral_message.setVisibility(View.GONE);
			my_integral_listview.setVisibility(View.VISIBLE);
			my_integralAdapter = new MyIntegralAdapter(MyIntegralActivity.this, R.id.index_page_txt4, my_integralmodel);
			if (my_integral_listview.getAdapter() == null) {
				my_integral_listview.setAdapter(my_integralAdapter);
			} 
			else {
				my_integralAdapter.notifyDataSetChanged();
			}
		}else{
			text_integral_message.setVisibility(View.VISIBLE);
			my_integral_listview.setVisibility(View.GONE);
		}
		
	}
	
	// 显示及取消等待动画
	private void showWaitBar() {
		if (null != waitbar) {
			waitbar = null;
		}
		// The dialog is indeterminate and can be cancelled with the back key; cancelling only
		// closes it, so the request still completes and integralHandler still runs.
		waitbar = ProgressDialog.show(MyIntegralActivity.this, null, getString(R.string.login_msg1),
				true, true, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false); // 当点击window外面的区域（屏幕除对话框内容的部分），是否消失
										// dialog，默认为true（是否点击背景使dialog消失）
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			// Back from the title bar reports RESULT_OK to the caller before closing.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	
	
}

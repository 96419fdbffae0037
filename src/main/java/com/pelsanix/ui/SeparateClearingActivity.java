/*
 * Shows the outlets passed in the starting intent as an always-expanded list, lets the user pick
 * one, and submits that pick to the server. onCreate reads the list, and initActivity builds the
 * adapter and a group-click listener that keeps a single selection. btnClick finds the selected
 * outlet and sends it through appSelectCargoProducts, whose reply arrives on myHandler. A reply
 * code of 0 or 1 opens CheckOrderActivity with that code as its type, and when that activity
 * returns, onActivityResult closes this screen.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelsanix.adapter.SeparateAdapter;
import com.pelsanix.adapter.SeparateList;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.http.HttpMsg;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.CheckOrderModel;
import com.pelsanix.model.OutletModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class SeparateClearingActivity extends Activity {
	
	private DisplayImageOptions imgOptions;
	
	private ExpandableListView list_total; 
	private  SeparateAdapter separateAdapter;
	private List<OutletModel> outletList;
	
	private AppModel app;
	
	private SeparateList separate;
	
	private CheckOrderModel checkOrder;

	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_separate_clearing);
		
		app=(AppModel) this.getApplication();
		
		TextView title=(TextView) findViewById(R.id.title_name_txt);
		title.setText(this.getResources().getString(R.string.txt_jiesuan_));
		
	    Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			// The extra is cast unchecked. If the intent carries no extras, outletList stays null
			// and initActivity leaves the list without an adapter.
			outletList = (List<OutletModel>) this.getIntent().getSerializableExtra("outletList");   //接收系统数据
		}
		initActivity();	

		
	}
	
	@SuppressWarnings("deprecation")
	private void initActivity() {
		list_total = (ExpandableListView) findViewById(R.id.list_total);
		list_total.setGroupIndicator(null);
		
		imgOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.small_default_img1)
		.showImageForEmptyUri(R.drawable.small_default_img1).cacheInMemory()
		.cacheOnDisc().build();
		
		
		if (outletList != null && outletList.size() > 0) {
			separateAdapter = new SeparateAdapter(
					this, outletList, imgOptions);
	
			if (list_total.getAdapter() == null) {
				list_total.setAdapter(separateAdapter);
			} else {
				separateAdapter.notifyDataSetChanged();
			}
			// Every group is expanded up front, so the outlets' children show without a tap.
			for (int i = 0, length = outletList.size(); i < length; i++) {
				list_total.expandGroup(i);
			}
		}
		
		list_total.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {

				// The tapped outlet is read from the group view's tag, and outlets are matched by
				// id rather than by position.
				OutletModel outlet= (OutletModel) v.getTag();

				// The tapped outlet toggles and every other outlet is cleared, so at most one
				// stays selected. Tapping the selected outlet deselects it, and tapping another
				// moves the selection there.
				for (int i = 0; i < outletList.size(); i++) {

					if (outlet.getOutletId().equals(outletList.get(i).getOutletId())) {
						outletList.get(i).setSelected(!outlet.isSelected());
					}else {
						outletList.get(i).setSelected(false);
					}
				}

				// Setting the adapter again redraws the groups with the new selection but resets
				// their expanded state, so the loop expands every group again.
				list_total.setAdapter(separateAdapter);
				for (int i = 0, length = outletList.size(); i < length; i++) {
					list_total.expandGroup(i);
				}

				// Returning true consumes the click, so the list's own expand/collapse toggle
				// never runs.
				return true;
			}
		});
		
	}
	
	
	public void btnClick(View view){
		switch (view.getId()) {
			 case R.id.title_left_bt:
			      this.finish();
				  break;
			case R.id.button1:
				OutletModel outlet = null;
				// Keeps the last selected outlet, and the group listener ensures there is at most
				// one. If none is selected, a toast asks the user to choose.
				for (int i=0; i<outletList.size(); i++) {
					if (outletList.get(i).isSelected()) {
						outlet = outletList.get(i);
					}
				}
				if (outlet != null) {
					appSelectCargoProducts(outlet.getOutletId());
				}
				else {
					Toast.makeText(this, R.string.please_choose_you_shopping, Toast.LENGTH_LONG).show();
				}
				
		break;
		}
		
	}
	
	 private Handler myHandler=new Handler(){
			/*此处是接收后台线程所需要的更新动作*/
		 @Override
		 public void handleMessage(Message msg) {
		  super.handleMessage(msg);
		  if(msg.what==HttpEngine.HTTP_RECEIVE_OBJECT){

		    // Parsing stores the reply code in the static HttpMsg.result_code, which is read right
		    // after. Codes other than 0 and 1 do nothing.
		    app.getParseResponce().parseCheckCargoProductsResponce(msg.getData().getByteArray("resp"));
		    
			String strMsg = HttpMsg.result_code;

			if ("0".equals(strMsg)) {
				Intent intent = new Intent(SeparateClearingActivity.this, CheckOrderActivity.class);
				intent.putExtra("type", "0");
				// Request code 28 is the one onActivityResult waits for.
				startActivityForResult(intent, 28);
			}else if("1".equals(strMsg)) {
				Intent intent = new Intent(SeparateClearingActivity.this, CheckOrderActivity.class);
				intent.putExtra("type", "1");
				startActivityForResult(intent, 28);
			}
		   
		  }else if(msg.what==HttpEngine.HTTP_RECEIVE_ERROR){
		    Toast.makeText(SeparateClearingActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
		  }
		  
		 }
		};
		
		/**
		 * 提交选中的网点
		 * @param selectedKey 网点ID
		 */
		private void appSelectCargoProducts(String selectedKey){
			
			// Posts the chosen outlet id, and the reply is delivered to myHandler.
			String url = app.getSettingsModel().service_Url + "/appSelectCargoProducts.jhtml";
			app.getRequestBuilder().appSelectCargoProducts(0, myHandler, url, selectedKey);
		}


		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Any return from CheckOrderActivity closes this screen as well, whatever its result
			// code.
			if(requestCode == 28 ){
				
				finish();
				
		}
		
	}

}

/*
 * Lets the user add a delivery address or edit or delete an existing one, choosing a province,
 * district and zone from three cascading spinners filled from the server. onCreate reads the
 * operation from the intent and requests the provinces, and the reply handler then calls
 * initActivity, which looks up the form views and wires the spinners. Choosing a province requests
 * its districts, and choosing a district requests its zones; each reply refills the list behind
 * the next spinner in place. Every request shows the shared waitbar dialog, which its reply
 * handler dismisses, and submit or delete close the activity with RESULT_OK only on their accepted
 * reply codes.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.SimpleAreaAddressAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.AreasModel;
import com.pelsanix.model.UserAddressModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.ClearEditText;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends Activity {
	private AppModel app;
	/**
	 * The progress dialog of the request in flight; showWaitBar replaces it and each reply handler
	 * dismisses it before reading the result.
	 */
	private Dialog waitbar;
    private ClearEditText receiver_name_txt, address_txt, mobilephone_txt;
    private Spinner province_spinner, district_spinner, address_spinner;
    private CheckBox default_btn;
	/**
	 * Lists behind the three spinner adapters. cityList and zoneList are created once in
	 * initActivity and afterwards only cleared and refilled, followed by notifyDataSetChanged on
	 * the adapter built from them.
	 */
	private List<AreasModel> provinceList, cityList, zoneList;
	private SimpleAreaAddressAdapter provinceAdapter, cityAdapter, zoneAdapter;
	private RelativeLayout del;
	/**
	 * Either "update" or "add" as read from the intent extras; with no extras it stays null, and
	 * submit then takes the add branch.
	 */
	private String oprate;
	/**
	 * The address being edited, read from the "address" extra only in update mode; its names and
	 * ids preselect the spinners, and its consignee id goes with update and delete requests.
	 */
	private UserAddressModel address;
	
	/**
	 * Receives the province reply; on success it stores the parsed list and builds the form
	 * through initActivity, so the form stays unbuilt while provinces fail to load. Like the other
	 * handlers it is created while the activity is constructed, so its messages are handled on the
	 * UI thread.
	 */
	private Handler provinceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Dismissed before the result is checked, so the dialog closes on success, on error
			// and on any other message code alike.
			if (waitbar != null)
				waitbar.dismiss();

			// Reply bytes arrive in the message data under "resp"; message codes other than object
			// and error do nothing beyond closing the dialog.
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				provinceList = app.getParseResponce()
						.parseGetAreasOneLevelResponce((msg.getData()
								.getByteArray("resp")));
				initActivity();
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(AddressManageActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	/**
	 * Receives the districts of the selected province and refills cityList with them.
	 */
	private Handler cityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<AreasModel> areaList = app.getParseResponce().parseGetAreasTwoLevelResponce(msg.getData().getByteArray("resp"));
				// An empty or unparsable district reply empties the districts and the zones under them.
				if(areaList != null && areaList.size() > 0) {
					// Clears and appends instead of assigning a new list, because cityAdapter was
					// built on this cityList object.
					if(cityList != null && cityList.size() > 0)
						cityList.clear();
					
					cityList.addAll(areaList);
					if(district_spinner.getAdapter() == null) {
						district_spinner.setAdapter(cityAdapter);
					} else {
						cityAdapter.notifyDataSetChanged();
					}
					
					// When editing, and only if the address has a city name, selects the district
					// whose id equals the address's area id; with districts of ids a, b, c and
					// area id b, index 1 is selected. A changed selection fires the district
					// listener, which loads that district's zones.
					if("update".equals(oprate)) {
						if(address.getCity() != null && !address.getCity().equals("")) {
							for (int i = 0; i < cityList.size(); i++) {
								if (cityList.get(i).getId().equals(address.getAreaId())) {
									district_spinner.setSelection(i);
									break;
								}
							}
						}
					}
				} else {
					cityList.clear();
					cityAdapter.notifyDataSetChanged();
					zoneList.clear();
					zoneAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(AddressManageActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	/**
	 * Receives the zones of the selected district and refills zoneList the same way; an empty or
	 * unparsable reply leaves the zone spinner empty, which the submit check then reports.
	 */
	private Handler zoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				List<AreasModel> areaList = app.getParseResponce().parseGetAreasThreeLevelResponce(msg.getData().getByteArray("resp"));
				if(areaList != null && areaList.size() > 0) {
					if(zoneList != null && zoneList.size() > 0)
						zoneList.clear();
					
					zoneList.addAll(areaList);
					if(address_spinner.getAdapter() == null) {
						address_spinner.setAdapter(zoneAdapter);
					} else {
						zoneAdapter.notifyDataSetChanged();
					}
					
					// When editing, selects the zone whose id equals the stored zone value; no
					// further level is loaded after this one.
					if("update".equals(oprate)) {
						if(address.getZone() != null && !address.getZone().equals("")) {
							for (int i = 0; i < zoneList.size(); i++) {
								if (zoneList.get(i).getId().equals(address.getZone())) {
									address_spinner.setSelection(i);
									break;
								}
							}
						}
					}
				} else {
					zoneList.clear();
					zoneAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(AddressManageActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	/**
	 * Receives the delete reply; only the code "10" sets RESULT_OK and closes the activity, and
	 * any other code, empty or null, leaves it open with no message.
	 */
	private Handler removeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String resp = app.getParseResponce().parseRemoveUserAddressResponce(msg.getData().getByteArray("resp"));
				if(resp != null && !"".equals(resp)) {
					if("10".equals(resp)) {
						//删除成功
						setResult(RESULT_OK);
						AddressManageActivity.this.finish();
					} 
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(AddressManageActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	/**
	 * Receives the add or update reply. Codes "0" and "9" close with RESULT_OK; each other listed
	 * code opens a dialog with its own prompt, and an unlisted code such as "6" shows nothing and
	 * keeps the form open.
	 */
	private Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String resp = app.getParseResponce().parseAddUserAddressResponce(msg.getData().getByteArray("resp"));
				if(resp != null && !"".equals(resp)) {
					if("0".equals(resp) || "9".equals(resp)) {
						//提交成功
						setResult(RESULT_OK);
						AddressManageActivity.this.finish();
					} else {
						if("1".equals(resp)) {
							showMsg(R.string.prompt_address_1);
						} else if("2".equals(resp)) {
							showMsg(R.string.prompt_address_2);		
						} else if("3".equals(resp)) {
							showMsg(R.string.prompt_address_3);		
						} else if("4".equals(resp)) {
							showMsg(R.string.prompt_address_4);		
						} else if("5".equals(resp)) {
							showMsg(R.string.prompt_address_5);		
						} else if("7".equals(resp)) {
							// From "7" on, each code shows the prompt numbered one lower; for
							// example "12" shows prompt_address_11.
							showMsg(R.string.prompt_address_6);		
						} else if("8".equals(resp)) {
							showMsg(R.string.prompt_address_7);		
						} else if("10".equals(resp)) {
							showMsg(R.string.prompt_address_9);		
						} else if("11".equals(resp)) {
							showMsg(R.string.prompt_address_10);		
						} else if("12".equals(resp)) {
							showMsg(R.string.prompt_address_11);		
						} else if("13".equals(resp)) {
							showMsg(R.string.prompt_address_12);		
						} else if("14".equals(resp)) {
							showMsg(R.string.prompt_address_13);		
						} else if("15".equals(resp)) {
							showMsg(R.string.prompt_address_14);		
						} else if("16".equals(resp)) {
							showMsg(R.string.prompt_address_15);		
						}
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(AddressManageActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage_address);
		app = (AppModel) getApplication();
		
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		TextView txt_right_tv = (TextView) findViewById(R.id.txt_right_tv);
		txt_right_tv.setText("删除");
		
		del = (RelativeLayout) findViewById(R.id.title_right_bt);
		
		ImageView btn = (ImageView) findViewById(R.id.title_left_btn);
		
		ImageView btn_right = (ImageView) findViewById(R.id.title_right_btn);
		btn_right.setVisibility(View.INVISIBLE);
		
		// The delete button is shown only in update mode, the one mode where address is set; with
		// no extras the layout's own visibility for it is kept.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			oprate = bundle.getString("oprate");
			if("update".equals(oprate)) {
				address = (UserAddressModel) getIntent().getSerializableExtra("address");
				title.setText(getResources().getString(R.string.title_compile_address));
				del.setVisibility(View.VISIBLE);
			} else if("add".equals(oprate)) {
				del.setVisibility(View.GONE);
				title.setText(getResources().getString(R.string.title_new_address));
			}
		}
		
		// Only the province request starts here; the form fields are looked up later in
		// initActivity, once the reply arrives.
		getAreasOneLevel();
	}
	
	/**
	 * Builds the URL from the configured service base and sends the province request with
	 * provinceHandler as the reply target.
	 */
	private void getAreasOneLevel() {
		showWaitBar();
		
		String url = app.getSettingsModel().service_Url + "/appGetAreasOneLevel.jhtml";
		app.getRequestBuilder().sendGetAreasOneLevelRequest(0, provinceHandler, url);
	}
	
	/**
	 * Builds the form once the provinces are known: looks up the views, wires each spinner's
	 * listener to fetch the next level, and creates the three adapters. Setting the province
	 * adapter makes the spinner select an item at layout, which fires its listener and starts the
	 * district fetch before the user touches anything.
	 */
	private void initActivity() {
		receiver_name_txt = (ClearEditText) findViewById(R.id.receiver_name_txt);
		province_spinner = (Spinner) findViewById(R.id.province_spinner);
		province_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Reads the AreasModel from the selected item view's tag and requests the areas
				// under its id.
				AreasModel area = (AreasModel) arg1.getTag();
				getAreasTwoLevel(area.getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		district_spinner = (Spinner) findViewById(R.id.district_spinner);
		district_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				AreasModel area = (AreasModel) arg1.getTag();
				getAreasThreeLevel(area.getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		// The zone spinner needs no reaction here; its selection is read only on submit.
		address_spinner = (Spinner) findViewById(R.id.address_spinner);
		address_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		address_txt = (ClearEditText) findViewById(R.id.address_txt);
		mobilephone_txt = (ClearEditText) findViewById(R.id.mobilephone_txt);
		default_btn = (CheckBox) findViewById(R.id.default_btn);
		
		provinceAdapter = new SimpleAreaAddressAdapter(this, android.R.layout.simple_spinner_item, provinceList);
		provinceAdapter.setDropDownViewResource(R.layout.listview_simple_address_item);
		province_spinner.setAdapter(provinceAdapter);
		
		cityList = new ArrayList<AreasModel>();
		cityAdapter = new SimpleAreaAddressAdapter(this, android.R.layout.simple_spinner_item, cityList);
		cityAdapter.setDropDownViewResource(R.layout.listview_simple_address_item);
		district_spinner.setAdapter(cityAdapter);
		
		zoneList = new ArrayList<AreasModel>();
		zoneAdapter = new SimpleAreaAddressAdapter(this, android.R.layout.simple_spinner_item, zoneList);
		zoneAdapter.setDropDownViewResource(R.layout.listview_simple_address_item);
		address_spinner.setAdapter(zoneAdapter);
		
		// In update mode the fields are filled from the edited address, with the province matched
		// by name rather than id. District and zone are picked by cityHandler and zoneHandler once
		// their lists load.
		if("update".equals(oprate)) {
			receiver_name_txt.setText(address.getConsigneeName());
			if(address.getProvince() != null && !address.getProvince().equals("")) {
				for (int i = 0; i < provinceList.size(); i++) {
					// Selecting a province other than the current one fires its listener, which
					// fetches that province's districts for the preselection step in cityHandler.
					if (provinceList.get(i).getName().equals(address.getProvince())) {
						province_spinner.setSelection(i);
						break;
					}
				}
			}
			if(address.getCity() != null && !address.getCity().equals("")) {
				for (int i = 0; i < cityList.size(); i++) {
					if (cityList.get(i).getId().equals(address.getAreaId())) {
						district_spinner.setSelection(i);
						break;
					}
				}
			}
			if(address.getZone() != null && !address.getZone().equals("")) {
				for (int i = 0; i < zoneList.size(); i++) {
					if (zoneList.get(i).getId().equals(address.getZone())) {
						address_spinner.setSelection(i);
						break;
					}
				}
			}
			address_txt.setText(address.getAddress());
			mobilephone_txt.setText(address.getMobile());
			// The checkbox set here feeds both commonUse and defaultConsignee on submit.
			default_btn.setChecked(address.isDefaultConsignee());
		}
	}

	/**
	 * Fetches the districts under the given province id; cityHandler handles the reply.
	 */
	private void getAreasTwoLevel(String areaId) {
		showWaitBar();
		
		String url = app.getSettingsModel().service_Url + "/appGetAreasTwoLevel.jhtml";
		app.getRequestBuilder().sendGetAreasTwoLevelRequest(0, cityHandler, url, areaId);
	}
	
	/**
	 * Fetches the zones under the given district id; zoneHandler handles the reply.
	 */
	private void getAreasThreeLevel(String areaId) {
		showWaitBar();
		
		String url = app.getSettingsModel().service_Url + "/appGetAreasThreeLevel.jhtml";
		app.getRequestBuilder().sendGetAreasThreeLevelRequest(0, zoneHandler, url, areaId);
	}
	
	/**
	 * Opens an indeterminate dialog that the back key can cancel but an outside touch cannot, and
	 * keeps it in waitbar for the reply handler to dismiss. The cancel listener takes no further
	 * action.
	 */
	private void showWaitBar() {
		if (waitbar != null)
			waitbar = null;

		waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg1),
				true, true, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {

					}
				});

		waitbar.setCanceledOnTouchOutside(false);

	}
	

	
	/**
	 * Dispatches on the clicked view's id: the left title button cancels, next submits the form,
	 * and the right title button asks before deleting.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.next_btn:
			// No zone to pick: the provinces failed to load, or the district has no zones.
			if(address_spinner == null || address_spinner.getSelectedItem() == null) {
				showMsg(R.string.prompt_address_area);
				return;
			}
			// Checks run in order and stop at the first failure, each with its own prompt: zone
			// chosen, receiver name non-empty, street address non-empty, then a phone number that
			// Utils.isValidPhone accepts.
			String receiver = receiver_name_txt.getText().toString();
			if(receiver == null || receiver.equals("")) {
				showMsg(R.string.msg_usser_name_empty);
				return;
			}
			String mailing_address = address_txt.getText().toString();
			if(mailing_address == null || mailing_address.equals("")) {
				showMsg(R.string.prompt_you_address);
				return;
			}
			String mobilephone = mobilephone_txt.getText().toString();
			if (!Utils.isValidPhone(mobilephone)) {
				showMsg(R.string.prompt_no);
				return;
			}

			// Province and city are sent as names, the rest as ids: areaId gets the district id,
			// and both zone and areaLocationId get the zone id. Zip code, phone and mail are sent
			// empty.
			UserAddressModel model = new UserAddressModel();
			model.setConsigneeName(receiver);
			model.setCommonUse(default_btn.isChecked());
			model.setAddress(mailing_address);
			model.setZipCode("");
			// All three spinners have a selection here: a zone is listed only under a selected
			// district. getSelectedItem() is cast and dereferenced directly.
			model.setProvince(((AreasModel)province_spinner.getSelectedItem()).getName());
			model.setCity(((AreasModel)district_spinner.getSelectedItem()).getName());
			model.setZone(((AreasModel)address_spinner.getSelectedItem()).getId());
			model.setPhone("");
			model.setMobile(mobilephone);
			model.setMail("");
			model.setAreaId(((AreasModel)district_spinner.getSelectedItem()).getId());
			model.setAreaLocationId(((AreasModel)address_spinner.getSelectedItem()).getId());
			model.setDefaultConsignee(default_btn.isChecked());
			// Update keeps the edited address's consignee id and add sends 0; both replies go to
			// submitHandler.
			if("update".equals(oprate)) {
				model.setConsigneeId(address.getConsigneeId());
				showWaitBar();
				
				String url = app.getSettingsModel().service_Url + "/appUpdateUserAddress.jhtml";
				app.getRequestBuilder().sendUpdateUserAddressRequest(0, submitHandler, url, model);
			
			} else {
				model.setConsigneeId(0);
				showWaitBar();

				String url = app.getSettingsModel().service_Url + "/appAddUserAddress.jhtml";
				app.getRequestBuilder().sendAddUserAddressRequest(0, submitHandler, url, model);

			}
			break;
			
		// Reachable only in update mode, where this button is visible; confirm sends the delete
		// for the edited address's consignee id as a string, and cancel just closes the dialog.
		case R.id.title_right_bt:
			new AlertDialog.Builder(AddressManageActivity.this)
			.setTitle(getString(R.string.simpledialog_title))
			.setMessage(R.string.btn_delete_address)
			.setCancelable(false)
			.setPositiveButton(getString(R.string.btn_confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							sendRemoveUserAddressRequest(address.getConsigneeId()+"");
						}
					})
			.setNegativeButton(getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).show();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the delete request, with removeHandler receiving the reply.
	 */
	private void sendRemoveUserAddressRequest(String consigneeId) {
		showWaitBar();
		
		String url = app.getSettingsModel().service_Url + "/appRemoveUserAddress.jhtml";
		app.getRequestBuilder().sendRemoveUserAddressRequest(0, removeHandler, url, consigneeId);
	}

	/**
	 * Shows a modal, non-cancelable prompt whose only button closes it; used for validation
	 * failures and for submit error codes.
	 */
	private void showMsg(int msg) {
		new AlertDialog.Builder(AddressManageActivity.this)
		.setTitle(getString(R.string.simpledialog_title))
		.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.btn_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

}

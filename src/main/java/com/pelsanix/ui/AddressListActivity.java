/*
 * Shows the user's saved addresses from the server and lets them add, edit, delete or set a
 * default. When opened with oprateFlag "CheckOrderActivity", it also hands a chosen address back
 * as the activity result. onCreate reads the flag and starts the list request, and myHandler
 * parses the reply into addlistModel and binds the list. Update and remove requests report to
 * their own handlers, which on success codes clear addlistModel and request the list again. Each
 * request opens waitbar, and whichever handler answers dismisses it.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.AddressListAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.UserAddressModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class AddressListActivity extends Activity {

	private AppModel app;
	private ListView address_list;
	private List<UserAddressModel> addlistModel;
	private AddressListAdapter userAddAdapter;
	private TextView not_available_address;
	private String oprateFlag;
	private Dialog waitbar;
	private UserAddressModel address;
	private UserAddressModel defaultAddress;
	private boolean refreshFlag;

	/**
	 * Receives list responses. refreshFlag is false on first load, so initActivity both looks up
	 * the views and binds them. On a refresh, refreshActivity clears refreshFlag first, so the
	 * check at the end then also calls initActivity and the list is bound again. After an error,
	 * initActivity still runs with whatever addlistModel holds, which may be null.
	 */
	private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null) {

				waitbar.dismiss();
			}

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {

				addlistModel = app.getParseResponce().parseAddressListResponce(
						msg.getData().getByteArray("resp"));

				// refreshFlag is set only in onActivityResult, after an add or edit screen returns
				// RESULT_OK.
				if (refreshFlag) {
					refreshActivity();
				}

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(AddressListActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}

			if (!refreshFlag) {
				initActivity();
			}
		}
	};

	private Handler submitHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null) {
				waitbar.dismiss();
			}

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String result = app.getParseResponce()
						.parseAddUserAddressResponce(
								msg.getData().getByteArray("resp"));
				// Only the result strings "0" and "9" trigger a reload. Null, empty or any other
				// string leaves the shown list unchanged and gives the user no message.
				if (result != null && !"".equals(result)) {
					if ("0".equals(result) || "9".equals(result)) {
						addlistModel.clear();
						sendUserAddressRequest();
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(AddressListActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * Receives remove responses. It follows the same pattern as submitHandler, but only the result
	 * "10" clears and reloads the list.
	 */
	private Handler removeHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null) {
				waitbar.dismiss();
			}

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String str = app.getParseResponce()
						.parseRemoveUserAddressResponce(
								msg.getData().getByteArray("resp"));
				if (str != null && !"".equals(str)) {
					if ("10".equals(str)) {
						addlistModel.clear();
						sendUserAddressRequest();
					}
				}
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(AddressListActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addresslist);
		app = (AppModel) getApplication();
		// 设置标题头
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.address));
		TextView right = (TextView) findViewById(R.id.txt_right_tv);
		right.setText(getResources().getString(R.string.txt_address_new));
		right.setTextColor(Color.parseColor("#FF3300"));
		right.setVisibility(View.VISIBLE);

		// With no extras, oprateFlag stays null. Row taps then do nothing, and leaving the screen
		// returns RESULT_CANCELED.
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			oprateFlag = bundle.getString("oprateFlag");

		}
		sendUserAddressRequest();
	}

	/**
	 * Each request gets a fresh indeterminate dialog that the back key can cancel. The cancel
	 * listener is empty, so cancelling only hides the dialog, and the response handler still runs
	 * when the reply arrives.
	 */
	private void showWaitBar() {

		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null, this
				.getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
					}
				});

		waitbar.setCanceledOnTouchOutside(false);

	}

	private void sendUserAddressRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appUserAddress.jhtml";
		// The reply goes to myHandler, which is also the path every reload from the submit and
		// remove handlers takes.
		app.getRequestBuilder().sendUserAddressRequest(0, myHandler, url);
	}

	/**
	 * Stores address_list and not_available_address in fields. refreshActivity reuses them without
	 * looking them up, so this method must have run once first. Exactly one of the two views is
	 * visible: the list when addlistModel has at least one entry, otherwise the empty-state text.
	 */
	private void initActivity() {
		address_list = (ListView) findViewById(R.id.address_list);

		not_available_address = (TextView) findViewById(R.id.not_available_address);
		if (addlistModel != null && addlistModel.size() > 0) {
			address_list.setVisibility(View.VISIBLE);
			not_available_address.setVisibility(View.GONE);
			userAddAdapter = new AddressListAdapter(AddressListActivity.this,
					R.id.index_page_txt4, addlistModel);

			address_list.setAdapter(userAddAdapter);
		} else {
			address_list.setVisibility(View.GONE);
			not_available_address.setVisibility(View.VISIBLE);

		}

		address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped row's view tag carries its UserAddressModel. In picker mode, that
				// model is returned and the screen closes. Outside picker mode, taps are ignored.
				if ("CheckOrderActivity".equals(oprateFlag)) {
					UserAddressModel obj = (UserAddressModel) arg1.getTag();
					Intent intent = new Intent();
					intent.putExtra("address", obj);
					setResult(RESULT_OK, intent);
					finish();
				}

			}

		});
	}

	/**
	 * Shares initActivity's visibility rules but skips the view lookups and the click listener.
	 */
	private void refreshActivity() {
		refreshFlag = false;
		if (addlistModel != null && addlistModel.size() > 0) {
			address_list.setVisibility(View.VISIBLE);
			not_available_address.setVisibility(View.GONE);
			userAddAdapter = new AddressListAdapter(AddressListActivity.this,
					R.id.index_page_txt4, addlistModel);

			address_list.setAdapter(userAddAdapter);
		} else {
			address_list.setVisibility(View.GONE);
			not_available_address.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Dispatches on the clicked view's id. Row buttons carry their UserAddressModel as the view
	 * tag.
	 */
	public void btnClick(View view) {

		switch (view.getId()) {

		case R.id.title_left_bt:
			// The picker result prefers an address made default on this screen. Otherwise it takes
			// the first entry with isDefaultConsignee. For example, with entries [A, B(default),
			// C] and no tap on "set default", B is returned. If no entry is flagged, RESULT_OK is
			// sent with no "address" extra.
			if ("CheckOrderActivity".equals(oprateFlag)) {
				Intent suc = new Intent();
				if (defaultAddress == null) {

					for (int i = 0; addlistModel != null && i < addlistModel.size(); i++) {
						if (addlistModel.get(i).isDefaultConsignee()) {
							suc.putExtra("address", addlistModel.get(i));
							break;
						}
					}
				} else {
					suc.putExtra("address", defaultAddress);
				}
				setResult(RESULT_OK, suc);
				this.finish();
			} else {
				setResult(RESULT_CANCELED);
				this.finish();
			}
			break;

		case R.id.title_right_bt:
			Intent intents = new Intent(AddressListActivity.this,
					AddressManageActivity.class);
			intents.putExtra("oprate", "add");
			// Request code 14 is the code onActivityResult checks before reloading.
			startActivityForResult(intents, 14);
			break;

		case R.id.ll_setaddress_default:
			// The flags are set on the local model before the server answers. defaultAddress is
			// kept as the picker result whatever the update returns.
			defaultAddress = (UserAddressModel) view.getTag();
			defaultAddress.setCommonUse(true);
			defaultAddress.setDefaultConsignee(true);
			defaultAddress.setConsigneeId(defaultAddress.getConsigneeId());
			sendUpdateUserAddressRequest(defaultAddress);
			break;

		case R.id.adress_del:
			// The row is kept in a field because the confirm listener runs later and reads it from
			// there. No request is sent until the user confirms.
			address = (UserAddressModel) view.getTag();
			new AlertDialog.Builder(AddressListActivity.this)
					.setTitle(getString(R.string.simpledialog_title))
					.setMessage(R.string.btn_delete_address)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_confirm),
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									sendRemoveUserAddressRequest(
											String.valueOf(address.getConsigneeId()));
								}
							})
					.setNegativeButton(getString(R.string.btn_cancel),
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								}
							}).show();
			break;
		case R.id.modify_btn:
			// The edit screen gets the model as a Serializable under "address", along with oprate
			// "update". The add path sends only oprate "add".
			UserAddressModel editAddress= (UserAddressModel) view.getTag();
			Intent intent = new Intent(AddressListActivity.this,
					AddressManageActivity.class);
			intent.putExtra("oprate", "update");
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", editAddress);
			intent.putExtras(bundle);
			startActivityForResult(intent, 14);
			break;
		default:
			break;
		}
	}

	private void sendUpdateUserAddressRequest(UserAddressModel obj) {

		showWaitBar();
		// The reply goes to submitHandler. The locally changed flags on defaultAddress stay in
		// place even if the server rejects the update.
		String url = app.getSettingsModel().service_Url
				+ "/appUpdateUserAddress.jhtml";
		app.getRequestBuilder().sendUpdateUserAddressRequest(0, submitHandler,
				url, obj);
	}

	private void sendRemoveUserAddressRequest(String consigneeId) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appRemoveUserAddress.jhtml";
		// The id is sent as the string form of getConsigneeId().
		app.getRequestBuilder().sendRemoveUserAddressRequest(0, removeHandler,
				url, consigneeId);
	}

	/**
	 * Handles the back key the same way as the title's left button, and returns true so the
	 * default back behaviour does not also run. Other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("CheckOrderActivity".equals(oprateFlag)) {
				Intent suc = new Intent();
				if (defaultAddress == null) {
					for (int i = 0; addlistModel != null && i < addlistModel.size(); i++) {
						if (addlistModel.get(i).isDefaultConsignee()) {
							suc.putExtra("address", addlistModel.get(i));
							break;
						}
					}
				} else {

					suc.putExtra("address", defaultAddress);
				}
				setResult(RESULT_OK, suc);
				this.finish();
			} else {
				setResult(RESULT_CANCELED);
				this.finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}



	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from a code-14 launch sets refreshFlag and reloads. A cancelled add or
		// edit leaves the list as it was.
		if (requestCode == 14) {
			if (resultCode == RESULT_OK) {
				refreshFlag = true;
				if (addlistModel != null) {
					// The null check covers the case where the first list request has not filled
					// addlistModel yet.
					addlistModel.clear();
				}
				sendUserAddressRequest();
			}
		}
	}

}

/*
 * Shows the account page. When the shared application model says the user is logged in, it fills
 * the profile fields, fetches the account balance and, after a successful balance reply, the
 * points total. Otherwise it shows the login prompt panel. Requests go through the application's
 * request builder, and replies arrive on the Handler fields, which update the views on the main
 * thread. Menu taps go through btnClick, which either opens a page or sends LoginActivity a "goto"
 * extra that onActivityResult uses to open that page after login. Changing the avatar runs gallery
 * or camera, then crop, then a Base64 JPEG upload.
 */
package com.pelsanix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.ActivityManager;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.CircleImageView;
import com.pelsanix.weiwei.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微薇页面.
 */

public class MyWeiweiActivity extends Activity {
	private TextView user_name_txt;
	private TextView accumulate_points_txt;
	private TextView member_leve;
	private TextView title;
	private TextView txtx_account_balance;
	private TextView right;
	private TextView last_login_time;
	private ImageView left;
	private RelativeLayout rl_myweiwei;
	private ScrollView sw_myweiwei;
	private RelativeLayout title_right_bt;
	private CircleImageView img_photo;
	/**
	 * Counts back-key presses in onKeyDown; it is not reset in this class, so logout-and-exit runs
	 * only when it reaches exactly 2.
	 */
	private int count;
	/**
	 * Application-wide model holding the user, settings, request builder and parser; it is read on
	 * most paths, so login changes made by other pages show up here.
	 */
	private AppModel app;
	/**
	 * Each response handler dismisses this only when it is non-null.
	 */
	private Dialog waitbar;
	private ActivityManager myweiweimanager;
	// 头像图片文件名及各请求码
	private static final String IMAGE_NAME = "headPicimage.jpg";
	/**
	 * Gallery pick code, value 0; onActivityResult tests codes 1, 25, 24 and 46 first, so this
	 * value is checked only in the final branch.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Crop request; the crop activity hands back its bitmap in the result extras, which
	 * getImageToView reads.
	 */
	private static final int RESULT_REQUEST_CODE = 222;
	/**
	 * Camera request; the result intent is not read, because the photo is written to the
	 * IMAGE_NAME file.
	 */
	private static final int CAMERA_REQUEST_CODE = 333;
	/**
	 * Shared Intent reused by many branches; each branch assigns a new one before starting an
	 * activity.
	 */
	private Intent intent;
	private RelativeLayout myweiwei_no_network;
	/**
	 * Dialog entries; position 0 (local image) and 1 (camera) match the which values tested in
	 * showDialog.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };

	@Override
	protected void onResume() {
		super.onResume();
		// Records a statistics event each time the page comes to the foreground, with the same
		// string as event id and label.
		StatService.onEvent(this, "myHomevv", "myHomevv");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_weiwei);
		myweiweimanager = ActivityManager.getInstance();
		// Registers with the shared activity tracker, so myweiweimanager.exit() on the second back
		// press can close this page along with the others.
		myweiweimanager.addActivity(this);

		user_name_txt = (TextView) findViewById(R.id.user_name_txt);
		accumulate_points_txt = (TextView) findViewById(R.id.accumulate_points_txt);
		member_leve = (TextView) findViewById(R.id.member_leve);
		txtx_account_balance = (TextView) findViewById(R.id.txtx_account_balance);
		img_photo = (CircleImageView) findViewById(R.id.img_photo);

		app = (AppModel) this.getApplication();
		right = (TextView) findViewById(R.id.txt_right_tv);
		left = (ImageView) findViewById(R.id.title_left_btn);
		last_login_time = (TextView) findViewById(R.id.last_login_time);
		rl_myweiwei = (RelativeLayout) findViewById(R.id.rl_myweiwei);
		sw_myweiwei = (ScrollView) findViewById(R.id.sw_myweiwei);
		title_right_bt = (RelativeLayout) findViewById(R.id.title_right_bt);
		myweiwei_no_network = (RelativeLayout) findViewById(R.id.myweiwei_no_network);
		// 如果网络是打开的：
		if (Utils.isNetworkAvailable(this)) {

			myweiwei_no_network.setVisibility(View.GONE);

			if (app.getUserModel().loginStatus == false) { // 没有登陆过：
				title_right_bt.setClickable(false);
				right.setText("");
				left.setVisibility(View.GONE);
				noLogin();
			} else { // 是登陆过的：
				rl_myweiwei.setVisibility(View.GONE);
				sw_myweiwei.setVisibility(View.VISIBLE);
				title_right_bt.setClickable(true);
				right.setText("设置");
				// initActivity fills the profile from cached user data before the balance request,
				// so the fields are populated while the reply is pending.
				initActivity();
				sendDownloadUserWealthRequests();
			}

		} else {

			myweiwei_no_network.setVisibility(View.VISIBLE);
			Toast.makeText(MyWeiweiActivity.this, R.string.msg_network_error,
					Toast.LENGTH_SHORT).show();

		}

	}

	// 没有登陆界面
	private void noLogin() {
		// Shows the login prompt panel and hides the profile scroll view, the reverse of the
		// logged-in layout.
		title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.title_activity_my_weiwei);
		rl_myweiwei.setVisibility(View.VISIBLE);
		sw_myweiwei.setVisibility(View.GONE);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs before the login check, so the title and fields are refreshed in both branches;
		// when logged out they show whatever the user model still holds.
		initActivity();
		if (app.getUserModel().loginStatus == false) { // 没有登陆过：

			// * 没有登陆界面
			title_right_bt.setClickable(false);
			right.setText("");
			noLogin();

		} else { // 是登陆过的：

			title_right_bt.setClickable(true);
			right.setText("设置");
			rl_myweiwei.setVisibility(View.GONE);
			sw_myweiwei.setVisibility(View.VISIBLE);
			sendDownloadUserWealthRequests();
		}
	}

	private void initActivity() {

		title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.title_activity_my_weiwei));
		left.setVisibility(View.INVISIBLE);
		// The name label shows the model's id field, and the login time gets a fixed text prefix.
		user_name_txt.setText(app.getUserModel().id);
		member_leve.setText(app.getUserModel().memberLevel);
		last_login_time.setText("上次登录时间:"
				+ app.getUserModel().lastLoginTime);

		String url = app.getUserModel().photo;
		// The fallback avatar is decoded on every call, even when a URL is used instead.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.weidenglu);

		// 显示头像：
		if (url != null && !url.equals("") && !url.equals("null")) {
			ImageLoader.getInstance().displayImage(url, img_photo);
		} else {
			img_photo.setImageBitmap(bmp);
		}
	}

	// 个人账户余额：
	private void sendDownloadUserWealthRequests() {

		// Endpoint is built from the configured service root; the reply is delivered to
		// downloadHandler.
		String url = app.getSettingsModel().service_Url + "/appUserWealth.jhtml";
		app.getRequestBuilder().sendDownloadUserWealthRequest(0,
				downloadHandler, url);

	}

	// 个人账户余额：
	@SuppressLint("HandlerLeak")
	private Handler downloadHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}

			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String ser = app.getParseResponce().parseUserWealthResponce(
						msg.getData().getByteArray("resp"));

				// The parsed reply is a '#'-separated string: index 3 is a status and index 4 the
				// balance text. For example, "a#b#c#0#15.00" shows "15.00" and starts the points
				// request, "a#b#c#1" opens LoginActivity with request code 1, and any other status
				// shows a failure toast. Null or empty changes nothing. The split must give at
				// least four fields, and five when the status is "0".
				if (ser != null && !ser.equals("")) {
					if (ser.split("#")[3].equals("0")) {
						txtx_account_balance.setText(ser.split("#")[4]);
						// The points request is chained only after a successful balance reply, so
						// the points label is refreshed only on that path.
						sendMyIntegralRequest();
					} else if (ser.split("#")[3].equals("1")) {

						intent = new Intent(MyWeiweiActivity.this,
								LoginActivity.class);
						intent.putExtra("goto", "myWeiWei");
						startActivityForResult(intent, 1);

					} else {

						Toast.makeText(MyWeiweiActivity.this,
								R.string.msg_get_user_balance_failed,
								Toast.LENGTH_LONG).show();

					}

				}

			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				// Any other what value is ignored without a message.
				Toast.makeText(MyWeiweiActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}

		}

	};

	// 退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			count++;
			if (count == 2) {

				// Login id and password are cleared only when remember-password is off. In every
				// case the login flag, points and member level are reset, both models are saved,
				// and the cookie is emptied before all tracked activities close.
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
				myweiweimanager.exit();
			} else {

				// The first press only shows a confirmation toast.
				Toast.makeText(this, R.string.msg_confirm_logout, 3000).show();

			}
			// Returning true consumes the back key, so the default handling does not finish the
			// activity.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 
	 * 页面跳转后回传
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branch order matters: codes 1, 25, 24 and 46 are tested before the generic cancel check,
		// so a cancel from login or settings still resets the layout, and code 24 refreshes
		// whatever result code comes back.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			if (app.getUserModel().loginStatus == true) { // 已经登陆
				// Reloads the balance first, then uses the returned goto extra to open the page
				// the user originally tapped, with the same request codes as btnClick so later
				// results route the same way.
				refreshActivity();

				// Extras are read from the returned Intent; a missing bundle or an unknown goto
				// value falls back to another refresh.
				Bundle b = data.getExtras();
				if (b != null) { // 不为空：
					String gotoStr = b.getString("goto");
					if ("O2M".equals(gotoStr)) { // 线下订单管理：
						intent = new Intent(this,
								MyOfflineOrdersActivity.class);
						startActivityForResult(intent, 25);
					} else if ("MY_Activity_Change".equals(gotoStr)) { // 修改密码
						intent = new Intent(this, ActivityChangePassword.class);
						startActivityForResult(intent, 40);
					} else if ("UserPayOnlineActivity".equals(gotoStr)) { // 在线支付：
						intent = new Intent(this, UserPayOnlineActivity.class);
						startActivityForResult(intent, 25);
					} else if ("MyOrdersActivity".equals(gotoStr)) { // 微微订单：
						intent = new Intent(this, MyOrdersActivity.class);
						startActivityForResult(intent, 12);
					} else if ("MyBalanceActivity".equals(gotoStr)) { // 我的钱包：
						intent = new Intent(this, MyBalanceActivity.class);
						startActivityForResult(intent, 24);

					} else if ("MyVouchersActivity".equals(gotoStr)) { // 优惠券：
						intent = new Intent(this, MyVouchersActivity.class);
						startActivityForResult(intent, 11);
					} else if ("MyIntegralActivity".equals(gotoStr)) { // 我的积分：
						intent = new Intent(this, MyIntegralActivity.class);
						startActivityForResult(intent, 19);
					} else if ("MyElectronActivity".equals(gotoStr)) { // 我的电子券：
						intent = new Intent(this, MyElectronActivity.class);
						startActivity(intent);
					} else if ("MyCollectionActivity".equals(gotoStr)) { // 我的收藏：
						intent = new Intent(this, MyCollectionActivity.class);
						startActivity(intent);
					} else if ("AddressListActivity".equals(gotoStr)) { // 地址管理
						intent = new Intent(this, AddressListActivity.class);
						startActivityForResult(intent, 13);
					} else {
						refreshActivity();
					}
				} else {
					refreshActivity();
				}

			} else {

				// Login reported OK but the model is still logged out, so the logged-out panel is
				// shown.
				title_right_bt.setClickable(false);
				right.setText("");
				noLogin();
			}
		} else if (requestCode ==25&&resultCode==Activity.RESULT_OK) { // 从线下订单或在线支付回来：

			refreshActivity();

		} else if (requestCode ==24) { // 从我的钱包回来：

			refreshActivity();

		} else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) { // 点击返回键：
			System.out.println("从登陆界面返回");

			title_right_bt.setClickable(false);
			right.setText("");
			noLogin();

		} else if (requestCode == 46 && resultCode == Activity.RESULT_CANCELED) { // 点击返回键：
			System.out.println("从设置界面返回");
			// Settings may have logged the user out, so the layout follows the current login flag.
			if (app.getUserModel().loginStatus == true) { // 已经登陆
				refreshActivity();

			} else {

				title_right_bt.setClickable(false);
				right.setText("");
				noLogin();
			}
		} else if (resultCode == RESULT_CANCELED) {
			return;
		} else {
			if (requestCode == IMAGE_REQUEST_CODE && resultCode != RESULT_CANCELED) {// 点击选择本地图片：
				// The picked image's content URI goes straight to the crop step.
				startPhotoZoom(data.getData());
			} else if (requestCode == CAMERA_REQUEST_CODE
					&& resultCode != RESULT_CANCELED) {// 点击照相
				// This path has to match the EXTRA_OUTPUT file in uploadPicByCamera, because the
				// camera writes the photo there, not into the result intent.
				File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_NAME);// 新建文件
				startPhotoZoom(Uri.fromFile(tempFile));
			} else if (requestCode == RESULT_REQUEST_CODE
					&& resultCode != RESULT_CANCELED) {
				// Crop finished; its extras carry the bitmap to show and upload.
				getImageToView(data);
			}

		}

	}

	// 获取用户积分：
	private void sendMyIntegralRequest() {
		// Second request of the chain; the reply is delivered to integralHandler.
		String url = app.getSettingsModel().service_Url + "/appMyIntegral.jhtml";
		app.getRequestBuilder().sendMyIntegralRequest(0, integralHandler, url);
	}

	// 获取用户积分返回值：
	@SuppressLint("HandlerLeak")
	private Handler integralHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				// The parser returns the label text directly, so the reply goes to the points
				// field without checking a status.
				String objintegral = app.getParseResponce().parseMyIntegral(
						msg.getData().getByteArray("resp"));
				accumulate_points_txt.setText(objintegral);
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(MyWeiweiActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
			// Runs after either outcome, re-reading title, name, level, login time and avatar from
			// the user model.
			initActivity();
		}

	};

	private void refreshActivity() {
		// Only the settings button follows the login flag; the profile scroll view is always shown
		// and the balance request always sent, even when logged out.
		if (app.getUserModel().loginStatus == true) { // 已经登陆
			title_right_bt.setClickable(true);
			right.setText("设置");

		} else {

			title_right_bt.setClickable(false);
			right.setText("");
		}

		rl_myweiwei.setVisibility(View.GONE);
		sw_myweiwei.setVisibility(View.VISIBLE);
		initActivity();
		sendDownloadUserWealthRequests();
	}

	// 点击事件：
	public void btnClick(View view) {

		// Gated entries check the login flag. When logged out, they open LoginActivity with
		// request code 1 and a goto key that onActivityResult matches to reopen the same page.
		// my_weijiabao, my_offline_orders, browse_history and title_right_bt open without this
		// check.
		switch (view.getId()) {
		case R.id.my_weijiabao: // 点击我的微家保：
			Intent intentwei = new Intent(this, MyBalanceActivity.class);
			startActivity(intentwei);
			break;
		case R.id.my_OM_offline_orders: // 点击线下订单管理：
			if (app.getUserModel().loginStatus == false) {
				Intent intento2m = new Intent(this, LoginActivity.class);
				intento2m.putExtra("goto", "O2M");
				startActivityForResult(intento2m, 1);
			} else {
				Intent intent2m = new Intent(this,
						MyOfflineOrdersActivity.class);
				startActivityForResult(intent2m, 25);
			}
			break;
		case R.id.address_manage: // 点击地址管理：
			if (app.getUserModel().loginStatus == false) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "AddressListActivity");
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(this, AddressListActivity.class);
				startActivityForResult(intent, 13);
			}
			break;
		case R.id.weiwei_orders: // 点击微微订单：
			if (app.getUserModel().loginStatus == false) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "MyOrdersActivity");
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(this, MyOrdersActivity.class);
				startActivityForResult(intent, 12);
			}
			break;
		case R.id.my_weiwei_regist_login: {
			Intent intent = new Intent(this, LoginActivity.class);
			// "myWeiWei" matches no goto branch in onActivityResult, so a successful login here
			// only refreshes the page.
			intent.putExtra("goto", "myWeiWei");
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.my_vouchers: // 点击我的优惠券：
			if (app.getUserModel().loginStatus == false) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "MyVouchersActivity");
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(this, MyVouchersActivity.class);
				startActivityForResult(intent, 11);
			}
			break;
		case R.id.my_accumulate_points: // 点击我的积分：
			if (app.getUserModel().loginStatus == false) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "MyIntegralActivity");
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(this, MyIntegralActivity.class);
				startActivityForResult(intent, 19);
			}
			break;
		case R.id.my_electron: // 点击我的电子券：
			if (app.getUserModel().loginStatus == false) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "MyElectronActivity");
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(this, MyElectronActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_offline_pay: // 点击线下支付：
			if (app.getUserModel().loginStatus == false) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "UserPayOnlineActivity");
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(this, UserPayOnlineActivity.class);
				startActivityForResult(intent, 25);
			}
			break;
		case R.id.my_changepassword: // 点击修改密码：
			if (app.getUserModel().loginStatus == false) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "MY_Activity_Change");
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(this, ActivityChangePassword.class);
				startActivityForResult(intent, 40);
			}
			break;
		case R.id.my_offline_orders: // 点击线下订单：
			intent = new Intent(this, MyWeiweiOfflineOrdersActivity.class);
			startActivityForResult(intent, 12);
			break;
		case R.id.my_collection: // 点击我的收藏：
			if (app.getUserModel().loginStatus == false) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "MyCollectionActivity");
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(this, MyCollectionActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.browse_history: // 点击浏览历史：
			Intent intent_history = new Intent(this,
					BrowseHistoryActivity.class);
			startActivity(intent_history);

			break;
		case R.id.title_right_bt: // 点击设置：
			Intent intentset = new Intent(this, MyWeiWeiSet.class);
			// Code 46 lets onActivityResult pick up a logout made in settings when that page is
			// cancelled.
			startActivityForResult(intentset, 46);
			break;
		case R.id.network_c:
			// Retry hides the panel and resends only the balance request; the points request
			// follows if that reply succeeds.
			if (Utils.isNetworkAvailable(this)) {
				myweiwei_no_network.setVisibility(View.GONE);
				sendDownloadUserWealthRequests();
			} else {
				myweiwei_no_network.setVisibility(View.VISIBLE);
				Toast.makeText(MyWeiweiActivity.this,
						R.string.msg_network_error, Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.img_photo: // 点击选择上传本地（或者拍照）图片：
			showDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 选择上传图片的方式：
	 */

	private void showDialog() {

		// The list items start the gallery or camera path; the negative button only closes the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							uploadPicByPhoto();
							break;
						case 1:
							uploadPicByCamera();
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * 上传本地图片：
	 */
	private void uploadPicByPhoto() {
		// The pick Intent over the external image store is the one launched; its result carries
		// the chosen image's URI in data.
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent intentFromGallery = new Intent();// 创建Intent对象
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	/**
	 * 拍照上传：
	 */
	private void uploadPicByCamera() {
		// The camera writes the full photo to IMAGE_NAME in the external storage root, and
		// onActivityResult rebuilds that path.
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 拍照结果存储到照片文件
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_NAME)));
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);

	}

	/**
	 * 剪裁图片：
	 */
	public void startPhotoZoom(Uri uri) {
		// 剪切图片code
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Asks the crop activity for a 1:1 ratio and 360x360 output; return-data true requests the
		// bitmap in the result extras under "data", which getImageToView reads.
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪切图片的大小
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 上传图片回调代码：
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap is shown at once, before the upload, so the view changes even if
			// the upload fails.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			img_photo.setImageDrawable(drawable);

			// 获得图片透过base64保存到服务端
			ByteArrayOutputStream baos = new ByteArrayOutputStream();// 新建一个字节数组输出流对象
			// JPEG at quality 100; the Base64.CRLF flag ends each line of the encoded text with a
			// CRLF pair.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 将bitmap压缩成jpg，放置在baos中
			String imgobj = Base64.encodeToString(baos.toByteArray(),
					Base64.CRLF);// 将baos这个字节数组输出流对象转换成字节数组，然后编码成base64的字符串的形式

			// The type "jpg" matches the compress format used above.
			senduser_photo(imgobj, "jpg");
		}
	}

	/**
	 * 上传用户头像：（base64）
	 */
	private void senduser_photo(String imageData, String fileType) {
		// Upload endpoint; the reply is delivered to senduser_photoHandler.
		String url = app.getSettingsModel().service_Url + "/uploadPhoto.jhtml";
		app.getRequestBuilder().senduser_photo(0, senduser_photoHandler, url,
				imageData, fileType);
	}

	// 上传头像返回：
	@SuppressLint("HandlerLeak")
	private Handler senduser_photoHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {

				waitbar.dismiss();
			}

			// A what of 1 leaves the picture already shown in img_photo and keeps the uploaded photo's
			// address, which the next refresh shows; every other value shows a toast.
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				String obj = app.getParseResponce().parseActivityPersonalData(msg.getData().getByteArray("resp"));
				// The parsed reply is '#'-separated: index 5 "0" marks success and index 6
				// replaces the stored photo URL, which initActivity loads next time. Any other
				// status leaves the model unchanged with no message.
				if (obj != null && obj.split("#")[5].equals("0")) {
					app.getUserModel().photo = obj.split("#")[6];
				}
			} else {
				Toast.makeText(MyWeiweiActivity.this,
						R.string.msg_get_user_balance_failed, Toast.LENGTH_LONG)
						.show();
			}

		}
	};
}

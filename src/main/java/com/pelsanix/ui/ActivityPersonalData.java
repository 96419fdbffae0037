/*
 * Shows the signed-in user's profile and lets them replace the avatar. On creation it requests the
 * user info if the network is available, and the reply reaches userInfoHandler, which parses it
 * into one '#'-separated string that refreshActivity splits into fields. Tapping the photo row
 * opens a gallery-or-camera chooser, and each result passes through onActivityResult into a square
 * crop request. The cropped bitmap is shown at once, then JPEG-compressed, Base64-encoded and
 * uploaded. The upload reply is parsed and displayed the same way as the profile reply.
 */
package com.pelsanix.ui;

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
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.CircleImageView;
import com.pelsanix.weiwei.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ActivityPersonalData extends Activity {

	private AppModel app;
	private TextView Username, Sex, MemberLevel, City, Mobile, title_name_txt;
	private RelativeLayout user_photo;
	private CircleImageView img_userphoto;
	private Dialog waitbar;
	/**
	 * Latest parsed reply string; both handlers write it before refreshing the screen.
	 */
	private String obj;
	/* 头像文件 */
	private static final String IMAGE_NAME = "headPicimage.jpg";
	/**
	 * The three request codes tell onActivityResult which stage returned: gallery pick, camera
	 * shot, or crop.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Item order must match the switch in showDialog: index 0 opens the gallery, index 1 the
	 * camera.
	 */
	private String[] items = { "选择本地图片", "拍照" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_data);
		app = (AppModel) getApplication();
		initActivity();
		// Without a network no request is sent, so the fields keep whatever the layout shows.
		if (Utils.isNetworkAvailable(this)) {
			sendappUserInfo();
		} else {
			Toast.makeText(this, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
		}

	}

	private void initActivity() {
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText("个人资料");
		Username = (TextView) findViewById(R.id.userName);
		Mobile = (TextView) findViewById(R.id.mobile);
		Sex = (TextView) findViewById(R.id.sex);
		MemberLevel = (TextView) findViewById(R.id.memberLevel);
		City = (TextView) findViewById(R.id.city);
		img_userphoto = (CircleImageView) findViewById(R.id.img_userphoto);
		user_photo = (RelativeLayout) findViewById(R.id.user_photo);

	}

	/*
	 * 获取用户服务器信息
	 */
	private void sendappUserInfo() {
		String url = app.getSettingsModel().service_Url + "/appUserInfo.jhtml";
		// The reply arrives on userInfoHandler; HTTP_RECEIVE_OBJECT carries the response bytes
		// under "resp".
		app.getRequestBuilder().AppUserInfo(0, userInfoHandler, url);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views; a null or empty parse result leaves the screen unchanged, and any other message code
	 * shows a failure toast.
	 */
	private Handler userInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				obj = app.getParseResponce().parseActivityPersonalData(msg.getData().getByteArray("resp"));
				if (obj != null && !obj.equals("")) {
					refreshActivity(obj);
				}
			} else {
				Toast.makeText(ActivityPersonalData.this, R.string.msg_get_user_balance_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * 刷新界面信息
	 */
	private void refreshActivity(String obj) {
		// The reply needs at least seven '#'-separated fields: name, mobile, sex, level, city,
		// status, photo URL; only status "0" fills the views, e.g. "n#m#s#l#c#0#null" sets the
		// texts and shows the default image.
		if (obj.split("#")[5].equals("0")) {
			Username.setText(obj.split("#")[0]);
			Sex.setText(" " + obj.split("#")[2]);
			City.setText("" + obj.split("#")[4]);
			MemberLevel.setText("" + obj.split("#")[3]);
			Mobile.setText("" + obj.split("#")[1]);
			String url = obj.split("#")[6];
			// The bundled default image is decoded up front and used only when field 6 gives no
			// usable URL.
			Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.weiwei);

			// The literal text "null" counts as a missing URL, just like an empty string.
			if (url != null && !url.equals("") && !url.equals("null")) {
				ImageLoader.getInstance().displayImage(url, img_userphoto);

			} else {
				img_userphoto.setImageBitmap(bmp);
			}

		} else {
			Toast.makeText(this, R.string.msg_get_user_balance, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Dispatches on the clicked view's id: the title's left button closes the screen, the photo
	 * row opens the avatar chooser.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.user_photo:
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示Dialog
	 */
	private void showDialog() {

		new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					uploadPicByPhoto();
					break;
				case 1:
					uploadPicByCamera();
					break;
				default:
					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * 相机拍照上传头像
	 */
	private void uploadPicByCamera() {
		// 激活相机，照片存到外部存储
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size shot to a fixed file in the external storage root; the
		// CAMERA_REQUEST_CODE branch reads the same IMAGE_NAME path back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				IMAGE_NAME)));

		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	/**
	 * 选择相册上传头像
	 */
	private void uploadPicByPhoto() {
		// 选择图片
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result from any stage skips all handling, so no crop or upload starts.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE:
				// The photo is read from the file the camera was told to write, not from the
				// returned Intent.
				File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_NAME);
				startPhotoZoom(Uri.fromFile(temp));
				break;
			// 取得裁剪后的图片
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop action for a 1:1 region scaled to 360x360; with return-data set,
		// the bitmap comes back inline under "data" with RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 获得裁剪后的图片并设为头像
	 * 
	 * @param picdata
	 */
	private void getImageToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// Reads the inline bitmap that the crop request asked for with return-data.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			img_userphoto.setImageDrawable(drawable);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 keeps the full JPEG detail; Base64.CRLF ends each encoded line with CR
			// LF rather than LF alone.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// 进行Base64编码
			String imgobj = Base64.encodeToString(baos.toByteArray(), Base64.CRLF);
			// The type string "jpg" matches the JPEG format used for compression.
			senduser_photo(imgobj, "jpg");
		}

	}

	/*
	 * 上传头像到服务器
	 */
	private void senduser_photo(String imageData, String fileType) {
		String url = app.getSettingsModel().service_Url + "/uploadPhoto.jhtml";
		app.getRequestBuilder().senduser_photo(0, senduser_photoHandler, url,
				imageData, fileType);
	}

	/**
	 * The upload reply goes through the same parser and refreshActivity as the profile reply, so
	 * it follows the same '#' field layout.
	 */
	private Handler senduser_photoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				obj = app.getParseResponce().parseActivityPersonalData(msg.getData().getByteArray("resp"));
				if (obj != null && !obj.equals("")) {
					refreshActivity(obj);
				}
			} else {
				Toast.makeText(ActivityPersonalData.this, R.string.msg_get_user_balance_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

}

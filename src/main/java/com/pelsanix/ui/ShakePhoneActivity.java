/*
 * Runs a shake screen for a rush-buy product. While the activity is resumed, an accelerometer
 * listener watches for a strong shake, vibrates, and posts a message to a handler that sends a
 * rush-buy request to the server. Each request shows a wait dialog held in one shared field, and
 * whichever reply handler runs dismisses it. A reply carrying a product with a positive id swaps
 * the before-shake layout for the after-shake layout, fills in picture, price and name, and stores
 * the product on the add-to-cart button. That button first requires a logged-in user, then posts
 * the stored product's id with quantity one.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.ProductModel;
import com.pelsanix.weiwei.R;

/**
 * 限时抢购-摇一摇
 */

public class ShakePhoneActivity extends Activity {
    private SensorManager sensorManager;
    private AppModel app;
    /**
     * Message code the sensor listener posts to handler; handler ignores every other what value.
     */
    private static final int SENSOR_SHAKE = 10;
    private Vibrator vibrator;
    private DisplayImageOptions imgOptions;
    private LinearLayout shake_before_lnl,shake_after_lnl;
    /**
     * Single progress dialog shared by the shake and add-to-cart requests; showWaitBar replaces it
     * and both reply handlers dismiss it.
     */
    private Dialog waitbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shakephone);
        app = (AppModel) this.getApplication();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The screen starts in the before-shake state; refreshActivity flips these two layouts
        // once a product arrives.
        shake_before_lnl = (LinearLayout) findViewById(R.id.shake_before_lnl);
        shake_before_lnl.setVisibility(View.VISIBLE);

        shake_after_lnl = (LinearLayout) findViewById(R.id.shake_after_lnl);
        shake_after_lnl.setVisibility(View.GONE);

        // Shows small_default_img1 while a picture loads and when its URI is empty, and caches
        // loaded images in memory and on disk.
        imgOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.small_default_img1)
                .showImageForEmptyUri(R.drawable.small_default_img1).cacheInMemory()
                .cacheOnDisc().build();

        TextView title = (TextView) this.findViewById(R.id.title_name_txt);
        title.setText(this.getResources().getString(R.string.shake_phone));

        // 返回按钮
        ImageView left = (ImageView) findViewById(R.id.title_left_btn);
        left.setVisibility(View.VISIBLE);
        // 刷新按钮
        ImageView view = (ImageView) findViewById(R.id.title_right_btn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed on stop, so shakes are sensed only between those
        // two lifecycle calls.
        if (sensorManager != null) {// 注册监听器
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager != null) {// 取消监听器
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Accelerometer readings are in m/s² and include gravity, so a phone at rest reads
            // about 9.8 on whichever axis points up.
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];

            Log.i("ggg", "x轴方向的重力加速度" + x +  "；y轴方向的重力加速度" + y +  "；z轴方向的重力加速度" + z);
            // A shake counts when any one axis exceeds 19 in magnitude, roughly twice gravity; for
            // example x=3, y=-20.5, z=9 passes because |y| is 20.5.
            int mediumValue = 19;
            //通常一般参数为19
            if (Math.abs(x) > mediumValue || Math.abs(y) > mediumValue || Math.abs(z) > mediumValue) {
                // Every qualifying event vibrates for 200 ms and posts its own message, so one
                // long shake that spans several events sends several requests.
                vibrator.vibrate(200);
                Message msg = new Message();
                msg.what = SENSOR_SHAKE;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Built as a field, this no-argument Handler uses the looper of the thread that creates the
     * activity, and it turns SENSOR_SHAKE messages into a shake request while other codes fall
     * through.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENSOR_SHAKE:
                    sendShakeRushBuyRequest();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The reply goes to shakeRushBuyHandler: what 1 carries the response bytes under "resp", and
     * what 2 means communication failed.
     */
    private void sendShakeRushBuyRequest() {
        // The dialog shown here is dismissed in shakeRushBuyHandler whatever the reply is.
        showWaitBar();
        String uri = app.getSettingsModel().service_Url + "/appShakeRushBuy.jhtml";
        app.getRequestBuilder().shakeRushBuyRequest(0, shakeRushBuyHandler, uri);
    }

    private Handler shakeRushBuyHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the result is inspected, so both success and error leave no dialog
            // up; the field still points at it until the next showWaitBar.
            if (waitbar != null) {
                waitbar.dismiss();
            }

            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                byte[] resp = msg.getData().getByteArray("resp");

                // A null result or an id of 0 or below counts as no product and shows a dialog
                // whose confirm button only closes it.
                ProductModel obj = app.getParseResponce().parseShakeRushBuyResponce(resp);

                if(obj != null && obj.getId()>0){
                    refreshActivity(obj);
                }else{
                    new AlertDialog.Builder(ShakePhoneActivity.this).setTitle(getString(R.string.simpledialog_title)).setMessage(R.string.msg_no_relative_product).setCancelable(false).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                // Reply codes other than object and error are ignored, apart from the dismissal
                // above.
                Toast.makeText(ShakePhoneActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    private  void showWaitBar() {
        // Any earlier dialog is dismissed before a new one is made, so repeated requests from this
        // screen do not stack dialogs.
        if (waitbar != null) {
            waitbar.dismiss();
            waitbar = null;
        }

        // Indeterminate and cancelable with the back key; the cancel listener does nothing, so
        // cancelling only hides the dialog and does not touch the running request.
        waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg1), true, true,
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {

                    }
                });
        // Touches outside the dialog do not cancel it.
        waitbar.setCanceledOnTouchOutside(false);
    }

    private void refreshActivity(ProductModel obj){
        // Switch to the after-shake layout before filling its views.
        shake_before_lnl.setVisibility(View.GONE);
        shake_after_lnl.setVisibility(View.VISIBLE);

        ImageView product_icon = (ImageView)findViewById(R.id.product_icon);
        // The picture URL is the fixed image host and small-picture folder followed by the
        // product's picPath.
        String url = "http://image1.shop.example/" + "files/product/small/" + obj.getPicPath();// small path
        Bitmap bmp3 = BitmapFactory.decodeResource(getResources(), R.drawable.small_default_img1);;
        if (url != null && !url.equals("") && !url.equals("null")) {
            // ImageLoader loads the picture with imgOptions, showing the stub image until it
            // arrives.
            ImageLoader.getInstance().displayImage(url, product_icon, imgOptions);
        } else {
            product_icon.setImageBitmap(bmp3);
        }

        TextView product_price = (TextView)findViewById(R.id.product_price);
        // Concatenating with an empty string turns the price into text.
        product_price.setText(obj.getPrice() + "");

        TextView product_name = (TextView)findViewById(R.id.product_name);
        // The same concatenation shows a null name as the text null.
        product_name.setText(obj.getName() + "");
        // The add-to-cart case in btnClick reads the product back from this tag, so each refresh
        // replaces the product it will add.
        findViewById(R.id.add_to_cart_btn).setTag(obj);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            // The title back button returns RESULT_OK to the caller and closes the screen.
            case R.id.title_left_bt:
                setResult(RESULT_OK);
                finish();
                break;
            // The title refresh button repeats the shake request without a shake.
            case R.id.title_right_bt:
                sendShakeRushBuyRequest();
                break;
            case R.id.add_to_cart_btn:
                 //第一步：判断登录
                 if (!app.getUserModel().loginStatus) {
                     // A user who is not logged in is sent to LoginActivity under request code 6
                     // with an empty goto extra, and nothing is added.
                     Intent intent = new Intent(this, LoginActivity.class);
                     intent.putExtra("goto", "");
                     startActivityForResult(intent, 6);
                     return;
                }
                // The tag is set only by refreshActivity, so this is the last product a shake
                // reply returned; one unit of it is added, with its id passed as text.
                ProductModel product = (ProductModel)view.getTag();
                 //第二步：加入购物车
                 sendProductAddShopping(product.getId()+"", "1");
                break;
        }
    }

    private Handler addProductHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (waitbar != null) {
                waitbar.dismiss();
            }
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                byte[] resp = msg.getData().getByteArray("resp");
                // The parsed reply is split on #, and its second field is the flag; for a reply
                // like a#0 the flag is 0 and the success toast shows, while any other flag shows
                // nothing.
                String[] callBack = app.getParseResponce().parseAddCargosResponce(resp).split("#");
                String flag = callBack[1];
                if ("0".equals(flag)) {
                    Toast.makeText(ShakePhoneActivity.this, R.string.prompt_add_ture, Toast.LENGTH_LONG).show();
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {

                Toast.makeText(ShakePhoneActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    private void sendProductAddShopping(String productId, String quantity) {
        showWaitBar();

        String uri = app.getSettingsModel().service_Url + "/appAddCargos.jhtml";
        // The reply goes to addProductHandler, which dismisses the dialog shown above.
        app.getRequestBuilder().AddProduct(0, addProductHandler, uri, productId, quantity, "");
    }

}

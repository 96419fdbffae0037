/*
 * Shows a swipeable start-up guide whose pages come from the server, and opens MainTabActivity
 * from a button on the last page. onCreate hides that button, requests the page list only when the
 * network is available, and then prepares the image options and the pager. When myHandler receives
 * the list, processData copies the entries whose phone type contains a resource tag into the
 * static advList. refreshActivity then builds one square ImageView per entry, binds the pager and
 * loads each image. onPageSelected shows the button on the last page and hides it on earlier ones.
 */
package com.pelsanix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.adapter.ViewPagerAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.LoadStartPageByTypeModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.view.LoadingView;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class GuidanceActivity extends Activity implements OnPageChangeListener, OnClickListener{
    private AppModel app;
    private String phoneType="android";
    private ViewPager guidanceViewPage;
    /**
     * Placeholder image for loading and empty URIs, with images cached in memory and on disk.
     */
    private DisplayImageOptions imgOptions;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    private LinearLayout linear;
    /**
     * Static, so it outlives this activity and is reachable from other classes; processData
     * rebuilds it on each successful reply.
     */
    public static ArrayList<LoadStartPageByTypeModel> advList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guidance);
        app = (AppModel) this.getApplication();
		linear = (LinearLayout) findViewById(R.id.ww);
		linear.setVisibility(View.GONE);
        // Without a network the list is never requested, so the pager stays empty and the enter
        // button stays hidden.
        if(Utils.isNetworkAvailable(this)){
        	System.out.println("已进入");
        	sendloadStartPageByType(phoneType);
		}else{
			Toast.makeText(this, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
		}
        initActivity();
    }

    private void initActivity() {
        imgOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_s)
                .showImageForEmptyUri(R.drawable.default_s).cacheInMemory()
                .cacheOnDisc().build();
        views = new ArrayList<>();
        guidanceViewPage = (ViewPager) findViewById(R.id.guidance);
    }

	private void sendloadStartPageByType(String phoneType) {
    	LoadingView.startLoading(this);
    	String url = app.getSettingsModel().service_Url
                + "/loadStartPageByType.jhtml";
    	app.getRequestBuilder().loadStartPageByType(0,myHandler, url, phoneType);
    }
    private Handler myHandler = new Handler(){
    	public void handleMessage(Message msg){
    		super.handleMessage(msg);
    		LoadingView.stopLoading();
    		if(msg.what == HttpEngine.HTTP_RECEIVE_OBJECT){
    			List<LoadStartPageByTypeModel> totalList= app.getParseResponce().parseLoadStartPageByType(msg.getData().getByteArray("resp"));
    			// A null or empty list leaves the screen without pages and without the enter
    			// button.
    			if(totalList != null && totalList.size()>0){
    				processData(totalList);
    				refreshActivity();
    			}
    		}else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
    	        Toast.makeText(GuidanceActivity.this, R.string.msg_communication_failed,Toast.LENGTH_LONG).show();
    	     }
    	}
    };
	private void processData(List<LoadStartPageByTypeModel> totalList) {
    	advList = new ArrayList<LoadStartPageByTypeModel>();
    	for(LoadStartPageByTypeModel obj : totalList){
    		
    		// Keeps only entries whose phone type contains the R.string.tag_index_f text; if none
    		// match, advList is empty and no pages are built.
    		if(obj.getPhoneType().contains(getResources().getString(R.string.tag_index_f))){
    			advList.add(obj);
    		}
    	}
    }
    private void refreshActivity() {
        for (int i = 0; i < advList.size(); i++) {
        	// Each page is a square whose side is the pager's current width.
        	int wid=guidanceViewPage.getWidth();
			ViewGroup.LayoutParams mParams = new LinearLayout.LayoutParams(wid, wid);
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A gift-box bitmap fills each page until the second loop sets the real image.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a_gift_box);
			iv.setImageBitmap(bmp);
			// The page index doubles as the view id.
			iv.setId(i);
			views.add(iv);
		}
		vpAdapter = new ViewPagerAdapter(views);
		guidanceViewPage.setAdapter(vpAdapter);
		guidanceViewPage.setOnPageChangeListener(this);
		// The first page is never "selected" by the pager, and with one page it is also the last.
		onPageSelected(guidanceViewPage.getCurrentItem());
		for (int i = 0; i < views.size(); i++) {
			ImageView iv = (ImageView) views.get(i);
			String path = advList.get(i).getImagePath();
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a_gift_box);
			// The literal text null counts as a missing path, and the page falls back to the
			// gift-box bitmap.
			if (path != null && !path.equals("")&& !path.equals("null")) {
				ImageLoader.getInstance().displayImage(path, iv, imgOptions);
			} else {
				iv.setImageBitmap(bmp);
			}
			// Each page view is tagged with its model entry.
			iv.setTag(advList.get(i));
		}
	}
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

	@Override
	public void onPageSelected(int position) {
		// With four pages, positions 0 to 2 hide the button and position 3 shows it; each time the
		// last page is selected, a new click listener replaces the previous one.
		if (position == (advList.size() - 1)){
			linear.setVisibility(View.VISIBLE);
			linear.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mainTabIntent = new Intent(GuidanceActivity.this,MainTabActivity.class);
					startActivity(mainTabIntent);
					// Finishing removes the guide from the back stack, so back from the main tabs
					// does not return to it.
					GuidanceActivity.this.finish();
				}
			});
		}else if(position < (advList.size() - 1)){
			linear.setVisibility(View.GONE);
		}

	}
	private void setCurView(int position) {
		 guidanceViewPage.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		// Reads the clicked view's tag as an Integer page index and moves the pager to that page.
		int position = (Integer) v.getTag();
		setCurView(position);

	}
}

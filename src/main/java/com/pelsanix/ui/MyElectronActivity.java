/*
 * Shows a web page for the logged-in user in a WebView, passing the user's loginId Base64-encoded
 * as the q query parameter, with a progress bar that tracks the page load.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsanix.model.AppModel;
import com.pelsanix.pay.Base64;
import com.pelsanix.weiwei.R;

public class MyElectronActivity extends Activity {
	
	private AppModel app;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_electron);
		app = (AppModel)getApplication();
		
		TextView title =  (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.title_my_electron));
		
		// loginId must be non-null, since getBytes is called on it below.
		String loginId = app.getUserModel().loginId;
		final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any other value makes it visible again if needed and
				// shows that percentage.
				if(newProgress == 100){
					bar.setVisibility(View.INVISIBLE);
				}else{
					if(View.INVISIBLE == bar.getVisibility()){
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
		}});
		// getBytes uses the platform default charset, so the encoded value depends on it for
		// non-ASCII ids.
		String base64String = Base64.encode(loginId.getBytes());
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持 javascript
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持自适应
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// The page is loaded once, from onCreate.
		webview.loadUrl("http://www.mall.example/userFeedWeChat.jhtml?q="+base64String);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		}
	}
}

/*
 * Runs one HTTP request on the thread that calls run and reports the result to a Handler, which
 * setHttpListener must supply first. The request sends the cookie saved in the settings, and a
 * JSESSIONID from a 200 response is saved back for the next call. A 200 body is read whole and
 * posted under the Bundle key "resp"; any other code or exception posts an error with no data.
 */
package com.pelsanix.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelsanix.model.AppModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Http 引擎
 * 
 */
public class HttpEngine implements Runnable {
	
	public static final String MOBILEENCODE = "GBK";
	/**
	 * The body is encoded with this charset, so Content-Length counts bytes, not characters: "a中"
	 * becomes 3 bytes in GBK.
	 */
	public static final String SENDENCODE = "GBK";//发送
	
	public static final int HTTP_RECEIVE_OBJECT = 0x000001;
	public static final int HTTP_RECEIVE_ERROR = 0x000002;
	
	private Handler iHttpListener;

	private OutputStream streamToCloud = null;
	private InputStream streamFromCloud = null;
	
	/**
	 * Used first as the 1024-byte read buffer, then replaced by the complete body.
	 */
	byte[] resp = null;
	private volatile boolean isCancel = false;
	
	private String serverUrl = null;
	
	private String params;
	private String httpMethod;
	private AppModel appModel;
	

	public HttpEngine(String serverUrl, String params, String httpMethod, AppModel appModel) {
	    this.serverUrl = serverUrl;
	    this.params = params;
	    this.httpMethod = httpMethod;
	    this.appModel = appModel;
	}

	/**
	 * 设置访问监听器
	 */
	public void setHttpListener(Handler iHttpListener) {
		this.iHttpListener = iHttpListener;
	}

	@Override
	public void run() {
		URL server = null;
		HttpURLConnection httpConn = null;
		try {
			server = new URL(serverUrl);
			CookieSyncManager.createInstance(appModel);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			httpConn = (HttpURLConnection) server.openConnection();
			httpConn.setDoInput(true);
			httpConn.setDoOutput(httpMethod.equals("POST"));
			httpConn.setRequestMethod(httpMethod);
			httpConn.setConnectTimeout(30000);
			httpConn.setReadTimeout(60000);
			// The cookie comes from the saved settings, which the Set-Cookie loop below replaces
			// after a 200, not from the CookieManager set up above.
			httpConn.setRequestProperty("Cookie", appModel.getSettingsModel().getCookie());
			byte[] sendBytes = params.getBytes(SENDENCODE);
			if (httpMethod.equals("POST")) {
				// Set before connect, because request headers can no longer be changed once the
				// connection is open.
				httpConn.setRequestProperty("Content-Length", sendBytes.length + "");
			}
			httpConn.connect();
			if (httpMethod.equals("POST")) {
				streamToCloud = httpConn.getOutputStream();
				streamToCloud.write(sendBytes);
				streamToCloud.flush();
				streamToCloud.close();
			}
			int httpResponseCode = httpConn.getResponseCode();
			if (httpResponseCode == HttpURLConnection.HTTP_OK) {
				Map<String, List<String>> map = httpConn.getHeaderFields();
				// 保存服务器返回的会话 Cookie
				for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
					String key = iterator.next();
                    // The header map holds the status line under a null key, hence the null check;
                    // the name match is case-sensitive.
                    if (key != null && key.equals("Set-Cookie")) {
                        List<String> list = map.get(key);
                        for (int i = 0; i < list.size(); i++) {
                            // Pieces after the first keep their leading space, so only a
                            // JSESSIONID that opens the value matches: "JSESSIONID=ab12; Path=/"
                            // stores "JSESSIONID=ab12" as the whole cookie.
                            String[] cookies = list.get(i).split(";");
                            for (int j = 0; j < cookies.length; j++) {
                                String temp = cookies[j];
                                if (temp.startsWith("JSESSIONID=")) {
                                    appModel.getSettingsModel().setCookie(temp);
                                    appModel.getSettingsService().saveSettings();
                                }
                            }
                        }
                    }
                }
				this.streamFromCloud = httpConn.getInputStream();
				int bytesread;
				resp=new byte[1024];
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				while ((bytesread = streamFromCloud.read(resp)) > 0) {
					bout.write(resp, 0, bytesread);
				}
				resp = bout.toByteArray();
				bout.close();
				streamFromCloud.close();
				// Cancelling does not stop the transfer; it only suppresses the message once the
				// body has been read.
				if(!isCancel) {
					iHttpListener.sendMessage(createHttpMessage(HTTP_RECEIVE_OBJECT, resp));
					Log.e("Http Response", new String(resp,"GBK")+"***********");
				}
			} else {
				if(!isCancel) {
					iHttpListener.sendMessage(createHttpMessage(HTTP_RECEIVE_ERROR, null));
				}
			}
		} catch (Exception e) {
			// A malformed URL, a 30 s connect or 60 s read timeout, or an I/O error all end here
			// and are reported as HTTP_RECEIVE_ERROR with no data.
			if(!isCancel) {
				if (e != null) {
					e.getMessage();
				}
				iHttpListener.sendMessage(createHttpMessage(HTTP_RECEIVE_ERROR, null));
			}
		} finally {
			try {
				streamFromCloud = null;
				if (httpConn != null) {
					httpConn.disconnect();
				}
			} catch (Exception e) {
			}
		}
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}
	
	/**
	 * 请求页面Handler的消息对象
	 */
	public static Message createHttpMessage(int what, byte[] data){
		// With null data the Bundle stays empty, so receivers must check for the "resp" key before
		// reading it.
		Message msg = new Message();
		msg.what = what;
		Bundle bundler = new Bundle();
		if(data != null){
			bundler.putByteArray("resp", data);
		}
		msg.setData(bundler);
		return msg;
	}
}

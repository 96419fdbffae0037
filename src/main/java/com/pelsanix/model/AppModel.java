/*
 * Application subclass whose onCreate sets up process-wide state: it builds the settings and user
 * models, wraps them in services that load stored values, creates the response parser and request
 * builder around this object, starts push messaging, creates the database and cache directories
 * and configures the shared image loader. The user and settings models live in static fields, so
 * every instance getter and setter reads or replaces the same pair. HTTP code reads the saved
 * cookie through getSettingsModel and persists new ones through getSettingsService.
 */
package com.pelsanix.model;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelsanix.http.ParseResponce;
import com.pelsanix.http.RequestBuilder;
import com.pelsanix.utils.MyHttpClientImageDownloader;
import com.pelsanix.utils.Resources;

import java.io.File;

public class AppModel extends Application{	
	/**
	 * Empty until onCreate sets it to the package name.
	 */
	public static String APPPATH = "";
	private SettingsService settingsService; // 设置服务
	private UserService userService; // 用户服务
	public static UserModel userModel; // 用户信息
	public static 	SettingsModel settingsModel; // 设置信息
	private ParseResponce parseResponce;
	private RequestBuilder requestBuilder;
	
	private String appVersion;//版本号
	@Override
	public void onCreate() {
		super.onCreate();
		StatService.setAppKey("YOUR_BAIDU_MTJ_APP_KEY");//百度MTJ
		// Models are created first because each service is built around its model, and both are
		// loaded before the parser and builder are made.
		settingsModel = new SettingsModel();
		userModel = new UserModel();
		settingsService = new SettingsService(this, settingsModel);
		userService = new UserService(this, userModel);
		settingsService.loadSettings();
		userService.loadUser();
		APPPATH = getPackageName();
		
		parseResponce = new ParseResponce(this);
		requestBuilder = new RequestBuilder(this);
		
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		
		createAppPath();
		
		//UNIVERSAL-IMAGE-LOAD
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), Resources.APPPATH + "/cache");
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The memory cache limit is 2 * 1024 * 1024 = 2,097,152 bytes; disc entries expire after
		// 14*24*60*60*1000 = 1,209,600,000 ms, which is 14 days, and the l suffix keeps the
		// product a long.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)  
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.discCache(new LimitedAgeDiscCache(cacheDir, 14*24*60*60*1000l))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new MyHttpClientImageDownloader())
				.build();  
		imageLoader.init(config);  
		
	}
	
	public void createAppPath() {
		// Each directory, with any missing parents, is created only when absent, so repeated calls
		// do nothing.
		File db_Path = new File(Resources.DBPATH);
		if (!db_Path.exists()) {
			db_Path.mkdirs();
		}
		
		File cache_path = new File(Resources.CACHE_PATH);
		if (!cache_path.exists()) {
			cache_path.mkdirs();
		}
	}

	/**
	 * Not set in onCreate, so this is null until setAppVersion is called.
	 */
	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setSettingsService(SettingsService settingsService) {
		this.settingsService = settingsService;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	/**
	 * Writes the static field, so the new model is seen through every AppModel instance's
	 * getUserModel.
	 */
	public void setUserModel(UserModel userModel) {
		AppModel.userModel = userModel;
	}

	public void setSettingsModel(SettingsModel settingsModel) {
		AppModel.settingsModel = settingsModel;
	}

	public SettingsService getSettingsService() {
		return settingsService;
	}

	public UserService getUserService() {
		return userService;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public SettingsModel getSettingsModel() {
		return settingsModel;
	}

	public ParseResponce getParseResponce() {
		return parseResponce;
	}

	public void setParseResponce(ParseResponce parseResponce) {
		this.parseResponce = parseResponce;
	}

	public RequestBuilder getRequestBuilder() {
		return requestBuilder;
	}

	public void setRequestBuilder(RequestBuilder requestBuilder) {
		this.requestBuilder = requestBuilder;
	}
}

package com.pelsanix.utils;

import android.os.Environment;

/**
 * 应用在存储卡上的目录
 */
public class Resources {

	/** 相对存储卡根目录的应用目录（本应用自己的外部目录） */
	public static String APPPATH = "Android/data/com.pelsanix.weiwei";

	/** 数据库目录 */
	public static String DBPATH = Environment.getExternalStorageDirectory().getPath()
			+ "/" + APPPATH + "/db";

	/** 缓存目录 */
	public static String CACHE_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/" + APPPATH + "/cache";
}

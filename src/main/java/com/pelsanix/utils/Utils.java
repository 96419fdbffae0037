package com.pelsanix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 通用工具方法
 */
public class Utils {

	/** 手机号码：1开头的11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * 密码强度：1 弱（只含一类字符），2 中（两类），3 强（数字、字母、其他字符都有）；
	 * 全部是同一个字符时返回0。
	 */
	public static int checkPwdSafety(String pwd) {
		boolean same = true;
		for (int i = 1; i < pwd.length(); i++) {
			if (pwd.charAt(i) != pwd.charAt(0)) {
				same = false;
				break;
			}
		}
		if (same) {
			return 0;
		}
		int digit = 0, letter = 0, other = 0;
		for (int i = 0; i < pwd.length(); i++) {
			char c = pwd.charAt(i);
			if (c >= '0' && c <= '9') {
				digit = 1;
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				letter = 1;
			} else {
				other = 1;
			}
		}
		return digit + letter + other;
	}

	/**
	 * 是否是手机号码
	 */
	public static boolean isValidPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 按分隔符（原样，不是正则）拆分字符串
	 */
	public static String[] breakStr2Array(String str, String separator) {
		return str.split(Pattern.quote(separator));
	}
}

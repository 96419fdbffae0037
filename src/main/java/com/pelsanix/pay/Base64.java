/*
 * One static helper that passes the whole byte array to the platform encoder and returns a String;
 * for example, three bytes become four characters.
 */
package com.pelsanix.pay;

/**
 * Base64编码（标准字母表，不换行）
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}

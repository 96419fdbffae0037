package com.pelsanix.utils;

import android.net.Uri;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载器用的网络下载器：用HttpURLConnection取图片流；磁盘缓存里的图片（file://）直接读文件
 */
public class MyHttpClientImageDownloader implements ImageDownloader {

	private static final int CONNECT_TIMEOUT = 5 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		if (Scheme.ofUri(imageUri) == Scheme.FILE) {
			return new BufferedInputStream(new FileInputStream(Scheme.FILE.crop(imageUri)), BUFFER_SIZE);
		}
		// 路径里的空格、中文等字符先转义
		String url = Uri.encode(imageUri, ALLOWED_URI_CHARS);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
	}
}

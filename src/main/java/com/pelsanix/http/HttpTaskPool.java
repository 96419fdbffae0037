/*
 * Keeps one shared fixed-size thread pool, created on the first getInstance call, to which
 * Runnables such as HTTP requests are submitted; clear replaces the pool with a new one.
 */
package com.pelsanix.http;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpTaskPool {
	public static final String TAG = HttpTaskPool.class.getSimpleName();
	/**
	 * 实例
	 */
	public static HttpTaskPool instance = null;
	/**
	 * http请求线程池
	 */
	private ExecutorService executorService;
	/**
	 * 最大http请求线程数
	 */
	public static int MAXNUM_HTTP_TASK = 5;

	public static int getMAXNUM_HTTP_TASK() {
		return MAXNUM_HTTP_TASK;
	}

	/**
	 * Only pools created later use the new size: setting 3 after getInstance keeps 5 threads until
	 * clear runs.
	 */
	public static void setMAXNUM_HTTP_TASK(int mAXNUM_HTTP_TASK) {
		MAXNUM_HTTP_TASK = mAXNUM_HTTP_TASK;
	}

	/**
	 * 初始化http请求线程池
	 */
	private void initHttpTaskPool() {
		setExecutorService(Executors.newFixedThreadPool(MAXNUM_HTTP_TASK));
	}

	/**
	 * 创建并返回实例
	 */
	public static HttpTaskPool getInstance() {
		if (instance == null) {
			instance = new HttpTaskPool();
			instance.initHttpTaskPool();
		}
		return instance;
	}

	/**
	 * 提交任务到线程池
	 */
	public void submit(Runnable work) {
		if (executorService != null) {
			executorService.submit(work);
		}
	}

	/**
	 * 清空任务
	 */
	public void clear() {
		if (executorService != null) {
			try {
				// shutdown lets queued and running tasks finish without interrupting them; later
				// submits go to the fresh pool.
				executorService.shutdown();
			} catch (Exception e) {
				Log.d(TAG, "clear executorService exception!");
			}
			instance.initHttpTaskPool();// 重新初始化
		}
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public void setExecutorService(ExecutorService executorService) {
		this.executorService = executorService;
	}
}

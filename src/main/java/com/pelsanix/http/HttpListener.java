package com.pelsanix.http;

import java.io.InputStream;

/**
 * 访问监听接口
 * 
 */
public interface HttpListener {

	/**
	 * 当用户从网络接收到InputStream对象时会调用该接口
	 * 
	 * @param iis
	 *            InputStream
	 * @return 是否处理完成 如果处理失败 则返回false,否则返回true;
	 */
	boolean receiveInputStream(InputStream iis,int progress);

	/**
	 * 报告当前下载的进度
	 * 
	 * @param current
	 *            当前值
	 * @param all
	 *            总计值
	 */
	void notifyProcess(int current, int all);

	/**
	 * 当接收到响应包后调用该方法
	 * 
	 * @param result
	 *            返回结果
	 */
	void receiveResponse(Object result);

	/**
	 * 处理出错信息
	 * 
	 * @param nErrorCode
	 *            错误值
	 */
	void handleHttpError(int nErrorCode);

}

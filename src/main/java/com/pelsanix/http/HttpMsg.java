package com.pelsanix.http;

/**
 * 消息载体
 */
public class HttpMsg {

    /**
     * 返回结果代码
     */
    public static String result_code;

    /**
     * 返回结果描述
     */
    public static String result_msg;

}

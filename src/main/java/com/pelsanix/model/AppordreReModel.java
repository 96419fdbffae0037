/*
 * A Serializable type with no fields, so its instances carry no data.
 */
package com.pelsanix.model;

import java.io.Serializable;

/**
 * 从我的订单页面来的订单
 */
public class AppordreReModel implements Serializable {

	public AppordreReModel() {
		super();
	}

}

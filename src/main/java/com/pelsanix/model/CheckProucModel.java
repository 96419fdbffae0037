/*
 * Wraps a single product picture path in a bean with one getter and one setter.
 */
package com.pelsanix.model;

/**
 * 商品图片model
 */
public class CheckProucModel {

	private String path;// 图片地址

	public CheckProucModel() {
		super();
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}

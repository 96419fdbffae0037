/*
 * Bean for one product brand: its id, its name and the initial-letter string of the name, all
 * Strings. It implements Serializable so instances can be passed as Serializable extras.
 */
package com.pelsanix.model;

import java.io.Serializable;

/**
 * 商品品牌model
 */
public class CommodityBrandModel implements Serializable {

	private String brandid;// 品牌id

	private String brandname;// 品牌名称

	/**
	 * The initials are stored as supplied; nothing here derives them from brandname.
	 */
	private String py;// 品牌名称首字母

	public CommodityBrandModel() {
		super();
	}

	public String getBrandid() {
		return brandid;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

}

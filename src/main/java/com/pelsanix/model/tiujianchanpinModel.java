/*
 * Bean for one recommended product: its id, picture path, price and name, all Strings with plain
 * getters and setters.
 */
package com.pelsanix.model;

/**
 * 推荐商品model
 */
public class tiujianchanpinModel {

	private String id;// 商品id

	private String nerpicPath;// 商品图片

	/**
	 * The price is text, so sorting or summing needs parsing first.
	 */
	private String price;// 价格

	private String name;// 商品名称

	public tiujianchanpinModel() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNerpicPath() {
		return nerpicPath;
	}

	public void setNerpicPath(String nerpicPath) {
		this.nerpicPath = nerpicPath;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

/*
 * Plain bean for one browsing-history entry. It holds the product id, name, picture, member price,
 * store name and browse time, each as a String, filled through setters after the no-argument
 * constructor.
 */
package com.pelsanix.model;

/**
 * 浏览历史model
 */
public class BrowseHistortModel {

	private String productId;// 商品id

	private String productName;// 商品名称

	private String productPic;// 商品图片

	/**
	 * The price is kept as text, so any arithmetic on it needs parsing first.
	 */
	private String memberPrice;// 会员价

	private String storeName;// 店铺名称

	/**
	 * The time is stored exactly as the setter receives it; nothing here parses or orders it.
	 */
	private String time;// 浏览时间

	public BrowseHistortModel() {
		super();
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}

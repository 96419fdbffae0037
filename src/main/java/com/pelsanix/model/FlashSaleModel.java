/*
 * Bean for one flash-sale item. It holds the brand, end time, market price, picture path, product
 * id, name and sale price, all Strings set one by one after the no-argument constructor.
 */
package com.pelsanix.model;

/**
 * 限时抢购model
 */
public class FlashSaleModel {

	/**
	 * brandName has a setter but no getter in this class.
	 */
	private String brandName;// 品牌名称

	/**
	 * The end time is text, so any countdown must parse it first.
	 */
	private String endTime;// 结束时间

	private String marketPrice;// 市场价

	private String picPath;// 图片地址

	private String productId;// 商品id

	private String productName;// 商品名称

	/**
	 * The sale price and the market price are both text, so comparing them needs parsing first.
	 */
	private String rushPrice;// 抢购价

	public FlashSaleModel() {
		super();
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRushPrice(String rushPrice) {
		this.rushPrice = rushPrice;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getRushPrice() {
		return rushPrice;
	}

}

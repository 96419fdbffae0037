/*
 * Describes one flash-sale slot inside a discount-zone activity: its own time window, price,
 * quota, two sales counters and the product it applies to. The price here is a float and the
 * quantities are ints, unlike the text price in CheapModel, so incoming values must convert to
 * those types.
 */
package com.pelsanix.model;

/**
 * 便宜坊的秒杀model
 */
public class CheapRushBuyModel {

	/**
	 * Textual identifier for the slot, whereas CheapModel keeps its activity id as an int.
	 */
	private String id;

	/**
	 * beginTime 开始时间
	 */
	private String beginTime;

	/**
	 * endTime 结束时间
	 */
	private String endTime;

	/**
	 * rushPrice 活动价
	 */
	private float rushPrice;

	/**
	 * rushQty 活动数量
	 */
	private int rushQty;

	/**
	 * userSalesQty前台销量
	 */
	private int userSalesQty;

	/**
	 * orderSalesQty 后台销量
	 */
	private int orderSalesQty;
	/**
	 *产品id 
	 */
	private String productId;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public float getRushPrice() {
		return rushPrice;
	}

	public void setRushPrice(float rushPrice) {
		this.rushPrice = rushPrice;
	}

	public int getRushQty() {
		return rushQty;
	}

	public void setRushQty(int rushQty) {
		this.rushQty = rushQty;
	}

	public int getUserSalesQty() {
		return userSalesQty;
	}

	public void setUserSalesQty(int userSalesQty) {
		this.userSalesQty = userSalesQty;
	}

	public int getOrderSalesQty() {
		return orderSalesQty;
	}

	public void setOrderSalesQty(int orderSalesQty) {
		this.orderSalesQty = orderSalesQty;
	}

	public CheapRushBuyModel() {
		super();
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	
}

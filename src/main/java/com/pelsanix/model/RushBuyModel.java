/*
 * Describes a product's flash-sale offer as received, with every value kept as a string, including
 * the price and quantities.
 */
package com.pelsanix.model;

/**
 * 抢购商品
 *
 */

public class RushBuyModel {
	
	/**
	 * All six fields are strings, unlike the numeric fields of CheapRushBuyModel, so callers must
	 * parse them before comparing or doing arithmetic.
	 */
	private String orderSalesQty; //后台虚拟销量
	private String productId;//商品id
	private String rushBuyId;// 活动id
	private String rushPrice;//活动价格
	private String rushQty;//规定数量
	private String userSalesQty; //前台销量
	
	
	public RushBuyModel() {
		super();
	}

	/**
	 * Every parameter is a String, in the order orderSalesQty, productId, rushBuyId, rushPrice,
	 * rushQty, userSalesQty, so a swapped pair still compiles.
	 */
	public RushBuyModel(String orderSalesQty, String productId,
			String rushBuyId, String rushPrice, String rushQty,
			String userSalesQty) {
		super();
		this.orderSalesQty = orderSalesQty;
		this.productId = productId;
		this.rushBuyId = rushBuyId;
		this.rushPrice = rushPrice;
		this.rushQty = rushQty;
		this.userSalesQty = userSalesQty;
	}
	public String getOrderSalesQty() {
		return orderSalesQty;
	}
	public void setOrderSalesQty(String orderSalesQty) {
		this.orderSalesQty = orderSalesQty;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getRushBuyId() {
		return rushBuyId;
	}
	public void setRushBuyId(String rushBuyId) {
		this.rushBuyId = rushBuyId;
	}
	public String getRushPrice() {
		return rushPrice;
	}
	public void setRushPrice(String rushPrice) {
		this.rushPrice = rushPrice;
	}
	public String getRushQty() {
		return rushQty;
	}
	public void setRushQty(String rushQty) {
		this.rushQty = rushQty;
	}
	public String getUserSalesQty() {
		return userSalesQty;
	}
	public void setUserSalesQty(String userSalesQty) {
		this.userSalesQty = userSalesQty;
	}
	
	

}

/*
 * Bean for one web-site order in the order list. It holds the number, status, total and paid
 * amounts, freight, store name and id, and the list of goods in the order. It implements
 * Serializable so a whole order can be passed as a Serializable extra, and that only works when
 * AppOrderGoodsModel is serializable too, because the goods list is serialized with the order.
 */
package com.pelsanix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 网站订单model（我的订单）
 */
public class SearchWebSiteOrderMosel implements Serializable {

	private String orderNo;// 订单号

	private String status;// 订单状态

	private double amount;// 订单金额

	private double actualprice;// 实付金额

	/**
	 * Freight is an int while both amounts are doubles, so freight holds whole units only.
	 */
	private int freight;// 运费

	private String storeName;// 店铺名称

	private int storeId;// 店铺id

	/**
	 * This list is null until setAppOrderGoods is called. The getter returns the stored list
	 * itself, so changes made through it change this order.
	 */
	private ArrayList<AppOrderGoodsModel> appOrderGoods;// 订单商品

	public SearchWebSiteOrderMosel() {
		super();
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setActualprice(double actualprice) {
		this.actualprice = actualprice;
	}

	public void setFreight(int freight) {
		this.freight = freight;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public ArrayList<AppOrderGoodsModel> getAppOrderGoods() {
		return appOrderGoods;
	}

	public void setAppOrderGoods(ArrayList<AppOrderGoodsModel> appOrderGoods) {
		this.appOrderGoods = appOrderGoods;
	}

}

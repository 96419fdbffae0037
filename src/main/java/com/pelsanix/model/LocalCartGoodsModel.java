/*
 * Bean for a locally kept cart line: the product id and count as ints plus the owning user name.
 * It has setters only.
 */
package com.pelsanix.model;

/**
 * 本地购物车商品model
 */
public class LocalCartGoodsModel {

	private int goodsId;// 商品id

	/**
	 * The count stays 0 until setGoodsCount is called.
	 */
	private int goodsCount;// 商品数量

	private String userName;// 用户名

	public LocalCartGoodsModel() {
		super();
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}

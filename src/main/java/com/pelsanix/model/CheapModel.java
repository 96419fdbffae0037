/*
 * Holds one discount-zone activity as a plain data holder: its identity, display data, a time
 * window kept as unparsed strings, a price kept as text, several sales counters and a list of
 * flash-sale entries. It has only getters and setters, so every rule about these values lives in
 * the code that fills and reads it.
 */
package com.pelsanix.model;

import java.util.ArrayList;

/**
 * 便宜坊model
 */
public class CheapModel {

	private int cheapActivityId;// 便宜坊id

	private String activityName;// 便宜坊名称

	private String picPath;// 便宜坊图片

	/**
	 * Kept as text, like endTime; nothing here parses or compares the two, so their format is
	 * whatever the producer supplies.
	 */
	private String beginTime;

	private String endTime;

	private String indexChannel;// 便宜坊频道

	private String activityPrice;// 活动价

	private int userSalesQty;// 前台销量

	private int orderSalesQty;// 后台销量

	/**
	 * Stored on its own; nothing here derives it from userSalesQty or orderSalesQty.
	 */
	private int saleNum;

	private int storeId;// 商品id

	/**
	 * Both flags start true with the no-argument constructor; the full constructor overwrites them
	 * with what it is passed.
	 */
	private boolean isRecommend = true;

	private boolean buyNow = true;

	/**
	 * Null until set; the constructor and setter keep the caller's list reference, so later edits
	 * to that list show through this model.
	 */
	private ArrayList<CheapRushBuyModel> rushBuyList;// 秒杀

	public CheapModel() {
		super();
	}

	

	/**
	 * Argument order does not follow field order: storeId is the seventh argument, between
	 * indexChannel and activityPrice, so positional calls must put it there.
	 */
	public CheapModel(int cheapActivityId, String activityName, String picPath,
			String beginTime, String endTime, String indexChannel,
			int storeId, String activityPrice, int userSalesQty,
			int orderSalesQty, int saleNum, boolean isRecommend, boolean buyNow,
			ArrayList<CheapRushBuyModel> rushBuyList) {
		super();
		this.cheapActivityId = cheapActivityId;
		this.activityName = activityName;
		this.picPath = picPath;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.indexChannel = indexChannel;
		this.activityPrice = activityPrice;
		this.userSalesQty = userSalesQty;
		this.orderSalesQty = orderSalesQty;
		this.saleNum = saleNum;
		this.storeId = storeId;
		this.isRecommend = isRecommend;
		this.buyNow = buyNow;
		this.rushBuyList = rushBuyList;
	}



	public int getStoreId() {
		return storeId;
	}



	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}



	public int getCheapActivityId() {
		return cheapActivityId;
	}

	public void setCheapActivityId(int cheapActivityId) {
		this.cheapActivityId = cheapActivityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getActivityPrice() {
		return activityPrice;
	}

	public void setActivityPrice(String activityPrice) {
		this.activityPrice = activityPrice;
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

	public String getIndexChannel() {
		return indexChannel;
	}

	public void setIndexChannel(String indexChannel) {
		this.indexChannel = indexChannel;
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

	public int getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	/**
	 * Bean naming drops the "is" prefix, so accessor-based mappers see a property named recommend.
	 */
	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public boolean isBuyNow() {
		return buyNow;
	}

	public void setBuyNow(boolean buyNow) {
		this.buyNow = buyNow;
	}

	public ArrayList<CheapRushBuyModel> getRushBuyList() {
		return rushBuyList;
	}

	public void setRushBuyList(ArrayList<CheapRushBuyModel> rushBuyList) {
		this.rushBuyList = rushBuyList;
	}

}

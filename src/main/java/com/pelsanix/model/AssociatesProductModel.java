/*
 * Serializable record for one product offered alongside another, with name, id, market and member
 * prices, status, picture path, product name, total count and organization id. It has a
 * no-argument constructor plus a full one, and its getters and setters only store and return
 * values, with no checks.
 */
package com.pelsanix.model;

import java.io.Serializable;

/**
 * 搭配商品
 */
public class AssociatesProductModel implements Serializable {

	/**
	 * Neither constructor sets this field; only setNameAndCount fills it. All fields are primitives
	 * or String, so default serialization needs no extra handling.
	 */
	private String nameAndCount;
	private String name;
	/**
	 * productId is an int here, unlike the String productId in AppRuleMapModel, so comparing the
	 * two needs a conversion.
	 */
	private int productId;
	/**
	 * Market and member prices are adjacent doubles in the full constructor, so passing them in
	 * the wrong order compiles and silently swaps them.
	 */
	private double marketPrice;
	private double memberPrice;
	/**
	 * Stored as given; nothing here limits its range.
	 */
	private int status;
	private String picPath;
	private String productName;
	private int allCount;
	private String organizationId;

	/**
	 * Leaves numbers at 0 and Strings null.
	 */
	public AssociatesProductModel() {
	}

	/**
	 * nameAndCount stays null. name and productName are separate fields filled from separate
	 * arguments, so their order in a call matters.
	 */
	public AssociatesProductModel(String name, int productId,
			double marketPrice, double memberPrice, int status, String picPath,
			String productName, int allCount,String organizationId) {
		super();
		this.name = name;
		this.productId = productId;
		this.marketPrice = marketPrice;
		this.memberPrice = memberPrice;
		this.status = status;
		this.picPath = picPath;
		this.productName = productName;
		this.allCount = allCount;
		this.organizationId = organizationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public double getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(double memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getAllCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNameAndCount() {
		return nameAndCount;
	}

	public void setNameAndCount(String nameAndCount) {
		this.nameAndCount = nameAndCount;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}
}

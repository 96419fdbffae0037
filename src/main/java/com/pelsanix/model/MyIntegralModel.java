/*
 * Bean for one points-history record: creation time, points amount, explanatory remark and type.
 */
package com.pelsanix.model;

/**
 * 我的积分model
 */
public class MyIntegralModel {

	private String createDate;// 时间

	/**
	 * Points are an int, so a record holds whole points only.
	 */
	private int integral;// 积分

	private String relatedRemark;// 说明

	/**
	 * The type is free text as received; no values are checked here.
	 */
	private String type;// 类型

	public MyIntegralModel() {
		super();
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getRelatedRemark() {
		return relatedRemark;
	}

	public void setRelatedRemark(String relatedRemark) {
		this.relatedRemark = relatedRemark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}

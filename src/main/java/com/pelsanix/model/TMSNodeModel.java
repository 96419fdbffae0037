/*
 * Bean for one logistics tracking step: courier name, tracking number, the step text, and its date
 * and time of day in separate Strings.
 */
package com.pelsanix.model;

/**
 * 物流跟踪节点model
 */
public class TMSNodeModel {

	private String expressName;// 快递公司

	private String expressNo;// 快递单号

	private String adress;// 物流信息

	/**
	 * The date and the hour are kept apart, so showing or sorting a step by time needs both
	 * fields.
	 */
	private String time_date;// 日期

	private String time_hour;// 时间

	public TMSNodeModel() {
		super();
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getTime_date() {
		return time_date;
	}

	public void setTime_date(String time_date) {
		this.time_date = time_date;
	}

	public String getTime_hour() {
		return time_hour;
	}

	public void setTime_hour(String time_hour) {
		this.time_hour = time_hour;
	}

}

/*
 * Bean for one offline order row. It holds the order and source numbers, status, payment type,
 * paid amount as a double, order time, consignee and order source.
 */
package com.pelsanix.model;

/**
 * 线下订单model
 */
public class MyOfflineOrdersModel {

	private String orderNo;// 订单号

	private String refSourceNo;// 来源单号

	private String status;// 订单状态

	private String paymentType;// 支付方式

	/**
	 * The paid amount is a binary double, so sums of several values can carry small rounding
	 * errors; round before showing them as money.
	 */
	private double actualprice;// 实付金额

	private String createTime;// 下单时间

	private String consignee;// 收货人

	/**
	 * orderSource is only settable; no getter reads it back.
	 */
	private String orderSource;// 订单来源

	public MyOfflineOrdersModel() {
		super();
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRefSourceNo() {
		return refSourceNo;
	}

	public void setRefSourceNo(String refSourceNo) {
		this.refSourceNo = refSourceNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public double getActualprice() {
		return actualprice;
	}

	public void setActualprice(double actualprice) {
		this.actualprice = actualprice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

}

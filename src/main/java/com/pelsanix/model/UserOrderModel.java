/*
 * Bean for an order made by scanning: order id and number, amount, a result message, payment type,
 * paid amount, source number and merchant number. The six-argument constructor fills the first
 * six; sourceNo and merchantNo are set only through their setters.
 */
package com.pelsanix.model;

/**
 * 线下订单（扫一扫）model
 */
public class UserOrderModel {

	/**
	 * orderId has a setter but no getter in this class.
	 */
	private int orderId;// 订单id

	private String orderNo;// 订单号

	private double amount;// 订单金额

	private String message;// 返回信息

	/**
	 * paymentType and actualprice are set only by the constructor and have no accessors here.
	 */
	private String paymentType;// 支付方式

	private double actualprice;// 实付金额

	private String sourceNo;// 来源单号

	private String merchantNo;// 商户号

	public UserOrderModel() {
		super();
	}

	/**
	 * Leaves sourceNo and merchantNo null, so call their setters afterwards if they are needed.
	 */
	public UserOrderModel(int orderId, String orderNo, double amount,
			String message, String paymentType, double actualprice) {
		super();
		this.orderId = orderId;
		this.orderNo = orderNo;
		this.amount = amount;
		this.message = message;
		this.paymentType = paymentType;
		this.actualprice = actualprice;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSourceNo() {
		return sourceNo;
	}

	public void setSourceNo(String sourceNo) {
		this.sourceNo = sourceNo;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

}

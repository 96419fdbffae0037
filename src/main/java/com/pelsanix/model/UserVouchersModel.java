/*
 * Bean for one voucher: id, number, type, face amount, minimum spend, expiry and update times, a
 * flag string and a selection marker. It implements Serializable so CheckOrderActivity can send
 * the voucher list to the selection screen and read it back with the marker set on each voucher.
 */
package com.pelsanix.model;

import java.io.Serializable;

/**
 * 优惠券model
 */
public class UserVouchersModel implements Serializable {

	private String appTicketId;// 优惠券id

	private String voucherNo;// 优惠券号

	private String voucherType;// 优惠券类型

	/**
	 * This face value is what CheckOrderActivity adds to its voucher deduction for each selected
	 * voucher.
	 */
	private double amount;// 面额

	/**
	 * The minimum spend is text while amount is a double, so comparing the two needs parsing
	 * first.
	 */
	private String lowLimit;// 最低消费

	private String expireDate;// 过期时间

	private String updateDate;// 更新时间

	private String oldflag;

	/**
	 * CheckOrderActivity sums amount over every voucher whose marker is true; for example,
	 * selecting 10.0 and 5.0 gives a deduction of 15.0.
	 */
	private boolean usered;// 是否已选用

	public UserVouchersModel() {
		super();
	}

	public String getAppTicketId() {
		return appTicketId;
	}

	public void setAppTicketId(String appTicketId) {
		this.appTicketId = appTicketId;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getLowLimit() {
		return lowLimit;
	}

	public void setLowLimit(String lowLimit) {
		this.lowLimit = lowLimit;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setOldflag(String oldflag) {
		this.oldflag = oldflag;
	}

	public boolean isUsered() {
		return usered;
	}

	public void setUsered(boolean usered) {
		this.usered = usered;
	}

}

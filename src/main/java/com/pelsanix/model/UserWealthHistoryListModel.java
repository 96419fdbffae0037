/*
 * Bean for one balance-history row. It holds confirm, use and rebate times as Strings, a status
 * and a flag as ints, and two amounts, one as a String and one as a double.
 */
package com.pelsanix.model;

/**
 * 余额明细model
 */
public class UserWealthHistoryListModel {

	private String confirmDate;// 确认时间

	/**
	 * status is only settable; it has no getter.
	 */
	private int status;// 状态

	/**
	 * This amount is text, unlike vatAmount; the two are stored separately and nothing here
	 * relates them.
	 */
	private String unWithdrawalAmount;// 金额

	private String useDate;// 使用时间

	private String rebateDate;// 返利时间

	private double vatAmount;// 金额

	/**
	 * A type code stored as an int; its values are not checked here.
	 */
	private int flag;// 类型

	public UserWealthHistoryListModel() {
		super();
	}

	public String getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(String confirmDate) {
		this.confirmDate = confirmDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUnWithdrawalAmount() {
		return unWithdrawalAmount;
	}

	public void setUnWithdrawalAmount(String unWithdrawalAmount) {
		this.unWithdrawalAmount = unWithdrawalAmount;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public String getRebateDate() {
		return rebateDate;
	}

	public void setRebateDate(String rebateDate) {
		this.rebateDate = rebateDate;
	}

	public double getVatAmount() {
		return vatAmount;
	}

	public void setVatAmount(double vatAmount) {
		this.vatAmount = vatAmount;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}

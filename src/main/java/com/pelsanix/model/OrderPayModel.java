/*
 * Serializable data holder for one order's payment view: number, times, amounts, status, goods
 * list and delivery address. Several fields are declared after their accessors, which Java allows,
 * so the full state is spread through the class body.
 */
package com.pelsanix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPayModel implements Serializable{
	
	private String orderNo;
    private String time;
    private double amount;
    private double actualprice;
    /**
     * Doubles default to 0, so an unset withdrawal amount reads the same as a zero one.
     */
    private double withdrawalAmount;

    public double getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(double withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getActualprice() {
        return actualprice;
    }

    public void setActualprice(double actualprice) {
        this.actualprice = actualprice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<AppOrderGoodsModel> getAppOrderGoods() {
        return appOrderGoods;
    }

    public void setAppOrderGoods(ArrayList<AppOrderGoodsModel> appOrderGoods) {
        this.appOrderGoods = appOrderGoods;
    }

    /**
     * Kept as text; no values are defined or checked here.
     */
    private String status;
	
	/**
	 * Separate from time; both are unparsed strings, so ordering them needs parsing by the caller.
	 */
	private String systime;
	
    
    public String getSystime() {
		return systime;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

	/**
	 * The setter keeps the caller's list reference, so edits to that list show here.
	 */
	private ArrayList<AppOrderGoodsModel> appOrderGoods;
    
    private UserAddressModel addressModel;

    public UserAddressModel getAddressModel() {
        return addressModel;
    }

    public void setAddressModel(UserAddressModel addressModel) {
        this.addressModel = addressModel;
    }

}

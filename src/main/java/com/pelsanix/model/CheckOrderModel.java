/*
 * Carries the checkout calculation back to the caller: the goods list, amounts before and after
 * freight and deductions, balances and rates the user can spend, the vouchers on offer, address
 * data and error text. It is Serializable, which for Java serialization also requires the nested
 * model types it holds to be serializable.
 */
package com.pelsanix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 结算选择返回的model
 */
public class CheckOrderModel implements Serializable{
	/**
	 * 是否启用P2P券
	 */
	private boolean useP2PFlg;
	
	/**
	 * session
	 */
	private String JSESSIONID;
	/**
	 * 优惠券面值
	 */
	private double voucherAmount;
	/**
	 * Doubles here default to 0 until set, so a zero may mean either unset or truly zero.
	 */
	private double wealthAmount;
	
	/**
	 * Stored only; nothing in this class applies this rate to userIntegral or useIntegral.
	 */
	private double integralExchageRate;
	
	/**
	 * 实际金额
	 */
	private double totalAmount_pro;
	
	/**
	 * Kept apart from result, and this class sets neither itself, so callers decide which one
	 * signals failure.
	 */
	private String errorMsgs;
	
	/**
	 * 订单留言
	 */
	private String  orderMessage;
	/**
	 * 拥有的积分
	 */
	private int userIntegral;
	/**
	 * 总金额（不算运费）
	 */
	private double totalAmountNew;
	
	/**
	 * Holds the caller's List reference; voucherAmount and useVoucher are separate fields and are
	 * not kept in step with it here.
	 */
	private List<UserVouchersModel> appTickets;
	
	/**
	 * 商品列表
	 */
	private ArrayList<AppOrderGoodsModel>  Jsoncargos;

	/**
	 * Supplied as-is; freight is a separate field, and this class derives neither from the other.
	 */
	private double totalCargoWeight;
	/**
	 * 运费
	 */
	private double freight;
	/**
	 * 使用的积分
	 */
	private String   useIntegral;
	/**
	 * Held as strings like useIntegral and useIntegralShop, so readers must parse them before any
	 * arithmetic.
	 */
	private String   useVoucher;
	private String   useValuedeep;
	/**
	 * 微币抵扣的金额
	 */
	private String   useIntegralShop;
	/**
	 * 规则抵扣
	 */
	private double ruleDiscount;
	
	/**
	 * 发票内容 ,分割
	 */
	private String invoiceList;
	
	/**
	 * Delivery details reuse the address model under the property name orderExtend.
	 */
	private UserAddressModel orderExtend;
	
	private String result;
	
	/**
	 * This and sysUnaviCODAreaList are single strings whose encoding is set by the producer and
	 * not checked here.
	 */
	private String freightWeightAreas;
	
	private String sysUnaviCODAreaList;
	
	
	public UserAddressModel getOrderExtend() {
		return orderExtend;
	}

	public void setOrderExtend(UserAddressModel orderExtend) {
		this.orderExtend = orderExtend;
	}

	public String getSysUnaviCODAreaList() {
		return sysUnaviCODAreaList;
	}

	public void setSysUnaviCODAreaList(String sysUnaviCODAreaList) {
		this.sysUnaviCODAreaList = sysUnaviCODAreaList;
	}

	public String getFreightWeightAreas() {
		return freightWeightAreas;
	}

	public void setFreightWeightAreas(String freightWeightAreas) {
		this.freightWeightAreas = freightWeightAreas;
	}

	public String getInvoiceList() {
		return invoiceList;
	}

	public void setInvoiceList(String invoiceList) {
		this.invoiceList = invoiceList;
	}

	public List<UserVouchersModel> getAppTickets() {
		return appTickets;
	}

	public void setAppTickets(List<UserVouchersModel> appTickets) {
		this.appTickets = appTickets;
	}

	public String getJSESSIONID() {
		return JSESSIONID;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment needs no this prefix.
	 */
	public void setJSESSIONID(String jSESSIONID) {
		JSESSIONID = jSESSIONID;
	}


	public double getVoucherAmount() {
		return voucherAmount;
	}

	public void setVoucherAmount(double voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

	public double getWealthAmount() {
		return wealthAmount;
	}

	public void setWealthAmount(double wealthAmount) {
		this.wealthAmount = wealthAmount;
	}

	public double getTotalAmount_pro() {
		return totalAmount_pro;
	}

	public void setTotalAmount_pro(double totalAmount_pro) {
		this.totalAmount_pro = totalAmount_pro;
	}

	public String getOrderMessage() {
		return orderMessage;
	}

	public void setOrderMessage(String orderMessage) {
		this.orderMessage = orderMessage;
	}

	public int getUserIntegral() {
		return userIntegral;
	}

	public void setUserIntegral(int userIntegral) {
		this.userIntegral = userIntegral;
	}

	public double getIntegralExchageRate() {
		return integralExchageRate;
	}

	public void setIntegralExchageRate(double integralExchageRate) {
		this.integralExchageRate = integralExchageRate;
	}

	public double getTotalCargoWeight() {
		return totalCargoWeight;
	}

	public void setTotalCargoWeight(double totalCargoWeight) {
		this.totalCargoWeight = totalCargoWeight;
	}

	public double getFreight() {
		return freight;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	public String getUseIntegral() {
		return useIntegral;
	}

	public void setUseIntegral(String useIntegral) {
		this.useIntegral = useIntegral;
	}

	public String getUseVoucher() {
		return useVoucher;
	}

	public void setUseVoucher(String useVoucher) {
		this.useVoucher = useVoucher;
	}

	public String getUseValuedeep() {
		return useValuedeep;
	}

	public void setUseValuedeep(String useValuedeep) {
		this.useValuedeep = useValuedeep;
	}

	public String getUseIntegralShop() {
		return useIntegralShop;
	}

	public void setUseIntegralShop(String useIntegralShop) {
		this.useIntegralShop = useIntegralShop;
	}

	public double getRuleDiscount() {
		return ruleDiscount;
	}

	public void setRuleDiscount(double ruleDiscount) {
		this.ruleDiscount = ruleDiscount;
	}

	public double getTotalAmountNew() {
		return totalAmountNew;
	}

	public void setTotalAmountNew(double totalAmountNew) {
		this.totalAmountNew = totalAmountNew;
	}

	public ArrayList<AppOrderGoodsModel> getJsoncargos() {
		return Jsoncargos;
	}

	public void setJsoncargos(ArrayList<AppOrderGoodsModel> jsoncargos) {
		Jsoncargos = jsoncargos;
	}

	public String getErrorMsgs() {
		return errorMsgs;
	}

	public void setErrorMsgs(String errorMsgs) {
		this.errorMsgs = errorMsgs;
	}

	public boolean isUseP2PFlg() {
		return useP2PFlg;
	}

	public void setUseP2PFlg(boolean useP2PFlg) {
		this.useP2PFlg = useP2PFlg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
}

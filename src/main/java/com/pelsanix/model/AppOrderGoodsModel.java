/*
 * Serializable holder for goods in an order, filled either as a cart summary or as a single
 * product line. The five-argument constructor sets only the summary fields (cart count, cargo
 * message, discount rule, total weight and total amount), and the eighteen-argument one sets only
 * the product-line fields. organizationId, appRuleMap and modifyFlag come only from setters, and
 * anything not set stays 0, 0.0, false or null. The appRuleMap entries are AppRuleMapModel
 * objects, which are Serializable with String, boolean and double fields, so the whole object
 * serializes.
 */
package com.pelsanix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 实体商品
 */
public class AppOrderGoodsModel implements Serializable{
	
	private int cartNum;
	/**
	 * Separate from orderPrice and from the String totalAmountNew; nothing here derives one from
	 * another.
	 */
	private double amount;
	private String cargoMessage;
	
	private String ruleDiscount;
	/**
	 * Kept as text, unlike the numeric productWeight of a product line.
	 */
	private String totalWeight;
	
	private String totalAmountNew;
	
	/**
	 * Leaves every field at its default: numbers 0, booleans false, references null.
	 */
	public AppOrderGoodsModel(){};
	
	/**
	 * The last argument, named totalAmount, fills totalAmountNew; amount keeps 0.0.
	 */
	public AppOrderGoodsModel(int cartNum, String cargoMessage,
			String ruleDiscount, String totalWeight,
			String totalAmount) {
		super();
		this.cartNum = cartNum;
		this.cargoMessage = cargoMessage;
		this.ruleDiscount = ruleDiscount;
		this.totalWeight = totalWeight;
		this.totalAmountNew = totalAmount;
	}

	/**
	 * Many neighbouring parameters share a type, such as id and integral or productid and
	 * quantity, so swapped arguments compile without error; none of the summary fields are set
	 * here.
	 */
	public AppOrderGoodsModel(double amount, double backupBelongTo,
			String cargoType, int id, int integral, boolean offerProduct,
			int orderOverType, double orderPrice, String picPath,
			String productInfo, double productWeight, int productid,
			int quantity, String refPresentInfo, int rushBuyId, int version,
			String warehouseId, String key) {
		super();
		this.amount = amount;
		this.backupBelongTo = backupBelongTo;
		this.cargoType = cargoType;
		this.id = id;
		this.integral = integral;
		this.offerProduct = offerProduct;
		this.orderOverType = orderOverType;
		this.orderPrice = orderPrice;
		this.picPath = picPath;
		this.productInfo = productInfo;
		this.productWeight = productWeight;
		this.productid = productid;
		this.quantity = quantity;
		this.refPresentInfo = refPresentInfo;
		this.rushBuyId = rushBuyId;
		this.version = version;
		this.warehouseId = warehouseId;
		this.key = key;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	/**
	 * Declared below the constructors that assign them, which Java allows; the position has no
	 * effect on initialisation.
	 */
	private double backupBelongTo;
	private String cargoType;
	private int id;
	private int integral;
	private boolean offerProduct;
	private int orderOverType;
	private double orderPrice;
	private String picPath;
	private String productInfo;
	private double productWeight;
	private int productid;
	private int quantity;
	private String refPresentInfo;
	private int rushBuyId;
	private int version;
	private String warehouseId;
	private String key;
	/**
	 * No constructor sets this; it stays null until setOrganizationId.
	 */
	private String organizationId;
	/**
	 * The getter returns the list itself, so changes a caller makes show up here.
	 */
	private ArrayList<AppRuleMapModel> appRuleMap;

	/**
	 * 是否需要修改
	 */
	private String modifyFlag;

	
	public double getBackupBelongTo() {
		return backupBelongTo;
	}
	public void setBackupBelongTo(double backupBelongTo) {
		this.backupBelongTo = backupBelongTo;
	}
	public String getCargoType() {
		return cargoType;
	}
	public void setCargoType(String cargoType) {
		this.cargoType = cargoType;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	/**
	 * The boolean getter uses the is prefix, so bean-style tools see the property as offerProduct.
	 */
	public boolean isOfferProduct() {
		return offerProduct;
	}
	public void setOfferProduct(boolean offerProduct) {
		this.offerProduct = offerProduct;
	}
	public int getOrderOverType() {
		return orderOverType;
	}
	public void setOrderOverType(int orderOverType) {
		this.orderOverType = orderOverType;
	}
	
	public double getOrderPrice() {
		return orderPrice;
	}
	
	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getProductInfo() {
		return productInfo;
	}
	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}
	public double getProductWeight() {
		return productWeight;
	}
	public void setProductWeight(double productWeight) {
		this.productWeight = productWeight;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public String getRefPresentInfo() {
		return refPresentInfo;
	}
	public void setRefPresentInfo(String refPresentInfo) {
		this.refPresentInfo = refPresentInfo;
	}
	public int getRushBuyId() {
		return rushBuyId;
	}
	public void setRushBuyId(int rushBuyId) {
		this.rushBuyId = rushBuyId;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public String getWarehouseId() {
		return warehouseId;
	}
	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}
	public int getCartNum() {
		return cartNum;
	}
	public void setCartNum(int cartNum) {
		this.cartNum = cartNum;
	}
	public String getCargoMessage() {
		return cargoMessage;
	}
	public void setCargoMessage(String cargoMessage) {
		this.cargoMessage = cargoMessage;
	}
	public String getRuleDiscount() {
		return ruleDiscount;
	}
	public void setRuleDiscount(String ruleDiscount) {
		this.ruleDiscount = ruleDiscount;
	}
	public String getTotalWeight() {
		return totalWeight;
	}
	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}
	
	public String getTotalAmountNew() {
		return totalAmountNew;
	}
	
	public void setTotalAmountNew(String totalAmountNew) {
		this.totalAmountNew = totalAmountNew;
	}
	
	public ArrayList<AppRuleMapModel> getAppRuleMap() {
		return appRuleMap;
	}
	/**
	 * Stores the caller's list reference rather than a copy.
	 */
	public void setAppRuleMap(ArrayList<AppRuleMapModel> appRuleMap) {
		this.appRuleMap = appRuleMap;
	}
	public String getModifyFlag() {
		return modifyFlag;
	}
	public void setModifyFlag(String modifyFlag) {
		this.modifyFlag = modifyFlag;
	}
	/**
	 * key and id are separate fields, key a String and id an int, and neither is checked for
	 * uniqueness here.
	 */
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	
}

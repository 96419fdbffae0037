/*
 * Serializable per-product entry carrying id, stock flag, price, two picture paths, colour, size
 * and name; AppOrderGoodsModel keeps a list of these, and every field stays at its default until
 * its setter runs.
 */
package com.pelsanix.model;

import java.io.Serializable;

/**
 * Plain value holder.
 */
public class AppRuleMapModel implements Serializable {
private String productId;//商品id
private boolean isNotStock;//是否缺货
/**
 * Price is a plain double; no currency or rounding is applied here.
 */
private double price;//商品价格
private String picPath;//大图地址
private String smpic;//小图地址
private String productColor;//商品颜色
private String specSize;//	商品尺寸（S,M,L）
private String productName;

public String getProductId() {
	return productId;
}
public void setProductId(String productId) {
	this.productId = productId;
}
public boolean isNotStock() {
	return isNotStock;
}
/**
 * The setter drops the is prefix while the getter keeps it, matching bean naming for a boolean
 * property called notStock.
 */
public void setNotStock(boolean isNotStock) {
	this.isNotStock = isNotStock;
}
public double getPrice() {
	return price;
}
public void setPrice(double price) {
	this.price = price;
}
public String getPicPath() {
	return picPath;
}
public void setPicPath(String picPath) {
	this.picPath = picPath;
}
public String getSmpic() {
	return smpic;
}
public void setSmpic(String smpic) {
	this.smpic = smpic;
}
public String getProductColor() {
	return productColor;
}
public void setProductColor(String productColor) {
	this.productColor = productColor;
}
public String getSpecSize() {
	return specSize;
}
public void setSpecSize(String specSize) {
	this.specSize = specSize;
}
public String getProductName() {
	return productName;
}
public void setProductName(String productName) {
	this.productName = productName;
}

}

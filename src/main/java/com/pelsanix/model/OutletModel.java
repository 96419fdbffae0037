/*
 * Represents one pickup point with its id, name, selection state, error text and the goods tied to
 * it. It is Serializable, so the goods list and its elements must also be serializable when an
 * instance is serialized.
 */
package com.pelsanix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 自提点model
 *
 */
public class OutletModel implements Serializable{
     //自提点id
	 private String outletId;
	 //自提点名称
	 private String outletName;
	 //选中状态
	 private boolean isSelected;
	 private String errorMsgs;
	 private List<AppOrderGoodsModel> goodsList;
	 
	 
	public String getErrorMsgs() {
		return errorMsgs;
	}
	public void setErrorMsgs(String errorMsgs) {
		this.errorMsgs = errorMsgs;
	}
	public List<AppOrderGoodsModel> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<AppOrderGoodsModel> goodsList) {
		this.goodsList = goodsList;
	}
	/**
	 * Bean naming drops the "is" from the field, so the property reads as selected.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getOutletId() {
		return outletId;
	}
	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}
	public String getOutletName() {
		return outletName;
	}
	public void setOutletName(String outletName) {
		this.outletName = outletName;
	} 
}

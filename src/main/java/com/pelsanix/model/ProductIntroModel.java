/*
 * Pairs a product's barcode with its warehouse type code, both kept as strings.
 */
package com.pelsanix.model;

/**
 * 商品详情 条形码 返回类型
 *
 */
public class ProductIntroModel {

	
	public ProductIntroModel() {
	}
	
	public ProductIntroModel(String barCode, String warehouseType) {
		super();
		this.barCode = barCode;
		// No this prefix is needed because the capitalised field name differs from the parameter.
		WarehouseType = warehouseType;
	}
	//商品条形码
	private String barCode;
	//实时获取库存：1/全国发货：2/不获取：3
	private String WarehouseType;
	
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getWarehouseType() {
		return WarehouseType;
	}
	public void setWarehouseType(String warehouseType) {
		WarehouseType = warehouseType;
	}
}

/*
 * Holds one province, city or district entry. toString returns the name, so a list adapter showing
 * these objects displays the area name.
 */
package com.pelsanix.model;

/**
 * 地区model（省/市/区）
 */
public class AreasModel {

	private String id;// 地区id

	private String name;// 地区名称

	private String province;// 所属省

	private boolean supportCOD;// 是否支持货到付款

	private boolean supportCODTime;// 是否支持货到付款时间

	public AreasModel() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSupportCOD(boolean supportCOD) {
		this.supportCOD = supportCOD;
	}

	public void setSupportCODTime(boolean supportCODTime) {
		this.supportCODTime = supportCODTime;
	}

	/**
	 * 下拉框（ArrayAdapter）显示的文字
	 */
	@Override
	public String toString() {
		// Returns null until setName has been called.
		return name;
	}

}

/*
 * Bean for one delivery address: the address and consignee ids, recipient name, street address,
 * postal code, province, city, district, phone, mobile, mail, two area ids and three flags. It
 * implements Serializable because CheckOrderActivity reads it back from the address list's result
 * with getSerializableExtra. Every field has a plain getter and setter; nothing validates the
 * fields or keeps them consistent.
 */
package com.pelsanix.model;

import java.io.Serializable;

/**
 * 收货地址model
 */
public class UserAddressModel implements Serializable {

	/**
	 * The id of this address record, distinct from consigneeId.
	 */
	private int id;// 地址id

	/**
	 * CheckOrderActivity sends this id, not id, both when recounting freight and when submitting
	 * an order.
	 */
	private int consigneeId;// 收货人id

	private String consigneeName;// 收货人姓名

	/**
	 * Street part only; the order confirmation page shows province and city on their own and this
	 * text below them.
	 */
	private String address;// 详细地址

	private String zipCode;// 邮编

	private String province;// 省

	private String city;// 市

	/**
	 * The zone is not shown on the order confirmation page, which joins only province and city.
	 */
	private String zone;// 区

	private String phone;// 电话

	/**
	 * The order confirmation page shows this mobile number, not phone.
	 */
	private String mobile;// 手机

	private String mail;// 邮箱

	/**
	 * Both area ids are Strings as received; nothing here checks that they match province, city or
	 * zone.
	 */
	private String areaId;// 地区id

	private String areaLocationId;// 区域id

	/**
	 * All three flags are false until their setters are called.
	 */
	private boolean commonUse;// 常用地址

	private boolean defaultConsignee;// 默认地址

	private boolean valid;// 是否有效

	public UserAddressModel() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getConsigneeId() {
		return consigneeId;
	}

	public void setConsigneeId(int consigneeId) {
		this.consigneeId = consigneeId;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaLocationId() {
		return areaLocationId;
	}

	public void setAreaLocationId(String areaLocationId) {
		this.areaLocationId = areaLocationId;
	}

	public boolean isCommonUse() {
		return commonUse;
	}

	public void setCommonUse(boolean commonUse) {
		this.commonUse = commonUse;
	}

	public boolean isDefaultConsignee() {
		return defaultConsignee;
	}

	public void setDefaultConsignee(boolean defaultConsignee) {
		this.defaultConsignee = defaultConsignee;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

}

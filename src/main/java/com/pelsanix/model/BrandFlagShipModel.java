/*
 * Holds a flagship-store banner's picture address, link address and update time, all set by the
 * three-argument constructor; with no setters, only the picture and link can be read afterwards.
 */
package com.pelsanix.model;

/**
 * 品牌旗舰店model
 */
public class BrandFlagShipModel {

	private String picurl;// 图片地址

	private String url;// 链接地址

	private String updateTime;// 更新时间

	public BrandFlagShipModel() {
		super();
	}

	public BrandFlagShipModel(String picurl, String url, String updateTime) {
		super();
		this.picurl = picurl;
		this.url = url;
		this.updateTime = updateTime;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getUrl() {
		return url;
	}

}

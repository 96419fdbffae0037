/*
 * Pairs a recommendation section title with its AdvertisegtModel. Both are fixed by the
 * two-argument constructor and read only through getters, so the no-argument form leaves them
 * null.
 */
package com.pelsanix.model;

/**
 * 推荐区域model（区域名称 + 广告）
 */
public class TuijianModle {

	private String modelTheme;// 区域名称

	private AdvertisegtModel ad;// 广告及推荐商品

	public TuijianModle() {
		super();
	}

	public TuijianModle(String modelTheme, AdvertisegtModel ad) {
		super();
		this.modelTheme = modelTheme;
		this.ad = ad;
	}

	public String getModelTheme() {
		return modelTheme;
	}

	public AdvertisegtModel getAd() {
		return ad;
	}

}

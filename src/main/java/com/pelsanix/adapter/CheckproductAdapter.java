/*
 * Adds nothing to ViewPagerAdapter; each view in the given list becomes one detail-image page.
 */
package com.pelsanix.adapter;

import android.view.View;

import java.util.List;

/**
 * 商品详情页大图的ViewPager适配器
 */
public class CheckproductAdapter extends ViewPagerAdapter {

	public CheckproductAdapter(List<View> views) {
		super(views);
	}
}

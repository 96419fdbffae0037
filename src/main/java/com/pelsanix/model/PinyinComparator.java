/*
 * Orders brand models by comparing the strings PinyinUtils.getPingYin returns for each brand's
 * getPy() value, case-sensitively and character by character.
 */
package com.pelsanix.model;

import com.pelsanix.utils.PinyinUtils;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CommodityBrandModel> {

	@Override
	public int compare(CommodityBrandModel o1, CommodityBrandModel o2) {
		String str1 = PinyinUtils.getPingYin(o1.getPy());
		String str2 = PinyinUtils.getPingYin(o2.getPy());
		
		return str1.compareTo(str2);
	}

}

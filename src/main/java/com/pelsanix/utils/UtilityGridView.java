package com.pelsanix.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * ListView/ScrollView中的GridView按全部子项设置高度
 */
public class UtilityGridView {

	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int columns = gridView.getNumColumns();
		if (columns <= 0) {
			columns = 1;
		}
		int rows = (listAdapter.getCount() + columns - 1) / columns;
		int totalHeight = 0;
		// 每行取该行第一项的高度
		for (int i = 0; i < rows; i++) {
			View listItem = listAdapter.getView(i * columns, null, gridView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
		gridView.setLayoutParams(params);
	}
}

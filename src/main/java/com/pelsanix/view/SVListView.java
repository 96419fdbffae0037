/*
 * Makes a list view measure tall enough for every row, for use inside a scrolling parent.
 */
package com.pelsanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：高度按全部行测量，所有行都显示出来
 */
public class SVListView extends ListView {

	public SVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE shifted right by two fits beneath the mode bits of a MeasureSpec; with
		// AT_MOST the list adds up its rows' heights up to that limit.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

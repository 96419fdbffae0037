/*
 * A ListView that works with a BrowseHistoryAdapter to block touches while the adapter's lock is
 * set. During the lock, down and move events first slide any open row shut and are then consumed,
 * and an up event clears the lock.
 */
package com.pelsanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelsanix.adapter.BrowseHistoryAdapter;

/**
 * 可以处理水平滑动事件的listview并根据数据源的实现来实现滑动删除的列表
 */
public class HorizontalSlideDeleteListView extends ListView {

	/**
	 * Assigned only in setAdapter. Until then dispatchTouchEvent leaves every touch to the list.
	 */
	private BrowseHistoryAdapter mAdapter;

	public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 如果lock为true, return true,那么本次touch就会结束
		if (mAdapter != null && mAdapter.mLockOnTouch) {
			// Consuming these keeps the list from scrolling or taking a tap while locked.
			if (ev.getAction() == MotionEvent.ACTION_DOWN
					|| ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (mAdapter.mScrollView != null) {
					// 如果有已滑出的item，需要先关闭出来的itemLayout
					mAdapter.scrollView(mAdapter.mScrollView,
							View.FOCUS_LEFT);
					// Cleared so later events do not scroll the same row shut again.
					mAdapter.mScrollView = null;
				}
				return true;
			} else if (ev.getAction() == MotionEvent.ACTION_UP) { // 只要是抬起来
				// The up event clears the lock and still goes on to the list.
				mAdapter.mLockOnTouch = false;
			}
		}
		return super.dispatchTouchEvent(ev); // 进行常规的上下滑动
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter that is not a BrowseHistoryAdapter makes this cast throw ClassCastException.
		mAdapter = (BrowseHistoryAdapter) adapter;
	}
}

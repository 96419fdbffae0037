// Stand-in for the pull-to-refresh library's base view: a vertical LinearLayout with a small header
// (progress + "last updated" label) above the refreshable view; pulling down at the top starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	// 下拉超过这个距离（dp）松手即刷新
	private static final int PULL_DISTANCE_DP = 60;

	private final T mRefreshableView;
	private final LinearLayout mHeader;
	private final TextView mLastUpdatedText;
	private final int mTouchSlop;
	private final int mPullDistance;

	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(HORIZONTAL);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		mLastUpdatedText = new TextView(context);
		mHeader.addView(mLastUpdatedText);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
	}

	protected abstract T createRefreshableView(Context context);

	/** True when the refreshable view shows its first row from the top, so a pull may start. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdatedText.setText(label);
			}
		};
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mPulling = true;
			}
			break;
		default:
			break;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 落在列表之外（如空列表）时也能下拉
			mDownY = ev.getY();
			mPulling = !mRefreshing && isReadyForPull();
			return mPulling;
		case MotionEvent.ACTION_UP:
			// A pull counts only when the finger is lifted at least PULL_DISTANCE_DP below where
			// it went down, and until then nothing moves and no header shows. In the library, the
			// header slides in and follows the finger during the pull.
			if (mPulling && ev.getY() - mDownY >= mPullDistance) {
				startRefresh();
			}
			mPulling = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			return true;
		default:
			return mPulling;
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeader.setVisibility(VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

}

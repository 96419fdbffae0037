/*
 * Shows browsing history as swipe-to-delete rows: each row is a horizontal scroll view whose
 * content is stretched to screen width, leaving a delete button just off-screen to the right. One
 * shared touch listener decides on finger release whether a row pages right to reveal the button
 * or snaps back, and remembers the open row in mScrollView so the next press closes it first.
 * getView also shows a month-day header only when a row's time text differs from the row above.
 */
package com.pelsanix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.BrowseHistortModel;
import com.pelsanix.weiwei.R;

import java.util.List;

// 浏览历史适配器
public class BrowseHistoryAdapter extends ArrayAdapter<BrowseHistortModel> {
	private Context ctx;

	private LayoutInflater inflate;

	private DisplayImageOptions cwOptions;

	/**
	 * Caller's click listener, attached to each row's product area, whose tag holds that row's
	 * model.
	 */
	View.OnClickListener productClickListener;

	private String time;
	private String month;
	private String day;

	private int mScreenWidth;
	private ScrollViewScrollImpl mScrollImpl;
	private LinearLayout.LayoutParams mParams;
	/**
	 * The row currently swiped open, or null when none is; mLockOnTouch is set to true when a
	 * press is spent closing it.
	 */
	public HorizontalScrollView mScrollView;
	public boolean mLockOnTouch = false;

	public BrowseHistoryAdapter(Context context, int textViewResourceId,
			List<BrowseHistortModel> objects, DisplayImageOptions cwOptions,
			View.OnClickListener productClickListener) {
		super(context, textViewResourceId, objects);
		ctx = context;
		inflate = LayoutInflater.from(ctx);
		this.cwOptions = cwOptions;
		this.productClickListener = productClickListener;
		// The context is cast to Activity to read the screen width, so any other Context type
		// throws ClassCastException.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		mScreenWidth = dm.widthPixels;

		// Making the row content exactly one screen wide is what keeps the delete button past the
		// right edge until the row scrolls.
		mParams = new LinearLayout.LayoutParams(mScreenWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mScrollImpl = new ScrollViewScrollImpl();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 浏览记录条目
		View view = convertView;
		if (view == null) {
			view = inflate.inflate(R.layout.listview_browse_history, null);
		}
		BrowseHistortModel obj = getItem(position);
		view.setTag(obj);

		// 滑动删除，整个item的布局
		LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
		item.setLayoutParams(mParams);
		// The inflated root must be a HorizontalScrollView; all rows share mScrollImpl and
		// therefore its startX.
		HorizontalScrollView scrollView = (HorizontalScrollView) view;
		scrollView.setOnTouchListener(mScrollImpl);

		// 详情跳转布局
		LinearLayout itme_product = (LinearLayout) view
				.findViewById(R.id.itme_product);
		itme_product.setTag(obj);
		itme_product.setOnClickListener(productClickListener);

		// 删除按钮
		Button deleteButton = (Button) view.findViewById(R.id.item_delete);
		deleteButton.setTag(obj);

		// 时间日期
		TextView time_test = (TextView) view.findViewById(R.id.time_test);
		if (position == 0) {
			time_test.setVisibility(View.VISIBLE);
			time = obj.getTime();

			// The time text needs at least 8 characters: indices 4–5 become the month and 6–7 the
			// day; shorter text throws StringIndexOutOfBoundsException.
			month = time.substring(4, 6);
			day = time.substring(6, 8);
			time_test.setText(month + "月" + day + "日");
		} else {
			BrowseHistortModel previousObj = getItem(position - 1);
			// Whole time strings are compared, so the header is hidden only when the text equals
			// the previous row's exactly.
			if (obj.getTime().equals(previousObj.getTime())) {
				time_test.setVisibility(View.GONE);
			} else {
				time_test.setVisibility(View.VISIBLE);
				String time1 = obj.getTime();

				String month1 = time1.substring(4, 6);
				String day1 = time1.substring(6, 8);

				time_test.setText(month1+"月" + day1+ "日");
			}
		}
		// Resets a recycled row to its closed position in case an earlier swipe left it paged
		// right.
		scrollView.scrollTo(0, 0);

		// 图片
		ImageView img = (ImageView) view.findViewById(R.id.img_);
		String url = "http://image1.shop.example/files/product/small/"
				+ obj.getProductPic();
		Bitmap bmp = BitmapFactory.decodeResource(this.ctx.getResources(),
				R.drawable.small_default_img1);
		if (obj.getProductPic() == null || obj.getProductPic().equals("") || obj.getProductPic().equals("null")) {
			img.setImageBitmap(bmp);
		} else {
			ImageLoader.getInstance().displayImage(url, img, cwOptions);
		}
		// 商品名称
		TextView index_page_txt1 = (TextView) view
				.findViewById(R.id.index_page_txt1);
		index_page_txt1.setText(obj.getProductName());
		// 商品会员价格
		TextView index_page_txt2 = (TextView) view
				.findViewById(R.id.index_page_txt2);
		index_page_txt2.setText(obj.getMemberPrice());
		// 商品专卖店
		TextView specialty_store = (TextView) view
				.findViewById(R.id.specialty_store);
		specialty_store.setText(obj.getStoreName());

		return view;
	}

	private class ScrollViewScrollImpl implements View.OnTouchListener {

		private float startX = 0;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// If another row is open, this press only closes that row and is consumed,
				// starting no swipe.
				if (mScrollView != null) {
					scrollView(mScrollView, View.FOCUS_LEFT);
					mScrollView = null;
					mLockOnTouch = true;
					return true;
				} else {
					startX = event.getX();
				}
				break;

			case MotionEvent.ACTION_UP:
				HorizontalScrollView sView = (HorizontalScrollView) v;
				// A release more than 50 pixels left of the press counts as a swipe: down at x=300
				// and up at x=240 opens the row, up at x=260 closes it. Returning false lets the
				// scroll view handle the event too.
				if (startX > event.getX() + 50) {
					startX = 0;
					scrollView(sView, View.FOCUS_RIGHT);
					mScrollView = sView;
					return false;
				} else {
					scrollView(sView, View.FOCUS_LEFT);
					return false;
				}
			}
			return false;
		}
	}

	/**
	 * Posts the page scroll to the view's queue so it runs after the current touch event is
	 * handled rather than during it.
	 */
	public void scrollView(final HorizontalScrollView view, final int direction) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.pageScroll(direction);
			}
		});
	}

}

/*
 * Backs an expandable list where each group is an outlet and its children are that outlet's goods
 * list. Group rows show a checkbox labelled by outlet id and checked from the outlet's selected
 * flag, plus a goods count; child rows show picture, name with a gift marker for gift cargo, unit
 * price and quantity. Both view methods inflate a fresh layout per call without reusing
 * convertView, and most callbacks log to logcat.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.model.OutletModel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

public class SeparateAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflate;

	private Context ctx;

	private DisplayImageOptions cwOptions;

	/**
	 * Outlets supplied by the caller; lookups index this list and each outlet's goods list
	 * directly, so out-of-range positions throw.
	 */
	private List<OutletModel> outletList;

	/**
	 * Scratch copy refilled from the group's goods on every getChildView call; it only holds the
	 * last group bound.
	 */
	private List<AppOrderGoodsModel> childList;

	public SeparateAdapter(Context context,List<OutletModel> outletList, DisplayImageOptions imgOptions) {
		ctx = context;
		inflate = LayoutInflater.from(ctx);
		cwOptions = imgOptions;
		this.outletList = outletList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// 组内的子项
		AppOrderGoodsModel child = outletList.get(groupPosition).getGoodsList().get(childPosition);
		Log.e("getChild", child+".........");
		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// 子项ID
		Log.e("getChildId", childPosition+".........");
		// Child ids are positions within the group, e.g. the third item of any group has id 2.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// 子项视图
		View view = inflate.inflate(R.layout.test, null);
		if (childList == null) {
			childList = new ArrayList<AppOrderGoodsModel>();
		}else {
			childList.clear();
		}
		// Copying the group's goods and indexing by childPosition yields the same item getChild
		// returns.
		childList.addAll(outletList.get(groupPosition).getGoodsList());
		AppOrderGoodsModel obj = childList.get(childPosition);
		view.setTag(obj);
		// 图片
		ImageView product_image = (ImageView) view
				.findViewById(R.id.product_image);
		String url = "http://image1.shop.example/files/product/small/"
				+ obj.getPicPath();
		Bitmap bmp3 = BitmapFactory.decodeResource(this.ctx.getResources(),
				R.drawable.small_default_img1);
		if (obj.getPicPath() == null || obj.getPicPath().equals("") || obj.getPicPath().equals("null")) {
			product_image.setImageBitmap(bmp3);
		} else {
			ImageLoader.getInstance()
					.displayImage(url, product_image, cwOptions);
		}
		// 商品名称
		TextView txt_product_name = (TextView) view
				.findViewById(R.id.txt_shopping_car_product_name);
		// A null cargo type counts as an ordinary item; only the exact gift text appends the
		// marker after four spaces.
		if (obj.getCargoType() != null
				&& obj.getCargoType().equals("赠品")) {
			txt_product_name.setText(obj.getProductInfo() + "    "
					+ "赠品");
		} else {
			txt_product_name.setText(obj.getProductInfo());
		}

		// 产品单价
		TextView txt_product_price = (TextView) view
				.findViewById(R.id.txt_product_price);
		txt_product_price.setText(obj.getOrderPrice() + "");
		// 商品数量
		TextView txt_product_number = (TextView) view
				.findViewById(R.id.txt_product_number);
		txt_product_number.setText(obj.getQuantity() + "");

		Log.e("getChildView", "+++++++++++++");
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.e("getChildrenCount", outletList.get(groupPosition).getGoodsList().size()+".........");
		return outletList.get(groupPosition).getGoodsList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		Log.e("getGroup", outletList.get(groupPosition)+".........");
		return outletList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		Log.e("getGroupCount", outletList.size()+".........");
		return outletList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// 组ID
		Log.e("getGroupId", groupPosition+".........");
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// 组视图
		View view = inflate.inflate(R.layout.asapret_separate, null);
		OutletModel obj = outletList.get(groupPosition);
		view.setTag(obj);
		Log.e("getGroupView", "++++++.........");

		CheckBox cb = (CheckBox) view.findViewById(R.id.show_name_cbox);
		// getOutletId must not be null or equals throws NullPointerException; only the exact id
		// "homevv" gets the first delivery label.
		if (obj.getOutletId().equals("homevv")) {
			cb.setText("由乐购物流配送");
		} else {
			cb.setText("由商家配送");
		}
		TextView text = (TextView) view.findViewById(R.id.text);
		// The count is this outlet's goods list size, e.g. 3 items put 3 in the text.
		text.setText("共 "+ outletList.get(groupPosition).getGoodsList().size() +" 件商品");
		// Since views are never reused, the box's state comes only from the outlet's selected flag
		// at draw time.
		cb.setChecked(obj.isSelected());

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Builds a standalone full-width TextView 64 pixels high, vertically centred, with 36 pixels
	 * left padding and black 20 sp text.
	 */
	TextView getTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 64);
		TextView textView = new TextView(ctx);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(36, 0, 0, 0);
		textView.setTextSize(20);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

}

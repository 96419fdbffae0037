/*
 * Feeds a grid of option strings that act either as sort choices or as price ranges, depending on
 * the isSort flag fixed at construction. The caller marks one option through setSelection. getView
 * highlights the cell whose compared string equals that option.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * 商品排序及价格筛选
 */
public class ProductPriceSortAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflate;
	private Context ctx;
	/**
	 * Holds the selected option in the form getView compares: the raw item in sort mode, or the
	 * item plus its suffix in price mode.
	 */
	private String brandprice;
	private boolean isSort;
	 
	public ProductPriceSortAdapter(Context context, int textViewResourceId,
			List<String> objects,boolean isSort) {
		super(context, textViewResourceId, objects);

		ctx = context;
		inflate = LayoutInflater.from(ctx);
		this.isSort=isSort;
	}

	public void setSelection(String selection) {
		this.brandprice = selection;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so each cell starts
		// from the layout's defaults.
		View view = inflate.inflate(R.layout.gridview_item_price, null);

		String obj = getItem(position);
		view.setTag(obj);

		TextView chose_brand_price = (TextView) view.findViewById(R.id.chose_brand_price);
		if (isSort) {
			// Only the text before the first '#' is shown, so "A#B" shows "A". The whole string is
			// still used for matching and as the tag.
			String[] parts = obj.split("#");
			chose_brand_price.setText(parts[0]);
		}else {
			// A value containing '-' gets order_by_price1 appended, and any other value gets
			// order_by_price2. For example, "100-200" becomes "100-200" followed by the first
			// suffix.
			if (obj.contains("-")) {
				obj = obj+ctx.getString(R.string.order_by_price1);
			}else {
				obj = obj+ctx.getString(R.string.order_by_price2);
			}
			
			chose_brand_price.setText(obj);
		}
		
		// A null or empty selection highlights no cell.
		if (brandprice != null && !brandprice.equals("") && brandprice.equals(obj)) {
			chose_brand_price.setBackgroundResource(R.drawable.shaixuan);
		} else {
			chose_brand_price.setBackgroundResource(R.drawable.shaixuan_no);
		}
		// The tag holds the compared form, so passing it to setSelection highlights this cell.
		chose_brand_price.setTag(obj);
		
		return view;
	}

}

/*
 * Shows brand names as grid cells and highlights one selected brand with a different background.
 * setSelection stores the selected name, and getView compares each row's brand name to it with
 * exact string equality. The caller must refresh the adapter after calling setSelection.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsanix.model.CommodityBrandModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class CommodityBrandAdapter extends ArrayAdapter<CommodityBrandModel> {

	private Context context;
	/**
	 * Null or empty means no brand is highlighted.
	 */
	private String brandname;

	public CommodityBrandAdapter(Context context, int resource,
			List<CommodityBrandModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}
	public void setSelection(String brandname){
		this.brandname=brandname;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
		}
		CommodityBrandModel obj=getItem(position);
		TextView brand_name=(TextView) view.findViewById(R.id.chose_brand_name);
		brand_name.setText(obj.getBrandname());
		// The unselected background is applied first, so a reused view never keeps an earlier
		// highlight.
		brand_name.setBackgroundResource(R.drawable.shaixuan_no);
		if (brandname != null && !brandname.equals("")) {
		 if (brandname.equals(obj.getBrandname())) {			
			brand_name.setBackgroundResource(R.drawable.shaixuan);
		}
		 else{
			 brand_name.setBackgroundResource(R.drawable.shaixuan_no);
		 }
		}	
		// The text view and the row both carry the model as tag, so a click handler can read the
		// brand from either one.
		brand_name.setTag(obj);
		view.setTag(obj);
		return view;
	}

}

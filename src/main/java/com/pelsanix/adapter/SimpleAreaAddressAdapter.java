/*
 * Shows each AreasModel as a single text row holding its name. The model is set as that text
 * view's tag, so a listener can read the chosen area from the view. Row ids come from the area id,
 * not the position.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsanix.model.AreasModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class SimpleAreaAddressAdapter extends ArrayAdapter<AreasModel>{

	private Context ctx;
	private LayoutInflater inflate;

	public SimpleAreaAddressAdapter(Context context, int textViewResourceId,
			List<AreasModel> objects) {
		super(context, textViewResourceId, objects);
		ctx = context;
		inflate = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView; // re-use an existing view, if one is supplied
		if (view == null) {
			view = inflate.inflate(R.layout.listview_simple_address_item, null); // create a new view
		}

		AreasModel address = getItem(position);
		TextView address_name = (TextView) view.findViewById(R.id.address_name);
		address_name.setText(address.getName());
		address_name.setTag(address);
		
		return view;
	}

	// 行 id 取地区 id：重新填充后首项换成别的地区时，Spinner 才会通知选中变化，下一级随之刷新
	@Override
	public long getItemId(int position) {
		// The row id is the hashCode of the area's id string. A null id throws here.
		return getItem(position).getId().hashCode();
	}

}

/*
 * Binds each MyIntegralModel from the list to a listview_my_integral row, which is recycled or
 * newly inflated, and writes its type, integral amount, related remark, and a create date preceded
 * by the txt_complete_date string.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsanix.model.MyIntegralModel;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * 我的积分
 */
public class MyIntegralAdapter extends ArrayAdapter<MyIntegralModel> {

	private LayoutInflater inflate;
	private Context ctx;

	public MyIntegralAdapter(Context context, int resource,
			List<MyIntegralModel> objects) {
		super(context, resource, objects);

		ctx = context;

		this.inflate = LayoutInflater.from(ctx);
	}

	/**
	 * Reuses convertView when the list offers one, so every field is rewritten on each call. The
	 * row's tag holds the model, so a click handler can read the item back from the view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (null == view) {
			view = inflate.inflate(R.layout.listview_my_integral, null);
		}

		MyIntegralModel obj = getItem(position);
		view.setTag(obj);

		TextView txt_type = (TextView) view.findViewById(R.id.txt_type);
		txt_type.setText(obj.getType());

		TextView txt_integral = (TextView) view.findViewById(R.id.txt_integral);
		// Concatenating with an empty string forces the String overload of setText, whatever
		// numeric type the getter returns.
		txt_integral.setText(obj.getIntegral() + "");

		TextView txt_related_remark = (TextView) view.findViewById(R.id.txt_related_remark);
		txt_related_remark.setText(obj.getRelatedRemark());

		TextView text_complete_date = (TextView) view.findViewById(R.id.text_complete_date);
		// The label comes from resources, and the date is appended right after it with no
		// separator.
		text_complete_date.setText(ctx.getResources().getString(R.string.txt_complete_date)+obj.getCreateDate());
		
		return view;
	}

}

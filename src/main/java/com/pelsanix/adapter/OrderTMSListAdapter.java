/*
 * Lists TMSNodeModel tracking nodes from the constructor's list, one listview_order_tms_item row
 * each, showing date, hour and address. The node at index 0 is drawn with the current-node flag
 * and every later node with the earlier-node flag. Count, item and id all come straight from that
 * list and its indices.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanix.model.TMSNodeModel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;

public class OrderTMSListAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, so later changes show after notifyDataSetChanged. A null list
	 * would make getCount throw.
	 */
	private ArrayList<TMSNodeModel> data;
	private LayoutInflater lif;

	public OrderTMSListAdapter(ArrayList<TMSNodeModel> data, Context context) {
		this.data = data;
		this.lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay stable across insertions or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = lif.inflate(R.layout.listview_order_tms_item, null);
		} else {
			v = convertView;
		}

		TMSNodeModel node = data.get(position);

		// 日期
		TextView date_tv = ((TextView) v.findViewById(R.id.tms_node_date_tv));
		date_tv.setText(node.getTime_date());

		// 时间
		TextView hour_tv = ((TextView) v.findViewById(R.id.tms_node_hour_tv));
		hour_tv.setText(node.getTime_hour());

		// 地址
		TextView addr_tv = ((TextView) v.findViewById(R.id.tms_node_addr_tv));
		addr_tv.setText(node.getAdress());

		// 标签
		ImageView tms_flag_iv = (ImageView) v.findViewById(R.id.tms_flag_iv);
		// The flag is set in both branches so that a recycled row that was once position 0 does
		// not keep the current-node icon.
		if (position == 0) {
			tms_flag_iv.setImageResource(R.drawable.tms_current_node);
		} else {
			tms_flag_iv.setImageResource(R.drawable.tms_before_node);
		}

		return v;
	}
}

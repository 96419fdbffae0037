/*
 * Binds MyOfflineOrdersModel items into listview_myweiwei_offline_orders rows showing the order
 * number, status, reference source number, consignee, actual price, payment type and creation
 * time. Compared with MyOfflineOrdersAdapter over the same model, it uses its own layout, adds
 * status and consignee, and prefixes several values with runs of spaces.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsanix.model.MyOfflineOrdersModel;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * 我的线下订单
 */
public class MyWeiweiOfflineOrdersAdapter extends ArrayAdapter<MyOfflineOrdersModel> {

	private LayoutInflater inflate;
	private Context ctx;

	public MyWeiweiOfflineOrdersAdapter(Context context, int resource,
			List<MyOfflineOrdersModel> objects) {
		super(context, resource, objects);

		ctx = context;

		this.inflate = LayoutInflater.from(ctx);
	}

	/**
	 * Rows are reused through convertView, and every field is reset, so no value from a recycled
	 * row survives.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (null == view) {
			view = inflate.inflate(R.layout.listview_myweiwei_offline_orders, null);
		}

		MyOfflineOrdersModel obj = getItem(position);
		view.setTag(obj);

		TextView text_orderNo = (TextView) view.findViewById(R.id.text_orderNo);
		// The leading spaces are part of the displayed string, and their counts differ per field
		// (five, seven, three, ten). Changing them shifts where each value sits in the row.
		text_orderNo.setText("     "+obj.getOrderNo());
		TextView text_status = (TextView) view.findViewById(R.id.text_status);
		text_status.setText(obj.getStatus());
		
		TextView text_merchantNo = (TextView) view.findViewById(R.id.text_merchantNo);
		text_merchantNo.setText("       "+obj.getRefSourceNo());

		TextView text_voucher = (TextView) view.findViewById(R.id.text_voucher);
		// The consignee is written into the view whose id is text_voucher.
		text_voucher.setText("   "+obj.getConsignee());
		
		TextView txtx_acturalPrice = (TextView) view.findViewById(R.id.txtx_acturalPrice);
		// The empty-string concatenation forces the String overload of setText for the price.
		txtx_acturalPrice.setText(obj.getActualprice()+"");

		TextView txtx_paymentMethod = (TextView) view.findViewById(R.id.txtx_paymentMethod);
		txtx_paymentMethod.setText("          "+obj.getPaymentType());
		
		TextView text_createDate = (TextView) view.findViewById(R.id.text_createDate);
		text_createDate.setText(obj.getCreateTime());//下单
		return view;
	}

}

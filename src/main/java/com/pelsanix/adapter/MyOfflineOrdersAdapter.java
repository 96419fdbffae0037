/*
 * Fills listview_offline_orders rows from MyOfflineOrdersModel items with the order number,
 * reference source number, actual price, payment type, and the creation time followed by the
 * txt_place_an_order string. Rows are recycled through convertView, and each row's tag holds its
 * model.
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
 * 线下订单
 */
public class MyOfflineOrdersAdapter extends ArrayAdapter<MyOfflineOrdersModel> {

	private LayoutInflater inflate;
	private Context ctx;

	public MyOfflineOrdersAdapter(Context context, int resource,
			List<MyOfflineOrdersModel> objects) {
		super(context, resource, objects);

		ctx = context;

		this.inflate = LayoutInflater.from(ctx);
	}

	/**
	 * All five text fields are set on every call, so a recycled row never keeps a value from the
	 * item it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (null == view) {
			view = inflate.inflate(R.layout.listview_offline_orders, null);
		}

		MyOfflineOrdersModel obj = getItem(position);
		view.setTag(obj);

		TextView text_indent_number1 = (TextView) view.findViewById(R.id.text_indent_number1);
		text_indent_number1.setText(obj.getOrderNo());

		TextView text_indent_number2 = (TextView) view.findViewById(R.id.text_indent_number2);
		text_indent_number2.setText(obj.getRefSourceNo());

		TextView txtx_product_price = (TextView) view.findViewById(R.id.txtx_product_price);
		// The empty-string concatenation turns the price into text, so setText does not treat a
		// number as a resource id.
		txtx_product_price.setText(obj.getActualprice()+"");

		TextView txtx_orders_await_payment = (TextView) view.findViewById(R.id.txtx_orders_await_payment);
		txtx_orders_await_payment.setText(obj.getPaymentType());
		
		TextView text_orders_dates = (TextView) view.findViewById(R.id.text_orders_dates);
		// The time comes first and the resource string follows it, which is the reverse of the
		// label-then-value order used for the date in MyIntegralAdapter.
		text_orders_dates.setText(obj.getCreateTime()+""+ctx.getResources().getString(R.string.txt_place_an_order));
		return view;
	}

}

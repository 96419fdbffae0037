/*
 * Binds each consignee address to a list row, filling name, province, city, detail address and a
 * contact number, and showing a chosen or unchosen icon depending on whether the address is the
 * default. The address model is set as the tag of the row and of its default, modify and delete
 * controls, so it can be read back from any of them with getTag().
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsanix.model.UserAddressModel;
import com.pelsanix.weiwei.R;

import java.util.List;

// 用户-地址列表适配器
public class AddressListAdapter extends ArrayAdapter<UserAddressModel> {
	private Context ctx;

	private LayoutInflater inflate;

	/**
	 * Holds the model of the row most recently bound; every getView call overwrites it, so it only
	 * reflects the last position drawn.
	 */
	private UserAddressModel obj;

	private ImageView address_chose;

	public AddressListAdapter(Context context, int textViewResourceId,
			List<UserAddressModel> objects) {
		super(context, textViewResourceId, objects);
		this.ctx = context;
		this.inflate = LayoutInflater.from(this.ctx);

	}

	/**
	 * Reuses convertView when the list hands one back and inflates the item layout only when it is
	 * null; every field below is then rewritten, so nothing from a previously shown address
	 * survives.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflate.inflate(R.layout.listview_address_item, null);
		}
		obj = getItem(position);
		view.setTag(obj);

		// 收货人姓名
		TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
		name_txt.setText(obj.getConsigneeName());

		// 收货人地址――省级名称
		TextView province_txt = (TextView) view.findViewById(R.id.province_txt);
		province_txt.setText(obj.getProvince());

		// 收货人地址――城市名称
		TextView district_txt = (TextView) view.findViewById(R.id.district_txt);
		district_txt.setText(obj.getCity());

		// 详细地址的信息
		TextView address_txt = (TextView) view.findViewById(R.id.address_txt);
		address_txt.setText(obj.getAddress());
		// 设为默认
		TextView btn_default_address = (TextView) view
				.findViewById(R.id.btn_default_address);
		// 电话
		TextView phone_txt = (TextView) view.findViewById(R.id.phone_txt);
		// Uses the phone field and falls back to mobile when phone is null or empty; a null mobile
		// is shown by TextView as empty text.
		if (obj.getPhone() != null && !obj.getPhone().equals("")) {
			phone_txt.setText(obj.getPhone());
		} else {
			phone_txt.setText(obj.getMobile());
		}
		LinearLayout ll_setaddress_default = (LinearLayout) view
				.findViewById(R.id.ll_setaddress_default);
		ll_setaddress_default.setTag(obj);
		// The icon is set on both branches, so a recycled row always ends with the icon that
		// matches this address's default flag.
		if (obj.isDefaultConsignee()) {
			// 默认地址
			address_chose = (ImageView) view.findViewById(R.id.address_chose);
			Bitmap bmp3 = BitmapFactory.decodeResource(this.ctx.getResources(),
					R.drawable.address_chose);
			address_chose.setImageBitmap(bmp3);
		} else {
			// 非默认地址
			address_chose = (ImageView) view.findViewById(R.id.address_chose);
			Bitmap bmp3 = BitmapFactory.decodeResource(this.ctx.getResources(),
					R.drawable.address_nochose);
			address_chose.setImageBitmap(bmp3);
		}
		// 修改
		TextView modify_btn = (TextView) view.findViewById(R.id.modify_btn);
		modify_btn.setTag(obj);

		TextView adress_del = (TextView) view.findViewById(R.id.adress_del);
		adress_del.setTag(obj);

		return view;
	}

}

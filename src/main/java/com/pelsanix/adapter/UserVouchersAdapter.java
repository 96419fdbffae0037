/*
 * Binds each UserVouchersModel to a voucher row. The row shows the amount with a suffix string,
 * the low-limit text, a validity period built from the update and expire dates, and a use button.
 * The canUse flag, fixed at construction, applies to every row alike.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelsanix.model.UserVouchersModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class UserVouchersAdapter extends ArrayAdapter<UserVouchersModel> {

	private Context ctx;
	private LayoutInflater inflate;
	private boolean canUse;

	public UserVouchersAdapter(Context context, int resource,
			List<UserVouchersModel> objects,boolean canUse) {
		super(context, resource, objects);
		ctx = context;
		inflate = LayoutInflater.from(ctx);
		this.canUse=canUse;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView; // re-use an existing view, if one is supplied
		if (view == null) {
			view = inflate.inflate(R.layout.listview_user_vouchers, null); // create a new view
		}

		UserVouchersModel obj = getItem(position);
		
		view.setTag(obj);
		
		TextView txt_order_by_price1 = (TextView) view.findViewById(R.id.txt_order_by_price1);
		txt_order_by_price1.setText(obj.getAmount()+ctx.getResources().getString(R.string.order_by_price1));
		
		TextView txt_low_limit = (TextView) view.findViewById(R.id.txt_low_limit);
		txt_low_limit.setText(obj.getLowLimit());
		
		TextView txt_effective_date_2 = (TextView) view.findViewById(R.id.txt_effective_date_2);
		// Both dates must be non-null, or replaceAll throws. Dashes become slashes, and anything
		// from the first space on is cut, so "yyyy-MM-dd hh:mm" becomes "yyyy/MM/dd".
		String updateDate=obj.getUpdateDate().replaceAll("-","/");
		String expireDate=obj.getExpireDate().replaceAll("-","/");
		if(expireDate.contains(" ")){
			expireDate=expireDate.substring(0 ,expireDate.indexOf(" "));
		}
		// An empty update date gives the label followed only by the expiry. Otherwise the text is
		// the label, then the start, "-", and the expiry.
		if(updateDate.equals("")){
			txt_effective_date_2.setText(ctx.getResources().getString(R.string.txt_effective_date)+expireDate);
		}else{
			
		if(updateDate.contains(" ")){
			updateDate=updateDate.substring(0 ,updateDate.indexOf(" "));
		}
		
		txt_effective_date_2.setText(ctx.getResources().getString(R.string.txt_effective_date)+updateDate+"-"+expireDate);
		}
		Button btn_vouchers = (Button) view.findViewById(R.id.btn_vouchers);
		// The use button is shown only when canUse is set. Its tag always holds the voucher.
		if(canUse){
			
			btn_vouchers.setVisibility(Button.VISIBLE);
		}else{
			btn_vouchers.setVisibility(Button.GONE);
		}
		btn_vouchers.setTag(obj);
		return view;
	}
}

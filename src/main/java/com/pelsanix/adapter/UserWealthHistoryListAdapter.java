/*
 * Renders a wallet history row whose icon, label, note and amount depend on the record's flag.
 * Flags 1 to 4 each pick their own drawable and strings, and any other value leaves a recycled
 * row's content as it was. Dates pass through getFriendlyDateTime, which replaces today's or
 * yesterday's date with a word while keeping the clock part. Amounts are parsed from the
 * unwithdrawn-amount string, which must be numeric, and rounded half-up to two decimals.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanix.model.UserWealthHistoryListModel;
import com.pelsanix.utils.Utils;
import com.pelsanix.weiwei.R;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserWealthHistoryListAdapter extends ArrayAdapter<UserWealthHistoryListModel> {

	private Context ctx;
	private LayoutInflater inflate;

	public UserWealthHistoryListAdapter(Context context, int resource,
			List<UserWealthHistoryListModel> objects) {
		super(context, resource, objects);
		ctx = context;
		inflate = LayoutInflater.from(ctx);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView; // re-use an existing view, if one is supplied
		if (view == null) {
			view = inflate.inflate(R.layout.listview_user_weailth, null); // create a new view
		}

		UserWealthHistoryListModel obj = getItem(position);
		
		view.setTag(obj);
		
		ImageView img_status1 = (ImageView) view.findViewById(R.id.img_status1);
		
		TextView amput_amount_txt=(TextView) view.findViewById(R.id.amput_amount_txt);
		
		TextView txt_show_ures_indent_mark=(TextView) view.findViewById(R.id.txt_show_ures_indent_mark);
		TextView txt_show_ures_indent_mark2=(TextView) view.findViewById(R.id.txt_show_ures_indent_mark2);
		
		// Flag 1 is the only branch that shows the second note view and hides the first. That view
		// holds the VAT amount, formatted to exactly two decimals. Flags 2 to 4 show the first
		// note view instead.
		if(obj.getFlag()==1){
			
			img_status1.setImageResource(R.drawable.cz);
			
			amput_amount_txt.setText(ctx.getResources().getString(R.string.txt_amput_amount));
			
			txt_show_ures_indent_mark2.setVisibility(TextView.VISIBLE);
			
			txt_show_ures_indent_mark.setVisibility(TextView.GONE);
			DecimalFormat df = new DecimalFormat("0.00");
			double vatmoney =obj.getVatAmount();
			String vat=df.format(vatmoney);
			txt_show_ures_indent_mark2.setText("增值+"+vat);
			
			
			TextView txt_confirm_date = (TextView) view.findViewById(R.id.txt_confirm_date);
			txt_confirm_date.setText(getFriendlyDateTime(obj.getConfirmDate()));
			
			TextView txt_show_amount = (TextView) view.findViewById(R.id.txt_show_amount);
			 // This branch keeps the BigDecimal and takes its absolute value, so "-12.5" displays
			 // as 12.50, with no sign and both decimals. The other branches convert back to
			 // double, so the same input prints -12.5.
			 double money = Double.parseDouble(obj.getUnWithdrawalAmount());  
			 // new BigDecimal(double) keeps the exact binary value, so a parsed 2.675, stored
			 // slightly below 2.675, rounds half-up to 2.67, not 2.68.
			 BigDecimal d = new BigDecimal(money); 
	         d = d.setScale(2,BigDecimal.ROUND_HALF_UP).abs(); 
			
			txt_show_amount.setText(ctx.getResources().getString(R.string.txt_amput)+ d);
			
		}else if(obj.getFlag()==2){
			img_status1.setImageResource(R.drawable.xf);
			
			amput_amount_txt.setText(ctx.getResources().getString(R.string.txt_consumption_amount));
			
			txt_show_ures_indent_mark.setVisibility(TextView.VISIBLE);
			
			txt_show_ures_indent_mark2.setVisibility(TextView.GONE);
			
			txt_show_ures_indent_mark.setText(ctx.getResources().getString(R.string.txt_consumption_amount2));
			
			TextView txt_confirm_date = (TextView) view.findViewById(R.id.txt_confirm_date);
			
			// The use date is shown when present. A null or empty one falls back to the confirm
			// date.
			String used=obj.getUseDate();
			if(used==null || used.equals("")){
				
			txt_confirm_date.setText(getFriendlyDateTime(obj.getConfirmDate()));
			}else{
				txt_confirm_date.setText(getFriendlyDateTime(obj.getUseDate()));
			}
			
			
			TextView txt_show_amount = (TextView) view.findViewById(R.id.txt_show_amount);
			String money =obj.getUnWithdrawalAmount();
			double m=Double.parseDouble(money);
			BigDecimal b=new BigDecimal(m);
			double f1=b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			txt_show_amount.setText(ctx.getResources().getString(R.string.txt_consumption)+f1);
		}else if(obj.getFlag()==3)
		{
			img_status1.setImageResource(R.drawable.jl);
			amput_amount_txt.setText(ctx.getResources().getString(R.string.txt_rewards_amount));
			txt_show_ures_indent_mark.setVisibility(TextView.VISIBLE);
			txt_show_ures_indent_mark2.setVisibility(TextView.GONE);
			txt_show_ures_indent_mark.setText(ctx.getResources().getString(R.string.txt_rewards_amount3));
			
			TextView txt_confirm_date = (TextView) view.findViewById(R.id.txt_confirm_date);
			txt_confirm_date.setText(getFriendlyDateTime(obj.getConfirmDate()));
			
			TextView txt_show_amount = (TextView) view.findViewById(R.id.txt_show_amount);
			String money =obj.getUnWithdrawalAmount();
			double m=Double.parseDouble(money);
			BigDecimal b=new BigDecimal(m);
			double f1=b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			txt_show_amount.setText(ctx.getResources().getString(R.string.txt_amput)+f1);
			
		}else if(obj.getFlag()==4){
			
			img_status1.setImageResource(R.drawable.fl);
			amput_amount_txt.setText(ctx.getResources().getString(R.string.txt_rebate_amount));
			txt_show_ures_indent_mark.setVisibility(TextView.VISIBLE);
			txt_show_ures_indent_mark2.setVisibility(TextView.GONE);
			txt_show_ures_indent_mark.setText(ctx.getResources().getString(R.string.txt_rebate_amount4));
			
			TextView txt_confirm_date = (TextView) view.findViewById(R.id.txt_confirm_date);
			// Flag 4 shows the rebate date instead of the confirm date.
			txt_confirm_date.setText(getFriendlyDateTime(obj.getRebateDate()));
			
			TextView txt_show_amount = (TextView) view.findViewById(R.id.txt_show_amount);
			String money =obj.getUnWithdrawalAmount();
			double m=Double.parseDouble(money);
			BigDecimal b=new BigDecimal(m);
			double f1=b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			txt_show_amount.setText(ctx.getResources().getString(R.string.txt_amput)+f1);
		}
		return view;
	}

	/**
	 * Splits time at a space into date and clock parts and parses the date with the same
	 * yyyy-MM-dd pattern as Utils.getCurrentDate(). The whole-day gap between them picks the
	 * output. A gap of 0 gives the today word plus the clock part, and 1 gives the yesterday word,
	 * so a clock part of 09:30 one day back becomes "昨天09:30". A null time throws before the try
	 * block. A parse failure is logged and the empty string is returned.
	 */
	private String getFriendlyDateTime(String time) {
        String result = "";
        String timeStr = "";
        String dateStr;

        if (time.contains(" ")) {
            String[] strs = Utils.breakStr2Array(time, " ");
            dateStr = strs[0];
            timeStr = strs[1];
        } else {
            dateStr = time;
        }

        try {
            DateFormat dateFormatDest = new SimpleDateFormat("yyyy-MM-dd");
            final Date nd = dateFormatDest.parse(Utils.getCurrentDate());
            final Date d = dateFormatDest.parse(dateStr);
            // Both dates are midnight in the same format, so the division counts whole days.
            long between = (nd.getTime() - d.getTime()) / DateUtils.DAY_IN_MILLIS;

            // A future date gives a negative count. Like gaps of two days or more, it returns the
            // input unchanged, with dashes and clock part intact.
            if (between == 0) {
                result = "今天" + timeStr;
            } else if (between == 1) {
                result = "昨天" + timeStr;
            } else {
                result = time;
            }
        } catch (Exception e) {
            Log.e("TAG", "getFriendlyDateTime Failed!", e);
        }

        return result;
    }
}

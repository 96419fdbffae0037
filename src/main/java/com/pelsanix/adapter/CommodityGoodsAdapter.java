/*
 * Lists product categories by name and, in one display mode, adds an icon and a short description
 * for known categories. The flag given to the constructor picks the mode: 1 shows the icon and
 * description, and any other value hides both. Each recognised name picks a drawable and a
 * description from the category_desc string array by index. That array must therefore have at
 * least fourteen entries, indexes 0 through 13.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanix.model.ProductCategoryModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class CommodityGoodsAdapter extends ArrayAdapter<ProductCategoryModel> {
	private Context ctx;
	private LayoutInflater inflate;
	/**
	 * Fixed at construction; 1 turns on the icon and description, and any other value hides them.
	 */
	private int flag;

	public CommodityGoodsAdapter(Context context, int textViewResourceId,
			List<ProductCategoryModel> objects, int flag) {

		super(context, textViewResourceId, objects);
		ctx = context;
		inflate = LayoutInflater.from(ctx);
		this.flag = flag;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflate.inflate(R.layout.listview_product_classify, null);
		}
		ProductCategoryModel obj = getItem(position);
		// The row's tag is the category model, so a click handler can read the category from the
		// view.
		view.setTag(obj);
		TextView commodity_name = (TextView) view
				.findViewById(R.id.commodity_name);
		commodity_name.setText(obj.getName());
		ImageView img_product = (ImageView) view.findViewById(R.id.img_product);
		TextView commodity_name2 = (TextView) view
				.findViewById(R.id.commodity_name2);
		
		if (1 == flag) {
			img_product.setVisibility(View.VISIBLE);
			commodity_name2.setVisibility(View.VISIBLE);
			// The array is read again on every bind; each branch below uses one entry of it by
			// position.
			String[] category_desc = ctx.getResources().getStringArray(
					R.array.category_desc);
			// Names are compared with exact equals, so a name that differs by one character goes
			// to the final else; getName must not return null here, or equals throws.
			if (obj.getName().equals("食品")) {
				img_product.setImageResource(R.drawable.category_img1_food);
				commodity_name2.setText(category_desc[0]);
			} else if (obj.getName().equals("生活用品")) {
				img_product
						.setImageResource(R.drawable.category_img2_livingthing);
				commodity_name2.setText(category_desc[1]);
			} else if (obj.getName().equals("手机数码")) {
				img_product.setImageResource(R.drawable.category_img3);
				commodity_name2.setText(category_desc[2]);
			} else if (obj.getName().equals("美妆护肤")) {
				img_product.setImageResource(R.drawable.category_img4);
				commodity_name2.setText(category_desc[3]);
			} else if (obj.getName().equals("亲子母婴")) {
				img_product.setImageResource(R.drawable.category_img5);
				commodity_name2.setText(category_desc[4]);
			} else if (obj.getName().equals("家用电器")) {
				img_product.setImageResource(R.drawable.category_img6);
				commodity_name2.setText(category_desc[5]);
			} else if (obj.getName().equals("时尚居家")) {
				img_product.setImageResource(R.drawable.category_img7);
				commodity_name2.setText(category_desc[6]);
			} else if (obj.getName().equals("运动保健")) {
				img_product.setImageResource(R.drawable.category_img8);
				commodity_name2.setText(category_desc[7]);
			} else if (obj.getName().equals("电脑办公")) {
				img_product.setImageResource(R.drawable.category_img9);
				commodity_name2.setText(category_desc[8]);
			} else if (obj.getName().equals("汽车用品")) {
				img_product.setImageResource(R.drawable.category_img10);
				commodity_name2.setText(category_desc[9]);
			} else if (obj.getName().equals("云商城超市")) {
				img_product.setImageResource(R.drawable.yun_supermarket);
				commodity_name2.setText(category_desc[10]);
			} else if (obj.getName().equals("家具家纺")) {
				img_product.setImageResource(R.drawable.home_decorate);
				commodity_name2.setText(category_desc[11]);
			} else if (obj.getName().equals("建材")) {
				img_product.setImageResource(R.drawable.build_services);
				commodity_name2.setText(category_desc[12]);
			}else if (obj.getName().equals("建材频道")) {
				img_product.setImageResource(R.drawable.build_services);
				commodity_name2.setText(category_desc[12]);
			}else if (obj.getName().equals("图书音像")) {
				img_product.setImageResource(R.drawable.category_img13_book);
				commodity_name2.setText(category_desc[13]);
			}else {
				// Unknown categories clear the icon and the description, so a reused row does not
				// keep another category's.
				img_product.setImageDrawable(null);
				commodity_name2.setText("");
			}
		} else {
			// With any flag other than 1, both extra views are removed from the layout.
			img_product.setVisibility(View.GONE);
			commodity_name2.setVisibility(View.GONE);
		}
		return view;
	}
}

/*
 * Adapter whose items are lists of AdvertiseModel, one listview_product_category_item row each. It
 * sets the row title from a string resource for the first two positions. When the item list is
 * null, it fills three image views with two placeholder bitmaps. The image options given to the
 * constructor are stored in cwOptions.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelsanix.model.AdvertiseModel;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * 列表页面adapter
 * 
 */
public class ProductCategoryAdapter extends ArrayAdapter<List<AdvertiseModel>> {
	private LayoutInflater inflate;
	/**
	 * This is a shared field reassigned on each getView, so it refers to the title of the last
	 * bound row.
	 */
	private TextView product_category_tv;
	private DisplayImageOptions cwOptions;
	private Context ctx;

	public ProductCategoryAdapter(Context context, int textViewResourceId,
			List<List<AdvertiseModel>> objects, 
			DisplayImageOptions cwOptions) {
		super(context, textViewResourceId, objects);

		ctx = context;
		inflate = LayoutInflater.from(ctx);
				
		this.cwOptions=cwOptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (null == view) {
			view = inflate.inflate(R.layout.listview_product_category_item,
					null);
		}

		List<AdvertiseModel> productList = getItem(position);
		product_category_tv = (TextView) view
				.findViewById(R.id.product_category_tv);
		// Position 0 gets txt_build_home and position 1 gets txt_get_store. No title is set here
		// for other positions, so they show whatever text the layout or the recycled row holds.
		if (position==0) {
			product_category_tv.setText(ctx.getResources().getString(R.string.txt_build_home));
		}else if (position==1) {
			product_category_tv.setText(ctx.getResources().getString(R.string.txt_get_store));
		}	
		
		ImageView img1 = (ImageView) view.findViewById(R.id.img1);
		ImageView img2 = (ImageView) view.findViewById(R.id.img2);
		ImageView img3 = (ImageView) view.findViewById(R.id.img3);
		
		// Both placeholders are decoded from resources on every call: small_default_img2 for the
		// first two image slots and small_default_img3 for the third.
		Bitmap bmp = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.small_default_img2);
		Bitmap bmp2 = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.small_default_img3);
		
		// Only a null list triggers the placeholders, and a non-null list leaves the three images
		// untouched by this method.
		if (productList==null) {
			img1.setImageBitmap(bmp);
			img2.setImageBitmap(bmp);
			img3.setImageBitmap(bmp2);
		}
			
		return view;
	}

}

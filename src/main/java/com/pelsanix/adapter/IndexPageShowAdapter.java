/*
 * Binds ProductModel items into the listview_index_page_show row layout, the same layout used by
 * the store-list and collection adapters. It fills only the thumbnail, name and price. The
 * thumbnail is loaded by ImageLoader from the fixed base URL plus picPath, with a bundled
 * placeholder when the path is missing.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.ProductModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class IndexPageShowAdapter extends ArrayAdapter<ProductModel> {
	private Context ctx;
	private LayoutInflater inflate;
	
	private DisplayImageOptions cwOptions;

	public IndexPageShowAdapter(Context context, int textViewResourceId,
			List<ProductModel> objects,DisplayImageOptions cwOptions) {
		super(context, textViewResourceId, objects);
		ctx = context;
		inflate = LayoutInflater.from(ctx);
		this.cwOptions = cwOptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if (view == null) {
			view = inflate.inflate(R.layout.listview_index_page_show, null);
		}
		ProductModel obj = getItem(position);
		// The row's tag is the product, so an item click handler can read the product straight
		// from the view.
		view.setTag(obj);
		ImageView img3 = (ImageView) view.findViewById(R.id.img3);
		String url ="http://image1.mall.example/files/product/small/"+ obj.getPicPath();		
		Bitmap bmp3 = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.small_default_img1);

		// For example, picPath "" or "null" shows the placeholder, while a real file name is
		// fetched from the base URL with cwOptions.
		if (obj.getPicPath() != null && !obj.getPicPath().equals("") && !obj.getPicPath().equals("null")) {
			ImageLoader.getInstance().displayImage(url, img3,cwOptions);
		} else {
			img3.setImageBitmap(bmp3);
		}

		TextView index_page_txt1 = (TextView) view
				.findViewById(R.id.index_page_txt1);
		index_page_txt1.setText(obj.getName());
		TextView index_page_txt2 = (TextView) view
				.findViewById(R.id.index_page_txt2);
		// Joining with an empty string turns the price into a String, so setText receives text
		// whatever type getPrice returns.
		index_page_txt2.setText(obj.getPrice() + "");

		return view;
	}
	
	

}

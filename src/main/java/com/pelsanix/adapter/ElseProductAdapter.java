/*
 * Binds ProductModel items to rows that show a thumbnail and the product name. getView reuses the
 * recycled view when one is given. It builds the image URL from a fixed base plus picPath and
 * passes it to ImageLoader with the options from the constructor. A missing path shows a bundled
 * placeholder instead.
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

public class ElseProductAdapter extends ArrayAdapter<ProductModel> {
	private Context ctx;
	private LayoutInflater inflate;

	private DisplayImageOptions cwOptions;

	public ElseProductAdapter(Context context, int textViewResourceId,
			List<ProductModel> objects, DisplayImageOptions cwOptions) {
		super(context, textViewResourceId, objects);
		ctx = context;
		inflate = LayoutInflater.from(ctx);
		this.cwOptions = cwOptions;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflate.inflate(R.layout.listview_else_product, null);
		}
		ProductModel obj = getItem(position);
		// The row's tag is the product, so an item click handler can recover it from the view.
		view.setTag(obj);
		ImageView img_esle_product1 = (ImageView) view
				.findViewById(R.id.img_esle_product1);
		String url = "http://image1.mall.example/files/product/small/" + obj.getPicPath();
		Bitmap bmp3 = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.small_default_img1);

		// A null, empty or "null" picPath gets the placeholder bitmap; any other path is loaded
		// asynchronously into the image view.
		if (obj.getPicPath() != null && !obj.getPicPath().equals("") && !obj.getPicPath().equals("null")) {
			ImageLoader.getInstance()
					.displayImage(url, img_esle_product1, cwOptions);
		} else {
			img_esle_product1.setImageBitmap(bmp3);
		}

		TextView txt_else_product = (TextView) view
				.findViewById(R.id.txt_else_product);
		// Only the name is filled in beside the image; this row layout shows no price.
		txt_else_product.setText(obj.getName());
	
		return view;
	}
}

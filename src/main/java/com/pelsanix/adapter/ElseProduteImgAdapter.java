/*
 * Binds ProductModel items to rows that show only the product thumbnail, using the same URL base,
 * placeholder fallback and ImageLoader options as the other product adapters.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.ProductModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class ElseProduteImgAdapter extends ArrayAdapter<ProductModel> {
	private Context ctx;
	private LayoutInflater inflate;
	private DisplayImageOptions cwOptions;

	public ElseProduteImgAdapter(Context context, int textViewResourceId,
			List<ProductModel> objects, DisplayImageOptions cwOptions) {

		super(context, textViewResourceId, objects);
		ctx = context;
		inflate = LayoutInflater.from(ctx);
		this.cwOptions = cwOptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflate.inflate(R.layout.listview_else_product_img, null);
		}
		ProductModel obj = getItem(position);
		// The row's tag is the model, so an item click handler can recover the product from the
		// view.
		view.setTag(obj);

		ImageView img_esle_product2 = (ImageView) view
				.findViewById(R.id.img_esle_product2);
		String url = "http://image1.mall.example/files/product/small/" + obj.getPicPath();
		Bitmap bmp3 = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.small_default_img1);

		// A path that is null, empty or the text "null" gets the bundled placeholder; any other
		// path is appended to the base URL and loaded asynchronously with cwOptions.
		if (obj.getPicPath() != null && !obj.getPicPath().equals("") && !obj.getPicPath().equals("null")) {
			ImageLoader.getInstance()
					.displayImage(url, img_esle_product2, cwOptions);
		} else {
			img_esle_product2.setImageBitmap(bmp3);
		}

		return view;
	}

}

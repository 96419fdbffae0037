/*
 * Lists the AppOrderGoodsModel lines of an order in rows inflated from R.layout.test, showing the
 * product image, name, order price and quantity. Images go through the shared ImageLoader with the
 * options given to the constructor. They fall back to the small_default_img1 bitmap when there is
 * no usable picture path. Goods whose cargo type equals the gift label get that label appended to
 * the name.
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
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * 清单列表的适配器
 */
public class SeparateList extends ArrayAdapter<AppOrderGoodsModel> {

	private LayoutInflater inflate;
	private Context ctx;
	/**
	 * Display options passed to ImageLoader for every product image.
	 */
	private DisplayImageOptions cwOptions;

	public SeparateList(Context context, int resource,List<AppOrderGoodsModel> separateModel,
			DisplayImageOptions imgOptions) {
		super(context, resource, separateModel);

		ctx = context;

		this.inflate = LayoutInflater.from(ctx);
		cwOptions = imgOptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (null == view) {
			view = inflate.inflate(R.layout.test, null);
		}

		AppOrderGoodsModel obj = getItem(position);
		view.setTag(obj);

		ImageView product_image = (ImageView) view.findViewById(R.id.product_image);
		String url = "http://images.store.example/files/product/small/"+obj.getPicPath();
		// This bitmap is decoded on each call, but it is used only in the fallback branch.
		Bitmap bmp3 = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.small_default_img1);
		// A path that is null, empty, or the literal text "null" counts as missing. Otherwise the
		// URL is the fixed small-image base path followed by the picture path, so a path of
		// "a.jpg" ends the URL with "a.jpg".
		if (obj.getPicPath()!=null&&!obj.getPicPath().equals("")&&!obj.getPicPath().equals("null")) {
			ImageLoader.getInstance()
			.displayImage(url, product_image, cwOptions);
		}else {
			product_image.setImageBitmap(bmp3);
		}
		

		TextView txt_product_name = (TextView) view.findViewById(R.id.txt_shopping_car_product_name);
		// The null check comes first because equals is called on the cargo type. A gift line shows
		// its name, then four spaces, then the gift label.
		if (obj.getCargoType()!=null&&obj.getCargoType().equals("赠品")) {
			txt_product_name.setText(obj.getProductInfo()+"    "+ "赠品");
		}else {
			txt_product_name.setText(obj.getProductInfo());
		}
		
		TextView txt_product_price = (TextView) view.findViewById(R.id.txt_product_price);
		// Price and quantity are each concatenated with an empty string so that setText gets text
		// rather than a possible resource id.
		txt_product_price.setText(obj.getOrderPrice()+"");

		TextView txt_product_number = (TextView) view.findViewById(R.id.txt_product_number);
		txt_product_number.setText(obj.getQuantity()+"");
		
		return view;
	}

}

/*
 * Binds ProductModel items into rows showing a thumbnail, name, price, store name and an
 * enter-store button. The thumbnail URL is a fixed small-image base followed by the product's
 * picPath. ImageLoader fetches it with the options given to the constructor. When picPath is
 * missing, a bundled placeholder is shown instead.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.ProductModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class CommodityGoodsListAdapter extends ArrayAdapter<ProductModel> {
	private Context ctx;
	private LayoutInflater inflate;
	private ImageView img2;
	/**
	 * Overwritten on every getView call, so it refers only to the button of the row bound last.
	 */
	private Button btnn_enter_the_stores;

	private DisplayImageOptions cwOptions;

	public CommodityGoodsListAdapter(Context context, int textViewResourceId,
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
			view = inflate.inflate(R.layout.listview_index_page_show, null);
		}
		ProductModel obj = getItem(position);
		view.setTag(obj);
		ImageView img3 = (ImageView) view.findViewById(R.id.img3);
		// The URL is built before the check below, so a null picPath produces text ending in
		// "null"; that URL is used only when the check passes.
		String url = "http://image1.mall.example/files/product/small/" + obj.getPicPath();
		Bitmap bmp3 = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.small_default_img1);

		// Null, empty and the literal "null" all count as no picture; for example, picPath
		// "abc.jpg" is loaded from the base plus abc.jpg, while "null" shows the placeholder.
		if (obj.getPicPath() != null && !obj.getPicPath().equals("") && !obj.getPicPath().equals("null")) {
			ImageLoader.getInstance().displayImage(url, img3, cwOptions);
		} else {
			img3.setImageBitmap(bmp3);
		}

		TextView index_page_txt1 = (TextView) view
				.findViewById(R.id.index_page_txt1);
		index_page_txt1.setText(obj.getName());
		TextView index_page_txt2 = (TextView) view
				.findViewById(R.id.index_page_txt2);
		// Joining with an empty string turns the price into a String whatever its type, so setText
		// receives text.
		index_page_txt2.setText(obj.getPrice() + "");
		TextView specialty_store = (TextView) view
				.findViewById(R.id.specialty_store);
		specialty_store.setText(obj.getMallStoreName() + "");
        btnn_enter_the_stores = (Button) view
				.findViewById(R.id.btnn_enter_the_stores);
		// The button carries its row's product as tag, so whatever handles its click can tell
		// which product's store was chosen.
		btnn_enter_the_stores.setTag(obj);
		return view;
	}
}

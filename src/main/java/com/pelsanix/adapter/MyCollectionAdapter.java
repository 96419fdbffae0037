/*
 * Binds saved products into rows that show a thumbnail, name, price, store name and a delete
 * button. The delete button is visible only while the static flag MyCollectionActivity.isEditState
 * is true. getView reads that flag each time a row is bound, so the list must be redrawn after the
 * flag changes for the buttons to appear or disappear. Thumbnails use the same base URL,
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.ProductModel;
import com.pelsanix.ui.MyCollectionActivity;
import com.pelsanix.weiwei.R;

import java.util.List;

public class MyCollectionAdapter extends ArrayAdapter<ProductModel> {
	private Context ctx;
	private LayoutInflater inflate;
	private DisplayImageOptions cwOptions;

	public MyCollectionAdapter(Context context, int textViewResourceId,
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
			view = inflate.inflate(R.layout.listview_index_page_show, null);
		}
		ProductModel obj = getItem(position);
		view.setTag(obj);
		ImageView img3 = (ImageView) view.findViewById(R.id.img3);
		// A default image is set first, so a reused row drops the previous product's picture
		// before the new one is loaded or the fallback is applied.
		img3.setImageResource(R.drawable.small_default_img3);
		String url = "http://image1.mall.example/files/product/small/" + obj.getPicPath();
		Bitmap bmp3 = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.small_default_img1);
		if (obj.getPicPath() != null && !obj.getPicPath().equals("") && !obj.getPicPath().equals("null")) {
			ImageLoader.getInstance().displayImage(url, img3, cwOptions);
		} else {
			img3.setImageBitmap(bmp3);
		}
		Button btn_delete = (Button) view.findViewById(R.id.btn_delete_products);
		btn_delete.setBackgroundResource(R.drawable.btn_delete);
		// The button's tag is the product id as an Integer, so a delete handler can tell which
		// item to remove; if getId returns a non-numeric String, Integer.valueOf throws
		// NumberFormatException.
		btn_delete.setTag(Integer.valueOf(obj.getId()));
		if(MyCollectionActivity.isEditState){
			btn_delete.setVisibility(View.VISIBLE);
		}else{
		
			btn_delete.setVisibility(View.GONE);
		}
		TextView index_page_txt1 = (TextView) view.findViewById(R.id.index_page_txt1);
		index_page_txt1.setText(obj.getName());
		TextView index_page_txt2 = (TextView) view.findViewById(R.id.index_page_txt2);
		index_page_txt2.setText(obj.getPrice() + "");
		TextView specialty_store = (TextView) view.findViewById(R.id.specialty_store);
		// The store name is passed as returned, without the string conversion used for the price.
		specialty_store.setText(obj.getMallStoreName());
		return view;
	}



}

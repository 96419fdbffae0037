/*
 * Fills rows of a discount-activity list with the activity picture, activity name, a price
 * prefixed by a money string resource, and a sale count followed by a suffix string resource.
 * Recycled rows are reused, and pictures are fetched by Universal Image Loader with the caller's
 * options unless the path is missing.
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
import com.pelsanix.model.CheapModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class CheapAdapter extends ArrayAdapter<CheapModel> {
	private LayoutInflater inflate;

	private Context ctx;

	private DisplayImageOptions cwOptions;

	public CheapAdapter(Context context, int resource,
			List<CheapModel> productList, DisplayImageOptions imgOptions) {
		super(context, resource, productList);
		this.ctx = context;
		this.inflate = LayoutInflater.from(this.ctx);
		this.cwOptions = imgOptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflate.inflate(R.layout.listview_index_cheap_show, null);
		}
		CheapModel obj = getItem(position);
		view.setTag(obj);

		// 商品图片
		ImageView index_cheap_t = (ImageView) view
				.findViewById(R.id.index_cheap_t);
		// Activity pictures sit under a per-store folder, so the URL joins store id and picture
		// path; store id 12 with path a.jpg ends in 12/a.jpg.
		String url = "http://image1.shop.example/files/cheapActivity/"
				+ obj.getStoreId() + "/" + obj.getPicPath();
		Bitmap bmp3 = BitmapFactory.decodeResource(this.ctx.getResources(),
				R.drawable.small_default_img1);
		// Null, empty, or literal "null" paths skip the request and show the bundled small default
		// image.
		if (obj.getPicPath() == null || obj.getPicPath().equals("") || obj.getPicPath().equals("null")) {
			index_cheap_t.setImageBitmap(bmp3);
		} else {
			ImageLoader.getInstance().displayImage(url, index_cheap_t,
					cwOptions);
		}
		// 廉价活动产品显示
		TextView index_page_txt4 = (TextView) view
				.findViewById(R.id.index_page_txt4);
		index_page_txt4.setText(obj.getActivityName());

		// 廉价活动产品的价格
		TextView index_page_txt2 = (TextView) view
				.findViewById(R.id.index_page_txt2);
		// The money prefix is read from resources on each bind, so it follows the current locale's
		// string.
		index_page_txt2.setText(this.ctx.getResources().getString(
				R.string.txt_money)
				+ obj.getActivityPrice());

		// 廉价活动产品销售数量
		TextView index_page_txt3 = (TextView) view
				.findViewById(R.id.index_page_txt3);
		// The sale count comes first and the resource suffix follows, e.g. 5 followed by the
		// suffix text.
		index_page_txt3.setText(obj.getSaleNum()
				+ this.ctx.getResources().getString(R.string.txt_piece_buy));

		return view;
	}

}

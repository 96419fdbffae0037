/*
 * Adapts a list of tiujianchanpinModel items into grid cells that show image, name and price. A
 * cell is inflated only when no recycled view is given, and its three views are looked up once at
 * that point. Images follow the same rule as the other product adapters but use getNerpicPath: a
 * real path is appended to the fixed base URL and loaded by ImageLoader, and otherwise a bundled
 * placeholder is shown.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.tiujianchanpinModel;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * Recommended products for the nested grid built by CheckProductListSort. It uses a view holder.
 */
public class IndexShopAdapter  extends BaseAdapter {
	
	private List<tiujianchanpinModel> tiujianchanpinList;
	private Context ctx;
	private DisplayImageOptions cwOptions;
	
	public IndexShopAdapter(Context context,List<tiujianchanpinModel> tiujianchanpinList){
		ctx = context;
		this.tiujianchanpinList = tiujianchanpinList;
		
	}
	
	@Override
	public int getCount() {
		
		// The count is the list size, so the list must be non-null from construction.
		return tiujianchanpinList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return tiujianchanpinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Lookups happen once per inflated cell; a reused cell gets its views from the holder
		// instead of findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.index_shop_tuijian_model, null);
			holder.iv = (ImageView)convertView.findViewById(R.id.index_tuijian_view);
			holder.tv_name = (TextView)convertView.findViewById(R.id.index_tuijian_name);
			holder.tv_price = (TextView)convertView.findViewById(R.id.index_tuijian_jiage);
			
			// The tag must stay the holder, because the else branch casts it back; putting another
			// tag on this view would break reuse.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String url = "http://image1.mall.example/files/product/small/"+ tiujianchanpinList.get(position).getNerpicPath();		
		Bitmap bmp3 = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.small_default_img1);

		// A path that is null, empty or "null" shows the placeholder; for example "x.jpg" is
		// loaded from the base URL plus x.jpg.
		if (tiujianchanpinList.get(position).getNerpicPath() != null && !tiujianchanpinList.get(position).getNerpicPath().equals("") && !tiujianchanpinList.get(position).getNerpicPath().equals("null")) {
			ImageLoader.getInstance().displayImage(url, holder.iv,cwOptions);
		} else {
			holder.iv.setImageBitmap(bmp3);
		}
		
		holder.tv_name.setText(tiujianchanpinList.get(position).getName());
		holder.tv_price.setText(tiujianchanpinList.get(position).getPrice());
		return convertView;
	}
	/**
	 * Static, so a holder keeps no reference to the adapter; its fields are set only when a cell
	 * is first inflated.
	 */
	public static class ViewHolder {
		
		ImageView iv;
		TextView tv_name;
		TextView tv_price;
		
	}

}

/*
 * Adapts a list of TuijianModle entries into rows. Each row can show the entry's ad image, its
 * theme as a title, and a grid of recommended products backed by IndexShopAdapter. getView reuses
 * the inflated row and loads the ad image through the shared ImageLoader singleton with the
 * options given to the constructor. The title, nested adapter and grid height are set only when
 * the ad's product list is non-null. A tap on a grid cell opens CheckProductInfoActivity for that
 * product and waits for a result under request code 6, so the context must be an Activity.
 */
package com.pelsanix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.TuijianModle;
import com.pelsanix.ui.CheckProductInfoActivity;
import com.pelsanix.utils.UtilityGridView;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * One row per TuijianModle. Each row holds a title, an ad image and a nested grid of that entry's
 * recommended products.
 */
public class CheckProductListSort  extends BaseAdapter{


	private List<TuijianModle> tuijianList;
	/**
	 * iv, gv and tv hold the views of whichever row getView bound last; each call overwrites them
	 * and reads them only within that call.
	 */
	ImageView iv;

	GridView gv;
	TextView tv;
	private Context context;
	/**
	 * Rebuilt on each grid tap, so it holds only the most recent launch.
	 */
	private Intent intent;
	private DisplayImageOptions cwOptions;
	
	public CheckProductListSort(Context context,
			List<TuijianModle> tuijianList, DisplayImageOptions cwOptions) {
		
		this.context = context;
		this.tuijianList = tuijianList;
		this.cwOptions = cwOptions;
	}

	@Override
	public int getCount() {
		
		return tuijianList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return tuijianList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_index_tuijian, null);
		}
		// Views are looked up on every call rather than cached, so a reused row is always rebound
		// to the current position.
		tv = (TextView)convertView.findViewById(R.id.aaaaaa_key);
		iv = (ImageView)convertView.findViewById(R.id.imageView_ad);
		gv = (GridView)convertView.findViewById(R.id.gridview_build);
		
		String url = tuijianList.get(position).getAd().getPicUrl();
		BitmapFactory.decodeResource(context.getResources(),
					R.drawable.small_default_img1);
		
		// A missing URL, the empty string or the literal text "null" hides the image instead of
		// loading it; GONE also removes the image's space from the row.
		if (url != null && !url.equals("") && !url.equals("null")) {
			iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(url, iv,cwOptions);
		} else {
			iv.setVisibility(View.GONE);
		}
		// Title and nested grid are filled only when the entry's recommended-product list is
		// non-null.
		if(tuijianList.get(position).getAd().getRecommendProductList()!=null){
			
			tuijianList.get(position).getModelTheme();
			tv.setText(""+tuijianList.get(position).getModelTheme().toString()+"");
			tv.setClickable(false);
			tv.setPressed(false);
			tv.setEnabled(false);
			
			IndexShopAdapter isa = new IndexShopAdapter(context,tuijianList.get(position).getAd().getRecommendProductList());
			gv.setAdapter(isa);
			
			// Runs after setAdapter, so the height helper works from the grid's new children.
			UtilityGridView.setListViewHeightBasedOnChildren(gv);
			
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
						long arg3) {
					// arg2 indexes the same recommended-product list the nested adapter was built
					// from. position is the outer row, captured as final.
					String shanpinid = tuijianList.get(position).getAd().getRecommendProductList().get(arg2).getId();
					System.out.println("shanpinid======================="+shanpinid);
					intentId(shanpinid);
				}

				private void intentId(String shanpinid) {
					
					// The opened screen receives an origin tag and the product id as extras; the
					// cast needs context to be an Activity, which then gets the result under
					// request code 6.
					intent = new Intent(context,CheckProductInfoActivity.class);
					intent.putExtra("from", "IndexPageActivity");
					intent.putExtra("id_from", shanpinid);
					((Activity) context).startActivityForResult(intent, 6);

				}
			});
			
			
		}
		return convertView;
	}

}

/*
 * Renders recommendation sections, one per TuijianModle. Each has an optional ad image and, when
 * the ad carries a recommended-product list, a title and a nested GridView filled by
 * IndexShopAdapter. The grid's height is set from its children through UtilityGridView so it fits
 * inside this list's row. Tapping a grid item opens CheckProductInfoActivity for that product's id
 * through startActivityForResult, which needs the adapter's context to be an Activity.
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

public class TuiJianAdapter extends BaseAdapter 
{
	private Context context;
	private List<TuijianModle> tuijianList;
	ImageView iv;
	GridView gv;
	TextView tv;
	private Intent intent;
	private DisplayImageOptions cwOptions;
	public TuiJianAdapter(Context context,List<TuijianModle> tuijianList,DisplayImageOptions cwOptions) 
	{
		this.context=context;
		this.tuijianList=tuijianList;
		this.cwOptions=cwOptions;
	}
	@Override
	public int getCount() 
	{
		return tuijianList.size();
	}
	@Override
	public Object getItem(int position) 
	{
		return tuijianList.get(position);
	}
	@Override
	public long getItemId(int position) 
	{
		// Ids are plain positions, so they do not stay with an item when the list changes.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		if (convertView==null) 
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_index_tuijian, null);
			
		}
		tv=(TextView) convertView.findViewById(R.id.aaaaaa_key);
		iv=(ImageView) convertView.findViewById(R.id.imageView_ad);
		gv=(GridView) convertView.findViewById(R.id.gridview_build);
		// getAd() is dereferenced without a check, so every item must carry an ad.
		String url = tuijianList.get(position).getAd().getPicUrl();
		BitmapFactory.decodeResource(context.getResources(), R.drawable.small_default_img1);
		// Only a non-empty URL that is not the literal text "null" is shown and loaded. Otherwise
		// the view is set GONE, so a recycled row does not show the earlier section's image.
		if(url!=null && !url.equals("") && !url.equals("null")){
			 iv.setVisibility(View.VISIBLE);
			 ImageLoader.getInstance().displayImage(url, iv, cwOptions);
			}else
			{
				iv.setVisibility(View.GONE);
			}
		// The title and grid are filled only when the ad has a recommended-product list. Otherwise
		// they stay as inflated.
		if (tuijianList.get(position).getAd().getRecommendProductList()!=null) 
		{
			tuijianList.get(position).getModelTheme();
			tv.setText(tuijianList.get(position).getModelTheme().toString());
			tv.setClickable(false);
			tv.setPressed(false);
			tv.setEnabled(false);
			// A new grid adapter and listener are built on every bind. The listener captures the
			// final position of this bind, so a tap resolves against the section currently shown
			// in the row.
			IndexShopAdapter adapter=new IndexShopAdapter(context, tuijianList.get(position).getAd().getRecommendProductList());
			gv.setAdapter(adapter);
			UtilityGridView.setListViewHeightBasedOnChildren(gv);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) 
				{
					// The clicked grid position indexes the same recommended-product list given to
					// IndexShopAdapter.
					String shanpinid=tuijianList.get(position).getAd().getRecommendProductList().get(arg2).getId();
					System.out.println("shanpinid======================="+shanpinid);
					intentId(shanpinid);
					
				}
				private void intentId(String shanpinid) 
				{
					
					intent=new Intent(context, CheckProductInfoActivity.class);
					// The product id goes in under "id_from" and the source tag under "from". The
					// value 6 is the request code the starting activity sees in onActivityResult.
					intent.putExtra("from", "IndexPageActivity");
					intent.putExtra("id_from", shanpinid);
					((Activity)context).startActivityForResult(intent, 6);
					
				}
			});
			
		}
		
		return convertView;
	}

}

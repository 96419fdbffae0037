/*
 * Lists the goods of an order under review, one row per item, with picture, product info, a
 * labelled quantity and a price prefixed by a money string resource. getCount writes the count to
 * logcat under tag "count" before returning ArrayAdapter's own value.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class CheckOrderProductAdapter extends ArrayAdapter<AppOrderGoodsModel>{
	
	private Context ctx;
	
	private LayoutInflater inflate;
	
	/**
	 * The resource id goes only to ArrayAdapter; rows come from the layout inflated in getView.
	 */
	public CheckOrderProductAdapter(Context context,int resource,List<AppOrderGoodsModel> orderModel){
		super(context,resource,orderModel);
		this.ctx=context;
		this.inflate=LayoutInflater.from(this.ctx);
	}
	
	public int getCount(){
		Log.e("count", super.getCount()+"____________________");
		return super.getCount();
	}
	
	public View getView(int position,View convertView,ViewGroup parent){
		View view=convertView;
		if(view==null){
			view=inflate.inflate(R.layout.listview_check_order_product, null);
		}
		AppOrderGoodsModel obj=getItem(position);
		view.setTag(obj);
		
		//商品图片
		ImageView img_esle_product1=(ImageView)view.findViewById(R.id.img_esle_product1);
		String url="http://image1.shop.example/files/product/small/"+obj.getPicPath();
		Bitmap bmp3= BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.small_default_img1);
		// A null, empty, or literal "null" path shows the bundled default image without any
		// request.
		if(obj.getPicPath()==null||obj.getPicPath().equals("")||obj.getPicPath().equals("null")){
			img_esle_product1.setImageBitmap(bmp3);	
		}else{
			// No DisplayImageOptions are passed, so Universal Image Loader applies its configured
			// default options here.
			ImageLoader.getInstance().displayImage(url, img_esle_product1);
		}
		
		//商品名称
		TextView txt_product_name=(TextView)view.findViewById(R.id.txt_product_name);
		txt_product_name.setText(obj.getProductInfo());
		
		//产品数量
		TextView txt_product_number=(TextView)view.findViewById(R.id.txt_product_number);
        // The quantity is preceded by the label from string resource abc and one space, e.g.
        // label, space, 3.
        txt_product_number.setText(this.ctx.getResources().getString(R.string.abc) +" "+obj.getQuantity()); 
		
		//产品价格
		TextView txt_product_price=(TextView)view.findViewById(R.id.txt_product_price);
		txt_product_price.setText(this.ctx.getResources().getString(R.string.txt_money)+obj.getOrderPrice());
		
		return view;
	}
}

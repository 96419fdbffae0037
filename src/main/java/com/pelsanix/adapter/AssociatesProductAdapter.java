/*
 * Fills each row of an associated-product list with a picture, name, member price and an add
 * button, reusing rows the list recycles. Pictures are loaded asynchronously by Universal Image
 * Loader with the display options given at construction. Rows whose picture path is missing get a
 * bundled placeholder instead.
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
import com.pelsanix.model.AssociatesProductModel;
import com.pelsanix.weiwei.R;

import java.util.List;

//搭配购-商品
public class AssociatesProductAdapter extends ArrayAdapter<AssociatesProductModel>{
	
	private LayoutInflater inflate;
	
	private Context ctx;
	
	/**
	 * Display options supplied by the caller and applied to every remote picture request in
	 * getView.
	 */
	private DisplayImageOptions cwOptions;
	
	public AssociatesProductAdapter(Context context, int textViewResourceId,
			List<AssociatesProductModel> objects,DisplayImageOptions cwOptions) {
		super(context, textViewResourceId, objects);
		
		ctx = context;
		inflate = LayoutInflater.from(ctx);
		this.cwOptions=cwOptions;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflate.inflate(R.layout.listview_associates_product, null);
		}
		
		AssociatesProductModel obj = getItem(position);
		view.setTag(obj);
		
		//图片
		ImageView img_product_a =(ImageView) view.findViewById(R.id.img_product_a);
		String url="http://image1.shop.example/files/product/small/"+obj.getPicPath();
		Bitmap bmp3= BitmapFactory.decodeResource(ctx.getResources(), R.drawable.small_default_img1);
		// A path that is null, empty, or the literal text "null" counts as missing, so no request
		// is made and the small default image is shown directly.
		if(obj.getPicPath()==null||obj.getPicPath().equals("")||obj.getPicPath().equals("null")){
			img_product_a.setImageBitmap(bmp3);	
		}else{
			 ImageLoader.getInstance().displayImage(url, img_product_a,cwOptions);
		}
		
		//搭配商品名称
		TextView associates_product_name=(TextView)view.findViewById(R.id.associates_product_name);
		associates_product_name.setText(obj.getProductName());
		
		//搭配商品价格
		TextView associates_product_money=(TextView)view.findViewById(R.id.associates_product_money);
		// Appending an empty string turns the member price into its string form for setText.
		associates_product_money.setText(obj.getMemberPrice()+"");
		
		//搭配商品添加按钮
		ImageView associates_product_add=(ImageView)view.findViewById(R.id.associates_product_add);
		// Visibility and tag are set on every bind, so a recycled row still shows the button and
		// the button carries this row's product.
		associates_product_add.setVisibility(View.VISIBLE);
		associates_product_add.setTag(obj);
		
		return view;
	}
}

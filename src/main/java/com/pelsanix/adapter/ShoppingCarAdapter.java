/*
 * Fills one shopping-cart row per AppOrderGoodsModel. It inflates the row layout when no recycled
 * view is given and attaches the model as the tag of the row and of its delete, minus and plus
 * buttons. It then sets those buttons' visibility by mode, loads the product image, and writes the
 * name, price and quantity. The isShoppingCart flag, fixed at construction, picks which rule
 * controls the buttons, and cwOptions goes to the shared ImageLoader for every remote image. The
 * tags let click handlers recover the row's model from the clicked view.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class ShoppingCarAdapter extends ArrayAdapter<AppOrderGoodsModel> {

	private Context ctx;
	private LayoutInflater inflate;
	@SuppressWarnings("unused")
	private ImageButton btn_delete_product, btn_subtract_product_number,btn_add_product_number ;
	private DisplayImageOptions cwOptions;
	/**
	 * True applies the cargo-type rule to the row buttons. False applies the modifyFlag rule.
	 */
	private boolean isShoppingCart;

	public ShoppingCarAdapter(Context context, int textViewResourceId,
			List<AppOrderGoodsModel> objects, DisplayImageOptions cwOptions,boolean isShoppingCart) {
		super(context, textViewResourceId, objects);
		ctx = context;
		inflate = LayoutInflater.from(ctx);
		this.cwOptions = cwOptions;
		this.isShoppingCart=isShoppingCart;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView; // re-use an existing view, if one is supplied
		if (view == null) {
			view = inflate.inflate(R.layout.listview_shopping_car_product, null); // create
																					// a
																					// new
																					// view
		}

		AppOrderGoodsModel obj = getItem(position);

		// The row and all three buttons are re-tagged on every call, so on a recycled row the tags
		// match the current position and not the earlier one.
		view.setTag(obj);

		btn_delete_product = (ImageButton) view.findViewById(R.id.btn_delete_product);
		btn_delete_product.setTag(obj);
		
		btn_subtract_product_number = (ImageButton) view.findViewById(R.id.btn_subtract_product_number);
		btn_subtract_product_number.setTag(obj);
		
		btn_add_product_number = (ImageButton) view.findViewById(R.id.btn_add_product_number);
		btn_add_product_number.setTag(obj);
		
		// When isShoppingCart is true, rows whose cargo type is "赠品" hide the delete and quantity
		// buttons. When isShoppingCart is false, the buttons show only if modifyFlag is exactly
		// "Y". Every branch sets visibility, because a recycled row keeps the previous row's state.
		if(isShoppingCart){if(obj.getCargoType()!=null&&obj.getCargoType().equals("赠品")){
			btn_delete_product.setVisibility(View.GONE);
			btn_subtract_product_number.setVisibility(View.GONE);
			btn_add_product_number.setVisibility(View.GONE);
		}else{
			btn_delete_product.setVisibility(View.VISIBLE);
			btn_subtract_product_number.setVisibility(View.VISIBLE);
			btn_add_product_number.setVisibility(View.VISIBLE);
			}
		}else{
			if(obj.getModifyFlag()!=null&&obj.getModifyFlag().equals("Y")){
				btn_delete_product.setVisibility(View.VISIBLE);
				btn_subtract_product_number.setVisibility(View.VISIBLE);
				btn_add_product_number.setVisibility(View.VISIBLE);
				
			}else{
				btn_delete_product.setVisibility(View.GONE);
				btn_subtract_product_number.setVisibility(View.GONE);
				btn_add_product_number.setVisibility(View.GONE);
		}
		}
		
		
		ImageView product_image = (ImageView) view.findViewById(R.id.product_image);
		String url = "http://image1.shop.example/files/product/small/"+obj.getPicPath();
		Bitmap bmp3 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.small_default_img1);
	       // A remote load starts only for a non-empty picPath that is not the literal text
	       // "null". A null picPath also fails this check, though the URL above would contain
	       // "null". Otherwise the bundled default bitmap is set, which also replaces any image
	       // left on a recycled row.
	       if(obj.getPicPath()!=null && !obj.getPicPath().equals("") && !obj.getPicPath().equals("null")){
				ImageLoader.getInstance().displayImage(url, product_image, cwOptions);
	   	 }else
	   	 {
	   		product_image.setImageBitmap(bmp3);
	   	 }


		TextView txt_product_name = (TextView) view.findViewById(R.id.txt_shopping_car_product_name);
		// This is the same cargo-type test as the button rule, but it applies in both modes. Such
		// a row gets "赠品" appended after four spaces.
		if(obj.getCargoType()!=null&&obj.getCargoType().equals("赠品")){
		txt_product_name.setText(obj.getProductInfo()+"    "+"赠品");
		}else{
			txt_product_name.setText(obj.getProductInfo());
		}

		TextView txt_product_price = (TextView) view.findViewById(R.id.txt_product_price);
		// Concatenating with an empty string turns the value into its text form, so setText
		// receives a CharSequence.
		txt_product_price.setText(obj.getOrderPrice()+"");

		TextView txt_product_number = (TextView) view.findViewById(R.id.txt_product_number);
		txt_product_number.setText(obj.getQuantity()+"");

		return view;
	}
}

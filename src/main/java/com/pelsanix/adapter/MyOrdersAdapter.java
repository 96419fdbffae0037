/*
 * Renders each SearchWebSiteOrderMosel as an order card showing the order number, store name and
 * status text. Its action buttons are shown or hidden by the status string, and a nested list of
 * product rows is built from its AppOrderGoodsModel list. Expansion state lives outside the
 * adapter in the static MyOrdersActivity.openedOrderProdList, keyed by list position: positions
 * found there show every product, and others show only the first. Buttons carry tags (the model,
 * the order number, or the position) so handlers can tell which order was pressed. Product images
 * load through the shared ImageLoader using the options given to the constructor.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.model.SearchWebSiteOrderMosel;
import com.pelsanix.ui.MyOrdersActivity;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的微微订单
 */
public class MyOrdersAdapter extends ArrayAdapter<SearchWebSiteOrderMosel> {

	private Context ctx;
	private LayoutInflater inflate;
	/**
	 * These fields point at the buttons of the most recently bound row, since they are reassigned
	 * on every getView call.
	 */
	private Button weixin_share;
	private Button look_shop;
	List<SearchWebSiteOrderMosel> objects;
	private DisplayImageOptions cwOptions;

	public MyOrdersAdapter(Context context, int resource,
			List<SearchWebSiteOrderMosel> objects,DisplayImageOptions cwOptions) {
		super(context, resource, objects);

		ctx = context;

		this.inflate = LayoutInflater.from(ctx);
		this.objects = objects;
		this.cwOptions=cwOptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (null == view) {
			view = inflate.inflate(R.layout.listview_my_weiwei_orders, null);
		}

		SearchWebSiteOrderMosel obj = getItem(position);
		view.setTag(obj);

		weixin_share = (Button) view.findViewById(R.id.weixin_share);
		Button look_more_btn = (Button) view.findViewById(R.id.look_more);
		// The position is tagged here rather than the model because openedOrderProdList stores
		// positions.
		look_more_btn.setTag(position);

		TextView txt_indent_number = (TextView) view
				.findViewById(R.id.txt_indent_number);
		txt_indent_number.setText(obj.getOrderNo());

		TextView qidian = (TextView) view.findViewById(R.id.qidian);
		qidian.setText(obj.getStoreName());

		Button transport_query_btn = (Button) view.findViewById(R.id.transport_query);
		transport_query_btn.setTag(obj.getOrderNo());
		
		Button sure_shop = (Button) view.findViewById(R.id.sure_shop);
		// Shipped, awaiting-shipment, confirmed-and-picking and completed orders show only the
		// transport query button. Cancelled or closed orders show none of the three buttons. Every
		// other status shows share and sure_shop and hides transport query. getStatus must not
		// return null, because equals is called on it.
		if (obj.getStatus().equals("已发货,等待收货")||obj.getStatus().equals("配货已完成,等待发货")||obj.getStatus().equals("订单已确认,配货中")||obj.getStatus().equals("已完成")) {
			transport_query_btn.setVisibility(View.VISIBLE);
			weixin_share.setVisibility(View.GONE);
			sure_shop.setVisibility(View.GONE);
		} else {
			if (obj.getStatus().equals("已取消")||obj.getStatus().equals("已关闭")) {
				weixin_share.setVisibility(View.GONE);
				sure_shop.setVisibility(View.GONE);
				transport_query_btn.setVisibility(View.GONE);
			}else{
				weixin_share.setVisibility(View.VISIBLE);
				sure_shop.setVisibility(View.VISIBLE);
				transport_query_btn.setVisibility(View.GONE);
			}
		}

		TextView orders_await_payment = (TextView) view
				.findViewById(R.id.orders_await_payment);
		orders_await_payment.setText(obj.getStatus());

		look_shop = (Button) view.findViewById(R.id.look_shop);
		look_shop.setTag(obj);
		
		transport_query_btn.setTag(obj.getOrderNo());

		weixin_share.setTag(obj);

		ArrayList<AppOrderGoodsModel> proList = obj.getAppOrderGoods();
		// The more button appears only when there are at least two products, since a single
		// product is always shown in full.
		if (proList == null || proList.size() <= 1) {
			look_more_btn.setVisibility(View.GONE);
		} else {
			look_more_btn.setVisibility(View.VISIBLE);
		}
		
		sure_shop.setTag(obj);
		
		LinearLayout prolist_lnl = (LinearLayout) view
				.findViewById(R.id.prolist_lnl);
		// Clearing first is needed because a recycled row still holds the product views of the
		// order it showed before.
		prolist_lnl.removeAllViews();
		if (proList != null && proList.size() > 0) {
			// 当前位置在openedOrderProdList中则展开显示全部商品，否则只显示第一个商品
			int prodListShowCount = 1;
			// For example, with three products and this position stored in openedOrderProdList,
			// all three products are shown and the button reads check_cenn. Otherwise only the
			// first product is shown and the button reads look.
			if (MyOrdersActivity.openedOrderProdList.contains(new Integer(
					position))) {
				prodListShowCount = proList.size();
				look_more_btn.setText(R.string.check_cenn);
			} else {
				prodListShowCount = 1;
				look_more_btn.setText(R.string.look);
			}

			int counts = 0;
			for (int i = 0; i < prodListShowCount; i++) {
				// Each product gets a freshly inflated row that is not recycled, so an expanded
				// order inflates one layout per product on every bind.
				LinearLayout pro_lnl = (LinearLayout) inflate.inflate(
						R.layout.listview_product_in_order_item, null)
						.findViewById(R.id.pro_lnl);
				AppOrderGoodsModel pro = proList.get(i);
				
				ImageView pro_img = (ImageView) pro_lnl.findViewById(R.id.pro_img);
				String url = "http://images.store.example/files/product/small/"+pro.getPicPath();
				Bitmap bmp3 = BitmapFactory.decodeResource(ctx.getResources(),
						R.drawable.small_default_img1);
				// A picture path that is null, empty, or the literal text "null" falls back to the
				// small_default_img1 bitmap. Otherwise the image is loaded from a fixed
				// small-image base path followed by the picture path.
				if (pro.getPicPath()!=null&&!pro.getPicPath().equals("")&&!pro.getPicPath().equals("null")) {
					ImageLoader.getInstance()
					.displayImage(url, pro_img, cwOptions);
				}else {
					pro_img.setImageBitmap(bmp3);
				}
				
				TextView pro_name_txt = (TextView) pro_lnl
						.findViewById(R.id.pro_name_txt);
				pro_name_txt.setText(pro.getProductInfo());
				TextView product_price = (TextView) pro_lnl
						.findViewById(R.id.pro_price);
				product_price.setText(pro.getOrderPrice() + "");
				counts += pro.getQuantity();
				
				View divider_iv = pro_lnl.findViewById(R.id.divider_iv);
				// The divider is hidden only under the last shown product. Earlier rows keep the
				// layout's default because each one is newly inflated.
				if (i == prodListShowCount-1) {
					divider_iv.setVisibility(View.GONE);
				}
				prolist_lnl.addView(pro_lnl);
			}

			
		}

		return view;
	}

}

/*
 * Shows ProductCommentModel reviews in listview_product_comment_item rows, with the creation time,
 * a RatingBar set from the satisfaction value, and the comment text, reusing convertView when
 * given.
 */
package com.pelsanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsanix.model.ProductCommentModel;
import com.pelsanix.weiwei.R;

import java.util.List;

/**
 * 评价
 */
public class ProductCommentAdapter extends ArrayAdapter<ProductCommentModel> {

	private LayoutInflater inflate;
	private Context ctx;

	public ProductCommentAdapter(Context context, int textViewResourceId,
			List<ProductCommentModel> objects) {
		super(context, textViewResourceId, objects);

		ctx = context;

		this.inflate = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (null == view) {
			view = inflate.inflate(R.layout.listview_product_comment_item,
					null);
		}

		ProductCommentModel obj = getItem(position);
		view.setTag(obj);

		TextView comment_time_txt = (TextView) view
				.findViewById(R.id.comment_time_txt);
		// Every space becomes a line break, so a value of the form "date time" with one space
		// shows on two lines. getCreateDate must not return null, because replace is called on it.
		comment_time_txt.setText(obj.getCreateDate().replace(" ", "\n"));

		RatingBar comment_ratingBar = (RatingBar) view
				.findViewById(R.id.comment_ratingBar);
		// The satisfaction value goes to setRating unscaled, so it has to be on the bar's own star
		// scale already.
		comment_ratingBar.setRating(obj.getSatisfaction());

		TextView comment_content_txt = (TextView) view
				.findViewById(R.id.comment_content_txt);
		comment_content_txt.setText(obj.getContent());

		return view;
	}

}

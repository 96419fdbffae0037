/*
 * Shows the reviews of one product whose id, name and price come from the intent extras. onCreate
 * asks appProductDiscuss for the first page, and the handler parses the reply into commentlist,
 * then calls initActivity whether the request succeeded or failed. initActivity treats the first
 * entry as a '#'-separated rating summary that drives the score text and three progress bars, and
 * it lists the remaining entries as reviews.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.adapter.ProductCommentAdapter;
import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.ProductCommentModel;
import com.pelsanix.weiwei.R;

import java.util.List;

public class CheckProductCommentActivity extends Activity {
	private AppModel app;
	private Dialog waitbar;

	private String productName;
	private float productPrice;
	private String productId;

	/**
	 * Parsed reply; entry 0 holds the rating summary rather than a review, and initActivity
	 * removes it before listing the rest.
	 */
	private List<ProductCommentModel> commentlist;
	private ProductCommentAdapter productCommentAdapter;
	private ListView comment_listvuew;
	private TextView msg_no_product_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_product_comment);
		app = (AppModel) getApplication();
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(getResources().getString(R.string.txt_evaluate_details));
		ImageView leftBtn = (ImageView) findViewById(R.id.title_left_btn);
		ImageView rightBtn = (ImageView) findViewById(R.id.title_right_btn);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			productId = bundle.getString("productId");
			productName = bundle.getString("productName");
			productPrice = bundle.getFloat("productPrice");
		}
		// Without a product id no request is sent, so the wait bar and initActivity never run and
		// the layout keeps its defaults.
		if (productId != null && !productId.equals("")) {
			// Asks for the first page: offset 0, at most 10 entries.
			sendCheckProductCommentRequest(productId + "", "0", "10");
		}
	}

	private void sendCheckProductCommentRequest(String id, String firstResult,
			String maxResults) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/appProductDiscuss.jhtml";
		app.getRequestBuilder().ProductDiscussRequest(0, handler, url,
				productId, firstResult, maxResults);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
				commentlist = app.getParseResponce()
						.parseProductDiscussResponce(
								msg.getData().getByteArray("resp"));
			} else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
				Toast.makeText(CheckProductCommentActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
			// Runs after failures too, so name and price still appear; commentlist then keeps
			// whatever value it had before.
			initActivity();
		}
	};

	private void initActivity() {
		TextView txt_product_name = (TextView) findViewById(R.id.txt_product_name);
		txt_product_name.setText(productName);
		TextView product_price = (TextView) findViewById(R.id.product_price);
		product_price.setText(getString(R.string.txt_money) + productPrice);

		// A null or empty list skips everything below, leaving the score views, the list and the
		// no-comment message as the layout set them.
		if (commentlist != null && commentlist.size() > 0) {
			// 第一条的内容是以 # 分隔的评分统计
			ProductCommentModel comment = commentlist.get(0);
			String contentString = comment.getContent();
			// Fields 1, 2 and 3 are read as fractions, so the content needs at least four
			// '#'-separated parts; field 0 is not read.
			String[] ratings = contentString.split("#");

			TextView total_score_txt = (TextView) findViewById(R.id.total_score_txt);
			// Example: a field of 0.5 gives the text "50.0%" followed by the good-comment label on
			// a new line.
			String goodCommentTxt = (Float.parseFloat(ratings[1]) * 100) + "%\n"
					+ getString(R.string.txt_good_comment);
			total_score_txt.setText(goodCommentTxt);

			ProgressBar pro_satisfaction = (ProgressBar) findViewById(R.id.pro_satisfaction);
			// The cast truncates, so 0.857 gives progress 85.
			int satisfactionPercent = (int) (Float.parseFloat(ratings[1]) * 100);
			pro_satisfaction.setProgress(satisfactionPercent);

			ProgressBar pro_general = (ProgressBar) findViewById(R.id.pro_general);
			int generalPercent = (int) (Float.parseFloat(ratings[2]) * 100);
			pro_general.setProgress(generalPercent);

			ProgressBar pro_no_satisfaction = (ProgressBar) findViewById(R.id.pro_no_satisfaction);
			int noSatisfactionPercent = (int) (Float.parseFloat(ratings[3]) * 100);
			pro_no_satisfaction.setProgress(noSatisfactionPercent);

			comment_listvuew = (ListView) findViewById(R.id.comment_listvuew);
			comment_listvuew.setVisibility(View.VISIBLE);
			msg_no_product_comment = (TextView) findViewById(R.id.msg_no_product_comment);
			msg_no_product_comment.setVisibility(View.GONE);

			// More than one entry means reviews follow the summary; the summary is removed so the
			// adapter lists only reviews.
			if (commentlist.size() > 1) {
				commentlist.remove(0);
				productCommentAdapter = new ProductCommentAdapter(
						this, R.id.comment_content_txt,
						commentlist);

				if (comment_listvuew.getAdapter() == null) {
					comment_listvuew.setAdapter(productCommentAdapter);
				} else {
					productCommentAdapter.notifyDataSetChanged();
				}
			} else {
				// Only the summary came back, so the list is hidden and the no-comment message is
				// shown.
				comment_listvuew = (ListView) findViewById(R.id.comment_listvuew);
				comment_listvuew.setVisibility(View.GONE);
				msg_no_product_comment = (TextView) findViewById(R.id.msg_no_product_comment);
				msg_no_product_comment.setVisibility(View.VISIBLE);
			}
		}

	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null,
				this.getString(R.string.login_msg1), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

}

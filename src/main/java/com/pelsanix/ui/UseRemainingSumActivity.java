/*
 * Lets the user apply part of an account balance to a payment after confirming a pay password. On
 * open it shows the balance and the amount due, rounded to two places, and sends a password check
 * with an empty password and type 1; that reply only shows or hides the set-password link. Confirm
 * sends the typed password with type 0. A success reply runs etChange, which checks the amount
 * against balance and price and, through returnUseMoney, finishes with use_money as the result,
 * while an error reply shows the server's message. The fields left_money, use_money and
 * return_money carry state between etChange, returnUseMoney and the exit paths that return
 * use_money.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanix.http.HttpEngine;
import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;

import java.math.BigDecimal;

/**
 *  使用余额界面
 */
public class UseRemainingSumActivity extends Activity {
	private TextView txt_remaining_sum;
	private TextView txt_should_pay_money;
	private EditText txt_please_writer_you_money;
	private EditText txt_please_writer_you_Password;
	/**
	 * Balance and amount due as received in the remaining and money extras; both stay null when
	 * the intent has no extras.
	 */
	private String remaining;
	private String price;
	/**
	 * use_money starts at 0.0 and is what the back paths return.
	 */
	private double left_money;
	private double use_money;
	private double return_money;
	private AppModel app;
	private TextView fplease_write_password;
	private String payPassword;
	private Dialog waitbar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_use_remaining_sum);
		app = (AppModel)this.getApplication();
		TextView title = (TextView) this.findViewById(R.id.title_name_txt);
		title.setText(R.string.use_remaining_sum);

		// 获取页面元素
		txt_please_writer_you_money = (EditText) this
				.findViewById(R.id.txt_please_writer_you_money);
		txt_please_writer_you_Password = (EditText) this.findViewById(R.id.txt_please_writer_you_Password);
		fplease_write_password = (TextView) this.findViewById(R.id.fplease_write_password);
		// Underlines the text of the view that opens SetPayPasswordActivity when clicked.
		fplease_write_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		//限制输入金额
		txt_please_writer_you_money.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			//限制小数点后输入的位数
			@Override
			public void afterTextChanged(Editable edt) {
				String temp = edt.toString();

				// No dot (-1) or a dot in first place (0) skips the limit, so input such as .567
				// is left as typed.
				int posDot = temp.indexOf(".");
				if (posDot <= 0) return;
				// With more than two digits after the dot, the third one is deleted; 12.345 has
				// its dot at 2 and length 6, so it has 3 decimals, and index 5 is removed to give
				// 12.34.
				if (temp.length() - posDot - 1 > 2)
				{
					// Editing inside afterTextChanged calls the watcher again, so a pasted 1.23456
					// loses one digit per call (1.2356, 1.236, 1.23) until two decimals remain.
					edt.delete(posDot + 3, posDot + 4);
				}
			}
		});
		txt_remaining_sum = (TextView) this
				.findViewById(R.id.txt_remaining_sum);
		txt_should_pay_money = (TextView) this
				.findViewById(R.id.txt_should_pay_money);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			remaining = extras.getString("remaining");
			price = extras.getString("money");
		}

		if (remaining != null && !remaining.equals("")) {
			txt_remaining_sum.setText(remaining);
			//保留两位小数
			BigDecimal priceDecimal = new BigDecimal(Float.parseFloat(price) + "");
			// Price goes through float and its string form before BigDecimal, then is rounded
			// HALF_UP to two places, so 12.345 becomes 12.35; doubleValue drops trailing zeros, so
			// 30 shows as 30.0 and 12.30 as 12.3.
			String m = priceDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()+"";
			txt_should_pay_money.setText(m);
		}
		//发送请求
		sendVerificationPaydemand("","1");
	}
	
	/**
	 *发送支付密码验证请求
	 */
	private void sendVerificationPaydemand(String password,String type) {
		// 显示进度条
		showWaitBar();
		// 加载服务器地址
		String uri = app.getSettingsModel().service_Url + "/go/matchPayPassword.action";
		// The first call, made from onCreate with an empty password and type 1, lands in
		// Verification, which dismisses the dialog and toggles the set-password link.
		app.getRequestBuilder().SetPaydemand(0, Verification, uri,password,type);
	}
	
	private Handler Verification = new Handler() {
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (waitbar != null) {
                waitbar.dismiss();
            }
            
            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {

                byte[] resp = msg.getData().getByteArray("resp");
                // Status is the text before the first #; success hides the set-password link,
                // error shows it, and any other status leaves it as it is.
                String status = app.getParseResponce().parseOrderPaydemand(resp).split("#")[0];
                //判断是否成功
                if (status.equals("success")) {
                	//显示与隐藏
                	fplease_write_password.setVisibility(View.GONE);
                } else if ( status.equals("error")){
                	fplease_write_password.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
                Toast.makeText(UseRemainingSumActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
            }
        }
	};
	
	
	/**
	 *发送密码
	 */
	private void sendDynamicVerificationPaydemand(String password) {
		// 显示进度条
		showWaitBar();
		// 加载服务器地址
		String uri = app.getSettingsModel().service_Url + "/go/matchPayPassword.action";
		// Same address as the initial check, but with the typed password and type 0; Paydemand
		// handles the reply.
		app.getRequestBuilder().SetPaydemand(0, Paydemand, uri,password,"0");
	}

	private Handler Paydemand = new Handler() {
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (waitbar != null) {
                waitbar.dismiss();
            }

            if (msg.what == HttpEngine.HTTP_RECEIVE_OBJECT) {
                byte[] resp = msg.getData().getByteArray("resp");
                String result = app.getParseResponce().parseOrderPaydemand(resp);
                //获取错误代码
                String status = result.split("#")[0];
                // The amount is validated only after the password succeeds, never before.
                if (status.equals("success")) {
                	//计算使用金额
                	etChange();
                } else if (status.equals("error")){
                	//获取错误信息
                	String message = result.split("#")[1];
                	// An error reply carries its message after the first #, and the dialog for it
                	// may open SetPayPasswordActivity.
                	productStringMsgs(message);
                }
            } else if (msg.what == HttpEngine.HTTP_RECEIVE_ERROR) {
            	Toast.makeText(UseRemainingSumActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
            }
        }
	};
	/*
	 * 第一步计算输入的金额是否正常
	 * 第二步返回使用的余额
	 */
	public void etChange() {
		// Checks run in this order: remaining balance > 0, amount due not 0, input neither empty
		// nor a bare ".", then input compared with price. Only the input ≤ price branch reaches
		// returnUseMoney and can finish. When the input exceeds the price and the balance covers
		// the price, the activity stays open with use_money set to price; a balance below the price
		// is refused as too low. Example: remaining 50, price 30, input 40 gives return 10 and
		// shown balance 50-40+10 = 20.
		if (Double.parseDouble(remaining) > 0) {
			// 先处理输入为0的金额
			if (Double.parseDouble(txt_should_pay_money.getText()
					.toString()) == 0) {
				// The zero test reads the rounded due text on screen, while the comparisons below
				// use the unrounded price extra.
				Toast.makeText(this, R.string.promet_balance_is_worth_using1,
						Toast.LENGTH_SHORT).show();
			} else if (txt_please_writer_you_money.getText().toString() != null
					&& !txt_please_writer_you_money.getText().toString()
							.equals("") && !txt_please_writer_you_money.getText().toString()
							.equals(".")) {// 判断输入金额的合法性
				// Example: remaining 50, price 30, input 25 gives left_money 25 and use_money 25,
				// which returnUseMoney then returns.
				if (Double.parseDouble(txt_please_writer_you_money.getText()
						.toString()) <= Double.parseDouble(price)) {// 判断输入的金额是不是大于支付金额
					// 因为输入的金额小于所需要支付的金额，所以正常支付
					left_money = Double.parseDouble(remaining)
							- Double.parseDouble(txt_please_writer_you_money
									.getText().toString()); // 消费后剩余多少钱
					use_money = Double
							.parseDouble(txt_please_writer_you_money.getText()
									.toString());
					returnUseMoney();
				} else if (Double.parseDouble(remaining) < Double.parseDouble(price)) { // 余额不足以按应付金额使用
					Toast.makeText(this, R.string.promet_balance_is_worth_using6,
							Toast.LENGTH_SHORT).show();
				} else { // 大于支付金额则返回多余金额
					left_money = Double.parseDouble(remaining)
							- Double.parseDouble(txt_please_writer_you_money
									.getText().toString()); // 消费后剩余多少钱
					return_money = Double
							.parseDouble(txt_please_writer_you_money.getText()
									.toString()) - Double.parseDouble(price);
					Toast.makeText(this,
							R.string.promet_balance_is_worth_using2,
							Toast.LENGTH_SHORT).show();
					// Adding the excess back makes left_money equal remaining minus price whatever
					// the input above price.
					left_money += return_money;
					txt_remaining_sum.setText(left_money
							+ "");
					// Only price is applied, and since this branch does not finish, a later back
					// key or title button returns this value.
					use_money = Double.parseDouble(price);
				}

			} else {
				// Reached for an empty field or a lone dot.
				Toast.makeText(this, R.string.promet_balance_is_worth_using3,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// A balance of 0 or less refuses any use.
			Toast.makeText(this, R.string.promet_balance_is_worth_using4,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Finishes with use_money only when the balance left is ≥ 0. Example: remaining 20, input 25,
	 * price 30 gives left -5, which shows a toast, sets use_money back to 0 and keeps the activity
	 * open.
	 */
	public void returnUseMoney() {
		// Zero counts as enough, so the whole balance may be used.
		if (left_money > 0 || left_money == 0) {
			Toast.makeText(this, R.string.promet_balance_is_worth_using5,
					Toast.LENGTH_SHORT).show();
			txt_remaining_sum.setText(left_money + "");
			Intent use_amount = new Intent();
			// use_money goes back as a double extra under the key use_money.
			use_amount.putExtra("use_money", use_money);
			this.setResult(RESULT_OK, use_amount);
			finish();
		} else {
			Toast.makeText(this, R.string.promet_balance_is_worth_using6,
					Toast.LENGTH_SHORT).show();
			use_money = 0;
		}
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_money:
			// 点击确认支付按钮
			// 获取密码
			payPassword = txt_please_writer_you_Password.getText().toString();
			// An empty password shows a prompt and sends nothing.
			if (payPassword.equals("") || payPassword.length() < 0) {
				showMsg(R.string.you_input_password);
				return;
			} else {
				sendDynamicVerificationPaydemand(payPassword);
			}
			break;
		// Cancel finishes without setResult, so the caller gets RESULT_CANCELED and no use_money.
		case R.id.btn_confirm_countermand:
			finish();
			break;
		// Title back returns use_money with RESULT_OK, which is 0 unless the last etChange run
		// took the over-price branch and set it to price.
		case R.id.title_left_bt:
			Intent intent = new Intent();
			intent.putExtra("use_money", use_money);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		// Request code 41 is matched in onActivityResult to hide this link once a password is set.
		case R.id.fplease_write_password:
            Intent setPasswordIntent = new Intent(this, SetPayPasswordActivity.class);
            this.startActivityForResult(setPasswordIntent, 41);
            break;
		}
	}

    private void showMsg(int strid) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(strid).setCancelable(false).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the title back button instead of a plain cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("use_money", use_money);
			this.setResult(RESULT_OK, intent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private  void showWaitBar() {
        if (waitbar != null) {
            waitbar = null;
        }

        // Indeterminate and cancelable with the back key; touches outside do not cancel it, and
        // cancelling does nothing more than hide it.
        waitbar = ProgressDialog.show(this, null, getString(R.string.login_msg1), true, true,
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {

                    }
                });
        waitbar.setCanceledOnTouchOutside(false);
    }


	//错误信息提示
	private void productStringMsgs(final String msg){
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a message equal to you_input_password_two makes the confirm button open
				// SetPayPasswordActivity; any other message just closes the dialog.
				if(msg.equals(getString(R.string.you_input_password_two))){
					Intent setPasswordIntent = new Intent(UseRemainingSumActivity.this, SetPayPasswordActivity.class);
					startActivityForResult(setPasswordIntent, 41);
				}
			}
		}).show();
	}
	/**
	 * 处理设置密码的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes or a non-OK result leave the link as it is.
		if(requestCode==41&&resultCode==RESULT_OK){
			//显示与隐藏
			fplease_write_password.setVisibility(View.GONE);
		}
	}
}

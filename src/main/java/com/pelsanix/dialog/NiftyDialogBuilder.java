/*
 * Shows a message dialog with two buttons whose panel can animate in when shown. getInstance keeps
 * one dialog in static fields and builds a new one when a different Context is passed. The with-
 * and set- methods configure that dialog and return it for chaining. onShow is registered in the
 * constructor and plays the chosen effect on the parent panel for mDuration milliseconds.
 */
package com.pelsanix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelsanix.weiwei.R;

/**
 * 带动画效果的提示对话框：一段消息和两个按钮
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

	private static Context tmpContext;
	private static NiftyDialogBuilder instance;

	private View mParentPanel;
	private TextView mMessage;
	private Button mButton1;
	private Button mButton2;

	private Effectstype type;
	/**
	 * In milliseconds, 700 unless withDuration changes it. A reused cached instance keeps whatever
	 * value was set last.
	 */
	private int mDuration = 700;

	/**
	 * 同一个界面重复使用同一个对话框
	 */
	public static NiftyDialogBuilder getInstance(Context context) {
		// Contexts are compared by reference, so the same Context gets the cached dialog back with
		// its earlier message, click listeners and effect still set.
		if (instance == null || tmpContext != context) {
			instance = new NiftyDialogBuilder(context);
			tmpContext = context;
		}
		return instance;
	}

	private NiftyDialogBuilder(Context context) {
		super(context);
		// Must run before setContentView, because window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout);
		mParentPanel = findViewById(R.id.parentPanel);
		mMessage = (TextView) findViewById(R.id.message);
		mButton1 = (Button) findViewById(R.id.button1);
		mButton2 = (Button) findViewById(R.id.button2);
		setOnShowListener(this);
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mMessage.setText(msg);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		this.mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder isCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// Without a withEffect call the dialog appears with no animation.
		if (type != null) {
			type.start(mParentPanel, mDuration);
		}
	}
}

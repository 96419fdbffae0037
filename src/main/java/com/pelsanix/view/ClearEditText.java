/*
 * Adds a tap-to-clear icon to a text field: the icon is kept aside and placed in the right
 * compound-drawable slot only while the field has focus and holds text. The widget listens to its
 * own focus and text changes to show or hide it. A touch released over the icon's strip empties
 * the text, which hides the icon again. A focus listener set from outside is stored and called
 * after the widget's own handling.
 */
package com.pelsanix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空内容
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	/**
	 * Kept even while hidden, so it can be put back into the right slot.
	 */
	private Drawable clearDrawable;
	private boolean hasFocus;
	private View.OnFocusChangeListener outerFocusListener;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局里 drawableRight 给的图标优先，没有时用系统的删除图标
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
		}
		// setCompoundDrawables draws a drawable only once it has bounds, so the icon gets its
		// intrinsic size here, once.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// Goes to super because the override below only stores a listener; this registration is
		// what drives the icon.
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * 界面自己设的焦点监听照常收到回调
	 */
	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
		outerFocusListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right slot is non-null only while the icon shows, so taps on a hidden icon do
		// nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// getTotalPaddingRight spans padding, drawable padding and icon, so this is the icon's
			// strip: width 300, padding 10, a 40-wide icon and no drawable padding give 250 < x <
			// 290.
			boolean touchedIcon = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			if (touchedIcon) {
				// Emptying the text passes through onTextChanged, which hides the icon while
				// focused.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Remembered because onTextChanged updates the icon only while focused.
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (outerFocusListener != null) {
			outerFocusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Without focus the icon stays hidden as onFocusChange left it, even when text is set from
		// code.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null,
				drawables[3]);
	}
}

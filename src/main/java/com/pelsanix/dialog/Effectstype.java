/*
 * RotateLeft turns the view from 90 to 0 degrees about the Y axis while fading it from transparent
 * to opaque. Both animations run together over the same duration.
 */
package com.pelsanix.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 对话框出现时的动画效果
 */
public enum Effectstype {

	/** 从左侧转入 */
	RotateLeft;

	/**
	 * 在view上播放该效果，时长duration毫秒
	 */
	public void start(View view, long duration) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "rotationY", 90, 0),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		set.setDuration(duration);
		set.start();
	}
}

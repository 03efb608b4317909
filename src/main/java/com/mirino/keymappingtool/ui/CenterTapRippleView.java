/*
 * Circular image that starts the center_tap animation as soon as it is built. Every constructor
 * calls init, so views inflated from XML animate the same way as views created in code.
 * setAnimation attaches the animation to the view before start is called.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mirino.keymappingtool.R;

public class CenterTapRippleView extends ImageView {

	public CenterTapRippleView(final Context context) {
		super(context);

		init();
	}

	public CenterTapRippleView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CenterTapRippleView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		setImageResource(R.drawable.circle);
		Animation rippleAnimation = AnimationUtils.loadAnimation(
				getContext(), R.anim.center_tap);
		this.setAnimation(rippleAnimation);
		rippleAnimation.start();

	}

}

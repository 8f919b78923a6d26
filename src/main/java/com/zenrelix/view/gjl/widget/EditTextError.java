/*
 * Marks a form field as wrong: markError() saves the normal text and hint colours, turns both red
 * and shakes the field, and the text watcher that each constructor installs puts the saved colours
 * back on the next change to the text.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.zenrelix.activity.R;

/**
 * 类说明: 表单输入框, markError() 把它标为出错: 文字和提示变红并左右晃动,
 * 用户再输入时恢复原来的颜色.
 */
public class EditTextError extends EditText {

	private static final int SHAKE_DISTANCE_DP = 10;
	private static final int SHAKE_DURATION = 1000;

	/**
	 * True from markError() until the next text change, so the saved colours are not overwritten.
	 */
	private boolean marked = false;
	private ColorStateList normalTextColors;
	private ColorStateList normalHintColors;

	public EditTextError(Context context) {
		super(context);
		init();
	}

	public EditTextError(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextError(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any change to the text, typed or set from code, ends the error state.
				clearError();
			}
		});
	}

	/**
	 * Turns text and hint red and shakes the field sideways. The colours come back with the
	 * next edit.
	 */
	public void markError() {
		// Only the first mark saves the colours; otherwise a second mark would save red as the
		// normal colour.
		if (!marked) {
			normalTextColors = getTextColors();
			normalHintColors = getHintTextColors();
			marked = true;
		}
		setTextColor(Color.RED);
		setHintTextColor(Color.RED);
		// Ten dp in pixels, e.g. 20 px at density 2.
		float distance = SHAKE_DISTANCE_DP * getResources().getDisplayMetrics().density;
		TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
		shake.setDuration(SHAKE_DURATION);
		// cycle_7 is the cycle interpolator of seven swings.
		shake.setInterpolator(AnimationUtils.loadInterpolator(getContext(), R.anim.cycle_7));
		startAnimation(shake);
	}

	private void clearError() {
		if (marked) {
			marked = false;
			setTextColor(normalTextColors);
			setHintTextColor(normalHintColors);
		}
	}

}

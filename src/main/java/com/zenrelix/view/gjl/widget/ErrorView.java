/*
 * Failure notice that inflates the layout error_view into itself and turns a click anywhere on it
 * into onErrorClick() on the registered listener, so the screen can retry loading.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;

/**
 * 类说明: 加载失败时显示的提示, 点击它重新加载.
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {

	/**
	 * Null until set; clicks are ignored until then.
	 */
	private OnErrorClickListener listener;

	public interface OnErrorClickListener {
		void onErrorClick();
	}

	public ErrorView(Context context) {
		super(context);
		init(context);
	}

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// attachToRoot is true, so the layout's views go inside this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.error_view, this, true);
		setOnClickListener(this);
	}

	public void setOnErrorClickListener(OnErrorClickListener listener) {
		this.listener = listener;
	}

	/**
	 * A click anywhere on the view asks for a retry.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onErrorClick();
		}
	}

}

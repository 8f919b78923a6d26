package com.zenrelix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.zenrelix.activity.R;

/**
 * 类说明: 请求进行中显示的进度框
 */
public class CustomerDialog extends Dialog {

	public CustomerDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Width of the window in dp, converted to pixels with the screen density.
	 */
	public void setWidth(int width) {
		float density = getContext().getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (width * density + 0.5f);
		getWindow().setAttributes(lp);
	}

}

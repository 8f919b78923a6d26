package com.zenrelix.view.gjl.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zenrelix.activity.R;

/**
 * 类说明: 自定义dialog的基类, 子类传入各自的布局
 */
public class ZenrelixBaseDialog extends Dialog {

	/**
	 * The layout is set as the content at once, so subclasses can look up its views right after
	 * calling this constructor.
	 */
	public ZenrelixBaseDialog(Context context, int layoutResId) {
		super(context, R.style.zenrelixDialog);
		setContentView(layoutResId);
	}

}

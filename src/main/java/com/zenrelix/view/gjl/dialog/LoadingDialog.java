package com.zenrelix.view.gjl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenrelix.activity.R;

/**
 * 类说明: 加载中的提示框
 */
public class LoadingDialog extends Dialog {

	private TextView msgView;

	/**
	 * A touch outside does not close it; it goes away through dismiss or the back key.
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.baseDialog);
		setContentView(R.layout.dialog_loading);
		msgView = (TextView) findViewById(R.id.message);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg) {
		msgView.setText(msg);
	}

}

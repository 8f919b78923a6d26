/*
 * One-button message dialog on the shared alert layout: title, message and OK are shown, the input
 * and cancel are hidden, and OK only dismisses.
 */
package com.zenrelix.view.gjl.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrelix.activity.R;

/**
 * 类说明:带确定按钮，没输入框的dialog
 */
public class ZenrelixAlertDialog extends ZenrelixBaseDialog {

	/**
	 * Each view's visibility is set here because every dialog class inflates the same
	 * zenrelix_alert_dialog layout and picks its own subset.
	 */
	public ZenrelixAlertDialog(Context context) {
		super(context, R.layout.zenrelix_alert_dialog);
		findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_msg).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_ok).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_et).setVisibility(View.GONE);
		findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
		findViewById(R.id.dialog_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZenrelixAlertDialog.this.dismiss();
					}
				});
	}

	/**
	 * The setters write straight into that layout's views and can be called any time after
	 * construction.
	 */
	public void setMessage(String str) {
		TextView tView = (TextView) findViewById(R.id.dialog_msg);
		tView.setText(str);
	}

	public void setTitle(String str) {
		TextView tView = (TextView) findViewById(R.id.dialog_title);
		tView.setText(str);
	}

}

/*
 * Prompt dialog on the shared alert layout with every view shown, the input field included. OK
 * hands the typed text to an optional listener whose boolean result decides whether the dialog
 * stays open; cancel just dismisses.
 */
package com.zenrelix.view.gjl.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelix.activity.R;

/**
 * 类说明:带输入框的dialog
 */
public class ZenrelixInputDialog extends ZenrelixBaseDialog {

	private OnBtnOkListener listener;

	public ZenrelixInputDialog(Context context) {
		super(context, R.layout.zenrelix_alert_dialog);
		findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_msg).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_ok).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_et).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_cancel).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZenrelixInputDialog.this.dismiss();
					}
				});
		findViewById(R.id.dialog_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							EditText eText = (EditText) findViewById(R.id.dialog_et);
							boolean bo = listener.onBtnOkClick(eText.getText()
									.toString());
							// True keeps the dialog open, for example to reject the input; false,
							// or no listener at all, falls through to dismiss.
							if (bo) {
								return;
							}
						}
						ZenrelixInputDialog.this.dismiss();
					}
				});
	}

	public void setInput(String str) {
		EditText editText = (EditText) findViewById(R.id.dialog_et);
		editText.setText(str);
		// Moves the cursor to the end of the new text, so "abc" leaves it at position 3.
		editText.setSelection(editText.getText().toString().length());
	}

	public void setMessage(String str) {
		TextView tView = (TextView) findViewById(R.id.dialog_msg);
		tView.setText(str);
	}

	public void setHint(String str) {
		EditText eText = (EditText) findViewById(R.id.dialog_et);
		eText.setHint(str);
	}

	public void setTitle(String str) {
		TextView tView = (TextView) findViewById(R.id.dialog_title);
		tView.setText(str);
	}

	public interface OnBtnOkListener {
		/**
		 * Return true to keep the dialog open, false to let it close.
		 */
		boolean onBtnOkClick(String str);
	}

	public void setOnBtnOkListener(OnBtnOkListener listener) {
		this.listener = listener;
	}

}

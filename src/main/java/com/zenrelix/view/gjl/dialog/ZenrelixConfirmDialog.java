/*
 * Two-button confirm dialog on the shared alert layout: title, message, OK and cancel are shown,
 * and the input is hidden. Each button calls its optional listener and then dismisses, so a
 * listener runs before the dialog closes, and a missing listener just closes it. The setters
 * change title visibility, button texts and message alignment, or hide cancel.
 */
package com.zenrelix.view.gjl.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenrelix.activity.R;

/**
 * 类说明: 带两个按钮的dialog
 */
public class ZenrelixConfirmDialog extends ZenrelixBaseDialog {

	private OnBtnOkListener listener;
	private OnBtnNoListener listenerNo;

	public ZenrelixConfirmDialog(Context context) {
		super(context, R.layout.zenrelix_alert_dialog);
		findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_msg).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_ok).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_et).setVisibility(View.GONE);
		findViewById(R.id.dialog_cancel).setVisibility(View.VISIBLE);
		// Cancel dismisses even when no OnBtnNoListener is set.
		findViewById(R.id.dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listenerNo != null) {
							listenerNo.onBtnNoClick();
						}
						ZenrelixConfirmDialog.this.dismiss();
					}
				});
		findViewById(R.id.dialog_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onBtnOkClick();
						}
						ZenrelixConfirmDialog.this.dismiss();
					}
				});
	}

	public void setMessage(String str) {
		TextView tView = (TextView) findViewById(R.id.dialog_msg);
		tView.setText(str);
	}

	public void setTitleVisible(boolean f) {

		if (f) {
			findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.dialog_title).setVisibility(View.GONE);
		}

	}

	public void setTitle(String str) {
		TextView tView = (TextView) findViewById(R.id.dialog_title);
		tView.setText(str);
	}

	/**
	 * Hides cancel only; OK stays and still runs its listener and dismisses.
	 */
	public void hiddenBtnNoVisible() {
		findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
	}

	public interface OnBtnOkListener {
		void onBtnOkClick();
	}

	public interface OnBtnNoListener {
		void onBtnNoClick();
	}

	/**
	 * The listeners are read from fields at click time, so they can be set or replaced any time
	 * after construction.
	 */
	public void setOnBtnOkListener(OnBtnOkListener listener) {
		this.listener = listener;
	}

	public void setOnBtnNoListener(OnBtnNoListener listener) {
		this.listenerNo = listener;
	}

	public void setNoBtnText(String str) {
		((TextView) findViewById(R.id.dialog_cancel)).setText(str);
	}

	public void setOkBtnText(String str) {
		((TextView) findViewById(R.id.dialog_ok)).setText(str);
	}

	/**
	 * Affects only the message view's gravity, making it left-aligned.
	 */
	public void seLeftAlign() {
		((TextView) findViewById(R.id.dialog_msg)).setGravity(Gravity.LEFT);
	}

}

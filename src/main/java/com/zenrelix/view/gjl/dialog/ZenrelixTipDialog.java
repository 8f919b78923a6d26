/*
 * Title-only tip dialog on the shared alert layout: message, buttons and input are hidden, and
 * setMessage writes into the title view. Its width is the display width minus 140 pixels.
 */
package com.zenrelix.view.gjl.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.zenrelix.activity.R;

public class ZenrelixTipDialog extends ZenrelixBaseDialog {

	public ZenrelixTipDialog(Context context) {
		super(context, R.layout.zenrelix_alert_dialog);
		findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
		findViewById(R.id.dialog_msg).setVisibility(View.GONE);
		findViewById(R.id.dialog_ok).setVisibility(View.GONE);
		findViewById(R.id.dialog_et).setVisibility(View.GONE);
		findViewById(R.id.dialog_cancel).setVisibility(View.GONE);

		// The context must be an Activity, since it is cast to reach the window manager; a display
		// 1080 pixels wide gives a dialog width of 940.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = this.getWindow().getAttributes();
		lp.width = (int) (display.getWidth()) - 140; // 设置宽度
		this.getWindow().setAttributes(lp);
	}

	public void setMessage(String str) {
		TextView tView = (TextView) findViewById(R.id.dialog_title);
		tView.setText(str);
	}
}

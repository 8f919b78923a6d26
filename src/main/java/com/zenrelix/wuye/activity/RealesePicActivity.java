/*
 * Shows a full-screen preview of the Bitmap passed in the "data" intent extra and makes its cancel
 * and OK buttons visible; neither button has a click listener here.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenrelix.activity.R;

public class RealesePicActivity extends Activity {

	private ImageView preview;
	private Button cancelBtn;
	private Button okBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realese_picture);
		findViewById();
		initView();
	}
	private void findViewById() {
		preview=(ImageView)findViewById(R.id.preview);
		cancelBtn=(Button)findViewById(R.id.back_btn);
		okBtn=(Button)findViewById(R.id.ok_btn);
	}
	private void initView() {
		// getExtras() is read without a check, so the starting intent must carry extras holding a
		// Bitmap under "data".
		preview.setImageBitmap((Bitmap) getIntent().getExtras().get("data"));
		cancelBtn.setVisibility(View.VISIBLE);
		okBtn.setVisibility(View.VISIBLE);
	}
}

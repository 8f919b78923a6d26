/*
 * Shows one picture at an exact pixel size given by the width and height extras, fetched from
 * picUrl through an ImageFetcher built with that same width and height. Tapping the picture itself
 * closes the screen.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;

public class PictureBrowseZhi extends Activity implements View.OnClickListener{
	private ImageView iv;
	private float mx,my;
	private ImageFetcher imageFetcher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_browse_zhi);
		iv=(ImageView)findViewById(R.id.browse_iv);
		String picurl=(String) getIntent().getExtras().get("picUrl");
		String width=(String) getIntent().getExtras().get("width");
		String height=(String) getIntent().getExtras().get("height");
		// Width and height arrive as strings and must be integer text, or parseInt throws. The
		// view is fixed to exactly those pixels rather than wrapping its content.
		iv.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(height)));
		imageFetcher = new ImageFetcher(this, Integer.parseInt(width), Integer.parseInt(height));
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		iv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageFetcher.loadImage(picurl, iv);
	}
	@Override
	protected void onResume() {
		// Clearing the early-exit flag on each resume lets pending loads run again.
		imageFetcher.setExitTasksEarly(false);
		super.onResume();
	}
	@Override
	public void onClick(View v) {
				
	}
}

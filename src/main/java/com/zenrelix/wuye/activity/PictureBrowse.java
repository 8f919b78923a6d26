/*
 * Shows one picture full screen, loaded from the picUrl extra through an ImageFetcher sized to the
 * screen width and backed by a named disk cache. A placeholder drawable shows while the picture
 * loads. Tapping the descale icon closes the screen.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;

public class PictureBrowse extends Activity implements View.OnClickListener{
	private ImageView iv;
	Bitmap bitmap;
	private ImageView desacel;
	private ImageFetcher imageFetcher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_browse);
		iv=(ImageView)findViewById(R.id.browse_iv);
		desacel=(ImageView)findViewById(R.id.manifest_descale);
		desacel.setOnClickListener(this);
		String smallUrl=(String) getIntent().getExtras().get("smallUrl");
		String picurl=(String) getIntent().getExtras().get("picUrl");
		String width=(String) getIntent().getExtras().get("width");
		String height=(String) getIntent().getExtras().get("height");	
		imageFetcher = new ImageFetcher(this, LifevaleApp.SCREEN_WIDTH);
		imageFetcher.setImageCache(new ImageCache(this, "shgoocach"));
		// The placeholder stays in iv until the fetch finishes.
		imageFetcher.setLoadingImage(R.drawable.icon_pic_defaut2);
		imageFetcher.loadImage(picurl, iv);
	}
	@Override
	protected void onResume() {
		// Clearing the early-exit flag on every resume lets the fetcher's loading work run again
		// after the activity comes back.
		imageFetcher.setExitTasksEarly(false);
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.manifest_descale){
			finish();
		}		
	}
}

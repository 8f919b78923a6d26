/*
 * Gets a photo from the camera or album, picked by the "style" extra, and crops it on a
 * Crop_Canvas sized by the "width" and "heigh" extras. onResume launches the picker once, guarded
 * by picRequested, which survives recreation through saved state. onActivityResult fills the
 * canvas; confirm saves the cropped bitmap through TakePicMan and returns RESULT_OK, the other
 * button returns result code 1.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.view.Crop_Canvas;

/**
 * 图形的裁减和重新剪切
 */
public class CutActivity extends Activity implements View.OnClickListener {

	private Crop_Canvas canvas = null;

	/** 是否已经发起过拍照或相册请求 */
	private boolean picRequested = false;

	@Override
	/** 
	 * 加载视图
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cut_activity);
		// Restored so a recreated activity does not launch the picker a second time.
		picRequested = savedInstanceState != null && savedInstanceState.getBoolean("picRequested", false);

		// Must run before onResume issues a request through TakePicMan.
		TakePicMan.init(CutActivity.this);

		/** 初始化画布 */
		this.init();

		Button btn2;
		Button btn1;
		btn1 = (Button) findViewById(R.id.imag1);
		btn2 = (Button) findViewById(R.id.imag2);
		/** 注册监听 */
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		Log.d("tag", "CutActivityonCreate");

	}

	@Override
	protected void onResume() {
		/** 获取图片操作类型 */
		super.onResume();
		// onResume also runs when the picker returns; the flag stops a repeat request.
		if (picRequested) {
			return;
		}
		picRequested = true;
		// A missing or unknown style, default 0, requests nothing and leaves the canvas empty.
		int style = getIntent().getIntExtra("style", 0);
		/** 根据操作类型选取部分不同的方式了! */
		switch (style) {
		// 拍照
		case 110:
			TakePicMan.requestPicFromCamera(110);
			break;
		// 相册
		case 111:
			TakePicMan.requestPicFromAlbum(111);
			break;
		default:
			break;
		}
	}

	private int width, heigh, style;

	private void init() {
		canvas = (Crop_Canvas) findViewById(R.id.myCanvas);
		/** 获取相应的画布大小 */
		Intent intent = getIntent();

		/** 获取相应的长和宽 */
		width = intent.getIntExtra("width", 200);
		// Both sizes default to 200 when the caller passes none.
		heigh = intent.getIntExtra("heigh", 200);
		/** 获取相应的样式 */
		style = intent.getIntExtra("style", 0);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("picRequested", picRequested);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("tag", "CutActivityonStart");
	}

	/**
	 * 图像获取并截剪
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("tag", "----------------------返回onActivityResult-----------------------");
		// A cancelled picker leaves the canvas unchanged and shows no message.
		if(resultCode == RESULT_OK) {
			Bitmap bitmap =null;
			/** 获取返回的相片 */
			switch(requestCode) {
			case 110:
				//判断是否获取的是图像
				//如果没有获取图片那么
				bitmap = TakePicMan.getPicCamera();
				if(null != bitmap) {
					canvas.setBitmap(bitmap, width, heigh);
					canvas.setScale(true);
				}
				else {
					Toast.makeText(this, "未返回图片", Toast.LENGTH_LONG).show();
				}
				break;
			case 111:
				// The album result carries the picked image's Uri in data.
				bitmap = TakePicMan.getPicAlbumOrignal(data.getData());
				if(null != bitmap) {
					canvas.setBitmap(bitmap, width, heigh);
					canvas.setScale(true);
				}
				else {
					Toast.makeText(this, "未返回图片", Toast.LENGTH_LONG).show();
				}
				break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("tag", "CutActivityonDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imag1:
			confirmFunction(v);
			break;
		case R.id.imag2:
			// Finishes without saving and with result code 1 instead of RESULT_OK.
			setResult(1);
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 相应确认的功能
	 * 
	 * @param view
	 */
	public void confirmFunction(View view) {
		// Exceptions from cropping or saving are only printed, and the activity then finishes
		// without RESULT_OK.
		try {
			TakePicMan.save("bitmap", canvas.getSubsetBitmap());
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.finish();
	}
	
	/**
	 * 相应退出的功能
	 * 
	 * @param view
	 */
	public void exitFunction(View view) {
		// No result is set here, so the caller gets the default result.
		this.finish();
	}
}

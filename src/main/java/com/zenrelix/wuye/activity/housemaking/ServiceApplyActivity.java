/*
 * Lets the user write a service application with attached photos and submit it as action 17003.
 * Photos are managed by a GridAddPicView. Camera, album and preview results come back through
 * onActivityResult and update the grid. On submit, each photo is rotated upright, shrunk until it
 * is at most 200 KB and Base64-encoded. The photos are sent with the text as "imgList". A success
 * response shows a toast and closes the screen; a failure shows the server's message.
 */
package com.zenrelix.wuye.activity.housemaking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.FileUtils;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.view.gjl.widget.GridAddPicView;
import com.zenrelix.view.gjl.widget.GridAddPicView.OnGridAddPicClickListener;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.HeaderWidget.OnHeaderBtnClickListener;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.neighbor.PicPreviewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceApplyActivity extends BaseRequestAcitvity implements
		OnHeaderBtnClickListener, OnGridAddPicClickListener,OnClickListener {
	
	private GridAddPicView addPic;
	private LinearLayout submit_ll;
	private EditText apply_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_apply_activity);
		initView();
		initData();
	}

	private void initView() {
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		addPic = (GridAddPicView) findViewById(R.id.addPic);
		addPic.setOnGridAddPicClickListener(this);
		submit_ll = (LinearLayout) findViewById(R.id.submit_ll);
		submit_ll.setClickable(true);
		submit_ll.setOnClickListener(this);
		apply_content = (EditText) findViewById(R.id.apply_content);
	}

	private void initData() {

	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		// Closes the loading dialog after every request ends, whatever the action.
		dialogUtils.closeLoading();
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		switch (action) {
		case 17003:
			ResultModel rm = ParseJson.parseState(data);
			if(rm.isSuccess()){
				 Toast.makeText(ServiceApplyActivity.this, "服务申请成功!", Toast.LENGTH_LONG).show();
				 finish();
			}else{
				dialogUtils.tipZenrelix(""+rm.getResultinfo());
			}
			break;
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {

	}
	
	private void sendRequest(String content) {
		List<String> list = getUploadImage();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		params.put("imgList", list);
		// The URL takes the current user's UID, a receiveId fixed at "0" and the public account id
		// as classId.
		http.sendRequest(owner, 17003,
				GjlUrl.HomeMaking.Apply_URL.replace("#userId#", LifevaleApp
						.getCurUser().getUID()).replace("#receiveId#", "0").replace("#classId#",LifevaleApp.getPublicAccountId()),
				params);
	}
	
	/**
	 * 压缩数据至200k以内,并转为base64字符串
	 */
	public List<String> getUploadImage() {
		List<String> strList = new ArrayList<String>();
		double maxSize = 200.0;
		for (int i = 0; i < addPic.getDatas().size(); i++) {
			// Each grid entry is a Bundle whose "uri" string is read as a file path.
			Bundle item = addPic.getDatas().get(i);
			String filePath = item.getString("uri");
			Bitmap bitmap = TakePicMan.getSmallBitmap(filePath);
			// 获取到这个图片的原始旋转角度
			int degree = TakePicMan.readPictureDegree(filePath);
			// 根据旋转角度对图片进行旋转操作
			Bitmap zoolbitmap = TakePicMan.rotateBitmap(bitmap, degree);
			// 先将bitmap转变为二进制数组
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 40 has no effect on size.
			zoolbitmap.compress(Bitmap.CompressFormat.PNG, 40, baos);
			byte[] bytes = baos.toByteArray();
			// 控制图片的大小 先初始化一张图片
			double mid = bytes.length / 1024; // 初始化图片大小
			while (mid > maxSize) {
				baos = new ByteArrayOutputStream();
				// 通过压缩比例进行压缩
				zoolbitmap = TakePicMan.dealImage(bytes, 2);
				zoolbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				bytes = baos.toByteArray();
				mid = bytes.length / 1024;
				// The bitmap from each pass is recycled and nulled, so after the loop zoolbitmap
				// is null whenever the loop ran, and the later recycle is skipped.
				if (zoolbitmap != null && !zoolbitmap.isRecycled()) {
					zoolbitmap.recycle();
					zoolbitmap = null;
				}
			}
			// Base64.DEFAULT inserts line breaks every 76 characters, and encodings of length one
			// or less are dropped.
			String str = Base64.encodeToString(bytes, Base64.DEFAULT);
			if (str != null && str.length() > 1) {
				strList.add(str);
			}
			if (zoolbitmap != null && !zoolbitmap.isRecycled()) {
				zoolbitmap.recycle();
			}
		}
		System.gc();
		return strList;
	}

	@Override
	public void onGridAddPicClick(String imgPath, int position) {
		Intent intent = new Intent(this, PicPreviewActivity.class);
		intent.putParcelableArrayListExtra("datas", addPic.getDatas());
		intent.putExtra("index", position);
		// The preview's edited list comes back as request 101 and replaces the grid's contents.
		startActivityForResult(intent, 101);
	}

	@Override
	public void onGridAddPicChange() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the photos the grid asked for (camera, album) and the preview's edited list come back here
		if (resultCode == RESULT_OK) {
			if (requestCode == GridAddPicView.REQUEST_PIC) {
				// The camera bitmap in the "data" extra is saved to the app's imageUri file, and
				// that file's Uri is put on the intent before the grid reads it.
				File temp = FileUtils.saveBitmap((Bitmap) data.getParcelableExtra("data"), LifevaleApp.get().imageUri);
				data.setData(Uri.fromFile(temp));
				addPic.onResult(data);
			} else if (requestCode == GridAddPicView.REQUEST_ALBUM) {
				addPic.onResults(data.<Bundle>getParcelableArrayListExtra("datas"));
			} else if (requestCode == 101) {
				addPic.onRefresh(data.<Bundle>getParcelableArrayListExtra("datas"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit_ll:
			String content = apply_content.getText().toString();
			// Empty text is rejected before any photo processing or request happens.
			if(content == null||content.equals("")){
				dialogUtils.tipZenrelix("请输入内容");
				return;
			}else{
				sendRequest(content);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// The loading dialog is closed before super.onDestroy so it does not stay showing after
		// the activity is destroyed.
		if (dialogUtils != null) {
			dialogUtils.closeLoading();
		}
		super.onDestroy();
	}
}

/*
 * Lets the user pick one photo by camera or album, add a description of up to 200 characters, and
 * submit it to an activity. onCreate links the add-image slot to a menu dialog whose choices start
 * TakePicMan requests. onActivityResult puts the returned picture into the upload layout. onClick
 * reads that picture, shrinks it and sends it Base64-encoded, with the user and activity fields,
 * through the Activities logic. Progress callbacks show or hide the loading dialog, and state
 * message 135 closes the screen with RESULT_OK.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.easy.component.net.http.Request;
import com.zenrelix.activity.R;
import com.zenrelix.logic.activities.Activities;
import com.zenrelix.logic.activities.IActivities;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.BeyondEdit;
import com.zenrelix.view.gjl.dialog.MenuDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.LinerUploadImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：照片发布
 * 
 */
public class ActivitiesPublishPic extends BasicAcitvity implements
		Request.ProgressListener, View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener {
	private BeyondEdit etDes;// 文本输入框
	private LinerUploadImage addImgLayout;// 图片布局框
	private DialogUtils dialogUtils;// 消息提示框
	private MenuDialog dialogImgUpload;
	private Activities activitiesLogic;
	private HeaderWidget headerWidget;

	/**
	 * Request codes passed to TakePicMan and matched again in onActivityResult; results are
	 * handled only when the result code is RESULT_OK.
	 */
	private final int PIC_FROM_CAMERA = 110; // 拍照
	private final int PIC_FROM_ALUBM = 111; // 图库
	private final int SEND_PIC_CUT = 112; // 发送裁剪后的图片
	private final int PIC_CUT = 113; // 完成裁剪

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_publish_pic);
		addImgLayout = (LinerUploadImage) findViewById(R.id.addImgLayout);//照片布局
		dialogImgUpload = new MenuDialog(this);
		// TakePicMan gets this activity here, before any menu choice can call requestPicFromCamera
		// or requestPicFromAlbum.
		TakePicMan.init(this);
		dialogUtils = new DialogUtils(this);
		findViewById(R.id.submitBtn).setOnClickListener(this);
		etDes = (BeyondEdit) findViewById(R.id.etDes);
		etDes.setLimitNum(200);//详情长度
		// A single image slot, which fits onClick reading only the first entry of getUploadImg.
		addImgLayout.setMaxCount(1);
		addImgLayout.setOnAddImageClick(new LinerUploadImage.onAddImageClick() {
			
			@Override
			public void onAddClick(int who) {
				dialogImgUpload.show();
                
			}
		}, 0);
		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		dialogImgUpload.setList(R.array.housekeeping_serviceapply_arrayUpload);
		dialogImgUpload.setTitle("请选择图片");
		dialogImgUpload
				.setMenuItemClickCallback(new MenuDialog.OnMenuItemClickCallback() {
					@Override
					public void onItemClick(int position) {
						// Position 0 is the camera and 1 the album, in the order of the menu array
						// set above; any other position does nothing.
						switch (position) {
						case 0:
							TakePicMan.requestPicFromCamera(PIC_FROM_CAMERA);
							break; 
						case 1:
							TakePicMan.requestPicFromAlbum(PIC_FROM_ALUBM);
							break;
						default:
							break;
						}

					}
				});

	}

	@Override
	protected void initLogics() {
		super.initLogics();
		// Runs after super.initLogics(); the cast assumes the logic registered for IActivities is
		// an Activities instance.
		activitiesLogic = (Activities) getLogicByInterfaceClass(IActivities.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// On message 135 the screen shows a toast, returns RESULT_OK to the caller and closes.
		case 135:
			Toast.makeText(this, "照片发布成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onProgress(boolean isInProgress) {
		if (isInProgress) {
			dialogUtils.startLoading();
		} else {
			dialogUtils.endLoding();
		}
	}

	@Override
	public void onProgress(double progressPercent) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PIC_FROM_CAMERA:// 相机

				// The camera case reads the picture TakePicMan kept itself and ignores data, while
				// the album case needs data.getData() for the chosen image's Uri.
				addImgLayout.addViewMy(TakePicMan.getPicCamera());

				break;
			case PIC_FROM_ALUBM:// 图库
				addImgLayout
						.addViewMy(TakePicMan.getPicAlbum(data.getData()));
				break;

			case PIC_CUT:// 裁剪
				if (data != null)
					addImgLayout.addViewMy(TakePicMan.setPicToView(data));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Registered only on the submit button; with no picture chosen it stops at the tip and
		// builds no request.
		List<Map<String, File>> fileMap = addImgLayout.getUploadImg();

		if (fileMap.size() < 1) {
			dialogUtils.tipZenrelix("请选择图片");
			return;
		}
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData
				.put("userName", LifevaleApp.getCurUser().getUserName());
		// The activity id comes from the "aId" extra, so the starting Intent has to carry it.
		requestData.put("activityId", getIntent().getStringExtra("aId"));
		requestData.put("uid", LifevaleApp.getCurUser().getUID());
		requestData.put("content", etDes.getText().toString());
		try {
			// The picture is read back from the "SiteFile" file of the first upload entry, scaled,
			// and turned by the angle TakePicMan reads from that file, before it is encoded.
			String filePath = fileMap.get(0).get("SiteFile").getPath();
			Bitmap bitmap = TakePicMan.getSmallBitmap(filePath);
			int degree = TakePicMan.readPictureDegree(filePath);
			Bitmap zoolbitmap = TakePicMan.rotateBitmap(bitmap, degree);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			zoolbitmap
					.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			// Integer division gives whole kilobytes: 250,000 bytes is 244 and enters the loop,
			// while 205,000 bytes is 200 and does not, because the test is strictly greater than
			// 200.
			double mid = bytes.length / 1024;

			double maxSize = 200;
			// 压缩到不超过 maxSize KB
			while (mid > maxSize) {
				baos = new ByteArrayOutputStream();
				// Each pass starts from the latest bytes, so the reductions add up until the PNG
				// is 200 KB or less.
				Bitmap smallBitmap = TakePicMan.dealImage(bytes, 2);
				smallBitmap.compress(Bitmap.CompressFormat.PNG, 100,
						baos);
				bytes = baos.toByteArray();
				mid = bytes.length / 1024;

				// The intermediate bitmap is recycled once its bytes are captured, because the
				// next pass works only from the bytes.
				if (smallBitmap != null && !smallBitmap.isRecycled()) {
					smallBitmap.recycle();
				}
			}
			String s = Base64.encodeToString(bytes, Base64.DEFAULT);
			requestData.put("userImgs", s);

		} catch (Exception e) {

			e.printStackTrace();
			dialogUtils.tipZenrelix("图片处理失败，请重新选择图片");
			return;
		}
		
		// If preparing the image throws, the user is told and no request is made.
		activitiesLogic.uploadUserPic(requestData, this);

	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View targetView) {

	}
}

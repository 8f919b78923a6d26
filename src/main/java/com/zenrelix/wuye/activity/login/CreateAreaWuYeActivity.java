/*
 * Collects the property company's name, phone and an optional photo for a role-3 community whose
 * location, name and street arrive as intent extras, and sends the request that creates it. A
 * photo chosen from the camera or album is shown, saved as a JPEG under TakePicMan's save folder
 * and kept as a Base64 string in property_Img. The right header button sends request 13002 with
 * type "3". When the server answers "200", the new comid is returned with RESULT_OK, and the
 * launching screen forwards it to its own caller.
 */
package com.zenrelix.wuye.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.Base64Encoder;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.MenuDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class CreateAreaWuYeActivity extends BaseRequestAcitvity
		implements HeaderWidget.OnHeaderBtnClickListener, View.OnClickListener {
	private EditText wuye_name;
	private EditText wuye_tel;
	private ImageButton wuye_img_btn;
	private ImageView wuye_img;

	private String latitude = "";
	private String longtitude = "";

	/**
	 * Request codes for the two picture sources, matched again in onActivityResult.
	 */
	private final int FROM_CAMERA = 1000;
	private final int FROM_ALBUM = 1001;
	protected DialogUtils dialogUtils;

	/**
	 * Base64 text of the last saved photo; it stays "" when no photo was chosen, and that empty
	 * value is still sent with the request.
	 */
	private String property_Img = "";
	private String cityid = "";
	private String districtid = "";
	private String comName = "";
	private String area_street = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_area_wuye_activity);
		initView();
		initData();
	}

	private void initView() {
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setRightVisible(View.VISIBLE);
		headerWidget.setRightText("完成");
		headerWidget.setRightBg(R.drawable.bg_enter_button);

		wuye_name = (EditText) findViewById(R.id.wuye_name);
		wuye_tel = (EditText) findViewById(R.id.wuye_tel);

		wuye_img_btn = (ImageButton) findViewById(R.id.wuy_img_btn);
		wuye_img_btn.setOnClickListener(this);
		wuye_img = (ImageView) findViewById(R.id.wuye_img);
	}

	/**
	 * The extra keys match those CreateAreaActivity puts for role 3; TakePicMan is set up here,
	 * before the picture menu can request an image.
	 */
	private void initData() {
		// 获取经度，纬度，城市，区域，小区名称， 小区街道，
		latitude = getIntent().getStringExtra("latitude");
		longtitude = getIntent().getStringExtra("longtitude");
		cityid = getIntent().getStringExtra("cityid");
		districtid = getIntent().getStringExtra("districtid");
		comName = getIntent().getStringExtra("area_name");
		area_street = getIntent().getStringExtra("area_street");

		TakePicMan.init(this);
		dialogUtils = new DialogUtils(this);
	}

	/**
	 * Only action 13002 is handled; any code other than "200" shows resultinfo and keeps the form
	 * open for another try.
	 */
	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		switch (action) {
		case 13002:
			ResultModel modle = ParseJson.parseStateTag(data, "comId");
			if ("200".equals(modle.getResultcode())) {
				String comid = modle.getOther();
				Intent intent = new Intent();
				intent.putExtra("comid", comid);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				dialogUtils.tipZenrelix("" + modle.getResultinfo());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	/**
	 * Checks only for exactly empty text, without trimming; the photo is not required.
	 */
	@Override
	public void onRightBtnClick(View view) {
		String name = wuye_name.getText().toString();
		String tel = wuye_tel.getText().toString();

		if ("".equals(name)) {
			dialogUtils.tipZenrelix("物业名称不能为空");
		} else if ("".equals(tel)) {
			dialogUtils.tipZenrelix("物业电话不能为空");
		} else {
			// 创建小区

			httpCreateCommunity("3", cityid, districtid, comName, area_street,
					name, tel, property_Img);
		}
	}

	/**
	 * Builds the same parameter set and URL pattern as the create request on the first screen,
	 * here with the property fields filled; type "3" gives the path
	 * /communityInfo/3/CreateCommunity.
	 */
	private void httpCreateCommunity(String type, String cityId,
			String distanctId, String comName, String comAddress,
			String propertyName, String propertyNumber, String propertyImg) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cityId", cityId);
		params.put("distanctId", distanctId);
		params.put("comName", comName);
		params.put("comAddress", comAddress);
		params.put("propertyName", propertyName);
		params.put("propertyNumber", propertyNumber);
		params.put("propertyImg", propertyImg);
		params.put("latitude", latitude);
		params.put("longtitude", longtitude);
		String url = CommonDef.BASEURL_NJ_NEW
				+ "/communityInfo/#type#/CreateCommunity".replace("#type#", type);

		http.sendRequest(owner, 13002, url, params);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wuy_img_btn:
			// 选择物业图片
			addSelectPic();
			break;
		}
	}

	/**
	 * Menu position 0 asks TakePicMan for a camera shot and position 1 for an album pick; the
	 * picture comes back in onActivityResult under the matching request code.
	 */
	public void addSelectPic() {
		MenuDialog dialogImgUpload = new MenuDialog(this);
		dialogImgUpload.setList(R.array.housekeeping_serviceapply_arrayUpload);
		dialogImgUpload.setTitle("请选择图片");
		dialogImgUpload
				.setMenuItemClickCallback(new MenuDialog.OnMenuItemClickCallback() {
					@Override
					public void onItemClick(int position) {
						switch (position) {
						case 0:

							TakePicMan.requestPicFromCamera(FROM_CAMERA);

							break;
						case 1:
							// 相册选取
							TakePicMan.requestPicFromAlbum(FROM_ALBUM);
							break;
						}
					}
				});
		dialogImgUpload.show();
	}

	// 拍照或者相册返回时
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing changes unless the result is OK and a bitmap came back, so a canceled pick
		// leaves the previous photo and property_Img as they were.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			if (requestCode == FROM_CAMERA) {
				bitmap = TakePicMan.getPicCamera();
			} else if (requestCode == FROM_ALBUM) {
				bitmap = TakePicMan.getPicAlbum(data.getData());
			}

			if (bitmap != null) {
				int w;
				int h;
				Bitmap bb;
				// The copy, not the original bitmap, is what gets shown, saved and encoded.
				bb = Bitmap.createBitmap(bitmap);
				w = bb.getWidth();
				h = bb.getHeight();
				System.out.println("bitmap w= " + w + ",h = " + h);
				wuye_img.setImageBitmap(bb);

				File file = TakePicMan.getSaveFile();
				String rootPath = file.getAbsolutePath();
				// id is always 1 here, so each new photo overwrites the same file, rootPath/1_jpg.
				String nGfilePath = saveMyBitmap(bb, 1, rootPath);

				try {
					// An encoding failure is only logged; property_Img then keeps its earlier
					// value.
					property_Img = Base64Encoder.encodeBase64File(nGfilePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates rootPath if needed, writes the bitmap as JPEG at quality 100 to rootPath/<id>_jpg
	 * and returns its absolute path, or null when the file cannot be opened; flush and close
	 * errors are logged, but the path is still returned.
	 */
	private String saveMyBitmap(Bitmap mBitmap, int id, String rootPath) {
		File f = new File(rootPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		File fMy = new File(rootPath + "/" + id + "_jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(fMy);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fMy.getAbsolutePath();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}

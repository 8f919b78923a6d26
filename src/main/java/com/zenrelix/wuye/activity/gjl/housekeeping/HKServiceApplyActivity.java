/*
 * Form for a housekeeping service request. The user picks a service category from a drop-down
 * dialog, types details, and may attach images taken with the camera or chosen from the album.
 * Submit validates the fields and posts them with the images as action 3001. On success, meaning
 * resultcode "200" as read by parseState, the form is reset and HKMainActivity is started with
 * skipPage so that it shows the list tab.
 */
package com.zenrelix.wuye.activity.gjl.housekeeping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.gjl.ContextUtils;
import com.zenrelix.view.gjl.dialog.SelectDownDialog;
import com.zenrelix.view.gjl.widget.AddImgFolder;
import com.zenrelix.view.gjl.widget.LinerUploadImage;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HKServiceApplyActivity extends BaseRequestAcitvity implements View.OnClickListener {

	private LinerUploadImage addImgLayout;
	private SelectDownDialog dialogServiceCategory, dialogImgUpload;
	private LinearLayout selServiceCategory;
	private TextView txtServiceCategory;
	private EditText txtDetailInfo;
	private Button submitBtn;
	
	/**
	 * Request codes are passed to TakePicMan and matched again in onActivityResult to tell camera
	 * results from album results.
	 */
	private final int PIC_FROM_CAMERA = 110;
	private final int PIC_FROM_ALUBM = 111;
	
	/**
	 * -1 means no category has been chosen, and submit rejects it; chosen values start at 1.
	 */
	private int houseType=-1; //服务类型 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekeeping_serviceapply);
		
		addImgLayout=((AddImgFolder)findViewById(R.id.addImgFolder1)).getLinerUploadImage();
		selServiceCategory = (LinearLayout) findViewById(R.id.selServiceCategory);
		txtServiceCategory = (TextView) findViewById(R.id.txtServiceCategory);
		submitBtn=(Button)findViewById(R.id.submitBtn);
		txtDetailInfo=(EditText)findViewById(R.id.txtDetailInfo);
		
		dialogServiceCategory = new SelectDownDialog(ContextUtils.getTrueContext(this));
		dialogImgUpload = new SelectDownDialog(ContextUtils.getTrueContext(this));
		
		initClick();
		initDialog();
		
		TakePicMan.init(ContextUtils.getTrueContext(this));
	}
	@Override
	protected void onWebSuccess(int action, Object data) 
	{
		ResultModel rmModel;
		switch (action) 
		{
		case 3001:
			rmModel = parseState(data);
			if(rmModel.isSuccess()){
				// On success the whole form is cleared, including houseType going back to -1, so
				// the next request starts empty.
				addImgLayout.clearImg();
				txtServiceCategory.setText("");
				houseType=-1;
				txtDetailInfo.setText("");
				Intent intent=new Intent(this, HKMainActivity.class);
				intent.putExtra("skipPage", true);
				startActivity(intent);
		}
			else{
				// A failure with resultcode "305" shows no tip; any other failure shows
				// resultinfo.
				if(!rmModel.getResultcode().equals("305"))
					dialogUtils.tipZenrelix(rmModel.getResultinfo());
			}
			break;	
		default:
			break;
		}
	}

	private void initClick() {
		submitBtn.setOnClickListener(this);
		selServiceCategory.setOnClickListener(this);
		
		
		addImgLayout.setOnAddImageClick(new LinerUploadImage.onAddImageClick() {
			
			@Override
			public void onAddClick(int who) {
				// Any tap on add-image opens the camera/album chooser dialog.
				dialogImgUpload.show();
			}
		}, 0);
	}
	
	private void initDialog() {
		
		dialogServiceCategory.setDatas(R.array.housekeeping_serviceapply_arrayCategory);
		dialogServiceCategory.setTitle("请选择服务种类");		
		dialogServiceCategory.setOnSelectDownItemClickListener(new SelectDownDialog.OnSelectDownItemClickListener() {
			
			@Override
			public void OnSelectDownItemClick(int position, String itemTxt) 
			{
				txtServiceCategory.setText(itemTxt);
				// Dialog positions are 0-based, but the type sent starts at 1. For example, the
				// third item (position 2) gives houseType 3.
				houseType=position+1;//这里从1开始递增
			}
		});
		
		dialogImgUpload.setDatas(R.array.housekeeping_serviceapply_arrayUpload);
		dialogImgUpload.setTitle("请选择图片");
		dialogImgUpload.closeScroll();
		dialogImgUpload.setOnSelectDownItemClickListener(new SelectDownDialog.OnSelectDownItemClickListener() {
			
			@Override
			public void OnSelectDownItemClick(int position, String itemTxt) {
				// Position 0 requests a camera photo and position 1 an album pick. The result
				// comes back through onActivityResult under the matching request code.
				switch (position) {
				case 0:// 摄像头
					TakePicMan.requestPicFromCamera(PIC_FROM_CAMERA);
					break;
				case 1:// 相册 
					TakePicMan.requestPicFromAlbum(PIC_FROM_ALUBM);
					break;
				}
			}
		});
		
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBtn:
			// A visitor UID of "-1" cannot submit and gets the visitor dialog instead.
			if(LifevaleApp.getCurUser().getUID().equals("-1")){
				dialogUtils.vistorZenrelix();
				return;
			}
			submit();
			break;
		case R.id.selServiceCategory:
			dialogServiceCategory.showAsDropDown(txtServiceCategory);	
			break;			
		default :
			break;
		}
	}

	private void submit() 
	{
		String detailInfoString=txtDetailInfo.getText().toString();
		
		String tipString="";
		// The checks run in order, and only the first failing one is shown: category, then empty
		// detail, then a length over 280 characters. A text of 281 characters fails and one of 280
		// passes.
		if(houseType==-1){
			tipString="请选择服务种类";
		}else if(detailInfoString.equals("")){
			tipString="请输入详细信息";
		}else if(detailInfoString.length()>280){
			tipString="详细信息已超过280字";
		}
		
		if(tipString.length()>0)
			dialogUtils.tipZenrelix(tipString);
		else{
              // All fields go as one JSON string under the "data" key. housekeepertype is sent as
              // a quoted string, followed by the escaped detail and the app passport.
              Map<String, String> dataMap = new HashMap<String, String>();
			  // the detail text is user input, so it is quoted and escaped as a JSON string
			  dataMap.put("data", "{\"housekeepertype\":\""+houseType+
					  "\",\"housekeeperdetail\":"+JSONObject.quote(txtDetailInfo.getText().toString())+
					  ",\"passPort\":\""+LifevaleApp.getPassPort()+"\"}");
			  // The attached images from addImgLayout go in the same request, and the UID fills
			  // #userid#. The reply returns to onWebSuccess as action 3001.
			  http.sendRequest(owner, 3001, GjlUrl.HouseKeeping.SERVICE_APPLY_URL.replace("#userid#",
					  LifevaleApp.getCurUser().getUID()), addImgLayout.getUploadImg(), dataMap);			
			  
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled picks are ignored. A camera picture is fetched scaled to the image slot's
		// width and height, and an album picture is loaded from the returned URI.
		if (resultCode == Activity.RESULT_OK) 
		{
			switch (requestCode) 
			{
			case PIC_FROM_CAMERA:
				System.out.println("onActivityResult>>>>>>");
				addImgLayout.addViewMy(TakePicMan.getPicCamera(addImgLayout.getImgW(),addImgLayout.getImgH()));
				break;
			case PIC_FROM_ALUBM:
				addImgLayout.addViewMy(TakePicMan.getPicAlbum(data.getData()));
				break;
			}
		}
	}
	
	private ResultModel parseState(Object obj)
	{
		ResultModel res = new ResultModel();
		
		try {
			// obj+"" turns null into the text "null", which JSONObject rejects. On any parse error
			// the trace is printed, and the model is returned with no code and without success
			// being set. Only a resultcode of "200" marks success.
			String data=obj+"";
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			res.setResultcode(resultcode);
			res.setResultinfo(resultinfo);
			
			if (resultcode != null && resultcode.equals("200")) 
				res.setSuccess(true);		
			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		return res;
	}
}

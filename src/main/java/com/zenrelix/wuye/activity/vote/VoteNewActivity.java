/*
 * Builds a form for publishing a new vote: a title, start and end date with hour, options, an
 * introduction and one poster image, then posts it as request action 14001. Button clicks and the
 * Task callback onRefresh both run the same option checks and then checkData, which validates the
 * fields, compresses the poster into Base64 and returns the request map or null. The boolean flag
 * is shared state that blocks a second submit while a request is pending; the success and error
 * callbacks clear it. Pictures come back through onActivityResult and are added to the upload
 * layout.
 */
package com.zenrelix.wuye.activity.vote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.InterfaceUtil;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.Task;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.DateTimePickerDialog;
import com.zenrelix.view.gjl.dialog.MenuDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.LinerUploadImage;
import com.zenrelix.view.gjl.widget.VoteItemAdd;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.PublishActivity;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteNewActivity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener, View.OnClickListener,Task{
	/**
	 * Request codes passed to TakePicMan and matched again in onActivityResult to tell a camera
	 * result from an album result.
	 */
	private final int PIC_FROM_CAMERA = 110;
	private final int PIC_FROM_ALUBM = 111;
	private EditText realese_vote_et;
	private TextView start_date_et;
	private TextView start_time_et;
	private TextView end_date_et;
	private TextView end_time_et;
	private VoteItemAdd add_vote_container;
	private TextView define_btn;
	private EditText intro;
	private LinearLayout upload_pic;
	private LinerUploadImage addImgLayout;
	private Button okBtn;
	
	/**
	 * Off-screen TextViews handed to the date picker, one for the start and one for the end, so
	 * the two pickers keep separate state.
	 */
	private TextView dialogText;
	private TextView dialogText1;
	private DateTimePickerDialog.DateTimePickerConfig config;
	private MenuDialog dialogImgUpload; // 上传图片选择框
	private DialogUtils dialogUtils;
	/**
	 * True from the moment a request is sent until the server answers or fails; while set, the
	 * submit button does nothing and onRefresh sends nothing.
	 */
	private boolean flag;
	IGjlLogic http;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_new_activity);
		InterfaceUtil.addActivity(this);
		initView();
		initData();
	}
	
	private void initView(){
		realese_vote_et = (EditText) findViewById(R.id.realese_vote_et);
		intro = (EditText) findViewById(R.id.intro);
		upload_pic = (LinearLayout) findViewById(R.id.upload_pic);
		addImgLayout = (LinerUploadImage) findViewById(R.id.addImgLayout);
		start_date_et = (TextView) findViewById(R.id.start_date_et);
		start_time_et = (TextView) findViewById(R.id.start_time_et);
		end_date_et = (TextView) findViewById(R.id.end_date_et);
		end_time_et = (TextView) findViewById(R.id.end_time_et);
		HeaderWidget heade = (HeaderWidget) findViewById(R.id.header);
		heade.setOnHeaderBtnClickListener(this);
		add_vote_container = (VoteItemAdd) findViewById(R.id.add_vote_container);
		define_btn = (TextView) findViewById(R.id.define_btn);
		define_btn.setOnClickListener(this);
		findViewById(R.id.layoutStart).setOnClickListener(this);
		findViewById(R.id.layoutEnd).setOnClickListener(this);
		okBtn = (Button) findViewById(R.id.upload_ok);
		okBtn.setOnClickListener(this);
	}
	
	private void initData(){
		dialogText = new TextView(this);
		dialogText1 = new TextView(this);
		config =new DateTimePickerDialog.DateTimePickerConfig();
		// Only date and hour are picked, so the start and end time fields hold an hour value that
		// checkData later pads with minutes and seconds.
		config.hiddenSecond = true;  
		config.hiddenHour = false;
		config.hiddenMinute = true;
		config.outDateTimePattern = "yyyy-MM-dd:HH";	
		// The upload layout holds at most one picture, the poster.
		addImgLayout.setMaxCount(1);
		dialogImgUpload = new MenuDialog(this);
		TakePicMan.init(this);
		dialogUtils = new DialogUtils(this);
		addImgLayout.setOnAddImageClick(new LinerUploadImage.onAddImageClick() {
			@Override
			public void onAddClick(int who) {
				
				dialogImgUpload.show();
			}
		}, 0);
		dialogImgUpload.setList(R.array.housekeeping_serviceapply_arrayUpload);
		dialogImgUpload.setTitle("请选择图片");
		dialogImgUpload.setMenuItemClickCallback(new MenuDialog.OnMenuItemClickCallback() {
			@Override
			public void onItemClick(int position) {
				// Positions follow the order of the menu array resource: 0 opens the camera, 1
				// opens the album.
				switch(position) {
				case 0:
					TakePicMan.requestPicFromCamera(PIC_FROM_CAMERA);
					break;
				case 1:
					TakePicMan.requestPicFromAlbum(PIC_FROM_ALUBM);
					break;
				}
			}
		});
	}
	
	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		ResultModel model;
		switch(action){
			case 14001:
				model = ParseJson.parseState(data);
				// Only a result code of exactly "200" counts as success; any other code just
				// clears flag so the user can try again, with no message here.
				if(model.getResultcode() != null && model.getResultcode().equals("200")){
					Toast.makeText(this, "发布成功", Toast.LENGTH_LONG).show();				
					flag = false;
					this.setResult(RESULT_OK);
					// When hosted inside a PublishActivity, the parent is told to refresh with
					// page 0 before this screen finishes.
					if (getParent() instanceof PublishActivity) ((PublishActivity) getParent()).onRefresh(0, null); // closes the publish center with RESULT_OK
					this.finish();
				}else{
					flag = false;
				}
			break;
		}
	}

	@Override
	protected void onWebError(int action, Object data) {
		super.onWebError(action, data);
		// A failed request lets the user submit again.
		flag = false;
	}

	@Override
	public void onLeftBtnClck() {
		this.onBackPressed();
	}

	@Override
	public void onRightBtnClick(View v) {
	}

	@Override
	public void onClick(View v) {
		Map<String,String> map;
		String str;
		boolean isCorrect = true;
		HashMap<String,Object> sendData;
		
		switch(v.getId()){
		case R.id.layoutStart:
			DateTimePickerDialog.attach1(this, dialogText,config,new DateTimePickerDialog.CallBack() {
				@Override
				public void getStr(String[] str) {
					start_date_et.setText(str[0]);
					start_time_et.setText(str[1]);
				}
			});
			break;
		case R.id.layoutEnd:
			DateTimePickerDialog.attach1(this, dialogText1,config,new DateTimePickerDialog.CallBack() {
				@Override
				public void getStr(String[] str) {
					end_date_et.setText(str[0]);
					end_time_et.setText(str[1]);
				}
			});
			break;
		case R.id.upload_ok:
		// Checks run in order: option count, then empty option names, then checkData, and the
		// request goes out only when all pass.
		if (!flag) {
			// Exactly one option is rejected, while zero options pass here because checkData then
			// fills in three default options.
			if(add_vote_container.getChildCount() == 1){
				isCorrect = false;
				dialogUtils.tipZenrelix("选项不能只有一个");
			}else{
				for (int i = 0; i < add_vote_container.getChildCount(); i++) {
					map = new HashMap<String, String>();
					map = add_vote_container.getItem(i);
					// A null item map is skipped rather than treated as an empty option.
					if(map != null){
						str = map.get("item_name");
						if(str == null || str.length() <= 0){
							dialogUtils.tipZenrelix("投票项目不能为空");
							isCorrect = false;
							break;
						}
					}
				}
				if(isCorrect){
					sendData = checkData();
					// checkData returns null after showing a tip when the input is invalid
					if(sendData != null){
						flag = true;
						sendRequst(sendData);
					}
				}
			}
		}
			break;
		case R.id.define_btn:
			// New options are added only while there are at most 3, so the list tops out at 4
			// items.
			if(add_vote_container.getChildCount() > 3){
				dialogUtils.tipZenrelix("选项最多创建4个");
			}else{
				add_vote_container.addDefVoteItem();
			}
			break;
			
		}
	}
	

	/**
	 * Collects every form value, checks the rules one at a time and stops at the first broken one,
	 * recording its tip in re; any non-empty re at the end shows that tip and makes the result
	 * null.
	 */
	public HashMap<String,Object> checkData(){
		String re = "";
		boolean isCorrect = true;
		HashMap<String,Object> sendData = null;
		String title = realese_vote_et.getText().toString();
		String startDate = start_date_et.getText().toString();
		String startTime = start_time_et.getText().toString();
		String endDate = end_date_et.getText().toString();
		String endTime = end_time_et.getText().toString();
		String info = intro.getText().toString();
		Map<String,String> map;
		String str;	
		
		List<String> l = new ArrayList<String>();
		// With no option rows, three fixed default options are sent in place of user options.
		if(add_vote_container.getChildCount() == 0){
			l.add("同意");
			l.add("不同意");
			l.add("弃权");
		}
		for (int i = 0; i < add_vote_container.getChildCount(); i++) {
			map = add_vote_container.getItem(i);
			str = map.get("item_name");
			l.add(str);
		}
	
		if(title.equals("")){
			isCorrect = false;
			re = "请输入标题";
		}else if(title.length() > 20){
			isCorrect = false;
			re = "标题已超过20字";
		}else if(startDate.equals("")){
			isCorrect = false;
			re = "请选择活动开始时间";
		}else if(endDate.equals("")){
			isCorrect = false;
			re = "请选择活动结束时间";
		}else if(info.equals("")){
			isCorrect = false;
			re = "请输入投票介绍";
		}else if(info.length() > 2000){
			isCorrect = false;
			re = "投票介绍已超过2000字";
		}else if(addImgLayout.getImgCount() < 1){
			isCorrect = false;
			re = "请上传海报";
		}else{
			String localTime = DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss");			
			// The start hour is padded with ":60:60", the top of the next hour, so a start in the
			// current hour still passes; an empty result from istimeDistace is read as the start
			// lying before now.
			str = DateTools.istimeDistace(localTime, startDate + " " + startTime + ":60:60");
			if(str.equals("")){
				isCorrect = false;
				re = "开始时间不能早于当前时间";
			}else{
				// Both ends are padded with ":00:00" and compared the same way, an empty result
				// meaning the end comes before the start.
				str = DateTools.istimeDistace(startDate + " " + startTime + ":00:00", endDate + " " + endTime + ":00:00");
				if(str.equals("")){
					isCorrect = false;
					re = "结束时间不能小于开始时间";
				}
			}
			
		}
		// Only user and form fields are set here. If image processing throws, the exception is
		// printed and a tip asks for another picture, so no map is returned.
		if(isCorrect){
			sendData = new HashMap<String, Object>();
			sendData.put("userName", LifevaleApp.getCurUser().getUserName());
			sendData.put("cid", LifevaleApp.getCurUser().getCid());
		 	sendData.put("activityTitle", title);
			sendData.put("activityStartDate", startDate);
			sendData.put("activityStartTime", startTime);
			sendData.put("activityEndDate", endDate);
			sendData.put("activityEndTime", endTime);
			sendData.put("voteSelectList", l);
			sendData.put("activityContent", info);
			
			//图片数据
			String images       = "";
			String imgKey       = "imgKey";
			double mid;
			// Size limit in kilobytes for each encoded poster.
			double maxSize = 200;
			try {
				List<Map<String, File>>  files=addImgLayout.getUploadImg(imgKey);
				String fileName= "";
				for (int i = 0; i < files.size(); i++) {
					fileName = files.get(i).get(imgKey).getPath();
		
					// Each picture is loaded, turned upright using its stored rotation, then
					// encoded as PNG at quality 100.
					Bitmap file_bit = TakePicMan.getSmallBitmap(fileName);
					int degree =TakePicMan.readPictureDegree(fileName); 
					Bitmap  zoolbitmap = TakePicMan.rotateBitmap(file_bit, degree);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					zoolbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] byteImage = baos.toByteArray();
					
					// Integer division happens before the assignment to double, so 205,823 bytes
					// gives 200 and is accepted, while 250,000 bytes gives 244 and enters the
					// loop.
					mid = byteImage.length/1024;
					// Each pass runs TakePicMan.dealImage with 2 on the current bytes and
					// re-encodes the result, repeating until the size is at most 200 KB; the
					// intermediate bitmap is recycled after its bytes are taken.
					while(mid > maxSize){
						ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
						zoolbitmap = TakePicMan.dealImage(byteImage, 2);
						zoolbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos1);
						byteImage = baos1.toByteArray();
						mid = byteImage.length/1024;
						if(zoolbitmap != null && !zoolbitmap.isRecycled()){
							zoolbitmap.recycle();
						}
					}
					
					// Encoded images are joined with "&"; the trailing separator is cut off below,
					// so two files give "A&B".
					images = images + Base64.encodeToString(byteImage, Base64.DEFAULT) + "&";
				}
				if(files.size() >   0){
					images = images.substring(0, images.length() -1);
				}
				sendData.put("image", images);
			} catch (Exception e) {
				e.printStackTrace();
				// Setting re here means the check after the try block shows this tip and returns
				// null, so no partly built map is sent.
				re = "海报处理失败,请重新选择图片";
			}
			
		}
		if(re.length() > 0){
			dialogUtils.tipZenrelix(re);
			sendData = null;
		}
		return sendData;
	}
	
	
	/**
	 * 方法描述：从图库或相机获取图片后处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, and nothing is added to the layout.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case PIC_FROM_CAMERA:// 拍摄新照片
				// A camera result is read through TakePicMan, not from the returned Intent, while
				// an album result uses the Intent's data Uri.
				addImgLayout.addViewMy(TakePicMan.getPicCamera());
				break;
			case PIC_FROM_ALUBM:// 从图库选取
				addImgLayout.addViewMy(
						TakePicMan.getPicAlbum(data.getData()));
				break;
			}
		}
	}
	
	
	public void sendRequst(HashMap<String,Object> param){
		// Uses the logic object set in initLogics, so it must not be called before that has run.
		http.sendRequest(owner, 14001, GjlUrl.Vote.NEW_URL, param);
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}
	
	@Override
	public void onBackPressed() {
		// A pending request still returns RESULT_OK to the caller when the user leaves early.
		if(flag){
			this.setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void onRefresh(int page, HashMap<String, Object> extras) {
		boolean isCorrect = true;
		HashMap<String,Object> sendData = null;
		Map<String,String> map;
		String str;	
		
		if(add_vote_container.getChildCount() == 1){
			isCorrect = false;
			dialogUtils.tipZenrelix("选项不能只有一个");
		}else{
			for (int i = 0; i < add_vote_container.getChildCount(); i++) {
				map = new HashMap<String, String>();
				map = add_vote_container.getItem(i);
				if(map != null){
					str = map.get("item_name");
					if(str == null || str.length() <= 0){
						dialogUtils.tipZenrelix("投票项目不能为空");
						isCorrect = false;
						break;
					}
				}
			}
			if(isCorrect){
				sendData = checkData();
				if(!flag && sendData != null){
					flag = true;
					sendRequst(sendData);
				}
					
			}
		}
	}
}

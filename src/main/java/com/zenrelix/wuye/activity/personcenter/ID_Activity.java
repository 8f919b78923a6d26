/*
 * Collects a resident's identity and address details, checks them in a fixed order, and submits
 * them with an optional photo through the person-center logic layer. onCreate binds the views,
 * sets up the title bar, wires listeners, then init builds the picture menu, the logic object and
 * the dialog helper. Tapping the add-image area opens the menu, which asks for a camera or album
 * picture; onActivityResult encodes the returned bitmap as Base64 PNG and stores it on verifyInfo.
 * Submitting copies the field text into verifyInfo and runs idcheck, which calls idsummit only
 * when every rule passes; the response callback then either finishes with RESULT_OK after updating
 * CommonDef.Cur_isCertivity or shows a tip.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.personcenter.VerifyInfoModel;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.MenuDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.EditTextError;
import com.zenrelix.view.gjl.widget.LinerUploadImage;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;

public class ID_Activity extends BaseRequestAcitvity implements View.OnClickListener ,View.OnFocusChangeListener {
	private ImageButton	back_image_btn;
	private TextView title_text;
	private ImageButton home_btn;  
	private EditTextError realname;
	private EditTextError identityNum;
	private EditTextError phoneNum;
	private EditTextError areaCode;
	private EditTextError building;
	private EditTextError unitId;
	private EditTextError room;
	private ImageButton add_pic_bt;
	private Button summit;
	private Button upload_pic;
	private LinearLayout container1;
	/**
	 * Shared with behindTime, which overwrites its date on every call; set(y, m, d) leaves the
	 * time of day from when this field was created.
	 */
	public Calendar setCalendar = Calendar.getInstance(); 
	private LinerUploadImage addImgLayout;
	
	private IPersonCenterLogic personCenterLogic;
	/**
	 * Filled from two places: onActivityResult sets the image data, and each submit tap sets the
	 * text fields, so one object carries both into idsummit.
	 */
	private VerifyInfoModel verifyInfo;
	
	private MenuDialog dialogImgUpload;
	private DialogUtils dialogUtils;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.id_activity);
		// Views must be bound first, because initView and setListener dereference these fields at
		// once; the dialog used by the add-image listener is only read at click time, so init may
		// run afterwards.
		findViewById();
		initView();
		setListener();
		init();
	}
	
	private void init(){
		TakePicMan.init(this);
		
		dialogImgUpload = new MenuDialog(this);
		personCenterLogic = new PersonCenterLogic();
		verifyInfo = new VerifyInfoModel();
		dialogUtils =new DialogUtils(this);
		
		dialogImgUpload = new MenuDialog(this);
		dialogImgUpload.setList(R.array.housekeeping_serviceapply_arrayUpload);
		dialogImgUpload.setTitle("请选择图片");
		// Menu position 0 asks for the camera with request code 110 and position 1 for the album
		// with 111; onActivityResult switches on these same codes.
		dialogImgUpload.setMenuItemClickCallback(new MenuDialog.OnMenuItemClickCallback() {
			public void onItemClick(int position) {
				switch (position) {
				case 0:
					TakePicMan.requestPicFromCamera(110);
					break;
				case 1:
					TakePicMan.requestPicFromAlbum(111);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initView() {
		back_image_btn.setVisibility(View.VISIBLE);
		title_text.setText("用户认证");
		title_text.setTextColor(android.graphics.Color.BLACK);
		home_btn.setVisibility(View.INVISIBLE);
		// Only one photo can be added, matching the single image field on verifyInfo.
		addImgLayout.setMaxCount(1);
	}
	private void setListener(){
		back_image_btn.setOnClickListener(this);
		upload_pic.setOnClickListener(this);
		summit.setOnClickListener(this);
		addImgLayout.setOnAddImageClick(new LinerUploadImage.onAddImageClick() {
			@Override
			public void onAddClick(int who) {
				dialogImgUpload.show();
			}
		},0);
	}

	private void findViewById(){
		back_image_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);
		home_btn = (ImageButton) findViewById(R.id.home_btn);
		realname= (EditTextError) findViewById(R.id.realname);
		identityNum = (EditTextError) findViewById(R.id.identityNum);
		phoneNum = (EditTextError) findViewById(R.id.phoneNum);
		areaCode = (EditTextError) findViewById(R.id.areaCode);
		building = (EditTextError) findViewById(R.id.building);
		unitId = (EditTextError) findViewById(R.id.unitId);
		room = (EditTextError) findViewById(R.id.room);
		container1=(LinearLayout) findViewById(R.id.container1);
		upload_pic=(Button) findViewById(R.id.upload_pic);
		add_pic_bt=(ImageButton) findViewById(R.id.add_pic_bt);
		summit = (Button) findViewById(R.id.summit);
		addImgLayout=(LinerUploadImage)findViewById(R.id.addImgLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_pic:
			// Toggles the extra section and swaps the button background so it shows whether the
			// section is open.
			if(container1.getVisibility()==View.VISIBLE){
				container1.setVisibility(View.GONE);
				upload_pic.setBackgroundResource(R.drawable.upload_normal);
		    }else{
					container1.setVisibility(View.VISIBLE);
					upload_pic.setBackgroundResource(R.drawable.upload_up);
			}
			break;
		case R.id.add_pic_bt:	
			addImgLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.summit://提交认证资料
			// These copies take the raw text, untrimmed; idcheck reads the fields again and trims
			// them only for its checks.
			verifyInfo.setRealName(realname.getText().toString());
			verifyInfo.setIdentityNum(identityNum.getText().toString());
			verifyInfo.setPhoneNumber(phoneNum.getText().toString());
			verifyInfo.setAreaCode(areaCode.getText().toString());
			verifyInfo.setBuildId(building.getText().toString());
			verifyInfo.setUnitId(unitId.getText().toString());
			verifyInfo.setRoomId(room.getText().toString());
			
			idcheck();
			
			break;
		case R.id.back_img_btn:
			finish();
			break;
		}
	}
	/**
	 * An else-if chain: the first failed rule shows one alert, with the prompt as its title, and
	 * marks that field, and later fields are not checked; only when all pass is the loading dialog
	 * shown and the request sent.
	 */
	private void idcheck(){
		String name = realname.getText().toString().trim();
		String identity = identityNum.getText().toString().trim();
		String phone = phoneNum.getText().toString().trim();
		String area = areaCode.getText().toString().trim();
		String build = building.getText().toString().trim();
		String unit = unitId.getText().toString().trim();
		String roo = room.getText().toString().trim();
		
		ZenrelixAlertDialog alertDialog = new ZenrelixAlertDialog(ID_Activity.this);
		alertDialog .setMessage("");
		if(name.equals("")){
			alertDialog .setTitle("请输入您的真实姓名");
			alertDialog.show();
			realname.markError();
		}else if(!Tools.checkName(name)){
			alertDialog.setTitle("请输入2-32个汉字或字母");
			alertDialog.show();
			realname.markError();
		}else if(identity.equals("")){
			alertDialog.setTitle("请输入您的身份证号码");
			alertDialog.show();
			identityNum.markError();
		}else if(!Tools.isIdCardValid(identity)){
			alertDialog.setTitle("请输入有效的身份证号码");
			alertDialog.show();
			identityNum.markError();
		}else if(behindTime()){
			alertDialog.setTitle("请输入有效的身份证号码");
			alertDialog.show();
			identityNum.markError();
		}else if(phone.equals("")){
			alertDialog.setTitle("请输入您的联系电话");
			alertDialog.show();
			phoneNum.markError();
		}else if(!Tools.isMobileNO(phone)){
			alertDialog.setTitle("请输入有效的11位手机号码");
			alertDialog.show();
			phoneNum.markError();
		}else if(!Tools.checkAllBuilding(areaCode.getText().toString())&&!area.equals("")){
			alertDialog.setTitle("小区区号格式错误，请输入数字、字母、或其组合");
			alertDialog.show();
			areaCode.markError();
		}else if(build.equals("")){
			alertDialog.setTitle("请输入房屋栋号");
			alertDialog.show();
			building.markError();
		}else if(!Tools.checkAllBuilding(build)){
			alertDialog.setTitle("房屋栋号格式错误，请输入数字、字母、或其组合");
			alertDialog.show();
			building.markError();
		}else if (!Tools.checkAllBuilding(unit)&&!unit.equals("")){
			alertDialog.setTitle("房屋单元号格式错误，请输入数字、字母、或其组合");
			alertDialog.show();
			unitId.markError();
		}else if(roo.equals("")){
			alertDialog.setTitle("请输入房屋具体房号");
			alertDialog.show();
			room.markError();
		}else if(!Tools.checkNum(roo)){
			alertDialog.setTitle("具体房号格式错误，请输入数字");
			alertDialog.show();
			room.markError();
		}else{
			// The loading dialog is closed in the response callback in idsummit.
			dialogUtils.showLoading();
			idsummit();
		}
	}
	
	 private void idsummit() {
		 // call logic layer
		 	personCenterLogic.verifyMyProfile(verifyInfo, new HttpDataListener() {
					@Override
					public void onResult(int what, Response response) {
						// Closed before any checks, so it disappears whatever the result.
						dialogUtils.closeLoading();
						switch (what) {
						// Only result type 91 is handled; any other value just closes the loading
						// dialog.
						case 91:
							ResultCodeModel result = (ResultCodeModel) response.getObj();
							// When the request failed or carried no object, nothing further is
							// shown.
							if (response.getResponseCode() == Response.ResponseCode.Succeed
									&& result != null) {
								
								Log.v("----------", result+"");
								if (result.getResultcode()==null) {
									dialogUtils.tipZenrelix("请求失败");
								} else {
									// Codes "946" and "200" both show the confirm dialog and
									// finish on its OK button with Cur_isCertivity set to "1";
									// "926" sets "2" and finishes at once with no dialog.
									if (result.getResultcode().equals("946")) {
										CommonDef.Cur_isCertivity="1";
										dialogUtils.okZenrelix("提交成功！我们将在24小时内审核您的申请。",new ZenrelixConfirmDialog.OnBtnOkListener() {
											
											@Override
											public void onBtnOkClick() {
												setResult(RESULT_OK);
												ID_Activity.this.finish();
											}
										});
									} else if (result.getResultcode().equals("926")) {
										// 状态2
										CommonDef.Cur_isCertivity="2";
										setResult(RESULT_OK);
										ID_Activity.this.finish();
									} else if (result.getResultcode().equals("200")) {
										dialogUtils.okZenrelix("提交成功！我们将在24小时内审核您的申请。",new ZenrelixConfirmDialog.OnBtnOkListener() {
											
											@Override
											public void onBtnOkClick() {
												setResult(RESULT_OK);
												CommonDef.Cur_isCertivity="1";
												ID_Activity.this.finish();
											}
										});
									}else {
										// Concatenation turns a null info message into the text
										// "null" rather than throwing.
										dialogUtils.tipZenrelix(result.getResultinfo()+"");
									}
								}

							}

							break;
						}
					}
				});

	}
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 
		 // Stays null for a cancelled request or an unknown request code, so nothing is added.
		 Bitmap pic = null;
		 if(resultCode==RESULT_OK){
			 switch (requestCode) {
				case 110:
					pic = TakePicMan.getPicCamera();
					break;
				case 111:
					// The album result is read from the returned Uri, while the camera picture is
					// fetched from TakePicMan's own state.
					pic = TakePicMan.getPicAlbum(data.getData());
					break;
			}
			 if (pic != null) {
				    addImgLayout.addViewMy(pic);
				    String imgData = getBitmapStrBase64(pic);
				    // Overwrites any earlier image data, consistent with the one-photo limit.
				    verifyInfo.setImageData(imgData);
			 }
		 }
		 
	 }
	 /**
	  * PNG is lossless, so the quality value of 100 has no effect; Base64.DEFAULT inserts line
	  * breaks into the output.
	  */
	 public static String getBitmapStrBase64(Bitmap bitmap) {
		         ByteArrayOutputStream baos = new ByteArrayOutputStream();
		         bitmap.compress(
		        		 Bitmap.CompressFormat.PNG,
		                 100, baos);
		         return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		     }
	 
	 /**
	  * Returns true when the birth date in the ID number lies after the current moment. For digits
	  * "19900315" at positions 6 to 13: year 1990, month index 2 (March), day 15, a past date, so
	  * the result is false.
	  */
	 public boolean behindTime(){
		 int date_year,date_month,date_day;
		 
		 String idcard = identityNum.getText().toString().trim();
		 
		 // 身份证号中的出生日期
		 date_year=Integer.parseInt(idcard.substring(6, 10));
		 // Calendar months count from 0, so the two-digit month from the number is shifted down by
		 // one.
		 date_month=Integer.parseInt(idcard.substring(10, 12))-1;
		 date_day=Integer.parseInt(idcard.substring(12, 14));
		 
		 setCalendar.set(date_year,date_month,date_day);  
		 Date d=setCalendar.getTime();
		 Date nowDate =new Date();
		// 将当前时间与输入的时间对比  
		 if(nowDate.before(d)){
			 return true;
		 }else{
			 return false;
		 }
	 }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.realname:
			if (hasFocus) {
				realname.setTextColor(Color.BLACK);
			}else{
				realname.setTextColor(Color.RED);
			}
			break;
		case R.id.identityNum:
			if (hasFocus) {
				identityNum.setTextColor(Color.BLACK);
			}else{
				identityNum.setTextColor(Color.RED);
			}
			break;
		}
	}
		
}

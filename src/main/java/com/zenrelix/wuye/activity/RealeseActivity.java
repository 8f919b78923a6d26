/*
 * Lets a signed-in user compose and submit a community activity with a title, type, start and end
 * date and hour, place, intro, optional integer fee and one poster image. Activity types come from
 * the "Type" intent extra; when it is absent they are requested through the IGjlLogic object in
 * onCreate and filled into the shared type list by handleStateMessage, and the popup adapter reads
 * that list. Submitting runs uploadOk, which validates the form and builds the request map in
 * getSendDate, poster included as Base64, and hands it to the Activities logic. The flag field
 * blocks a second submit until result message 9 arrives.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.component.net.http.Request;
import com.zenrelix.activity.R;
import com.zenrelix.adapter.TypePopuWindowAdapter;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.activities.Activities;
import com.zenrelix.logic.activities.IActivities;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.ZixunParse;
import com.zenrelix.pojo.TypeModel;
import com.zenrelix.util.InterfaceUtil;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.Task;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.CustomerDialog;
import com.zenrelix.view.TimeSelectorDialog;
import com.zenrelix.view.gjl.dialog.DateTimePickerDialog;
import com.zenrelix.view.gjl.dialog.MenuDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.LinerUploadImage;
import com.zenrelix.wuye.activity.house.ResultCodeModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Through its interfaces it gets getDateText from TimeSelectorDialog.GetDateText, the two
 * onProgress callbacks from Request.ProgressListener, the header button callbacks, and onRefresh
 * from Task.
 */
public class RealeseActivity extends BasicAcitvity implements View.OnClickListener,TimeSelectorDialog.GetDateText,Request.ProgressListener,HeaderWidget.OnHeaderBtnClickListener,Task{

	private EditText activityTitle;
	private EditText address;
	private EditText intro;
	private EditText cost;
	private TextView tvStartDate;
	private TextView tvStartTime;
	private TextView tvEndDate;
	private TextView tvEndTime;
	private RadioButton  freeBtn;
	private RadioButton  unfreeBtn;
	private RadioGroup radioGroup;
	private LinearLayout container;
	private TextView selectType;
	private ListView typeLiView;
	private LinearLayout upload;
	private Button okBtn;
	/**
	 * Assigned only in onCreate, before init() builds the adapter over it; after that it is only
	 * cleared and refilled in place, so the adapter and getSendDate both see the current types.
	 */
	private List<TypeModel> type;
	private PopupWindow typePopuWindow;
	private TypePopuWindowAdapter adapter;
	private TextView dialogText;
	private TextView dialogText1;
	private DateTimePickerDialog.DateTimePickerConfig config ;
	
	/**
	 * Id of the last clicked view, so getDateText knows whether to fill the start or the end
	 * fields.
	 */
	private int viewId;
	
	private DialogUtils	dialogUtils;
	private Activities manager;
	IGjlLogic http;
	private LinerUploadImage addImgLayout;
	private CustomerDialog dialog;
	
	private MenuDialog dialogImgUpload;
	private List<String> paths;
	
	/**
	 * These request codes are passed to TakePicMan and matched again in onActivityResult to tell a
	 * camera result from an album result.
	 */
	private final int PIC_FROM_CAMERA = 110;
	private final int PIC_FROM_ALUBM = 111;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realese_activity);
		InterfaceUtil.addActivity(this);
		HeaderWidget headerWidget=(HeaderWidget)findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// Must run before the type request below, because it assigns http.
		initLogics();
		// When the caller passes no list, an empty one is used so the adapter has something to
		// bind to until the server answer refills it.
		type=(List<TypeModel>)getIntent().getSerializableExtra("Type");
		if(type==null) {
			type=new ArrayList<TypeModel>();
			//如果没有传值过来,进来时就请求数据
			HashMap<String, Object> params=new HashMap<String, Object>();
			params.put("action", "GetActivityType");
			http.sendRequest("",0,CommonDef.host_old+"/UserHandler.ashx?terminal=0",params);
		}
		
		// Order matters: init() creates the adapter that initView attaches, and findViewById must
		// fill the fields before initView and setListence use them.
		init();
		findViewById();
		initView();
		setListence();
		initGjl();
	}
	
	
	private void findViewById() {
		tvStartDate=(TextView)findViewById(R.id.start_date_et);
		tvStartTime=(TextView)findViewById(R.id.start_time_et);
		tvEndDate=(TextView)findViewById(R.id.end_date_et);
		tvEndTime=(TextView)findViewById(R.id.end_time_et);
		selectType=(TextView)findViewById(R.id.realese_type_sp);
		freeBtn=(RadioButton)findViewById(R.id.free_radio_btn);
		unfreeBtn=(RadioButton)findViewById(R.id.unfree_radio_btn);
		radioGroup=(RadioGroup)findViewById(R.id.radio_group);
		cost=(EditText)findViewById(R.id.cost_et);
		upload=(LinearLayout)findViewById(R.id.upload_pic);
		container=(LinearLayout)findViewById(R.id.container4);
		activityTitle=(EditText)findViewById(R.id.realese_title_et);
		address=(EditText)findViewById(R.id.realese_address_et);
		intro=(EditText)findViewById(R.id.intro);
		okBtn=(Button)findViewById(R.id.upload_ok);
	}


	private void initView() {
		dialogText=new TextView(this);
		dialogText1=new TextView(this);

		// The padding is the checked drawable's width plus 10 px, so the label clears the custom
		// button image set just below.
		int radioW=getResources().getDrawable(R.drawable.checked_button).getIntrinsicWidth();
		freeBtn.setButtonDrawable(R.drawable.radio_btn_selector_bg);
		unfreeBtn.setButtonDrawable(R.drawable.radio_btn_selector_bg);
		freeBtn.setPadding(radioW+10, 0, 0, 0);
		unfreeBtn.setPadding(radioW+10, 0, 0, 0);
		typePopuWindow=new PopupWindow(this);
		View view =getLayoutInflater().inflate(R.layout.type_pop_layout, null);
		typeLiView=(ListView)view.findViewById(R.id.type_pop_list);
		typeLiView.setAdapter(adapter);
		typePopuWindow.setContentView(view);
		typePopuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		typePopuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		typePopuWindow.setFocusable(true);  
		typePopuWindow.setOutsideTouchable(true);
		typePopuWindow.setAnimationStyle(R.style.AnimBottom);
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// dismisses the popup.
		typePopuWindow.setBackgroundDrawable(new ColorDrawable());
		dialog=new CustomerDialog(this, R.style.baseDialog);
		dialog.setWidth(80);

	}

	private void init() {
		config=new DateTimePickerDialog.DateTimePickerConfig();
		// Seconds and minutes are hidden, so only a date and an hour are picked; the output
		// pattern ends in ":HH" for the same reason.
		config.hiddenSecond=true;
		config.hiddenHour=false;
		config.hiddenMinute=true;
		config.outDateTimePattern="yyyy-MM-dd:HH";
		adapter=new TypePopuWindowAdapter(type, RealeseActivity.this);
		paths = new ArrayList<String>();
	}
	
	private void initGjl(){
		addImgLayout = (LinerUploadImage) findViewById(R.id.addImgLayout);
		// One poster at most here, and getSendDate requires at least one, so exactly one image is
		// sent.
		addImgLayout.setMaxCount(1);
		dialogImgUpload = new MenuDialog(this);
		TakePicMan.init(this);
		dialogUtils = new DialogUtils(this);
		addImgLayout.setOnAddImageClick(new LinerUploadImage.onAddImageClick() {
			
			@Override
			public void onAddClick(int who) {
				dialogImgUpload.show();
			}
		},0);
		
		dialogImgUpload.setList(R.array.housekeeping_serviceapply_arrayUpload);
		dialogImgUpload.setTitle("请选择图片");
		dialogImgUpload.setMenuItemClickCallback(new MenuDialog.OnMenuItemClickCallback() {
			
			@Override
			public void onItemClick(int position) {
				// Position 0 opens the camera and 1 the album; any other menu position does
				// nothing.
				switch (position) {
				case 0:// 拍摄
					TakePicMan.requestPicFromCamera(PIC_FROM_CAMERA);
					break;
				case 1:// 从相册
					TakePicMan.requestPicFromAlbum(PIC_FROM_ALUBM);
					break;
				default:
					break;
				}
			}
		}); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored; an album result takes its image from the returned
		// data Uri.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PIC_FROM_CAMERA:
				addImgLayout.addViewMy(TakePicMan.getPicCamera());
				break;
			case PIC_FROM_ALUBM:
				addImgLayout.addViewMy(TakePicMan.getPicAlbum(data.getData()));
				break;
			}
		}
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		manager=(Activities)getLogicByInterfaceClass(IActivities.class);
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	private void setListence() {
		findViewById(R.id.layoutStart).setOnClickListener(this);
		findViewById(R.id.layoutEnd).setOnClickListener(this);
		selectType.setOnClickListener(this);
		upload.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		typeLiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row's position in type, the same list the adapter shows;
				// only the name is stored here and getSendDate maps it back to an id.
				selectType.setText(type.get(arg2).getTypeName());
				typePopuWindow.dismiss();
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The fee field is visible only for the paid option; getSendDate uses this
				// visibility to decide whether to check the fee and send it.
				if(checkedId==R.id.unfree_radio_btn)
					cost.setVisibility(View.VISIBLE);
				else 
					cost.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		viewId=v.getId();
		switch (viewId) {

		case R.id.realese_type_sp:
			typePopuWindow.showAsDropDown(v);
			break;
		case R.id.layoutStart:
			DateTimePickerDialog.attach1(this, dialogText,config,new DateTimePickerDialog.CallBack() {
				
				@Override
				public void getStr(String[] str) {
					tvStartDate.setText(str[0]);
					tvStartTime.setText(str[1]);
				}
			});
			break;
		case R.id.layoutEnd:
			DateTimePickerDialog.attach1(this, dialogText1,config,new DateTimePickerDialog.CallBack() {
				
				@Override
				public void getStr(String[] str) {
					tvEndDate.setText(str[0]);
					tvEndTime.setText(str[1]);
				}
			});
			break;
		case R.id.upload_ok:
			// A user whose UID is "-1" gets the visitor dialog instead of a submit.
			if(LifevaleApp.getCurUser().getUID().equals("-1"))
				dialogUtils.vistorZenrelix();
			else if(!flag){
				// flag becomes true only if a request was actually sent, so a failed validation
				// leaves the button usable.
				flag=uploadOk();
			}
			
			break;
		case R.id.back_img_btn:
			finish();
			break;
		default:
			break;

		}
	}
	

	@Override
	public void getDateText(String dateText) {
		// The text is expected as a date and a time separated by one space; only the part of the
		// time before the first ":" (the hour) is shown.
		String[] dateTime=dateText.split(" ");
		String date=dateTime[0];
		String time=dateTime[1];
		switch (viewId) {
		case R.id.layoutStart:
			tvStartDate.setText(date);
			tvStartTime.setText(time.split(":")[0]);
			break;
		case R.id.layoutEnd:
			tvEndDate.setText(date);
			tvEndTime.setText(time.split(":")[0]);
			break;

		default:
			break;
		}
	}
	@Override
	public void onProgress(boolean isInProgress) {
		// The CustomerDialog from initView serves as the busy indicator while a request runs.
		if(isInProgress)
			dialog.show();
		else if(dialog.isShowing())
			dialog.dismiss();
	}
	
	@Override
	public void onProgress(double progressPercent) {
		
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// The answer to the type request (sent with owner "") is taken as the type list; other screens'
		// answers reach this handler too. It is refilled in place so the adapter built over this list
		// sees the new items.
		if(!GjlMessageType.blockMsg(msg, "")){
			type.clear();
			type.addAll(ZixunParse.parseActivityType(((MsgObjBean)msg.obj).obj));
		}

		Log.d("", msg.what+"");
		switch (msg.what) {
		// Message 9 carries a ResultCodeModel; code "200" counts as success, shows the review
		// notice and closes the screen, and any other code shows the server's resultinfo. flag is
		// cleared in both cases so the user can submit again.
		case 9:
			ResultCodeModel codeModel=(ResultCodeModel)msg.obj;
		
			if("200".equals(codeModel.getResultcode())){
				flag=false;
				Toast.makeText(this, "发布成功,请等待审核", Toast.LENGTH_SHORT).show();
				if (getParent() instanceof PublishActivity) ((PublishActivity) getParent()).onRefresh(0, null); // closes the publish center with RESULT_OK
				finish();
			}else{
				Toast.makeText(this, codeModel.getResultinfo(), Toast.LENGTH_SHORT).show();
			}
			flag=false;
			break;
		}
	}
	// 返回是否已发出请求
	private boolean uploadOk(){
		// Returns false when validation or image processing failed, and no request is made then.
		Map<String, Object> map=getSendDate();
		if(map!=null)
			manager.getRealseActivity(map,RealeseActivity.this);
		return map!=null;
	}
	private Map<String, Object> getSendDate() {
		String typeName=selectType.getText().toString();
		String title=activityTitle.getText().toString();
		String startDate=tvStartDate.getText().toString();
		String startTime=tvStartTime.getText().toString();
		String endDate=tvEndDate.getText().toString();
		String endTime=tvEndTime.getText().toString();
		String addr=address.getText().toString();
		String info=intro.getText().toString();
		String cos=cost.getText().toString();

		// The checks run in order and only the first failing one sets re; a non-empty re is shown
		// as a tip and null is returned.
		String re="";
		if(title.equals(""))
			re="请输入标题";
		else if(title.length()>20)
			re="标题已超过20字";
		else if(typeName.equals(""))
			re="请选择活动类型";
		else if(startDate.equals(""))
			re="请选择活动开始时间";
		else if(endDate.equals(""))
			re="请选择活动结束时间";
		else if(addr.equals(""))
			re="请输入活动地点";
		else if(addr.length()>60)
			re="活动地址已超过60字";
		else if(info.equals(""))
			re="请输入活动介绍";
		else if(info.length()>2000) 
			re="活动介绍已超过2000字";
		else if(cost.getVisibility()==View.VISIBLE&&!Tools.checkNum(cos))
			re="活动经费只能是整数";
		else if(addImgLayout.getImgCount()<1)
			re="请上传海报";
		else{
			// The start is the chosen date and hour with ":60:60" appended, compared against the
			// current time; an empty string from istimeDistace is taken as the start lying before
			// now.
			String str=DateTools.istimeDistace(DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), startDate+" "+startTime+":60:60");
			if(str.equals(""))
				re="开始时间不能早于当前时间";
			else{
				// Both ends are built as hour plus ":00:00"; an empty result here is taken as the
				// end not being after the start.
				String string=DateTools.istimeDistace(startDate+" "+startTime+":00:00",endDate+" "+endTime+":00:00");
				if(string.equals(""))
					re="结束时间不能小于开始时间";
			}		
		}
		if(re.length()>0){
			dialogUtils.tipZenrelix(re);
		}else{
			// A hidden fee field sends an empty spend, even if text was typed before switching
			// back to free.
			if(cost.getVisibility()!=View.VISIBLE)
				cos="";
			Map<String, Object> sendData=new HashMap<String, Object>();
			sendData.put("userName",LifevaleApp.getCurUser().getUserName() );
			sendData.put("cid", LifevaleApp.getCurUser().getCid());
			sendData.put("activityTitle", title);
			// The typeId is found by matching the displayed name; if no type matches, no typeId
			// key is put, and if names repeat the last match wins.
			for (TypeModel activitiesTypeModel : type) {
				if(activitiesTypeModel.getTypeName().equals(typeName))
					sendData.put("typeId", activitiesTypeModel.getTypeId());
			}
			sendData.put("activityStartDate", startDate);
			sendData.put("activityStartTime", startTime);
			sendData.put("activityEndDate", endDate);
			sendData.put("activityEndTime", endTime);
			// Province, city and area are always sent empty; only DetailAddress carries the place.
			sendData.put("Province", "");
			sendData.put("City", "");
			sendData.put("Area", "");
			sendData.put("DetailAddress", addr);
			sendData.put("activityContent", info);
			sendData.put("spend", cos);
			try {
				String images = "";
				List<Map<String, File>> files = addImgLayout.getUploadImg("imgKey");
				// Upper bound in KB for each encoded poster.
				double maxSize = 200;
				for (int i = 0; i < files.size(); i++) {
					String filePath = files.get(i).get("imgKey").getPath();
					Bitmap bitmap = TakePicMan.getSmallBitmap(filePath);
					int degree = TakePicMan.readPictureDegree(filePath);
					Bitmap zoolbitmap = TakePicMan.rotateBitmap(bitmap, degree);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					zoolbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] bytes = baos.toByteArray();
					// Integer division gives whole KB, e.g. 250,000 bytes gives 244, which is over
					// 200 and enters the loop below.
					double mid = bytes.length / 1024;
					while (mid > maxSize) {
						ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
						// Each pass re-derives a bitmap from the current bytes with dealImage,
						// re-encodes it as PNG and measures again, until the size is at most 200
						// KB.
						zoolbitmap = TakePicMan.dealImage(bytes, 2);
						zoolbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos1);
						bytes = baos1.toByteArray();
						mid = bytes.length / 1024;
						if (zoolbitmap != null && !zoolbitmap.isRecycled()) {
							zoolbitmap.recycle();
						}
					}

					// Each image is Base64-encoded and followed by "&"; the trailing "&" is cut
					// after the loop, so two images give "A&B" and none give "".
					images += Base64.encodeToString(bytes, Base64.DEFAULT) + "&";
				}
				if (files.size() > 0) {
					images = images.substring(0, images.length() - 1);
				}
				sendData.put("image", images);
			} catch (Exception e) {
				e.printStackTrace();
				dialogUtils.tipZenrelix("海报处理失败,请重新选择图片");
				return null;
			}
			
			return sendData;
		}
		return null;
	}
	

	/**
	 * True while a submit request is outstanding; set from uploadOk and cleared on result message
	 * 9.
	 */
	boolean flag;
	@Override
	public void onLeftBtnClck() {
		finish();
	}


	@Override
	public void onRightBtnClick(View view) {

	}


	@Override
	public void onRefresh(int page, HashMap<String, Object> urlBody) {
		// Runs the same visitor check and guarded submit as the OK button.
		if(LifevaleApp.getCurUser().getUID().equals("-1"))
			dialogUtils.vistorZenrelix();
		else if(!flag){
			flag=uploadOk();
		}
	}
}

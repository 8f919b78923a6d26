/*
 * Lets the user rate and comment on a housekeeping service record passed in as the serializable
 * "model" extra, showing its title, detail text and images. onCreate fills the views and, on the
 * first pre-draw pass, loads the record's images into the image strip; tapping an image opens
 * PicSwitch at that index. Submitting checks the rating and text, then sends request 3004 through
 * the IGjlLogic obtained in initLogics. handleStateMessage routes the reply to onWebSuccess, which
 * on resultcode 200 hands the grade and remark back to the caller with RESULT_OK and finishes.
 */
package com.zenrelix.wuye.activity.gjl.housekeeping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.pojo.HKServiceListModel;
import com.zenrelix.pojo.gjl.ImageModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.LinerUploadImage;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
*@description: 家政服务评论界面
 */
public class HKServiceListRemarkingActivity extends BasicAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener,LinerUploadImage.OnPicClick {

	/**
	 * Record under review, read once in onCreate and used for the header texts, the image list and
	 * the id placed into the request URL.
	 */
	private HKServiceListModel paramsModel;
	private RatingBar ratingBar;
	private Button submitBtn;
	private EditText remarkEt;
	private IGjlLogic http;
	private DialogUtils dialogUtils;
	private LinerUploadImage addImgLayout;
	/**
	 * Guards the pre-draw listener so the images are added only on the first pass, not on every
	 * redraw.
	 */
	private boolean hasmessage = false;

	/*********************** 继承方法 **********************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekeeping_servicelist_remarking);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);

		paramsModel = (HKServiceListModel) getIntent().getSerializableExtra(
				"model");

		dialogUtils = new DialogUtils(this);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar1);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		remarkEt = (EditText) findViewById(R.id.remark);
		addImgLayout = (LinerUploadImage) findViewById(R.id.addImgLayout);
		addImgLayout.closeModelAdd();
		addImgLayout.setOnPicClick(this);
		setTextView(R.id.txtServiceCategory, paramsModel.getTitle());
		setTextView(R.id.txtDetailInfo, paramsModel.getHousekeeperdetail());
		initClick();
		
		// onPreDraw runs after the layout pass, so addImgLayout already has its measured size when
		// the images are added.
		ViewTreeObserver vts = addImgLayout.getViewTreeObserver();  
 	     vts.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {   
 	      
 	      
 	    @Override  
 	    public boolean onPreDraw() {  
 	         
 	         
 	        if(!hasmessage){  
 	            hasmessage=true;  
 	            for(int i=0;i<paramsModel.getImages().size();i++){
 	            	ImageModel model=paramsModel.getImages().get(i);
 	            	addImgLayout.addViewLoad(model.getUrl(), model.getWidth(),model.getHeight());  
 	            } 
 	            
 	            
 	            
 	              
 	            // Returning true lets the pending frame draw; the listener stays registered, so
 	            // later passes only hit the hasmessage check.
 	            return true;    
 	        }    
 	              
 	        return true;    
 	    }     
 	      
 	});  

	}

	private void initClick() {
		submitBtn.setOnClickListener(this);
		
	}

	private void setTextView(int resId, String txt) {
		TextView tView = (TextView) findViewById(resId);
		tView.setText(txt);
	}

	protected void onResume() {
		super.onResume();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBtn:
			submit();
			break;

		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		// submit depends on http, which is looked up here by interface.
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		if (!GjlMessageType.blockMsg(msg, owner)) {
			switch (msg.what) {
			// MSG_SUCCESS carries a MsgObjBean in msg.obj, whose action selects the branch in
			// onWebSuccess.
			case GjlMessageType.MSG_END:
				dialogUtils.closeLoading();
				onWebEnd();
				break;
			case GjlMessageType.MSG_START:
				dialogUtils.showLoading();
				break;
			case GjlMessageType.MSG_FAILED:
				// Failure, timeout and network errors only show a toast, and the screen stays open
				// so the user can submit again.
				Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case GjlMessageType.MSG_SUCCESS:
				MsgObjBean bean = (MsgObjBean) msg.obj;
				onWebSuccess(bean.action, bean.obj);
				break;
			case GjlMessageType.MSG_TIMEOUT:
				Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
				break;
			case GjlMessageType.MSG_NETWORKERROR:
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;

			}
		}
	}

	/**
	 * @description: 请求成功回调
	 * @param action
	 * @param obj
	 */
	protected void onWebSuccess(int action, Object obj) {
		switch (action) {
		// 评论
		case 3004:
			// Action 3004 is the id submit passes to sendRequest, so only the remark reply lands
			// here.
			ResultModel rmModel = parseRemark(obj);

			if (rmModel.isSuccess()) {
				// 评论返回上一界面直接显示结果
				Intent dataIntent = new Intent();
             	// grade is the raw RatingBar float, for example 3.5 for three and a half stars.
             	dataIntent.putExtra("grade", ratingBar.getRating());
             	dataIntent.putExtra("remark", remarkEt.getText().toString());
             	setResult(RESULT_OK,dataIntent);
				finish();
			} else {
				// For any other resultcode the resultinfo message is shown and the screen stays
				// open.
				dialogUtils.alert(rmModel.getResultinfo());
			}

			break;
		}
	}

	protected void onWebEnd() {

	}

	/*********************** 私有方法 **********************************************/
	/**
	 * @description: 提交
	 */
	private void submit() {
		float level = ratingBar.getRating();
		String remarkStr = remarkEt.getText().toString().trim();
		// A rating or non-blank text is enough, and only both missing is refused; the text is
		// trimmed first, so whitespace alone counts as empty.
		if (level <= 0 && remarkStr.equals("")) {
			dialogUtils.tipZenrelix("请打星级或输入评价内容");
			return;
		}
		// The limit applies to the trimmed text: 141 characters are refused and 140 pass.
		if (remarkStr.length() > 140) {
			dialogUtils.tipZenrelix("评价已超过140字");
			return;
		}

		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("commenttime",
				DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
		mapParams.put("comment", remarkStr);
		// An unrated comment sends an empty string instead of 0, so rating 0 with text "clean"
		// gives grade ""; otherwise the float, such as 4.0, is sent.
		mapParams.put("grade", level == 0 ? "" : level);
		mapParams.put("owner", LifevaleApp.getCurUser().getUID());
		// Every '#' in the remark URL template is replaced with the record id, and the reply comes
		// back as action 3004.
		http.sendRequest(owner, 3004,
				GjlUrl.HouseKeeping.REMARK_URL.replace("#",
						paramsModel.getId()), mapParams);
	}

	/**
	 * @description: 解析评论结果
	 * @param obj
	 * @return ResultModel
	 */
	private ResultModel parseRemark(Object obj) {
		ResultModel res = new ResultModel();
		try {
			String data = obj.toString();
			JSONObject jsonObject = new JSONObject(data);
			// getString throws when a key is missing, which skips the remaining setters, so a
			// reply without resultinfo is not marked successful even when resultcode is 200.
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			res.setResultcode(resultcode);
			res.setResultinfo(resultinfo);
			// Only the exact code string "200" sets success.
			if (resultcode != null && resultcode.equals("200")) {
				res.setSuccess(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	/*********************** 接口方法 **********************************************/
	@Override
	public void onLeftBtnClck() {
		finish();

	}

	@Override
	public void onRightBtnClick(View view) {
		// The right header button opens the home screen without finishing this one.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPicClick(int index) {
		// The viewer gets every image URL, not just the tapped one, so it can page through all of
		// them starting at index.
		ArrayList<String> datas = new ArrayList<String>();
		for(int i=0;i<paramsModel.getImages().size();i++){
			datas.add(paramsModel.getImages().get(i).getUrl());
		}
		Intent intent=new Intent(this,PicSwitch.class);
		intent.putExtra("startIndex", index);
		intent.putStringArrayListExtra("datas", datas);
		startActivity(intent);
	}

}

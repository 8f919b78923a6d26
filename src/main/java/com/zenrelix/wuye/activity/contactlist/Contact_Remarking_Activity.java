/*
 * Shows a rating form for one contact passed in the intent as "model", posts the four star ratings
 * and the typed text to the remark URL under action 7002, and handles the reply through the
 * state-message handler of BasicAcitvity. On submit it first fills a local preview of the comment
 * with the current user's name, avatar and the present time, hides the form, and then sends the
 * request. The reply only raises a toast or a tip dialog. The two check boxes act as buttons:
 * checking the phone box places a call, and checking the other adds the contact to the user's own
 * list through the contact logic.
 */
package com.zenrelix.wuye.activity.contactlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.contactlist.IContactListLogic;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.pojo.ContactCommContact;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 评论商家
 */
public class Contact_Remarking_Activity extends BasicAcitvity implements View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener, CompoundButton.OnCheckedChangeListener
{
	
	private RatingBar rbQuality;
	private RatingBar rbSpeed;
	private RatingBar rbPrice;
	private RatingBar rbAttitude;
	private Button submitBtn;
	private CheckBox cbPhone;
	private CheckBox cbAddrLst;
	
	
	/**
	 * Contact being rated, read from the "model" extra in onCreate; it must be present, because
	 * its name, type name and phone are read without any null check.
	 */
	private ContactCommContact paramsModel;
	public IContactListLogic contactListLogic;
	/**
	 * Request sender obtained in initLogics; submit uses it directly, so it has to be set before
	 * the submit button can be pressed.
	 */
	private IGjlLogic http;
	private EditText remarkEt;
	
	private LinearLayout comment_linear;
	private TextView name,remark, time;
	private ImageView manImg;
	private ImageFetcher imageFetcher;
	private LinearLayout linear_bottom;
	
	private DialogUtils dialogUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_remarking);
		HeaderWidget header = (HeaderWidget)findViewById(R.id.header);
		header.setOnHeaderBtnClickListener(this);
		// findViewById below reads the phone number from paramsModel, so the extra must be fetched
		// before that call.
		paramsModel = (ContactCommContact)getIntent().getSerializableExtra("model");
		dialogUtils = new DialogUtils(this);
		findViewById();
		setTextView(R.id.title, paramsModel.getConnectName());
		setTextView(R.id.subtitle, paramsModel.getConnectTypeName());
		
		initClick();
	}
	
	private void findViewById()
	{
		rbQuality = (RatingBar)findViewById(R.id.rbQuality);
		rbSpeed = (RatingBar)findViewById(R.id.rbSpeed);
		rbPrice = (RatingBar)findViewById(R.id.rbPrice);
		rbAttitude = (RatingBar)findViewById(R.id.rbAttitude);
		cbPhone = (CheckBox)findViewById(R.id.cbPhone);
		cbAddrLst = (CheckBox)findViewById(R.id.cbAddrLst);
		cbPhone.setText(paramsModel.getConnectPhone());
		comment_linear=(LinearLayout)findViewById(R.id.comment_linear);
		name=(TextView)findViewById(R.id.name);
			remark=(TextView)findViewById(R.id.remark);
			time=(TextView)findViewById(R.id.time);
			manImg=(ImageView)findViewById(R.id.manImg);
			// Fetcher sized 50 by 50 for the avatar in the local comment preview.
			imageFetcher = new ImageFetcher(Contact_Remarking_Activity.this, 50, 50);
			linear_bottom = (LinearLayout)findViewById(R.id.linear_bottom);
		submitBtn = (Button)findViewById(R.id.submitBtn);
		remarkEt = (EditText)findViewById(R.id.remark_text);
		
	}
	private void initClick()
	{
		submitBtn.setOnClickListener(this);
		cbPhone.setOnCheckedChangeListener(this);
		cbAddrLst.setOnCheckedChangeListener(this);
	}
	
	private void setTextView(int id, String text)
	{
		TextView tView = (TextView)findViewById(id);
		tView.setText(text);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBtn:
			submit();
			break;

		default:
			break;
		}
	}
	@Override
	protected void initLogics() {
		super.initLogics();
		http = (IGjlLogic)getLogicByInterfaceClass(IGjlLogic.class);
		contactListLogic = (IContactListLogic)getLogicByInterfaceClass(IContactListLogic.class);
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Only MSG_SUCCESS reads msg.obj, as a MsgObjBean whose action picks the handler in
		// onWebSuccess. The other codes only toggle the loading dialog or show a toast.
		switch(msg.what)
		{
			case GjlMessageType.MSG_START:
				dialogUtils.showLoading();
				break;
			case GjlMessageType.MSG_END:
				dialogUtils.closeLoading();
				onWebEnd();
				break;
			case GjlMessageType.MSG_SUCCESS:
				MsgObjBean obj = (MsgObjBean)msg.obj;
				onWebSuccess(obj.action,obj.obj);
				break;
			case GjlMessageType.MSG_FAILED:
				Toast.makeText(Contact_Remarking_Activity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case GjlMessageType.MSG_TIMEOUT:
				Toast.makeText(Contact_Remarking_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
				break;
			case GjlMessageType.MSG_NETWORKERROR:
				Toast.makeText(Contact_Remarking_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
				break;
				
			// Code 300 only closes the loading dialog, with no toast.
			case 300:
				dialogUtils.closeLoading();
				break;
		}
	}
	
	/**
	 * Only action 7002, the same id that submit passes to sendRequest, is handled; replies for any
	 * other action are ignored.
	 */
	protected void onWebSuccess(int action,Object data)
	{
		switch(action)
		{
		case 7002:
			boolean isSuccess = parseRemark(data);
			if (isSuccess) {
				Toast.makeText(Contact_Remarking_Activity.this, "评论成功", Toast.LENGTH_SHORT).show();
				
			}else {
				dialogUtils.tipZenrelix("评论失败");
			}
			break;
		}
	}
	
	protected void onWebEnd()
	{
		
	}
	/**
	 * Reads the four ratings and the text and builds the request map. It then swaps the form for a
	 * preview of the comment before sending, so the preview appears whatever the server answers.
	 */
	private void submit()
	{
		float level1 = rbQuality.getRating();
		float level2 = rbSpeed.getRating();
		float level3 = rbPrice.getRating();
		float level4 = rbAttitude.getRating();
		String remarkStr = remarkEt.getText().toString();
		HashMap<String,Object> mapParams = new HashMap<String, Object>();
		mapParams.put("userId", LifevaleApp.getCurUser().getUID());
		mapParams.put("Id", paramsModel.getConnectId());
		mapParams.put("content", remarkStr);
		// type goes as the string 60, while the levels go as Float values from
		// RatingBar.getRating.
		mapParams.put("type", "60");
		mapParams.put("starLevel", level1);
		mapParams.put("speedLevel", level2);
		// The attitude bar fills serviceLevel and the price bar fills priceLevel, so the map keys
		// do not follow the order in which the bars are read.
		mapParams.put("serviceLevel", level4);
		mapParams.put("priceLevel", level3);
		
		comment_linear.setVisibility(View.VISIBLE);
		linear_bottom.setVisibility(View.GONE);
		name.setText(LifevaleApp.getCurUser().getNickName());
		remark.setText(remarkStr);
		// The preview time comes from the device clock at submit, not from the server; the pattern
		// keeps the run of spaces between date and time.
		java.text.SimpleDateFormat   sDateFormat   =   new   java.text.SimpleDateFormat("yyyy-MM-dd    HH:mm");     
		String   date   =   sDateFormat.format(new java.util.Date());
		time.setText(date);
		imageFetcher.loadImage(LifevaleApp.getCurUser().getHeadUrl(),manImg);
		http.sendRequest(7002, GjlUrl.Remark.REMARK_CONTACT_URL, mapParams);
	}
	
	/**
	 * Treats the reply as JSON text and returns true only when its resultcode field is the string
	 * 200. A missing field or unparsable text throws JSONException and yields false. A null reply
	 * throws NullPointerException from toString, which is not caught here.
	 */
	private boolean parseRemark(Object obj)
	{
		boolean res = false;
		try {
			String data = obj.toString();
			JSONObject jobj = new JSONObject(data);
			String resultcode = jobj.getString("resultcode");
			if (resultcode != null && resultcode.equals("200")) {
				res = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}
	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(Contact_Remarking_Activity.this, HomeActivity.class));
	}
	/**
	 * Only a change to checked does anything, so unchecking is ignored. The box stays checked
	 * afterwards, so a second call or add needs it to be unchecked first.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.cbPhone:
			Intent intent = new Intent();
			// ACTION_CALL starts the call at once rather than opening the dialer, and Android
			// requires the call-phone permission for it.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+paramsModel.getConnectPhone().toString()));
			startActivity(intent);
			break;
		case R.id.cbAddrLst:
			ContactMyContactModel myContact = new ContactMyContactModel();
			myContact.setConnectName(paramsModel.getConnectName().toString());
			myContact.setConnectNumber(paramsModel.getConnectPhone().toString());
			// The remark is set to an empty string, which My_Contact_DetailsActivity shows as its
			// placeholder text.
			myContact.setConnectRemark("");
			String userId = LifevaleApp.getCurUser().getUID();
			contactListLogic.addContactToMyContactList(userId, myContact);
			break;
		}
	}
}

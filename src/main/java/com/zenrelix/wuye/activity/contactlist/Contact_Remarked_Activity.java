/*
 * Shows one service contact taken from the launching intent, with its average star levels, a
 * pull-to-refresh list of its reviews, and controls to dial it, add it to the user's own contacts
 * and submit a rating. Requests go through IGjlLogic and come back through handleStateMessage,
 * where MSG_SUCCESS hands action 7003 (a review page) or 7002 (a submitted rating) to
 * onWebSuccess. pageIndex, loadingMore and datas are shared by the refresh, load-more, failure and
 * success paths. Each star category has a display bar and an editable twin, and touching the
 * display bar swaps in the twin. Leaving by the back key or the left header button returns the
 * updated contact and assessFlag through setResult.
 */
package com.zenrelix.wuye.activity.contactlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.contactlist.IContactListLogic;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.RemarkParse;
import com.zenrelix.pojo.ContactCommContact;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.pojo.HKRemarkedModel;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.BeyondEdit;
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixTipDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Contact_Remarked_Activity extends BasicAcitvity implements
		HeaderWidget.OnHeaderBtnClickListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		X2ListView.IX2ListViewListener, View.OnTouchListener {
	private X2ListView lstView;
	private List<HKRemarkedModel> datas;
	private Remarked_List_Adapter adapter;
	private ImageFetcher imageFetcher;
	/**
	 * One-based page requested by loadData; reset to 1 by a refresh and after a submission.
	 */
	private int pageIndex = 1;// 页码
	/**
	 * True while a load-more request is in flight, so undoLoadMore knows whether to step pageIndex
	 * back.
	 */
	private boolean loadingMore = false;
	/**
	 * True, which is also the value when the extra is absent, keeps the rating form hidden and the
	 * display bars disabled.
	 */
	public boolean flag=true;
	private CheckBox cbAddrLst,cbPhone;
	private ContactCommContact paramsModel;
	/**
	 * Each pair holds a display bar and a twin with suffix 1 that takes the user's input; only the
	 * twins' values are submitted.
	 */
	private RatingBar rbQuality,rbQuality1;
	private RatingBar rbSpeed,rbSpeed1;
	private RatingBar rbPrice,rbPrice1;
	private RatingBar rbAttitude,rbAttitude1;
	private LinearLayout linear_bottom;
	private Button submitBtn;
	private DialogUtils dialogUtils;
	private BeyondEdit remarkEt;
	private IGjlLogic http;
	public IContactListLogic contactListLogic;
	private  TextView assessText;
	/**
	 * Set after a successful add or rating and handed back to the caller by endWork.
	 */
	public boolean assessFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_remarked);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		dialogUtils = new DialogUtils(this);
		// paramsModel is read below without a null check, so the "model" extra must be present.
		if (getIntent().getSerializableExtra("model") != null)
			paramsModel = (ContactCommContact) getIntent().getSerializableExtra(
					"model");
		if (getIntent().getSerializableExtra("MytalkCount") != null)
			flag =(Boolean) getIntent().getSerializableExtra(
					"MytalkCount");
		View header = LayoutInflater.from(this).inflate(
				R.layout.contact_remarked_item, null);
		LinearLayout addLayout = (LinearLayout) findViewById(R.id.addLayout);
		addLayout.addView(header, new ViewGroup.LayoutParams(-1, -1));
		imageFetcher = new ImageFetcher(this, 50);
		datas = new ArrayList<HKRemarkedModel>();
		adapter = new Remarked_List_Adapter(datas, this, imageFetcher);
		lstView = (X2ListView) findViewById(R.id.list);
		// Pull-up loading is off here; onWebSuccess adds or removes the footer according to page
		// size.
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		lstView.setAdapter(adapter);
		((TextView) header.findViewById(R.id.title)).setText(paramsModel
				.getConnectName());
		((TextView) header.findViewById(R.id.subtitle)).setText(paramsModel
				.getConnectTypeName());
		assessText=(TextView) header.findViewById(R.id.assessText);
		// A talk count of "0" shows the no-reviews label; any other value, e.g. "4", shows "4条评价".
		if("0".equals(paramsModel.getTalkCount())){
			assessText.setText("暂无评价");
		}else {
			assessText.setText(paramsModel.getTalkCount()+"条评价");
		}
		cbPhone=(CheckBox) header.findViewById(R.id.cbPhone);
		cbAddrLst=(CheckBox) header.findViewById(R.id.cbAddrLst);
		cbAddrLst.setOnCheckedChangeListener(this);
		cbPhone.setOnCheckedChangeListener(this);
		cbPhone.setText(paramsModel.getConnectPhone());
		
		rbQuality=(RatingBar) findViewById(R.id.rbQuality);
		rbSpeed=(RatingBar) findViewById(R.id.rbSpeed);
		rbPrice=(RatingBar) findViewById(R.id.rbPrice);
		rbAttitude=(RatingBar) findViewById(R.id.rbAttitude);
		rbQuality1=(RatingBar) findViewById(R.id.rbQuality1);
		rbSpeed1=(RatingBar) findViewById(R.id.rbSpeed1);
		rbPrice1=(RatingBar) findViewById(R.id.rbPrice1);
		rbAttitude1=(RatingBar) findViewById(R.id.rbAttitude1);
		
		rbQuality.setOnTouchListener(this);
		rbSpeed.setOnTouchListener(this);
		rbPrice.setOnTouchListener(this);
		rbAttitude.setOnTouchListener(this);
		// Seeds the display bars from the model's levels, each of which must parse as an integer.
		setStar();
		linear_bottom=(LinearLayout) findViewById(R.id.linear_bottom);
		submitBtn=(Button) findViewById(R.id.submitBtn);
		remarkEt=(BeyondEdit) findViewById(R.id.remark_text);
		if (flag) {
			linear_bottom.setVisibility(View.GONE);
			disenableStar();
		}else {
			linear_bottom.setVisibility(View.VISIBLE);
			// The remark is capped at 140 characters only when the form is shown.
			remarkEt.setLimitNum(140);
		}
		submitBtn.setOnClickListener(this);
		//判断是否添加到我的通讯中
		contactListLogic.getComContactState(String.valueOf(paramsModel.getConnectId()), new HttpDataListener() {

			@Override
			public void onResult(int action, Response response) {
				// Action 56 is the state query's result. Only a succeeded response with result
				// code "200" changes the button: tag "1" greys and disables it, and any other tag
				// enables it.
				switch (action) {
				case 56:
					if (response.getResponseCode()==Response.ResponseCode.Succeed) {
						ResultCodeModel resultCodeModel=(ResultCodeModel) response.getObj();
						if (resultCodeModel.getResultcode().equals("200")) {
							if (resultCodeModel.getResultTag().equals("1")) {
								cbAddrLst.setEnabled(false);
								cbAddrLst.setBackgroundColor(0xff828382);
								cbAddrLst.setText("已添加到我的通讯");
							}else {
								cbAddrLst.setBackgroundResource(R.drawable.book_details_phone_bg);
				                cbAddrLst.setText("添加到我的通讯");
				                cbAddrLst.setEnabled(true);
							}
							
						}
					}
				}
			}
		});
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		this.http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
		// onCreate calls contactListLogic directly, so this assignment must already have happened
		// when onCreate reaches that call.
		this.contactListLogic=(IContactListLogic)getLogicByInterfaceClass(IContactListLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case GjlMessageType.MSG_START:
			dialogUtils.showLoading();
			break;
		// The payload is a MsgObjBean whose action selects the branch in onWebSuccess.
		case GjlMessageType.MSG_SUCCESS:
			MsgObjBean msgObjBean = (MsgObjBean) msg.obj;
			onWebSuccess(msgObjBean.action,msgObjBean.obj);
			break;
		// Stops both the refresh and the load-more indicators, whichever one started the request.
		case GjlMessageType.MSG_END:
			dialogUtils.closeLoading();// 关闭loading
			onWebEnd();// 更新控件界面
			break;
		case GjlMessageType.MSG_TIMEOUT:
			Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
			// summit hid the form before sending; a timeout, network error or failure shows it
			// again so the user can retry, unless the rating is read-only.
			if (!flag)
				linear_bottom.setVisibility(View.VISIBLE);
			break;
		case GjlMessageType.MSG_NETWORKERROR:
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			if (!flag)
				linear_bottom.setVisibility(View.VISIBLE);
			break;
		case GjlMessageType.MSG_FAILED:
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			if (!flag)
				linear_bottom.setVisibility(View.VISIBLE);
			break;
		case GjlMessageType.MSG_NETWORKERROR_NEW:
			// A failed request (network error or timeout) arrives as MSG_NETWORKERROR_NEW.
			undoLoadMore();
			break;
		// 300 ends the add started in onCheckedChanged: it closes the loading dialog shown there,
		// puts the button into the added state and sets the model's state to "1".
		case 300:
			dialogUtils.closeLoading();
			dialogUtils.tipZenrelix("添加成功");
			cbAddrLst.setEnabled(false);
			cbAddrLst.setBackgroundColor(0xff828382);
			cbAddrLst.setText("已添加到我的通讯");
			paramsModel.setState("1");
			assessFlag = true;
			break;
		// 301 closes the same loading dialog and reports that the add failed.
		case 301:
			dialogUtils.closeLoading();
			ZenrelixTipDialog dialog1=new ZenrelixTipDialog(this);
			dialog1.setTitle("");
		    dialog1.setMessage("添加失败");
		    dialog1.show();
			break;
		}
	}

	

	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 7003:
			HashMap<String, Object> hash = RemarkParse
					.parseContactRemarkList(data);
			// The parsed map carries the page under "list" plus the four average levels as
			// strings.
			ArrayList<HKRemarkedModel> tmpDatas = (ArrayList<HKRemarkedModel>) hash
					.get("list");
			// return0 turns a missing or empty level into "0" so that setStar can parse it.
			paramsModel.setPriceLevel(return0((String)hash.get("priceLevel")));
			paramsModel.setServiceLevel(return0((String)hash.get("serviceLevel")));
			paramsModel.setSpeedLevel(return0((String)hash.get("speedLevel")));
			paramsModel.setStarLevel(return0((String)hash.get("starLevel")));
			setStar();
			// loadData asks for 10 per page, so a full page of 10 keeps the footer for a further
			// page, while e.g. 7 items mark the last page.
			if (tmpDatas.size() >= 10) {
				lstView.addFooterView();
			} else {
				lstView.removeFooterView();
			}
			loadingMore = false;
			// Page 1 replaces the list; later pages append to it.
			if (pageIndex == 1) {
				datas.clear();
			}
			datas.addAll(tmpDatas);
			adapter.notifyDataSetChanged();
			Log.d("tag", "REMARK_LIST_CONTACT");
			int size = datas.size();
			break;
		case 7002:
			// A successful submission restarts at page 1 and reloads, so the new review and the
			// new averages can appear.
			datas.clear();
			pageIndex = 1;
			loadingMore = false;
			loadData();
			ZenrelixAlertDialog dialog=new ZenrelixAlertDialog(this);
			dialog.setTitle("");
		    dialog.setMessage("感谢您的评价");
			dialog.show();
			// Copies the entered ratings into the model; if the reloaded page arrives, case 7003
			// sets the levels from the server again.
			saveStar();
			disenableStar();
			assessFlag = true;
			// Adds one to the talk count, e.g. "4" becomes "5"; a non-numeric count throws
			// NumberFormatException.
			paramsModel.setTalkCount(new StringBuilder(String.valueOf(Integer.valueOf(paramsModel.getTalkCount())+1)).toString());
			paramsModel.setMytalkCount("1");
			assessText.setText(paramsModel.getTalkCount()+"条评价");
			break;
		}

	}
	/**
	 * Returns "0" for null or empty input and the string unchanged otherwise.
	 */
	private String return0(String str){
		if ("".equals(str)||str==null) {
			str = "0";
		}
		return str;
	}
	
	/**
	 * Rounds each editable twin to a whole star; the attitude bar is stored as the service level.
	 */
	private void saveStar(){
		paramsModel.setPriceLevel(String.valueOf(Math.round(rbPrice1.getRating())));
		paramsModel.setServiceLevel(String.valueOf(Math.round(rbAttitude1.getRating())));
		paramsModel.setSpeedLevel(String.valueOf(Math.round(rbSpeed1.getRating())));
		paramsModel.setStarLevel(String.valueOf(Math.round(rbQuality1.getRating())));
	}
	private void setStar(){
		rbQuality.setRating(Integer.valueOf(paramsModel.getStarLevel()));
		rbSpeed.setRating(Integer.valueOf(paramsModel.getSpeedLevel()));
		rbPrice.setRating(Integer.valueOf(paramsModel.getPriceLevel()));
		rbAttitude.setRating(Integer.valueOf(paramsModel.getServiceLevel()));
	}
	/**
	 * Disabled views do not pass touches to their OnTouchListener, so this also keeps onTouch from
	 * swapping in the editable twins.
	 */
	private void disenableStar(){
		rbQuality.setEnabled(false);
		rbSpeed.setEnabled(false);
		rbPrice.setEnabled(false);
		rbAttitude.setEnabled(false);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Finishes through endWork so the caller gets the result; the default key handling
			// still runs afterwards.
			endWork();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Returns the possibly changed model and assessFlag with RESULT_OK before finishing.
	 */
	private void endWork() {
		Intent intent = new Intent();
		intent.putExtra("model",paramsModel);
		intent.putExtra("flag",assessFlag);
		setResult(Activity.RESULT_OK,intent);
		finish();
	}
	protected void onWebEnd() {
		lstView.stopLoadMore();
		lstView.stopRefresh();
	}

	/**
	 * Requests page pageIndex of 10 reviews for this contact; the "#" in the URL becomes the
	 * connect id, and the reply comes back as action 7003.
	 */
	private void loadData() {
		// 调用网络请求
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", "60");
		map.put("pageIndex", pageIndex);
		map.put("pageSize", "10");
		map.put("uId", LifevaleApp.getCurUser().getUID());
		map.put("width", "120");
		map.put("height", "294");
		http.sendRequest(
				7003,
				GjlUrl.Remark.REMARK_URL.replace("#", paramsModel.getConnectId()
						+ ""), map);
	}

	@Override
	public void onLeftBtnClck() {
		endWork();
	}

	@Override
	public void onRightBtnClick(View v) {
		// Opens the main activity without finishing this one.
		startActivity(new Intent(this, CommonDef.UI_MAIN_ACTIVITY));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Any toggle of the phone box, checked or unchecked, opens the dialer with the contact's
		// number.
		case R.id.cbPhone:
			Intent in2 = new Intent();
			in2.setAction(Intent.ACTION_DIAL);
			in2.setData(Uri.parse("tel:" + paramsModel.getConnectPhone().toString()));
			startActivity(in2);
			break;
		case R.id.cbAddrLst://转给后台
			// UID "-1" is treated as a visitor, who gets a prompt instead of the add.
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				dialogUtils.vistorZenrelix();
				break;
			}
			// Message 300 or 301 closes this loading dialog.
			dialogUtils.showLoading("提交中");
			ContactMyContactModel myContact=new ContactMyContactModel();
			myContact.setConnectName(paramsModel.getConnectName().toString());
			myContact.setConnectNumber(paramsModel.getConnectPhone());
			myContact.setConnectRemark("");
			String userId=LifevaleApp.getCurUser().getUID();
			contactListLogic.addContactToMyContactList(userId, myContact);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBtn:
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				dialogUtils.vistorZenrelix();
				break;
			}
			// An editable twin becomes visible only after its display bar is touched, so at least
			// one category must have been touched before a rating can be submitted.
			if (!rbAttitude1.isShown()&&!rbPrice1.isShown()&&!rbQuality1.isShown()&&!rbSpeed1.isShown()) {
				dialogUtils.tipZenrelix("请评价星级");
				break;
			}
			summit();
			break;

		default:
			break;
		}
	}
	private void summit() {
		// 调用网络请求
		int level1 = Math.round(rbQuality1.getRating());
		int level2 = Math.round(rbSpeed1.getRating());
		int level3 = Math.round(rbPrice1.getRating());
		int level4 = Math.round(rbAttitude1.getRating());
		String remarkStr = remarkEt.getText().toString();

		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("userId", LifevaleApp.getCurUser().getUID());
		mapParams.put("Id", paramsModel.getConnectId());
		mapParams.put("content", remarkStr);
		mapParams.put("type", "60");
		mapParams.put("starLevel", level1);
		mapParams.put("speedLevel", level2);
		// Attitude is sent as serviceLevel, matching saveStar.
		mapParams.put("serviceLevel", level4);
		mapParams.put("priceLevel", level3);
		// The form stays hidden while the request runs; failures show it again in
		// handleStateMessage.
		linear_bottom.setVisibility(View.GONE);
		http.sendRequest(7002,
				GjlUrl.Remark.REMARK_CONTACT_URL, mapParams);

	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadingMore = false;
		sendRequest();
	}

	@Override
	public void onLoadMore() {
		// Advances before sending; undoLoadMore steps back if the request fails.
		pageIndex++;
		loadingMore = true;
		sendRequest();
	}

	/**
	 * If page 3 fails, pageIndex goes back to 2 and the next load-more asks for page 3 again; a
	 * failed refresh leaves pageIndex at 1 because loadingMore is false.
	 */
	private void undoLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			pageIndex--;
		}
	}

	public void sendRequest() {
		loadData();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable starOn = getResources().getDrawable(R.drawable.remarking);
		Drawable starOff = getResources().getDrawable(R.drawable.remarking);
		
		// The first touch on a display bar hides it, shows its editable twin at the same rating
		// and removes the listener, so each category swaps only once.
		switch (v.getId()) {
		case R.id.rbQuality:
			rbQuality.setVisibility(View.GONE);
			rbQuality1.setVisibility(View.VISIBLE);
			rbQuality1.setRating(rbQuality.getRating());
			rbQuality.setOnTouchListener(null);
			break;
		case R.id.rbSpeed:
			rbSpeed.setVisibility(View.GONE);
			rbSpeed1.setVisibility(View.VISIBLE);
			rbSpeed1.setRating(rbSpeed.getRating());
			rbSpeed.setOnTouchListener(null);
			break;
		case R.id.rbPrice:
			rbPrice.setVisibility(View.GONE);
			rbPrice1.setVisibility(View.VISIBLE);
			rbPrice1.setRating(rbPrice.getRating());
			rbPrice.setOnTouchListener(null);
			break;
		case R.id.rbAttitude:
			rbAttitude.setVisibility(View.GONE);
			rbAttitude1.setVisibility(View.VISIBLE);
			rbAttitude1.setRating(rbAttitude.getRating());
			rbAttitude.setOnTouchListener(null);
			break;
		}
		// Returning false leaves the touch unconsumed.
		return false;
	}
}

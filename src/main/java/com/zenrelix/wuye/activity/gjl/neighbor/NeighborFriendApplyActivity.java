package com.zenrelix.wuye.activity.gjl.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighbourFriendApplyAdapter;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.NeighborFriendParse;
import com.zenrelix.logic.gjl.port.NeighborPort;
import com.zenrelix.pojo.gjl.NeighborClassModel;
import com.zenrelix.pojo.gjl.NeighborFriendApplyModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NeighborFriendApplyActivity extends BasicAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener {
	private HeaderWidget headerWidget;
	private ListView lstView;
	private NeighbourFriendApplyAdapter adapter;
	private IGjlLogic http;
	DialogUtils dialogUtils;
	private NeighborClassModel paramModel;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_friend_apply);
		// The caller must pass a NeighborClassModel under "model". It is used without a null check
		// below, so a missing extra crashes when the header text is set.
		paramModel = (NeighborClassModel) getIntent().getSerializableExtra(
				"model");
		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt(paramModel.getModuleName());
		dialogUtils = new DialogUtils(this);
		// Created before the adapter, because the adapter at construction receives this fetcher.
		imageFetcher = new ImageFetcher(this, 50);
		View root = LayoutInflater.from(this).inflate(
				R.layout.neighbor_friend_footer, null);
		// These views belong to the inflated footer layout, not the activity layout, so they are
		// looked up on root.
		linControl = (LinearLayout) root.findViewById(R.id.linControl);
		linState = (LinearLayout) root.findViewById(R.id.linState);
		addBtn = (Button) root.findViewById(R.id.friend_apply_agree);
		noBtn = (Button) root.findViewById(R.id.friend_apply_refuse);
		stateTitle = (TextView) root.findViewById(R.id.title);
		stateSubtitle = (TextView) root.findViewById(R.id.subtitle);
		txtFooter = (TextView) root.findViewById(R.id.txtFooter);
		addBtn.setOnClickListener(this);
		noBtn.setOnClickListener(this);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		sendTxt = (EditText) findViewById(R.id.sendTxt);
		lstView = (ListView) findViewById(R.id.list);
		// The adapter holds this same list instance. onWebSuccess appends to it, so reassigning
		// the field would detach it from the list shown.
		datas = new ArrayList<NeighborFriendApplyModel>();
		adapter = new NeighbourFriendApplyAdapter(datas, this, imageFetcher);
		sendBtn.setOnClickListener(this);
		// Added before setAdapter, since older Android versions reject footers added after an
		// adapter is set.
		lstView.addFooterView(root);
		lstView.setAdapter(adapter);
		// Requires http, which initLogics assigns.
		loadData();
	}

	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	};

	private List<NeighborFriendApplyModel> datas;
	private EditText sendTxt;
	private Button sendBtn;
	private Button addBtn;
	private Button noBtn;
	private LinearLayout linControl;
	private LinearLayout linState;
	private TextView stateTitle;
	private TextView stateSubtitle;
	private TextView txtFooter;
	private ImageFetcher imageFetcher;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_apply_agree:
			applyFriend("Y");
			break;
		case R.id.friend_apply_refuse:
			applyFriend("N");
			break;
		case R.id.sendBtn:
			// Acts only while the button shows its initial label. afterApply relabels it after an
			// accept.
			if (sendBtn.getText().toString().equals("发送验证")) {
				NeighborPort.requestFriendAdd(http, owner, paramModel.getSendUid(), sendTxt.getText().toString());
				txtFooter
						.append("\n\n你向 " + paramModel.getModuleName() + " " + "发送了一个好友申请，等待对方回应" + "\n");
				sendTxt.setText("");
				sendTxt.clearFocus();
				lstView.setSelection(lstView.getBottom());
			}
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Messages for another owner stop here, before any dialog or toast is touched.
		if (GjlMessageType.blockMsg(msg, owner)) {
			return;
		}
		// request state codes: close/open loading, fail, success, timeout, network error
		switch (msg.what) {
		case GjlMessageType.MSG_END:
			dialogUtils.closeLoading();
			break;
		case GjlMessageType.MSG_START:
			dialogUtils.showLoading();
			break;
		case GjlMessageType.MSG_FAILED:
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
		}
	}

	protected void onWebSuccess(int who, Object data) {
		switch (who) {
		case 1025:
			// Appends to the list rather than replacing it, so a second load of the same page
			// would duplicate rows.
			datas.addAll(NeighborFriendParse.parseApplyTalk(data));
			adapter.notifyDataSetChanged();
			break;
		case 1007:
			if (NeighborFriendParse.parseState(data)) {
				afterApply("Y");
			} else {
				dialogUtils.alertZenrelix("提示", "同意失败");
			}
			break;
		case 1008:
			if (NeighborFriendParse.parseState(data)) {
				afterApply("N");
			} else {
				dialogUtils.alertZenrelix("提示", "拒绝失败");
			}
		default:
			break;
		}
		;
	}

	public void onLeftBtnClck() {
		finish();
	};

	public void onRightBtnClick(View view) {
	};

	private void loadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only the first page of 15 entries is ever requested.
		params.put("pageSize", "15");
		params.put("currentPage", "1");
		params.put("height", "100");
		params.put("width", "100");
		params.put("mType", "20");
		// The URL's #userid# and #fid# placeholders are filled with the current user and the
		// applicant's id.
		http.sendRequest(owner, 1025,
				GjlUrl.Neighbor.APPLY_TALK_LIST_URL.replace("#userid#",
						LifevaleApp.getCurUser().getUID()).replace("#fid#",
						paramModel.getSendUid()), params);
	}

	private void applyFriend(String type) {
		// Any type other than "N" is sent as an accept. The two action codes must match the cases
		// in onWebSuccess.
		int action = type.equals("N") ? 1008 : 1007;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserId", LifevaleApp.getCurUser().getUID());
		params.put("FriendId", paramModel.getSendUid());
		params.put("Message", paramModel.getModuleName() + "已和你成为好友");
		params.put("Type", type);
		http
				.sendRequest(owner, action, GjlUrl.Neighbor.APPLY_URL,
						params);
	}

	private void afterApply(String type) {
		Intent data = new Intent();
		linControl.setVisibility(View.GONE);
		linState.setVisibility(View.VISIBLE);
		stateSubtitle.setText(DateTools.formatCurrentTime("yyyy.MM.dd hh:mm"));
		if (type.equals("Y")) {
			stateTitle.setText("你已和对方结为好友，开始聊天吧");
			sendBtn.setText("发送私信");
			data.putExtra("canChat", true);
		} else {
			stateTitle.setText("你已拒绝加对方为好友");
			data.putExtra("canChat", false);
		}
		// RESULT_OK is set for both accept and refuse. The caller tells them apart by the
		// "canChat" extra.
		setResult(RESULT_OK, data);
		finish();
	}
}

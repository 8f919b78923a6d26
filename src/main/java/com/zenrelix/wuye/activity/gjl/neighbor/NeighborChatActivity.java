/*
 * Runs a one-to-one chat screen with the neighbor passed in the intent extra "model". It pages
 * chat history in from the server and sends new messages. Pulling the list down raises pageNo and
 * calls loadData, whose reply (action 1042 for user type "2", else 1023) is put at the front of
 * datas. Sending goes sendMsg → repeatSendMsg → sendMsgComponent: each message gets the next
 * sendNewMsgId and is shown at once as a pending row, and its request uses action baseMsgAction +
 * that id. Replies and errors with such an action are matched back to the row by that id, which
 * then shows as sent, refused, not-a-friend or failed, and a failed row can be resent.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighborChatListAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborFriendParse;
import com.zenrelix.logic.gjl.port.NeighborPort;
import com.zenrelix.pojo.gjl.ChatModel;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.KeyboardMan;
import com.zenrelix.view.gjl.dialog.ZenrelixInputDialog;
import com.zenrelix.view.gjl.widget.FaceViewPager;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邻里聊天
 * 
 */
public class NeighborChatActivity extends BaseRequestAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener,
		FaceViewPager.OnFaceItemClickListener,
		AdapterView.OnItemClickListener, View.OnFocusChangeListener,
		X2ListView.IX2ListViewListener,
		NeighborChatListAdapter.OnNotFriendListener,
		NeighborChatListAdapter.OnResendListener {
	private HeaderWidget headerWidget;
	private ImageView faceControl;
	private FaceViewPager faceViewPager;
	private EditText chatEt;
	private TextView chatSend;
	private X2ListView lstView;
	private List<ChatModel> datas;
	private NeighborChatListAdapter adapter;
	private NeighborFriendsModel friendsModel;

	/**
	 * Last history page asked for; 0 means none yet, so the first pull-to-refresh asks for page 1,
	 * and a failed history request lowers it again.
	 */
	private int pageNo = 0;
	/****** 发送内容缓存 ******/
	private String sendTxt = "";

	/** 消息 ID **/
	private int sendNewMsgId = 0;
	/**
	 * Offset added to sendNewMsgId to form each send's request action; it lies far above fixed
	 * actions such as 1004, 1023 and 1042, so any action above it is a send reply. Example: the
	 * first message gets id 1 and action 2000000001.
	 */
	private int baseMsgAction = 2000000000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_chat);
		// The caller must supply the friend as extra "model"; its real name heads the screen and
		// its userid addresses every request.
		friendsModel = (NeighborFriendsModel) getIntent().getSerializableExtra(
				"model");

		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt(friendsModel.getRealname());

		imageFetcher.setImageSize(50);
		imageFetcher.setLoadingImage(R.drawable.test_persion);

		faceControl = (ImageView) findViewById(R.id.faceControl);
		faceViewPager = (FaceViewPager) findViewById(R.id.face);
		faceControl.setOnClickListener(this);
		faceViewPager.setOnFaceItemClickListener(this);

		chatEt = (EditText) findViewById(R.id.chat_edt);
		chatSend = (TextView) findViewById(R.id.chat_send);
		chatEt.setOnFocusChangeListener(this);
		chatEt.setOnClickListener(this);
		chatSend.setOnClickListener(this);

		lstView = (X2ListView) findViewById(R.id.list);
		datas = new ArrayList<ChatModel>();
		adapter = new NeighborChatListAdapter(datas, this, imageFetcher);

		// Only pull-down is enabled, and it fetches older history; onCreate itself requests no
		// history, so pages arrive only through onRefresh.
		lstView.setPullLoadEnable(false);
		lstView.setXListViewListener(this);
		lstView.setPullRefreshEnable(true);
		lstView.modifyHeaderText("下拉更多", "松开加载更多", "正在加载...");
		lstView.setAdapter(adapter);
		lstView.removeFooterView();
		lstView.setOnItemClickListener(this);

		adapter.setOnNotFriendListener(this);
		adapter.setOnResendListener(this);
	}

	@Override
	protected void onWebStart(int action, Object data) {

	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		switch (action) {
		/*** 加好友 ***/
		case 1004:
			// Reply to a friend request: success shows a tip, otherwise the server's resultinfo is
			// shown in an alert.
			ResultModel resultModel = NeighborFriendParse.parseStateModel(data);
			if (resultModel.isSuccess()) {
				dialogUtils.tipZenrelix("已发送验证");
			} else {
				dialogUtils.alertZenrelix("提示", resultModel.getResultinfo());
			}
			break;
		/*** 个人聊天记录 ***/
		case 1023:
			ArrayList<ChatModel> tmpDatas = NeighborFriendParse
					.parseChatRecords(data);
			// Older records go to the front. On page 1 the view jumps to the newest row; on later
			// pages it selects the last prepended row, so with 15 older rows it selects row 14,
			// just above the rows shown before.
			datas.addAll(0, tmpDatas);
			adapter.notifyDataSetChanged();
			if (pageNo == 1) {
				lstView.setSelection(adapter.getCount() - 1);
			} else {
				lstView.setSelection(tmpDatas.size() - 1);
			}
			// An empty page means there is no older history, so pull-down is switched off.
			if (tmpDatas.size() <= 0) {
				lstView.setPullRefreshEnable(false);
			}
			break;
		/*** 发送消息 ***/
		case 1024: {
			ResultModel rModel = NeighborFriendParse.parseStateModel(data);
			if (rModel.isSuccess()) {
				ChatModel model = new ChatModel();
				model.setFrom(LifevaleApp.getCurUser().getNickName());
				model.setIsself("1");
				model.setHeadUrl(LifevaleApp.getCurUser().getHeadUrl());
				model.setContent(sendTxt);
				model.setTime(DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
				model.setFriend(false);
				// Result code "1" marks the message as refused and "2" as sent to a non-friend;
				// the msgID then holds a negative code and a text joined by '#'. Any other code
				// leaves msgID empty and sets the friend flag.
				String state = rModel.getResultcode();
				if (state.equals("1")) {
					model.setMsgID("-2#信息已发出，但被对方拒收了。");
				} else if (state.equals("2")) {
					model.setMsgID("-1#对方还不是你的好友，加为好友才能聊天。发送验证信息 >");
				} else {
					model.setMsgID("");
					model.setFriend(true);
				}
				datas.add(model);
				adapter.notifyDataSetChanged();
				lstView.setSelection(adapter.getCount() - 1);
			} else {
				dialogUtils.alertZenrelix("提示", rModel.getResultinfo());
			}
			break;
		}
		/*** 群组聊天记录 ***/
		case 1042:
			ArrayList<ChatModel> tmpDatas42 = NeighborFriendParse
					.parseAdminChatRecords(data);
			// Same paging as the personal history above, for records parsed as admin chat records.
			datas.addAll(0, tmpDatas42);
			adapter.notifyDataSetChanged();
			if (pageNo == 1) {
				lstView.setSelection(adapter.getCount() - 1);
			} else {
				lstView.setSelection(tmpDatas42.size() - 1);
			}
			if (tmpDatas42.size() <= 0) {
				lstView.setPullRefreshEnable(false);
			}
			break;
		/*** 消息发送结果 **/

		default:
			// Subtracting the base gives back the sendNewMsgId of the message, e.g. action
			// 2000000003 → id 3.
			if (action > baseMsgAction) {
				int newMsgId = action - baseMsgAction;
				ResultModel rm = NeighborFriendParse.parseStateModel(data);
				// Searches backwards from the end of datas; a reply with no matching row, such as
				// one removed by OnResend, changes nothing.
				int i = datas.size() - 1;
				ChatModel model = null;
				for (; i >= 0; i--) {
					if (datas.get(i).getSendNewMsgId() == newMsgId) {
						model = datas.get(i);
						break;
					}
				}
				if (model != null) {
					// The pending state 1 ends here. Success keeps state 0 and sets the same msgID
					// markers as the send case above. A failure alerts and then calls onWebError,
					// which turns the row to state 2.
					model.setState(0);
					if (rm.isSuccess()) {
						model.setFriend(false);
						String state = rm.getResultcode();
						if (state.equals("1")) {
							model.setMsgID("-2#信息已发出，但被对方拒收了。");
						} else if (state.equals("2")) {
							model
									.setMsgID("-1#对方还不是你的好友，加为好友才能聊天。发送验证信息 >");
						} else {
							model.setMsgID("");
							model.setFriend(true);
						}
						adapter.notifyDataSetChanged();
					} else {
						dialogUtils.alertZenrelix("提示", rm.getResultinfo());
						onWebError(action, "");
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onWebError(int action, Object data) {
		super.onWebError(action, data);
		// A failed history page is undone, so the next pull asks for that page again.
		if (action == 1023 || action == 1042) {
			pageNo--;
			return;
		}
		// A failed send marks its row with state 2; an error for a row no longer in datas is
		// dropped.
		if (action > baseMsgAction) {
			int newMsgId = action - baseMsgAction;
			int i = datas.size() - 1;
			ChatModel model = null;
			for (; i >= 0; i--) {
				if (datas.get(i).getSendNewMsgId() == newMsgId) {
					model = datas.get(i);
					break;
				}
			}
			if (model == null)
				return;
			model.setState(2);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		// Both list indicators are stopped after every request, not only after history loads.
		lstView.stopLoadMore();
		lstView.stopRefresh();
		lstView.hiddenHeaderTime(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 编辑框点击
		case R.id.chat_edt:
			System.out.println("edit>click");
			// Touching the edit box closes the face panel and restores the face icon.
			faceViewPager.setVisibility(View.GONE);
			faceControl.setImageResource(R.drawable.faceimage_face);
			break;
		// 发送按钮点击
		case R.id.chat_send:
			faceViewPager.setVisibility(View.GONE);
			faceControl.setImageResource(R.drawable.faceimage_face);
			sendMsg();
			break;
		// faceControl
		case R.id.faceControl:
			// Toggles the face panel and swaps the icon; the soft keyboard is hidden in both
			// cases.
			if (faceViewPager.getVisibility() == View.VISIBLE) {
				faceViewPager.setVisibility(View.GONE);
				faceControl.setImageResource(R.drawable.faceimage_face);
			} else {
				faceViewPager.setVisibility(View.VISIBLE);
				faceControl.setImageResource(R.drawable.switch_btn);
			}
			KeyboardMan.hideSoftInput(this, chatEt, true);
			break;

		default:
			break;
		}
	}

	/**
	 * Activity返回
	 */
	private void finishForResult() {
		Intent dataIntent = new Intent();
		// The caller receives the content and time of the last row, but only when there is at
		// least one row.
		if (adapter.getCount() > 0) {
			dataIntent.putExtra("mContent", adapter.getItem(
					adapter.getCount() - 1).getContent());
			dataIntent.putExtra("mTime", adapter.getItem(adapter.getCount() - 1)
					.getTime());
		}
		setResult(Activity.RESULT_OK, dataIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through finishForResult, so the caller still gets the last message; the
			// key is reported as handled.
			finishForResult();
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public void onLeftBtnClck() {
		finishForResult();
	}

	@Override
	public void onRightBtnClick(View view) {

	}

	@Override
	public void ontFaceItemClick(int imgResId, String imgTxt) {
		// Adds the face's text token at the end of the input, not at the cursor.
		chatEt.append(imgTxt);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		faceViewPager.setVisibility(View.GONE);
		faceControl.setImageResource(R.drawable.faceimage_face);
		KeyboardMan.hideSoftInput(this, chatEt, true);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			faceViewPager.setVisibility(View.GONE);
			faceControl.setImageResource(R.drawable.faceimage_face);
		}
	}

	@Override
	public void onRefresh() {
		pageNo++;
		loadData(pageNo);
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 数据加载
	 * 
	 * @param page
	 */
	private void loadData(int page) {
		// Users of type "2" read the admin history (action 1042) under the public account id.
		// Others read the personal history (action 1023) with 45×45 images and mType 30. Both ask
		// for 15 rows per page.
		if (LifevaleApp.getCurUser().getUserType().equals("2")) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("classId", LifevaleApp.getPublicAccountId());
			params.put("currentPage", page + "");
			params.put("pageSize", "15");
			String fId = friendsModel.getUserid();
			http
					.sendRequest(
							owner,
							1042,
							GjlUrl.Neighbor.ADMIN_CHAT_DETAIL_URL.replace(
									"#userid#", LifevaleApp.getCurUser()
											.getUID()).replace("#receiveuid#",
									fId), params);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("width", "45");
			params.put("height", "45");
			params.put("currentPage", page + "");
			params.put("pageSize", "15");
			params.put("mType", "30");
			String fId = friendsModel.getUserid();
			// "#userid#" is replaced before the bare "#", because replacing "#" first would also
			// break the "#userid#" placeholder; every "#" left then becomes the friend's id.
			http.sendRequest(owner, 1023, GjlUrl.Neighbor.CHAT_RECORDS_URL
					.replace("#userid#", LifevaleApp.getCurUser().getUID())
					.replace("#", fId), params);
		}
	}

	/**
	 * 发送消息
	 */
	private void sendMsg() {
		// The trimmed text is kept in sendTxt. Empty text or more than 140 characters is refused
		// with a tip, and the input is cleared only after both checks pass, so refused text stays
		// for editing.
		sendTxt = chatEt.getText().toString().trim();
		if (sendTxt.equals("")) {
			dialogUtils.tipZenrelix("请输入发送内容");
			return;
		} else if (sendTxt.length() > 140) {
			dialogUtils.tipZenrelix("发送内容已超出140字");
			return;
		}
		chatEt.setText("");
		repeatSendMsg(sendTxt);
	}

	/**
	 * 反复消息发送处理
	 * 
	 * @param msg
	 */
	private void repeatSendMsg(String msg) {
		// The counter goes up before the request, so the request action and the new row carry the
		// same id; the row stays in state 1 until its reply or error arrives.
		sendNewMsgId++;
		sendMsgComponent(msg);
		ChatModel model = new ChatModel();
		model.setState(1);
		model.setSendNewMsgId(sendNewMsgId);
		model.setFrom(LifevaleApp.getCurUser().getNickName());
		model.setIsself("1");
		model.setHeadUrl(LifevaleApp.getCurUser().getHeadUrl());
		model.setContent(msg);
		model.setTime(DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
		datas.add(model);
		adapter.notifyDataSetChanged();
		lstView.setSelection(adapter.getCount() - 1);
	}

	private void sendMsgComponent(String msg) {
		if (friendsModel != null) {
			String fId = friendsModel.getUserid();
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Ordinary users post sender, receiver, text and mType 30 as parameters. Type "2"
			// users post only the text and put their uid, the public account id and the receiver
			// into the URL, replacing "#userid#", "#1" and "#ReceiveUid" in that order.
			if (!LifevaleApp.getCurUser().getUserType().equals("2")) {
				params.put("sendUid", LifevaleApp.getCurUser().getUID());
				params.put("receiveUid", fId);
				params.put("mContent", msg);
				params.put("mType", "30");
				http.sendRequest(owner, baseMsgAction + sendNewMsgId,
						GjlUrl.Neighbor.SEND_MSG_URL, params);
			} else {
				params.put("content", msg);
				http
						.sendRequest(
								owner,
								baseMsgAction + sendNewMsgId,
								GjlUrl.Neighbor.SEND_COMM_MSG_URL.replace(
										"#userid#",
										LifevaleApp.getCurUser().getUID())
										.replace("#1",
												LifevaleApp.getPublicAccountId())
										.replace("#ReceiveUid", fId), params);
			}
		}
	}

	@Override
	public void onAddFriend() {
		// The text typed in the dialog goes with the friend request for the user in friendsModel.
		dialogUtils.inputZenrelix("添加好友", "您需要发送验证请求，并在对方通过后成为好友！",
				new ZenrelixInputDialog.OnBtnOkListener() {
					@Override
					public boolean onBtnOkClick(String txt) {
						NeighborPort.requestFriendAdd(http, owner,
								friendsModel.getUserid(), txt);
						return false;
					}
				});
	}

	/**
	 * 重发
	 */
	@Override
	public void OnResend(ChatModel resendModel) {
		// The failed row is removed and its text sent again as a new message with a fresh id, so
		// it reappears at the end of the list; a late reply for the old id finds no row.
		datas.remove(resendModel);
		repeatSendMsg(resendModel.getContent());
	}

}

/*
 * Shows a public account's feed or, when publicType is "4", a notification thread, and lets the
 * user post replies into it. Pull-to-refresh increments pageNo and asks for the next page. Replies
 * come back through onWebSuccess keyed by action code: 1040 fills the feed adapter and 16010 fills
 * the chat adapter. Each send bumps sendNewMsgId, fires a request whose action is baseMsgAction
 * plus that id, and adds a pending ChatModel locally. The reply is matched back by subtracting
 * baseMsgAction, and it sets that row's state. A failed page load undoes the pageNo increment, so
 * the same page is asked for again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighborChatListAdapter;
import com.zenrelix.adapter.gjl.NeighborPublicAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.logic.gjl.parse.NeighborFriendParse;
import com.zenrelix.logic.gjl.parse.WuyeParse;
import com.zenrelix.logic.gjl.port.NeighborPort;
import com.zenrelix.pojo.gjl.ChatModel;
import com.zenrelix.pojo.gjl.NeighborCommNewsModel;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.pojo.gjl.NeighborPublicModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.wuye.AssignItemModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.KeyboardMan;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.dialog.ZenrelixInputDialog;
import com.zenrelix.view.gjl.widget.FaceViewPager;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 公共号的社区、消息
 */
public class NeighborPublicCommunicationActivity extends BaseRequestAcitvity implements View.OnClickListener,
        HeaderWidget.OnHeaderBtnClickListener, FaceViewPager.OnFaceItemClickListener, AdapterView.OnItemClickListener,
        View.OnFocusChangeListener, X2ListView.IX2ListViewListener, NeighborChatListAdapter.OnNotFriendListener,
        NeighborChatListAdapter.OnResendListener {
	private HeaderWidget headerWidget;

	private LinearLayout sendLayout;
	private ImageView faceControl;
	private FaceViewPager faceViewPager;
    private EditText chatEt;
    private TextView chatSend;

	private X2ListView lstView;
	/**
	 * Rows of the notification thread, shown through adapter; they are used only when publicType
	 * is "4", apart from resend and reply matching.
	 */
	private List<ChatModel> datas;
	private NeighborChatListAdapter adapter;
	/**
	 * The feed rows actually displayed: a copy of datasPublic2, possibly reversed, plus any sent
	 * rows appended since the last page load.
	 */
	private List<NeighborPublicModel> datasPublic;
	private NeighborPublicAdapter adapterPublic;
	/**
	 * Every feed page fetched so far, in arrival order. Each 1040 reply rebuilds datasPublic from
	 * it, so locally appended sent rows are not carried into the rebuilt list.
	 */
	private List<NeighborPublicModel> datasPublic2;
	/**
	 * Last page requested. It starts at 0, so the first refresh asks for page 1, and it is
	 * decremented again when a page request fails.
	 */
	private int pageNo = 0;
	private String sendTxt = "";
	/**
	 * Chat partner passed in as the "model" extra. When it is non-null, sends go to the direct
	 * message endpoint, whatever publicType is.
	 */
	private NeighborFriendsModel friendsModel;

	/**
	 * Counter shared by the request action code and the local ChatModel of each send, so a reply
	 * can be tied to its row.
	 */
	private int sendNewMsgId = 0;
	/**
	 * Offset for send action codes. For example, send id 3 goes out as action 1000000003, far
	 * above the fixed codes 1011 to 16010, so any action above this value is treated as a send
	 * reply.
	 */
	private int baseMsgAction = 1000000000;
    /**
     * Mode switch read from the intent: "4" means notification thread, and any other value, or
     * none, means feed. It is never left null, so the equals calls below are safe to make directly
     * on it.
     */
    private String publicType="";
    private AssignItemModel assignItemModel;

    private String classId="";

	/**
	 * getIntentData must run before the adapter choice below, because that choice reads
	 * publicType.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_chat);

		friendsModel = (NeighborFriendsModel) getIntent().getSerializableExtra("model");
		getIntentData();
		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
        headerWidget.setHeaderTxt(getIntent().getStringExtra("moduleName"));

		imageFetcher.setImageSize(50);
		imageFetcher.setLoadingImage(R.drawable.test_persion);

		faceControl = (ImageView) findViewById(R.id.faceControl);
		faceViewPager = (FaceViewPager) findViewById(R.id.face);
		faceControl.setOnClickListener(this);
		faceViewPager.setOnFaceItemClickListener(this);
		chatEt = (EditText) this.findViewById(R.id.chat_edt);
		chatSend = (TextView) this.findViewById(R.id.chat_send);
		chatEt.setOnFocusChangeListener(this);
		chatEt.setOnClickListener(this);
		chatSend.setOnClickListener(this);

		sendLayout = (LinearLayout) findViewById(R.id.sendLayout);
		// Users whose UID ends in "-1" get no input bar, so they can only read.
		if(LifevaleApp.getCurUser().getUID().endsWith("-1")) {
			sendLayout.setVisibility(View.GONE);
		}

		lstView = (X2ListView) findViewById(R.id.list);
		datas = new ArrayList<ChatModel>();
		adapter = new NeighborChatListAdapter(datas, this, imageFetcher);
		datasPublic = new ArrayList<NeighborPublicModel>();
        datasPublic2 = new ArrayList<NeighborPublicModel>();
		adapterPublic =new NeighborPublicAdapter(datasPublic, imageFetcher);

		// Loading is wired to the pull-down header only. Pulling down fetches the next, older
		// page, which matches the header text set below.
		lstView.setPullLoadEnable(false);
		lstView.setXListViewListener(this);
        lstView.setPullRefreshEnable(true);
        lstView.modifyHeaderText("下拉更多", "松开加载更多", "正在加载...");
        // Only one adapter is attached. Both are still built, because reply handling notifies both
        // of them.
        if(publicType!=null&&publicType.equals("4"))
      		lstView.setAdapter(adapter);
        else
            lstView.setAdapter(adapterPublic);
        lstView.removeFooterView();
		lstView.setOnItemClickListener(this);

		adapter.setOnNotFriendListener(this);
		adapter.setOnResendListener(this);
	}

    /**
     * Reads the mode, class id and assigned item from the extras. A missing publicType becomes "",
     * while classId and assignItemModel may stay null; notification requests later dereference
     * assignItemModel.
     */
    private void getIntentData() {
        Bundle m = getIntent().getExtras();
        String pType=m.getString("publicType");
        if(pType==null)
            publicType="";
        else
            publicType=pType;
		classId=getIntent().getStringExtra("classId");
        assignItemModel=(AssignItemModel)getIntent().getExtras().get("AssignItemModel");
    }

    @Override
    protected void onWebStart(int action, Object data) {
    }
    @Override
    protected void onWebSuccess(int action, Object data) {
        super.onWebSuccess(action, data);
    	switch (action) {
		// These two codes are accepted and ignored.
		case 1011:
		case 1023:

			break ;
        // Appends the new page to the full history, then rebuilds the displayed list from it. For
        // every user except UID "-1", the whole list is reversed, so the newest page ends up at
        // the bottom.
        case 1040:
            ArrayList<NeighborPublicModel> tmpData = NeighborClassParse.parsePublicList(data);
            datasPublic2.addAll(tmpData);
            datasPublic.clear();
            datasPublic.addAll(datasPublic2);
            if(!"-1".equals(LifevaleApp.getCurUser().getUID())) {
                Collections.reverse(datasPublic);
            }
            adapterPublic.notifyDataSetChanged();
            // On page 1 the view jumps to the last row. On later pages it scrolls to the count of
            // rows just added: with 15 new rows it goes to position 15, near where the earlier
            // content now starts.
            if(pageNo==1) {
                lstView.setSelection(adapterPublic.getCount() - 1);
            }else {
                lstView.smoothScrollToPosition(tmpData.size());
            }
            // An empty page means there is no more history, so pulling down is switched off for
            // good.
            if(tmpData.size()<=0)
                lstView.setPullRefreshEnable(false);
            break;
     	// A generic state reply; only a failure is surfaced, as an alert with the server's
     	// message.
     	case 1024:
     		ResultModel rModel = NeighborFriendParse.parseStateModel(data);
    		if(!rModel.isSuccess())
                dialogUtils.alertZenrelix("提示", rModel.getResultinfo());
    		break ;
		// A non-"200" result code counts as a failed page: the user is shown the server text and
		// pageNo is stepped back.
		case 16010: //采取消息列表分页数据
			ResultModel rm = WuyeParse.parseState(data);
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				pageNo--;
				return;
			}
			if (pageNo == 1) { // 第一次加载公共号
				datas.clear();
			}
			List<ChatModel> temp = null;
			if(publicType.equals("4")) { // 通知列表
				temp= WuyeParse.parseNotifyChatList(data);
				if (temp != null && temp.size()>0) {
					datas.addAll(temp);
				}
			}

			adapter.notifyDataSetChanged();
			if (pageNo == 1) { // 第一次加载公共号
				lstView.setSelection(adapter.getCount() - 1);
			} else {
				lstView.setSelection(temp.size() - 1);
			}
			if(temp.size()<=0)
                lstView.setPullRefreshEnable(false);
			break;
		// Any action above baseMsgAction is the reply to a send. The id recovered here is looked
		// up first in the chat rows, newest first, then in the chat models inside the feed rows.
		default:
			if(action>baseMsgAction) {
                int newMsgId = action-baseMsgAction;
                ResultModel stateModel = NeighborFriendParse.parseStateModel(data);
                ChatModel model = null;
                for(int i=datas.size()-1; i>=0; i--){
                    ChatModel temModel = datas.get(i);
                    if(temModel.getSendNewMsgId() == newMsgId) {
                        model = temModel;
                        break;
                    }
                }
                if(model == null)
                    model = findPublicSentMsg(newMsgId);
                if(model == null)
                    return;

                // State 0 clears the pending mark set when the row was added.
                model.setState(0);
                if(stateModel.isSuccess()) {
                    model.setFriend(false);
                    String state = stateModel.getResultcode();
					// On success, result code "1" marks the message as refused and "2" as sent to
					// a non-friend. Each is stored in msgID as a prefixed text, and both leave
					// friend false. Any other code clears msgID and marks the partner as a friend.
					if(state.equals("1")) {
						model.setMsgID("-2#信息已发出，但被对方拒收了。");
					} else if(state.equals("2")) {
						model.setMsgID("-1#对方还不是你的好友，加为好友才能聊天。发送验证信息 >");
					} else {
						model.setMsgID("");
						model.setFriend(true);
					}
                    adapter.notifyDataSetChanged();
                    adapterPublic.notifyDataSetChanged();
                } else {
                    // A reply that is not successful is shown to the user and then handled like a
                    // network error, so the row ends in state 2.
                    dialogUtils.alertZenrelix("提示", stateModel.getResultinfo());
                    onWebError(action, "");
                }
            }
			break;
		}
    }
    @Override
    protected void onWebError(int action, Object data) {
    	super.onWebError(action, data);
		// Page requests roll pageNo back, so the next pull retries the same page. For example, a
		// failed page 2 leaves pageNo at 1.
		if(action == 1040 || action == 16010) {
			pageNo--;
			return;
		}
		// A failed send sets its row to state 2, using the same two-list lookup as onWebSuccess.
		if(action>baseMsgAction) {
			int newMsgId = action-baseMsgAction;
			ChatModel model = null;
			for(int i=datas.size()-1; i>=0; i--){
				ChatModel temModel = datas.get(i);
				if(temModel.getSendNewMsgId() == newMsgId) {
					model = temModel;
					break;
				}
			}
			if(model == null)
				model = findPublicSentMsg(newMsgId);
			if(model == null)
				return;

            model.setState(2);
            adapter.notifyDataSetChanged();
            adapterPublic.notifyDataSetChanged();
            return;
        }
    }
    /**
     * Searches the displayed feed rows from newest to oldest for a chat model with the given send
     * id, skipping rows that have none.
     */
    private ChatModel findPublicSentMsg(int newMsgId) {
        for(int i=datasPublic.size()-1; i>=0; i--){
            ChatModel temModel = datasPublic.get(i).getChatModel();
            if(temModel != null && temModel.getSendNewMsgId() == newMsgId)
                return temModel;
        }
        return null;
    }
    /**
     * Runs after every request, send replies included, and stops both pull indicators so the
     * header never stays spinning.
     */
    @Override
    protected void onWebEnd(int action, Object data) {
    	super.onWebEnd(action, data);
    	lstView.stopLoadMore();
		lstView.stopRefresh();
		lstView.hiddenHeaderTime(true);
    }
	/**
	 * The face panel and the soft keyboard are kept exclusive: opening the panel hides the
	 * keyboard, and touching or sending from the text field closes the panel.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.faceControl:
			if (faceViewPager.getVisibility() == View.VISIBLE) {
				faceViewPager.setVisibility(View.GONE);
				faceControl.setImageResource(R.drawable.faceimage_face);
			} else {
				faceViewPager.setVisibility(View.VISIBLE);
				faceControl.setImageResource(R.drawable.switch_btn);
			}
			KeyboardMan.hideSoftInput(this, chatEt, true);
			break;
		case R.id.chat_edt:
			System.out.println("edit>click");
			faceViewPager.setVisibility(View.GONE);
			faceControl.setImageResource(R.drawable.faceimage_face);
			break;
		case R.id.chat_send:
			faceViewPager.setVisibility(View.GONE);
			faceControl.setImageResource(R.drawable.faceimage_face);
			sendMsg();
			break;
		default:
			break;
		}
	}
	/**
	 * Always returns RESULT_OK. The last chat row's content and time are attached only when the
	 * chat adapter holds more than one row; with one row or none the intent stays empty.
	 */
	private void finishForResult() {
		Intent dataIntent = new Intent();
		if(adapter.getCount()>1) {
			dataIntent.putExtra("mContent", adapter.getItem(adapter.getCount()-1).getContent());
			dataIntent.putExtra("mTime", adapter.getItem(adapter.getCount()-1).getTime());
		}
		setResult(Activity.RESULT_OK, dataIntent);
		finish();
	}
	/**
	 * Back is consumed here, so the result is set before finishing; other keys keep their default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishForResult();
			return (true);
		}
		return (super.onKeyDown(keyCode, event));
	}
	public void onLeftBtnClck() {
		finishForResult();
	}
	public void onRightBtnClick(View view) {
	}
	/**
	 * Inserts the face's text token at the end of the input, not at the cursor.
	 */
	public void ontFaceItemClick(int imgResId, String imgTxt) {
		chatEt.append(imgTxt);
	}
	/**
	 * Position 0 is the list header, so the row index is position minus one, checked against
	 * datasPublic.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		faceViewPager.setVisibility(View.GONE);
		faceControl.setImageResource(R.drawable.faceimage_face);
		KeyboardMan.hideSoftInput(this, chatEt, true);

        if(position >= 1) {
            int index = position - 1;
            if (datasPublic.size() - 1 < index) {
                return;
            }
            NeighborPublicModel model = datasPublic.get(index);

            // 判断是否需要跳转到详情
            if (model != null && model.getType().equals("1")) {
                NeighborCommNewsModel newsModle = model.getCommModel();
                Intent intent = new Intent();
                intent.putExtra("newsId", newsModle.getNewsId());
                intent.setClass(this, ComTrendsDetailsActivity.class);
                // Request code 1000 ties the detail screen to the reload in onActivityResult.
                startActivityForResult(intent, 1000);
            }
        }
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			faceViewPager.setVisibility(View.GONE);
			faceControl.setImageResource(R.drawable.faceimage_face);
		}
	}
	/**
	 * Increments pageNo before the request, and onWebError undoes it if the request fails.
	 * Notification mode needs assignItemModel to supply the news id.
	 */
	@Override
	public void onRefresh() {
        pageNo++;
        if(publicType.equals("4")) { // 通知
            sendNotifyListRequst(pageNo, assignItemModel.getPublicNewsId());
        } else {
            this.publicList(pageNo);
		}
	}
	@Override
	public void onLoadMore() {
	}
	private void loadData(int page) {
		HashMap<String, Object> params = new HashMap<String, Object>();
	}
	/**
	 * The text is trimmed before it is checked, so "  hi  " is sent as "hi" and whitespace alone
	 * counts as empty. More than 140 characters is rejected, and the field is cleared only when
	 * the send goes ahead.
	 */
	private void sendMsg() {
		sendTxt = chatEt.getText().toString().trim();
		if (sendTxt.equals("")) {
            dialogUtils.tipZenrelix("请输入发送内容");
			return;
		} else if(sendTxt.length() > 140){
            dialogUtils.tipZenrelix("发送内容已超出140字");
			return;
		} else {
			chatEt.setText("");
			repeatSendMsg(sendTxt);
		}
	}
	private void repeatSendMsg(String msg) {
		// The id must be incremented before both calls, so the request's action code and the new
		// ChatModel carry the same id. The request goes out before the row is added, and reply
		// matching searches datas, then the rows of datasPublic.
		sendNewMsgId ++;
		sendMsgComponent(msg);
		addMsgIntoUI(msg);
	}
	/**
	 * 立刻本地列表添加聊天记录
	 */
	private void addMsgIntoUI( String msg) {
		// State 1 marks the row as pending until the reply sets it to 0 or 2. The time is the
		// device clock, not a server time.
		ChatModel model = new ChatModel();
		model.setState(1);
        model.setSendNewMsgId(sendNewMsgId);
		model.setFrom(LifevaleApp.getCurUser().getNickName());
		model.setIsself("1");
		model.setHeadUrl(LifevaleApp.getCurUser().getHeadUrl());
		model.setContent(msg);
		model.setTime(DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));

		// The wrapper is type "2", a chat row in the feed. It is only used in feed mode.
		NeighborPublicModel tmpData = new NeighborPublicModel();
		tmpData.setType("2");
		tmpData.setFriendModel(model);
		if(publicType.equals("4")) { //通知
			datas.add(model);
			adapter.notifyDataSetChanged();
			lstView.setSelection(adapter.getCount() - 1);
		} else {
			model.setIsself("0"); // NeighborPublicAdapter draws newsType "0" on the user's own side
			datasPublic.add(tmpData);
			adapterPublic.notifyDataSetChanged();
			lstView.setSelection(adapterPublic.getCount() - 1);
		}

	}
	/**
	 * The route is chosen in order: a direct message when friendsModel is set, otherwise a
	 * notification reply in mode "4", otherwise a post to the public account. Every route uses
	 * baseMsgAction plus the current send id as its action.
	 */
	private void sendMsgComponent(String msg) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String fId = "";
		if(friendsModel != null) {
			fId = friendsModel.getUserid();
			params.put("sendUid", LifevaleApp.getCurUser().getUID());
			params.put("receiveUid", fId);
			params.put("mContent", msg);
			params.put("mType", "30");
            http.sendRequest(owner, baseMsgAction+sendNewMsgId, GjlUrl.Neighbor.SEND_MSG_URL, params);
		}else if(publicType.equals("4")) { // 通知
			sendNewNotifyRequst(msg);
		}else{
            // The account and user ids are substituted into the URL template, and the receiver is
            // fixed at "0".
            params.put("content", msg);
            http.sendRequest(owner, baseMsgAction+sendNewMsgId, GjlUrl.Neighbor.SEND_COMM_MSG_URL
                    .replace("#userid#", LifevaleApp.getCurUser().getUID())
                    .replace("#1", LifevaleApp.getPublicAccountId())
                    .replace("#ReceiveUid", "0"), params);
        }

	}
	//HttpRequest
    private void publicList(int page) {
        // Both image dimensions are the screen width, so images are requested square at full
        // width, 15 rows per page.
        int imgW = LifevaleApp.SCREEN_WIDTH;
        int imgH = LifevaleApp.SCREEN_WIDTH;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("width", imgW + "");
        params.put("height", imgH + "");
        params.put("currentPage", page + "");
        params.put("pageSize", "15");
        SharePre sp = SharePre.getInstance(this);
        String areaId = sp.getString("areaId", "");
        params.put("comId", areaId);
        // UID "-1" uses the tourist endpoint with only the class id substituted, and none of the
        // detail-size, class or module parameters.
        if(LifevaleApp.getCurUser().getUID().equals("-1")) {
            http.sendRequest(owner, 1040, GjlUrl.Neighbor.Tourist_COMM_ALL_URL.replace("#classid#", getIntent().getStringExtra("classId")),params);
            return;
        }
        params.put("height_Detail", imgH + "");
        params.put("width_Detail", imgW + "");
        params.put("classId", getIntent().getStringExtra("classId"));
        params.put("modeName",getIntent().getStringExtra("moduleName"));
        params.put("ReagionId", "0");
        http.sendRequest(owner, 1040,
                GjlUrl.Neighbor.GET_COMM_ALL_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), params);
    }
	/**
	 * Asks for a verification text and sends a friend request to friendsModel, so friendsModel
	 * must be non-null when the adapter raises this.
	 */
	@Override
	public void onAddFriend() {
		dialogUtils.inputZenrelix("添加好友", "您需要发送验证请求，并在对方通过后成为好友！", new ZenrelixInputDialog.OnBtnOkListener() {
            @Override
            public boolean onBtnOkClick(String txt) {
                NeighborPort.requestFriendAdd(http, owner, NeighborPublicCommunicationActivity.this.friendsModel.getUserid(), txt);
                return false;
            }
        });
	}
	/**
	 * Drops the failed row from the chat list and sends its text again under a new send id, so the
	 * old id's reply no longer finds it.
	 */
	@Override
	public void OnResend(ChatModel resendModel) {
		datas.remove(resendModel);
		repeatSendMsg(resendModel.getContent());
	}

    /**
     * The page index starts from 1 here, at 20 rows per page. The reply arrives as action 16010.
     */
    public void sendNotifyListRequst(int pageNo, String publicNewsId ) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("publicNewsId",publicNewsId);
        params.put("pageSize", "20");
        params.put("pageIndex", pageNo);

        http.sendRequest(owner, 16010, GjlUrl.Wuye.Notify_Info_URL
                .replace("#PublicNewsId#", publicNewsId)
                .replace("#UserId#", LifevaleApp.getCurUser().getUID()), params);
    }
    /**
     * Needs assignItemModel and classId from the intent; both are substituted into the URL and
     * also sent as parameters. The relation user fields are sent empty.
     */
    public void sendNewNotifyRequst( String content) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("publicNewsId",assignItemModel.getPublicNewsId());
        params.put("comId", LifevaleApp.getCurUser().getCid());
        params.put("relationUserName", "");
        params.put("content", content);
        params.put("classId", classId);
        params.put("relationUserId", "");
        http.sendRequest(owner, baseMsgAction+sendNewMsgId, GjlUrl.Wuye.Notify_New_Reply_URL
                .replace("#PublicId#", classId)
                .replace("#PublicNewsId#", assignItemModel.getPublicNewsId())
                .replace("#UserId#", LifevaleApp.getCurUser().getUID()), params);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Reloads from page 1 after the detail screen returns RESULT_OK; page 1 replaces
                    // the pages kept so far.
                    datasPublic2.clear();
                    pageNo=1;
                    publicList(pageNo);
                    break;
                default:
                    break;
            }
        }
    }
}

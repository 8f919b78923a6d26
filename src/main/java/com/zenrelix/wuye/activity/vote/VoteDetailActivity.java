/*
 * Shows one vote: its poster, title, content and options in the list's header, with the vote's
 * comments paged underneath. The vote comes from the launching intent or the app's circle state,
 * and its vote id keys all three requests: comment list (14005), add comment (14003) and submit
 * vote (14004). Replies come back through onWebSuccess, which updates the header controls and the
 * comment rows, while onWebError and onWebEnd step the page back and stop the list's loading
 * indicators. The chosen option arrives through checkedItem, and a successful comment or vote
 * makes Back return RESULT_OK.
 */
package com.zenrelix.wuye.activity.vote;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.vote.VoteComListAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.VoteParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.vote.ComItemModel;
import com.zenrelix.pojo.vote.ComListModel;
import com.zenrelix.pojo.vote.VoteInfoModel;
import com.zenrelix.pojo.vote.VoteSelectModel;
import com.zenrelix.util.SharedUtils;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.SolidImageView;
import com.zenrelix.view.gjl.widget.VoteSelectItemAdd;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoteDetailActivity extends BaseRequestAcitvity implements
		HeaderWidget.OnHeaderBtnClickListener, X2ListView.IX2ListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener,
		VoteSelectItemAdd.VoteCallback {

	private SolidImageView solid_imge;

	private TextView content;

	private TextView title;

	/**
	 * Holds one selectable row per vote option; its checks report to checkedItem, and it is made
	 * unclickable once the vote has ended, has not started, or has been cast.
	 */
	private VoteSelectItemAdd container;

	private EditText chat_edt;

	private TextView chat_send;

	/**
	 * Comment input bar; shown only while the vote is running and the user has already voted.
	 */
	private LinearLayout sendLayout;

	private Button summit_bt;

	private TextView comm_title;

	/**
	 * Set once in initData and read again when sharing; its vId becomes voteid.
	 */
	private VoteInfoModel voteModel;

	/**
	 * Comment page being requested, 1-based; onLoadMore raises it before sending and failures
	 * lower it again.
	 */
	private int pageNo = 1;

	private X2ListView lstView;

	private VoteComListAdapter adapter;

	private List<ComItemModel> datas;

	private int imgW = 0;

	private int imgH = 0;

	private String voteid = "";

	/**
	 * Option id last checked in container; emptied after each submit, so a second submit needs a
	 * new check.
	 */
	private String selectid = "";

	private VoteSelectItemAdd.VoteCallback voteCallback;

	/**
	 * Becomes true after a successful comment or vote and decides whether Back reports RESULT_OK.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_detail_activity);
		initView();
		// initData must follow initView: it fills the views found there and sets voteid, which
		// every request needs.
		initData();
	}

	private void initView() {

		View headerView = LayoutInflater.from(this).inflate(
				R.layout.vote_detail_header, null);

		solid_imge = (SolidImageView) headerView.findViewById(R.id.solid_imge);

		content = (TextView) headerView.findViewById(R.id.content);

		container = (VoteSelectItemAdd) headerView.findViewById(R.id.container);

		summit_bt = (Button) headerView.findViewById(R.id.summit_bt);

		comm_title = (TextView) headerView.findViewById(R.id.comm_title);

		title = (TextView) headerView.findViewById(R.id.title);

		lstView = (X2ListView) findViewById(R.id.vote_list);

		// The vote details scroll as the list's header row, above the comment rows.
		lstView.addHeaderView(headerView);

		sendLayout = (LinearLayout) findViewById(R.id.sendLayout);

		chat_edt = (EditText) findViewById(R.id.chat_edt);

		chat_send = (TextView) findViewById(R.id.chat_send);

		chat_send.setOnClickListener(this);

		// Load-more starts off; further paging relies on the footer that onWebSuccess adds for a
		// full page.
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		lstView.setOnItemClickListener(this);

		imgW = LifevaleApp.SCREEN_WIDTH;

		// Square images the width of the screen.
		imgH = imgW;

		imageFetcher.setImageSize(imgW);

		summit_bt.setOnClickListener(this);

		chat_edt.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;// 当前文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged runs before afterTextChanged, so temp holds the new text when its
				// length is checked.
				temp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				editStart = chat_edt.getSelectionStart();
				editEnd = chat_edt.getSelectionEnd();
				// Past 140 characters the character before the cursor is removed: typing a 141st
				// character at the end with the cursor at 141 deletes the range 140 to 141,
				// leaving 140.
				if (temp.length() > 140) {
					Toast.makeText(VoteDetailActivity.this, "你输入的字数已经超过了140限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					chat_edt.setText(s);
					chat_edt.setSelection(tempSelection);
				}
			}
		});

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);// header
		headerWidget.setRightText("分享");// 你的右边标题;

		datas = new ArrayList<ComItemModel>();

		imageFetcher.setLoadingImage(R.drawable.icon_pic_defaut2);

		adapter = new VoteComListAdapter(datas, this, imageFetcher);

		lstView.setAdapter(adapter);
	}

	private void initData() {
		// The vote list passes its vote as the "VoteInfoModel" extra; the circle feed leaves it in circleApp.
		voteModel = (VoteInfoModel) getIntent().getSerializableExtra("VoteInfoModel");
		if (voteModel == null)
			voteModel = LifevaleApp.get().circleApp.getVoteInfoModel();
		voteid = voteModel.getvId();

		dialogUtils = new DialogUtils(this);
		container.setVoteCallback(this);
		container.setVoteDetail(true);

		imageFetcher.loadImage(voteModel.getVotePosterDetail(), solid_imge);

		content.setText(voteModel.getVoteContent());

		title.setText(voteModel.getVoteTitle());

		List<VoteSelectModel> list = voteModel.getVoteSelectList();
		for (int i = 0; i < list.size(); i++) {
			VoteSelectModel model = list.get(i);
			container.addDefVoteItem(model, "0", voteModel.getIsVote());

		}

		// Not started (未开始) or ended (已结束): the vote is read-only, so the comment bar, submit
		// button and option clicks are all turned off.
		if ("未开始".equals(voteModel.getVoteState())
				|| "已结束".equals(voteModel.getVoteState())) {
			sendLayout.setVisibility(View.GONE);
			summit_bt.setVisibility(View.GONE);
			container.setClickable(false);
		} else {
			// 通过这个可以判断 网络请求返回的情况 0未投票 1已投票
			if ("0".equals(voteModel.getIsVote())) {
				// Not voted yet: commenting stays hidden until a vote is cast, and submit is
				// enabled.
				sendLayout.setVisibility(View.GONE);
				summit_bt.setClickable(true);
				summit_bt.setTextColor(getResources()
						.getColor(R.color.white_pr));
			} else {
				// Already voted: commenting opens and submit goes away, the same state a
				// successful vote reaches in onWebSuccess.
				sendLayout.setVisibility(View.VISIBLE);
				summit_bt.setClickable(false);
				summit_bt.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onWebError(int action, Object data) {
		super.onWebError(action, data);
		// A failed load-more page is asked for again on the next load-more.
		if (action == 14005 && pageNo > 1)
			pageNo--;
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		ResultModel rm = null;
		switch (action) {

		// 发表评论返回
		case 14003:
			// Resultcode "200" means success; any other code shows the server's resultinfo and
			// stops, leaving the typed text in the box.
			rm = VoteParse.parseState(data);
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				return;
			}

			dialogUtils.tipZenrelix("发送成功");
			chat_edt.setText("");

			// Reloads page 1 so the new comment and the new count appear.
			onRefresh();

			flag = true;
			break;

		// 投票返回
		case 14004:
			rm = VoteParse.parseState(data);
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				return;
			}
			dialogUtils.tipZenrelix("投票成功");
			// Same layout as an already-voted vote: the comment bar appears, and the submit button
			// and options lock.
			sendLayout.setVisibility(View.VISIBLE);
			summit_bt.setClickable(false);
			summit_bt.setVisibility(View.GONE);
			container.setClickable(false);

			flag = true;
			break;

		// 评论列表返回
		case 14005:
			rm = VoteParse.parseState(data);
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				// Lowers a raised page so it is asked for again: a failed page 3 leaves pageNo at
				// 2.
				if (pageNo > 1)
					pageNo--;
				return;
			}

			ComListModel tmp = VoteParse.parseVoteCommList(data);

			if (tmp.getRatingCount() != null
					&& !tmp.getRatingCount().equals("")) {
				// The title shows the total count from the reply, or 0 when it is missing or
				// empty.
				comm_title.setText("相关评论(" + tmp.getRatingCount() + ")");
			} else {
				comm_title.setText("相关评论(" + 0 + ")");
			}

			List<ComItemModel> tmpDatas = tmp.getComlist();

			// Page 1 replaces the rows (a refresh); later pages append.
			if (pageNo == 1) {
				datas.clear();
			}
			datas.addAll(tmpDatas);
			adapter.notifyDataSetChanged();
			// 10 is the pageSize sent in sendComListRequst: a full page of 10 suggests more remain
			// and keeps the footer, while 0 to 9 rows mark the last page.
			if (tmpDatas.size() >= 10) {
				lstView.addFooterView();
			} else {
				lstView.removeFooterView();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onLeftBtnClck() {
		onBackPressed();
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		switch (action) {

		case 14005:

			// Both indicators are stopped, whichever gesture started the request.
			lstView.stopLoadMore();
			lstView.stopRefresh();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRightBtnClick(View view) {
		// Share text is the vote title followed by SharedUtils.infoContent with #id# set to the
		// vote id and #type# set to "4".
		String content = voteModel.getVoteTitle()
				+ SharedUtils.infoContent.replace("#id#", voteModel.getvId())
						.replace("#type#", "4");
		new SharedUtils(content, null).showShare(false, null);
	}

	@Override
	public void onRefresh() {
		pageNo = 1;

		sendComListRequst(pageNo);

	}

	@Override
	public void onLoadMore() {
		pageNo++;

		sendComListRequst(pageNo);
	}

	// 评论列表
	public void sendComListRequst(int pageNo) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", LifevaleApp.getCurUser().getUID());
		params.put("pageIndex", pageNo);
		// Page size "10" matches the full-page test in onWebSuccess.
		params.put("pageSize", "10");
		params.put("type", "70");
		params.put("width", "50");
		params.put("height", "50");
		// The vote id goes into the URL path in place of #Id#.
		http.sendRequest(owner, 14005,
				GjlUrl.Vote.COMMENT_LIST_URL.replace("#Id#", voteid), params);
	}

	// 添加评论
	public void addCommentRequst(String content) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", LifevaleApp.getCurUser().getUID());
		params.put("content", content);
		params.put("Id", voteid);
		params.put("type", "70");
		http.sendRequest(owner, 14003,
				GjlUrl.Vote.ADD_COMMENT_URL, params);
	}

	/**
	 * 提交投票：voteid 投票ID，selectid 选中的选项ID
	 */
	public void summitRequest(String voteid, String selectid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userName", LifevaleApp.getCurUser().getUserName());
		// The vote and the chosen option travel in the URL path; the body carries only the user
		// name.
		http.sendRequest(owner, 14004,
				GjlUrl.Vote.SUMMIT_URL.replace("#VoteId#", voteid).replace(
						"#VoteSelectId#", selectid), params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send:

			String content = chat_edt.getText().toString();

			// Blank or whitespace-only text is rejected with a tip; other text is sent untrimmed.
			if (content == null || "".equals(content.trim())) {
				dialogUtils.tipZenrelix("请输入评论内容");
				break;
			}
			addCommentRequst(content);
			break;

		case R.id.summit_bt:

			if (selectid != null && !selectid.equals("")) {
				summitRequest(voteid, selectid);
				selectid = "";
			} else {
				// Without a checked option only a tip is shown and nothing is sent.
				dialogUtils.tipZenrelix("选投票");
				return;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void checkedItem(CompoundButton buttonView, boolean isChecked,
			VoteSelectModel model) {
		// Only a check updates selectid; unchecking resets that option's count to "0" but leaves
		// selectid as it was.
		if (isChecked) {
			selectid = model.getSelectId();
			model.setSelectVoteNum("1");
		} else {
			model.setSelectVoteNum("0");
		}

	}

	@Override
	public void onBackPressed() {
		// RESULT_OK tells the launcher that a comment or vote went through; VoteListActivity
		// starts this screen with request code 110.
		if (flag)
			setResult(RESULT_OK);
		super.onBackPressed();
	}
}

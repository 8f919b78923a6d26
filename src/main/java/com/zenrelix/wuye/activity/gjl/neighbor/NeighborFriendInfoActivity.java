package com.zenrelix.wuye.activity.gjl.neighbor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.parse.NeighborFriendParse;
import com.zenrelix.logic.gjl.parse.NeighborParse;
import com.zenrelix.logic.gjl.port.NeighborPort;
import com.zenrelix.pojo.gjl.PersonInfoModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.Tools;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixInputDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

public class NeighborFriendInfoActivity extends BaseRequestAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener {

	private ImageView ivHeader;
	private ImageView ivSex;
	private TextView tvName;
	private TextView tvState;
	private TextView tvArea;
	private TextView tvSign;
	private Button btnOk;
	private Button btnNo;
	private String friendId;
	private PersonInfoModel personInfoModel;
	private String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_friend_info);
		HeaderWidget headerWidget=(HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		tvName = (TextView) findViewById(R.id.tvName);
		tvState = (TextView) findViewById(R.id.tvState);
		tvArea = (TextView) findViewById(R.id.tvArea);
		tvSign = (TextView) findViewById(R.id.tvSign);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnNo = (Button) findViewById(R.id.btnNo);
		ivSex = (ImageView) findViewById(R.id.ivSex);
		ivHeader = (ImageView) findViewById(R.id.ivHeader);
		btnOk.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		// Requires a PersonInfoModel under "model". Its sex and relationship fields are compared
		// without null checks.
		personInfoModel = (PersonInfoModel) getIntent().getSerializableExtra(
				"model");
		tvName.setText(personInfoModel.getNickName());
		tvArea.setText(personInfoModel.getCommName());
		tvSign.setText(personInfoModel.getSignature());
		tvState.setText("");
		ivSex.setImageResource(personInfoModel.getSex().equals("1") ? R.drawable.sex_girl
				: R.drawable.sex_man);
		// The relationship code sets btnOk's label: "2" restore only, "0" delete, "1" add friend.
		// Any other value keeps the layout's label, so onClick matches none of its branches.
		state = personInfoModel.getRelationship();
		if (state.equals("2")) {
			btnOk.setText("恢复");
			btnNo.setVisibility(View.GONE);
		} else if (state.equals("0")) {
			btnOk.setText("删除");
		} else if (state.equals("1")) {
			btnOk.setText("加好友");
		}
		// The same 80dip size in pixels is also sent, as a string, with the info request below.
		imageFetcher.setImageSize(Tools.dip2px(this, 80.0F));
		imageFetcher.setLoadingImage(R.drawable.none_coupon_detail);
		imageFetcher.loadImage(personInfoModel.getImghead(), ivHeader);
		friendId = personInfoModel.getUserId();
		NeighborPort.requestFirendInfo(http, owner, friendId, Tools.dip2px(
				this, 80.0F)
				+ "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}

	/**
	 * Both the back key and the header's left button return RESULT_OK, whether or not anything
	 * changed.
	 */
	private void finishForResult() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Consuming the back key keeps the default handling from finishing without this result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishForResult();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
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
	protected void onWebEnd(int action, Object data) {

	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		// blacklist member / blacklist friend
		case 1002:
		case 1005:
			ResultModel resultModel = NeighborFriendParse.parseStateModel(data);
			// The result matches the relationship "2" layout from onCreate: restore only, no
			// blacklist button.
			if (resultModel.isSuccess()) {
				dialogUtils.alertZenrelix("提示", "已经拉黑");
				btnOk.setText("恢复");
				btnNo.setVisibility(View.GONE);
			} else {
				dialogUtils.alertZenrelix("提示", resultModel.getResultinfo());
			}
			break;
		// delete friend
		case 1003:
			resultModel = NeighborFriendParse.parseStateModel(data);
			if (resultModel.isSuccess()) {
				dialogUtils.alertZenrelix("提示", "已经删除");
				btnOk.setText("加好友");
				state = "1";
				btnNo.setVisibility(View.VISIBLE);
			} else {
				dialogUtils.alertZenrelix("提示", resultModel.getResultinfo());
			}
			break;
		// add friend
		case 1004:
			resultModel = NeighborFriendParse.parseStateModel(data);
			if (resultModel.isSuccess()) {
				dialogUtils.tipZenrelix("已发送验证");
			} else {
				dialogUtils.alertZenrelix("提示", resultModel.getResultinfo());
			}
			break;
		// restore from blacklist
		case 1006:
			// 0 means restored without friendship and 1 means restored as a friend. Any other
			// value is reported as a failure.
			int type = NeighborFriendParse.parseReblack(data);
			switch (type) {
			case 0:
				dialogUtils.alertZenrelix("提示", "已经恢复");
				btnOk.setText("加好友");
				state = "1";
				btnNo.setVisibility(View.VISIBLE);
				break;
			case 1:
				dialogUtils.alertZenrelix("提示", "已经恢复");
				btnOk.setText("删除");
				state = "0";
				btnNo.setVisibility(View.VISIBLE);
				break;
			default:
				dialogUtils.alertZenrelix("提示", "恢复失败");
			}
			break;
		// friend info
		case 1030:
			PersonInfoModel personInfo = NeighborParse.parseFriendInfo(data);
			if (personInfo.isSuccess()) {
				tvArea.setText(personInfo.getCommName());
				// Only approve state "1" counts as certified.
				tvState.setText(personInfo.getApproveState().equals("1") ? "已认证"
						: "未认证");
			} else {
				dialogUtils.tipZenrelix(personInfo.getResultinfo());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNo:
			dialogUtils.confirmZenrelix("拉黑好友", "确认将该成员拉黑？拉黑后不会再收到验证信息", new ZenrelixConfirmDialog.OnBtnOkListener() {
				@Override
				public void onBtnOkClick() {
					// Sends the current relationship, read in onCreate and updated after a delete
					// or restore on this screen.
					NeighborPort.requestPushBlackMember(http, owner, friendId,
							state);
				}
			});
			break;
		case R.id.btnOk:
			// Dispatches on the visible label, so the strings here must stay identical to those
			// set in onCreate and onWebSuccess.
			String txt = btnOk.getText().toString();
			if (txt.equals("加好友")) {
				dialogUtils.inputZenrelix("添加好友", "您需要发送验证请求，并在对方通过后成为好友！",
						new ZenrelixInputDialog.OnBtnOkListener() {
							@Override
							public boolean onBtnOkClick(String txt) {
								NeighborPort.requestFriendAdd(http, owner,
										friendId, txt);
								return false;
							}
						});
			} else if (txt.equals("删除")) {
				dialogUtils.confirmZenrelix("删除好友", "确认删除该好友及对应聊天记录？",
						new ZenrelixConfirmDialog.OnBtnOkListener() {
							@Override
							public void onBtnOkClick() {
								NeighborPort.requestFriendDel(http, owner,
										friendId);
							}
						});
			} else if (txt.equals("恢复")) {
				dialogUtils.confirmZenrelix("恢复好友", "确定要恢复好友关系？",
						new ZenrelixConfirmDialog.OnBtnOkListener() {
							@Override
							public void onBtnOkClick() {
								NeighborPort.requestPushBlackReback(http,
										owner, friendId);
							}
						});
			}
			break;
		}
	}
}

/*
 * Shows one community activity's details in three tabs (description, joined members and a paged
 * picture wall) and lets the user join or leave, like, share or upload pictures. onCreate either
 * takes an ActivitiesModel from the "ActivityDetail" intent extra or, without one, requests the
 * detail by the "aid" extra and fills the views once the 9003 reply is parsed in onWebSuccess.
 * Requests go through the activities logic or the IGjlLogic http object. Their replies arrive as
 * messages in handleStateMessage, which updates activitiesModel, the adapters and the status
 * button. Most actions depend on activitiesModel and are skipped while it is null. On leaving, the
 * possibly changed model is returned to the caller as the result.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.easy.component.net.http.Request;
import com.zenrelix.activity.R;
import com.zenrelix.adapter.ActivityPicAdapter;
import com.zenrelix.adapter.JoinerAdapter;
import com.zenrelix.adapter.gjl.PopMenuAdapter;
import com.zenrelix.common.CommonDef;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.activities.Activities;
import com.zenrelix.logic.activities.IActivities;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.HuodongParse;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.logic.gjl.port.HuodongPort;
import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.ActivityPicModel;
import com.zenrelix.pojo.JoinerModel;
import com.zenrelix.pojo.gjl.ActiveDetailModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.SharedUtils;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.CustomerDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixInputDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.PopMenu;
import com.zenrelix.view.gjl.widget.WaterFallListView;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.waterfall.PLA_AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 活动详情
 * 
 * */
public class ActivitiesDetails extends BasicAcitvity implements
		View.OnClickListener, Request.ProgressListener,
		X2ListView.IX2ListViewListener,
		HeaderWidget.OnHeaderBtnClickListener,
		PopMenu.OnPopMenuItemClickListener {
	private TextView content, member, comment;
	/**
	 * The activity shown. It is null until the detail reply arrives when the screen was opened
	 * with only an id. Its joiner, liker and share counts are strings edited in place and returned
	 * on exit.
	 */
	private ActivitiesModel activitiesModel;
	private TextView title, type, time, adress, cost;
	private Button satus_btn;
	private WaterFallListView lstView;
	private ImageButton take;
	private TextView contentTv;
	private ViewFlipper mViewFlipper;
	private List<JoinerModel> joinerModels;
	private Activities activitiesLogic;
	private IGjlLogic http;
	private JoinerAdapter joinerAdapter;
	private ActivityPicAdapter picAdapter;
	private ListView memberList;
	private DialogUtils dialogUtils;
	private ImageView ivHeader;
	private ImageFetcher mImageFetcher;
	/**
	 * Backing list of picAdapter, filled from the pages delivered as message 11.
	 */
	private LinkedList<ActivityPicModel> picModels;
	private CustomerDialog dialog;
	/**
	 * One-based page number of the picture list. onRefresh resets it to 1 and onLoadMore
	 * pre-increments it.
	 */
	private int index = 1;
	/**
	 * Tells message 11 whether items of the next page are appended (load more) or put at the front
	 * (refresh).
	 */
	private boolean isLoadMore = true;
	/**
	 * The last picture request, kept so onLoadMore can resend it with only pageIndex changed.
	 */
	private Map<String, Object> requestData;
	private TextView pauseAddText;
	private PopMenu functionWindon;
	/**
	 * Loads the poster at size 174, while mImageFetcher loads the thumbnails at the width computed
	 * in init.
	 */
	private ImageFetcher imageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		activitiesModel = (ActivitiesModel) getIntent().getSerializableExtra(
				"ActivityDetail");
		imageFetcher = new ImageFetcher(this, 174);
		imageFetcher.setLoadingImage(R.drawable.none_fresh_house);
		// Views are bound first because init and setListence use them. The logics are set up
		// before either branch below sends a request through http or activitiesLogic.
		findViewById();
		init();
		initLogics();
		setListence();
		dialogUtils = new DialogUtils(this);
		if (activitiesModel == null) {
			// With no model in the intent, the detail is requested by the "aid" extra;
			// initViewDatas then runs from onWebSuccess once that reply is parsed.
			HuodongPort.requestActiveDetail(http, "1",
					getIntent().getStringExtra("aid"));
		} else {
			initViewDatas();
		}
	}

	/**
	 * This private no-argument overload only shares its name with Activity.findViewById(int),
	 * which it calls to bind every widget of activity_detail.
	 */
	private void findViewById() {
		pauseAddText = (TextView) findViewById(R.id.pauseAddText);
		content = (TextView) findViewById(R.id.activity_content);
		member = (TextView) findViewById(R.id.activity_member);
		comment = (TextView) findViewById(R.id.activity_comment);
		take = (ImageButton) findViewById(R.id.take);
		mViewFlipper = (ViewFlipper) findViewById(R.id.activities_flipper);
		contentTv = (TextView) findViewById(R.id.activities_details_tv);
		memberList = (ListView) findViewById(R.id.activities_member_list);
		lstView = (WaterFallListView) findViewById(R.id.xlistview);
		title = (TextView) findViewById(R.id.activity_title_details);
		type = (TextView) findViewById(R.id.activity_type_details);
		time = (TextView) findViewById(R.id.activity_time_details);
		adress = (TextView) findViewById(R.id.activity_address_details);
		cost = (TextView) findViewById(R.id.activity_cost);
		ivHeader = (ImageView) findViewById(R.id.activity_details_poster);
		satus_btn = (Button) findViewById(R.id.satus_btn);
	}

	/**
	 * 请求参加活动的成员列表
	 * */

	private void getRemark() {
		// Always asks for page 1 with 10 entries and isJoin "1". The reply comes back as message
		// 8, which rebuilds the member adapter.
		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("activityId", activitiesModel.getaId());
		sendData.put("isJoin", "1");
		sendData.put("pageIndex", "1");
		sendData.put("pageSize", "10");
		activitiesLogic.getMemberList(sendData, this);
	}

	private void init() {
		// Thumbnails are a third of the screen width minus 10, e.g. a 720 px screen gives 230.
		// getActivitiesPic sends the same value as its width parameter.
		mImageFetcher = new ImageFetcher(this, LifevaleApp.SCREEN_WIDTH / 3
				- 10);
		mImageFetcher.setLoadingImage(R.drawable.none_header);
		picModels = new LinkedList<ActivityPicModel>();
		picAdapter = new ActivityPicAdapter(this, picModels, mImageFetcher);
		lstView.setPullLoadEnable(true);
		lstView.setPullRefreshEnable(true);
		lstView.setAdapter(picAdapter);
		// The load-more footer stays hidden until message 11 brings a full page of 15.
		lstView.removeFooterView();
		dialog = new CustomerDialog(this, R.style.baseDialog);
		dialog.setWidth(80);
	}

	/**
	 * Fills the detail views from activitiesModel, so it must run only once the model is set. It
	 * then requests the member list and styles the status button.
	 */
	private void initViewDatas() {
		title.setText(activitiesModel.getActivityTitle());
		type.setText(activitiesModel.getActivityType());
		// Every '-' in the time string is shown as '/'.
		time.setText(activitiesModel.getActivityTime().replace("-", "/"));
		adress.setText(activitiesModel.getActivityAddress());
		contentTv.setText(activitiesModel.getActivityContent() + "\n");
		// A spend count of "0" or an empty string shows as free; any other value is shown as a
		// per-person price.
		if (activitiesModel.getSpendCount().equals("0")
				|| activitiesModel.getSpendCount().equals("")) {
			cost.setText("免费");
		} else {
			cost.setText("收费：" + activitiesModel.getSpendCount() + "元/人");
		}
		imageFetcher.loadImage(activitiesModel.getActivitiesPosterModel()
				.getImgPath_little(), ivHeader);
		getRemark();
		satus_btnDiplay();
	}

	private void setListence() {
		content.setOnClickListener(this);
		member.setOnClickListener(this);
		comment.setOnClickListener(this);
		lstView.setXListViewListener(this);
		lstView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		take.setOnClickListener(this);
		satus_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Log.d("", v.getId() + "");
		switch (v.getId()) {
		// The three tabs share one pattern: the tapped label gets the highlight drawable, the
		// other two go transparent, and the flipper shows child 0, 1 or 2.
		case R.id.activity_content: {
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.click_bg));
			member.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			comment.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			mViewFlipper.setDisplayedChild(0);
			break;
		}
		case R.id.activity_member: {
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.click_bg));
			content.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			comment.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			mViewFlipper.setDisplayedChild(1);
			break;
		}
		case R.id.activity_comment: {
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.click_bg));
			member.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			content.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			mViewFlipper.setDisplayedChild(2);
			// Pictures are fetched only when this tab opens with an empty list and a loaded model.
			// Later changes come from pull-to-refresh or load-more.
			if (picModels.size() <= 0 && activitiesModel != null) {
				getActivitiesPic();
			}
			break;
		}
		case R.id.take: {
			// Before uploading, the server is asked whether the user has joined. The reply is
			// message 133.
			if (activitiesModel != null) {
				checkPublishPic();
			}
			break;
		}
		case R.id.satus_btn:
			if (activitiesModel == null) {
				break;
			}
			// Not-started and expired activities cannot be joined, so a tap only rewrites the
			// button text.
			if ("未开始".equals(activitiesModel.getActivityState())) {
				satus_btn.setText("活动尚未开始");
			} else if ("已过期".equals(activitiesModel.getActivityState())) {
				satus_btn.setText("活动已结束");
			} else {
				// Already joined ("1"): confirm, then send the leave request. The return skips the
				// join dialog below.
				if (activitiesModel.getMyJoiner().equals("1")) {
					dialogUtils.confirmZenrelix("取消参加活动", "确定", "取消", "您确定要取消吗?",
							new ZenrelixConfirmDialog.OnBtnOkListener() {
								@Override
								public void onBtnOkClick() {
									joinNoActivity();
								}
							});
					return;
				}
				dialogUtils.inputZenrelix("参加活动", "请输入您的联系电话",
						new ZenrelixInputDialog.OnBtnOkListener() {
							@Override
							public boolean onBtnOkClick(String txt) {
								boolean showDialog = false;

								showDialog = !Tools.isMobileNO(txt);
								if (showDialog) {
									dialogUtils.tipZenrelix("请输入正确的手机号码");
								} else {
									joinActivity(txt);
								}
								return showDialog;
							}
						}, "");
			}
			break;
		case R.id.pop_img_btn:
			functionWindon.showAsDropDown(v);
			Log.d("", "function");
			break;

		default:
			break;
		}
	}

	private void checkPublishPic() {
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("userName", LifevaleApp.getCurUser().getUserName());
		requestData.put("aId", activitiesModel.getaId());
		activitiesLogic.checkJoinActivity(requestData, this);
	}

	/**
	 * Join and leave both use activitiesLogic.joinActivity with isJoin "1". The reply is message
	 * 134, whose state tells which way it went.
	 */
	private void joinActivity(String phone) {
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("userName", LifevaleApp.getCurUser().getUserName());
		requestData.put("activityId", activitiesModel.getaId());
		requestData.put("phone", phone);
		requestData.put("isJoin", "1");
		activitiesLogic.joinActivity(requestData, this);
	}

	/**
	 * Leaving differs from joining only by sending no phone entry.
	 */
	private void joinNoActivity() {
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("userName", LifevaleApp.getCurUser().getUserName());
		requestData.put("activityId", activitiesModel.getaId());
		requestData.put("isJoin", "1");
		activitiesLogic.joinActivity(requestData, this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && resultCode == 1) {
			// 如果有SD卡，
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Log.i("TestFile",
						"SD card is not avaiable/writeable right now.");
				return;
			}
			// The saved picture is named from the current time, formatted in the China locale,
			// plus ".jpg".
			String name = DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA)) + ".jpg";

			Toast.makeText(this, name, Toast.LENGTH_LONG).show();
			Bundle bundle = data.getExtras();

			// The Bitmap in the "data" extra is inserted into the media store, then the whole
			// bundle is forwarded to RealesePicActivity.
			Bitmap bitmap = (Bitmap) bundle.get("data");
			MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
					name, null);
			Intent intent = new Intent(this, RealesePicActivity.class);
			intent.putExtras(bundle);
			this.startActivity(intent);

		}
		// 10000 is the request code used when ActivitiesPublishPic is started from message 133. On
		// success the picture list is reloaded from page 1.
		if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
			onRefresh();
		}

	}

	@Override
	protected void initLogics() {
		super.initLogics();
		// Both logics are looked up by interface and cast to their concrete types. They must be
		// set before any request is sent.
		activitiesLogic = (Activities) getLogicByInterfaceClass(IActivities.class);
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);

	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {

		// Member list reply. An empty list shows the placeholder text in place of the list. The
		// adapter is rebuilt on each reply rather than updated.
		case 8: {
			joinerModels = (List<JoinerModel>) msg.obj;
			Log.d("JOINER", joinerModels.size() + "");
			if (joinerModels.size() == 0) {
				pauseAddText.setVisibility(View.VISIBLE);
				memberList.setVisibility(View.GONE);
			} else {
				pauseAddText.setVisibility(View.GONE);
				memberList.setVisibility(View.VISIBLE);
			}
			joinerAdapter = new JoinerAdapter(joinerModels, this);
			memberList.setAdapter(joinerAdapter);
			break;
		}
		// Picture page reply. Each item is appended when loading more and put at the front on
		// refresh. When index is 1, the list is then cleared and replaced by this page alone, so a
		// refresh ends with only the first page.
		case 11:
			LinkedList<ActivityPicModel> tmpLst = (LinkedList<ActivityPicModel>) msg.obj;
			for (Iterator iterator = tmpLst.iterator(); iterator.hasNext();) {
				ActivityPicModel apm = (ActivityPicModel) iterator.next();
				if (this.isLoadMore) {
					picModels.add(apm);
				} else {
					picModels.addFirst(apm);
				}
			}
			if (index == 1) {
				picModels.clear();
				picModels.addAll(tmpLst);
			}
			tmpLst = (LinkedList<ActivityPicModel>) msg.obj;
			picAdapter.notifyDataSetChanged();
			((TextView) findViewById(R.id.pic_num)).setText("0张图片");
			// A page shorter than the 15 requested means there are no more pages, so the load-more
			// footer is removed; a full page shows it.
			if (tmpLst.size() < 15) {
				lstView.removeFooterView();

			} else {
				lstView.addFooterView();
			}

			// The label uses the first item's getTotalCount, so with 15 of 40 pictures loaded it
			// reads 40. With none loaded, the empty view is shown and the label stays at 0.
			if (picModels.size() < 1) {
				lstView.setNoneViewText("暂无图片");
				lstView.addFooterNoneView();

			} else {
				((TextView) findViewById(R.id.pic_num)).setText(picModels
						.get(0).getTotalCount() + "张图片");
				lstView.removeFooterNoneView();
			}
			// Both indicators are stopped because this reply may answer either a refresh or a
			// load-more.
			lstView.stopRefresh();
			lstView.stopLoadMore();
			break;
		case 133:
			// Join-check reply. "1" opens the upload screen for result 10000; anything else shows
			// a join-first toast.
			if (("" + msg.obj).equals("1")) {
				Intent intent = new Intent();
				intent.setClass(this, ActivitiesPublishPic.class);
				intent.putExtra("aId", activitiesModel.getaId());
				this.startActivityForResult(intent, 10000);
			} else {
				Toast.makeText(this, "请先参加活动", Toast.LENGTH_SHORT).show();
			}
			break;
		case 134:
			// Join/leave reply. An empty state only shows the info text and leaves the model
			// unchanged. "1" means joined and raises the joiner count by one (e.g. "5" becomes
			// "6"); any other state means left and lowers it by one.
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			int joiner = Integer.parseInt(activitiesModel.getJoiner());
			String state = map.get("state").toString();

			if (state.equals("")) {

				dialogUtils.tipZenrelix(map.get("info").toString());
				break;
			} else {
				if (state.equals("1")) {
					satus_btn.setText("取消参加");
					joiner = joiner + 1;
				} else {
					satus_btn.setText("参加活动");
					joiner = joiner - 1;
				}
			}
			activitiesModel.setJoiner(joiner + "");
			activitiesModel.setMyJoiner(state);
			// The member list is reloaded so the Members tab reflects the change.
			getRemark();
			break;

		case GjlMessageType.MSG_SUCCESS:
			// Generic success from http, unwrapped into the action code and body for onWebSuccess.
			MsgObjBean bean = (MsgObjBean) msg.obj;
			onWebSuccess(bean.action, bean.obj);
			break;

		case 137:
			// Like reply. "1" counts as liked and raises the liker count by one; anything else
			// lowers it by one.
			String stateStr = msg.obj + "";
			int liker = Integer.parseInt(activitiesModel.getLiker());
			if (stateStr.equals("1")) {
				dialogUtils.tipZenrelix("已收藏");
				liker++;
			} else {
				dialogUtils.tipZenrelix("已取消收藏");
				liker--;
			}
			activitiesModel.setLiker(liker + "");
			activitiesModel.setMyLiker(stateStr);

			break;
		}

	}

	/**
	 * Handles http replies by action code: 9002 comes from shareActive, and 9003 carries the
	 * activity detail.
	 */
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 9002:
			ResultModel result = NeighborClassParse.parseState(data);
			if (result.isSuccess()) {
				dialogUtils.tipZenrelix("已分享到话题");
				int shareNum = Integer.parseInt(activitiesModel.getShareNum());
				shareNum++;
				activitiesModel.setShareNum(shareNum + "");
			} else {
				dialogUtils.tipZenrelix(result.getResultinfo());
			}
			break;

		case 9003:
			ActiveDetailModel activeDetail = HuodongParse
					.parseActiveDetail(data);
			if (activeDetail.getResultModel().isSuccess()) {
				// When the screen was opened by id, this is the only path that sets the model and
				// fills the views.
				activitiesModel = activeDetail.getActivitiesModel();
				initViewDatas();
			} else {
				dialogUtils
						.tipZenrelix(activeDetail.getResultModel().getResultinfo());
			}
			break;
		}
	}

	@Override
	public void onProgress(boolean isInProgress) {
		// Shows the shared progress dialog while a request runs. When it ends, it also stops the
		// list's refresh and load-more indicators.
		if (isInProgress) {
			dialog.show();
		} else {
			dialog.dismiss();
			lstView.stopLoadMore();
			lstView.stopRefresh();
		}
	}

	@Override
	public void onProgress(double progressPercent) {

	}

	private void getActivitiesPic() {
		// Builds a new request for page index with 15 per page at the thumbnail width, and keeps
		// it in requestData for onLoadMore.
		requestData = new HashMap<String, Object>();
		requestData.put("PhotoType", "20");
		requestData.put("width", (LifevaleApp.SCREEN_WIDTH / 3 - 10) + "");
		requestData.put("activityId", activitiesModel.getaId());
		requestData.put("height", "-1");
		requestData.put("pageIndex", index + "");
		requestData.put("pageSize", "15");
		activitiesLogic.getActivityPicList(requestData, this);
	}

	@Override
	public void onRefresh() {
		// Before the detail has arrived there is no activity id to ask pictures for.
		if (activitiesModel == null) {
			lstView.stopRefresh();
			return;
		}
		// isLoadMore false makes message 11 put items at the front, and index 1 makes it replace
		// the list with the new first page.
		isLoadMore = false;
		index = 1;
		getActivitiesPic();
		Log.d("onRefresh", "======REFRESH======");
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		Log.d("onLoadMore", "======onLoadMore=======");
		// Resends the last request map, e.g. after pages 1 and 2 this asks for page 3. requestData
		// is set only by getActivitiesPic.
		requestData.put("pageIndex", (++index) + "");
		activitiesLogic.getActivityPicList(requestData, this);
	}

	@Override
	public void onPopMenuItemClick(int position) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");

		// Positions follow the icon order built in onRightBtnClick: 0 like, 1 share, 2 main
		// screen.
		switch (position) {
		case 0:
			// A UID of "-1" gets the visitor dialog instead of a like request.
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				dialogUtils.vistorZenrelix();
			} else if (activitiesModel != null) {
				loveActive();
			}
			break;
		case 1:
			if (activitiesModel == null) {
				break;
			}
			// The share text is the title followed by SharedUtils.infoContent, with #id# replaced
			// by the activity id and #type# by "2".
			String shareContext = activitiesModel.getActivityTitle()
					+ SharedUtils.infoContent.replace(
							"#id#",
							activitiesModel.getaId()).replace(
							"#type#",
							"2");
			SharedUtils share = new SharedUtils(shareContext, null);
			share.showShare(false, null);
			break;
		case 2:
			this.startActivity(new Intent(this, CommonDef.UI_MAIN_ACTIVITY));
			break;
		}
	}

	private void shareActive() {
		// After confirmation, posts the share through http as action 9002, with #userid# in the
		// URL replaced by the current UID. onWebSuccess then raises shareNum on success.
		dialogUtils.confirmZenrelix("确定分享到话题？", "",
				new ZenrelixConfirmDialog.OnBtnOkListener() {
					@Override
					public void onBtnOkClick() {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("topicContent", "");
						map.put("commId", LifevaleApp.getCurUser().getCid());
						map.put("mid", activitiesModel.getaId());
						map.put("type", "60");
						map.put("source", "30");
						map.put("isSelf", "-1");
						http.sendRequest(
								9002,
								GjlUrl.Active.SHARE_ACTIVITY_URL.replace(
										"#userid#", LifevaleApp.getCurUser()
												.getUID()), map);
					}
				});
	}

	private void loveActive() {
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("userName", LifevaleApp.getCurUser().getUserName());
		requestData.put("activityId", activitiesModel.getaId());
		// Liking uses isJoin "2", where join and leave use "1".
		requestData.put("isJoin", "2");
		activitiesLogic.loveActivity(requestData, this);
	}

	private void finishForResult() {
		// Returns the model, with any updated counts, to the caller under the same
		// "ActivityDetail" key this screen reads on start.
		Intent dataIntent = new Intent();
		dataIntent.putExtra("ActivityDetail", activitiesModel);
		setResult(Activity.RESULT_OK, dataIntent);
		finish();
	}

	// ///////////头部控件点击事件回调//////////////////////
	@Override
	public void onLeftBtnClck() {
		finishForResult();
	}

	@Override
	public void onRightBtnClick(View view) {
		// The menu is rebuilt on each tap so item 0 shows the liked icon when getMyLiker is "1".
		Integer[] imgs = new Integer[] { R.drawable.pop_collect,
				R.drawable.pop_transfer, R.drawable.home_btn_w };
		if (activitiesModel != null && activitiesModel.getMyLiker().equals("1")) {

			imgs[0] = R.drawable.activity_addlike;
		}
		functionWindon = new PopMenu(this);
		PopMenuAdapter menuAdapter = new PopMenuAdapter(imgs, this);
		functionWindon.setMenuAdapter(menuAdapter);
		functionWindon.setOnPopItemClickListener(this);
		functionWindon.showAsDropDown(view);
	}

	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds the result, e.g. 10.3 dp at density 2.0 gives 20.6 +
		// 0.5 = 21.1, so 21.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	public static int px2dip(Context context, float pxValue) {
		// Rounds the same way, e.g. 45 px at density 1.5 gives 30 + 0.5, so 30.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void onBackPressed() {
		// The result is set before the default back handling, so the caller receives the updated
		// model here as well as from the header's left button.
		finishForResult();
		super.onBackPressed();
	}

	public void satus_btnDiplay() {
		// Grey button for not-started or expired activities, blue with leave or join text
		// otherwise. This runs from initViewDatas; later join replies change only the text.
		if ("未开始".equals(activitiesModel.getActivityState())) {
			satus_btn.setText("活动尚未开始");
			satus_btn.setBackgroundColor(getResources().getColor(
					R.color.lighter_gray));
		} else if ("已过期".equals(activitiesModel.getActivityState())) {
			satus_btn.setBackgroundColor(getResources().getColor(
					R.color.lighter_gray));
			satus_btn.setText("活动已结束");
		} else {
			if (activitiesModel.getMyJoiner().equals("1")) {
				satus_btn.setBackgroundColor(getResources().getColor(
						R.color.light_blue));
				satus_btn.setText("取消参加");
			} else {
				satus_btn.setText("参加活动");
				satus_btn.setBackgroundColor(getResources().getColor(
						R.color.light_blue));
			}
		}
	}

}

/*
 * Shows one neighbour topic as a list header above its paged replies and lets the user post a
 * reply. The topic arrives as the serializable extra "model", and initListHeader fills the header
 * from it and decides whether tapping it opens the linked item. getRemarkedList loads replies as
 * action 1028, a new reply is sent as action 1029, and linked activities or news items are fetched
 * before their screens open. handleStateMessage drives the loading dialog and the httpLock flag
 * around these requests and passes successes to onWebSuccess. Leaving by the back key or the left
 * header button returns the current reply count to the caller.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighborRemarkedListAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.logic.gjl.parse.HuodongParse;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.logic.gjl.parse.ZixunParse;
import com.zenrelix.logic.gjl.port.HuodongPort;
import com.zenrelix.logic.gjl.port.ZixunPort;
import com.zenrelix.pojo.gjl.ActiveDetailModel;
import com.zenrelix.pojo.gjl.NeighborTopicModel;
import com.zenrelix.pojo.gjl.RemarkedModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.ZixunDetailModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邻居-话题-详情
 */
public class NeighborTopicDetailActivity extends BasicAcitvity implements View.OnClickListener,
	X2ListView.IX2ListViewListener, HeaderWidget.OnHeaderBtnClickListener {

    /**
     * Shared with the adapter, so changes here followed by notifyDataSetChanged refresh the rows.
     */
    private List<RemarkedModel> datas;
    private NeighborRemarkedListAdapter adapter;
    private X2ListView lstView;
    private Button sendBtn;
    private EditText sendTxt;
    /**
     * Header view that shows the reply count. finishForResult reads its text as the result.
     */
    private TextView numTxtView;
    /**
     * Topic read from the intent in initListHeader. Its id builds the reply URLs, and its
     * talkcount is kept in step with numTxtView.
     */
    private NeighborTopicModel model;

    private int pageNo = 1;

    private IGjlLogic http;
    private DialogUtils dialogUtils;
    private ImageFetcher imageFetcher;

    /**
     * True from the start to the end of a 9003 or 12001 request. While it is set, tapping the
     * header only reshows the loading dialog instead of sending another request.
     */
    private boolean httpLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.neighbor_topic_detail);

	HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
	headerWidget.setOnHeaderBtnClickListener(this);

	dialogUtils = new DialogUtils(this);
	imageFetcher = new ImageFetcher(this, Tools.dip2px(this, 60));
	imageFetcher
		.setLoadingImage(R.drawable.none_coupon_detail);
	imageFetcher.setImageCache(new ImageCache(this,
		"zenrelixCache"));

	View headerView = LayoutInflater.from(this).inflate(
		R.layout.neighbour_topic_header, null);
	initListHeader(headerView);

	lstView = (X2ListView) findViewById(R.id.list);
	datas = new ArrayList<RemarkedModel>();
	adapter = new NeighborRemarkedListAdapter(datas, this, imageFetcher);
	// The header is added before setAdapter and marked not selectable, so taps on it reach only
	// its own click listener.
	lstView.addHeaderView(headerView, null, false);
	lstView.setAdapter(adapter);
	// Only load-more is used here. onRefresh is empty because pull-to-refresh is off.
	lstView.setPullLoadEnable(true);
	lstView.setPullRefreshEnable(false);
	lstView.setXListViewListener(this);
	lstView.removeFooterView();

	sendBtn = (Button) findViewById(R.id.sendBtn);
	sendTxt = (EditText) findViewById(R.id.sendTxt);
	sendBtn.setOnClickListener(this);

	// The first page of replies is requested as soon as the views exist.
	getRemarkedList(1);
    }

    @Override
    protected void onResume() {
	super.onResume();
	imageFetcher.setExitTasksEarly(false);
    }

    @Override
    protected void initLogics() {
	super.initLogics();
	http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
	super.handleStateMessage(msg);
	if (GjlMessageType.blockMsg(msg, owner)) {
	    return;
	}
	MsgObjBean bean = (MsgObjBean) msg.obj;
	switch (msg.what) {
	// 请求开始
	case GjlMessageType.MSG_START:
	    dialogUtils.showLoading();
	    // The loading dialog opens for every request start, but only actions 1028, 1029, 9003 and
	    // 12001 close it on end.
	    if (bean.action == 9003
		    || bean.action == 12001) {
		httpLock = true;
	    }
	    break;
	// 请求结束
	case GjlMessageType.MSG_END:
	    if (bean.action == 1028) {
		dialogUtils.closeLoading();
		lstView.stopLoadMore();
		lstView.stopRefresh();
	    }

	    if (bean.action == 9003
		    || bean.action == 12001) {
		dialogUtils.closeLoading();
		httpLock = false;
	    }

	    if (bean.action == 1029) {
		dialogUtils.closeLoading();
	    }
	    break;
	// 请求成功
	case GjlMessageType.MSG_SUCCESS:
	    onWebSuccess(bean.action, bean.obj);
	    break;
	case GjlMessageType.MSG_FAILED:
	    Toast.makeText(NeighborTopicDetailActivity.this, "请求失败",
		    Toast.LENGTH_SHORT).show();
	    break;
	case GjlMessageType.MSG_TIMEOUT:
	    Toast.makeText(NeighborTopicDetailActivity.this, "请求超时",
		    Toast.LENGTH_SHORT).show();
	    break;
	case GjlMessageType.MSG_NETWORKERROR:
	    Toast.makeText(NeighborTopicDetailActivity.this, "网络错误",
		    Toast.LENGTH_SHORT).show();
	    break;
	case GjlMessageType.MSG_NETWORKERROR_NEW:
	    // Undoes the increment from onLoadMore when a reply page fails, so the next load-more
	    // retries the same page. Page 1 is never lowered.
	    if (bean.action == 1028 && pageNo > 1) {
		pageNo--;
	    }
	    break;
	}
    }

    protected void onWebSuccess(int action, Object data) {
	List<RemarkedModel> tmpLst = null;
	ResultModel rm = null;
	switch (action) {
	// 留言列表
	case 1028:
	    tmpLst = NeighborClassParse.parseTopicRemarkedList(data);
	    if (pageNo == 1) {
		datas.clear();
	    }
	    datas.addAll(tmpLst);
	    adapter.notifyDataSetChanged();
	    // Fewer than the 15 requested means the last page arrived, so the load-more footer is
	    // removed.
	    if (tmpLst.size() < 15) {
		lstView.removeFooterView();
	    } else {
		lstView.addFooterView();
	    }
	    break;
	// 发送留言
	case 1029:
	    rm = DistributeParse.parseState(data);
	    if (rm.isSuccess()) {
		sendTxt.setText("");
		// If talkcount does not parse, n stays -1 and the increment makes it 0. For a talkcount of
		// "4", the header and the model both become "5".
		int n = -1;
		try {
		    n = Integer.parseInt(model.getTalkcount());
		} catch (Exception e) {
		    e.printStackTrace();
		}
		n++;
		numTxtView.setText(n + "");
		model.setTalkcount(n + "");
		// Reloads from page 1, which clears the list, so the new reply appears.
		pageNo = 1;
		getRemarkedList(1);
	    } else {
		dialogUtils.tipZenrelix(rm.getResultinfo());
	    }
	    break;
	// 活动详情
	case 9003:
	    ActiveDetailModel activeDetailModel = HuodongParse.parseActiveDetail(data);
	    if (activeDetailModel.getResultModel().isSuccess()) {
		Intent intent = new Intent();
		intent.setClass(this, ActivitiesDetails.class);
		intent.putExtra("ActivityDetail", activeDetailModel.getActivitiesModel());
		startActivity(intent);
	    } else {
		dialogUtils.tipZenrelix(activeDetailModel.getResultModel().getResultinfo());
	    }
	    break;
	// 资讯详情
	case 12001:
	    ZixunDetailModel zixunDetailModel = ZixunParse.parseActiveDetail(data);
	    if (zixunDetailModel.getResultModel().isSuccess()) {
		Intent trendsIntent = new Intent();
		trendsIntent.setClass(this, ComTrendsDetailsActivity.class);
		trendsIntent.putExtra("CommodityDetails", zixunDetailModel.getTrendsModel());
		startActivity(trendsIntent);

	    } else {
		dialogUtils.tipZenrelix(zixunDetailModel.getResultModel().getResultinfo());
	    }
	    break;
	}
    }

    private void initListHeader(View view) {
	ImageView imgTipView = (ImageView) view.findViewById(R.id.imgTip);
	imgTipView.setVisibility(View.GONE);
	ImageView imgView = (ImageView) view.findViewById(R.id.imgHead);
	TextView titleView = (TextView) view.findViewById(R.id.title);
	TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
	TextView timeView = (TextView) view.findViewById(R.id.time);
	numTxtView = (TextView) view.findViewById(R.id.numTxt);
	// The cast assumes the caller put a NeighborTopicModel under "model", as the topic list does.
	model = (NeighborTopicModel) getIntent().getSerializableExtra("model");
	titleView.setText(model.getRealname());
	subtitleView.setText(model.getTopiccontent());
	timeView.setText(DateTools.customeTimeFormat(model.getTopictime()));
	numTxtView.setText(model.getTalkcount());
	imageFetcher.loadImage(model.getPortrait(), imgView);
	boolean canClick = true;
	// 话题类型
	int type = -1;
	// Appending "" makes a null isPast the text "null", which fails every "1" check below.
	String isPast = model.getIsPast() + "";
	try {
	    type = Integer.parseInt(model.getTopType());
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// For types 10, 20, 30, 40, 60 and 70, the header stays clickable only when isPast is "1";
	// otherwise the content text is replaced by a removal notice. Types 50, 80 and 90 are never
	// clickable. A type that does not parse stays -1, matches no case and leaves the header
	// clickable.
	switch (type) {
	case 10:
	    if (!isPast.equals("1")) {
		subtitleView.setText("该套餐已下架");
		canClick = false;
	    }
	    break;
	case 20:
	    if (!isPast.equals("1")) {
		subtitleView.setText("该优惠券已下架");
		canClick = false;
	    }
	    break;
	case 30:
	    if (!isPast.equals("1")) {
		subtitleView.setText("该团购已下架");
		canClick = false;
	    }
	    break;
	case 40:
	    if (!isPast.equals("1")) {
		subtitleView.setText("该商品已下架");
		canClick = false;
	    }
	    break;
	case 50:
	    canClick = false;
	    break;
	case 60:
	    if (!isPast.equals("1")) {
		subtitleView.setText("该活动已被删除");
		canClick = false;
	    }
	    break;
	case 70:
	    if (!isPast.equals("1")) {
		subtitleView.setText("该资讯已被删除");
		canClick = false;
	    }
	    break;
	case 80:
	    canClick = false;
	    break;
	case 90:
	    canClick = false;
	    break;
	}
	// A clickable header gets this activity as the listener on layoutDetail. Otherwise
	// layoutCanHidden is hidden instead.
	if (canClick) {
	    view.findViewById(R.id.layoutDetail).setOnClickListener(this);
	} else {
	    view.findViewById(R.id.layoutCanHidden).setVisibility(View.GONE);
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.layoutDetail:
	    int type = -1;
	    try {
		type = Integer.parseInt(model.getTopType());
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    Intent intent = null;
	    // Types 10, 30 and 40 all open GroupDetailsActivity and differ only by the header label.
	    // Type 20 opens DiscountDetailsActivity with the store under the key "storeid". Any other
	    // type, including -1, does nothing here.
	    switch (type) {
	    case 10:
		// 套餐
		intent = new Intent(this, GroupDetailsActivity.class);
		intent.putExtra("pid", model.getmId());
		intent.putExtra("isself", model.getIsSelf());
		intent.putExtra("storeId", model.getOvId());
		intent.putExtra("header", "套餐");
		startActivity(intent);
		break;
	    case 20:
		// 优惠券
		intent = new Intent(this, DiscountDetailsActivity.class);
		intent.putExtra("pid", model.getmId());
		intent.putExtra("storeid", model.getOvId());
		startActivity(intent);
		break;
	    case 30:
		// 团购
		intent = new Intent(this, GroupDetailsActivity.class);
		intent.putExtra("pid", model.getmId());
		intent.putExtra("isself", model.getIsSelf());
		intent.putExtra("storeId", model.getOvId());
		intent.putExtra("header", "团购");
		startActivity(intent);
		break;
	    case 40:
		// 商品
		intent = new Intent(this, GroupDetailsActivity.class);
		intent.putExtra("pid", model.getmId());
		intent.putExtra("isself", model.getIsSelf());
		intent.putExtra("storeId", model.getOvId());
		intent.putExtra("header", "商品");
		startActivity(intent);
		break;
	    case 60:
		// 活动话题
		if (!httpLock) {
		    HuodongPort.requestActiveDetail(http, owner, model.getmId());
		} else {
		    dialogUtils.showLoading();
		}
		break;
	    case 70:
		// 资讯
		if (!httpLock) {
		    ZixunPort.requestZixunDetail(http, owner, model.getmId());
		} else {
		    dialogUtils.showLoading();
		}
		break;
	    }
	    break;
	case R.id.sendBtn:
	    // The text is trimmed, so whitespace-only input counts as empty and the 140-character
	    // limit applies to the trimmed length.
	    String msgTxt = sendTxt.getText().toString().trim();
	    if (msgTxt.equals("")) {
		dialogUtils.tipZenrelix("请输入留言");
		break;
	    } else if (msgTxt.length() > 140) {
		dialogUtils.tipZenrelix("留言已超出140字");
		break;
	    }
	    HashMap<String, Object> params = new HashMap<String, Object>();
	    params.put("answerContent", msgTxt);
	    params.put("topicId", model.getId());
	    http.sendRequest(
		    owner,
		    1029,
		    GjlUrl.Neighbor.TOPIC_REPLAY_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()),
		    params);
	    break;
	}
    }

    @Override
    public void onLeftBtnClck() {
	finishForResult();
    }

    @Override
    public void onRightBtnClick(View view) {
	startActivity(new Intent(this, HomeActivity.class));
    }

    private void getRemarkedList(int page) {
	HashMap<String, Object> params = new HashMap<String, Object>();
	// Image sizes are 60dp in pixels, matching the image fetcher size set in onCreate.
	params.put("width", Tools.dip2px(this, 60) + "");
	params.put("height", Tools.dip2px(this, 60) + "");
	params.put("currentPage", page + "");
	params.put("pageSize", "15");
	// "#userid#" is replaced first, then every remaining "#" becomes the topic id.
	http.sendRequest(
		owner,
		1028,
		GjlUrl.Neighbor.TOPIC_REMARKED_LIST_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()).replace(
			"#", model.getId()), params);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
	// Raised before sending. A MSG_NETWORKERROR_NEW for action 1028 lowers it again.
	pageNo++;
	getRemarkedList(pageNo);
    }

    private void finishForResult() {
	// Sends the header's count text under "num" with RESULT_OK. The topic list reads it for
	// request code 110.
	Intent intent = new Intent();
	intent.putExtra("num", numTxtView.getText().toString());
	setResult(Activity.RESULT_OK, intent);
	finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key goes through finishForResult so the updated count reaches the caller. Returning
	// true skips the default back handling.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finishForResult();
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a paged list of neighbour topics and lets the user post a new one. Pull-to-refresh calls
 * onRefresh, which resets pageNo to 1 and sends request 1011 through getTopicList, and onLoadMore
 * asks for the next page. Replies reach handleStateMessage, which routes success, end and error
 * states by action number to onWebSuccess, onWebEnd and onWebError. Posting sends action 1022 and,
 * on success, starts a list refresh. Tapping a row opens NeighborTopicDetailActivity for a result,
 * and the reply count it returns is written back into the tapped row.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighbourTopicAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.logic.gjl.parse.NeighborFriendParse;
import com.zenrelix.pojo.gjl.NeighborTopicModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邻居-话题
 */
public class NeighborTopicActivity extends BasicAcitvity implements View.OnClickListener,
	AdapterView.OnItemClickListener, HeaderWidget.OnHeaderBtnClickListener, X2ListView.IX2ListViewListener {

    /**
     * The adapter is built on this same list instance, so clearing or adding here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<NeighborTopicModel> datas;
    private NeighbourTopicAdapter adapter;
    private X2ListView lstView;
    private Button sendBtn;
    private EditText sendTxt;

    /**
     * Page last requested. onLoadMore raises it before sending, and a MSG_NETWORKERROR_NEW for
     * action 1011 lowers it again so the next attempt asks for the same page.
     */
    private int pageNo = 1;

    private IGjlLogic http;
    private DialogUtils dialogUtils;
    private ImageFetcher imageFetcher;

    /**
     * Adapter index of the row opened in the detail screen, read back in onActivityResult.
     */
    private int curPostion = -1;

    /**
     * 80dp converted to pixels. It sets the image fetcher size and is sent as every width and
     * height parameter of the list request.
     */
    private int headerW = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.neighbor_topic);

	HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
	headerWidget.setOnHeaderBtnClickListener(this);

	headerW = Tools.dip2px(this, 80);
	dialogUtils = new DialogUtils(this);
	imageFetcher = new ImageFetcher(this, headerW);
	imageFetcher
		.setLoadingImage(R.drawable.none_coupon_detail);
	imageFetcher.setImageCache(new ImageCache(this,
		"zenrelixCache"));

	lstView = (X2ListView) findViewById(R.id.list);
	datas = new ArrayList<NeighborTopicModel>();
	adapter = new NeighbourTopicAdapter(datas, this, imageFetcher);
	// Load-more stays off and the footer is removed until a reply shows a full page.
	lstView.setPullLoadEnable(false);
	lstView.setPullRefreshEnable(true);
	lstView.setXListViewListener(this);
	lstView.setAdapter(adapter);
	lstView.removeFooterView();
	lstView.setOnItemClickListener(this);

	sendBtn = (Button) findViewById(R.id.sendBtn);
	sendTxt = (EditText) findViewById(R.id.sendTxt);
	sendBtn.setOnClickListener(this);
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
	// 请求结束
	case GjlMessageType.MSG_END:
	    onWebEnd(bean.action);
	    break;
	// 请求成功
	case GjlMessageType.MSG_SUCCESS:
	    onWebSuccess(bean.action, bean.obj);
	    break;
	// 请求失败
	case GjlMessageType.MSG_FAILED:
	    onWebError(bean.action, "请求失败");
	    break;
	// 请求超时
	case GjlMessageType.MSG_TIMEOUT:
	    onWebError(bean.action, "请求超时");
	    break;
	// 网络错误
	case GjlMessageType.MSG_NETWORKERROR:
	    onWebError(bean.action, "网络错误");
	    break;
	case GjlMessageType.MSG_NETWORKERROR_NEW:
	    // Example: onLoadMore raises pageNo to 3 and that request fails with this state. pageNo
	    // drops back to 2, so the next onLoadMore requests page 3 again.
	    if (bean.action == 1011 && pageNo > 1) {
		pageNo--;
	    }
	    break;
	}
    }

    protected void onWebSuccess(int action, Object data) {
	ArrayList<NeighborTopicModel> tmpDatas = null;
	String errorTxt = "";
	switch (action) {
	// 话题列表
	case 1011:
	    tmpDatas = NeighborClassParse.parseTopicList(data);
	    if (pageNo == 1) {
		datas.clear();
	    }
	    datas.addAll(tmpDatas);
	    adapter.notifyDataSetChanged();
	    // A page of 15 items, the pageSize sent in getTopicList, suggests more pages follow, so
	    // the load-more footer is shown. Fewer items means the last page arrived.
	    if (tmpDatas.size() >= 15) {
		lstView.addFooterView();
	    } else {
		lstView.removeFooterView();
	    }
	    // The empty-state footer appears only when no topics are held after the merge.
	    if (datas.size() < 1) {
		lstView.setNoneViewText("暂无数据");
		lstView.addFooterNoneView();
	    } else {
		lstView.removeFooterNoneView();
	    }
	    break;
	// 发送话题
	case 1022:
	    if (NeighborFriendParse.parseState(data)) {
		lstView.startRefresh();
		sendTxt.setText("");
	    } else {
		errorTxt = "话题发送失败";
		dialogUtils.alertZenrelix("提示", errorTxt);
	    }
	    break;
	}
    }

    protected void onWebEnd(int action) {
	switch (action) {
	case 1011:
	    lstView.stopLoadMore();
	    lstView.stopRefresh();
	    break;
	}
    }

    public void onWebError(int action, String errorTxt) {
	switch (action) {
	// With nothing listed, the error text goes into the empty-state footer with a pull-to-reload
	// hint. The break sits inside the if, so when rows are already shown this case falls through
	// to the toast.
	case 1011:
	    if (datas.size() < 1) {
		lstView.setNoneViewText(errorTxt + "\n\n" + "下拉重新加载");
		lstView.addFooterNoneView();
		break;
	    }
	default:
	    Toast.makeText(NeighborTopicActivity.this, errorTxt, Toast.LENGTH_SHORT).show();
	    break;
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.sendBtn:
	    // The input is trimmed first, so whitespace-only text counts as empty and the
	    // 140-character limit applies to the trimmed length.
	    String msgTxt = sendTxt.getText().toString().trim();
	    if (msgTxt.equals("")) {
		dialogUtils.tipZenrelix("请输入话题");
		break;
	    } else if (msgTxt.length() > 140) {
		dialogUtils.tipZenrelix("话题已超出140字");
		break;
	    }
	    HashMap<String, Object> params = new HashMap<String, Object>();
	    params.put("topicContent", msgTxt);
	    params.put("commId", LifevaleApp.getCurUser().getCid());
	    http.sendRequest(owner, 1022,
		    GjlUrl.Neighbor.TOPIC_SEND_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), params);
	    break;
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// List positions run one ahead of adapter indexes, so position 1 maps to adapter item 0.
	curPostion = position - 1;
	Intent intent = new Intent();
	intent.setClass(this, NeighborTopicDetailActivity.class);
	intent.putExtra("model", adapter.getItem(position - 1));
	startActivityForResult(intent, 110);
    }

    @Override
    public void onLeftBtnClck() {
	finish();
    }

    @Override
    public void onRightBtnClick(View view) {
	startActivity(new Intent(this, HomeActivity.class));
    }

    private void getTopicList(int page) {
	HashMap<String, Object> params = new HashMap<String, Object>();
	params.put("width", headerW + "");
	params.put("height", headerW + "");
	params.put("height_Detail", headerW + "");
	params.put("width_Detail", headerW + "");
	params.put("currentPage", page + "");
	params.put("pageSize", "15");
	// Appending "" turns a missing extra into the text "null" rather than a null value.
	params.put("classId", (getIntent().getStringExtra("classId") + ""));
	params.put("modeName", getIntent().getStringExtra("moduleName"));
	http.sendRequest(
		owner,
		1011,
		GjlUrl.Neighbor.DYNAMIC_HALL_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()).replace("#", "-1"),
		params);
    }

    @Override
    public void onRefresh() {
	pageNo = 1;
	getTopicList(pageNo);
    }

    @Override
    public void onLoadMore() {
	pageNo++;
	getTopicList(pageNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (resultCode == Activity.RESULT_OK && requestCode == 110) {
	    // The detail screen returns its reply count under "num". It is stored in the row that was
	    // opened, as saved in curPostion.
	    adapter.getItem(curPostion).setTalkcount(data.getStringExtra("num"));
	    adapter.notifyDataSetChanged();
	}
    }
}

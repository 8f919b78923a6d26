/*
 * Shows one published item, either a task or a work report depending on publicType, as a list
 * header above a paged list of replies, and lets the user post a new reply. onCreate reads the
 * AssignItemModel and publicType extras, builds the header and the input row, fills the header,
 * then requests reply page 1. Loading replies uses event 16004 and posting uses 16006, and their
 * results arrive through the base class's onWebStart, onWebSuccess and onWebEnd. pageNo changes to
 * requestedPage only when a 16004 response succeeds, and that value decides whether the replies
 * replace the list or are appended to it. After a successful post, onRefresh reloads page 1.
 */
package com.zenrelix.wuye.activity.gjl.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.Wuye.GridViewAdapter;
import com.zenrelix.adapter.Wuye.WuReplyListAdpter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.VoteParse;
import com.zenrelix.logic.gjl.parse.WuyeParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.wuye.AssignItemModel;
import com.zenrelix.pojo.wuye.GridViewItemModel;
import com.zenrelix.pojo.wuye.NewsImgModel;
import com.zenrelix.pojo.wuye.RelationUserModel;
import com.zenrelix.pojo.wuye.WuyeReplyModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.ImageListView;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.view.wuye.ReportInfoHeader;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：工作报告详情
 */
public class ReportInfoActivity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener,
        X2ListView.IX2ListViewListener, View.OnClickListener {
    private ImageView userhead, charge_headUrl, relation_headUrl;
    private TextView userName, createTime, content, endDate, address, replay_tag, charge_tag;
    /**
     * Created in initData and shared with WuReplyListAdpter. onWebSuccess clears it or appends to
     * it in place.
     */
    private List<WuyeReplyModel> datas;
    private WuReplyListAdpter adapter;
    private X2ListView lstView;
    /**
     * The 1-based reply page last loaded. Page 1 replaces the reply list and higher pages
     * append to it.
     */
    private int pageNo = 1;
    /**
     * The page that the latest sendRequstReply asked for. It is copied into pageNo only on a
     * successful 16004 response, so a failed load-more leaves pageNo unchanged. For example, with
     * pageNo at 2, load-more asks for 3; if the server returns an error, pageNo stays 2 and the
     * next load-more asks for 3 again.
     */
    private int requestedPage = 1;
    private LinearLayout repinfo_more_relation;
    private GridView pic_gridview;
    private EditText chat_edt;
    private TextView chat_send;

    private GridViewAdapter imageAdapter;
    private List<GridViewItemModel> imageDatas = new ArrayList<GridViewItemModel>();

    private AssignItemModel assignItemModel;
    private String publicType = "";
    private LinearLayout mContainer;
    /**
     * These codes are compared against publicType. "2" titles the screen as a task, and "3" titles
     * it as a report and hides the end date and charge views.
     */
    public final String AssignType = "2";
    public final String ReportType = "3";
    public final String NotifyType = "4";
    public ImageListView imageListView;
    /**
     * Holds small and big URL pairs built from getNewsImgList in initData and handed to
     * imageListView.
     */
    public List<HashMap<String, String>> imgLst = new ArrayList<HashMap<String, String>>();
    public LinearLayout enddate_linear;
    public TextView relation_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_info_activity);
        getOtherData();
        initView();
        initData();
    }

    private void getOtherData() {
        // These keys match the ones onClick passes on to RelationPersonActivity.
        assignItemModel = (AssignItemModel) getIntent().getExtras().get("AssignItemModel");
        publicType = getIntent().getExtras().getString("publicType");
        // The inherited dialogUtils is assigned here, before any request is sent, so the loading
        // and tip dialogs exist when the callbacks use them.
        dialogUtils=new DialogUtils(this);
    }

    private void initView() {
        HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);
        // Any publicType other than "2" or "3" keeps the header's default text.
        if (publicType.equals(AssignType))
            headerWidget.setHeaderTxt("任务详情");
        else if (publicType.equals(ReportType))
            headerWidget.setHeaderTxt("工作报告详情");

        lstView = (X2ListView) findViewById(R.id.list);
        ReportInfoHeader headerView = new ReportInfoHeader(this);
        // The header is added as a non-selectable list header. Its mContainer holds the detail
        // views, so initViewHeader must run after this point.
        lstView.addHeaderView(headerView, null, false);
        mContainer = headerView.mContainer;

        initViewHeader();

        // Both pull gestures are routed to this activity's onRefresh and onLoadMore.
        lstView.setPullLoadEnable(true);
        lstView.setPullRefreshEnable(true);
        lstView.setXListViewListener(this);

        chat_edt = (EditText) findViewById(R.id.chat_edt);
        chat_send = (TextView) findViewById(R.id.chat_send);
        chat_send.setOnClickListener(this);
        chat_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = chat_edt.getText().toString();
                // The toast repeats on every edit while the text is longer than 140 characters.
                // The text itself is left unchanged.
                if (content.length() > 140) {
                    Toast.makeText(ReportInfoActivity.this, "您输入的内容太长", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void initViewHeader() {
        repinfo_more_relation = (LinearLayout) mContainer.findViewById(R.id.repinfo_more_relation);
        repinfo_more_relation.setOnClickListener(this);
        userhead = (ImageView) mContainer.findViewById(R.id.userhead);
        userName = (TextView) mContainer.findViewById(R.id.userName);
        createTime = (TextView) mContainer.findViewById(R.id.createTime);
        content = (TextView) mContainer.findViewById(R.id.content);
        pic_gridview = (GridView) mContainer.findViewById(R.id.pic_gridview);
        endDate = (TextView) mContainer.findViewById(R.id.endDate);
        address = (TextView) mContainer.findViewById(R.id.address);
        charge_headUrl = (ImageView) mContainer.findViewById(R.id.charge_headUrl);
        relation_headUrl = (ImageView) mContainer.findViewById(R.id.relation_headUrl);
        relation_tag = (TextView) mContainer.findViewById(R.id.relation_tag);
        charge_tag = (TextView) mContainer.findViewById(R.id.charge_tag);
        replay_tag = (TextView) mContainer.findViewById(R.id.replay_tag);
        enddate_linear = (LinearLayout) mContainer.findViewById(R.id.enddate_linear);

        // This placeholder applies to the picture grid. initData later switches the shared
        // imageFetcher to the avatar placeholder.
        imageFetcher.setLoadingImage(R.drawable.icon_pic_defaut2);
        imageAdapter = new GridViewAdapter(ReportInfoActivity.this, imageDatas, imageFetcher);
        imageAdapter.setOnClickItemEnable(true);
        imageAdapter.hideItemName(true);
        pic_gridview.setAdapter(imageAdapter);

        imageListView = (ImageListView) mContainer.findViewById(R.id.huati_imgList);
        // The width given is the screen width minus 16dp, converted to pixels by Tools.dip2px.
        imageListView.setME_WIDTH(LifevaleApp.SCREEN_WIDTH - Tools.dip2px(this, 16));

    }

    private void initData() {
        datas = new ArrayList<WuyeReplyModel>();
        adapter = new WuReplyListAdpter(datas, imageFetcher, 0);
        lstView.setAdapter(adapter);
        imageFetcher.setLoadingImage(R.drawable.ico_person_2x);

        // Without a model nothing is filled in and no reply request is sent.
        if (assignItemModel != null) {
            if (assignItemModel.getUserHead() != null)
                imageFetcher.loadImage(assignItemModel.getUserHead(), userhead);
            userName.setText(assignItemModel.getPublishRealName());
            createTime.setText(assignItemModel.getCreateTime());
            content.setText(assignItemModel.getContent());

            // Reports have no deadline or charge person, so those views are hidden. Other types
            // show them, with the end date prefixed by 截止日期.
            if (publicType.equals(ReportType)) {
                enddate_linear.setVisibility(View.GONE);
                charge_headUrl.setVisibility(View.GONE);
                charge_tag.setVisibility(View.GONE);
            } else {
                enddate_linear.setVisibility(View.VISIBLE);
                charge_headUrl.setVisibility(View.VISIBLE);
                charge_tag.setVisibility(View.VISIBLE);
                endDate.setText("截止日期：" + assignItemModel.getEndDate());
            }
            address.setText(assignItemModel.getAddress());

            if (assignItemModel.getChargeImgHead() != null)
                imageFetcher.loadImage(assignItemModel.getChargeImgHead(), charge_headUrl);
            List<RelationUserModel> reUserlist = assignItemModel.getRelationUserList();
            // Only the first relation user's avatar appears here, and the full list is reached
            // through repinfo_more_relation. If that first user or its URL is null, the tag and
            // avatar keep the visibility set in the layout.
            if (reUserlist != null && reUserlist.size() > 0) {
                if (reUserlist.get(0) != null && reUserlist.get(0).getHeadUrl() != null) {
                    imageFetcher.loadImage(reUserlist.get(0).getHeadUrl(), relation_headUrl);
                    relation_tag.setVisibility(View.VISIBLE);
                    relation_headUrl.setVisibility(View.VISIBLE);
                }
            } else {
                relation_tag.setVisibility(View.GONE);
                relation_headUrl.setVisibility(View.GONE);
            }
            // This is a provisional count taken from the model. A successful reply load replaces
            // it with the number of loaded replies.
            replay_tag.setText("回复(" + assignItemModel.getReplyCount() + ")");

            // 需要填充imgList
            List<NewsImgModel> list = assignItemModel.getNewsImgList();
            // Each image becomes a map with the keys "smallImg" and "bigImg", which is the form
            // given to imageListView.
            for (int j = 0; j < list.size(); j++) {
                NewsImgModel model = list.get(j);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("smallImg", model.getSmallImgUrL());
                map.put("bigImg", model.getBigImgUrl());
                imgLst.add(map);
            }
            imageListView.setImageHeightWidth(4);
            imageListView.setDatas(imgLst);

            // pageNo is still 1 here, so the first page replaces the empty list.
            sendRequstReply(pageNo);
        }
    }

    @Override
    protected void onWebEnd(int event, Object data) {
        super.onWebEnd(event, data);
        switch (event) {
            // Both pull indicators stop whether the load succeeded or failed.
            case 16004:
                lstView.stopLoadMore();
                lstView.stopRefresh();
                break;
            case 16006:
                // Closes the loading dialog that onWebStart opened for the post.
                dialogUtils.closeLoading();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onWebStart(int event, Object data) {
        super.onWebStart(event, data);
        switch (event) {
            case 16006:
                dialogUtils.startLoading();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onWebSuccess(int event, Object data) {
        super.onWebSuccess(event, data);
        switch (event) {

            case 16004:
                // A result code of "200" means success. On success, getOther carries the total
                // page count as text.
                ResultModel rm = VoteParse.parseState_total(data);
                if (!"200".equals(rm.getResultcode())) {
                    dialogUtils.tipZenrelix(""+rm.getResultinfo());
                } else {
                    List<WuyeReplyModel> tmpDatas = WuyeParse.parseReplyList(data);

                    // Adopting the requested page here is what lets onLoadMore compute the next
                    // page from pageNo.
                    pageNo = requestedPage;
                    if (pageNo == 1) {
                        datas.clear();
                    }
                    datas.addAll(tmpDatas);
                    adapter.notifyDataSetChanged();
                    // The footer logic works like this. If other is "3" and pageNo is 2, the
                    // load-more footer stays. When pageNo reaches 3, or other is null so totalpage
                    // is 0, the footer is removed, and an empty list shows 暂无回复 instead.
                    int totalpage = 0;
                    if (rm.getOther() != null) {
                        totalpage = Integer.parseInt(rm.getOther());
                    }
                    if (totalpage != 0 && pageNo < totalpage) {
                        lstView.addFooterView();
                    } else {
                        if (datas.size() < 1) {
                            lstView.setNoneViewText("暂无回复");
                            lstView.addFooterNoneView();
                        } else
                            lstView.removeFooterNoneView();
                        lstView.removeFooterView();
                    }
                    // The count shows the replies loaded so far, not a server total. For example,
                    // after page 1 of a multi-page result it shows 20.
                    replay_tag.setText("回复(" + datas.size() + ")");
                }
                break;
            case 16006:
                ResultModel stat = VoteParse.parseState(data);
                if (!"200".equals(stat.getResultcode())) {
                    dialogUtils.tipZenrelix(""+stat.getResultinfo());
                } else {
                    // Reloading page 1 makes the new reply appear. The input is cleared only after
                    // a successful post.
                    onRefresh();
                    dialogUtils.tipZenrelix("发送成功");
                    chat_edt.setText("");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // pageNo is reset at once, and a successful response leaves it at 1 because requestedPage
        // is also 1.
        pageNo = 1;
        sendRequstReply(pageNo);
    }

    @Override
    public void onLoadMore() {
        // Requests the next page. onWebSuccess appends it because that page is above 1.
        sendRequstReply(pageNo + 1);
    }

    @Override
    public void onLeftBtnClck() {
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:
                String content = chat_edt.getText().toString();
                // Whitespace-only input is rejected, but a valid message is sent untrimmed.
                if (content != null && content.trim().length() > 0)
                    sendRequst(content);
                else
                    dialogUtils.tipZenrelix("发送信息不能为空");
                break;
            case R.id.repinfo_more_relation:
                // Passes the same model and type on, so RelationPersonActivity can list every
                // relation user.
                Intent intent = new Intent();
                intent.putExtra("AssignItemModel", assignItemModel);
                intent.putExtra("publicType", publicType);
                intent.setClass(ReportInfoActivity.this, RelationPersonActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void sendRequstReply(int pageNo) {
        // Records the page before sending, so onWebSuccess knows whether to replace the list or
        // append to it.
        requestedPage = pageNo;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("publicNewsId", assignItemModel.getPublicNewsId());
        // pageSize is sent as a string, while pageIndex is sent as an int.
        params.put("pageSize", "20");
        params.put("pageIndex", pageNo);
        // The URL template's #PublicNewsId# and #UserId# are replaced with the item id and the
        // current user's UID, and the same values are also sent in the params.
        http.sendRequest(owner, 16004, GjlUrl.Wuye.Reply_List_URL.replace("#PublicNewsId#",
                assignItemModel.getPublicNewsId()).replace("#UserId#", LifevaleApp.getCurUser().getUID()), params);
    }

    public void sendRequst(String content) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        // Posting uses its own URL template with the same two placeholders, and its result arrives
        // as event 16006.
        http.sendRequest(owner, 16006, GjlUrl.Wuye.New_Reply_URL.replace(
                "#PublicNewsId#", assignItemModel.getPublicNewsId()).replace("#UserId#",
                LifevaleApp.getCurUser().getUID()), params);
    }
}

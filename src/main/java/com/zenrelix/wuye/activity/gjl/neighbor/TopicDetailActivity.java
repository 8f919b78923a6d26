/*
 * Shows one neighbour-circle topic, taken from the Intent extra "model", with its author, text,
 * images, praise line and favourite state in a list header above a paged list of replies. Every
 * server call goes through the inherited http helper and is tagged with an integer action code,
 * and onWebSuccess switches on that code to update detailMode, datas and the views. onWebEnd then
 * stops the list's loading indicators and releases the praise lock. pageNo is shared by loadData,
 * onLoadMore, onRefresh, onWebError and the reply handler. On leaving, the changed model is
 * returned to the caller only if flag was set by an earlier response.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.ReplyItemAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.SharedUtils;
import com.zenrelix.util.TimeUtil;
import com.zenrelix.util.Tools;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.ImageListView;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own listener for view clicks, header buttons, list paging and reply-praise
 * callbacks from the adapter, so every user action ends in one of the private request methods
 * below.
 */
public class TopicDetailActivity extends BaseRequestAcitvity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HeaderWidget.OnHeaderBtnClickListener, X2ListView.IX2ListViewListener,
        ReplyItemAdapter.ReplyItemAdapterCallbake {
    private X2ListView lstView;
    private TextView zanTxt;
    /**
     * The adapter holds the same datas list and detailMode, so the handlers change those objects
     * in place and then call notifyDataSetChanged.
     */
    private ReplyItemAdapter adapter;
    /**
     * The topic from the Intent is changed in place on praise, favourite and reply, and is sent
     * back in the result Intent.
     */
    private CircleModel detailMode;
    /**
     * One Bundle per reply, with keys such as name, content, IsSelf, headUrl, time and IsPraise.
     */
    private List<Bundle> datas;
    /**
     * One-based number of the reply page last requested; pages hold 10 replies, both in loadData
     * and in the checks in onWebSuccess.
     */
    private int pageNo = 1;
    private View headerView;
    private TextView chat_send;
    private EditText chat_edt;
    /**
     * Set when a praise, praise-cancel, reply or reply-praise response arrives, whether or not it
     * succeeded; onLeftBtnClck sets a result only when it is true.
     */
    private boolean flag;
    /**
     * Text of the reply in flight; the reply response is not parsed for content, so the success
     * handler appends this text locally.
     */
    private String remarkTxt;
    // zan lock
    private boolean lockZan = false;
    /**
     * Index in datas of the reply whose praise request is pending, or -1 before any; it is
     * range-checked before use because a page reload may shrink datas.
     */
    private int reply_postion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.neighbor_circle_detail);
        // Without this extra detailMode is null and the whole setup block below is skipped.
        detailMode = (CircleModel) this.getIntent().getSerializableExtra("model");
        HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
        headerWidget.setHeaderTxt("详情");
        headerWidget.setRightText("分享");
        headerWidget.setOnHeaderBtnClickListener(this);

        // The header is added to the list before setAdapter, which older ListView versions
        // require.
        headerView = LayoutInflater.from(this).inflate(R.layout.topic_detail_header, null);
        zanTxt = (TextView) headerView.findViewById(R.id.huati_praise);

        lstView = (X2ListView) findViewById(R.id.xlist);
        datas = new ArrayList<Bundle>();
        adapter = new ReplyItemAdapter(this, datas, detailMode, imageFetcher);
        adapter.setReplyItemAdapterCallbake(this);
        lstView.addHeaderView(headerView);
        lstView.setAdapter(adapter);
        // Only load-more paging is used; the footer stays removed until a page returns at least 10
        // replies.
        lstView.setPullRefreshEnable(false);
        lstView.setPullLoadEnable(true);
        lstView.setXListViewListener(this);
        lstView.removeFooterView();

        if (detailMode != null) {
            imageFetcher.loadImage(detailMode.getUserHeadImage(),
                    (ImageView) headerView.findViewById(R.id.huati_header_img));
            // An IsSelf value of "1" marks the topic as the current user's, so the delete control
            // is shown.
            if (detailMode.getIsSelf().equals("1"))
                headerView.findViewById(R.id.huati_del).setVisibility(View.VISIBLE);
            this.setTextView(R.id.huati_comment_day, detailMode.getTime());
            this.setTextView(R.id.huati_name, detailMode.getUserName());

            this.findViewById(R.id.huati_content).setTag(detailMode.getTopicType());
            this.setTextView(R.id.huati_content, detailMode.getTopicContent());
            // ---praise
            this.showZan();
            if (detailMode.getTopicIsFavour().equals("1")) {
                ((TextView) this.findViewById(R.id.huati_collect)).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_stow_sel, 0, 0, 0);
            }

            ImageListView imageListView = (ImageListView) this.findViewById(R.id.huati_imgList);
            // The image grid gets the screen width less 16dp converted to pixels.
            imageListView.setME_WIDTH(LifevaleApp.SCREEN_WIDTH - Tools.dip2px(this, 16));
            imageListView.setDatas(detailMode.getTopicImageArray());

            this.findViewById(R.id.huati_like).setOnClickListener(this);
            this.findViewById(R.id.huati_collect).setOnClickListener(this);
            this.findViewById(R.id.huati_del).setOnClickListener(this);

            this.loadData();
            chat_edt = (EditText) this.findViewById(R.id.chat_edt);
            chat_send = (TextView) this.findViewById(R.id.chat_send);
            chat_send.setOnClickListener(this);
        }
    }

    /**
     * Builds the praise line: the current user's nickname first if they praised, then the text of
     * getZanNameArray, then a count suffix when more than 3 praised. Example: nickname "Ann", name
     * text "Bob", count 5 gives "Ann Bob等5人觉得很赞". An all-blank line hides the view with INVISIBLE,
     * which keeps its space. This method only ever sets the praised icon, so the cancel handler
     * resets the icon itself.
     */
    private void showZan() {
        String headers = "";
        if (detailMode.getSelfZan().equals("1")) {
            ((TextView) this.findViewById(R.id.huati_like)).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.bb_zan, 0, 0, 0);
            headers += LifevaleApp.getCurUser().getNickName() + " ";
        }

        headers += detailMode.getZanNameArray();

        if (detailMode.getZanNumber() > 3)
            headers += "等" + detailMode.getZanNumber() + "人觉得很赞";

        if ("".equals(headers.trim()))
            zanTxt.setVisibility(View.INVISIBLE);
        else {
            zanTxt.setVisibility(View.VISIBLE);
            zanTxt.setText(headers);
        }

    }

    @Override
    protected void onWebError(int action, Object data) {
        // pageNo is only decremented above 1, so it never drops below the first page.
        super.onWebError(action, data);
        // A failed load-more page is asked for again on the next load-more.
        if (action == 1028 && pageNo > 1)
            pageNo--;
    }

    @Override
    protected void onWebSuccess(int action, Object data) {
        // Routes each response by the action code its request was sent with.
        switch (action) {
            case 1028:
                // A reply page is parsed into Bundles; page 1 replaces the list and later pages
                // append to it.
                List<Bundle> tmpLst = NeighborClassParse.parseTopicRemarkedList2(data);
                if (pageNo == 1) {
                    datas.clear();
                }
                datas.addAll(tmpLst);
                adapter.notifyDataSetChanged();
                // A short page is taken as the last one. A full last page of exactly 10 keeps the
                // footer, so one more load-more returns an empty page.
                if (tmpLst.size() < 10) {
                    this.lstView.removeFooterView();
                } else {
                    this.lstView.addFooterView();
                }

                break;
            case 2014001:
                flag = true;
                ResultModel reModel3 = ParseJson.parseState(data);
                if (reModel3.isSuccess()) {
                    // The count and the own-praise marker are updated locally instead of reloading
                    // the topic; showZan then rebuilds the line from them.
                    detailMode.setZanNumber(detailMode.getZanNumber() + 1);
                    detailMode.setSelfZan("1");
                    showZan();
                    ((TextView) this.findViewById(R.id.huati_like)).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.bb_zan, 0, 0, 0);
                } else {
                    dialogUtils.tipZenrelix(reModel3.getResultinfo());
                }
                break;
            case 2014002:
                flag = true;
                ResultModel reModel4 = ParseJson.parseState(data);
                if (reModel4.isSuccess()) {
                    detailMode.setZanNumber(detailMode.getZanNumber() - 1);
                    detailMode.setSelfZan("0");
                    showZan();
                    ((TextView) this.findViewById(R.id.huati_like)).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.bb_unzan, 0, 0, 0);
                } else {
                    dialogUtils.tipZenrelix(reModel4.getResultinfo());
                }
                break;

            case 12:
                flag = true;
                ResultModel reModel2 = ParseJson.parseState(data);
                if (reModel2.isSuccess()) {
                    chat_edt.setText("");
                    // The topic's own comment array only grows while it holds fewer than 3
                    // entries, so it never exceeds 3 here.
                    if (detailMode.getTopicCommentArray() != null && detailMode.getTopicCommentArray().size() < 3) {
                        HashMap<String, String> itemBundle = new HashMap<String, String>();
                        itemBundle.put("name", LifevaleApp.getCurUser().getNickName());
                        itemBundle.put("content", remarkTxt);
                        detailMode.getTopicCommentArray().add(itemBundle);
                    }
                    // append locally while the loaded pages still have room, otherwise offer "load more"
                    if (datas.size() < pageNo * 10) {
                        Bundle itemBundle = new Bundle();
                        itemBundle.putString("name", LifevaleApp.getCurUser().getNickName());
                        itemBundle.putString("content", remarkTxt);
                        itemBundle.putString("IsSelf", "1");
                        itemBundle.putString("headUrl", LifevaleApp.getCurUser().getHeadUrl());
                        itemBundle.putString("time", TimeUtil.getDateStr("yyyy-MM-dd HH:mm:ss"));
                        datas.add(itemBundle);
                    } else {
                        lstView.addFooterView();
                    }
                } else {
                    dialogUtils.tipZenrelix(reModel2.getResultinfo());
                }
                // Runs on failure too; the count includes the header row, and the selection
                // scrolls to the last row.
                adapter.notifyDataSetChanged();
                lstView.setSelection(lstView.getAdapter().getCount() - 1);
                break;
            case 11:
                ResultModel reModel = ParseJson.parseStateTopic(data);
                if (reModel.isSuccess()) {
                    // The server returns the new favourite state in other; "1" means favoured, and
                    // any other value shows the plain icon.
                    detailMode.setTopicIsFavour(reModel.getOther());
                    if (detailMode.getTopicIsFavour().equals("1")) {
                        ((TextView) this.findViewById(R.id.huati_collect)).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_stow_sel, 0, 0, 0);
                    } else {
                        ((TextView) this.findViewById(R.id.huati_collect)).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_stow, 0, 0, 0);
                    }
                } else {
                    dialogUtils.tipZenrelix(reModel.getResultinfo());
                }

                break;

            case 2014003:
                ResultModel reModel5 = ParseJson.parseState(data);
                if (reModel5.isSuccess()) {
                    // isdel true tells the caller the topic was deleted; the model is returned
                    // with it.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("isdel", true).putExtra("model", detailMode));
                    this.finish();
                } else {
                    dialogUtils.tipZenrelix(reModel5.getResultinfo());
                }
                break;
            case 170101:
                flag = true;
                ResultModel reModel10 = ParseJson.parseState(data);
                if (reModel10.isSuccess()) {
                    // reply_postion is the last value set by likeCallbake, so overlapping
                    // reply-praise requests all update whichever row was tapped last.
                    if (reply_postion >= 0 && reply_postion < datas.size()) {
                        datas.get(reply_postion).putString("IsPraise", "1");
                        datas.get(reply_postion).putString("IsSelf", "0");
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    dialogUtils.tipZenrelix(reModel10.getResultinfo());
                }
                break;
            case 170102:
                flag = true;
                ResultModel reModel11 = ParseJson.parseState(data);
                if (reModel11.isSuccess()) {
                    if (reply_postion >= 0 && reply_postion < datas.size()) {
                        datas.get(reply_postion).putString("IsPraise", "0");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    dialogUtils.tipZenrelix(reModel11.getResultinfo());
                }
                break;
        }
    }

    @Override
    protected void onWebEnd(int action, Object data) {
        super.onWebEnd(action, data);
        // Both list indicators are stopped after every request, not only after page loads.
        lstView.stopLoadMore();
        lstView.stopRefresh();
        // Releases the lock taken in onClick, so another praise tap is accepted only after the
        // previous praise request has ended.
        if (action == 2014001 || action == 2014002) {
            lockZan = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huati_del:
                dialogUtils.confirmZenrelix("提示", "确定要删除？", new ZenrelixConfirmDialog.OnBtnOkListener() {
                    @Override
                    public void onBtnOkClick() {
                        TopicDetailActivity.this.del(detailMode.getTopicId());
                    }
                });
                break;
            case R.id.huati_like:
                // While lockZan is set, further taps send nothing. When the user has not praised
                // yet, the nickname comparison skips the request for a topic whose author name
                // matches the user.
                if (!lockZan) {
                    lockZan = true;
                    if (detailMode.getSelfZan().equals("1")) {
                        zanCancle(detailMode.getTopicId());
                    } else {
                        if (!LifevaleApp.getCurUser().getNickName().equals(detailMode.getUserName())) {
                            zan(detailMode.getTopicId());
                        }
                    }
                }
                break;
            case R.id.huati_collect:
                // The server decides whether this adds or removes the favourite; the 11 handler
                // shows whichever state it returns.
                stow(detailMode.getTopicId());
                break;
            case R.id.chat_send:
                sendMsg();
                break;
        }
    }

    /**
     * The text is trimmed first, so whitespace-only input counts as empty. The 140 limit counts
     * Java chars. remarkTxt is set only when a request is actually sent.
     */
    private void sendMsg() {
        String sendTxt = chat_edt.getText().toString().trim();
        if (sendTxt.equals("")) {
            dialogUtils.tipZenrelix("请输入发送内容");
        } else if (sendTxt.length() > 140) {
            dialogUtils.tipZenrelix("发送内容已超出140字");
        } else {
            remarkTxt = sendTxt;
            remark(sendTxt, detailMode.getTopicId());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

    }

    private void setTextView(int id, String text) {
        ((TextView) this.findViewById(id)).setText(text);
    }

    /**
     * Width and height are 60dp converted to pixels and sent as strings. "#userid#" must be
     * replaced before the bare "#", because replacing "#" first would break the "#userid#"
     * placeholder.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("width", Tools.dip2px(this, 60) + "");
        params.put("height", Tools.dip2px(this, 60) + "");
        params.put("currentPage", pageNo + "");
        params.put("pageSize", "10");
        http.sendRequest(owner, 1028, GjlUrl.Neighbor.TOPIC_REMARKED_LIST_URL.replace(
                "#userid#", LifevaleApp.getCurUser().getUID()).replace("#", detailMode.getTopicId()), params);
    }

    /**
     * Fills the {uid} and {topicId} placeholders; the response is handled under 2014001.
     */
    private void zan(String topicId) {
        http.sendRequest(owner, 2014001, GjlUrl.Neighbor.ZAN_URL.replace("{uid}",
                LifevaleApp.getCurUser().getUID()).replace("{topicId}", topicId), null);
    }

    private void zanCancle(String topicId) {
        http.sendRequest(owner, 2014002, GjlUrl.Neighbor.ZAN_CANCLE_URL.replace("{uid}",
                LifevaleApp.getCurUser().getUID()).replace("{topicId}", topicId), null);
    }

    /**
     * {topicUserId} is filled with the current user's UID, the others with the given arguments.
     */
    private void replyZan(String topicId, String answerId, String answerUserId) {
        http.sendRequest(owner, 170101, GjlUrl.Neighbor.Reply_Zan_Url.replace("{topicUserId}",
                LifevaleApp.getCurUser().getUID()).replace("{topicId}", topicId).replace("{answerId}", answerId)
                .replace("{answerUserId}", answerUserId), null);
    }

    private void replyCancleZan(String topicId, String answerId, String answerUserId) {
        http.sendRequest(owner, 170102, GjlUrl.Neighbor.Reply_Cancle_Zan_Url.replace(
                "{topicUserId}", LifevaleApp.getCurUser().getUID()).replace("{topicId}", topicId)
                .replace("{answerId}", answerId).replace("{answerUserId}", answerUserId), null);
    }

    /**
     * The favourite request is a parameter map sent with action 11 to the shared favourite URL,
     * with ftype fixed at "90".
     */
    private void stow(String pid) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ftype", "90");
        map.put("userId", LifevaleApp.getCurUser().getUID());
        map.put("pId", pid);
        http.sendRequest(owner, 11, GjlUrl.Distribute.STOW_DISCOUNT_URL, map);
    }

    /**
     * The reply text travels as a parameter, and only the user id is put in the URL.
     */
    private void remark(String txt, String topicId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("answerContent", txt);
        params.put("topicId", topicId);
        http.sendRequest(owner, 12, GjlUrl.Neighbor.TOPIC_REPLAY_URL.replace("#userid#",
                LifevaleApp.getCurUser().getUID()), params);
    }

    /**
     * Only the topic id is sent; the 2014003 handler finishes the activity on success.
     */
    private void del(String topicId) {
        http.sendRequest(owner, 2014003, GjlUrl.Neighbor.TOPIC_DEL_URL.replace("{topicId}",
                topicId), null);
    }

    @Override
    public void onLeftBtnClck() {
        // The result is set only after a praise, reply or reply-praise response; isdel false tells
        // it apart from the delete path.
        if (flag)
            setResult(Activity.RESULT_OK, new Intent().putExtra("isdel", false).putExtra("model", detailMode));
        this.finish();
    }

    @Override
    public void onRightBtnClick(View view) {
        // The share text is the topic content followed by the infoContent template, with its #id#
        // filled by the topic id and #type# by "3".
        String shareContext = detailMode.getTopicContent()
                + SharedUtils.infoContent.replace("#id#", detailMode.getTopicId()).replace("#type#", "3");
        new SharedUtils(shareContext, null).showShare(false, null);
    }

    @Override
    public void onBackPressed() {
        // onLeftBtnClck sets the result and finishes first; super.onBackPressed then runs on an
        // activity that is already finishing.
        this.onLeftBtnClck();
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is disabled in onCreate, but any call here restarts at page 1, and that
        // response clears datas.
        pageNo = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request; onWebError lowers it again if the request
        // fails.
        pageNo++;
        loadData();
    }

    @Override
    public void likeCallbake(boolean blike, String answerId, String answerUserId, int position) {
        // Only one position is held, so the row must be stored before the request is sent for the
        // response handler to find it.
        this.reply_postion = position;
        if (blike) {
            replyZan(detailMode.getTopicId(), answerId, answerUserId);
        } else {
            replyCancleZan(detailMode.getTopicId(), answerId, answerUserId);
        }
    }
}

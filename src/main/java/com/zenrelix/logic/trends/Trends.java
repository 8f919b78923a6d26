/*
 * Builds request parameters for each trend operation, hands them to a fresh TrendsManager together
 * with an action code, and relays outcomes back through the BaseLogic message methods. Each public
 * call creates its own manager, so requests share no state, and the numeric code matches the cases
 * TrendsManager switches on to pick URL, body, method and parser. Successful parsed responses are
 * re-sent under their action code, and progress changes become two fixed message codes.
 */
package com.zenrelix.logic.trends;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;
import com.easy.component.net.http.Response;
import com.easy.framework.logic.BaseLogic;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;
import java.util.Map;

public class Trends extends BaseLogic implements ITrends,
        Request.ProgressListener, HttpDataListener {

    @Override
    public void getTrendsList(String uId, String cid, String pageindex) {
        // Asks for ten items per page; both widths are the screen width turned into strings, and
        // both heights are fixed at -1. The map becomes the JSON body of action 3, whose URL takes
        // the community id from the current user.
        Map<String, Object> sendData = new HashMap<String, Object>();
        sendData.put("pageSize", "10");
        sendData.put("width", LifevaleApp.SCREEN_WIDTH + "");
        sendData.put("height", "-1");
        sendData.put("width_Detail", LifevaleApp.SCREEN_WIDTH + "");
        sendData.put("height_Detail", "-1");
        sendData.put("pageTime", "");
        sendData.put("pageIndex", pageindex); // 页数 给分页
        sendData.put("uId", uId); // userId
        new TrendsManager()
                .send(this, this, 3, sendData);
    }

    @Override
    public void onResult(int action, Response response) {
        if (response.getResponseCode() == Response.ResponseCode.Succeed) {

            if (response.getObj() != null) {
                sendMessage(action, response.getObj());
            }

        }
    }

    @Override
    public void onProgress(double progressPercent) {

    }

    @Override
    public void onProgress(boolean isInProgress) {
        // Start and end of a request map to separate empty messages, 703 and 704, so receivers can
        // tell them apart by code alone.
        if (isInProgress) {
            this.sendEmptyMessage(703);
        } else {
            this.sendEmptyMessage(704);
        }
    }

    @Override
    public void getCommodityDetails(String cid, String uId) {
        // Action 4 needs no body: its URL carries the current user's community id and it is sent
        // as GET, so null send data is passed and TrendsManager.getBody returns null.
        new TrendsManager().send(this, this,
                4, null);
    }

    /**
     * @param newsId
     *            动态id
     * @param uId
     *            用户id
     * @param cid
     *            社区id
     * @param pageindex
     *            页数
     */
    @Override
    public void getCommentList(String newsId, String uId, String cid,
            String pageindex) {
        // Five comments per page with 50 by 50 size hints. The news id goes into the URL through
        // setNewsId, which has to run before send because getUrl reads it from the manager's
        // field.
        Map<String, Object> sendData = new HashMap<String, Object>();
        sendData.put("type", "40");
        sendData.put("width", "50");
        sendData.put("height", "50");
        sendData.put("pageSize", "5");
        sendData.put("pageIndex", pageindex); // 页数 给分页
        sendData.put("uId", uId); // userId
        new TrendsManager().setNewsId(newsId).send(this, null,
                5, sendData);
    }

    @Override
    public void getLatAndLon(String uId, String cid) {
        // Action 6 is also a GET with null send data; the URL comes from the current user's
        // community id.
        new TrendsManager().send(this, this,
                6, null);
    }

    /**
     * 收藏动态
     * 
     * @param proId
     *            动态id
     */
    @Override
    public void collectTrend(String proId) {
        // Posts ftype 20 with the current user's id and the item id; the reply's favorState ends
        // up as the result tag of a ResultCodeModel.
        Map<String, Object> sendData = new HashMap<String, Object>();
        sendData.put("ftype", "20");
        sendData.put("userId", LifevaleApp.getCurUser().getUID());
        sendData.put("pId", proId);
        new TrendsManager().send(this, this,
                15, sendData);
    }

    /**
     * 转发动态
     * 
     * @param mid
     *            代发的动态id
     * @param topicContent
     *            转发内容
     */
    @Override
    public void shareTrend(String mid, String topicContent) {
        // The community id in the body comes from the current user, while the user's own id goes
        // into the action 14 URL rather than the body.
        Map<String, Object> sendData = new HashMap<String, Object>();
        sendData.put("commId", LifevaleApp.getCurUser().getCid());
        sendData.put("mid", mid);
        sendData.put("type", "70");
        sendData.put("source", "30");
        sendData.put("isSelf", "-1");
        sendData.put("topicContent", topicContent);
        new TrendsManager().send(this, this, 14,
                sendData);
    }

    @Override
    public void getTendNewDetail(String newsId) {
        // Requests one news item for action 138, whose URL path is fixed, so newsId travels only
        // in the body; the reply is parsed into a TrendListResult just like the list call.
        Map<String, Object> sendData = new HashMap<String, Object>();
        sendData.put("width_Detail", LifevaleApp.SCREEN_WIDTH);
        sendData.put("width", "200"); 
        sendData.put("newsId", newsId); 
        sendData.put("height_Detail", "-1");
        sendData.put("uId", LifevaleApp.getCurUser().getUID());
        sendData.put("height", "0");
        new TrendsManager().send(this,this,138,sendData);
        
    }
}

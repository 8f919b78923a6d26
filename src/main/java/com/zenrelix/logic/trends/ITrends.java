/*
 * Declares seven request operations that each take string identifiers and return nothing, so any
 * result has to reach callers by some path other than a return value.
 */
package com.zenrelix.logic.trends;

public interface ITrends {
    void getTrendsList(String uId, String cid, String pageindex);
    void getCommodityDetails(String cid, String uId);
    void getCommentList(String newsId,String uId,String cid, String pageindex);
    void getLatAndLon(String uId,String cid);
    void shareTrend(String mid, String topicContent);
    void collectTrend(String proId);
    void getTendNewDetail(String newsId);
}

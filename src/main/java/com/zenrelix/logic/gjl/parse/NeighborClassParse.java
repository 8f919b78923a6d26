/*
 * Turns the JSON text of server replies for the neighbour features into model objects, Android
 * Bundles or string maps. Every method but parseState follows the same path: the argument is
 * joined with "" into a string, parsed as a JSONObject, and checked for a result code of exactly
 * "200"; only then is the named array walked, with one model built per element in array order. A
 * JSONException is caught and printed rather than thrown, so the caller still gets the result
 * object, which may be empty or hold only the items read before the failure. The methods share no
 * state, and each call builds fresh objects.
 */
package com.zenrelix.logic.gjl.parse;

import android.os.Bundle;

import com.zenrelix.pojo.admin.AdminChatListModel;
import com.zenrelix.pojo.gjl.ChatModel;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.gjl.ConveyModel;
import com.zenrelix.pojo.gjl.NeighborClassModel;
import com.zenrelix.pojo.gjl.NeighborCommNewsModel;
import com.zenrelix.pojo.gjl.NeighborOthersModel;
import com.zenrelix.pojo.gjl.NeighborPublicModel;
import com.zenrelix.pojo.gjl.NeighborTopicModel;
import com.zenrelix.pojo.gjl.RemarkedModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.SelectItemModel;
import com.zenrelix.pojo.vote.VoteInfoModel;
import com.zenrelix.pojo.vote.VoteSelectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：用于解析“邻居”模块中的各个接口返回的JSON数据
 */
public class NeighborClassParse {


    /**
     * 功能：解析返回状态的JSON数据
     */
    public static ResultModel parseState(Object reObj) {
        // Both resultcode and resultinfo are read before either setter runs, so a reply that lacks
        // resultinfo leaves the model with neither value. Success is marked only for "200". A code
        // sent as the JSON number 200 also matches, because getString turns it into the text
        // "200".
        ResultModel reModel = new ResultModel();
        // Concatenation turns a null argument into the text "null". The JSONObject constructor
        // rejects that text, so a null reply goes to the catch block below and returns an empty
        // model.
        String jsonData = "" + reObj;

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");
            String resultInfo = jsonObject.getString("resultinfo");
            reModel.setResultcode(resultCode);
            reModel.setResultinfo(resultInfo);
            if("200".equals(resultCode))
            {
                reModel.setSuccess(true);
            }

        } catch (Exception e) {
            // This method catches Exception, which is wider than the JSONException caught by the
            // list parsers, so any failure here still returns the model filled so far.
            e.printStackTrace();
        }
        return reModel;
    }

    /**
     * 功能：解析获取全部列表的JSON数据
     */
    public static ArrayList<NeighborClassModel> parseAllList(Object reObj) {
        // Reads the moduleList array into NeighborClassModel items. For any code other than "200",
        // the array is never touched and the empty list is returned.
        String jsonData = "" + reObj;
        ArrayList<NeighborClassModel> resultLst = new ArrayList<NeighborClassModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");

            if("200".equals(resultCode)){

                JSONArray jsonArray = jsonObject.getJSONArray("moduleList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    NeighborClassModel model = new NeighborClassModel();
                    // The first eight fields use getString, which throws JSONException for a
                    // missing key. That ends the whole loop, and the returned list keeps only the
                    // elements added before it. For example, if the third of five elements lacks
                    // lastTime, two models come back.
                    model.setModuleId(jsonArray.getJSONObject(i).getString("moduleId"));
                    model.setModuleName(jsonArray.getJSONObject(i).getString("moduleName"));
                    model.setModuleType(jsonArray.getJSONObject(i).getString("moduleType"));
                    model.setChildType(jsonArray.getJSONObject(i).getString("childType"));
                    model.setNewsCount(jsonArray.getJSONObject(i).getString("newsCount"));
                    model.setModuleImage(jsonArray.getJSONObject(i).getString("moduleImage"));
                    model.setLastNews(jsonArray.getJSONObject(i).getString("lastNews"));
                    model.setLastTime(jsonArray.getJSONObject(i).getString("lastTime"));

                    // The last six fields go through ParseJson.parseString instead of getString.
                    // ClassId passes "" and the two uid fields pass "-1" as an extra argument,
                    // while PublicType, MType and RealName use the two-argument form.
                    model.setClassId(ParseJson.parseString(jsonArray.getJSONObject(i), "ClassId", ""));
                    model.setPublicType(ParseJson.parseString(jsonArray.getJSONObject(i), "PublicType"));
                    model.setMType(ParseJson.parseString(jsonArray.getJSONObject(i), "MType"));
                    model.setRealName(ParseJson.parseString(jsonArray.getJSONObject(i), "RealName"));
                    model.setSendUid(ParseJson.parseString(jsonArray.getJSONObject(i), "SendUid", "-1"));
                    model.setReceiveUid(ParseJson.parseString(jsonArray.getJSONObject(i), "ReceiveUid", "-1"));


                    // The model is added only after every field has been set, so a half-filled
                    // model never reaches the list when a later key throws.
                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }








    /**
     * 功能：解析获取社区获取新闻列表的JSON数据
     */
    public static ArrayList<NeighborCommNewsModel> parseCommNewsList(Object reObj) {
        // Reads the same moduleList key as parseAllList but maps each element to a news model with
        // fourteen fields, all read through getString. Any missing key ends the loop with the
        // partial list. Lookups are case-sensitive, so "ChannelId" and "SourceFrom" must keep
        // their capitals while the other keys start lower-case.
        String jsonData = "" + reObj;
        ArrayList<NeighborCommNewsModel> resultLst = new ArrayList<NeighborCommNewsModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");

            if("200".equals(resultCode)){

                JSONArray jsonArray = jsonObject.getJSONArray("moduleList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    NeighborCommNewsModel model = new NeighborCommNewsModel();
                    model.setNewsId(jsonArray.getJSONObject(i).getString("newsId"));
                    model.setTitle(jsonArray.getJSONObject(i).getString("title"));
                    model.setDescription(jsonArray.getJSONObject(i).getString("description"));
                    model.setImg(jsonArray.getJSONObject(i).getString("img"));
                    model.setNewsType(jsonArray.getJSONObject(i).getString("newsType"));
                    model.setChannelId(jsonArray.getJSONObject(i).getString("ChannelId"));
                    model.setFirstpage(jsonArray.getJSONObject(i).getString("firstpage"));
                    model.setSummary(jsonArray.getJSONObject(i).getString("summary"));
                    model.setSourceFrom(jsonArray.getJSONObject(i).getString("SourceFrom"));
                    model.setCreateTime(jsonArray.getJSONObject(i).getString("createTime"));
                    model.setRatingCount(jsonArray.getJSONObject(i).getString("ratingCount"));
                    model.setFavCount(jsonArray.getJSONObject(i).getString("favCount"));
                    model.setSendOutCount(jsonArray.getJSONObject(i).getString("sendOutCount"));
                    model.setFavorState(jsonArray.getJSONObject(i).getString("favorState"));

                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }


    /**
     * 功能：解析发布消息的JSON数据
     */
    public static ArrayList<NeighborPublicModel> parsePublicList(Object reObj) {
        // Each element becomes a NeighborPublicModel wrapper. Its type holds the element's
        // contentType, and it carries either a news model or a chat model, depending on that type.
        String jsonData = "" + reObj;
        ArrayList<NeighborPublicModel> resultLst = new ArrayList<NeighborPublicModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");

            if("200".equals(resultCode)){

                JSONArray jsonArray = jsonObject.getJSONArray("moduleList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    NeighborPublicModel item = new NeighborPublicModel();

                    // contentType is read with getString, so an element without it ends the loop
                    // before any model for it is built.
                    String type = jsonArray.getJSONObject(i).getString("contentType");

                    item.setType(type);

                    // Only the exact string "1" selects the news branch. Any other value, for
                    // example "2" or "0", builds a chat model instead.
                    if ("1".equals(type)) {
                        NeighborCommNewsModel model = new NeighborCommNewsModel();
                        model.setNewsId(jsonArray.getJSONObject(i).getString("newsId"));
                        model.setTitle(jsonArray.getJSONObject(i).getString("title"));
                        model.setDescription(jsonArray.getJSONObject(i).getString("description"));
                        model.setImg(jsonArray.getJSONObject(i).getString("img"));
                        model.setNewsType(jsonArray.getJSONObject(i).getString("newsType"));

                        // ChannelId, contentType and firstpage are read through
                        // ParseJson.parseString here. parseCommNewsList reads ChannelId and
                        // firstpage with getString. The remaining news keys use getString in both
                        // methods.
                        model.setChannelId(ParseJson.parseString(jsonArray.getJSONObject(i), "ChannelId"));
                        model.setContentType(ParseJson.parseString(jsonArray.getJSONObject(i), "contentType"));


                        model.setFirstpage(ParseJson.parseString(jsonArray.getJSONObject(i), "firstpage"));
                        model.setSummary(jsonArray.getJSONObject(i).getString("summary"));
                        model.setSourceFrom(jsonArray.getJSONObject(i).getString("SourceFrom"));
                        model.setCreateTime(jsonArray.getJSONObject(i).getString("createTime"));
                        model.setRatingCount(jsonArray.getJSONObject(i).getString("ratingCount"));
                        model.setFavCount(jsonArray.getJSONObject(i).getString("favCount"));
                        model.setSendOutCount(jsonArray.getJSONObject(i).getString("sendOutCount"));
                        model.setFavorState(jsonArray.getJSONObject(i).getString("favorState"));

                        item.setCommModel(model);
                    }
                    else
                    {
                        //好友列表数据
                        ChatModel chatModel = new ChatModel();

                        // The chat branch reuses the news keys with other meanings: description
                        // becomes the content, SourceFrom the sender, img the head picture URL,
                        // newsType the isself flag, and createTime the time.
                        chatModel.setContent(jsonArray.getJSONObject(i).getString("description"));
                        chatModel.setFrom(jsonArray.getJSONObject(i).getString("SourceFrom"));
                        chatModel.setHeadUrl(jsonArray.getJSONObject(i).getString("img"));
                        chatModel.setIsself(jsonArray.getJSONObject(i).getString("newsType"));
                        chatModel.setTime(jsonArray.getJSONObject(i).getString("createTime"));

                        item.setFriendModel(chatModel);
                    }

                    // The wrapper is added whichever branch ran, so the list length equals the
                    // number of elements parsed before any failure.
                    resultLst.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }



    /**
     * 功能：解析话题内容列表的JSON数据
     */
    public static ArrayList<NeighborTopicModel> parseTopicList(Object reObj) {
        // Reads moduleList into NeighborTopicModel items, thirteen fields each, all through
        // getString. The mixed-case keys "topType", "mId" and "ovId" must match the reply exactly.
        String jsonData = "" + reObj;
        ArrayList<NeighborTopicModel> resultLst = new ArrayList<NeighborTopicModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");

            if("200".equals(resultCode)){

                JSONArray jsonArray = jsonObject.getJSONArray("moduleList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    NeighborTopicModel model = new NeighborTopicModel();

                    model.setId(jsonArray.getJSONObject(i).getString("id"));
                    model.setUserid(jsonArray.getJSONObject(i).getString("userid"));
                    model.setRealname(jsonArray.getJSONObject(i).getString("realname"));
                    model.setSignature(jsonArray.getJSONObject(i).getString("signature"));
                    model.setPortrait(jsonArray.getJSONObject(i).getString("portrait"));
                    model.setTopiccontent(jsonArray.getJSONObject(i).getString("topiccontent"));
                    model.setTopictime(jsonArray.getJSONObject(i).getString("topictime"));
                    model.setTalkcount(jsonArray.getJSONObject(i).getString("talkcount"));

                    model.setTopType(jsonArray.getJSONObject(i).getString("topType"));
                    model.setmId(jsonArray.getJSONObject(i).getString("mId"));
                    model.setOvId(jsonArray.getJSONObject(i).getString("ovId"));
                    model.setIsSelf(jsonArray.getJSONObject(i).getString("isSelf"));
                    model.setIsPast(jsonArray.getJSONObject(i).getString("isPast"));

                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }


    /**
     * 功能：解析话题评论列表的JSON数据
     */
    public static ArrayList<RemarkedModel> parseTopicRemarkedList(Object reObj) {
        // This reader takes the "msg" array rather than "moduleList". Its keys start with a
        // capital letter, except "headUrl".
        String jsonData = "" + reObj;
        ArrayList<RemarkedModel> resultLst = new ArrayList<RemarkedModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");

            if("200".equals(resultCode)){

                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    RemarkedModel model = new RemarkedModel();

                    model.setIsSelf(jsonArray.getJSONObject(i).getString("IsSelf"));
                    model.setContent(jsonArray.getJSONObject(i).getString("Content"));
                    model.setHeadUrl(jsonArray.getJSONObject(i).getString("headUrl"));
                    model.setTime(jsonArray.getJSONObject(i).getString("Time"));
                    model.setFrom(jsonArray.getJSONObject(i).getString("From"));

                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }


    /**
     * 功能：解析留言查看的JSON数据
     */
    public static ArrayList<Bundle> parseTopicRemarkedList2(Object reObj) {
        // Reads the same "msg" array as parseTopicRemarkedList but stores each element as a
        // Bundle. From, Content and Time are renamed to "name", "content" and "time", and the
        // other keys keep their reply names. The resulting key set matches the comment maps built
        // in parseCircleList, plus "headUrl", so code reading those maps can read these Bundles by
        // the same keys.
        String jsonData = "" + reObj;
        ArrayList<Bundle> resultLst = new ArrayList<Bundle>();
        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");
            if ("200".equals(resultCode)) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A new Bundle is made per element. It is added only after all eight getString
                    // reads succeed, so a missing key leaves the earlier Bundles in place and
                    // drops this one.
                    Bundle model = new Bundle();
                    model.putString("name", jsonArray.getJSONObject(i).getString("From"));
                    model.putString("content", jsonArray.getJSONObject(i).getString("Content"));
                    model.putString("time", jsonArray.getJSONObject(i).getString("Time"));
                    model.putString("AnswerId", jsonArray.getJSONObject(i).getString("AnswerId"));
                    model.putString("IsSelf", jsonArray.getJSONObject(i).getString("IsSelf"));
                    model.putString("IsPraise", jsonArray.getJSONObject(i).getString("IsPraise"));
                    model.putString("AnswerUserId", jsonArray.getJSONObject(i).getString("AnswerUserId"));
                    model.putString("headUrl", jsonArray.getJSONObject(i).getString("headUrl"));
                    resultLst.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }




    /**
     * 功能：解析话题内容列表中其他列表的JSON数据
     */
    public static ArrayList<NeighborOthersModel> parseOthersList(Object reObj) {
        // Reads moduleList into NeighborOthersModel items with nineteen getString reads. "sendUid"
        // starts lower-case while every other key here starts with a capital, and lookups must
        // match that casing exactly.
        String jsonData = "" + reObj;
        ArrayList<NeighborOthersModel> resultLst = new ArrayList<NeighborOthersModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");

            if("200".equals(resultCode)){

                JSONArray jsonArray = jsonObject.getJSONArray("moduleList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    NeighborOthersModel model = new NeighborOthersModel();

                    model.setUserId(jsonArray.getJSONObject(i).getString("UserId"));
                    model.setSex(jsonArray.getJSONObject(i).getString("Sex"));
                    model.setPortrait(jsonArray.getJSONObject(i).getString("Portrait"));
                    model.setRealname(jsonArray.getJSONObject(i).getString("Realname"));
                    model.setSignature(jsonArray.getJSONObject(i).getString("Signature"));
                    model.setOviId(jsonArray.getJSONObject(i).getString("OviId"));
                    model.setOviStoreName(jsonArray.getJSONObject(i).getString("OviStoreName"));
                    model.setOviStoreMan(jsonArray.getJSONObject(i).getString("OviStoreMan"));
                    model.setOviStoreTouWay(jsonArray.getJSONObject(i).getString("OviStoreTouWay"));
                    model.setOviStoreAdress(jsonArray.getJSONObject(i).getString("OviStoreAdress"));
                    model.setOviEspec(jsonArray.getJSONObject(i).getString("OviEspec"));
                    model.setOviDespec(jsonArray.getJSONObject(i).getString("OviDespec"));
                    model.setTypeId(jsonArray.getJSONObject(i).getString("TypeId"));
                    model.setTitle(jsonArray.getJSONObject(i).getString("Title"));
                    model.setMContent(jsonArray.getJSONObject(i).getString("MContent"));
                    model.setCreateTime(jsonArray.getJSONObject(i).getString("CreateTime"));
                    model.setMid(jsonArray.getJSONObject(i).getString("Mid"));
                    model.setSendUid(jsonArray.getJSONObject(i).getString("sendUid"));
                    model.setReceiveUid(jsonArray.getJSONObject(i).getString("ReceiveUid"));

                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }


    /**
     * 功能：解析邻居圈列表的JSON数据
     */
    public static ConveyModel parseCircleList(Object reObj) {
        // Returns a ConveyModel that wraps a ResultModel, the CircleModel list and a tag map of
        // header values. The result model and the list are attached before parsing starts, so even
        // after a failure the caller gets both objects.
        ConveyModel result = new ConveyModel();
        ResultModel resultModel = new ResultModel();
        List<CircleModel> resultLst = new ArrayList<CircleModel>();
        HashMap<String,String> tagMap = new HashMap<String,String>();
        result.setResultModel(resultModel);
        result.setResultLst(resultLst);
        String jsonData = reObj + "";

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");
            String resultInfo = jsonObject.getString("resultinfo");
            // The four header values are read before the result code is stored or the tag map is
            // attached. If any one is missing, the throw leaves the result model without code or
            // info and sets no tag map on the result.
            String comImg = jsonObject.getString("comImg");
            String userPraiseNum = jsonObject.getString("userPraiseNum");
            String lackPraiseNum = jsonObject.getString("lackPraiseNum");
            String newsId = jsonObject.getString("newsId");
            // userPraiseNum is kept both in the public field and in the tag map under the same
            // name.
            result.userPraiseNum = userPraiseNum;
            tagMap.put("comImg", comImg);
            tagMap.put("userPraiseNum", userPraiseNum);
            tagMap.put("lackPraiseNum", lackPraiseNum);
            tagMap.put("newsId", newsId);
            resultModel.setResultcode(resultCode);
            resultModel.setResultinfo(resultInfo);
            
            result.setTagMap(tagMap);


            // Success is marked before the topic list is read. A later JSONException therefore
            // still returns success with a partial list.
            if ("200".equals(resultCode)) {
                resultModel.setSuccess(true);

                JSONArray jsonArray = jsonObject.getJSONArray("topicList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    
                    CircleModel model = new CircleModel();

                    JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                    
                    // Item fields and the fields of nested objects use ParseJson.parseString. The
                    // nested arrays and their entries use getJSONArray and getString, which throw
                    // when a key is missing and end the outer loop.
                    model.setIsActivity(ParseJson.parseString(itemJsonObject,"isActivity"));
                    model.setUserHeadImage(ParseJson.parseString(itemJsonObject,"userHeadImage"));
                    
                    model.setTime(ParseJson.parseString(itemJsonObject,"time"));
                    model.setIsSelf(ParseJson.parseString(itemJsonObject,"isSelf"));
                    model.setUserName(ParseJson.parseString(itemJsonObject,"userName"));
                    model.setOtherUserPraise(ParseJson.parseString(itemJsonObject,"otherUserPraise"));

                    // activityInfo, topicInfo and voteInfo are each checked with has(), so an item
                    // may carry any combination of them, or none of them.
                    if(itemJsonObject.has("activityInfo")) {
                        JSONObject activityInfo = itemJsonObject.getJSONObject("activityInfo");
                        model.setActivityId(ParseJson.parseString(activityInfo,"activityId"));
                        model.setActivityName(ParseJson.parseString(activityInfo,"activityName"));
                        model.setActivityPoster(ParseJson.parseString(activityInfo,"activityPoster"));
                        model.setActivityType(ParseJson.parseString(activityInfo,"activityType"));
                        model.setActivityTime(ParseJson.parseString(activityInfo,"activityTime"));
                        model.setActivityAddress(ParseJson.parseString(activityInfo,"activityAddress"));
                        model.setCostType(ParseJson.parseString(activityInfo, "costType"));

                        // The key "isFavour" appears in both activityInfo and topicInfo. Here it
                        // is stored as activityIsLike, and under topicInfo as topicIsFavour, so
                        // the two values never overwrite each other.
                        model.setActivityIsLike(ParseJson.parseString(activityInfo,"isFavour"));
                        // Once activityInfo is present, its activityImageArray is required. A
                        // missing array throws and ends the whole list.
                        JSONArray topicImageArray = activityInfo.getJSONArray("activityImageArray");

                        List<HashMap<String,String>> topicImages = new ArrayList<HashMap<String,String>>();

                        // Each image becomes a two-entry map with "smallImg" and "bigImg", kept in
                        // the reply's order.
                        for( int j = 0; j < topicImageArray.length(); j++ ) {
                            HashMap<String,String> itemBundle = new HashMap<String,String>();
                            itemBundle.put("smallImg", topicImageArray.getJSONObject(j).getString("smallImg"));
                            itemBundle.put("bigImg", topicImageArray.getJSONObject(j).getString("bigImg"));
                            topicImages.add(itemBundle);
                        }

                        model.setActivityImageArray(topicImages);
                    }

                    if(itemJsonObject.has("topicInfo")) {
                        JSONObject topicInfo = itemJsonObject.getJSONObject("topicInfo");
                        model.setTopicIsFavour(ParseJson.parseString(topicInfo,"isFavour"));
                        
                        model.setTopicId(ParseJson.parseString(topicInfo,"topicId"));
                        model.setTopicContent(ParseJson.parseString(topicInfo,"topicContent"));
                        model.setTopicType(ParseJson.parseString(topicInfo,"topicType"));
                        model.setSelfZan(ParseJson.parseString(topicInfo, "selfZan"));
                        // zanNumber is the only field read through parseInt. Every other field
                        // here is stored as text.
                        model.setZanNumber(ParseJson.parseInt(topicInfo, "zanNumber"));
    
                        // topicCommentArray, zanNameArray and topicImageArray are all required
                        // once topicInfo exists. They are read in this order, so a missing later
                        // array discards the work on the earlier ones for this item.
                        JSONArray topicCommentArray = topicInfo.getJSONArray("topicCommentArray");
                        List<HashMap<String,String>> topicComments = new ArrayList<HashMap<String,String>>();
                        
                        for( int j = 0; j < topicCommentArray.length(); j++ ) {
                            HashMap<String,String> itemBundle = new HashMap<String,String>();
                            // Comment keys are renamed to the names used by the Bundles of
                            // parseTopicRemarkedList2. For example, the reply's "userName" is
                            // stored as "name" and "answerId" as "AnswerId".
                            itemBundle.put("name", topicCommentArray.getJSONObject(j).getString("userName"));
                            itemBundle.put("content", topicCommentArray.getJSONObject(j).getString("content"));
                            itemBundle.put("time", topicCommentArray.getJSONObject(j).getString("time"));
                            itemBundle.put("AnswerId", topicCommentArray.getJSONObject(j).getString("answerId"));
                            itemBundle.put("IsSelf", topicCommentArray.getJSONObject(j).getString("isSelf"));
                            itemBundle.put("IsPraise", topicCommentArray.getJSONObject(j).getString("isPraise"));
                            itemBundle.put("AnswerUserId", topicCommentArray.getJSONObject(j).getString("answerUserId"));
                            topicComments.add(itemBundle);
                        }
                        model.setTopicCommentArray(topicComments);
    
                        JSONArray zanNameArray = topicInfo.getJSONArray("zanNameArray");
                        
                        // Names are joined by appending each realName plus one space. The names
                        // "Li" and "Wang" give "Li Wang " with a trailing space, and an empty
                        // array gives "".
                        String zannames = "";
                        for( int j = 0; j < zanNameArray.length(); j++ ) {
                            zannames += zanNameArray.getJSONObject(j).getString("realName") + " ";
                        }
                        model.setZanNameArray(zannames);
                        
                        JSONArray topicImageArray = topicInfo.getJSONArray("topicImageArray");
    
                        List<HashMap<String,String>> topicImages = new ArrayList<HashMap<String,String>>();
                        
                        for( int j = 0; j < topicImageArray.length(); j++ ) {
                            HashMap<String,String> itemBundle = new HashMap<String,String>();
                            itemBundle.put("smallImg", topicImageArray.getJSONObject(j).getString("smallImg"));
                            itemBundle.put("bigImg", topicImageArray.getJSONObject(j).getString("bigImg"));
                            topicImages.add(itemBundle);
                        }
                        model.setTopicImageArray(topicImages);
                    }

                    // A VoteInfoModel is created and set on every item, even when voteInfo is
                    // absent. Items parsed here therefore always carry a vote model, and without
                    // voteInfo it holds only its defaults.
                    VoteInfoModel voteInfoModel = new VoteInfoModel();

                    if(itemJsonObject.has("voteInfo")) {
                        JSONObject voteInfo = itemJsonObject.getJSONObject("voteInfo");
                        voteInfoModel.setvId(ParseJson.parseString(voteInfo,"vId"));
                        voteInfoModel.setVoteTitle(ParseJson.parseString(voteInfo,"voteTitle"));
                        voteInfoModel.setVoteTime(ParseJson.parseString(voteInfo,"voteTime"));
                        voteInfoModel.setVoteState(ParseJson.parseString(voteInfo,"voteState"));
                        voteInfoModel.setIsVote(ParseJson.parseString(voteInfo,"isVote"));
                        voteInfoModel.setVoteTotalCount(ParseJson.parseString(voteInfo,"voteTotalCount"));
                        voteInfoModel.setVoteContent(ParseJson.parseString(voteInfo,"voteContent"));
                        voteInfoModel.setVotePoster(ParseJson.parseString(voteInfo, "votePoster"));
                        voteInfoModel.setVotePosterDetail(ParseJson.parseString(voteInfo,"votePosterDetail"));
                        voteInfoModel.setRatingCount(ParseJson.parseString(voteInfo,"ratingCount"));

                        // When voteInfo is present, voteSelectList must be an array, or the whole
                        // list stops at this item.
                        JSONArray voteItems = voteInfo.getJSONArray("voteSelectList");
                        List<VoteSelectModel> lsm = new ArrayList<VoteSelectModel>();
                        VoteSelectModel sm;

                        // sm is reassigned to a new instance on each pass, so every option in the
                        // list is a separate object, and reply order is kept.
                        for (int k = 0; k < voteItems.length(); k++) {
                            sm = new VoteSelectModel();
                            JSONObject jsonSM = voteItems.getJSONObject(k);

                            sm.setSelectId(ParseJson.parseString(jsonSM,"selectId"));
                            sm.setSelectName(ParseJson.parseString(jsonSM,"selectName"));
                            sm.setSelectVoteNum(ParseJson.parseString(jsonSM,"selectVoteNum"));
                            sm.setIsSelected(ParseJson.parseString(jsonSM,"isSelected"));

                            lsm.add(sm);
                        }

                        voteInfoModel.setVoteSelectList(lsm);
                    }
                    
                    model.setVoteInfoModel(voteInfoModel);
                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }
    
    /**
     * 功能：解析我的收藏话题列表的JSON数据
     */
    public static ConveyModel parseCollectTopicList(Object reObj) {
        // Returns the same wrapper shape as parseCircleList but sets no tag map. Topic fields sit
        // directly on each item instead of under topicInfo, and no activity, vote or comment data
        // is read.
        ConveyModel result = new ConveyModel();
        ResultModel resultModel = new ResultModel();
        List<CircleModel> resultLst = new ArrayList<CircleModel>();
        result.setResultModel(resultModel);
        result.setResultLst(resultLst);
        String jsonData = reObj + "";

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");
            String resultInfo = jsonObject.getString("resultinfo");

            resultModel.setResultcode(resultCode);
            resultModel.setResultinfo(resultInfo);

            if ("200".equals(resultCode)) {
                resultModel.setSuccess(true);

                JSONArray jsonArray = jsonObject.getJSONArray("topicList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    
                    CircleModel model = new CircleModel();

                    JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                    
                    model.setIsActivity(ParseJson.parseString(itemJsonObject,"isActivity"));
                    model.setUserHeadImage(ParseJson.parseString(itemJsonObject,"userHeadImage"));
                    
                    model.setTime(ParseJson.parseString(itemJsonObject,"time"));
                    model.setIsSelf(ParseJson.parseString(itemJsonObject,"isSelf"));
                    model.setUserName(ParseJson.parseString(itemJsonObject,"userName"));


                    // The item-level "isFavour" fills topicIsFavour, the same field
                    // parseCircleList fills from topicInfo.
                    model.setTopicIsFavour(ParseJson.parseString(itemJsonObject,"isFavour"));

                    model.setTopicId(ParseJson.parseString(itemJsonObject,"topicId"));
                    model.setTopicContent(ParseJson.parseString(itemJsonObject,"topicContent"));
                    model.setTopicType(ParseJson.parseString(itemJsonObject,"topicType"));
                    model.setSelfZan(ParseJson.parseString(itemJsonObject, "selfZan"));
                    model.setZanNumber(ParseJson.parseInt(itemJsonObject, "zanNumber"));


                    // zanNameArray and topicImageArray are required on every item. If either is
                    // missing, the exception ends the loop with the items added so far.
                    JSONArray zanNameArray = itemJsonObject.getJSONArray("zanNameArray");

                    // Names are joined the same way as in parseCircleList: each name is followed
                    // by one space, and an empty array gives "".
                    String zannames = "";
                    for( int j = 0; j < zanNameArray.length(); j++ ) {
                        zannames += zanNameArray.getJSONObject(j).getString("realName") + " ";
                    }
                    model.setZanNameArray(zannames);

                    JSONArray topicImageArray = itemJsonObject.getJSONArray("topicImageArray");

                    List<HashMap<String,String>> topicImages = new ArrayList<HashMap<String,String>>();

                    for( int j = 0; j < topicImageArray.length(); j++ ) {
                        HashMap<String,String> itemBundle = new HashMap<String,String>();
                        itemBundle.put("smallImg", topicImageArray.getJSONObject(j).getString("smallImg"));
                        itemBundle.put("bigImg", topicImageArray.getJSONObject(j).getString("bigImg"));
                        topicImages.add(itemBundle);
                    }
                    model.setTopicImageArray(topicImages);

                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }



    /**
     * 功能：解析邻居圈分类列表的JSON数据
     */
    public static ConveyModel parseTopicTypeList(Object reObj) {
        // Reads the "msg" array of tags into SelectItemModel items, storing tagId as the id and
        // tagName as the name. They are wrapped in a ConveyModel together with the result status.
        ConveyModel result = new ConveyModel();
        ResultModel resultModel = new ResultModel();
        List<SelectItemModel> resultLst = new ArrayList<SelectItemModel>();
        result.setResultModel(resultModel);
        result.setResultLst(resultLst);
        String jsonData = "" + reObj;

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");
            String resultInfo = jsonObject.getString("resultinfo");
            resultModel.setResultcode(resultCode);
            resultModel.setResultinfo(resultInfo);

            // Success is marked before the tag array is read, so a broken element still leaves
            // success set with a shorter list.
            if ("200".equals(resultCode)) {
                resultModel.setSuccess(true);

                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    SelectItemModel model = new SelectItemModel();
                    JSONObject itemJsonObject = jsonArray.getJSONObject(i);

                    model.setId(ParseJson.parseString(itemJsonObject,"tagId"));
                    model.setName(ParseJson.parseString(itemJsonObject,"tagName"));

                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 功能：解析广告列表 (获取图片链接列表)
     */
    public static ArrayList<Bundle> parseAdsList(Object reObj) {
        // This reader checks "resultCode" with a capital C, unlike the "resultcode" used by the
        // other list parsers. A reply that carries only the lower-case key throws here and returns
        // an empty list.
        String jsonData = "" + reObj;
        ArrayList<Bundle> resultLst = new ArrayList<Bundle>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultCode");

            if ("200".equals(resultCode)) {

                JSONArray jsonArray = jsonObject.getJSONArray("commPicList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Bundle model = new Bundle();
                    // Each Bundle keeps the reply's own key names, including the capitalised
                    // "RelationId", but the picture, which goes under the "imgPath" AdsWidget shows.
                    model.putString("imgPath", jsonArray.getJSONObject(i).getString("commPic"));
                    // "type" and "RelationId" are copied as text with getString. A missing key
                    // drops this picture and every later one.
                    model.putString("type", jsonArray.getJSONObject(i).getString("type"));
                    model.putString("RelationId", jsonArray.getJSONObject(i).getString("RelationId"));
                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }



    /**
     * 功能：解析社区中心的广告列表
     */
    public static ArrayList<Bundle> parseAdsList_Center(Object reObj) {
        // Also checks the capitalised "resultCode" key. It reads pictures from "otherImgInfo" with
        // "imgPath", "relationType" and "relationId", all lower-case, unlike parseAdsList.
        String jsonData = "" + reObj;
        ArrayList<Bundle> resultLst = new ArrayList<Bundle>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            String resultCode = jsonObject.getString("resultCode");

            if ("200".equals(resultCode)) {
                //天气情况（未加入结果列表）
                JSONObject weatherInfo = jsonObject.getJSONObject("firstImgInfo");
                // firstImgInfo must be present, because getJSONObject throws when it is missing.
                // In that case the picture array below is never read and the returned list stays
                // empty.
                Bundle w_model = new Bundle();
                w_model.putString("type", "1");
                w_model.putString("weatherToday", ParseJson.parseString(weatherInfo, "weatherToday"));
                w_model.putString("weatherTitle", ParseJson.parseString(weatherInfo, "weatherTitle"));
                w_model.putString("WDRealTime", ParseJson.parseString(weatherInfo, "WDRealTime"));
                w_model.putString("tempToday", ParseJson.parseString(weatherInfo, "tempToday"));
                w_model.putString("sueici", ParseJson.parseString(weatherInfo, "sueici"));
                w_model.putString("yi", ParseJson.parseString(weatherInfo, "yi"));
                w_model.putString("ji", ParseJson.parseString(weatherInfo, "ji"));

                JSONArray jsonArray = jsonObject.getJSONArray("otherImgInfo");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Bundle model = new Bundle();
                    // Every picture Bundle gets the fixed type "1", whatever its relationType
                    // holds. The reply's relation fields are kept under their own keys.
                    model.putString("type", "1");
                    model.putString("imgPath", jsonArray.getJSONObject(i).getString("imgPath"));
                    model.putString("relationType", jsonArray.getJSONObject(i).getString("relationType"));
                    model.putString("relationId", jsonArray.getJSONObject(i).getString("relationId"));
                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }

    /**
     * 功能：解析管理员聊天记录列表
     */
    public static ArrayList<AdminChatListModel> parseAdminChatList(Object reObj) {
        // Reads the "chatList" array into AdminChatListModel items, with all five fields read
        // through ParseJson.parseString. The reply key MContent is stored as the content, and
        // CreateTime goes through setCreatTime.
        String jsonData = "" + reObj;
        ArrayList<AdminChatListModel> resultLst = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultCode = jsonObject.getString("resultcode");

            if ("200".equals(resultCode)) {
                JSONArray jsonArray = jsonObject.getJSONArray("chatList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdminChatListModel model = new AdminChatListModel();
                    // The element object is fetched once and reused for all five reads.
                    // getJSONObject still throws when an entry is not an object, which ends the
                    // loop with the models added so far.
                    JSONObject obb = jsonArray.getJSONObject(i);

                    model.setUserId(ParseJson.parseString(obb, "UserId"));
                    model.setContent(ParseJson.parseString(obb, "MContent"));
                    model.setCreatTime(ParseJson.parseString(obb, "CreateTime"));
                    model.setRealName(ParseJson.parseString(obb, "RealName"));
                    model.setHeadURl(ParseJson.parseString(obb, "HeadUrl"));
                    resultLst.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLst;

    }
}

/*
 * Holds the server endpoint addresses the app requests, grouped into static nested classes by
 * feature. Each address is a string constant built by joining a base host from GjlConfig to a
 * path. Most groups use GjlConfig.host; House and HouseKeeping use host_gz under
 * /Zenrelix/service, and several groups also point at older .ashx handlers on host_old whose
 * addresses already carry a query string. Many paths are templates whose marked segments, such as
 * #userid#, a bare # or {comId}, must be replaced with real ids before a request is sent. Nothing
 * here runs logic, and each string is fixed once its nested class is initialized, so GjlConfig's
 * hosts have to hold their final values before any constant is first read.
 */
package com.zenrelix.logic.gjl.base;

/**
 * API链接集合
 */
public final class GjlUrl {

    public static class Home {
        /**
         * Each nested class keeps its own copy of the base host, read from GjlConfig when that
         * class is initialized, so constants already built keep whatever host was current at that
         * moment.
         */
        private static final String HOST = GjlConfig.host;
        // 获取业主身份列表URL
        public final static String MODELTYPE_URL = HOST
                + "/usercertificate/#userid#/certificateInfo";
    }
    
    /**
     * Housekeeping-service paths. List_URL and Apply_URL use #...# markers while MainPage_URL uses
     * a {comId} brace marker, so replacement code has to handle both forms within this one group.
     */
    public static class HomeMaking{
        /**
         * Declared private, so code outside this group cannot read the base host from here, unlike
         * groups such as Nearby that expose HOST publicly.
         */
        private static final String HOST = GjlConfig.host;
        // 获取待提供服务列表
        public final static String List_URL = HOST + "/housekeep/#comid#/GetHouseInfo";
        // 获取服务内容
        public final static String Type_URL = HOST + "/housekeep/GetHouseTypeInfo";
        // 提交预约
        public static final String Apply_URL = HOST + "/newpublicInfo/#userId#/#receiveId#/#classId#/AddPublicChatInfo";
        // 主页
        public static final String MainPage_URL = HOST + "/housekeep/{comId}/GetServiceInfo";     
    }
    
    /**
     * Property-management paths. New_One_URL and New_Assign_URL are the same string, as are
     * Reply_List_URL and Notify_Info_URL, so editing one constant of a pair leaves the other still
     * pointing at the old address.
     */
    public static class Wuye {    
        /**
         * BaiDu_CurAddr_URL is the only constant in this class that does not start with this host;
         * it is a full address of the Baidu geocoding service with #Latitude# and #Longitude#
         * slots for a reverse lookup of the current position.
         */
        private static final String HOST = GjlConfig.host;
        // 获取物业服务列表
        public final static String List_URL = HOST + "/publicInfo/#PublicId#/#UserId#/#ComId#/GetPropertyInfo";
        // 发布通知，提交报修，提交投诉
        public final static String New_One_URL = HOST + "/publicInfo/#PublicId#/#PublicType#/AddPropertyInfo";        
        // 获取物业人员列表
        public final static String Get_WuyePerson_URL = HOST + "/publicInfo/#UserId#/#ComId#/GetPropertyUserList";   
        // 获取某一类 物业服务列表
        public final static String One_Type_List_URL = HOST + "/publicInfo/#PublicId#/#PublicType#/#UserId#/#ComId#/GetPropertyInfoList";      
        // 获取某一 物业服务回复列表
        public final static String Reply_List_URL = HOST + "/publicInfo/#PublicNewsId#/#UserId#/GetPropertyInfoReplyList";              
        // 用户提交回复
        public final static String New_Reply_URL = HOST + "/publicInfo/#UserId#/-1/#PublicNewsId#/AddPublicChatInfo";   
        // 提交分配派单
        public final static String New_Assign_URL = HOST + "/publicInfo/#PublicId#/#PublicType#/AddPropertyInfo";     
        // 获得通知详情
        public final static String Notify_Info_URL = HOST + "/publicInfo/#PublicNewsId#/#UserId#/GetPropertyInfoReplyList";          
        // 业主对通知发起回复
        public final static String Notify_New_Reply_URL = HOST + "/publicInfo/#PublicId#/#UserId#/#PublicNewsId#/AddPropertyNoticeChatInfo";        
        // 百度当前定位信息
        public final static String BaiDu_CurAddr_URL = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location=#Latitude#,#Longitude#&output=json&pois=0";
    }

    /**
     * Nearby-shop search and category listing; only SHOP_SEARCH_URL is scoped to a community
     * through #comid#, while the category list takes no id.
     */
    public static class Nearby {
        /**
         * Public here, so other code may read Nearby.HOST directly.
         */
        public final static String HOST = GjlConfig.host;
        // 周边->关键字搜索
        public final static String SHOP_SEARCH_URL = HOST + "/lifearound/#comid#/ovistorelist";
        // 周边->店铺分类列表
        public final static String SHOP_CLASS_LIST_URL = HOST + "/lifearound/ovistoretypelist";
    }
    
    public static class Store {
        public final static String HOST = GjlConfig.host;
        /**
         * STORE_DETAIL_URL is built on this older host and already ends in a query with
         * terminal=30, so any further parameters must be joined with & rather than ?.
         */
        public final static String HOST_OLD = GjlConfig.host_old;
        // 店铺详情
        public final static String STORE_DETAIL_URL = HOST_OLD + "/GroupPurchaseHandler.ashx?terminal=30";
    }
    
    /**
     * Rating paths. REMARK_URL marks the rated item with a bare #, and REMARK_CONTACT_URL is the
     * same string as Vote.ADD_COMMENT_URL.
     */
    public static class Remark {
        public final static String HOST = GjlConfig.host;
        /**
         * REMARK_ORDER_URL is the only constant here built on the older host, so it takes its
         * values as query parameters after the existing terminal=30 rather than as path segments.
         */
        public final static String HOST_OLD = GjlConfig.host_old;
        // 店铺评论列表
        public final static String REMARK_URL = HOST + "/rating/#/RatingList";
        // 店铺评论提交
        public final static String REMARK_CONTACT_URL = HOST + "/rating/addRating";
        // 评论提交( 0 出售 1 团购 2 限时抢购 5 活动 6 咨询
        public final static String REMARK_ORDER_URL = HOST_OLD + "/CouponHandler.ashx?terminal=30";
    }

    /**
     * Hot_Comm_URL has no markers in its path, so it can be requested exactly as built.
     */
    public static class LoginReg {
        private static final String HOST = GjlConfig.host;
        public final static String Hot_Comm_URL = HOST + "/communityInfo/getPopularComInfo";
    }

    /**
     * Vote paths. LIST_URL is scoped by #CommId#, and SUMMIT_URL needs both the vote id and the
     * selected option id filled in before a vote is submitted.
     */
    public static class Vote {
        private static final String HOST = GjlConfig.host;
        // 发起投票URL
        public final static String NEW_URL = HOST + "/voteInfo/addVote";
        // 投票列表URL
        public final static String LIST_URL = HOST + "/voteInfo/#CommId#/voteList";
        // 提交投票URL
        public final static String SUMMIT_URL = HOST + "/voteInfo/#VoteId#/#VoteSelectId#/AddUserVote";
        // 提交评论URL
        public final static String ADD_COMMENT_URL = HOST + "/rating/addRating";
        // 评论列表URL
        public final static String COMMENT_LIST_URL = HOST + "/rating/#Id#/RatingList";
    }
    
    /**
     * 邻里圈
     */
    public static class Neighbor {
        /**
         * Neighbor is the largest group and mixes marker styles: #userid#, a bare # for a second
         * id, numbered #1# and #2#, and brace forms such as {uid} and {topicId}, so substitution
         * has to match the exact marker text used in each string. Some paths need several ids in
         * their listed order, up to four in Reply_Zan_Url and Get_CIRCL_ADS_Url.
         */
        public final static String HOST = GjlConfig.host;
        // 邻里圈－社区通讯录 全部联系人URL
        public final static String FRIENDS_ALL_URL = HOST + "/friends/#userid#/DoSearch";
        // 邻里圈－社区通讯录 对含有黑名单成员的人加入黑名单URL
        public final static String PUSH_BLACK_MEMBER_URL = HOST + "/friends/#userid#/#/BlackMember";
        // 邻里圈－社区通讯录 对不是黑名单好友加入黑名单URL
        public final static String PUSH_BLACK_FRIEND_URL = HOST + "/friends/#userid#/#/BlackFriend";
        // 邻里圈－社区通讯录 删除好友URL
        public final static String FRIEND_DEL_URL = HOST + "/friends/#userid#/#";
        // 邻里圈－社区通讯录 添加好友URL
        public final static String FRIEND_ADD_URL = HOST + "/friends/sqFriend";
        // 邻里圈－社区通讯录 移除黑名单URL
        public final static String PULL_BLACK_REBACK_URL = HOST + "/friends/#userid#/#/ReBlackFriend";
        // 邻里圈 审核URL
        public final static String APPLY_URL = HOST + "/friends/agreeFriend";
        // 邻里圈 审核对话列表URL
        public final static String APPLY_TALK_LIST_URL = HOST + "/neighbourNews/#userid#/#fid#/newsRecords";
        // 邻里圈 动态大厅URL
        public final static String DYNAMIC_HALL_URL = HOST + "/neighbourNews/#userid#/#/SearchNBNews_T";
        // 邻里圈 发送主题话题
        public final static String TOPIC_SEND_URL = HOST + "/neighbourNews/#userid#/sendTopic";
        // 邻里圈 聊天记录URL
        public final static String CHAT_RECORDS_URL = HOST + "/neighbourNews/#userid#/#/newsRecords";

        // 邻里圈 发送聊天URL
        public final static String SEND_MSG_URL = HOST + "/neighbourNews/sendMessage";
        
        // 邻里圈 访问公众号接口
        public final static String SEND_COMM_MSG_URL = HOST + "/publicInfo/#userid#/#ReceiveUid/#1/AddPublicChatInfo";

        // 获取公众号接口
        public final static String GET_COMM_ALL_URL = HOST + "/newpublicInfo/#userid#/0/GetPublicAccountInfo";
        
        // 获取游客公众号接口
        public final static String Tourist_COMM_ALL_URL = HOST + "/newpublicInfo/#classid#/TouristPublicDetail";
        
        // 获取公众号详细信息接口
        public final static String GET_COMM_ITEM_URL = HOST + "/newpublicInfo/#userid#/#ReagionId/GetPublicAccountInfo";
        
        // 沟通页 游客模式
        public final static String Public_Main_Tour_URL = HOST + "/newpublicInfo/#comid#/TouristPublicInfo";
        
        // 沟通页
        public final static String Public_Main_URL = HOST + "/newpublicInfo/#userid#/#reagionid#/GetPublicAccountInfo";

        // 获取对话列表
        public final static String ADMIN_CHAT_LIST_URL = HOST + "/newpublicInfo/#userid#/#classid#/GetPublicChatList";
                
        //获取对话详情信息
        public final static String ADMIN_CHAT_DETAIL_URL = HOST + "/newpublicInfo/#userid#/#receiveuid#/GetPublicChatDetail";
        
        // 邻里圈 删除聊天记录 
        public final static String DEL_PRIVATE_URL = HOST + "/neighbourNews/#userid#/#1#/#2#/UpdateSiXinNews";
        
        // 邻里圈 创建对话URL
        public final static String MSG_CREATE_URL = HOST + "/neighbourNews/#userid#/#/createMessage";
        
        // 邻里圈 话题详情URL
        public final static String TOPIC_REMARKED_LIST_URL = HOST + "/neighbourNews/#userid#/#/AnswerDoubtDetail";

        // 邻里圈 响应话题
        public final static String TOPIC_REPLAY_URL = HOST + "/neighbourNews/#userid#/replayTopic";
        // 邻里圈 话题好友详情
        public final static String FRIEND_INFO_URL = HOST + "/user/#1#/GetPersonCenterInfo";

        //圈子动态列表
        public final static String CIRCLE_LIST_URL=HOST + "/circleNeighbour/{uid}/{comId}/GetNewTopicList";
        //圈子动态列表发布
        public final static String SEND_TOPIC_PIC_URL=HOST + "/circleNeighbour/{uid}/sendTopic";
        //话题标签分类列表
        public final static String TOPIC_TYPE_LIST_URL=HOST + "/circleNeighbour/topicTag";
        //删除圈子动态
        public final static String TOPIC_DEL_URL=HOST + "/circleNeighbour/{topicId}/deleteTopic";
        //赞圈子主题
        public final static String  ZAN_URL=HOST + "/circleNeighbour/{uid}/{topicId}/topicPraise";
        //取消赞圈子主题
        public final static String   ZAN_CANCLE_URL=HOST + "/circleNeighbour/{uid}/{topicId}/canclePraise";
        //赞圈子回复
        public final static String   Reply_Zan_Url=HOST + "/circleNeighbour/{topicId}/{answerId}/{topicUserId}/{answerUserId}/answerPraise";
        //取消赞圈子回复
        public final static String   Reply_Cancle_Zan_Url=HOST + "/circleNeighbour/{answerId}/{topicUserId}/{answerUserId}/cancleAnswerPraise";
        //取到主页宣传条数据
        public final static String  Get_CIRCL_ADS_Url=HOST + "/circleNeighbour/{height}/{width}/{cityId}/{comId}/GetAdvertiseGuide";
    }

    /**
     * The invitation path is scoped to a community through #CommId#.
     */
    public static class Invite {
        private static final String HOST = GjlConfig.host;
        // 发起邀请URL
        public final static String INVITE_URL = HOST + "/inviteInfo/#CommId#/inviteUser";
    }

    /**
     * CANCEL_SELL_URL numbers its markers #1# and #2#, while NEWS_LIST_URL uses #userid# in the
     * path and a bare # after type=, so the two need different fill-in keys.
     */
    public static class House {
        /**
         * House paths go to host_gz under /Zenrelix/service. NEWS_LIST_URL and CANCEL_SELL_URL
         * already end in ?type=, so the type value fills the marker instead of being appended as a
         * new query.
         */
        public final static String HOST = GjlConfig.host_gz;
        // 申请出售URL
        public final static String SELL_APPLY_URL = HOST + "/Zenrelix/service/RentHouseService/#userid#/house/sellhouses";
        // 出售房源列表URL
        public final static String NEWS_LIST_URL = HOST + "/Zenrelix/service/SellHousesService/#userid#/house/sellhouses?type=#";
        // 取消房源发布
        public final static String CANCEL_SELL_URL = HOST + "/Zenrelix/service/SellHousesService/#1#/canceled?type=#2#";
    }

    /**
     * Scan-history paths. HISTORY_CLEAR_URL fixes the community segment to -1 instead of taking
     * #comid#, and HISTORY_ADD_URL carries no id in its path at all.
     */
    public static class QRCode {
        public final static String HOST = GjlConfig.host;
        // 获取扫码历史列表
        public final static String HISTORY_LIST_URL = HOST + "/gcode/#userid#/#comid#/HistoryList";
        // 清空扫码历史列表
        public final static String HISTORY_CLEAR_URL = HOST + "/gcode/#userid#/-1/deleteHistory";
        // 添加扫码历史记录
        public final static String HISTORY_ADD_URL = HOST + "/gcode/addHistory";
    }

    /**
     * Housekeeping requests on host_gz under /Zenrelix/service; SERVICE_LIST_DEL_URL and
     * REMARK_URL take their single id through a bare # marker.
     */
    public static class HouseKeeping {
        public final static String HOST = GjlConfig.host_gz;
        // 申请服务URL
        public final static String SERVICE_APPLY_URL = HOST + "/Zenrelix/service/HouseRequestService/#userid#/housekeeperrequest";
        // 服务申请列表URL
        public final static String SERVICE_LIST_URL = HOST + "/Zenrelix/service/HouseRequestService/#userid#/housekeeperreqs";
        // 删除申请列表中数据接口
        public final static String SERVICE_LIST_DEL_URL = HOST + "/Zenrelix/service/HouseRequestService/delete/#";
        // 添加评论URL
        public final static String REMARK_URL = HOST + "/Zenrelix/service/HouseCommentService/#/comments";
        
        /**
         * Built directly from GjlConfig.host_old rather than a local host constant, and it is the
         * same handler address that Distribute uses for its cart constants.
         */
        public final static String WEL_URL = GjlConfig.host_old + "/ZenrelixServicesByGo.ashx?terminal=30";
        
    }
    /**
     * JOIN_ACTIVITY_URL is the same string as Distribute.STOW_DISCOUNT_URL, and both point at the
     * add-favorite path.
     */
    public static class Active {
        public final static String HOST = GjlConfig.host;
        public final static String JOIN_ACTIVITY_URL = HOST + "/faverites/AddFaverites";
        /**
         * The share path is keyed by #userid#, which must be filled before sending.
         */
        public final static String SHARE_ACTIVITY_URL = HOST + "/shareIssue/#userid#/share";
    }
    
    /**
     * Shopping, order and detail paths. Several pairs of constants share one string: the discount
     * and group-buy lists, the discount and group-buy details, the cart list and add-to-cart, and
     * the contact list and ORDER_DETAIL_URL, so changing one constant of a pair leaves the other
     * at the old address.
     */
    public static class Distribute {
        public final static String HOST = GjlConfig.host;
        /**
         * Constants built on this older host already end in ?terminal=30, so their extra
         * parameters must follow with & instead of starting a new query.
         */
        public final static String HOST_OLD = GjlConfig.host_old;
        // 商品列表
        public final static String DISCOUNT_LIST_URL = HOST + "/lifeproduct/#comid#/productlist";
        // 商品详情
        public final static String DISCOUNT_DETAIL_URL = HOST + "/lifeproduct/#/productdetail";
        // 商品收藏
        public final static String STOW_DISCOUNT_URL = HOST + "/faverites/AddFaverites";
        // 抢券
        public final static String GET_DISCOUNT_URL = HOST + "/couponProduct/#userid#/receivecoupon";
        // 团购详情
        public final static String GROUP_DETAIL_URL = HOST + "/lifeproduct/#/productdetail";
        // 团购列表
        public final static String GROUP_LIST_URL = HOST + "/lifeproduct/#comid#/productlist";
        // 购物车列表
        public final static String SHOP_CART_LIST_URL = HOST_OLD + "/ZenrelixServicesByGo.ashx?terminal=30";
        // 商品加入购物车URL
        public final static String PUT_INTO_CART__URL = HOST_OLD + "/ZenrelixServicesByGo.ashx?terminal=30";
        // 从购物车中删除商品URL
        public final static String DEL_CART__URL = HOST + "/shopcart/#userid#/deletecart";
        // 收藏购物车内的商品URL
        public final static String COLLECT_URL =  HOST + "/shopcart/#userid#/gotofavor";
        // 联系人列表
        public final static String CONTACT_URL = HOST_OLD + "/UserHandler.ashx?terminal=30";
        // 创建订单URL
        public final static String ORDER_CREATE_URL = HOST + "/orderoperation/createorder";
        // 提交订单URL
        public final static String ORDER_DETAIL_URL = HOST_OLD + "/UserHandler.ashx?terminal=30";
        // 待支付订单列表
        public final static String ORDER_PAY_URL = HOST + "/orderoperation/#userid#/purchaseList";
        // 支付订单URL
        public final static String ORDER_SUBMIT_URL = HOST + "/orderoperation/#userid#/payorder";
        // 活动详情URL
        public final static String ACTIVITY_URL = HOST + "/activity/#comid#/activityDetail";
        // 资讯详情URL
        public final static String ZIXUN_URL = HOST + "/commNews/-1/commNewsDetail";
    }
    
    /**
     * MODELTYPE_URL uses #1, #2 and #3 without closing marks, so whatever fills it has to match
     * these exact tokens in that order.
     */
    public static class Life {    
        public final static String HOST = GjlConfig.host;
        // 获取上门服务列表URL
        public final static String MODELTYPE_URL = HOST + "/lifeproduct/#1/#2/#3/lifeServiceModel";
        
    }
}

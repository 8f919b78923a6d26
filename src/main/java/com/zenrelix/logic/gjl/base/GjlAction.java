/*
 * Defines the integer action codes that identify each server request. GjlManager reads the code of
 * a request to choose GET or POST and how to build the body, and the code comes back in
 * MsgObjBean.action with the reply. Each nested group adds small offsets to its own private
 * BASE_INT, which keeps the groups in separate ranges. Because GjlManager tests codes with switch
 * case labels and ==, two equal codes would either fail to compile in that switch or quietly share
 * one request format.
 */
package com.zenrelix.logic.gjl.base;

/**
 * The two generic codes sit far above every group range. GjlManager sends GET through GET + 7
 * (2014000 to 2014007) with the GET method, and for JSON it uses the "json" entry of the send data
 * as the raw body.
 */
public final class GjlAction {
	/** 以GET方式请求的通用action */
	public static final int GET = 2014000;
	/** 以参数json直接作为请求体的通用action */
	public static final int JSON = 3014000;

	/** 好友*/
	public static class Neighbor {
		/**
		 * Neighbor codes run from 1001 to 1113; for example, FRIENDS_3 = 1000 + 113 = 1113. The
		 * offsets are not declared in numeric order (DYNAMIC_HALL_TOPIC is 1010 and
		 * DYNAMIC_HALL_COMM is 1011), so check the existing offsets, not the positions, before
		 * adding one.
		 */
		private static final int BASE_INT = 1000;
		/**好友列表*/
		public static final int FRIENDS_ALL = BASE_INT + 1;
		/**好友举报*/
		public static final int PUSH_BLACK_MEMEBER = BASE_INT + 2;
		/**删除好友*/
		public static final int FRIEND_DEL = BASE_INT + 3;
		/**加为好友*/
		public static final int FRIEND_ADD = BASE_INT + 4;
		/**添加黑名单*/
		public static final int PUSH_BLACK_FRIEND = BASE_INT + 5;
		/**取消黑名单*/
		public static final int PUSH_BLACK_REBACK = BASE_INT + 6;
		/**同意加为好友*/
		public static final int APPLY_AGGREE = BASE_INT + 7;
		/**拒绝加为好友*/
		public static final int APPLY_REFUSE = BASE_INT + 8;
		
		/** 查看论坛大厅-全部 */
		public static final int DYNAMIC_HALL_ALL = BASE_INT + 9;
		/** 查看论坛大厅-小区论坛 */
		public static final int DYNAMIC_HALL_COMM = BASE_INT + 11;
		/** 查看论坛大厅-话题坛 */
		public static final int DYNAMIC_HALL_TOPIC = BASE_INT + 10;
		/** 查看论坛大厅-城市女人心 */
		public static final int DYNAMIC_HALL_CITY_GRIL = BASE_INT + 13;
		
		/** 查看论坛大厅-鲜菜到家 */
		public static final int DYNAMIC_HALL_FRESH_HOME_DELIVERY = BASE_INT + 14;
		/** 查看论坛大厅-亲子教育 */
		public static final int DYNAMIC_HALL_SON_EDU = BASE_INT + 15;					
		/** 查看论坛大厅-宠物世界 */
		public static final int DYNAMIC_HALL_PET_WORLD = BASE_INT + 16;					
		/** 查看论坛大厅-美居坊 */
		public static final int DYNAMIC_HALL_HOUSE_MAN = BASE_INT + 17;	
		/** 查看论坛大厅-居家服务 */
		public static final int DYNAMIC_HALL_HOUSE_KEEPING = BASE_INT + 18;					
		/** 查看论坛大厅-行车天下 */
		public static final int DYNAMIC_HALL_CAR_WORLD = BASE_INT + 19;
		/** 查看论坛大厅-我的私信 */
		public static final int DYNAMIC_HALL_PRIVITE_LETTER = BASE_INT + 20;	
		/** 查看留言大厅 */
		public static final int DYNAMIC_HALL_OTHERS = BASE_INT + 21;	
		
		/** 我要点正-发表话题 */
		public static final int TOPIC_SEND = BASE_INT + 22;
		/** 我要点正-发表评论 */
		public static final int CHAT_RECORDS = BASE_INT + 23;
		/** 彩信图片上传 */
		public static final int MSG_CREATE = BASE_INT + 27;
		/**
		 * These five codes and MSG_CREATE fill offsets 24 to 30 with no gaps, so the next free
		 * offset in this run is 31.
		 */
		public static final int SEND_MSG = BASE_INT + 24;
		public static final int APPLY_TALK_LIST = BASE_INT + 25;
		public static final int DEL_PRIVATE = BASE_INT + 26;
		public static final int TOPIC_REMARKED_LIST = BASE_INT + 28;
		public static final int TOPIC_REPLAY = BASE_INT + 29;
		public static final int FRIEND_INFO = BASE_INT + 30;
		/**公共号查询*/
		public static final int PUBLIC_COMM_ALL = BASE_INT + 40;
		/**公共号对话框列表查询*/
		public static final int PUBLIC_ADMIN_CHAT_LIST = BASE_INT + 41;
		/**公共号登销息记录列表查询*/
		public static final int PUBLIC_ADMIN_CHAT_RECORDS = BASE_INT + 42;
		/**游船公共号查询*/
		public static final int PUBLIC_TOUR_MAIN_INFO = BASE_INT + 43;
		/**公共号图形*/
		public static final int PUBLIC_MAIN_INFO = BASE_INT + 44;
		/**获取广告信息*/
		public static final int Center_Get_ADS = BASE_INT + 100;
		/** 好友：加好友 */
		public static final int FRIENDS_1 = BASE_INT + 111;
		/** 好友：删除好友 */
		public static final int FRIENDS_2 = BASE_INT + 112;
		/** 好友：拉入黑名单 */
		public static final int FRIENDS_3 = BASE_INT + 113;
	}
	
	/** 社区分布*/
	public static class Nearby {
		/**
		 * Nearby holds 2001 to 2003, and GjlManager sends SHOP_CLASS_LIST as POST with a flat JSON
		 * object body.
		 */
		private static final int BASE_INT = 2000;
		/**门店分类列表*/
		public static final int SHOP_CLASS_LIST = BASE_INT + 1;
		/**门店分类信息*/
		public static final int SHOP_CLASS_LIST_All = BASE_INT + 2;
		/**搜索门店*/
		public static final int SHOP_SEARCH = BASE_INT + 3;
	}
	/** 服务*/
	public static class HouseKeeping{
		/**
		 * HouseKeeping holds 3001 to 3004. SERVICE_APPLY takes its files and form fields from
		 * GjlManager's own setters, and SERVICE_LIST is sent as GET.
		 */
		private static final int BASE_INT = 3000;
		/**添加居家服务*/
		public static final int SERVICE_APPLY = BASE_INT +1;
		/**获取居家服务*/
		public static final int SERVICE_LIST = BASE_INT +2;
		/**删除居家服务*/
		public static final int SERVICE_LIST_DEL = BASE_INT +3;
		/**添加居家服务评论*/
		public static final int REMARK = BASE_INT +4;
	}
	/** 分销*/
	public static class Distribute {
		/**
		 * Distribute codes run from 4001 to 4332. DEL_CART, ORDER_CREATE, ORDER_SUBMIT and
		 * COLLECT_CART get bodies in which list values become JSON arrays of objects. ORDER_ADDR
		 * is the literal 5412, outside this BASE_INT scheme; it falls between QRCode's 5001–5003
		 * and Store's 6001, so it clashes with neither.
		 */
		private static final int BASE_INT = 4000;
		/**返利列表*/
		public static final int DISCOUNT_LIST = BASE_INT + 1;
		/**返利详情*/
		public static final int DISCOUNT_DETAIL = BASE_INT + 2;
		/**收藏返利*/
		public static final int STOW_DISCOUNT = BASE_INT + 3;
		/**领取返利*/
		public static final int GET_DISCOUNT = BASE_INT + 4;
		/**团购详情*/
		public static final int GROUP_DETAIL = BASE_INT + 5;
		/**团购列表*/
		public static final int GROUP_LIST = BASE_INT + 6;
		/**购物车列表*/
		public static final int SHOP_CART_LIST = BASE_INT + 7;
		/**新增商品添加至购物车*/
		public static final int PUT_INTO_CART = BASE_INT + 8;
		/**移除购物车中的记录*/
		public static final int DEL_CART = BASE_INT + 9;
		/**新增商品添加至收藏*/
		public static final int COLLECT_CART = BASE_INT + 10;
		
		//我的联系人管理
		public static final int NEW_CONTACT = BASE_INT + 11;//添加联系人
		public static final int LIST_CONTACT = BASE_INT + 12;//列出联系人列表
		//确认订单->提交
		public static final int ORDER_CREATE = BASE_INT + 13;//新增订单
		//商品详情>购买
		public static final int ORDER_DETAIL = BASE_INT + 14;//立即购买后订单处理
		public static final int ORDER_PAY = BASE_INT + 15;//待付款订单-支付流程
		//系统套餐列表
		public static final int ORDER_SUBMIT = BASE_INT + 16;//系统套餐列表
		//商品详情获取
		public static final int SET_MEAL = BASE_INT + 17;//商品详情获取
		/** 商品列表*/
		public static final int PRO_LIST = BASE_INT + 18;
		/** 优惠详情*/
		public static final int YOUHUI_DETAIL = BASE_INT + 19;
		/** 商品详情*/
		public static final int SHANGPIN_DETAIL = BASE_INT + 20;
		/** 团购详情*/
		public static final int TUANGOU_DETAIL = BASE_INT + 21;
		/** 套餐详情*/
		public static final int TAOCAN_DETAIL = BASE_INT + 22;

		/**收藏商家*/
		public static final int STOW_GROUP = BASE_INT + 331;
		/**收藏商品*/
		public static final int STOW_SHOP = BASE_INT + 332;
		// 新增地址
		public static final int ORDER_ADDR = 5412;

	}
		
	/** 生活*/
	public static class Life{
		/**
		 * MODELTYPE is 10001 and is sent as GET.
		 */
		private static final int BASE_INT = 10000;
		/**查询模块号*/
		public static final int MODELTYPE = BASE_INT +1;
	}
	/** 住房*/
	public static class Home{
		/**
		 * HOUSE_KEEPING (11001) is sent as GET; HOUSE (11002) is sent as POST.
		 */
		private static final int BASE_INT = 11000;
		/**查询家政服务*/
		public static final int HOUSE_KEEPING = BASE_INT + 1;
		/**在线议价*/
		public static final int HOUSE = BASE_INT + 2;
	}
	/** 资讯*/
	public static class Zixun{
		private static final int BASE_INT = 12000;
		/**查询资讯*/
		public static final int ZIXUN_DETAIL = BASE_INT + 1;
	}	
	/** 便民服务*/
	public static class Comm{
		/**
		 * Com_HotComm is 13000 + 32 = 13032 and is sent as GET.
		 */
		private static final int BASE_INT = 13000;
		/**创建小区时,首先检查该小区名称是否存在  */
		public static final int Com_Name_Is_Same = BASE_INT + 1;
		/**创建小区*/
		public static final int Com_Created = BASE_INT + 2;
		/**热门小区列表*/
		public static final int Com_HotComm = BASE_INT + 32;
	}
	/** 活动*/
	public static class Active {
		/**
		 * Offsets are declared out of order here: JOIN_ACTIVITY is 9001, SHARE_ACTIVITY is 9002
		 * and ACTIVITY_DETAIL is 9003.
		 */
		private static final int BASE_INT = 9000;
		/**活动详情*/
		public static final int ACTIVITY_DETAIL = BASE_INT + 3;
		/**参加活动*/
		public static final int JOIN_ACTIVITY = BASE_INT + 1;
		/**分享活动*/
		public static final int SHARE_ACTIVITY = BASE_INT + 2;
	}
	/** 二维码*/
	public static  class QRCode{
		/**
		 * QRCode holds 5001 to 5003, and HISTORY_CLEAR is sent as GET.
		 */
		private static final int BASE_INT = 5000;
		/**查看历史记录*/
		public static final int HISTORY_LIST = BASE_INT + 1;
		/**清除所有的历史记录*/
		public static final int HISTORY_CLEAR = BASE_INT + 2;
		/**添加扫描历史记录*/
		public static final int HISTORY_ADD = BASE_INT + 3;
	}
	/** 商铺*/
	public static  class Store{
		private static final int BASE_INT = 6000;
		/**添加商铺检查商户是否存在*/
		public static final int STORE_DETAIL = BASE_INT + 1;
	}
	/** 客栈*/
	public static  class Remark{
		/**
		 * REMARK_CONTACT is 7002 and REMARK_LIST_CONTACT is 7003, despite the order they are
		 * declared in.
		 */
		private static final int BASE_INT = 7000;
		/**发表评论*/
		public static final int REMARK = BASE_INT + 1;
		/**查看评论列表*/
		public static final int REMARK_LIST_CONTACT = BASE_INT + 3;
		/**查看联系店家*/
		public static final int REMARK_CONTACT = BASE_INT + 2;
	}
	/** 房屋*/
	public static  class House{
		/**
		 * SELL_APPLY (8001) sends the files and form fields set on GjlManager, and NEWS_LIST
		 * (8003) is sent as GET.
		 */
		private static final int BASE_INT = 8000;
		/**上架二手房*/
		public static final int SELL_APPLY = BASE_INT + 1;
		/**二手房列表*/
		public static final int HIRE_APPLY = BASE_INT + 2;
		/**二手房详情*/
		public static final int NEWS_LIST = BASE_INT + 3;
		/**取消出售*/
		public static final int CANCEL_SELL = BASE_INT + 4;
	}
	/** 投票*/
	public static class Vote {
		/**
		 * Vote holds 14001 to 14005. For Vote_New_One, the voteSelectList entry must be a List of
		 * String, which becomes a JSON array in the body.
		 */
		private static final int BASE_INT = 14000;
		public static final int Vote_New_One = BASE_INT + 1;
		public static final int Vote_List = BASE_INT + 2;
		public static final int Vote_Add_Comment = BASE_INT + 3;
		public static final int Vote_Summit_Item = BASE_INT + 4;
		public static final int Vote_CommList_Item = BASE_INT + 5;
	}
	/** 邀请*/
	public static class Invite {
		/**
		 * Invite_Friends (15001) expects phoneList as a List of String and sends it as a JSON
		 * array.
		 */
		private static final int BASE_INT = 15000;
		/**邀请好友*/
		public static final int Invite_Friends = BASE_INT + 1;
	}
	/** 物业*/
	public static class Wuye {
		/**
		 * Wuye holds 16001 to 16012. Wuye_List, Wuye_Person_List and BaiDu_Get_CurAddr_Action go
		 * as GET, while New_Assign_Action and New_Report_Action send imgList as a JSON array.
		 */
		private static final int BASE_INT = 16000;
		public static final int Wuye_List = BASE_INT + 1;
		public static final int Wuye_New_One = BASE_INT + 2;
		public static final int Wuye_One_Type_List = BASE_INT + 3;
		public static final int Wuye_Reply_List = BASE_INT + 4;
		public static final int Wuye_Person_List = BASE_INT + 5;
		public static final int Wuye_new_Reply = BASE_INT + 6;
		public static final int New_Assign_Action = BASE_INT + 7;
		public static final int New_Report_Action = BASE_INT + 8;
		public static final int New_Notify_Action = BASE_INT + 9;
		public static final int Notify_Info_Action = BASE_INT + 10;
		public static final int Notify_New_Reply_Action = BASE_INT + 11;
		/**获取当前地址*/
		public static final int BaiDu_Get_CurAddr_Action = BASE_INT + 12;
	}
	/** 家政*/
	public static class HomeMaking {
		/**
		 * Get_Main_Page_List is 17000 + 30 = 17030. It and Get_Type go as GET, and
		 * Homely_Making_Apply sends imgList as a JSON array.
		 */
		private static final int BASE_INT = 17000;
		public static final int Get_Type = BASE_INT + 1;
		public static final int Homely_Making_list = BASE_INT + 2;
		public static final int Homely_Making_Apply = BASE_INT + 3;
		public static final int Get_Main_Page_List = BASE_INT + 30;
	}
	/** 话题详情*/
	public static class TopicDetial {
		/**
		 * This base is 170100, not a thousands step, so Reply_Zan (170101) and Reply_unZan
		 * (170102) lie above every other group and below GET; both go as GET.
		 */
		private static final int BASE_INT = 170100;
		/**回复点赞*/
		public static final int Reply_Zan = BASE_INT + 1;
		/**回复取消点赞*/
		public static final int Reply_unZan = BASE_INT + 2;
	}

}

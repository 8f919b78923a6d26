package com.zenrelix.common;

public interface MessageType {

    public interface NetworkAction {

        /**超时**/
        public static final int NET_WORK_TIMEOUT = 700;

        /**网络异常**/
        public static final int NET_WORK_ERROR = 701;

        /**通信开始**/
        public static final int NET_WORK_START = 703;

        /**通信结束**/
        public static final int NET_WORK_FINISH = 704;
    }

    /**
     * 登录
     */
    public interface LoginAction {
        /**
         * 登录成功
         */
        public static final int LOGIN_SUCCESS_ID = 405;

        /**
         * 登录失败
         */
        public static final int LOGIN_FAILED_ID = 406;

        /**
         * 重复登录
         */
        public static final int LOGIN_ALREADY_ID = 407;

    }

    /**
     * 注册
     */
    public interface RegistAction {
        /**
         * register_success_id
         */
        public static final int REG__SUCCESS_ID = 400;

        /**
         * register_exist_id
         */
        public static final int REG__EXIST_ID = 401;

        /**
         * register_failed_id
         */
        public static final int REG__FAIL_ID = 402;

    }

    public interface UpdatePasswordAction {

        /**
         * update password apply action code.
         */
        public static final int Update_Password_Request = 600;
        /**
         * apply success id.
         */
        public static final int Update_Password_Success = 601;
        /**
         * apply failed id.
         */
        public static final int Update_Password_Failure = 602;
    }

    public interface FORGET_PASSWORD_ACTION {

        public static final int FORGET_PASSWORD_Succeed = 901;

        public static final int FORGET_PASSWORD_Failed = 902;

        public static final int FORGET_PASSWORD_SucceedP = 903;

        public static final int FORGET_PASSWORD_FailedP = 904;
    }

    public interface CheckVersion {
        public static final int Check_Version_Request = 800;
    }

    public interface MessageAction {

        /**
         * isLogin login action code.
         */
        public static final int LOGIN_ACTION = 0;

        /**
         * 退出登录 logout
         */
        public static final int LOGOUT_ACTION = 1;

        /**
         * register action code.
         */
        public static final int REGISTER_ACTION = 2;

        /**
         * check version action code.
         */
        public static final int CHECK_VERSION_ACTION = 100;

        /**
         * check if user isValid action code.
         */
        public static final int LOGIN_CHECK_USER_VALID = 105;

        /**
         * login new city list action code.
         */
        public static final int REG_CITY_LIST_ACTION = 101;

        /**
         * login new district list action code.
         */
        public static final int REG_DISTRICT_LIST_ACTION = 102;

        /**
         * login new community list action code.
         */
        public static final int REG_COMMUNITY_LIST_ACTION = 103;

        /**
         * find password action (@ e code) code.
         */
        public static final int PWD_FIND_E = 104;

        /**
         * find password action (@ p code) code.
         */
        public static final int PWD_FIND_P = 106;

        /**
         * my copy-coupons list action code.
         */
        public static final int MY_COUPONS_LIST_ACTION = 70;

        /**
         * my take-part activity list action code.
         */
        public static final int MY_ACTIVITY_LIST_ACTION = 71;

        /**
         * my work order list action code.
         */
        public static final int MY_WORKORDER_LIST_ACTION = 73;

        /**
         * my collected news list action code.
         */
        public static final int MY_COLLECT_NEWS_LIST__ACTION = 74;

        /**
         * my collected goods list action code.
         */
        public static final int MY_COLLECT_GOODS_LIST__ACTION = 75;

        /**
         * my collected meal list action code.
         */
        public static final int MY_COLLECT_MEAL_LIST__ACTION = 76;

        /**
         * my collected coupons list action code.
         */
        public static final int MY_COLLECT_COUPON_LIST__ACTION = 77;

        /**
         * my collected mer list action code.
         */
        public static final int MY_COLLECT_MER_LIST__ACTION = 78;

        /**
         * my collected group-purchase list action code.
         */
        public static final int MY_COLLECT_GROUP_PURCHASE_LIST__ACTION = 79;

        /**
         * modify my profile action code.
         */
        public static final int MY_MODIFY_PROFILE_ACTION = 90;

        /**
         * verificate action code.
         */
        public static final int MY_VERIFICON_ACTION = 91;

        /**
         * upload my protriat action code.
         */
        public static final int MY_UPLOAD_PROTRIAT_ACTION = 92;



        /**
         * get-trends list action code.
         */
        public static final int GET_TRENDS_ACTION = 3;

        /**
         * get-trend's detail action code.
         */
        public static final int GET_COMMODITY_DETAILS_ACTION = 4;

        /**
         * get-trend's comment list action code.
         */
        public static final int GET_COMMENT_LIST_ACTION = 5;

        /**
         * get activity's lat and lon action code.
         */
        public static final int GET_LAT_LON_ACTION = 6;

        /**
         * get activities list action code.
         */
        public static final int GET_ACTIVITIES_LIST_ACTION = 7;

        /**
         * get joiners list of one activity action code.
         */
        public static final int GET_JOINER_ACTION = 8;

        /**
         * post activity action code.
         */
        public static final int POST_ACTIVITY_ACTION = 9;

        /**
         * get picture comment action code.
         */
        public static final int GET_PIC_COMMENT_ACTION = 10;

        /**
         * get activity picture code.
         */
        public static final int GET_ACTIVITY_PIC_ACTION = 11;

        /**
         * get life product action code.
         */
        public static final int GET_LIFE_PRODUCT_ACTION = 12;

        /**
         * get manifest list action code.
         */
        public static final int GET_MANIFEST_LIST_ACTION = 13;

        /**
         * trend detail, share in checking action code.
         */
        public static final int TREND_DETAIL_SHARE_ACTION = 14;

        /**
         * trend detail, collect in checking action code.
         */
        public static final int TREND_DETAIL_CLLECT_ACTION = 15;

        /**
         * trend detail, get news detail
         */
        public static final int TREND_NEW_DETAIL_ACTION = 138;

        /**
         * request house-apply list action code.
         */
        public static final int HOUSE_APLLY_INFO_ACTION = 20;

        /**
         * request house-sale list action code.
         */
        public static final int HOUSE_SALEREQUEST_LIST_ACTION = 21;

        /**
         * request one house-sale information action code.
         */
        public static final int HOUSE_ONE_SALE_INFO_ACTION = 22;

        /**
         * house-sale, get apply list state action code.
         */
        public static final int HOUSE_GET_REQUEST_LIST_STATE_ACTION = 23;

        /**
         * house-sale, cancel one house info action code.
         */
        public static final int HOUSE_CANCEL_ONE_HOUSE_INFO_ACTION = 24;

        /**
         * house-sale, delete one house info action code.
         */
        public static final int HOUSE_DEL_ONE_HOUSE_INFO_ACTION = 25;

        /**
         * house-work, get one-stuff work-order list
         */
        public static final int HOUSE_GET_STAFF_WORKORDERS_ACTION = 26;

        /**
         * house-work, get one-community work-order list.
         */
        public static final int HOUSE_GET_COMUNITY_WORKORDERS_ACTION = 27;

        /**
         * house-work, get one-workorder details
         */
        public static final int HOUSE_GET__WORKORDER_DETAILS_ACTION = 28;

        /**
         * house-work, add or update one-workorder info.
         */
        public static final int HOUSE_ADD_OR_UPDATE__WORKORDER_ACTION = 29;

        /**
         * house-work, add one-workorder comment info.
         */
        public static final int HOUSE_ADD__WORKORDER_DETAIL_ACTION = 30;

        /**
         * Activity picture check, take, upload user picture, activity picture detail, activity loves.
         * ActivityPicCheckAction
         * ActivityTakeActivityAction
         * ActivityUploadUserPicAction
         * ActivityPicDetailAction
         * ActivityLoveAction
         */
        public static final int ACTIVITY_PIC_CHECK = 133;
        public static final int ACTIVITY_TAKE = 134;
        public static final int ACTIVITY_UPLOAD_USER_PIC = 135;
        public static final int ACTIVITY_DETAILS_PIC = 136;
        public static final int ACTIVITY_LOVE = 137;

        /**
         *  contact, add comm contacts to me list.
         */
        public static final int CONTACT_MY_ADD_CONTACT_ACTION = 53;

        /**
         *  contact, update my contacts.
         */
        public static final int CONTACT_MY_UPDATE_CONTACT_ACTION = 54;

        /**
         *  contact, delete my contact.
         */
        public static final int CONTACT_MY_DEL_CONTACT_ACTION = 55;

        /**
         *  contact, get community user state:
         *  it is not my contact, my contact,
         */
        public static final int CONTACT_GET_COMCONTACT_STATE_ACTION = 56;

        /**
         *  contact, get my contact list.
         */
        public static final int CONTACT_MY_CONTACT_LIST_ACTION = 52;

        /**
         *  contact, get community contact list,
         */
        public static final int CONTACT_COMM_CONTACT_LIST_ACTION = 50;

        /**
         *  contact, get more community contact list,
         */
        public static final int CONTACT_COMM_SAME_MORE_ACTION = 51;

        /**
         * creat community, get city list.
         */
        public static final int CREAT_COMM_CITY_LIST_ACTION = 130;

        /**
         * creat community, get area list.
         */
        public static final int CREAT_COMM_DIST_LIST_ACTION = 131;

        /**
         * 根据搜索的modulType，返回对应的内容
         */
        public static final int SEARCH_BY_MODELTYPE_ACTION = 200;

        //货单
        public static final int MENIFEST_ADD_MANIFEST_ACTION = 1001;
        public static final int MENIFEST_EDIT_MANIFEST_ACTION = 1002;
        public static final int MENIFEST_DEL_MANIFEST_ACTION = 1003;
        public static final int MENIFEST_ADD_GOODS_ACTION = 1004;
        public static final int MENIFEST_EDIT_GOODS_ACTION = 1005;
        public static final int MENIFEST_DEL_GOODS_ACTION = 1006;
        public static final int MENIFEST_SHARE_MANIFEST_ACTION = 1007;
        public static final int MENIFEST_GET_ONE_DETAIL_ACTION = 1008;
    }

    public interface HouseAction {

        /**
         * update house-item action code, apply success id.
         */
        public static final int HOUSE_APPLY_SUCCESS_ID = 500;

        /**
         * update house-item failed id.
         */
        public static final int HOUSE_APPLY_FAILED_ID = 501;
    }

    public interface ContactListAction {

        /** contact, add one contact ok id.  */
        public static final int CONTACT_ADD_ONE_SUCCESS_ID = 300;

        /** contact, add one contact error id. */
        public static final int CONTACT_ADD_ONE_FAILD_ID = 301;

        /** contact, add one contact, contact is exit */
        public static final int CONTACT_ADD_ONE_EXIT_ID = 302;

        /** contact, edit one contact ok id.  */
        public static final int CONTACT_EDIT_ONE_SUCCESS_ID = 303;

        /** contact, edit one contact error id. */
        public static final int CONTACT_EDIT_ONE_FAILD_ID = 304;

        /** contact, delete one contact ok id.  */
        public static final int CONTACT_DEL_ONE_SUCCESS_ID = 305;

        /** contact, delete one contact error id.  */
        public static final int CONTACT_DEL_ONE_FAILD_ID = 306;
    }

}

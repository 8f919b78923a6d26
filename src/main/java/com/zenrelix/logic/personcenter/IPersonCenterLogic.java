/*
 * Declares the personal-center requests: coupons, activities, collected news, coupons, goods,
 * meals, merchants and group purchases, work orders, version check, password change, profile edit
 * and verification, and head-image update. Every method returns void and takes an
 * HttpDataListener, so results arrive only through that listener. Page numbers and type filters
 * are passed as strings.
 */
package com.zenrelix.logic.personcenter;

import com.easy.component.net.http.HttpDataListener;
import com.zenrelix.pojo.login.UserModel;
import com.zenrelix.pojo.personcenter.UpdatePasswordModel;
import com.zenrelix.pojo.personcenter.VerifyInfoModel;

public interface IPersonCenterLogic {
	/** 我的优惠券 
	 * @param couponType 
	 * @param currentPage */
	public void myCouponList(String couponType, String currentPage,
			HttpDataListener listener);
	
	
	/**我的活动列表 
	 * @param pageIndex */
	public void myActivityList(String type,String pageIndex,
			HttpDataListener listener);
	/** 我的资讯
	 * @param pageIndex */
	public void myCollectNewsList( String pageIndex,HttpDataListener listener);
	/** 收藏的优惠券列表
	 * @param pageIndex */
	public void myCollectCouponList(String pageIndex ,HttpDataListener listener);
	/**收藏的商品/套餐 
	 * @param pageIndex */
	public void myCollectGoodsList(String pageIndex,String kind,HttpDataListener listener);
	/** 收藏的美食套餐 
	 * @param pageIndex */
	public void myCollectMealList(String pageIndex,HttpDataListener listener);
	/**收藏的商家
	 * @param pageIndex */
	public void myCollectMerList(String pageIndex,HttpDataListener listener);
	/**
	 * Collected group-purchase list. PersonCenterLogic sends nothing when pageIndex is null, so
	 * the listener is never handed on in that case.
	 */
	public void myCollectGroupPurchaseList(String pageIndex,HttpDataListener listener);
	
	public void checkVersion(String version,String action,String type,HttpDataListener listener);

	public void updatePasswordList(UpdatePasswordModel updatePasswordModel,HttpDataListener listener);

	public void modifyMyprofile(UserModel userModel,HttpDataListener listener);

	public void verifyMyProfile(VerifyInfoModel verifyInfoModel,HttpDataListener listener);

	/**
	 * imgUrl is sent as the "image" field and txtStr as "imgTag".
	 */
	public void updateMyProtriat(String imgUrl ,String txtStr ,HttpDataListener listener);




	/** 我的工单列表 
	 * @param listener
	 */
	public void myWorkOrderList(String type, String currentPage, HttpDataListener listener);
}

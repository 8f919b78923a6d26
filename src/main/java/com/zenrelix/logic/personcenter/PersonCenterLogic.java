/*
 * Sends the personal-center requests. Each method fills a new HashMap with request fields, many of
 * them fixed strings such as page size and image width and height. It then creates a new
 * PersonCenterManager and calls send with the caller's listener, a null progress listener and a
 * numeric action code that differs per method. The user's identity comes from
 * LifevaleApp.getCurUser(): most methods read it at call time, and the userId field reads it once
 * at construction. Results go to the listener the caller passes, not to this object's empty
 * onResult, and a method that skips sending never hands that listener on.
 */
package com.zenrelix.logic.personcenter;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Response;
import com.easy.framework.logic.BaseLogic;
import com.zenrelix.pojo.login.UserModel;
import com.zenrelix.pojo.personcenter.UpdatePasswordModel;
import com.zenrelix.pojo.personcenter.VerifyInfoModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;
import java.util.Map;

public class PersonCenterLogic extends BaseLogic implements IPersonCenterLogic,
		HttpDataListener {

	/**
	 * Read once when the instance is built, so a user must already be set then, or construction
	 * throws a NullPointerException. If the current user changes later, this field keeps the old
	 * UID while the methods that call getCurUser() see the new one.
	 */
	private String userId = LifevaleApp.getCurUser().getUID();

	@Override
	public void myCouponList(String couponType, String currentPage, HttpDataListener httpDataListener) {
		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("couponType", couponType);
		sendData.put("currentPage", currentPage);
		sendData.put("pageSize", "10");
		sendData.put("width", "100");
		sendData.put("height", "0");
		// Action 70 asks for 10 coupons per page. This is the only method that gives the user id
		// to the manager through setuserId instead of putting it in the map.
		new PersonCenterManager().setuserId(userId).send(httpDataListener, null, 70, sendData);
	}
	
	
	@Override
	public void myWorkOrderList(String type, String currentPage, HttpDataListener httpDataListener) {
		Map<String, Object> sendData = new HashMap<String, Object>();
		// Action 73 puts the cached userId in the map and does not call setuserId on the manager.
		sendData.put("userId", userId);
		sendData.put("type", type);
		sendData.put("action", "MyOrder");
		sendData.put("width", "80");
		sendData.put("currentPage", currentPage);
		sendData.put("height", "0");
		HttpManager manager = new PersonCenterManager();
		manager.send(httpDataListener, null, 73, sendData);
	}
	


	/**
	 * Left empty. Every send in this class passes the caller's listener rather than this object.
	 */
	@Override
	public void onResult(int action, Response response) {
	}

	@Override
	public void myActivityList(String type, String pageIndex,
			HttpDataListener httpDataListener) {

		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("type", type);
		// Action 71 sends the user name, not the id, and asks for 20 entries per page.
		sendData.put("userName", LifevaleApp.getCurUser().getUserName());
		sendData.put("pageIndex", pageIndex);
		sendData.put("pageSize", "20");
		sendData.put("width", "100");
		sendData.put("height", "100");
		sendData.put("width_Big", "100");
		sendData.put("height_Big", "100");
		sendData.put("width_Detail", "100");
		sendData.put("height_Detail", "100");
		HttpManager manager = new PersonCenterManager();
		manager.send(httpDataListener, null,
				71, sendData);

	}

	@Override
	public void myCollectNewsList( String pageIndex,
			HttpDataListener httpDataListener) {
		Map<String, Object> sendData = new HashMap<String, Object>();
		// The collection lists differ by ftype and action code: news 20/74, goods 10/75, meal
		// 70/76, coupon 60/77, merchant 40/78, group purchase 50/79.
		sendData.put("ftype", "20");

		sendData.put("userId", LifevaleApp.getCurUser().getUID());
		sendData.put("pageIndex", pageIndex);
		sendData.put("pageSize", "10");
		sendData.put("width", "20");
		sendData.put("height", "100");
		sendData.put("detailwidth", "100");
		sendData.put("detailheight", "100");

		// Only the news list also sends the community id.
		sendData.put("commId", LifevaleApp.getCurUser().getCid());
		HttpManager manager = new PersonCenterManager();
		manager.send(httpDataListener, null,
				74, sendData);

	}

	@Override
	public void myCollectGoodsList(String pageIndex,String kind,
			HttpDataListener httpDataListener) {
		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("ftype", "10");
		sendData.put("userId", LifevaleApp.getCurUser().getUID());
		sendData.put("pageIndex", pageIndex);
		sendData.put("pageSize", "10");
		sendData.put("width", "100");
		sendData.put("height", "100");
		// kind is forwarded unchanged; HashMap accepts a null value here.
		sendData.put("kind", kind);
		
		
		HttpManager manager = new PersonCenterManager();
		manager.send(httpDataListener, null,
				75, sendData);

	}

	@Override
	public void myCollectMealList(String pageIndex,
			HttpDataListener httpDataListener) {

		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("ftype", "70");
		sendData.put("userId", LifevaleApp.getCurUser().getUID());
		sendData.put("pageIndex", pageIndex);
		sendData.put("pageSize", "10");
		sendData.put("width", "100");
		sendData.put("height", "100");
		HttpManager manager = new PersonCenterManager();
		manager.send(httpDataListener, null,
				76, sendData);

	}

	@Override
	public void myCollectCouponList( String pageIndex,
			HttpDataListener httpDataListener) {

		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("ftype", "60");
		sendData.put("userId", LifevaleApp.getCurUser().getUID());
		sendData.put("pageIndex", pageIndex);
		sendData.put("pageSize", "10");
		sendData.put("width", "100");
		sendData.put("height", "100");
		sendData.put("detailwidth", "100");
		sendData.put("detailheight", "200");

		HttpManager manager = new PersonCenterManager();
		manager.send(httpDataListener, null,
				77, sendData);

	}

	@Override
	public void myCollectMerList(String pageIndex,
			HttpDataListener httpDataListener) {

		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("ftype", "40");
		sendData.put("userId", LifevaleApp.getCurUser().getUID());
		sendData.put("pageIndex", pageIndex);
		sendData.put("pageSize", "10");
		sendData.put("width", "100");
		sendData.put("height", "100");

		HttpManager manager = new PersonCenterManager();
		manager.send(httpDataListener, null,
				78, sendData);

	}

	@Override
	public void myCollectGroupPurchaseList(String pageIndex,
			HttpDataListener httpDataListener) {

		// A null pageIndex makes this a no-op, with no request and no callback.
		if (pageIndex!=null) {
			
		
		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("ftype", "50");
		sendData.put("userId", LifevaleApp.getCurUser().getUID());
		sendData.put("pageIndex", pageIndex);
		sendData.put("pageSize", "10");
		sendData.put("width", "100");
		sendData.put("height", "100");
		HttpManager manager = new PersonCenterManager();
		manager.send(httpDataListener, null,
				79,
				sendData);
		}
	}

	@Override
	public void checkVersion(String version, String action, String type,
			HttpDataListener listener) {
		Map<String, Object> sendData = new HashMap<String, Object>();
		// downLoadType is fixed, and the version goes under the capitalised key "Version". The
		// action code is 800.
		sendData.put("downLoadType", "appstoreurl");
		sendData.put("Version", version);
		sendData.put("action", action);
		sendData.put("type", type);
		HttpManager manager = new PersonCenterManager();
		manager.send(listener, null, 800,
				sendData);

	}

	@Override
	public void updatePasswordList(UpdatePasswordModel updatePasswordModel, HttpDataListener listener) {
		Map<String, Object> sendData = new HashMap<String, Object>();
		// Unlike modifyMyprofile and verifyMyProfile, this method has no null check, so a null
		// updatePasswordModel throws a NullPointerException before anything is sent.
		sendData.put("action", "UpdatePwd");
		sendData.put("userName", LifevaleApp.getCurUser().getUserName());
		sendData.put("oldPassWord", updatePasswordModel.getOldPassWord());
		sendData.put("passWord", updatePasswordModel.getPassWord());
		HttpManager manager = new PersonCenterManager();
		manager.send(listener, null,600,
				sendData);
	}


	@Override
	public void modifyMyprofile(UserModel userModel,HttpDataListener listener) {
		// A null userModel is ignored silently, and the listener is never called.
		if (userModel != null) {
			Map<String, Object> sendData = new HashMap<String, Object>();
			sendData.put("action", "UpdatePersnolInfo");
			sendData.put("address", userModel.getAddress());
			sendData.put("phone", userModel.getPhoneNumber());
			sendData.put("nickName", userModel.getNickName());
			sendData.put("signature", userModel.getSignature());
			sendData.put("birthday", userModel.getBirthday());
			sendData.put("email", userModel.getEmail());
			sendData.put("sex", userModel.getSex());
			// The user name comes from the session, not from userModel, so the request always
			// targets the logged-in account.
			sendData.put("username", LifevaleApp.getCurUser().getUserName());
			HttpManager manager = new PersonCenterManager();
			manager.send(listener, null,90,sendData);
		}
		
	}


	@Override
	public void verifyMyProfile(VerifyInfoModel info, HttpDataListener listener) {
		
		// A null info sends nothing. The field keys here are capitalised, unlike those in the
		// other requests.
		if (info!=null) {
			Map<String, Object> sendData = new HashMap<String, Object>();
			sendData.put("BuildId", info.getBuildId());
			sendData.put("image", info.getImageData());
			sendData.put("RoomId", info.getRoomId());
			sendData.put("AreaCode", info.getAreaCode());
			sendData.put("IdentityNum", info.getIdentityNum());
			sendData.put("RealName",info.getRealName());
			sendData.put("UnitId", info.getUnitId());
			sendData.put("PhoneNumber", info.getPhoneNumber());
			HttpManager manager = new PersonCenterManager();
			manager.send(listener, null,91, sendData);
		}
	}

	@Override
	public void updateMyProtriat(String imgUrl, String txtStr, HttpDataListener listener) {
		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("action","UpdateHeadImg");
		// The user id is read at call time, not from the cached userId field.
		sendData.put("userId", LifevaleApp.getCurUser().getUID());
		sendData.put("image",imgUrl);
		sendData.put("imgTag",txtStr);
		HttpManager manager = new PersonCenterManager();
		manager.send(listener, null,92, sendData);
	
	}

}

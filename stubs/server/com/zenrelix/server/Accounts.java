// Part of the replacement of the app's backend (stubs/server): the calls of the start of the app.
// Welcome ad (W1), version check (W2), registration by phone (sendSms L9, which stands in for the
// SMS gateway: the code is kept in Store.captchas and printed; vlidateCaptcha L10,
// vlidateRealName L12, RegisterUser L13) and by e-mail (L2), password reset by SMS (L9, L10,
// updatePwd L11) and by mail (FindPassword L8: the server stands in for the mail service, keeps the
// mail in Store.mails and prints it), login (L1, which issues the session token), the city / district
// / community lists (L3-L7), nearby and popular communities (L14, L15), a new community (L16, L17)
// and the certification state (L18).
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Accounts {

	/** how far and how many communities GetDistanceComm offers */
	private static final double NEAR_KM = 5.0;
	private static final int NEAR_MAX = 6;
	private static final int POPULAR_MAX = 6;

	private final Store store;
	private final Random random = new Random();

	public Accounts(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.ashx("/ZenrelixServicesByGo.ashx", "boot-strap", this::bootStrap);
		r.post("/newpublicInfo/GetMobileVerdion", this::checkVersion);
		r.post("/NewRegiste/sendSms", this::sendSms);
		r.post("/NewRegiste/vlidateCaptcha", this::validateCaptcha);
		r.post("/NewRegiste/RegisterUser", this::registerUser);
		r.post("/NewRegiste/vlidateRealName", this::validateNickName);
		r.post("/NewRegiste/updatePwd", this::updatePassword);
		r.ashx("/UserHandler.ashx", "Register", this::registerByMail);
		r.post("/forgetPwd/FindPassword", this::findPassword);
		r.post("/NewLogin/userlogin", this::login).open();
		r.ashx("/UserHandler.ashx", "GetCityList", this::cities);
		r.get("/getCityAreaComm/getAllCity", this::cities);
		r.ashx("/UserHandler.ashx", "GetDistrictList", this::districts);
		r.get("/getCityAreaComm/{cityId}/getAllDistinct", this::districts);
		r.ashx("/UserHandler.ashx", "GetCommunityList", this::communities);
		r.post("/getCityAreaComm/GetDistanceComm", this::nearCommunities);
		r.get("/communityInfo/getPopularComInfo", this::popularCommunities);
		r.post("/communityInfo/VerificateComName", this::verifyCommunityName);
		r.post("/communityInfo/{type}/CreateCommunity", this::createCommunity);
		r.get("/usercertificate/{uid}/certificateInfo", this::certificateInfo);
	}

	/** W1: the welcome ad; {width, height, action} → resultCode, picUrl */
	JsonObject bootStrap(Router.Call c) {
		String ad = store.app.ad;
		if (ad == null || !store.files.containsKey(ad)) {
			return Json.obj("resultCode", "404", "picUrl", "");
		}
		return Json.obj("resultCode", "200", "picUrl", store.fileUrl(ad));
	}

	/**
	 * W2: {Version, ...} → errorCode, errorMsg, versionId ("0" latest, "1" update, "2" forced update: below the
	 * lowest version still served), versionContent, versionUrl
	 */
	JsonObject checkVersion(Router.Call c) {
		String versionId = compareVersions(c.s("Version"), store.app.minVersion) < 0 ? "2"
				: compareVersions(c.s("Version"), store.app.version) < 0 ? "1" : "0";
		return Json.obj("errorCode", "200", "errorMsg", "", "resultinfo", "", "versionId", versionId,
				"versionContent", store.app.versionContent, "versionUrl", store.origin() + store.app.versionUrl);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** L9: {phoneNum, type ("1" register, "2" find password)} → resultcode, resultinfo, captcha */
	JsonObject sendSms(Router.Call c) {
		String phone = c.s("phoneNum").trim();
		if (phone.length() == 0) {
			return Json.state("400", "请输入手机号");
		}
		boolean registered = store.userByName(phone) != null;
		if ("1".equals(c.s("type")) && registered) {
			return Json.state("306", "该手机号已注册");
		}
		if ("2".equals(c.s("type")) && !registered) {
			return Json.state("404", "该手机号未注册");
		}
		String captcha = store.newCaptcha(phone);
		System.out.println("BackendServer: SMS to " + phone + ": 验证码 " + captcha);
		return Json.put(Json.state("200", "验证码已发送"), "captcha", captcha);
	}

	/** L10: {captcha, phoneNum} → resultcode, resultinfo */
	JsonObject validateCaptcha(Router.Call c) {
		String sent = store.captchas.get(c.s("phoneNum").trim());
		if (sent == null || !sent.equals(c.s("captcha").trim())) {
			return Json.state("401", "验证码错误");
		}
		store.verifiedPhones.add(c.s("phoneNum").trim());
		return Json.state("200", "验证成功");
	}

	/** L12: {nickName} → resultcode, resultinfo; a nickname is 1-10 characters and not another user's */
	JsonObject validateNickName(Router.Call c) {
		String nickName = c.s("nickName").trim();
		if (nickName.length() == 0 || nickName.length() > 10) {
			return Json.state("400", "昵称为1到10个字");
		}
		return nickNameTaken(nickName) ? Json.state("306", "该昵称已被使用") : Json.state("200", "");
	}

	private boolean nickNameTaken(String nickName) {
		for (Store.User u : store.users.values()) {
			if (nickName.equals(u.nickName)) {
				return true;
			}
		}
		return false;
	}

	/** L11: {userName (phone), passWord, confirmPassWord} → resultcode, resultinfo; only after the SMS code was confirmed */
	JsonObject updatePassword(Router.Call c) {
		String phone = c.s("userName").trim();
		Store.User u = store.userByName(phone);
		if (u == null || !store.verifiedPhones.contains(phone)) {
			return Json.state("401", "请先验证手机号");
		}
		if (c.s("passWord").length() == 0 || !c.s("passWord").equals(c.s("confirmPassWord"))) {
			return Json.state("400", "两次输入的密码不一致");
		}
		u.password = c.s("passWord");
		store.verifiedPhones.remove(phone);
		return Json.state("200", "密码修改成功");
	}

	/** L13: {userName (phone), passWord, confirmPassWord, communityId, nickName} → resultcode, resultinfo */
	JsonObject registerUser(Router.Call c) {
		String userName = c.s("userName").trim();
		if (userName.length() == 0) {
			return Json.state("400", "请输入手机号");
		}
		if (c.s("passWord").length() == 0 || !c.s("passWord").equals(c.s("confirmPassWord"))) {
			return Json.state("400", "两次输入的密码不一致");
		}
		if (store.community(c.s("communityId")) == null) {
			return Json.state("400", "请选择小区");
		}
		if (store.userByName(userName) != null) {
			return Json.state("306", "该手机号已注册");
		}
		store.addUser(userName, c.s("passWord"), c.s("nickName").trim(), c.s("communityId"));
		return Json.state("200", "注册成功");
	}

	/**
	 * L2: {userName (e-mail), nickName, passWord, confirmPassWord, communityId} → errorCode ("306" the
	 * address is registered; other failures the app shows as a taken nickname), errorMsg, resultinfo
	 */
	JsonObject registerByMail(Router.Call c) {
		String email = c.s("userName").trim();
		String code = "200";
		String info = "注册成功";
		if (email.length() == 0 || c.s("passWord").length() == 0 || !c.s("passWord").equals(c.s("confirmPassWord"))
				|| store.community(c.s("communityId")) == null) {
			code = "400";
			info = "注册信息不完整";
		} else if (store.userByName(email) != null || userByMail(email) != null) {
			code = "306";
			info = "该邮箱已注册";
		} else if (c.s("nickName").trim().length() == 0 || nickNameTaken(c.s("nickName").trim())) {
			code = "402";
			info = "昵称已存在";
		} else {
			store.addUser(email, c.s("passWord"), c.s("nickName").trim(), c.s("communityId")).email = email;
		}
		return Json.obj("errorCode", code, "errorMsg", info, "resultinfo", info);
	}

	private Store.User userByMail(String email) {
		for (Store.User u : store.users.values()) {
			if (u.email.length() > 0 && u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * L8: {email} → resultcode, resultinfo. For a known address the password is reset and the new one is
	 * mailed (kept in Store.mails and printed, as the mail service would deliver it)
	 */
	JsonObject findPassword(Router.Call c) {
		Store.User u = userByMail(c.s("email").trim());
		if (u == null) {
			return Json.state("404", "该邮箱未注册");
		}
		u.password = String.format("zr%06d", random.nextInt(1000000));
		Store.Mail mail = new Store.Mail();
		mail.to = u.email;
		mail.subject = "找回密码";
		mail.text = u.nickName + "，您好！账号 " + u.userName + " 的密码已重置为：" + u.password + "，请登录后修改。";
		mail.time = Store.now();
		store.mails.add(mail);
		System.out.println("BackendServer: mail to " + mail.to + ": " + mail.text);
		return Json.state("200", "链接已发送，请到邮箱查收");
	}

	/** L1: {userName, passWord, appType} → resultCode, passPort, modelId, publicAccountId, shareUrl, msg[user] */
	JsonObject login(Router.Call c) {
		Store.User u = store.userByName(c.s("userName").trim());
		if (u == null || !u.password.equals(c.s("passWord"))) {
			return Json.obj("resultCode", "401", "resultinfo", "用户名或密码错误", "passPort", "", "modelId", "",
					"publicAccountId", "");
		}
		Store.Community com = store.community(u.cid);
		Store.District district = store.district(com.districtId);
		JsonObject me = Json.obj("UID", u.uid, "cid", u.cid, "userName", u.userName, "nickName", u.nickName,
				"signature", u.signature, "headUrl", u.headUrl, "sex", u.sex, "address", u.address,
				"community", com.name, "proCompany", com.property, "companyLogo", store.fileUrl(com.propertyLogo),
				"birthday", u.birthday, "phoneNumber", u.userName, "email", u.email,
				"comLongitude", String.valueOf(com.lon), "comLatitude", String.valueOf(com.lat),
				"userType", u.userType, "cityId", district == null ? "" : district.cityId);
		JsonArray msg = new JsonArray();
		msg.add(me);
		return Json.obj("resultCode", "200", "resultinfo", "登录成功", "passPort", store.newPassPort(u),
				"modelId", store.app.modelId, "publicAccountId", com.publicAccountId,
				"shareUrl", store.origin() + store.app.shareUrl, "msg", msg, "userApprove", approval(u));
	}

	/** L3, L4: → resultCode, msg[{cid, cityName}] */
	JsonObject cities(Router.Call c) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Store.City city : store.cities) {
			list.add(Json.obj("cid", city.id, "cityName", city.name));
		}
		return Json.obj("resultCode", "200", "resultinfo", "", "msg", Json.arr(list));
	}

	/** L5 {cityId}, L6 /{cityId}/: → resultCode, msg[{districtId, districtName}] */
	JsonObject districts(Router.Call c) {
		String cityId = c.vars.containsKey("cityId") ? c.v("cityId") : c.s("cityId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Store.District d : store.districts) {
			if (d.cityId.equals(cityId)) {
				list.add(Json.obj("districtId", d.id, "districtName", d.name));
			}
		}
		return Json.obj("resultCode", "200", "resultinfo", "", "msg", Json.arr(list));
	}

	/** L7 {districtId}: → resultCode, msg[{communityId, communityName}] */
	JsonObject communities(Router.Call c) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Store.Community com : store.communities) {
			if (com.districtId.equals(c.s("districtId"))) {
				list.add(Json.obj("communityId", com.id, "communityName", com.name));
			}
		}
		return Json.obj("resultCode", "200", "resultinfo", "", "msg", Json.arr(list));
	}

	/** L14 {latitude, longtitude}: the nearest communities → resultcode, resultinfo, commInfoList[{comId, comName}] */
	JsonObject nearCommunities(Router.Call c) {
		final double lat = c.d("latitude");
		final double lon = c.d("longtitude");
		if (Double.isNaN(lat) || Double.isNaN(lon)) {
			return Json.state("400", "无法获取您的位置");
		}
		List<Store.Community> near = new ArrayList<Store.Community>();
		for (Store.Community com : store.communities) {
			if (Store.km(lat, lon, com.lat, com.lon) <= NEAR_KM) {
				near.add(com);
			}
		}
		Collections.sort(near, new Comparator<Store.Community>() {
			public int compare(Store.Community a, Store.Community b) {
				return Double.compare(Store.km(lat, lon, a.lat, a.lon), Store.km(lat, lon, b.lat, b.lon));
			}
		});
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Store.Community com : near.subList(0, Math.min(NEAR_MAX, near.size()))) {
			list.add(Json.obj("comId", com.id, "comName", com.name));
		}
		return Json.put(Json.state("200", ""), "commInfoList", Json.arr(list));
	}

	/** L15: the communities with the most residents → resultcode, resultinfo, communityPopualr[{commId, commName}] */
	JsonObject popularCommunities(Router.Call c) {
		final Map<String, Integer> residents = new HashMap<String, Integer>();
		for (Store.User u : store.users.values()) {
			residents.put(u.cid, residents.containsKey(u.cid) ? residents.get(u.cid) + 1 : 1);
		}
		List<Store.Community> ranked = new ArrayList<Store.Community>(store.communities);
		Collections.sort(ranked, new Comparator<Store.Community>() { // stable: seed order among equals
			public int compare(Store.Community a, Store.Community b) {
				return count(b) - count(a);
			}

			int count(Store.Community com) {
				return residents.containsKey(com.id) ? residents.get(com.id) : 0;
			}
		});
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Store.Community com : ranked.subList(0, Math.min(POPULAR_MAX, ranked.size()))) {
			list.add(Json.obj("commId", com.id, "commName", com.name));
		}
		return Json.put(Json.state("200", ""), "communityPopualr", Json.arr(list));
	}

	/** L18: → resultcode, resultinfo, userApproveState, userApprove[] (empty until certified) */
	JsonObject certificateInfo(Router.Call c) {
		Store.User u = store.user(c.v("uid"));
		if (u == null) {
			return Json.state("404", "用户不存在");
		}
		return Json.put(Json.put(Json.state("200", ""), "userApproveState", u.approveState), "userApprove", approval(u));
	}

	/** userApprove of L1 and L18: a certified user's (state "2") certification; empty otherwise */
	private JsonArray approval(Store.User u) {
		JsonArray list = new JsonArray();
		Store.Certificate cert = store.certificates.get(u.uid);
		if ("2".equals(u.approveState) && cert != null) {
			list.add(Json.obj("ApplyTime", cert.time, "RealName", cert.realName, "RealPicture", store.fileUrl(cert.image),
					"PhoneNumber", cert.phone, "IdentityNum", cert.identityNum, "AreaCode", cert.areaCode,
					"BuildId", cert.building, "FloorId", "", "UnitId", cert.unit, "RoomId", cert.room));
		}
		return list;
	}

	/** L16: {comName} → resultcode, resultinfo; "200" when no community has that name */
	JsonObject verifyCommunityName(Router.Call c) {
		return communityNamed(c.s("comName").trim()) != null ? Json.state("306", "该小区已存在")
				: Json.state("200", "");
	}

	private Store.Community communityNamed(String name) {
		for (Store.Community com : store.communities) {
			if (com.name.equals(name)) {
				return com;
			}
		}
		return null;
	}

	/**
	 * L17 /{type}/ (the creator's role; "3" property staff, who give the company's name, phone and an
	 * optional base64 photo): {cityId, distanctId, comName, comAddress, propertyName, propertyNumber,
	 * propertyImg, latitude, longtitude} → resultcode, resultinfo, comId (the new community's id)
	 */
	JsonObject createCommunity(Router.Call c) {
		String name = c.s("comName").trim();
		Store.District district = store.district(c.s("distanctId"));
		String refusal = null;
		if (!c.v("type").matches("[123]")) {
			refusal = "请选择申请角色";
		} else if (name.length() == 0 || district == null || !district.cityId.equals(c.s("cityId"))) {
			refusal = "请填写小区名称并选择所在城区";
		} else if (communityNamed(name) != null) {
			refusal = "该小区已存在";
		} else if ("3".equals(c.v("type")) && (c.s("propertyName").length() == 0 || c.s("propertyNumber").length() == 0)) {
			refusal = "请填写物业名称和电话";
		}
		if (refusal != null) {
			return Json.put(Json.state("400", refusal), "comId", "");
		}
		Store.Community com = new Store.Community();
		int id = 0;
		for (Store.Community other : store.communities) {
			id = Math.max(id, Integer.parseInt(other.id));
		}
		com.id = String.valueOf(id + 1);
		com.districtId = district.id;
		com.name = name;
		com.address = c.s("comAddress").trim();
		com.property = c.s("propertyName");
		com.propertyNumber = c.s("propertyNumber");
		com.propertyLogo = c.s("propertyImg").length() == 0 ? "" : store.saveBase64(c.s("propertyImg"));
		com.publicAccountId = "";
		com.lat = Double.isNaN(c.d("latitude")) ? 0 : c.d("latitude");
		com.lon = Double.isNaN(c.d("longtitude")) ? 0 : c.d("longtitude");
		store.communities.add(com);
		return Json.put(Json.state("200", "创建成功"), "comId", com.id);
	}
}

// Part of the replacement of the app's backend (stubs/server): the person center and the settings.
// The profile (PC6 UpdatePersnolInfo), the avatar (PC8 UpdateHeadImg), the password (PC9 UpdatePwd)
// and the request to be certified as a resident (PC7, which puts the user's state under review; the
// state itself is read by L18 in Accounts).
package com.zenrelix.server;

import com.google.gson.JsonObject;

public class PersonCenter {

	private final Store store;

	public PersonCenter(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.ashx("/UserHandler.ashx", "UpdatePersnolInfo", this::updateProfile);
		r.ashx("/UserHandler.ashx", "UpdateHeadImg", this::updateHead);
		r.ashx("/UserHandler.ashx", "UpdatePwd", this::updatePassword);
		r.post("/userCertificate/{uid}/certificate", this::certificate);
	}

	/** the envelope of the old handlers: errorCode + errorMsg */
	private static JsonObject error(String code, String msg) {
		return Json.obj("errorCode", code, "errorMsg", msg);
	}

	/** the user of the call: the session's, else the one the body names under key */
	private Store.User caller(Router.Call c, String key) {
		return c.user != null ? c.user : store.userByName(c.s(key));
	}

	/**
	 * PC6 {address, phone, nickName, signature (≤30), birthday ("未填写" or y-M-d), email, sex ("0" male,
	 * "1" female), username} → errorCode, errorMsg ("500" for a field in a wrong format)
	 */
	JsonObject updateProfile(Router.Call c) {
		Store.User u = caller(c, "username");
		if (u == null) {
			return error("404", "用户不存在");
		}
		String birthday = c.s("birthday").trim();
		if (c.s("signature").length() > 30 || !c.s("sex").matches("[01]?")
				|| !(birthday.length() == 0 || "未填写".equals(birthday) || birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
				|| !c.s("phone").trim().matches("(1\\d{10})?")) {
			return error("500", "格式错误");
		}
		u.signature = c.s("signature").trim();
		u.sex = c.s("sex");
		u.birthday = birthday;
		u.phone = c.s("phone").trim();
		u.address = c.s("address");
		return error("200", "修改成功");
	}

	/** PC8 {userId, image (base64 PNG), imgTag} → errorCode, errorMsg, msg (the new head URL) */
	JsonObject updateHead(Router.Call c) {
		Store.User u = c.user != null ? c.user : store.user(c.s("userId"));
		if (u == null) {
			return Json.put(error("404", "用户不存在"), "msg", "");
		}
		String name = c.s("image").trim().length() == 0 ? null : store.saveBase64(c.s("image"));
		if (name == null) {
			return Json.put(error("400", "上传失败"), "msg", "");
		}
		u.headUrl = store.fileUrl(name);
		return Json.put(error("200", "上传成功"), "msg", u.headUrl);
	}

	/** PC9 {userName, oldPassWord, passWord (6-20)} → errorCode, errorMsg ("401" the old password is wrong) */
	JsonObject updatePassword(Router.Call c) {
		Store.User u = caller(c, "userName");
		if (u == null) {
			return error("404", "用户不存在");
		}
		if (!u.password.equals(c.s("oldPassWord"))) {
			return error("401", "原密码错误");
		}
		if (c.s("passWord").length() < 6 || c.s("passWord").length() > 20) {
			return error("400", "输入密码格式有误");
		}
		u.password = c.s("passWord");
		return error("200", "修改密码成功");
	}

	/**
	 * PC7 /{uid}/ {RealName, IdentityNum, PhoneNumber, AreaCode, BuildId, UnitId, RoomId, image (base64)} →
	 * resultcode, resultinfo: "200" sent, "946" sent again while under review (the new request replaces the
	 * old), "926" already certified
	 */
	JsonObject certificate(Router.Call c) {
		Store.User u = store.user(c.v("uid"));
		if (u == null) {
			return Json.state("404", "用户不存在");
		}
		if ("2".equals(u.approveState)) {
			return Json.state("926", "您已认证");
		}
		if (c.s("RealName").trim().length() == 0 || c.s("IdentityNum").trim().length() == 0
				|| c.s("BuildId").trim().length() == 0 || c.s("RoomId").trim().length() == 0) {
			return Json.state("400", "请填写完整的认证资料");
		}
		Store.Certificate cert = new Store.Certificate();
		cert.uid = u.uid;
		cert.realName = c.s("RealName").trim();
		cert.identityNum = c.s("IdentityNum").trim();
		cert.phone = c.s("PhoneNumber").trim();
		cert.areaCode = c.s("AreaCode").trim();
		cert.building = c.s("BuildId").trim();
		cert.unit = c.s("UnitId").trim();
		cert.room = c.s("RoomId").trim();
		cert.image = c.s("image").trim().length() == 0 ? null : store.saveBase64(c.s("image"));
		cert.time = Store.now();
		String code = store.certificates.remove(u.uid) != null ? "946" : "200";
		store.certificates.put(u.uid, cert);
		u.approveState = "1";
		return Json.state(code, "提交成功");
	}
}

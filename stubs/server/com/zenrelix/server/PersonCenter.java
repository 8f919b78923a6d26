// Part of the replacement of the app's backend (stubs/server): the person center and the settings.
// The profile (PC6 UpdatePersnolInfo), the avatar (PC8 UpdateHeadImg), the password (PC9 UpdatePwd)
// and the request to be certified as a resident (PC7, which puts the user's state under review; the
// state itself is read by L18 in Accounts), the user's activities (PC2), favourites (PC3, PC4: the news,
// topics, goods, group-buys, coupons, set meals and shops a user keeps through the favourite toggle S4 of
// Common) and the coupons the user claimed in the shop (PC1).
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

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
		r.post("/activity/GetUserActivityList", this::activities);
		r.post("/faverites/GetFaverites", this::favourites);
		r.post("/faverites/GetGroupPurchaseFaverites", this::favourites);
		r.post("/couponProduct/{uid}/usercoupon", this::coupons);
	}

	/** the envelope of the old handlers: errorCode + errorMsg */
	private static JsonObject error(String code, String msg) {
		return Json.obj("errorCode", code, "errorMsg", msg);
	}

	/**
	 * PC6 {address, phone, nickName, signature (≤30), birthday ("未填写" or y-M-d), email, sex ("0" male,
	 * "1" female), username} → errorCode, errorMsg ("500" for a field in a wrong format)
	 */
	JsonObject updateProfile(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("username"));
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
		Store.User u = store.caller(c, c.s("userId"));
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
		Store.User u = store.callerByName(c, c.s("userName"));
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

	/**
	 * PC2 {type ("-1" all of these, "0" published, "1" joined, "2" liked), userName, pageIndex, pageSize, the
	 * poster sizes} → resultcode, resultinfo, totalPage, userActivityList[], the newest first; the user's own
	 * activities show while under review
	 */
	JsonObject activities(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		if (u == null) {
			return Json.put(Json.put(Json.state("404", "用户不存在"), "totalPage", "0"), "userActivityList", new JsonArray());
		}
		String type = c.s("type");
		Activities events = new Activities(store);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (int i = store.events.size() - 1; i >= 0; i--) {
			Store.Event e = store.events.get(i);
			boolean mine = e.uid.equals(u.uid), joined = e.members.containsKey(u.uid), liked = e.likers.contains(u.uid);
			if ("0".equals(type) ? mine : "1".equals(type) ? joined : "2".equals(type) ? liked : mine || joined || liked) {
				items.add(events.eventJson(e, u.uid, c, true)); // with one poster ("" for none), as the MyAction table keeps it
			}
		}
		return page(Json.state("200", ""), "userActivityList", items, c);
	}

	/**
	 * PC3, PC4 {ftype (20 news, 90 topics, 10 goods, 50 group-buys, 60 coupons, 70 set meals, 40 shops),
	 * userId, pageIndex, pageSize, detailwidth, detailheight} → resultcode, resultinfo, totalPage and the
	 * user's favourites of that type still there, the newest first: topicList[] for topics, else faverites[];
	 * an item's state is "0" once its sale ended
	 */
	JsonObject favourites(Router.Call c) {
		Store.User u = store.caller(c, c.s("userId"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		String ftype = c.s("ftype");
		for (int i = store.favourites.size() - 1; u != null && i >= 0; i--) {
			Store.Favourite f = store.favourites.get(i);
			if (!f.uid.equals(u.uid) || !f.ftype.equals(ftype)) {
				continue;
			}
			if ("20".equals(ftype)) {
				Store.News n = news(f.pId);
				if (n != null) {
					items.add(Json.put(Json.put(new CommunityNews(store).row(n, u.uid), "fid", f.fid), "state", "1"));
				}
			} else if ("90".equals(ftype)) {
				Store.Topic t = topic(f.pId);
				if (t != null) {
					items.add(topicJson(t, u.uid));
				}
			} else if ("40".equals(ftype)) {
				Store.Shop shop = store.shop(f.pId);
				if (shop != null) {
					items.add(Json.obj("fid", f.fid, "storeId", shop.id, "storeName", shop.title, "storePic",
							store.fileUrl(shop.image), "storeAddr", shop.address, "storeUserId", store.keeperOf(shop),
							"state", "1", "State", "1"));
				}
			} else if (store.product(f.pId) != null) {
				items.add(productJson(f, store.product(f.pId), c));
			}
		}
		return page(Json.state(u == null ? "404" : "200", u == null ? "用户不存在" : ""),
				"90".equals(ftype) ? "topicList" : "faverites", items, c);
	}

	/** a kept item of the shop as the collection of its kind reads it */
	private JsonObject productJson(Store.Favourite f, Store.Product p, Router.Call c) {
		JsonObject item = new Shop(store).item(p);
		String state = p.endTime.length() == 0 || p.endTime.compareTo(Store.now()) > 0 ? "1" : "0";
		Json.put(item, "fid", f.fid);
		Json.put(item, "state", state);
		if (!"60".equals(f.ftype)) {
			Json.put(item, "favorNum", item.get("favouites").getAsString());
			Json.put(item, "commentNum", item.get("ratingCount").getAsString());
			Json.put(item, "isSelf", p.isSelf);
			return Json.put(item, "State", state);
		}
		Store.Shop shop = store.shop(p.shopId);
		return merge(item, Json.obj("couponId", p.id, "couponName", p.name, "couponPic", store.fileUrl(p.image),
				"couponDetailPic", store.fileUrl(p.image), "couponContent", p.remark, "usedNum", String.valueOf(p.sold),
				"collectNum", item.get("favouites").getAsString(), "storeId", p.shopId, "storeName", shop == null ? "" : shop.title,
				"detailwidth", c.s("detailwidth"), "detailheight", c.s("detailheight"), "constraints", p.constraints,
				"description", p.description, "flag", p.couponType, "favorState", "1"));
	}

	/**
	 * PC1 /{uid}/ {couponType (10 all, 20 unused, 30 used, 40 expired), currentPage, pageSize} → resultcode,
	 * resultinfo, totalPage, couponlist[] of the coupons the user claimed, the newest first. CouponState: 10
	 * claimed, 20 used, 30 used and reviewed (a type-10 rating of the user on it), 40 past its end unused;
	 * Random is the consumption code the shop checks
	 */
	JsonObject coupons(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		String type = c.s("couponType");
		List<Store.HeldCoupon> held = u == null ? new ArrayList<Store.HeldCoupon>() : store.couponsOf(u.uid);
		for (int i = held.size() - 1; i >= 0; i--) {
			Store.HeldCoupon h = held.get(i);
			Store.Product p = store.product(h.productId);
			if (p == null) {
				continue;
			}
			String state = couponState(h, p, u);
			if ("20".equals(type) && !"10".equals(state) || "30".equals(type) && !("20".equals(state) || "30".equals(state))
					|| "40".equals(type) && !"40".equals(state)) {
				continue;
			}
			if (h.code.length() == 0) {
				h.code = String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
			}
			JsonObject item = new Shop(store).item(p);
			items.add(merge(item, Json.obj("CouponState", state, "OrderCode", "", "Random", h.code, "ReceiveNum", "1",
					"ReceiveTime", h.time)));
		}
		c.body.addProperty("pageIndex", c.s("currentPage"));
		return page(Json.state(u == null ? "404" : "200", u == null ? "用户不存在" : ""), "couponlist", items, c);
	}

	private String couponState(Store.HeldCoupon h, Store.Product p, Store.User u) {
		if (h.usedTime.length() > 0) {
			for (Store.Rating r : store.ratingsOf("10", p.id)) {
				if (r.uid.equals(u.uid) && r.time.compareTo(h.usedTime) >= 0) {
					return "30";
				}
			}
			return "20";
		}
		return p.endTime.length() > 0 && p.endTime.compareTo(Store.now()) <= 0 ? "40" : "10";
	}

	/** a kept topic as the collections read it: the feed's fields in one flat object */
	private JsonObject topicJson(Store.Topic t, String viewer) {
		Store.User author = store.user(t.uid);
		List<JsonObject> likers = new ArrayList<JsonObject>();
		for (String uid : t.praisers) {
			likers.add(Json.obj("realName", store.user(uid) == null ? "" : store.user(uid).nickName));
		}
		List<JsonObject> images = new ArrayList<JsonObject>();
		for (String name : t.images) {
			images.add(Json.obj("smallImg", store.fileUrl(name), "bigImg", store.fileUrl(name)));
		}
		return Json.obj("isActivity", t.kind, "userHeadImage", author == null ? "" : author.headUrl, "time", t.time,
				"isSelf", t.uid.equals(viewer) ? "1" : "0", "userName", author == null ? "" : author.nickName,
				"isFavour", store.favorState(viewer, "90", String.valueOf(t.id)), "topicId", String.valueOf(t.id),
				"topicContent", t.content, "topicType", t.tagId, "selfZan", t.praisers.contains(viewer) ? "1" : "0",
				"zanNumber", t.praisers.size(), "zanNameArray", Json.arr(likers), "topicImageArray", Json.arr(images));
	}

	private static JsonObject merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			into.add(e.getKey(), e.getValue());
		}
		return into;
	}

	private Store.News news(String id) {
		for (Store.News n : store.news) {
			if (n.newsId.equals(id)) {
				return n;
			}
		}
		return null;
	}

	private Store.Topic topic(String id) {
		for (Store.Topic t : store.topics) {
			if (String.valueOf(t.id).equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** the asked page (pageIndex from 1, pageSize) of the items under key, with totalPage */
	private static JsonObject page(JsonObject answer, String key, List<JsonObject> items, Router.Call c) {
		int size = Math.max(1, c.i("pageSize", 10));
		Json.put(answer, "totalPage", String.valueOf((items.size() + size - 1) / size));
		return Json.put(answer, key, Json.arr(Store.page(items, c.i("pageIndex", 1), size)));
	}
}

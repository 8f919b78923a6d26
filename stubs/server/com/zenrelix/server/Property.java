// Part of the replacement of the app's backend (stubs/server): the property staff's work. The staff of a
// community's property account are its users of userType "2" (P3 lists them). They write work
// assignments (publicType "2": to a person in charge, with related persons), work reports ("3") and
// internal notices ("4": to chosen staff) (P4, with an optional imgList of base64 images), and list
// them (P2: assignments grouped as entrusted by me / in my charge / related to me; reports and notices
// I wrote or am named in). An item's replies are public-account messages with replyTo = the item
// (Messages: P5 lists them, N32b adds one). P1 and the hub's rows of publicType 2, 3 and 4 give each
// kind of the account with its newest item.
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Property {

	/** the kinds of items and the names the app gives them */
	static final String[] TYPES = { "2", "3", "4" }, NAMES = { "工作交办", "工作汇报", "内部通知" };

	private final Store store;

	public Property(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.get("/publicInfo/{classId}/{uid}/{comId}/GetPropertyInfo", this::kinds);
		r.post("/publicInfo/{classId}/{type}/{uid}/{comId}/GetPropertyInfoList", this::list);
		r.get("/publicInfo/{uid}/{comId}/GetPropertyUserList", this::staffList);
		r.post("/publicInfo/{classId}/{type}/AddPropertyInfo", this::add);
	}

	/** P1: the kinds of items of the account the user sees → propertyInfoList[{propertyName, publicType, title, LastTime, LastNews}] */
	JsonObject kinds(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (!staff(store, u, c.v("classId"))) {
			return Json.put(Json.state("403", "只有物业人员可以查看"), "propertyInfoList", new JsonArray());
		}
		Store.Community com = store.community(u.cid);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (int i = 0; i < TYPES.length; i++) {
			Store.PropertyItem last = newest(store, com.publicAccountId, TYPES[i], u);
			items.add(Json.obj("propertyName", com.property, "publicType", TYPES[i], "title", NAMES[i], "LastTime",
					last == null ? "" : last.time, "LastNews", last == null ? "" : text(store, last)));
		}
		return Json.put(Json.state("200", ""), "propertyInfoList", Json.arr(items));
	}

	/**
	 * P2: {pageSize, pageIndex} → totalPage and propertyInfoList, newest first: for "2" an object of the
	 * pages of entrustList, chargeList and relationList (totalPage: of the longest), else an array
	 */
	JsonObject list(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		String type = c.v("type");
		if (!staff(store, u, c.v("classId")) || !Arrays.asList(TYPES).contains(type)) {
			return Json.put(Json.state("403", "只有物业人员可以查看"), "totalPage", "0");
		}
		List<List<Store.PropertyItem>> groups = new ArrayList<List<Store.PropertyItem>>();
		for (int g = 0; g < 3; g++) {
			groups.add(new ArrayList<Store.PropertyItem>());
		}
		for (Store.PropertyItem p : store.propertyItems) {
			if (p.classId.equals(c.v("classId")) && p.type.equals(type)) {
				boolean[] in = { p.uid.equals(u.uid), p.chargeUid.equals(u.uid), p.relationUids.contains(u.uid) };
				for (int g = 0; g < 3; g++) {
					if ("2".equals(type) ? in[g] : g == 2 && (in[0] || in[2])) {
						groups.get(g).add(0, p);
					}
				}
			}
		}
		int size = Math.max(1, c.i("pageSize", 20)), page = c.i("pageIndex", 1), pages = 0;
		JsonArray[] shown = new JsonArray[3];
		for (int g = 0; g < 3; g++) {
			pages = Math.max(pages, (groups.get(g).size() + size - 1) / size);
			shown[g] = new JsonArray();
			List<Store.PropertyItem> all = groups.get(g);
			for (Store.PropertyItem p : all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size()))) {
				shown[g].add(item(p));
			}
		}
		JsonElement info = "2".equals(type) ? Json.obj("entrustList", shown[0], "chargeList", shown[1], "relationList",
				shown[2]) : shown[2];
		return Json.put(Json.put(Json.state("200", ""), "totalPage", String.valueOf(pages)), "propertyInfoList", info);
	}

	/** P3: the staff of the user's property account, but the user → propertyUserList[{userId, realName, userHead, phoneNumber}] */
	JsonObject staffList(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (u == null || !u.cid.equals(c.v("comId")) || !staff(store, u, store.community(u.cid).publicAccountId)) {
			return Json.put(Json.state("403", "只有物业人员可以查看"), "propertyUserList", new JsonArray());
		}
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (Store.User x : store.users.values()) {
			if (x != u && x.cid.equals(u.cid) && "2".equals(x.userType)) {
				users.add(Json.obj("userId", x.uid, "realName", x.nickName, "userHead", x.headUrl, "phoneNumber", x.userName));
			}
		}
		return Json.put(Json.state("200", ""), "propertyUserList", Json.arr(users));
	}

	/**
	 * P4: {userId, content, address, chargeUserId, relationUserId (comma-joined), endDate, imgList[] base64}:
	 * an assignment needs its content and a person in charge, a report its content, a notice its
	 * recipients; everyone named must be staff of the account
	 */
	JsonObject add(Router.Call c) {
		Store.User u = c.self(c.s("userId"));
		String type = c.v("type"), content = c.s("content").trim();
		if (!staff(store, u, c.v("classId")) || !Arrays.asList(TYPES).contains(type)) {
			return Json.state("403", "只有物业人员可以发布");
		}
		List<String> related = new ArrayList<String>();
		for (String id : c.s("relationUserId").split(",")) {
			if (id.trim().length() > 0 && !related.contains(id.trim())) {
				related.add(id.trim());
			}
		}
		String refusal = null;
		if (!"4".equals(type) && content.length() == 0) {
			refusal = "请输入内容";
		} else if ("2".equals(type) && !staff(store, store.user(c.s("chargeUserId")), c.v("classId"))) {
			refusal = "请选择负责人";
		} else if ("4".equals(type) && related.isEmpty()) {
			refusal = "请选择联系人";
		}
		for (String id : related) {
			if (!staff(store, store.user(id), c.v("classId"))) {
				refusal = "请选择联系人";
			}
		}
		if (refusal != null) {
			return Json.state("400", refusal);
		}
		Store.PropertyItem p = new Store.PropertyItem();
		p.id = store.newId();
		p.classId = c.v("classId");
		p.type = type;
		p.uid = u.uid;
		p.content = content;
		p.address = c.s("address").trim();
		p.endDate = c.s("endDate");
		p.chargeUid = "2".equals(type) ? c.s("chargeUserId") : "";
		p.relationUids = related;
		p.time = Store.now();
		for (JsonElement img : c.list("imgList")) {
			p.images.add(store.saveBase64(img.getAsString()));
		}
		store.propertyItems.add(p);
		return Json.state("200", "发布成功");
	}

	/** the hub's rows (moduleType 2, PublicType 2, 3, 4) of the account, for its staff */
	static List<JsonObject> hubRows(Store store, Store.Community com, Store.User u) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (!staff(store, u, com.publicAccountId)) {
			return rows;
		}
		for (int i = 0; i < TYPES.length; i++) {
			Store.PropertyItem last = newest(store, com.publicAccountId, TYPES[i], u);
			rows.add(Json.obj("moduleId", com.publicAccountId, "moduleName", NAMES[i], "moduleType", "2", "childType", "0",
					"newsCount", "0", "moduleImage", store.fileUrl(com.propertyLogo), "lastNews", last == null ? ""
							: text(store, last), "lastTime", last == null ? "" : last.time, "ClassId", com.publicAccountId,
					"PublicType", TYPES[i], "MType", "", "RealName", NAMES[i], "SendUid", "-1", "ReceiveUid", "-1"));
		}
		return rows;
	}

	/** a staff member of the property account: a user of userType "2" of the community that owns it */
	static boolean staff(Store store, Store.User u, String classId) {
		Store.Community com = u == null ? null : store.community(u.cid);
		return com != null && "2".equals(u.userType) && com.publicAccountId.equals(classId);
	}

	static Store.PropertyItem item(Store store, String id) {
		for (Store.PropertyItem p : store.propertyItems) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	private JsonObject item(Store.PropertyItem p) {
		List<JsonObject> related = new ArrayList<JsonObject>();
		for (String id : p.relationUids) {
			related.add(Json.obj("relationRealName", store.nick(id), "relationImgHead", store.head(id)));
		}
		List<JsonObject> images = new ArrayList<JsonObject>();
		for (String name : p.images) {
			images.add(Json.obj("bigImg", store.fileUrl(name), "smallImg", store.fileUrl(name)));
		}
		Store.PublicChat last = null;
		int replies = 0;
		for (Store.PublicChat r : store.publicChats) {
			if (r.replyTo.equals(p.id)) {
				last = r;
				replies++;
			}
		}
		return Json.obj("publicNewsId", p.id, "publishRealName", store.nick(p.uid), "userHead", store.head(p.uid), "title", store.nick(p.uid),
				"content", p.content, "replyCount", String.valueOf(replies), "chargeRealName", store.nick(p.chargeUid),
				"chargeImgHead", store.head(p.chargeUid), "taskState", "0", "relationUserList", Json.arr(related), "newsImgList",
				Json.arr(images), "address", p.address, "createTime", p.time, "endDate", p.endDate, "lastNews",
				last == null ? "" : last.content, "lastTime", last == null ? p.time : last.time);
	}

	/** the newest item of the kind the user wrote or is named in */
	private static Store.PropertyItem newest(Store store, String classId, String type, Store.User u) {
		Store.PropertyItem last = null;
		for (Store.PropertyItem p : store.propertyItems) {
			if (p.classId.equals(classId) && p.type.equals(type)
					&& (p.uid.equals(u.uid) || p.chargeUid.equals(u.uid) || p.relationUids.contains(u.uid))) {
				last = p;
			}
		}
		return last;
	}

	/** what the hub shows of an item: its content, or for a notice without one its recipients */
	private static String text(Store store, Store.PropertyItem p) {
		if (p.content.length() > 0) {
			return p.content;
		}
		List<String> names = new ArrayList<String>();
		for (String id : p.relationUids) {
			names.add(store.user(id).nickName);
		}
		return String.join("、", names);
	}
}

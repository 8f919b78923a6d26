// Part of the replacement of the app's backend (stubs/server): the contacts. A community's convenience
// directory (seeded; one row per category, the rest of a category on request: C1, C2) with each
// entry's ratings (type 60, kept by Common) and whether the user keeps its number (C7), and the
// numbers each user keeps in "my contacts" (list, add, update, delete: C3-C6). A user keeps a number
// once.
package com.zenrelix.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Contacts {

	private final Store store;

	public Contacts(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.post("/general/{commId}/generalConnectsList", this::directory);
		r.get("/general/{commId}/{typeId}/{uid}/generalConnectsSameTypeList", this::sameType);
		r.get("/general/{uid}/{connectId}/generalConnectsCheckState", this::checkState);
		r.get("/general/{uid}/{page}/{size}/myConnectsList", this::mine);
		r.post("/general/addMyConnects", this::add);
		r.post("/general/{connectId}/myConnectsUpdate", this::update);
		r.post("/general/{connectId}/myConnectsDelete", this::delete);
	}

	Store.Connect connect(String id) {
		for (Store.Connect c : store.directory) {
			if (c.connectId.equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** the user's contact with that number, null when none */
	Store.MyContact mineByNumber(String uid, String number) {
		for (Store.MyContact m : store.myContacts) {
			if (m.uid.equals(uid) && m.number.equals(number)) {
				return m;
			}
		}
		return null;
	}

	/** the entries of a community's category, in seed order */
	List<Store.Connect> ofType(String commId, String typeId) {
		List<Store.Connect> list = new ArrayList<Store.Connect>();
		for (Store.Connect c : store.directory) {
			if (c.commId.equals(commId) && c.connectTypeId.equals(typeId)) {
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * An entry as C1, C2 and the search read it. connectType "1" marks the first entry of a category
	 * that has more (its row opens them); the levels are the rounded averages of its ratings, mytalkCount
	 * the ratings the user gave it, state "1" when the user keeps its number.
	 */
	JsonObject row(Store.Connect c, String uid) {
		List<Store.Rating> ratings = store.ratingsOf("60", c.connectId);
		int star = 0, speed = 0, price = 0, service = 0, mine = 0;
		for (Store.Rating r : ratings) {
			star += r.star;
			speed += r.speed;
			price += r.price;
			service += r.service;
			mine += r.uid.equals(uid) ? 1 : 0;
		}
		int n = Math.max(1, ratings.size());
		List<Store.Connect> same = ofType(c.commId, c.connectTypeId);
		boolean head = same.size() > 1 && same.get(0) == c;
		return Json.obj("connectId", Integer.parseInt(c.connectId), "connectName", c.connectName,
				"commId", Integer.parseInt(c.commId), "isCertivity", Integer.parseInt(c.isCertivity),
				"type", c.connectTypeId, "connectType", head ? "1" : "0", "connectTypeId", c.connectTypeId,
				"connectTypeName", c.connectTypeName, "talkCount", String.valueOf(ratings.size()),
				"starLevel", String.valueOf(Math.round((float) star / n)), "speedLevel", String.valueOf(Math.round((float) speed / n)),
				"priceLevel", String.valueOf(Math.round((float) price / n)),
				"serviceLevel", String.valueOf(Math.round((float) service / n)), "mytalkCount", String.valueOf(mine),
				"connectPhone", c.connectPhone, "state", mineByNumber(uid, c.connectPhone) == null ? "0" : "1");
	}

	/** C1 /{commId}/ {pageIndex, pageSize, connectDes, IsCertivity, type, uId}: the first entry of each category */
	JsonObject directory(Router.Call c) {
		String uid = c.user != null ? c.user.uid : c.s("uId");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Store.Connect e : store.directory) {
			if (e.commId.equals(c.v("commId")) && ofType(e.commId, e.connectTypeId).get(0) == e
					&& e.connectName.contains(c.s("connectDes"))
					&& (c.i("IsCertivity", -1) == -1 || e.isCertivity.equals(c.s("IsCertivity")))
					&& (c.i("type", -1) == -1 || e.connectTypeId.equals(c.s("type")))) {
				rows.add(row(e, uid));
			}
		}
		int size = Math.max(1, c.i("pageSize", 10));
		List<JsonObject> items = Store.page(rows, c.i("pageIndex", 1), size);
		return Json.obj("resultcode", "200", "resultinfo", "", "totalPage", String.valueOf((rows.size() + size - 1) / size),
				"generalConnectsList", Json.arr(items));
	}

	/** C2 /{commId}/{typeId}/{uid}/: the other entries of the category */
	JsonObject sameType(Router.Call c) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<Store.Connect> same = ofType(c.v("commId"), c.v("typeId"));
		for (int i = 1; i < same.size(); i++) {
			rows.add(row(same.get(i), c.v("uid")));
		}
		return Json.put(Json.state("200", ""), "sameTypeList", Json.arr(rows));
	}

	/** C7 /{uid}/{connectId}/: state "1" when the user keeps the entry's number */
	JsonObject checkState(Router.Call c) {
		Store.Connect e = connect(c.v("connectId"));
		if (e == null) {
			return Json.put(Json.state("404", "该号码不存在"), "state", "0");
		}
		return Json.put(Json.state("200", ""), "state", mineByNumber(c.v("uid"), e.connectPhone) == null ? "0" : "1");
	}

	/** C3 /{uid}/{page}/{size}/: the user's contacts, newest first */
	JsonObject mine(Router.Call c) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = store.myContacts.size() - 1; i >= 0; i--) {
			Store.MyContact m = store.myContacts.get(i);
			if (m.uid.equals(c.v("uid"))) {
				rows.add(Json.obj("connectId", m.id, "connectName", m.name, "connectNumber", m.number, "connectRemark", m.remark));
			}
		}
		List<JsonObject> items = Store.page(rows, parse(c.v("page"), 1), parse(c.v("size"), 10));
		return Json.put(Json.state("200", ""), "myConnectsList", Json.arr(items));
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** C4 {userId, connectName, connectNumber, remark}: a number the user keeps already is refused */
	JsonObject add(Router.Call c) {
		Store.User u = store.caller(c, c.s("userId"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		String name = c.s("connectName").trim(), number = c.s("connectNumber").trim();
		if (name.length() == 0 || number.length() == 0) {
			return Json.state("400", "请输入名称和电话号码");
		}
		if (mineByNumber(u.uid, number) != null) {
			return Json.state("300", "该号码已存在");
		}
		Store.MyContact m = new Store.MyContact();
		m.id = store.newId();
		m.uid = u.uid;
		m.name = name;
		m.number = number;
		m.remark = c.s("remark");
		store.myContacts.add(m);
		return Json.state("200", "添加成功");
	}

	private Store.MyContact own(Router.Call c) {
		for (Store.MyContact m : store.myContacts) {
			if (m.id.equals(c.v("connectId")) && (c.user == null || m.uid.equals(c.user.uid))) {
				return m;
			}
		}
		return null;
	}

	/** C5 /{connectId}/ {connectName, connectNumber, connectRemark}: a name of at most 15 characters */
	JsonObject update(Router.Call c) {
		Store.MyContact m = own(c);
		if (m == null) {
			return Json.state("404", "联系人不存在");
		}
		String name = c.s("connectName").trim(), number = c.s("connectNumber").trim();
		Store.MyContact other = mineByNumber(m.uid, number);
		if (name.length() == 0 || name.length() > 15 || number.length() == 0 || other != null && other != m) {
			return Json.state("400", "编辑失败");
		}
		m.name = name;
		m.number = number;
		m.remark = c.s("connectRemark");
		return Json.state("200", "编辑成功");
	}

	/** C6 /{connectId}/ */
	JsonObject delete(Router.Call c) {
		Store.MyContact m = own(c);
		if (m == null) {
			return Json.state("404", "联系人不存在");
		}
		store.myContacts.remove(m);
		return Json.state("200", "删除成功");
	}
}

// Part of the replacement of the app's backend (stubs/server): a resident's own lists. Requests to
// rent out or sell a flat with their photos (HS1), listed per type (HS2) and cancelled (HS3); the
// shopping lists with their items, photos and reminder time (M1–M8); the history of the codes a
// user scanned (Q1–Q3); and invitations sent by SMS to phone numbers (I1), which the server keeps
// and prints as the SMS gateway would send them.
package com.zenrelix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public class Lists {

	private static final String HOUSE = "/Zenrelix/service/";
	private static final String PRODUCT = "/portal/service/ProductService/";

	private final Store store;

	public Lists(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.post(HOUSE + "RentHouseService/{uid}/house/sellhouses", this::requestHouse);
		r.get(HOUSE + "SellHousesService/{uid}/house/sellhouses", this::houseRequests);
		r.post(HOUSE + "SellHousesService/{id}/canceled", this::cancelHouse);
		r.get(PRODUCT + "{uid}/purchaselists/all", this::purchaseLists);
		r.post(PRODUCT + "{uid}/purchaselists", this::addList);
		r.post(PRODUCT + "put/{id}", this::editList);
		r.post(PRODUCT + "delete/{id}", this::deleteList);
		r.get(PRODUCT + "{id}/purchaselists/this", this::purchaseList);
		r.post(PRODUCT + "{id}/items", this::addItem);
		r.post(PRODUCT + "put/{id}/items", this::editItem);
		r.post(PRODUCT + "delete/{id}/items", this::deleteItem);
		r.post("/gcode/{uid}/{cid}/HistoryList", this::history);
		r.get("/gcode/{uid}/{cid}/deleteHistory", this::clearHistory);
		r.post("/gcode/addHistory", this::addHistory);
		r.post("/inviteInfo/{cid}/inviteUser", this::invite);
	}

	// ---- house rent and sale ----

	/**
	 * HS1 multipart: data {contactname, contactphone, type forhire|forsell, comunitynum, buildingnum,
	 * serienum, departmentnum, price, totalprice, passPort} and the photos → resultcode, resultinfo
	 */
	JsonObject requestHouse(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		if (u == null) {
			return Json.state("10013", "请先登录");
		}
		String type = c.s("type").trim();
		if (!type.equals("forhire") && !type.equals("forsell")) {
			return Json.state("400", "请选择出租或出售");
		}
		if (c.s("contactname").trim().isEmpty() || c.s("contactphone").trim().isEmpty()
				|| c.s("buildingnum").trim().isEmpty() || c.s("departmentnum").trim().isEmpty()
				|| c.s("price").trim().isEmpty()) {
			return Json.state("400", "请填写完整的房屋信息");
		}
		Store.HouseOffer h = new Store.HouseOffer();
		h.id = store.newId();
		h.uid = u.uid;
		h.cid = u.cid;
		h.type = type;
		h.contactName = c.s("contactname").trim();
		h.phone = c.s("contactphone").trim();
		h.communityNum = c.s("comunitynum").trim();
		h.building = c.s("buildingnum").trim();
		h.unit = c.s("serienum").trim();
		h.room = c.s("departmentnum").trim();
		h.price = c.s("price").trim();
		h.createDate = h.lastUpdate = Store.now();
		for (Router.Upload up : c.uploads) {
			if (up.data.length > 0) {
				if (!h.photos.containsKey(up.part)) {
					h.photos.put(up.part, new ArrayList<String>());
				}
				h.photos.get(up.part).add(store.saveImage(up.data));
			}
		}
		String what = kind(type);
		String place = h.building + "栋" + (h.unit.isEmpty() ? "" : h.unit + "单元") + h.room + "室";
		note(h, "NEW", "您的" + what + "申请已提交：" + place + "，价格" + h.price + "，联系人" + h.contactName + "，电话"
				+ h.phone + "，请等待物业联系。");
		store.houseOffers.add(h);
		return Json.state("200", "申请提交成功");
	}

	private static String kind(String type) {
		return type.equals("forsell") ? "出售" : "出租";
	}

	private Store.HouseNote note(Store.HouseOffer h, String type, String info) {
		Store.HouseNote n = new Store.HouseNote();
		n.id = store.newId();
		n.type = type;
		n.time = Store.now();
		n.info = info;
		h.notes.add(0, n);
		return n;
	}

	private static JsonObject noteJson(Store.HouseNote n) {
		return Json.obj("id", n.id, "type", n.type, "createdate", n.time, "relativeinfo", n.info);
	}

	/**
	 * HS2 ?type=forhire|forsell → resultcode, resultinfo, sellhouserequest[{id, userid, comunityid,
	 * createdate, lastupdate, state, cancelreason, type, details[{id, type, createdate, relativeinfo}]}],
	 * the newest first
	 */
	JsonObject houseRequests(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		if (u == null) {
			return Json.state("10013", "请先登录");
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (int i = store.houseOffers.size() - 1; i >= 0; i--) {
			Store.HouseOffer h = store.houseOffers.get(i);
			if (h.uid.equals(u.uid) && h.type.equals(c.query.get("type"))) {
				List<JsonObject> notes = new ArrayList<JsonObject>();
				for (Store.HouseNote n : h.notes) {
					notes.add(noteJson(n));
				}
				items.add(Json.obj("id", h.id, "userid", h.uid, "comunityid", h.cid, "createdate", h.createDate,
						"lastupdate", h.lastUpdate, "state", h.state, "cancelreason", h.cancelReason, "type", h.type,
						"details", Json.arr(notes)));
			}
		}
		return Json.put(Json.state("200", ""), "sellhouserequest", Json.arr(items));
	}

	/** HS3 /{id}/canceled?type= → resultcode, resultinfo, details{id, type, createdate, relativeinfo} */
	JsonObject cancelHouse(Router.Call c) {
		Store.HouseOffer h = null;
		for (Store.HouseOffer each : store.houseOffers) {
			if (each.id.equals(c.v("id"))) {
				h = each;
			}
		}
		if (h == null || (c.user != null && !c.user.uid.equals(h.uid))) {
			return Json.state("404", "申请不存在");
		}
		if (!h.state.equals("NEW")) {
			return Json.state("400", "该申请已不能撤销");
		}
		h.state = "CANCELED";
		h.cancelReason = "用户撤销";
		h.lastUpdate = Store.now();
		Store.HouseNote n = note(h, "CANCELED", "您已撤销该" + kind(h.type) + "申请。");
		return Json.put(Json.state("200", "申请撤销成功"), "details", noteJson(n));
	}

	// ---- shopping lists ----

	private Store.PurchaseList list(String id) {
		for (Store.PurchaseList l : store.purchaseLists) {
			if (l.id.equals(id)) {
				return l;
			}
		}
		return null;
	}

	/** a list the caller may change: its own (any, when the call carries no session) */
	private Store.PurchaseList ownList(Router.Call c, String id) {
		Store.PurchaseList l = list(id);
		return l != null && (c.user == null || c.user.uid.equals(l.uid)) ? l : null;
	}

	/** an item of any list; listOf finds the list that holds it */
	private Store.PurchaseItem item(String id) {
		for (Store.PurchaseList l : store.purchaseLists) {
			for (Store.PurchaseItem it : l.items) {
				if (it.id.equals(id)) {
					return it;
				}
			}
		}
		return null;
	}

	private Store.PurchaseList listOf(Store.PurchaseItem item) {
		for (Store.PurchaseList l : store.purchaseLists) {
			if (l.items.contains(item)) {
				return l;
			}
		}
		return null;
	}

	/** "yyyy-MM-dd HH:mm[...]" → "yyyy-MM-dd HH:mm:00"; "" when there is no reminder time */
	private static String minute(String text) {
		Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text.trim(), new ParsePosition(0));
		return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(d);
	}

	/** the photo as the app reads it: the big, middle and small picture (here one stored file) */
	private com.google.gson.JsonArray images(String file) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (!file.isEmpty()) {
			int w = 0, h = 0;
			try {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(store.files.get(file)));
				w = img.getWidth();
				h = img.getHeight();
			} catch (Exception e) {
				// not an image a reader knows: sizes stay 0
			}
			for (String size : new String[] { "big", "mid", "small" }) {
				list.add(Json.obj("id", file + "-" + size, "width", String.valueOf(w), "height", String.valueOf(h),
						"url", store.fileUrl(file)));
			}
		}
		return Json.arr(list);
	}

	private JsonObject listJson(Store.PurchaseList l) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
		boolean total = true;
		for (Store.PurchaseItem it : l.items) {
			items.add(Json.obj("itemid", it.id, "itemcode", it.code, "itemname", it.name, "itemnum", it.num,
					"itemstate", it.state, "itemprice", it.price, "images", images(it.image)));
			try {
				sum = sum.add(new java.math.BigDecimal(it.price));
			} catch (NumberFormatException e) {
				total = false;
			}
		}
		return Json.obj("userid", l.uid, "createtime", l.createTime, "name", l.name, "price", sum.toPlainString(),
				"istotal", total ? "1" : "0", "id", l.id, "notifydate", l.notifyDate, "details", Json.arr(items));
	}

	/** M1 → resultcode, resultinfo, purchaselists[...], the user's lists, the newest first */
	JsonObject purchaseLists(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		List<JsonObject> lists = new ArrayList<JsonObject>();
		for (int i = store.purchaseLists.size() - 1; i >= 0; i--) {
			if (store.purchaseLists.get(i).uid.equals(u.uid)) {
				lists.add(listJson(store.purchaseLists.get(i)));
			}
		}
		return Json.put(Json.state("200", ""), "purchaselists", Json.arr(lists));
	}

	/** M8 → resultcode, resultinfo, purchaseinfo{...} */
	JsonObject purchaseList(Router.Call c) {
		Store.PurchaseList l = list(c.v("id"));
		if (l == null) {
			return Json.state("404", "清单不存在");
		}
		return Json.put(Json.state("200", ""), "purchaseinfo", listJson(l));
	}

	/** a name the app allows: 1 to 15 characters */
	private static String badName(String name, String what) {
		if (name.trim().isEmpty()) {
			return "请输入" + what + "名称";
		}
		return name.length() > 15 ? what + "名称已超过15个字" : null;
	}

	/** M2 {name, notifydate, username, comunityid} → resultcode, resultinfo, purchaselistid */
	JsonObject addList(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		if (u == null) {
			return Json.put(Json.state("403", "请先登录"), "purchaselistid", "");
		}
		String bad = badName(c.s("name"), "清单");
		if (bad != null) {
			return Json.put(Json.state("400", bad), "purchaselistid", "");
		}
		Store.PurchaseList l = new Store.PurchaseList();
		l.id = store.newId();
		l.uid = u.uid;
		l.cid = c.s("comunityid").isEmpty() ? u.cid : c.s("comunityid");
		l.name = c.s("name");
		l.notifyDate = minute(c.s("notifydate"));
		l.createTime = Store.now();
		store.purchaseLists.add(l);
		return Json.put(Json.state("200", "新增清单成功"), "purchaselistid", l.id);
	}

	/** M3 {name, notifydate, purchaseId} → resultcode, resultinfo */
	JsonObject editList(Router.Call c) {
		Store.PurchaseList l = ownList(c, c.v("id"));
		if (l == null) {
			return Json.state("404", "清单不存在");
		}
		String bad = badName(c.s("name"), "清单");
		if (bad != null) {
			return Json.state("400", bad);
		}
		l.name = c.s("name");
		l.notifyDate = minute(c.s("notifydate"));
		return Json.state("200", "修改成功");
	}

	/** M4 → resultcode, resultinfo */
	JsonObject deleteList(Router.Call c) {
		Store.PurchaseList l = ownList(c, c.v("id"));
		if (l == null) {
			return Json.state("404", "清单不存在");
		}
		store.purchaseLists.remove(l);
		return Json.state("200", "删除成功");
	}

	/** the photo part of a form: a stored file name, or null when none was sent */
	private String photo(Router.Call c) {
		for (Router.Upload up : c.uploads) {
			if (up.part.equals("ProductFile") && up.data.length > 0) {
				return store.saveImage(up.data);
			}
		}
		return null;
	}

	/**
	 * M5 form: data {itemname, itemprice, itemnum}, ProductFile → resultcode, resultinfo,
	 * details[{itemcode, itemname, itemnum, itemprice, itemmaid, images}]
	 */
	JsonObject addItem(Router.Call c) {
		Store.PurchaseList l = ownList(c, c.v("id"));
		if (l == null) {
			return Json.state("404", "清单不存在");
		}
		String bad = badName(c.s("itemname"), "商品");
		if (bad != null) {
			return Json.state("400", bad);
		}
		Store.PurchaseItem it = new Store.PurchaseItem();
		it.id = store.newId();
		it.code = l.id + "-" + (l.items.size() + 1);
		it.name = c.s("itemname");
		it.num = c.s("itemnum");
		it.price = c.s("itemprice");
		String file = photo(c);
		it.image = file == null ? "" : file;
		l.items.add(it);
		JsonObject detail = Json.obj("itemcode", it.code, "itemname", it.name, "itemnum", it.num, "itemprice", it.price,
				"itemmaid", it.id, "images", images(it.image));
		return Json.put(Json.state("200", "添加成功"), "details", Json.arr(java.util.Collections.singletonList(detail)));
	}

	/**
	 * M6 form: data {itemname, itemprice, hasImages (0 keep, 1 drop, 2 the new ProductFile), itemState,
	 * itemnum} → resultcode, resultinfo, details{id, itemstate, itemcode, images}
	 */
	JsonObject editItem(Router.Call c) {
		Store.PurchaseItem it = item(c.v("id"));
		if (it == null || ownList(c, listOf(it).id) == null) {
			return Json.state("404", "商品不存在");
		}
		String bad = badName(c.s("itemname"), "商品");
		if (bad != null) {
			return Json.state("400", bad);
		}
		it.name = c.s("itemname");
		it.num = c.s("itemnum");
		it.price = c.s("itemprice");
		if (c.s("itemState").equals("0") || c.s("itemState").equals("1")) {
			it.state = c.s("itemState");
		}
		if (c.s("hasImages").equals("1")) {
			it.image = "";
		} else if (c.s("hasImages").equals("2")) {
			String file = photo(c);
			if (file != null) {
				it.image = file;
			}
		}
		return Json.put(Json.state("200", "修改成功"), "details",
				Json.obj("id", it.id, "itemstate", it.state, "itemcode", it.code, "images", images(it.image)));
	}

	/** M7 → resultcode, resultinfo */
	JsonObject deleteItem(Router.Call c) {
		Store.PurchaseItem it = item(c.v("id"));
		if (it == null || ownList(c, listOf(it).id) == null) {
			return Json.state("404", "商品不存在");
		}
		listOf(it).items.remove(it);
		return Json.state("200", "删除成功");
	}

	// ---- scanned codes ----

	/** Q3 {uId, type, hId, hName, remark, commId} → resultcode, resultinfo */
	JsonObject addHistory(Router.Call c) {
		Store.User u = store.caller(c, c.s("uId"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		Store.Scan s = new Store.Scan();
		s.id = store.newId();
		s.uid = u.uid;
		s.type = c.s("type");
		s.hId = c.s("hId");
		s.hName = c.s("hName");
		s.remark = c.s("remark");
		s.commId = c.s("commId");
		s.time = Store.now();
		store.scans.add(s);
		return Json.state("200", "");
	}

	/**
	 * Q1 {pageIndex, pageSize} → resultcode, resultinfo, historyList[{Id, uId, type, hId, hName, mallPrice,
	 * vipPrice (the price before), couponType, imgPath, dateArea, address, isSelf, state}], the newest
	 * first. A goods code (10–40) shows the item as it is now; state "0" once the item is gone.
	 */
	JsonObject history(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		List<Store.Scan> mine = new ArrayList<Store.Scan>();
		for (int i = store.scans.size() - 1; i >= 0; i--) {
			if (store.scans.get(i).uid.equals(u.uid)) {
				mine.add(store.scans.get(i));
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Store.Scan s : Store.page(mine, c.i("pageIndex", 1), c.i("pageSize", 15))) {
			JsonObject row = Json.obj("Id", s.id, "uId", s.uid, "type", s.type, "hId", s.hId, "hName", s.hName,
					"mallPrice", "", "vipPrice", "", "couponType", "", "imgPath", "", "dateArea", s.time.substring(0, 10),
					"address", s.remark, "isSelf", "0", "state", "1");
			if (java.util.Arrays.asList("10", "20", "30", "40").contains(s.type)) {
				Store.Product p = store.product(s.hId);
				if (p == null) {
					Json.put(row, "state", "0");
				} else {
					Json.put(row, "hName", p.name);
					Json.put(row, "mallPrice", p.mallPrice);
					Json.put(row, "vipPrice", p.marketPrice);
					Json.put(row, "imgPath", store.fileUrl(p.image));
					Json.put(row, "couponType", p.couponType);
					Json.put(row, "isSelf", p.isSelf);
				}
			}
			rows.add(row);
		}
		return Json.put(Json.state("200", ""), "historyList", Json.arr(rows));
	}

	/** Q2 → resultcode, resultinfo: the user's history is emptied */
	JsonObject clearHistory(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		for (Iterator<Store.Scan> it = store.scans.iterator(); it.hasNext();) {
			if (it.next().uid.equals(u.uid)) {
				it.remove();
			}
		}
		return Json.state("200", "清空成功");
	}

	// ---- invitations ----

	/** I1 {sendContent, phoneList[]} → resultcode, resultinfo; the SMS is printed, as the gateway would send it */
	JsonObject invite(Router.Call c) {
		if (c.user == null) {
			return Json.state("403", "请先登录");
		}
		if (store.community(c.v("cid")) == null) {
			return Json.state("404", "小区不存在");
		}
		Store.Invitation inv = new Store.Invitation();
		for (JsonElement phone : c.list("phoneList")) {
			String p = phone.getAsString().replaceAll("[\\s-]", "");
			if (!p.isEmpty()) {
				inv.phones.add(p);
			}
		}
		if (inv.phones.isEmpty()) {
			return Json.state("400", "联系人不能为空");
		}
		inv.id = store.newId();
		inv.uid = c.user.uid;
		inv.cid = c.v("cid");
		inv.content = c.s("sendContent");
		inv.time = Store.now();
		store.invitations.add(inv);
		System.out.println("BackendServer: SMS to " + inv.phones + ": " + inv.content);
		return Json.state("200", "邀请已发送");
	}
}

// Part of the replacement of the app's backend (stubs/server): the search over every kind of item (SE1).
// The type names the kinds to search: "-1" all, "100" or "200" one module, else one digit a kind as the
// search screen's toggles give them (1 news, 2 activities, 3 contacts: the user's own (module 100) and
// the community directory (200), 4 topics, 5 coupons, 6 group-buys, 7 goods, 8 set meals, 9 stores).
// Each kind with hits in the user's community answers one module holding the asked page of its hits;
// no hits at all answer an empty moduleList.
package com.zenrelix.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Search {

	/** the product kind of each shop module: coupon 4, group-buy 3, goods 1, set meal 5 */
	private static final Map<String, String> KINDS = new LinkedHashMap<String, String>();

	static {
		String[][] kinds = { { "5", "4" }, { "6", "3" }, { "7", "1" }, { "8", "5" } };
		for (String[] k : kinds) {
			KINDS.put(k[0], k[1]);
		}
	}

	private final Store store;
	private final Contacts contacts;
	private final CommunityNews news;
	private final Activities activities;

	public Search(Store store) {
		this.store = store;
		contacts = new Contacts(store);
		news = new CommunityNews(store);
		activities = new Activities(store);
	}

	public void register(Router r) {
		r.post("/searchInfo/{uid}/{cid}/SearchByType", this::search);
	}

	/** SE1 /{uid}/{cid}/ {type, SName, currentPage, pageSize, width, height} → resultcode, moduleList[] */
	JsonObject search(Router.Call c) {
		String uid = c.user != null ? c.user.uid : c.v("uid");
		String type = c.s("type");
		List<String> modules = new ArrayList<String>();
		if (type.equals("-1") || type.equals("100") || type.equals("200")) {
			modules.add(type);
		} else {
			for (char d : type.toCharArray()) {
				modules.add(d == '3' ? "100" : String.valueOf(d));
				if (d == '3') {
					modules.add("200");
				}
			}
		}
		if (modules.remove("-1")) {
			for (String m : new String[] { "1", "2", "100", "200", "4", "5", "6", "7", "8", "9" }) {
				modules.add(m);
			}
		}
		List<JsonObject> answer = new ArrayList<JsonObject>();
		for (String m : modules) {
			List<JsonObject> hits = hits(m, c.v("cid"), uid, c.s("SName").trim(), c);
			if (!hits.isEmpty()) {
				int size = Math.max(1, c.i("pageSize", 10));
				int page = Math.max(1, c.i("currentPage", 1));
				List<JsonObject> items = hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size));
				answer.add(Json.obj("moduleType", m, "totalPage", String.valueOf((hits.size() + size - 1) / size),
						"totalCount", String.valueOf(hits.size()), "list", Json.arr(items)));
			}
		}
		return Json.put(Json.state("200", ""), "moduleList", Json.arr(answer));
	}

	private static boolean has(String words, String... texts) {
		for (String t : texts) {
			if (t != null && t.toLowerCase(Locale.ROOT).contains(words.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	/** the hits of one module, as its parser in the app reads them */
	private List<JsonObject> hits(String module, String cid, String uid, String words, Router.Call c) {
		List<JsonObject> hits = new ArrayList<JsonObject>();
		if (module.equals("1")) {
			for (Store.News n : news.newsOf(cid)) {
				if (has(words, n.title, n.description)) {
					hits.add(news.row(n, uid));
				}
			}
		} else if (module.equals("2")) {
			for (int i = store.events.size() - 1; i >= 0; i--) {
				Store.Event e = store.events.get(i);
				if (e.approved && e.cid.equals(cid) && has(words, e.title, e.content, e.address)) {
					hits.add(Json.put(activities.eventJson(e, uid, c, false), "activityPoster", store.fileUrl(e.poster)));
				}
			}
		} else if (module.equals("100")) {
			for (int i = store.myContacts.size() - 1; i >= 0; i--) {
				Store.MyContact m = store.myContacts.get(i);
				if (m.uid.equals(uid) && has(words, m.name, m.number, m.remark)) {
					hits.add(Json.obj("id", m.id, "connectName", m.name, "connectNumber", m.number, "connectRemark", m.remark));
				}
			}
		} else if (module.equals("200")) {
			for (Store.Connect e : store.directory) {
				if (e.commId.equals(cid) && has(words, e.connectName, e.connectPhone, e.connectTypeName)) {
					hits.add(Json.put(contacts.row(e, uid), "connectNanme", e.connectName));
				}
			}
		} else if (module.equals("4")) {
			for (int i = store.topics.size() - 1; i >= 0; i--) {
				Store.Topic t = store.topics.get(i);
				Store.User author = store.user(t.uid);
				if (t.comId.equals(cid) && "1".equals(t.kind) && has(words, t.content)) {
					hits.add(Json.obj("id", String.valueOf(t.id), "userId", t.uid, "realName", author == null ? "" : author.nickName,
							"signature", author == null ? "" : author.signature, "talkCount", String.valueOf(t.comments.size()),
							"portrait", author == null ? "" : author.headUrl, "topicContent", t.content, "topicTime", t.time,
							"topType", t.linkType.length() == 0 ? "80" : t.linkType));
				}
			}
		} else if (KINDS.containsKey(module)) {
			for (Store.Product p : store.products) {
				Store.Shop shop = shop(p.shopId);
				if (p.kind.equals(KINDS.get(module)) && has(words, p.name, shop == null ? "" : shop.title)) {
					hits.add(module.equals("6") ? groupBuy(p, shop, cid, c) : product(p, shop, module));
				}
			}
		} else if (module.equals("9")) {
			for (Store.Shop s : store.shops) {
				String image = "";
				for (Store.Product p : store.products) {
					image = image.length() == 0 && p.shopId.equals(s.id) ? p.image : image;
				}
				if (image.length() > 0 && has(words, s.title, s.content, s.services)) {
					List<JsonObject> pictures = new ArrayList<JsonObject>();
					pictures.add(Json.obj("pic", store.fileUrl(image)));
					hits.add(Json.obj("oviId", s.id, "oviStoreName", s.title, "oviStoreMan", s.contact, "oviStoreTouWay", s.telphone,
							"oviStoreAddress", s.address, "oviEspec", s.content, "oviDespec", s.services, "typeId", s.secondId,
							"storeUserID", "", "pictureArray", Json.arr(pictures)));
				}
			}
		}
		return hits;
	}

	private Store.Shop shop(String id) {
		for (Store.Shop s : store.shops) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** a coupon, goods or set meal hit (the set meal's store name key is ovistoreName) */
	private JsonObject product(Store.Product p, Store.Shop shop, String module) {
		return Json.obj("productId", p.id, "proName", p.name, "couponType", p.couponType, "proImage", store.fileUrl(p.image),
				"marketPrice", p.marketPrice, "mallPrice", p.mallPrice, "attachNum", String.valueOf(p.sold),
				"ratingCount", String.valueOf(store.ratingsOf("10", p.id).size()), "favouites", String.valueOf(store.favouriteCount(Shop.ftype(p.kind), p.id)),
				"shareNum", String.valueOf(store.shareCount(Shop.shareType(p.kind), p.id)),
				module.equals("8") ? "ovistoreName" : "oviStoreName", shop == null ? "" : shop.title, "stockStatus", String.valueOf(p.stock),
				"oviId", p.shopId, "remark", p.remark);
	}

	/** a group-buy hit, with its store's place and the distance from the user's community */
	private JsonObject groupBuy(Store.Product p, Store.Shop shop, String cid, Router.Call c) {
		Store.Community com = store.community(cid);
		double km = shop == null || com == null ? 0 : Store.km(com.lat, com.lon, shop.lat, shop.lon);
		double pre = parse(p.marketPrice), now = parse(p.mallPrice);
		return Json.obj("merID", p.id, "merPicUrl", store.fileUrl(p.image), "merName", p.name, "nowPrice", p.mallPrice,
				"prePrice", p.marketPrice, "rebate", pre > 0 ? String.format(Locale.ROOT, "%.1f", now * 10 / pre) : "",
				"address", shop == null ? "" : shop.address, "distance", String.format(Locale.ROOT, "%.1f", km),
				"groupIntroduce", p.remark, "longitude", shop == null ? "" : String.valueOf(shop.lon),
				"latitude", shop == null ? "" : String.valueOf(shop.lat), "startTime", p.startTime, "endTime", p.endTime, "storeId", p.shopId,
				"storeName", shop == null ? "" : shop.title, "categoryID", "", "secondID", shop == null ? "" : shop.secondId,
				"imgWidth", c.s("width"), "imgHeight", c.s("height"), "ratingCount", String.valueOf(store.ratingsOf("10", p.id).size()),
				"favouites", String.valueOf(store.favouriteCount(Shop.ftype(p.kind), p.id)), "shareNum", String.valueOf(store.shareCount(Shop.shareType(p.kind), p.id)),
				"attachNum", String.valueOf(p.sold), "isSelf", p.isSelf);
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}

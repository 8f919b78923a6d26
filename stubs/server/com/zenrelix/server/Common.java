// Part of the replacement of the app's backend (stubs/server): the calls that many screens share.
// The favourite toggle (S4, for goods, news, shops, group-buys, coupons, set meals and topics),
// ratings and comments on any item (R1 list, R2 add) and sharing an item to the circle (X1, which
// makes a topic in the community's feed that points to the item, and counts the share; a shop's item
// shared without text gives the topic its name, price and picture).
package com.zenrelix.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Common {

	private final Store store;

	public Common(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.post("/faverites/AddFaverites", this::toggleFavourite);
		r.post("/rating/{id}/RatingList", this::ratings);
		r.post("/rating/addRating", this::addRating);
		r.post("/shareIssue/{uid}/share", this::share);
	}

	/** S4 {ftype, userId, pId} → resultcode, resultinfo, favorState: the new state after the toggle */
	JsonObject toggleFavourite(Router.Call c) {
		Store.User u = store.caller(c, c.s("userId"));
		if (u == null) {
			return Json.put(Json.state("403", "请先登录"), "favorState", "0");
		}
		if (c.s("ftype").length() == 0 || c.s("pId").length() == 0) {
			return Json.put(Json.state("400", "参数错误"), "favorState", "0");
		}
		Store.Favourite f = store.favourite(u.uid, c.s("ftype"), c.s("pId"));
		if (f != null) {
			store.favourites.remove(f);
			return Json.put(Json.state("200", "已取消收藏"), "favorState", "0");
		}
		f = new Store.Favourite();
		f.fid = store.newId();
		f.uid = u.uid;
		f.ftype = c.s("ftype");
		f.pId = c.s("pId");
		f.time = Store.now();
		store.favourites.add(f);
		return Json.put(Json.state("200", "收藏成功"), "favorState", "1");
	}

	/**
	 * R1 /{id}/ {type, pageIndex, pageSize} → resultcode, resultinfo, totalPage, ratingCount, talkCount, the
	 * four average levels (integer strings) and connectRatingList[{Id, uId, NickName, addTime, content, portrait}]
	 */
	JsonObject ratings(Router.Call c) {
		List<Store.Rating> all = store.ratingsOf(c.s("type"), c.v("id"));
		int size = Math.max(1, c.i("pageSize", 10));
		int page = Math.max(1, c.i("pageIndex", 1));
		List<JsonObject> items = new ArrayList<JsonObject>();
		int star = 0, speed = 0, price = 0, service = 0;
		for (int i = 0; i < all.size(); i++) {
			Store.Rating r = all.get(i);
			star += r.star;
			speed += r.speed;
			price += r.price;
			service += r.service;
			if (i >= (page - 1) * size && i < page * size) {
				Store.User u = store.user(r.uid);
				items.add(Json.obj("Id", r.id, "uId", r.uid, "NickName", u == null ? "" : u.nickName, "addTime", r.time,
						"content", r.content, "portrait", u == null ? "" : u.headUrl));
			}
		}
		int n = Math.max(1, all.size());
		return Json.obj("resultcode", "200", "resultinfo", "", "totalPage", String.valueOf((all.size() + size - 1) / size),
				"ratingCount", String.valueOf(all.size()), "talkCount", String.valueOf(all.size()),
				"starLevel", String.valueOf(Math.round((float) star / n)), "speedLevel", String.valueOf(Math.round((float) speed / n)),
				"priceLevel", String.valueOf(Math.round((float) price / n)),
				"serviceLevel", String.valueOf(Math.round((float) service / n)), "connectRatingList", Json.arr(items));
	}

	/** R2 {userId, Id, content, type, starLevel, speedLevel, serviceLevel, priceLevel} → resultcode, resultinfo */
	JsonObject addRating(Router.Call c) {
		Store.User u = store.caller(c, c.s("userId"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		if (c.s("Id").length() == 0 || c.s("type").length() == 0) {
			return Json.state("400", "参数错误");
		}
		Store.Rating r = new Store.Rating();
		r.id = store.newId();
		r.type = c.s("type");
		r.relationId = c.s("Id");
		r.uid = u.uid;
		r.content = c.s("content").trim();
		r.time = Store.now();
		r.star = level(c, "starLevel");
		r.speed = level(c, "speedLevel");
		r.price = level(c, "priceLevel");
		r.service = level(c, "serviceLevel");
		store.ratings.add(r);
		return Json.state("200", "评论成功");
	}

	/** a level sent as an int, a float or "" */
	private static int level(Router.Call c, String key) {
		double d = c.d(key);
		return Double.isNaN(d) ? 0 : (int) Math.round(d);
	}

	/**
	 * X1 {topicContent, commId, mid, type, source, isSelf} → resultcode, resultinfo. A shop's item (type
	 * its share type, mid its id) shared without text makes a topic of its name and price, with its picture.
	 */
	JsonObject share(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		String comId = store.community(c.s("commId")) != null ? c.s("commId") : u.cid;
		Store.Product p = store.product(c.s("mid"));
		String text = c.s("topicContent").trim();
		boolean item = p != null && Shop.shareType(p.kind).equals(c.s("type")) && text.length() == 0;
		Store.Topic t = store.addTopic(u.uid, comId, "", "1", item ? p.name + " ￥" + p.mallPrice : text);
		if (item) {
			t.images.add(p.image);
		}
		t.linkType = c.s("type");
		t.linkId = c.s("mid");
		String key = c.s("type") + "|" + c.s("mid");
		store.shares.put(key, store.shareCount(c.s("type"), c.s("mid")) + 1);
		return Json.state("200", "已分享到话题");
	}
}

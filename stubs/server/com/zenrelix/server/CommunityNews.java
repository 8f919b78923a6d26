// Part of the replacement of the app's backend (stubs/server): what a community tells its residents.
// Its news (seeded, newest first: T1 list, T4/T5 one item, with the user's favourite state and the
// favourite, share and comment counts the shared calls keep), its overview and position (T2, T3), and
// the life-service modules open to it (LF1).
package com.zenrelix.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommunityNews {

	private static final String[] INFO = { "bank", "buildTime", "bus", "communityDevloper", "cubage", "fitment", "heating",
			"introduce", "kindergarten", "managerCost", "other", "overTime", "parkInfo", "postOffice", "school", "type",
			"viresence", "communityNumber" };

	private final Store store;

	public CommunityNews(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.post("/commNews/{cid}/commNewsList", this::list);
		r.get("/commNews/{cid}/communityinfo", this::info);
		r.get("/commNews/{cid}/commLatAndLon", this::position);
		r.post("/newpublicInfo/{x}/commNewsDetail", this::detail);
		r.post("/commNews/{x}/commNewsDetail", this::detail);
		r.get("/lifeproduct/{w}/{h}/{areaId}/lifeServiceModel", this::lifeModules);
	}

	Store.News news(String id) {
		for (Store.News n : store.news) {
			if (n.newsId.equals(id)) {
				return n;
			}
		}
		return null;
	}

	/** a community's news, newest first */
	List<Store.News> newsOf(String comId) {
		List<Store.News> list = new ArrayList<Store.News>();
		for (Store.News n : store.news) {
			if (n.comId.equals(comId)) {
				list.add(n);
			}
		}
		Collections.sort(list, (a, b) -> b.createTime.compareTo(a.createTime));
		return list;
	}

	/** a news item as T1, T4, T5 and the search read it, for the user */
	JsonObject row(Store.News n, String uid) {
		return Json.obj("newsId", n.newsId, "newsKind", n.newsKind, "newsKindName", n.newsKindName, "newsType", n.newsType,
				"title", n.title, "description", n.description, "createTime", n.createTime, "souceFrom", n.souceFrom,
				"desImage", store.fileUrl(n.desImage), "imgPath_Detail", store.fileUrl(n.imgDetail),
				"ratingCount", String.valueOf(store.ratingsOf("40", n.newsId).size()), "favCount", String.valueOf(store.favouriteCount("20", n.newsId)),
				"shareNum", String.valueOf(store.shareCount("70", n.newsId)), "favState", store.favorState(uid, "20", n.newsId));
	}

	private String uid(Router.Call c) {
		return c.user != null ? c.user.uid : c.s("uId");
	}

	/** T1 /{cid}/ {pageIndex, pageSize, uId, ...} → newsList */
	JsonObject list(Router.Call c) {
		List<Store.News> all = newsOf(c.v("cid"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.News n : Store.page(all, c.i("pageIndex", 1), c.i("pageSize", 10))) {
			items.add(row(n, uid(c)));
		}
		return Json.put(Json.state("200", ""), "newsList", Json.arr(items));
	}

	/** T4, T5 {newsId, uId} → newsDetail[the item] */
	JsonObject detail(Router.Call c) {
		Store.News n = news(c.s("newsId"));
		if (n == null) {
			return Json.state("404", "该资讯不存在");
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		items.add(row(n, uid(c)));
		return Json.put(Json.state("200", ""), "newsDetail", Json.arr(items));
	}

	/** T2 /{cid}/ → communityinfo[the community's name, address, property company and seeded overview] */
	JsonObject info(Router.Call c) {
		Store.Community m = store.community(c.v("cid"));
		if (m == null) {
			return Json.state("404", "小区不存在");
		}
		JsonObject o = Json.obj("communityName", m.name, "communityAddress", m.address, "communityManager", m.property);
		for (String key : INFO) {
			Json.put(o, key, m.info.get(key));
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		items.add(o);
		return Json.put(Json.state("200", ""), "communityinfo", Json.arr(items));
	}

	/** T3 /{cid}/ → commlatlon[{latitude, longitude}] */
	JsonObject position(Router.Call c) {
		Store.Community m = store.community(c.v("cid"));
		if (m == null) {
			return Json.state("404", "小区不存在");
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		items.add(Json.obj("latitude", String.valueOf(m.lat), "longitude", String.valueOf(m.lon)));
		return Json.put(Json.state("200", ""), "commlatlon", Json.arr(items));
	}

	/** LF1 /{w}/{h}/{areaId}/ → modelTypeypeList: the modules open to the community */
	JsonObject lifeModules(Router.Call c) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.LifeModule m : store.lifeModules) {
			if (m.communities.contains(c.v("areaId"))) {
				items.add(Json.obj("typeId", m.typeId, "typeName", m.typeName, "typeImage", store.fileUrl(m.typeImage),
						"typeState", m.typeState));
			}
		}
		return Json.put(Json.state("200", ""), "modelTypeypeList", Json.arr(items));
	}
}

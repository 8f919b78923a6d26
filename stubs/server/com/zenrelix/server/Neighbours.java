// Part of the replacement of the app's backend (stubs/server): the neighbour calls. The circle
// feed of a community (N1, with paging, kind filter and likes computed per viewer), posting a
// topic with pictures (N2, pictures kept and served back), the banner row over the feed (N9) and
// its quick entrances (N10), and the message hub of the community (N27 for a resident, N28 for a
// visitor), whose rows are built from the community and its topics.
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Neighbours {

	private final Store store;

	public Neighbours(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.post("/circleNeighbour/{uid}/{comId}/GetNewTopicList", this::feed);
		r.post("/circleNeighbour/{uid}/sendTopic", this::sendTopic);
		r.get("/circleNeighbour/{height}/{width}/{cityId}/{comId}/GetAdvertiseGuide", this::banners);
		r.get("/circleNeighbour/{comId}/GetQuickEntrance", this::quickEntrances);
		r.post("/newpublicInfo/{uid}/{regionId}/GetPublicAccountInfo", this::hub);
		r.get("/newpublicInfo/{comId}/TouristPublicInfo", this::touristHub);
	}

	/**
	 * N1: {pageIndex, pageSize, kind ("-1" all, "1" topic, "2" activity, "3" vote), ...} →
	 * resultcode, resultinfo, comImg, userPraiseNum, lackPraiseNum, newsId, topicList[]
	 */
	JsonObject feed(Router.Call c) {
		String viewer = c.v("uid");
		Store.Community com = store.community(c.v("comId"));
		int praised = 0;
		for (Store.Topic t : store.topics) {
			if (t.uid.equals(viewer)) {
				praised += t.praisers.size();
			}
		}
		JsonObject answer = Json.obj("resultcode", com == null ? "404" : "200", "resultinfo", com == null ? "小区不存在" : "",
				"comImg", com == null ? "" : store.fileUrl(com.image), "userPraiseNum", String.valueOf(praised),
				"lackPraiseNum", "0", "newsId", "");
		if (com == null) {
			return answer;
		}
		String kind = c.s("kind");
		List<Store.Topic> shown = new ArrayList<Store.Topic>();
		for (int i = store.topics.size() - 1; i >= 0; i--) {
			Store.Topic t = store.topics.get(i);
			if (t.comId.equals(com.id) && (kind.length() == 0 || "-1".equals(kind) || t.kind.equals(kind))) {
				shown.add(t);
			}
		}
		int size = Math.max(1, c.i("pageSize", 15));
		int from = Math.max(0, c.i("pageIndex", 1) - 1) * size;
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Topic t : shown.subList(Math.min(from, shown.size()), Math.min(from + size, shown.size()))) {
			items.add(topicItem(t, viewer));
		}
		Store.User me = store.user(viewer);
		if (me != null && me.cid.equals(com.id) && from == 0) {
			for (Store.Topic t : store.topics) {
				if (t.comId.equals(com.id)) {
					me.feedSeen = Math.max(me.feedSeen, t.id);
				}
			}
		}
		return Json.put(answer, "topicList", Json.arr(items));
	}

	private JsonObject topicItem(Store.Topic t, String viewer) {
		Store.User author = store.user(t.uid);
		List<JsonObject> comments = new ArrayList<JsonObject>();
		for (Store.Comment m : t.comments) {
			comments.add(Json.obj("userName", nick(m.uid), "content", m.content, "time", m.time, "answerId", m.id,
					"isSelf", m.uid.equals(viewer) ? "1" : "0", "isPraise", m.praisers.contains(viewer) ? "1" : "0",
					"answerUserId", m.uid));
		}
		List<JsonObject> likers = new ArrayList<JsonObject>();
		for (String uid : t.praisers) {
			if (!uid.equals(viewer)) { // the app puts the viewer's own name in front itself
				likers.add(Json.obj("realName", nick(uid)));
			}
		}
		JsonObject info = Json.obj("isFavour", "0", "topicId", String.valueOf(t.id), "topicContent", t.content,
				"topicType", t.tagId, "selfZan", t.praisers.contains(viewer) ? "1" : "0", "zanNumber", t.praisers.size(),
				"topicCommentArray", Json.arr(comments), "zanNameArray", Json.arr(likers), "topicImageArray", images(t));
		return Json.obj("isActivity", t.kind, "userHeadImage", author == null ? "" : author.headUrl, "time", t.time,
				"isSelf", t.uid.equals(viewer) ? "1" : "0", "userName", nick(t.uid),
				"otherUserPraise", String.valueOf(t.praisers.size() - (t.praisers.contains(viewer) ? 1 : 0)),
				"topicInfo", info);
	}

	private JsonArray images(Store.Topic t) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String name : t.images) {
			list.add(Json.obj("smallImg", store.fileUrl(name), "bigImg", store.fileUrl(name)));
		}
		return Json.arr(list);
	}

	private String nick(String uid) {
		Store.User u = store.user(uid);
		return u == null ? "" : u.nickName;
	}

	/**
	 * N2, raw JSON body: {commId, tagId, topicKind, topicContent, topicImgList[base64...]} →
	 * resultcode, resultinfo, topicId, topicImageArray[{smallImg, bigImg}]
	 */
	JsonObject sendTopic(Router.Call c) {
		if (c.user == null || !c.user.uid.equals(c.v("uid"))) {
			return Json.state("403", "请先登录");
		}
		String comId = c.s("commId").length() > 0 ? c.s("commId") : c.user.cid;
		if (store.community(comId) == null) {
			return Json.state("404", "小区不存在");
		}
		if (c.s("topicContent").trim().length() == 0 && c.list("topicImgList").size() == 0) {
			return Json.state("400", "请输入内容");
		}
		List<String> saved = new ArrayList<String>();
		for (JsonElement img : c.list("topicImgList")) {
			String name = store.saveBase64(img.getAsString());
			if (name == null) {
				return Json.state("400", "图片格式不正确");
			}
			saved.add(name);
		}
		for (Router.Upload up : c.uploads) {
			saved.add(store.saveImage(up.data));
		}
		String kind = c.s("topicKind").length() > 0 ? c.s("topicKind") : "1";
		Store.Topic t = store.addTopic(c.user.uid, comId, c.s("tagId"), kind, c.s("topicContent").trim());
		t.images.addAll(saved);
		return Json.put(Json.put(Json.state("200", "发布成功"), "topicId", String.valueOf(t.id)), "topicImageArray", images(t));
	}

	/**
	 * N9: → resultCode, firstImgInfo{weatherToday, weatherTitle, ...}, otherImgInfo[{imgPath,
	 * relationType, relationId}]. The store holds no weather, news or activities yet: the first
	 * card names the community and the day, the banners are the app's current ad, which opens
	 * nothing (no relation).
	 */
	JsonObject banners(Router.Call c) {
		Store.Community com = store.community(c.v("comId"));
		if (com == null) {
			return Json.obj("resultCode", "404", "resultinfo", "小区不存在");
		}
		List<JsonObject> images = new ArrayList<JsonObject>();
		if (store.app.ad != null && store.files.containsKey(store.app.ad)) {
			images.add(Json.obj("imgPath", store.fileUrl(store.app.ad), "relationType", "", "relationId", ""));
		}
		JsonObject first = Json.obj("weatherToday", Store.now().substring(0, 10), "weatherTitle", com.name, "WDRealTime", "",
				"tempToday", "", "sueici", "", "yi", "", "ji", "");
		return Json.obj("resultCode", "200", "resultinfo", "", "firstImgInfo", first, "otherImgInfo", Json.arr(images));
	}

	/**
	 * N10: → resultcode, resultinfo, entranceList[{modelName, modelImg, summary, content}]: the
	 * home-service categories, each with its second types and the number of shops that offer them.
	 */
	JsonObject quickEntrances(Router.Call c) {
		if (store.community(c.v("comId")) == null) {
			return Json.put(Json.state("404", "小区不存在"), "entranceList", new JsonArray());
		}
		List<JsonObject> entrances = new ArrayList<JsonObject>();
		for (Store.Category cat : store.categories) {
			StringBuilder seconds = new StringBuilder();
			int shops = 0;
			for (Store.SubCategory sub : cat.second) {
				seconds.append(seconds.length() > 0 ? "、" : "").append(sub.name);
				for (Store.Shop shop : store.shops) {
					if (shop.secondId.equals(sub.id)) {
						shops++;
					}
				}
			}
			entrances.add(Json.obj("modelName", cat.name, "modelImg", store.fileUrl(cat.image), "summary", seconds.toString(),
					"content", shops + "家服务商"));
		}
		return Json.put(Json.state("200", ""), "entranceList", Json.arr(entrances));
	}

	/** N27 (regionId "-2"): the hub of the user's community → resultcode, resultinfo, moduleList[] */
	JsonObject hub(Router.Call c) {
		Store.User u = store.user(c.v("uid"));
		if (!"-2".equals(c.v("regionId"))) {
			return Json.put(Json.state("501", "region " + c.v("regionId") + " is not answered yet"), "moduleList", new JsonArray());
		}
		if (u == null) {
			return Json.put(Json.state("404", "用户不存在"), "moduleList", new JsonArray());
		}
		return hubOf(store.community(u.cid), u);
	}

	/** N28: the hub of a community for a visitor → resultcode, resultinfo, moduleList[] */
	JsonObject touristHub(Router.Call c) {
		Store.Community com = store.community(c.v("comId"));
		if (com == null) {
			return Json.put(Json.state("404", "小区不存在"), "moduleList", new JsonArray());
		}
		return hubOf(com, null);
	}

	/**
	 * Rows: the neighbour centre (moduleId -1, moduleType 1) with the newest topic and, for a
	 * resident, the count of neighbours' topics posted since the user last opened the feed; and the
	 * property account of the community (moduleType 2, PublicType 1, ClassId = publicAccountId); then
	 * the activities and the votes (Activities.hubRows).
	 */
	private JsonObject hubOf(Store.Community com, Store.User u) {
		Store.Topic last = null;
		int unread = 0;
		for (Store.Topic t : store.topics) {
			if (t.comId.equals(com.id)) {
				last = t;
				if (u != null && !t.uid.equals(u.uid) && t.id > u.feedSeen) {
					unread++;
				}
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		rows.add(Json.obj("moduleId", "-1", "moduleName", "邻里中心", "moduleType", "1", "childType", "-1",
				"newsCount", String.valueOf(unread), "moduleImage", "", "lastNews", last == null ? "" : last.content,
				"lastTime", last == null ? "" : last.time, "ClassId", "", "PublicType", "", "MType", "",
				"RealName", last == null ? "" : nick(last.uid), "SendUid", last == null ? "-1" : last.uid, "ReceiveUid", "-1"));
		rows.add(Json.obj("moduleId", com.publicAccountId, "moduleName", com.property, "moduleType", "2", "childType", "0",
				"newsCount", "0", "moduleImage", store.fileUrl(com.propertyLogo), "lastNews", "", "lastTime", "",
				"ClassId", com.publicAccountId, "PublicType", "1", "MType", "", "RealName", com.property,
				"SendUid", "-1", "ReceiveUid", "-1"));
		rows.addAll(new Activities(store).hubRows(com));
		return Json.put(Json.state("200", ""), "moduleList", Json.arr(rows));
	}
}

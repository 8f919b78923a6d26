// Part of the replacement of the app's backend (stubs/server): the neighbour calls. The circle
// feed of a community (N1, with paging, kind filter, likes, favourites and today's likes computed
// per viewer), posting a topic with pictures (N2, pictures kept and served back), the topic tags
// (N3), deleting one's own topic (N4), liking topics and replies (N5-N8), the banner row over the
// feed (N9) and its quick entrances (N10), replying to a topic and its paged replies (N11, N12),
// the old topic forum (N13 posting, N14 with seg -1 listing), and the message hub of the community
// (N27 for a resident, N28 for a visitor), whose rows are built from the community, its topics and
// the messages (Messages.hubRows), with its banner (N9b).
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
		r.get("/publicAccount/{height}/{width}/{comId}/GetAdvertisInfo", this::hubBanners);
		r.get("/circleNeighbour/topicTag", this::tags);
		r.get("/circleNeighbour/{topicId}/deleteTopic", this::deleteTopic);
		r.get("/circleNeighbour/{uid}/{topicId}/topicPraise", this::praise);
		r.get("/circleNeighbour/{uid}/{topicId}/canclePraise", this::unpraise);
		r.get("/circleNeighbour/{topicId}/{answerId}/{topicUserId}/{answerUserId}/answerPraise", this::praiseReply);
		r.get("/circleNeighbour/{answerId}/{topicUserId}/{answerUserId}/cancleAnswerPraise", this::unpraiseReply);
		r.post("/neighbourNews/{uid}/replayTopic", this::reply);
		r.post("/neighbourNews/{uid}/{topicId}/AnswerDoubtDetail", this::replies);
		r.post("/neighbourNews/{uid}/sendTopic", this::sendPlainTopic);
		r.post("/neighbourNews/{uid}/-1/SearchNBNews_T", this::forum);
		r.post("/newpublicInfo/{uid}/{regionId}/GetPublicAccountInfo", this::hub);
		r.get("/newpublicInfo/{comId}/TouristPublicInfo", this::touristHub);
	}

	/**
	 * N1: {pageIndex, pageSize, kind ("-1" all, "1" topic, "2" activity, "3" vote), ...} →
	 * resultcode, resultinfo, comImg, userPraiseNum, lackPraiseNum, newsId, topicList[] (the topics with the
	 * community's activities and votes, Activities.feedRows, newest first)
	 */
	JsonObject feed(Router.Call c) {
		String viewer = c.v("uid");
		Store.Community com = store.community(c.v("comId"));
		int praised = 0;
		String today = Store.now().substring(0, 10);
		for (Store.Topic t : store.topics) {
			if (t.uid.equals(viewer)) {
				for (String day : t.praiseDays.values()) {
					praised += day.equals(today) ? 1 : 0;
				}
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
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Store.Topic t : shown) {
			rows.add(topicItem(t, viewer));
		}
		rows.addAll(new Activities(store).feedRows(com.id, viewer, kind)); // activities and votes, newest first with the topics
		rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
		int size = Math.max(1, c.i("pageSize", 15));
		int from = Math.max(0, c.i("pageIndex", 1) - 1) * size;
		List<JsonObject> items = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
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
		for (Store.Comment m : t.comments.subList(0, Math.min(3, t.comments.size()))) { // the row previews three
			comments.add(Json.obj("userName", store.nick(m.uid), "content", m.content, "time", m.time, "answerId", m.id,
					"isSelf", m.uid.equals(viewer) ? "1" : "0", "isPraise", m.praisers.contains(viewer) ? "1" : "0",
					"answerUserId", m.uid));
		}
		List<JsonObject> likers = new ArrayList<JsonObject>();
		for (String uid : t.praisers) {
			if (!uid.equals(viewer) && likers.size() < 3) { // the app puts the viewer's own name in front itself
				likers.add(Json.obj("realName", store.nick(uid)));
			}
		}
		JsonObject info = Json.obj("isFavour", store.favorState(viewer, "90", String.valueOf(t.id)), "topicId", String.valueOf(t.id), "topicContent", t.content,
				"topicType", t.tagId, "selfZan", t.praisers.contains(viewer) ? "1" : "0", "zanNumber", t.praisers.size(),
				"topicCommentArray", Json.arr(comments), "zanNameArray", Json.arr(likers), "topicImageArray", images(t));
		return Json.obj("isActivity", t.kind, "userHeadImage", author == null ? "" : author.headUrl, "time", t.time,
				"isSelf", t.uid.equals(viewer) ? "1" : "0", "userName", store.nick(t.uid),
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
	 * relationType, relationId}]. The store holds no weather: the first card names the community and
	 * the day; the banners are the seeded guides, each with what it opens.
	 */
	JsonObject banners(Router.Call c) {
		Store.Community com = store.community(c.v("comId"));
		if (com == null) {
			return Json.obj("resultCode", "404", "resultinfo", "小区不存在");
		}
		List<JsonObject> images = new ArrayList<JsonObject>();
		for (Store.Guide g : store.circleGuides) {
			images.add(Json.obj("imgPath", store.fileUrl(g.image), "relationType", g.relationType, "relationId", g.relationId));
		}
		JsonObject first = Json.obj("weatherToday", Store.now().substring(0, 10), "weatherTitle", com.name, "WDRealTime", "",
				"tempToday", "", "sueici", "", "yi", "", "ji", "");
		return Json.obj("resultCode", "200", "resultinfo", "", "firstImgInfo", first, "otherImgInfo", Json.arr(images));
	}

	/** N9b: the message hub's banner → resultCode, commPicList[{commPic, type, RelationId}]: the same seeded guides */
	JsonObject hubBanners(Router.Call c) {
		if (store.community(c.v("comId")) == null) {
			return Json.obj("resultCode", "404", "resultinfo", "小区不存在");
		}
		List<JsonObject> pictures = new ArrayList<JsonObject>();
		for (Store.Guide g : store.circleGuides) {
			pictures.add(Json.obj("commPic", store.fileUrl(g.image), "type", g.relationType, "RelationId", g.relationId));
		}
		return Json.obj("resultCode", "200", "resultinfo", "", "commPicList", Json.arr(pictures));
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

	/** N3: → resultcode, resultinfo, msg[{tagId, tagName}] */
	JsonObject tags(Router.Call c) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Store.TopicTag tag : store.topicTags) {
			list.add(Json.obj("tagId", tag.id, "tagName", tag.name));
		}
		return Json.put(Json.state("200", ""), "msg", Json.arr(list));
	}

	private Store.Topic topic(String id) {
		for (Store.Topic t : store.topics) {
			if (String.valueOf(t.id).equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** N4: the caller's own topic leaves the store (and the favourites that kept it) → resultcode, resultinfo */
	JsonObject deleteTopic(Router.Call c) {
		Store.Topic t = topic(c.v("topicId"));
		if (c.user == null) {
			return Json.state("403", "请先登录");
		}
		if (t == null) {
			return Json.state("404", "话题不存在");
		}
		if (!t.uid.equals(c.user.uid)) {
			return Json.state("403", "只能删除自己的话题");
		}
		store.topics.remove(t);
		store.favourites.removeIf(f -> "90".equals(f.ftype) && f.pId.equals(String.valueOf(t.id)));
		return Json.state("200", "删除成功");
	}

	/** N5: uid likes the topic; one's own topic is refused → resultcode, resultinfo */
	JsonObject praise(Router.Call c) {
		Store.Topic t = topic(c.v("topicId"));
		Store.User u = store.user(c.v("uid"));
		if (u == null || t == null) {
			return Json.state("404", u == null ? "用户不存在" : "话题不存在");
		}
		if (t.uid.equals(u.uid)) {
			return Json.state("400", "不能赞自己");
		}
		if (!t.praisers.add(u.uid)) {
			return Json.state("400", "已经赞过了");
		}
		t.praiseDays.put(u.uid, Store.now().substring(0, 10));
		return Json.state("200", "");
	}

	/** N6: uid takes the like back → resultcode, resultinfo */
	JsonObject unpraise(Router.Call c) {
		Store.Topic t = topic(c.v("topicId"));
		if (t == null || !t.praisers.remove(c.v("uid"))) {
			return Json.state("404", t == null ? "话题不存在" : "还没有赞过");
		}
		t.praiseDays.remove(c.v("uid"));
		return Json.state("200", "");
	}

	/** the reply with this answer id, or null */
	private Store.Comment reply(String answerId) {
		for (Store.Topic t : store.topics) {
			for (Store.Comment m : t.comments) {
				if (m.id.equals(answerId)) {
					return m;
				}
			}
		}
		return null;
	}

	/** N7: topicUserId (the user who taps) likes the reply → resultcode, resultinfo */
	JsonObject praiseReply(Router.Call c) {
		Store.Comment m = reply(c.v("answerId"));
		if (m == null || store.user(c.v("topicUserId")) == null) {
			return Json.state("404", "回复不存在");
		}
		if (m.uid.equals(c.v("topicUserId"))) {
			return Json.state("400", "不能赞自己");
		}
		m.praisers.add(c.v("topicUserId"));
		return Json.state("200", "");
	}

	/** N8: topicUserId takes the like of the reply back → resultcode, resultinfo */
	JsonObject unpraiseReply(Router.Call c) {
		Store.Comment m = reply(c.v("answerId"));
		if (m == null || !m.praisers.remove(c.v("topicUserId"))) {
			return Json.state("404", m == null ? "回复不存在" : "还没有赞过");
		}
		return Json.state("200", "");
	}

	/** N11 {answerContent, topicId}: uid replies to the topic → resultcode, resultinfo */
	JsonObject reply(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		Store.Topic t = topic(c.s("topicId"));
		if (u == null || t == null) {
			return Json.state("404", u == null ? "用户不存在" : "话题不存在");
		}
		if (c.s("answerContent").trim().length() == 0) {
			return Json.state("400", "请输入评论内容");
		}
		Store.Comment m = new Store.Comment();
		m.id = store.newId();
		m.uid = u.uid;
		m.content = c.s("answerContent");
		m.time = Store.now();
		t.comments.add(m);
		return Json.state("200", "评论成功");
	}

	/**
	 * N12 {currentPage, pageSize}: the replies of a topic, oldest first, as uid sees them →
	 * resultcode, resultinfo, msg[{From, Content, Time, AnswerId, IsSelf, IsPraise, AnswerUserId, headUrl}]
	 */
	JsonObject replies(Router.Call c) {
		Store.Topic t = topic(c.v("topicId"));
		if (t == null) {
			return Json.put(Json.state("404", "话题不存在"), "msg", new JsonArray());
		}
		String viewer = c.v("uid");
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Comment m : Store.page(t.comments, c.i("currentPage", 1), c.i("pageSize", 10))) {
			Store.User author = store.user(m.uid);
			items.add(Json.obj("From", store.nick(m.uid), "Content", m.content, "Time", m.time, "AnswerId", m.id,
					"IsSelf", m.uid.equals(viewer) ? "1" : "0", "IsPraise", m.praisers.contains(viewer) ? "1" : "0",
					"AnswerUserId", m.uid, "headUrl", author == null ? "" : author.headUrl));
		}
		return Json.put(Json.state("200", ""), "msg", Json.arr(items));
	}

	/** N13 {topicContent, commId}: a plain text topic → resultcode, resultinfo */
	JsonObject sendPlainTopic(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		String comId = store.community(c.s("commId")) != null ? c.s("commId") : u.cid;
		if (c.s("topicContent").trim().length() == 0) {
			return Json.state("400", "请输入话题");
		}
		store.addTopic(u.uid, comId, "", "1", c.s("topicContent").trim());
		return Json.state("200", "发表成功");
	}

	/**
	 * N14 with seg -1 {currentPage, pageSize, classId, modeName}: the topics of uid's community,
	 * newest first → resultcode, moduleList[{id, userid, realname, signature, portrait, topiccontent,
	 * topictime, talkcount, topType, mId, ovId, isSelf, isPast}]; topType "80" is a plain topic, a shared
	 * one names the item it points to (topType, mId, ovId the goods' shop); nothing shared is ever
	 * withdrawn here (isPast "1").
	 */
	JsonObject forum(Router.Call c) {
		Store.User u = store.user(c.v("uid"));
		if (u == null) {
			return Json.put(Json.state("404", "用户不存在"), "moduleList", new JsonArray());
		}
		List<Store.Topic> shown = new ArrayList<Store.Topic>();
		for (int i = store.topics.size() - 1; i >= 0; i--) {
			Store.Topic t = store.topics.get(i);
			if (t.comId.equals(u.cid) && "1".equals(t.kind)) {
				shown.add(t);
			}
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Topic t : Store.page(shown, c.i("currentPage", 1), c.i("pageSize", 15))) {
			Store.User author = store.user(t.uid);
			String shop = "";
			for (Store.Product p : store.products) {
				shop = p.id.equals(t.linkId) ? p.shopId : shop;
			}
			items.add(Json.obj("id", String.valueOf(t.id), "userid", t.uid, "realname", store.nick(t.uid),
					"signature", author == null ? "" : author.signature, "portrait", author == null ? "" : author.headUrl,
					"topiccontent", t.content, "topictime", t.time, "talkcount", String.valueOf(t.comments.size()),
					"topType", t.linkType.length() == 0 ? "80" : t.linkType, "mId", t.linkId, "ovId", shop, "isSelf", t.uid.equals(u.uid) ? "1" : "0",
					"isPast", "1"));
		}
		return Json.put(Json.state("200", ""), "moduleList", Json.arr(items));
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
	 * property account of the community (moduleType 2, PublicType 1, ClassId = publicAccountId) with the
	 * resident's last word with it, for its staff its work rows (Property.hubRows); then the activities and
	 * the votes (Activities.hubRows), the neighbours module and the resident's conversations (Messages.hubRows).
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
				"RealName", last == null ? "" : store.nick(last.uid), "SendUid", last == null ? "-1" : last.uid, "ReceiveUid", "-1"));
		Store.PublicChat said = u == null ? null : Messages.lastPublicChat(store, com.publicAccountId, u.uid);
		rows.add(Json.obj("moduleId", com.publicAccountId, "moduleName", com.property, "moduleType", "2", "childType", "0",
				"newsCount", "0", "moduleImage", store.fileUrl(com.propertyLogo), "lastNews", said == null ? "" : said.content,
				"lastTime", said == null ? "" : said.time, "ClassId", com.publicAccountId, "PublicType", "1", "MType", "",
				"RealName", com.property, "SendUid", "-1", "ReceiveUid", "-1"));
		rows.addAll(Property.hubRows(store, com, u));
		rows.addAll(new Activities(store).hubRows(com));
		rows.addAll(Messages.hubRows(store, com, u));
		return Json.put(Json.state("200", ""), "moduleList", Json.arr(rows));
	}
}

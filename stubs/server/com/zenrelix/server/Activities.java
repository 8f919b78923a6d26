// Part of the replacement of the app's backend (stubs/server): votes and community activities.
// Publishing a vote (V1), the votes of a community (V2) and casting a ballot, one per user (V3);
// the kinds of activities (A10), publishing an activity, which then waits for the property's
// review (A3), the approved activities of a community by time and kind (A1), one activity (A9),
// its members (A2), joining, leaving and liking it (A6), whether the user joined (A5), its photo
// wall (A4) with uploads by members only (A7) and one photo (A8). Comments on votes and photos go
// through Common's ratings. feedRows gives the activity and vote rows of the circle feed (N1),
// hubRows the rows of the message hub that open the activities and the votes (N27, N28).
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Activities {

	private final Store store;

	public Activities(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.post("/voteInfo/addVote", this::addVote);
		r.post("/voteInfo/{cid}/voteList", this::voteList);
		r.post("/voteInfo/{vid}/{selectId}/AddUserVote", this::addUserVote);
		r.ashx("/UserHandler.ashx", "GetActivityType", this::activityTypes);
		r.post("/activity/addActivity", this::addActivity);
		r.post("/activity/{areaId}/activityList", this::activityList);
		r.post("/activity/{comId}/activityDetail", this::activityDetail);
		r.post("/activity/{aid}/joinActivityList", this::members);
		r.post("/activity/joinActivity", this::join);
		r.post("/activity/checkJoinActivity", this::checkJoin);
		r.post("/activity/{aid}/ActivityUserImgList", this::photoWall);
		r.post("/activity/{aid}/AddActivityUserImg", this::addPhoto);
		r.post("/activity/{pid}/ActivityImageDetail", this::photoDetail);
	}

	// ---- votes ----

	/**
	 * V1 {userName, cid, activityTitle, activityStartDate, activityStartTime, activityEndDate,
	 * activityEndTime, voteSelectList[], activityContent, image (base64 joined by "&")} → resultcode, resultinfo
	 */
	JsonObject addVote(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		String refusal = checkPeriod(c);
		if (c.s("activityTitle").trim().length() == 0 || c.s("activityTitle").length() > 20) {
			refusal = "请输入20字以内的标题";
		} else if (c.s("activityContent").trim().length() == 0) {
			refusal = "请输入投票介绍";
		} else if (c.list("voteSelectList").size() < 2 || c.list("voteSelectList").size() > 4) {
			refusal = "投票选项为2到4个";
		}
		for (JsonElement option : c.list("voteSelectList")) {
			if (option.getAsString().trim().length() == 0) {
				refusal = "投票项目不能为空";
			}
		}
		if (refusal != null) {
			return Json.state("400", refusal);
		}
		Store.Vote v = new Store.Vote();
		v.id = store.newId();
		v.uid = u.uid;
		v.cid = store.community(c.s("cid")) != null ? c.s("cid") : u.cid;
		v.title = c.s("activityTitle").trim();
		v.content = c.s("activityContent").trim();
		v.poster = poster(c.s("image"));
		v.time = Store.now();
		v.startDate = c.s("activityStartDate");
		v.startHour = c.s("activityStartTime");
		v.endDate = c.s("activityEndDate");
		v.endHour = c.s("activityEndTime");
		for (JsonElement option : c.list("voteSelectList")) {
			Store.VoteOption o = new Store.VoteOption();
			o.id = store.newId();
			o.name = option.getAsString().trim();
			v.options.add(o);
		}
		store.votes.add(v);
		return Json.state("200", "发布成功");
	}

	/** V2 /{cid}/ {userName, pageIndex, pageSize} → resultcode, resultinfo, voteList[], newest first */
	JsonObject voteList(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (int i = store.votes.size() - 1; i >= 0; i--) {
			if (store.votes.get(i).cid.equals(c.v("cid"))) {
				items.add(voteJson(store.votes.get(i), u == null ? "" : u.uid));
			}
		}
		return Json.put(Json.state("200", ""), "voteList", Json.arr(page(items, c, 20)));
	}

	private JsonObject voteJson(Store.Vote v, String viewer) {
		List<JsonObject> options = new ArrayList<JsonObject>();
		for (Store.VoteOption o : v.options) {
			options.add(Json.obj("selectId", o.id, "selectName", o.name,
					"selectVoteNum", String.valueOf(Collections.frequency(v.ballots.values(), o.id)),
					"isSelected", o.id.equals(v.ballots.get(viewer)) ? "1" : "0"));
		}
		return Json.obj("vId", v.id, "voteTitle", v.title, "voteTime", period(v.startDate, v.startHour, v.endDate, v.endHour),
				"voteState", state(v.startDate, v.startHour, v.endDate, v.endHour, "已结束"),
				"isVote", v.ballots.containsKey(viewer) ? "1" : "0", "voteTotalCount", String.valueOf(v.ballots.size()),
				"voteContent", v.content, "ratingCount", String.valueOf(store.ratingsOf("70", v.id).size()),
				"votePoster", store.fileUrl(v.poster), "votePosterDetail", store.fileUrl(v.poster), "beginDate", v.startDate,
				"voteSelectList", Json.arr(options));
	}

	/** V3 /{vid}/{selectId}/ {userName} → resultcode, resultinfo: one ballot per user, while the vote runs */
	JsonObject addUserVote(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		Store.Vote v = null;
		for (Store.Vote each : store.votes) {
			if (each.id.equals(c.v("vid"))) {
				v = each;
			}
		}
		boolean optionFound = false;
		for (Store.VoteOption o : v == null ? new ArrayList<Store.VoteOption>() : v.options) {
			optionFound |= o.id.equals(c.v("selectId"));
		}
		if (!optionFound) {
			return Json.state("404", "投票不存在");
		}
		String state = state(v.startDate, v.startHour, v.endDate, v.endHour, "已结束");
		if (!"正在进行".equals(state)) {
			return Json.state("400", "投票" + state);
		}
		if (v.ballots.containsKey(u.uid)) {
			return Json.state("400", "您已经投过票了");
		}
		v.ballots.put(u.uid, c.v("selectId"));
		return Json.state("200", "投票成功");
	}

	// ---- activities ----

	/** A10 {action: GetActivityType} → errorCode, msg[{typeId, typeName}] */
	JsonObject activityTypes(Router.Call c) {
		return Json.obj("errorCode", "200", "msg", typesJson());
	}

	private JsonArray typesJson() {
		List<JsonObject> types = new ArrayList<JsonObject>();
		for (Store.ActivityType t : store.activityTypes) {
			types.add(Json.obj("typeId", t.id, "typeName", t.name));
		}
		return Json.arr(types);
	}

	/**
	 * A3 {userName, cid, activityTitle, typeId, activityStartDate, activityStartTime, activityEndDate,
	 * activityEndTime, DetailAddress, activityContent, spend, image} → resultcode, resultinfo
	 */
	JsonObject addActivity(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		String refusal = checkPeriod(c);
		if (c.s("activityTitle").trim().length() == 0 || c.s("activityTitle").length() > 20) {
			refusal = "请输入20字以内的标题";
		} else if (typeName(c.s("typeId")).length() == 0) {
			refusal = "请选择活动类型";
		} else if (c.s("DetailAddress").trim().length() == 0 || c.s("DetailAddress").length() > 60) {
			refusal = "请输入60字以内的活动地点";
		} else if (c.s("activityContent").trim().length() == 0) {
			refusal = "请输入活动介绍";
		} else if (!c.s("spend").matches("\\d*")) {
			refusal = "活动经费只能是整数";
		}
		if (refusal != null) {
			return Json.state("400", refusal);
		}
		Store.Event e = new Store.Event();
		e.id = store.newId();
		e.uid = u.uid;
		e.cid = store.community(c.s("cid")) != null ? c.s("cid") : u.cid;
		e.typeId = c.s("typeId");
		e.title = c.s("activityTitle").trim();
		e.address = c.s("DetailAddress").trim();
		e.content = c.s("activityContent").trim();
		e.spend = c.s("spend");
		e.poster = poster(c.s("image"));
		e.time = Store.now();
		e.startDate = c.s("activityStartDate");
		e.startHour = c.s("activityStartTime");
		e.endDate = c.s("activityEndDate");
		e.endHour = c.s("activityEndTime");
		store.events.add(e);
		return Json.state("200", "发布成功,请等待审核");
	}

	/**
	 * A1 /{areaId}/ {styleId ("-1" any), dayType ("0" any, "1" today, "2" the dayNum days before, "3" the
	 * dayNum days after), dayNum, pageIndex, pageSize, userName} → resultcode, resultinfo, activityList[]
	 * (latest start first), acitivityTypeArray[]
	 */
	JsonObject activityList(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int days = Math.max(0, c.i("dayNum", 0));
		String dayType = c.s("dayType");
		List<Store.Event> shown = new ArrayList<Store.Event>();
		for (Store.Event e : store.events) {
			String start = day(e.startDate);
			boolean inTime = "1".equals(dayType) ? start.equals(today)
					: "2".equals(dayType) ? start.compareTo(dayFrom(-days)) >= 0 && start.compareTo(today) <= 0
					: "3".equals(dayType) ? start.compareTo(today) >= 0 && start.compareTo(dayFrom(days)) <= 0 : true;
			String style = c.s("styleId");
			if (e.approved && e.cid.equals(c.v("areaId")) && inTime && (style.length() == 0 || "-1".equals(style)
					|| e.typeId.equals(style))) {
				shown.add(e);
			}
		}
		Collections.sort(shown, new Comparator<Store.Event>() {
			public int compare(Store.Event a, Store.Event b) {
				return beginDate(b).compareTo(beginDate(a));
			}
		});
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Event e : shown) {
			items.add(eventJson(e, u == null ? "" : u.uid, c, false));
		}
		return Json.put(Json.put(Json.state("200", ""), "activityList", Json.arr(page(items, c, 15))),
				"acitivityTypeArray", typesJson());
	}

	/** A9 /{comId}/ {aId, userName} → resultcode, resultinfo, activityDetail[one activity] */
	JsonObject activityDetail(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		Store.Event e = event(c.s("aId"), u);
		if (e == null) {
			return Json.put(Json.state("404", "活动不存在"), "activityDetail", new JsonArray());
		}
		JsonArray one = new JsonArray();
		one.add(eventJson(e, u == null ? "" : u.uid, c, true));
		return Json.put(Json.state("200", ""), "activityDetail", one);
	}

	/** the poster in the sizes asked for; a detail always holds one poster, a list item none when there is none */
	JsonObject eventJson(Store.Event e, String viewer, Router.Call c, boolean detail) {
		List<JsonObject> posters = new ArrayList<JsonObject>();
		if (detail || e.poster != null) {
			String url = store.fileUrl(e.poster);
			posters.add(Json.obj("imgPath_little", url, "imgPath_little_width", c.s("width"), "imgPath_little_height",
					c.s("height"), "imgPath_Big", url, "imgPath_Big_width", c.s("width_Big"), "imgPath_Big_height",
					c.s("height_Big"), "imgPath_Detail", url, "imgPath_Detail_width", c.s("width_Detail"),
					"imgPath_Detail_height", c.s("height_Detail")));
		}
		return Json.obj("aId", e.id, "activityTitle", e.title, "activityTime", period(e.startDate, e.startHour, e.endDate, e.endHour),
				"activityAddress", e.address, "activityState", state(e.startDate, e.startHour, e.endDate, e.endHour, "已过期"),
				"liker", String.valueOf(e.likers.size()), "joiner", String.valueOf(e.members.size()),
				"myLiker", e.likers.contains(viewer) ? "1" : "0", "myJoiner", e.members.containsKey(viewer) ? "1" : "0",
				"shareNum", String.valueOf(store.shareCount("60", e.id)), "spendCount", e.spend.length() == 0 ? "0" : e.spend,
				"styleId", e.typeId, "activityType", typeName(e.typeId), "activityContent", e.content,
				"beginDate", beginDate(e), "activityPoster", Json.arr(posters));
	}

	/** A2 /{aid}/ {pageIndex, pageSize} → resultcode, resultinfo, activityList[{uId, RealName, JoinTime}] */
	JsonObject members(Router.Call c) {
		Store.Event e = event(c.v("aid"), store.callerByName(c, c.s("userName")));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Member m : e == null ? new ArrayList<Store.Member>() : e.members.values()) {
			Store.User member = store.user(m.uid);
			items.add(Json.obj("uId", m.uid, "RealName", member == null ? "" : member.nickName, "JoinTime", m.time));
		}
		return Json.put(Json.state(e == null ? "404" : "200", e == null ? "活动不存在" : ""), "activityList",
				Json.arr(page(items, c, 10)));
	}

	/**
	 * A6 {userName, activityId, isJoin, phone}: isJoin "1" joins with a mobile number or leaves, "2"
	 * likes or unlikes → resultcode, resultinfo, states (the new state; "" when refused)
	 */
	JsonObject join(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		if (u == null) {
			return Json.put(Json.state("403", "请先登录"), "states", "");
		}
		Store.Event e = event(c.s("activityId"), u);
		if (e == null) {
			return Json.put(Json.state("404", "活动不存在"), "states", "");
		}
		if ("2".equals(c.s("isJoin"))) {
			boolean liked = !e.likers.remove(u.uid) && e.likers.add(u.uid);
			return Json.put(Json.state("200", liked ? "已收藏" : "已取消收藏"), "states", liked ? "1" : "0");
		}
		if (e.members.remove(u.uid) != null) {
			return Json.put(Json.state("200", "已取消参加"), "states", "0");
		}
		if ("已过期".equals(state(e.startDate, e.startHour, e.endDate, e.endHour, "已过期"))) {
			return Json.put(Json.state("400", "活动已结束"), "states", "");
		}
		if (!c.s("phone").matches("1\\d{10}")) {
			return Json.put(Json.state("400", "请输入正确的手机号码"), "states", "");
		}
		Store.Member m = new Store.Member();
		m.uid = u.uid;
		m.phone = c.s("phone");
		m.time = Store.now();
		e.members.put(u.uid, m);
		return Json.put(Json.state("200", "参加成功"), "states", "1");
	}

	/** A5 {userName, aId} → resultcode, resultinfo, state ("1" joined) */
	JsonObject checkJoin(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		Store.Event e = event(c.s("aId"), u);
		boolean joined = u != null && e != null && e.members.containsKey(u.uid);
		return Json.put(Json.state("200", ""), "state", joined ? "1" : "0");
	}

	/**
	 * A4 /{aid}/ {width, pageIndex, pageSize} → resultcode, resultinfo, totalCount,
	 * activityUserImgList[{activityId, pId, imgPath, imgPath_width, imgPath_height}], newest first, square
	 */
	JsonObject photoWall(Router.Call c) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		String width = c.s("width").matches("\\d+") ? c.s("width") : "";
		for (int i = store.photos.size() - 1; i >= 0; i--) {
			Store.Photo p = store.photos.get(i);
			if (p.eventId.equals(c.v("aid"))) {
				items.add(Json.obj("activityId", p.eventId, "pId", p.id, "imgPath", store.fileUrl(p.image),
						"imgPath_width", width, "imgPath_height", width));
			}
		}
		return Json.put(Json.put(Json.state("200", ""), "totalCount", String.valueOf(items.size())),
				"activityUserImgList", Json.arr(page(items, c, 15)));
	}

	/** A7 /{aid}/ {userName, uid, content (≤200), userImgs (base64)} → resultcode, resultinfo; members only */
	JsonObject addPhoto(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		Store.Event e = event(c.v("aid"), u);
		if (u == null || e == null) {
			return Json.state(u == null ? "403" : "404", u == null ? "请先登录" : "活动不存在");
		}
		if (!e.members.containsKey(u.uid)) {
			return Json.state("403", "请先参加活动");
		}
		String image = c.s("userImgs").length() == 0 ? null : store.saveBase64(c.s("userImgs"));
		if (image == null || c.s("content").length() > 200) {
			return Json.state("400", image == null ? "请选择图片" : "描述已超过200字");
		}
		Store.Photo p = new Store.Photo();
		p.id = store.newId();
		p.eventId = e.id;
		p.uid = u.uid;
		p.content = c.s("content").trim();
		p.image = image;
		p.time = Store.now();
		store.photos.add(p);
		return Json.state("200", "照片发布成功");
	}

	/** A8 /{pid}/ → resultcode, resultinfo, content, uId, portrait, activityUserImg, addedTime, nickName */
	JsonObject photoDetail(Router.Call c) {
		Store.Photo p = null;
		for (Store.Photo each : store.photos) {
			if (each.id.equals(c.v("pid"))) {
				p = each;
			}
		}
		Store.User owner = p == null ? null : store.user(p.uid);
		return Json.obj("resultcode", p == null ? "404" : "200", "resultinfo", p == null ? "图片不存在" : "",
				"content", p == null ? "" : p.content, "uId", p == null ? "" : p.uid,
				"portrait", owner == null ? "" : owner.headUrl, "activityUserImg", p == null ? "" : store.fileUrl(p.image),
				"addedTime", p == null ? "" : p.time, "nickName", owner == null ? "" : owner.nickName);
	}

	// ---- the circle feed ----

	/**
	 * the rows of the circle feed (N1) for the community's approved activities (isActivity "2") and its
	 * votes ("3"), as kind asks ("-1" or "" all, "2", "3"); each row's "time" is when it was published
	 */
	public List<JsonObject> feedRows(String comId, String viewer, String kind) {
		boolean all = kind.length() == 0 || "-1".equals(kind);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Store.Event e : store.events) {
			if ((all || "2".equals(kind)) && e.approved && e.cid.equals(comId)) {
				List<JsonObject> photos = new ArrayList<JsonObject>();
				for (Store.Photo p : store.photos) {
					if (p.eventId.equals(e.id)) {
						photos.add(Json.obj("smallImg", store.fileUrl(p.image), "bigImg", store.fileUrl(p.image)));
					}
				}
				JsonObject info = Json.obj("activityId", e.id, "activityName", e.title, "activityPoster", store.fileUrl(e.poster),
						"activityType", typeName(e.typeId), "activityTime", period(e.startDate, e.startHour, e.endDate, e.endHour),
						"activityAddress", e.address, "costType", e.spend.matches("0*") ? "0" : "1",
						"isFavour", e.likers.contains(viewer) ? "1" : "0", "activityImageArray", Json.arr(photos));
				rows.add(Json.put(feedRow("2", e.uid, e.time, viewer), "activityInfo", info));
			}
		}
		for (Store.Vote v : store.votes) {
			if ((all || "3".equals(kind)) && v.cid.equals(comId)) {
				rows.add(Json.put(feedRow("3", v.uid, v.time, viewer), "voteInfo", voteJson(v, viewer)));
			}
		}
		return rows;
	}

	private JsonObject feedRow(String kind, String uid, String time, String viewer) {
		Store.User author = store.user(uid);
		return Json.obj("isActivity", kind, "userHeadImage", author == null ? "" : author.headUrl, "time", time,
				"isSelf", uid.equals(viewer) ? "1" : "0", "userName", author == null ? "" : author.nickName,
				"otherUserPraise", "0");
	}

	/**
	 * the rows of the community's message hub (N27, N28) that open the activities (moduleType 110) and the
	 * votes (220), each with the newest one
	 */
	public List<JsonObject> hubRows(Store.Community com) {
		Store.Event event = null;
		for (Store.Event e : store.events) {
			event = e.approved && e.cid.equals(com.id) ? e : event;
		}
		Store.Vote vote = null;
		for (Store.Vote v : store.votes) {
			vote = v.cid.equals(com.id) ? v : vote;
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		rows.add(hubRow("110", "小区活动", event == null ? "" : event.title, event == null ? "" : event.time));
		rows.add(hubRow("220", "小区投票", vote == null ? "" : vote.title, vote == null ? "" : vote.time));
		return rows;
	}

	private JsonObject hubRow(String type, String name, String last, String time) {
		return Json.obj("moduleId", type, "moduleName", name, "moduleType", type, "childType", "0", "newsCount", "0",
				"moduleImage", "", "lastNews", last, "lastTime", time, "ClassId", "", "PublicType", "", "MType", "",
				"RealName", "", "SendUid", "-1", "ReceiveUid", "-1");
	}

	// ---- helpers ----

	/** an approved activity, or the viewer's own one under review; null when there is none */
	private Store.Event event(String id, Store.User viewer) {
		for (Store.Event e : store.events) {
			if (e.id.equals(id) && (e.approved || viewer != null && e.uid.equals(viewer.uid))) {
				return e;
			}
		}
		return null;
	}

	private String typeName(String id) {
		for (Store.ActivityType t : store.activityTypes) {
			if (t.id.equals(id)) {
				return t.name;
			}
		}
		return "";
	}

	/** the first image of a list of base64 images joined by "&"; null when there is none */
	private String poster(String images) {
		return images.trim().length() == 0 ? null : store.saveBase64(images.split("&")[0]);
	}

	/** null when the start and end date and hour of the body are readable and the end is not before the start */
	private static String checkPeriod(Router.Call c) {
		Date start = hour(c.s("activityStartDate"), c.s("activityStartTime"));
		Date end = hour(c.s("activityEndDate"), c.s("activityEndTime"));
		if (start == null || end == null) {
			return "请选择开始和结束时间";
		}
		return end.before(start) ? "结束时间不能小于开始时间" : null;
	}

	/** the start of an hour of a day ("yyyy-MM-dd", "HH"); null when unreadable */
	private static Date hour(String date, String hour) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd H");
		f.setLenient(false);
		try {
			return f.parse(date.trim() + " " + hour.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** "未开始" before the start hour, the ended label after the end hour, else "正在进行" */
	private static String state(String startDate, String startHour, String endDate, String endHour, String ended) {
		Date now = new Date();
		Date start = hour(startDate, startHour);
		Date end = hour(endDate, endHour);
		if (start != null && now.before(start)) {
			return "未开始";
		}
		return end != null && now.getTime() >= end.getTime() + 3600 * 1000L ? ended : "正在进行";
	}

	private static String period(String startDate, String startHour, String endDate, String endHour) {
		return day(startDate) + " " + twoDigits(startHour) + ":00 至 " + day(endDate) + " " + twoDigits(endHour) + ":00";
	}

	private static String beginDate(Store.Event e) {
		return day(e.startDate) + " " + twoDigits(e.startHour) + ":00";
	}

	private static String twoDigits(String hour) {
		return hour.trim().length() == 1 ? "0" + hour.trim() : hour.trim();
	}

	/** a date as "yyyy-MM-dd" */
	private static String day(String date) {
		Date d = hour(date, "0");
		return d == null ? date : new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	private static String dayFrom(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	/** one page of the items (pageIndex from 1, pageSize) */
	private static List<JsonObject> page(List<JsonObject> items, Router.Call c, int defaultSize) {
		return Store.page(items, c.i("pageIndex", 1), c.i("pageSize", defaultSize));
	}
}

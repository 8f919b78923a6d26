// Part of the replacement of the app's backend (stubs/server): the messages of the hub. Private chat
// between two users (N15 history, N16 send: refused when the receiver blocked the sender, held back
// when they are not friends, unless the receiver is a shop's keeper), friend requests with their
// verification text and their answer (N23, N25), a user's friends, community members and blacklist
// (N19-N22, N24), a neighbour's profile (N26), marking a hub row read and deleting a conversation
// (N18, N17), the neighbours module of the hub (N14, childType "1": the community's posts; "0": the
// community's news), the conversations with the property public account and its notices, for a
// resident and for the account's administrator (N27 regionId "0", N29-N32a), and the replies to a
// property item (P5, P6, N32b; Property keeps the items). hubRows() gives the hub its module and
// conversation rows.
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Messages {

	/** the childType of the private-message rows of the hub and of its neighbours module */
	static final String PRIVATE = "9", NEIGHBOURS = "1";

	private final Store store;

	public Messages(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.post("/neighbourNews/{uid}/{fid}/newsRecords", this::records);
		r.post("/neighbourNews/sendMessage", this::send);
		r.post("/neighbourNews/{uid}/{fid}/createMessage", this::markRead);
		r.post("/neighbourNews/{uid}/{peer}/{childType}/UpdateSiXinNews", this::deleteConversation);
		r.post("/neighbourNews/{uid}/" + NEIGHBOURS + "/SearchNBNews_T", this::neighbourPosts);
		r.post("/neighbourNews/{uid}/0/SearchNBNews_T", this::newsModule);
		r.post("/friends/{uid}/DoSearch", this::search);
		r.post("/friends/sqFriend", this::request);
		r.post("/friends/agreeFriend", this::answer);
		r.get("/friends/{uid}/{fid}", this::unfriend);
		r.get("/friends/{uid}/{fid}/BlackFriend", this::block);
		r.get("/friends/{uid}/{fid}/BlackMember", this::block);
		r.get("/friends/{uid}/{fid}/ReBlackFriend", this::restore);
		r.post("/user/{fid}/GetPersonCenterInfo", this::profile);
		r.post("/newpublicInfo/{uid}/0/GetPublicAccountInfo", this::publicAccount);
		r.post("/newpublicInfo/{classId}/TouristPublicDetail", this::touristPublicAccount);
		r.post("/newpublicInfo/{uid}/{classId}/GetPublicChatList", this::adminChats);
		r.post("/newpublicInfo/{uid}/{fid}/GetPublicChatDetail", this::adminChat);
		r.post("/publicInfo/{uid}/{to}/{classId}/AddPublicChatInfo", this::publicSend);
		r.post("/publicInfo/{newsId}/{uid}/GetPropertyInfoReplyList", this::noticeReplies);
		r.post("/publicInfo/{classId}/{uid}/{newsId}/AddPropertyNoticeChatInfo", this::noticeReply);
	}

	// ---- private chat and friend requests ----

	/** N15: {mType ("30" chat, "20" requests), currentPage, pageSize} → resultcode, msg[] newest first */
	JsonObject records(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (u == null) {
			return Json.put(Json.state("403", "请先登录"), "msg", new JsonArray());
		}
		String mType = c.s("mType").length() > 0 ? c.s("mType") : "30";
		List<Store.Message> shown = new ArrayList<Store.Message>();
		for (Store.Message m : store.messages) {
			if (m.mType.equals(mType) && between(m, u.uid, c.v("fid")) && !m.hiddenFor.contains(u.uid)) {
				shown.add(0, m);
				if (m.to.equals(u.uid)) {
					m.read = true;
				}
			}
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Message m : Store.page(shown, c.i("currentPage", 1), c.i("pageSize", 15))) {
			items.add(Json.obj("MsgID", m.id, "Content", m.content, "Time", m.time, "from", store.nick(m.from),
					"headUrl", store.head(m.from), "Isself", m.from.equals(u.uid) ? "1" : "0"));
		}
		return Json.put(Json.state("200", ""), "msg", Json.arr(items));
	}

	/**
	 * N16: {sendUid, receiveUid, mContent} → resultcode, resultinfo, state: "1" the receiver blocked the
	 * sender, "2" not friends yet (both kept for the sender alone), "0" delivered; a shop's keeper receives
	 * the residents' messages without a friendship
	 */
	JsonObject send(Router.Call c) {
		if (c.user == null || !c.user.uid.equals(c.s("sendUid"))) {
			return Json.state("403", "请先登录");
		}
		Store.User to = store.user(c.s("receiveUid"));
		if (to == null || to == c.user) {
			return Json.state("404", "对方不存在");
		}
		if (c.s("mContent").trim().length() == 0) {
			return Json.state("400", "请输入发送内容");
		}
		Store.Message m = add(c.user.uid, to.uid, "30", c.s("mContent").trim());
		String state = "0";
		if (blacklist(to.uid).contains(c.user.uid)) {
			state = "1";
		} else if (!friends(c.user.uid).contains(to.uid) && !keeper(to)) {
			state = "2";
		}
		if (!"0".equals(state)) {
			m.hiddenFor.add(to.uid);
		}
		return Json.put(Json.state("200", ""), "state", state);
	}

	/** N23: {UserId, FriendId, Message} → a request the receiver sees in the hub, unless it blocked the sender */
	JsonObject request(Router.Call c) {
		if (c.user == null || !c.user.uid.equals(c.s("UserId"))) {
			return Json.state("403", "请先登录");
		}
		Store.User to = store.user(c.s("FriendId"));
		if (to == null || to == c.user) {
			return Json.state("404", "对方不存在");
		}
		if (friends(c.user.uid).contains(to.uid)) {
			return Json.state("400", "你们已经是好友了");
		}
		Store.Message m = add(c.user.uid, to.uid, "20", c.s("Message").trim());
		if (blacklist(to.uid).contains(c.user.uid)) {
			m.hiddenFor.add(to.uid);
		}
		return Json.put(Json.state("200", "已发送验证"), "state", "0");
	}

	/** N25: {UserId (the receiver), FriendId (the requester), Message, Type "Y"|"N"}: answers the pending requests */
	JsonObject answer(Router.Call c) {
		if (c.user == null || !c.user.uid.equals(c.s("UserId"))) {
			return Json.state("403", "请先登录");
		}
		String from = c.s("FriendId");
		boolean pending = false;
		for (Store.Message m : store.messages) {
			if ("20".equals(m.mType) && m.from.equals(from) && m.to.equals(c.user.uid) && !m.answered
					&& !m.hiddenFor.contains(c.user.uid)) {
				m.answered = true;
				pending = true;
			}
		}
		if (!pending) {
			return Json.state("404", "没有待处理的好友申请");
		}
		if ("Y".equals(c.s("Type"))) {
			friends(c.user.uid).add(from);
			friends(from).add(c.user.uid);
			add(from, c.user.uid, "30", c.s("Message")).read = true;
		}
		return Json.state("200", "");
	}

	/** N18: {mid, ...}: the hub row is read: the feed's topics (mid "150") or the peer's messages */
	JsonObject markRead(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		for (Store.Topic t : store.topics) {
			if ("150".equals(c.s("mid")) && t.comId.equals(u.cid)) {
				u.feedSeen = Math.max(u.feedSeen, t.id);
			}
		}
		for (Store.Message m : store.messages) {
			if (m.from.equals(c.v("fid")) && m.to.equals(u.uid)) {
				m.read = true;
			}
		}
		return Json.state("200", "");
	}

	/** N17: deletes a private conversation (childType "9") on the user's side */
	JsonObject deleteConversation(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		if (!PRIVATE.equals(c.v("childType"))) {
			return Json.state("400", "只能删除私信");
		}
		for (Store.Message m : store.messages) {
			if (between(m, u.uid, c.v("peer"))) {
				m.hiddenFor.add(u.uid);
			}
		}
		return Json.state("200", "删除成功");
	}

	// ---- friends ----

	/**
	 * N19: {type (-1 all three lists, 1 friends, 2 community members, 3 blacklist), currentPage, pageSize,
	 * SName ("-1" none: else a part of the nickname)} → friends, menbers, blackmembers {userInfo[]} or userInfo[]
	 */
	JsonObject search(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (u == null) {
			return Json.put(Json.state("403", "请先登录"), "userInfo", new JsonArray());
		}
		String name = "-1".equals(c.s("SName")) ? "" : c.s("SName");
		List<List<Store.User>> lists = new ArrayList<List<Store.User>>();
		for (int i = 0; i < 3; i++) {
			lists.add(new ArrayList<Store.User>());
		}
		for (Store.User x : store.users.values()) {
			if (x == u || !x.nickName.contains(name)) {
				continue;
			}
			if (blacklist(u.uid).contains(x.uid)) {
				lists.get(2).add(x);
			} else if (friends(u.uid).contains(x.uid)) {
				lists.get(0).add(x);
			} else if (x.cid.equals(u.cid)) {
				lists.get(1).add(x);
			}
		}
		int page = c.i("currentPage", 1), size = c.i("pageSize", 15), type = c.i("type", -1);
		if (type >= 1 && type <= 3) {
			return Json.put(Json.state("200", ""), "userInfo", userInfo(Store.page(lists.get(type - 1), page, size)));
		}
		JsonObject answer = Json.state("200", "");
		String[] keys = { "friends", "menbers", "blackmembers" };
		for (int i = 0; i < 3; i++) {
			answer.add(keys[i], Json.obj("userInfo", userInfo(Store.page(lists.get(i), page, size))));
		}
		return answer;
	}

	private JsonArray userInfo(List<Store.User> users) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.User x : users) {
			items.add(Json.obj("userid", x.uid, "userName", x.userName, "realname", x.nickName, "signature", x.signature,
					"sex", x.sex, "address", x.address, "phoneNum", x.userName, "email", x.email, "portrait", x.headUrl));
		}
		return Json.arr(items);
	}

	/** N22: ends a friendship on both sides and deletes the conversation on the user's side */
	JsonObject unfriend(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		String fid = c.v("fid");
		if (!friends(u.uid).remove(fid)) {
			return Json.state("400", "对方不是你的好友");
		}
		friends(fid).remove(u.uid);
		for (Store.Message m : store.messages) {
			if (between(m, u.uid, fid)) {
				m.hiddenFor.add(u.uid);
			}
		}
		return Json.put(Json.state("200", ""), "state", "0");
	}

	/** N20, N21: puts a member or a friend on the user's blacklist (a friendship stays, to be restored) */
	JsonObject block(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		if (store.user(c.v("fid")) == null || u.uid.equals(c.v("fid"))) {
			return Json.state("404", "对方不存在");
		}
		blacklist(u.uid).add(c.v("fid"));
		return Json.put(Json.state("200", ""), "state", "0");
	}

	/** N24: takes a user off the blacklist → type 1 back to the friends, 0 back to the members */
	JsonObject restore(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (u == null || !blacklist(u.uid).remove(c.v("fid"))) {
			return Json.state(u == null ? "403" : "400", u == null ? "请先登录" : "对方不在黑名单中");
		}
		return Json.put(Json.state("200", ""), "type", friends(u.uid).contains(c.v("fid")) ? 1 : 0);
	}

	/** N26: {userid (the viewer)} → personInfo{nickName, sex, commName, approveState ("1" certified), imghead, relationship, signature} */
	JsonObject profile(Router.Call c) {
		Store.User f = store.user(c.v("fid"));
		if (f == null) {
			return Json.state("404", "用户不存在");
		}
		String viewer = c.user != null ? c.user.uid : c.s("userid");
		String relationship = blacklist(viewer).contains(f.uid) ? "2" : friends(viewer).contains(f.uid) ? "0" : "1";
		Store.Community com = store.community(f.cid);
		return Json.put(Json.state("200", ""), "personInfo", Json.obj("nickName", f.nickName, "sex", f.sex,
				"commName", com == null ? "" : com.name, "approveState", "2".equals(f.approveState) ? "1" : "0",
				"imghead", f.headUrl, "relationship", relationship, "signature", f.signature));
	}

	// ---- the neighbours module ----

	/**
	 * N14 (childType "1"): {classId (the community), currentPage, pageSize} → moduleList[]: the topics of the
	 * community's neighbours, newest first, each with its poster to chat with
	 */
	JsonObject neighbourPosts(Router.Call c) {
		Store.Community com = store.community(c.s("classId"));
		if (com == null) {
			return Json.put(Json.state("404", "小区不存在"), "moduleList", new JsonArray());
		}
		List<Store.Topic> posts = new ArrayList<Store.Topic>();
		for (Store.Topic t : store.topics) {
			if (t.comId.equals(com.id) && !t.uid.equals(c.v("uid"))) {
				posts.add(0, t);
			}
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Topic t : Store.page(posts, c.i("currentPage", 1), c.i("pageSize", 15))) {
			Store.User p = store.user(t.uid);
			items.add(Json.obj("UserId", t.uid, "Sex", p.sex, "Portrait", p.headUrl, "Realname", p.nickName,
					"Signature", p.signature, "OviId", String.valueOf(t.id), "OviStoreName", p.nickName,
					"OviStoreMan", p.nickName, "OviStoreTouWay", "", "OviStoreAdress", com.address, "OviEspec", "",
					"OviDespec", "", "TypeId", t.tagId, "Title", t.content, "MContent", t.content, "CreateTime", t.time,
					"Mid", "60", "sendUid", t.uid, "ReceiveUid", "-1"));
		}
		return Json.put(Json.state("200", ""), "moduleList", Json.arr(items));
	}

	// ---- the property public account ----

	/**
	 * N27 (regionId "0"): {classId, currentPage, pageSize} → moduleList[]: the user's conversation with the
	 * account and the account's notices (the community's news from the property), newest first
	 */
	JsonObject publicAccount(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		Store.Community com = account(c.s("classId"));
		if (u == null || com == null) {
			return Json.put(Json.state(u == null ? "403" : "404", u == null ? "请先登录" : "公众号不存在"), "moduleList",
					new JsonArray());
		}
		return Json.put(Json.state("200", ""), "moduleList", accountRows(com, u, c.i("currentPage", 1), c.i("pageSize", 15)));
	}

	/** N29: a visitor reads the account's notices; it has no conversation of its own */
	JsonObject touristPublicAccount(Router.Call c) {
		Store.Community com = account(c.v("classId"));
		if (com == null) {
			return Json.put(Json.state("404", "公众号不存在"), "moduleList", new JsonArray());
		}
		return Json.put(Json.state("200", ""), "moduleList", accountRows(com, null, c.i("currentPage", 1),
				c.i("pageSize", 15)));
	}

	private JsonArray accountRows(Store.Community com, Store.User u, int page, int size) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Store.PublicChat p : u == null ? new ArrayList<Store.PublicChat>() : conversation(store, com.publicAccountId,
				u.uid)) {
			rows.add(Json.obj("contentType", "2", "description", p.content, "SourceFrom", p.fromAccount ? com.property
					: store.nick(p.uid), "img", p.fromAccount ? store.fileUrl(com.propertyLogo) : store.head(p.uid), "newsType",
					p.fromAccount ? "1" : "0", "createTime", p.time));
		}
		for (Store.News n : new CommunityNews(store).newsOf(com.id)) {
			if (n.souceFrom.equals(com.property)) {
				rows.add(newsRow(n, u == null ? "" : u.uid));
			}
		}
		Collections.sort(rows, (a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
		return Json.arr(Store.page(rows, page, size));
	}

	/** a news item as parseCommNewsList and parsePublicList read it (contentType "1") */
	private JsonObject newsRow(Store.News n, String uid) {
		JsonObject r = new CommunityNews(store).row(n, uid);
		return Json.obj("contentType", "1", "newsId", n.newsId, "title", n.title, "description", n.description, "img",
				r.get("desImage"), "newsType", n.newsType, "ChannelId", n.newsKind, "firstpage", "", "summary",
				n.description, "SourceFrom", n.souceFrom, "createTime", n.createTime, "ratingCount", r.get("ratingCount"),
				"favCount", r.get("favCount"), "sendOutCount", r.get("shareNum"), "favorState", r.get("favState"));
	}

	/** N14 (seg "0"): {classId (the community; else the user's), currentPage, pageSize} → moduleList[] of its news */
	JsonObject newsModule(Router.Call c) {
		Store.User u = store.user(c.v("uid"));
		Store.Community com = store.community(c.s("classId"));
		if (com == null && u != null) {
			com = store.community(u.cid);
		}
		if (com == null) {
			return Json.put(Json.state("404", "小区不存在"), "moduleList", new JsonArray());
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.News n : Store.page(new CommunityNews(store).newsOf(com.id), c.i("currentPage", 1), c.i("pageSize", 15))) {
			items.add(newsRow(n, c.v("uid")));
		}
		return Json.put(Json.state("200", ""), "moduleList", Json.arr(items));
	}

	/**
	 * N32a: {content} from a resident (to "0") or from the account's administrator to a resident (to = uid);
	 * N32b: to "-1" and the id of a property item in place of the account: a staff member's reply to the item
	 */
	JsonObject publicSend(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		Store.PropertyItem item = "-1".equals(c.v("to")) ? Property.item(store, c.v("classId")) : null;
		Store.Community com = account(item == null ? c.v("classId") : item.classId);
		if (u == null) {
			return Json.state("403", "游客不能发送，请先注册");
		}
		if (item != null && !admin(u, item.classId)) {
			return Json.state("403", "只有物业人员可以回复");
		}
		if (com == null || item == null && !"0".equals(c.v("to"))
				&& (!admin(u, com.publicAccountId) || store.user(c.v("to")) == null)) {
			return Json.state("404", "公众号不存在");
		}
		if (c.s("content").trim().length() == 0) {
			return Json.state("400", "请输入发送内容");
		}
		Store.PublicChat p = new Store.PublicChat();
		p.id = store.newId();
		p.classId = com.publicAccountId;
		p.fromAccount = item == null && !"0".equals(c.v("to"));
		p.uid = p.fromAccount ? c.v("to") : u.uid;
		p.replyTo = item == null ? "" : item.id;
		p.content = c.s("content").trim();
		p.time = Store.now();
		store.publicChats.add(p);
		return Json.put(Json.state("200", "发送成功"), "state", "0");
	}

	/** N30: the account's conversations, one a resident, newest first → chatList[]; for its administrator only */
	JsonObject adminChats(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (!admin(u, c.v("classId"))) {
			return Json.put(Json.state("403", "只有物业管理员可以查看"), "chatList", new JsonArray());
		}
		Map<String, Store.PublicChat> last = new LinkedHashMap<String, Store.PublicChat>();
		for (Store.PublicChat p : store.publicChats) {
			if (p.classId.equals(c.v("classId")) && p.replyTo.length() == 0) {
				last.remove(p.uid);
				last.put(p.uid, p);
			}
		}
		List<Store.PublicChat> rows = new ArrayList<Store.PublicChat>(last.values());
		Collections.reverse(rows);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.PublicChat p : Store.page(rows, c.i("currentPage", 1), c.i("pageSize", 20))) {
			items.add(Json.obj("UserId", p.uid, "MContent", p.content, "CreateTime", p.time, "RealName", store.nick(p.uid),
					"HeadUrl", store.head(p.uid)));
		}
		return Json.put(Json.state("200", ""), "chatList", Json.arr(items));
	}

	/** N31: {classId, currentPage, pageSize} one resident's conversation with the account, for its administrator */
	JsonObject adminChat(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		Store.Community com = account(c.s("classId"));
		if (com == null || !admin(u, com.publicAccountId)) {
			return Json.put(Json.state("403", "只有物业管理员可以查看"), "chatList", new JsonArray());
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.PublicChat p : Store.page(conversation(store, com.publicAccountId, c.v("fid")), c.i("currentPage", 1),
				c.i("pageSize", 15))) {
			items.add(Json.obj("MsgID", p.id, "Content", p.content, "CreateTime", p.time, "RealName",
					p.fromAccount ? com.property : store.nick(p.uid), "headUrl", p.fromAccount ? store.fileUrl(com.propertyLogo)
							: store.head(p.uid), "Isself", p.fromAccount ? "1" : "0"));
		}
		return Json.put(Json.state("200", ""), "chatList", Json.arr(items));
	}

	/** P5: {pageIndex, pageSize} → totalPage, replyInfoList[] of a property item (a notice), oldest first */
	JsonObject noticeReplies(Router.Call c) {
		List<Store.PublicChat> replies = new ArrayList<Store.PublicChat>();
		for (Store.PublicChat p : store.publicChats) {
			if (p.replyTo.equals(c.v("newsId"))) {
				replies.add(p);
			}
		}
		int size = Math.max(1, c.i("pageSize", 20));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.PublicChat p : Store.page(replies, c.i("pageIndex", 1), size)) {
			items.add(Json.obj("chatId", p.id, "userHead", store.head(p.uid), "sendUid", p.uid, "sendContent", p.content,
					"sendTime", p.time, "realName", store.nick(p.uid), "isSelf", p.uid.equals(c.v("uid")) ? "1" : "0"));
		}
		return Json.put(Json.put(Json.state("200", ""), "totalPage", (replies.size() + size - 1) / size), "replyInfoList",
				Json.arr(items));
	}

	/** P6: {content, ...}: the user's reply to a property notice */
	JsonObject noticeReply(Router.Call c) {
		Store.User u = c.self(c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		if (c.s("content").trim().length() == 0) {
			return Json.state("400", "请输入发送内容");
		}
		Store.PublicChat p = new Store.PublicChat();
		p.id = store.newId();
		p.classId = c.v("classId");
		p.uid = u.uid;
		p.replyTo = c.v("newsId");
		p.content = c.s("content").trim();
		p.time = Store.now();
		store.publicChats.add(p);
		return Json.put(Json.state("200", "发送成功"), "state", "0");
	}

	// ---- the hub ----

	/**
	 * The hub rows of this area: the neighbours module of the community and, for a resident, one row a
	 * peer: a pending friend request (MType "20") or the last message of the conversation (MType "30"),
	 * newest first, with the number of unread messages.
	 */
	static List<JsonObject> hubRows(Store store, Store.Community com, Store.User u) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		Store.Topic post = null;
		for (Store.Topic t : store.topics) {
			if (t.comId.equals(com.id) && (u == null || !t.uid.equals(u.uid))) {
				post = t;
			}
		}
		rows.add(Json.obj("moduleId", "60", "moduleName", "邻居", "moduleType", "3", "childType", NEIGHBOURS, "newsCount",
				"0", "moduleImage", "", "lastNews", post == null ? "" : post.content, "lastTime", post == null ? ""
						: post.time, "ClassId", com.id, "PublicType", "", "MType", "", "RealName", "", "SendUid",
				post == null ? "-1" : post.uid, "ReceiveUid", "-1"));
		if (u == null) {
			return rows;
		}
		Map<String, Store.Message> last = new LinkedHashMap<String, Store.Message>();
		Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
		for (Store.Message m : store.messages) {
			String peer = m.from.equals(u.uid) ? m.to : m.from;
			boolean request = "20".equals(m.mType);
			if (!between(m, u.uid, peer) || m.hiddenFor.contains(u.uid) || request && (m.answered || !m.to.equals(u.uid))
					|| last.containsKey(peer) && "20".equals(last.get(peer).mType) && !request) {
				continue;
			}
			last.remove(peer);
			last.put(peer, m);
			if (m.to.equals(u.uid) && !m.read && !request) {
				unread.put(peer, (unread.containsKey(peer) ? unread.get(peer) : 0) + 1);
			}
		}
		List<String> peers = new ArrayList<String>(last.keySet());
		Collections.reverse(peers);
		for (String peer : peers) {
			Store.Message m = last.get(peer);
			rows.add(Json.obj("moduleId", String.valueOf(140000 + Integer.parseInt(peer)), "moduleName", store.nick(peer), "moduleType", "4", "childType",
					PRIVATE, "newsCount", String.valueOf(unread.containsKey(peer) ? unread.get(peer) : 0), "moduleImage",
					store.head(peer), "lastNews", m.content, "lastTime", m.time, "ClassId", "", "PublicType", "", "MType",
					m.mType, "RealName", store.nick(peer), "SendUid", m.from, "ReceiveUid", m.to));
		}
		return rows;
	}

	/** the newest message a resident and the property account exchanged (or null), for the hub's property row */
	static Store.PublicChat lastPublicChat(Store store, String classId, String uid) {
		List<Store.PublicChat> chats = conversation(store, classId, uid);
		return chats.isEmpty() ? null : chats.get(0);
	}

	// ---- helpers ----

	private boolean admin(Store.User u, String classId) {
		Store.Community com = u == null ? null : store.community(u.cid);
		return com != null && "2".equals(u.userType) && com.publicAccountId.equals(classId);
	}

	/** whether the user is the merchant account of a shop (its keeper) */
	private boolean keeper(Store.User u) {
		for (Store.Shop shop : store.shops) {
			if (u.uid.equals(store.keeperOf(shop))) {
				return true;
			}
		}
		return false;
	}

	private Store.Community account(String classId) {
		for (Store.Community com : store.communities) {
			if (com.publicAccountId.equals(classId)) {
				return com;
			}
		}
		return null;
	}

	/** a resident's conversation with an account, newest first */
	private static List<Store.PublicChat> conversation(Store store, String classId, String uid) {
		List<Store.PublicChat> list = new ArrayList<Store.PublicChat>();
		for (Store.PublicChat p : store.publicChats) {
			if (p.classId.equals(classId) && p.uid.equals(uid) && p.replyTo.length() == 0) {
				list.add(0, p);
			}
		}
		return list;
	}

	private Store.Message add(String from, String to, String mType, String content) {
		Store.Message m = new Store.Message();
		m.id = store.newId();
		m.from = from;
		m.to = to;
		m.mType = mType;
		m.content = content;
		m.time = Store.now();
		store.messages.add(m);
		return m;
	}

	private static boolean between(Store.Message m, String a, String b) {
		return m.from.equals(a) && m.to.equals(b) || m.from.equals(b) && m.to.equals(a);
	}

	private Set<String> friends(String uid) {
		return set(store.friends, uid);
	}

	private Set<String> blacklist(String uid) {
		return set(store.blacklists, uid);
	}

	private static Set<String> set(Map<String, Set<String>> sets, String uid) {
		if (!sets.containsKey(uid)) {
			sets.put(uid, new LinkedHashSet<String>());
		}
		return sets.get(uid);
	}
}

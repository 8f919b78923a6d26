// Part of the replacement of the app's backend (stubs/server): the housekeeping requests on the
// BASEURL_GZ paths. A resident's request with its photos (K1, a multipart form: a JSON "data" field
// and "SiteFile" parts), the resident's requests (K2), deleting one (K3), and the rating of the
// service: read (K4) and given (K5).
package com.zenrelix.server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Housekeeping {

	private final Store store;

	public Housekeeping(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.post("/Zenrelix/service/HouseRequestService/{uid}/housekeeperrequest", this::request);
		r.get("/Zenrelix/service/HouseRequestService/{uid}/housekeeperreqs", this::requests);
		r.post("/Zenrelix/service/HouseRequestService/delete/{id}", this::delete);
		r.get("/Zenrelix/service/HouseCommentService/{id}/comments", this::comments);
		r.post("/Zenrelix/service/HouseCommentService/{id}/comments", this::rate);
	}

	/** K1: data{housekeepertype, housekeeperdetail, passPort} + SiteFile parts → resultcode, resultinfo */
	JsonObject request(Router.Call c) {
		Store.User u = store.user(c.v("uid"));
		if (u == null) {
			return Json.state("404", "用户不存在");
		}
		if (!c.s("passPort").equals(u.passPort)) {
			return Json.state("305", "您的账号已在别处登录，请重新登录");
		}
		Store.HouseRequest req = new Store.HouseRequest();
		req.id = store.newId();
		req.uid = u.uid;
		req.comId = u.cid;
		req.type = c.s("housekeepertype");
		req.detail = c.s("housekeeperdetail");
		req.time = Store.now();
		for (Router.Upload up : c.uploads) {
			if ("SiteFile".equals(up.part) && up.data.length > 0) {
				req.images.add(store.saveImage(up.data));
			}
		}
		store.houseRequests.add(req);
		return Json.state("200", "申请成功");
	}

	/**
	 * K2: → housekeeperreqs[{id, userid, comunityid, housekeepertype, createdate, lastupdate, houseaddress{phase,
	 * building, series, floor, number}, state, cancelreason, housekeeperdetail, images[{id, url, width, height}],
	 * comments{grade, message, commenttime} ({} before the rating)}], newest first
	 */
	JsonObject requests(Router.Call c) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (int i = store.houseRequests.size() - 1; i >= 0; i--) {
			Store.HouseRequest req = store.houseRequests.get(i);
			if (!req.uid.equals(c.v("uid"))) {
				continue;
			}
			List<JsonObject> images = new ArrayList<JsonObject>();
			for (String name : req.images) {
				int[] size = size(store.files.get(name));
				images.add(Json.obj("id", name, "url", store.fileUrl(name), "width", String.valueOf(size[0]),
						"height", String.valueOf(size[1])));
			}
			JsonObject comments = req.grade == null ? new JsonObject()
					: Json.obj("grade", req.grade, "message", req.comment, "commenttime", req.commentTime);
			items.add(Json.obj("id", req.id, "userid", req.uid, "comunityid", req.comId, "housekeepertype", req.type,
					"createdate", req.time, "lastupdate", req.grade == null ? req.time : req.commentTime,
					"houseaddress", Json.obj("phase", "", "building", "", "series", "", "floor", "", "number", ""),
					"state", req.grade == null ? "0" : "1", "cancelreason", "", "housekeeperdetail", req.detail,
					"images", Json.arr(images), "comments", comments));
		}
		return Json.put(Json.state("200", ""), "housekeeperreqs", Json.arr(items));
	}

	/** K3: → resultcode, resultinfo; only the resident who made the request deletes it */
	JsonObject delete(Router.Call c) {
		Store.HouseRequest req = find(c.v("id"));
		if (req == null) {
			return Json.state("404", "该申请不存在");
		}
		if (c.user == null || !c.user.uid.equals(req.uid)) {
			return Json.state("403", "只能删除自己的申请");
		}
		store.houseRequests.remove(req);
		return Json.state("200", "删除成功");
	}

	/** K4: → resultcode, resultinfo, "commentlist " (the key as the app reads it)[{comment, commenttime, grade}] */
	JsonObject comments(Router.Call c) {
		Store.HouseRequest req = find(c.v("id"));
		if (req == null) {
			return Json.state("404", "该申请不存在");
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (req.grade != null) {
			list.add(Json.obj("comment", req.comment, "commenttime", req.commentTime, "grade", req.grade));
		}
		return Json.put(Json.state("200", ""), "commentlist ", Json.arr(list));
	}

	/** K5: {commenttime, comment, grade ("" without stars), owner} → resultcode, resultinfo */
	JsonObject rate(Router.Call c) {
		Store.HouseRequest req = find(c.v("id"));
		if (req == null) {
			return Json.state("404", "该申请不存在");
		}
		if (!req.uid.equals(c.s("owner"))) {
			return Json.state("403", "只能评价自己的申请");
		}
		req.grade = c.s("grade");
		req.comment = c.s("comment");
		req.commentTime = c.s("commenttime").length() > 0 ? c.s("commenttime") : Store.now();
		return Json.state("200", "评价成功");
	}

	private Store.HouseRequest find(String id) {
		for (Store.HouseRequest req : store.houseRequests) {
			if (req.id.equals(id)) {
				return req;
			}
		}
		return null;
	}

	/** width and height of an image file; 0, 0 when it can't be read */
	private static int[] size(byte[] data) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			if (img != null) {
				return new int[] { img.getWidth(), img.getHeight() };
			}
		} catch (Exception e) {
			// not an image the JDK reads
		}
		return new int[] { 0, 0 };
	}
}

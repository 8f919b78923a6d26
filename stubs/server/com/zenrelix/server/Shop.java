// Part of the replacement of the app's backend (stubs/server): the community shop. The lists of
// coupons, group-buys, goods and set meals (S1: filtered by shop, class, coupon type, name and
// distance from the position sent, sorted as asked), an item's detail (S2, in the shape the app's
// parser reads for the kind), claiming a free coupon (S3, kept per user), putting an item into the
// user's cart (S6, kept per user), a shop's detail (S17) and an item's web page (the wap page of a
// group-buy and the picture detail of goods and set meals). The group-buy classes also make the
// "组合分类" of the home-services tab. An item's StoreUserId is its shop's merchant account (made at
// start from the shop's keeper), to which the details' chat box sends (N16, in Messages).
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Shop {

	private final Store store;

	public Shop(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.post("/lifeproduct/{comId}/productlist", this::list);
		r.post("/lifeproduct/{id}/productdetail", this::detail);
		r.post("/couponProduct/{uid}/receivecoupon", this::claim);
		r.ashx("/ZenrelixServicesByGo.ashx", "putIntoshopCar", this::putIntoCart);
		r.ashx("/GroupPurchaseHandler.ashx", "StoreDetail", this::shopDetail);
		r.get("/wap/product/{id}", this::page).page();
	}

	/** the favourite type of an item of a kind (AddFaverites' ftype) */
	static String ftype(String kind) {
		return "4".equals(kind) ? "60" : "3".equals(kind) ? "50" : "5".equals(kind) ? "70" : "10";
	}

	/** the share type of an item of a kind (shareIssue's type) */
	static String shareType(String kind) {
		return "4".equals(kind) ? "20" : "3".equals(kind) ? "30" : "5".equals(kind) ? "10" : "40";
	}

	private int favourites(Store.Product p) {
		return store.favouriteCount(ftype(p.kind), p.id);
	}

	/** a price or count the app sent or the seed holds; 0 when it is no number */
	static double price(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** the item's web page */
	public String pageUrl(Store.Product p) {
		return store.origin() + "/wap/product/" + p.id;
	}

	/** the group-buy classes as the home-services tab reads them: [{secondId, secondName}] */
	public JsonArray groupCategory() {
		List<JsonObject> types = new ArrayList<JsonObject>();
		for (Store.ProductType t : store.productTypes) {
			if (t.kind.equals("3")) {
				types.add(Json.obj("secondId", t.id, "secondName", t.name));
			}
		}
		return Json.arr(types);
	}

	/**
	 * S1 /{comId}/ {oviId, modelId, kind, proName, typeId, couponTypeId, sort (1 newest, 2 ending soon, 3 most
	 * favoured, 4 most sold, 5 dearest, 6 cheapest), distance (km, -1 any), longitude, latitude,
	 * currentPage, pageSize} → resultcode, resultinfo, totalCount, productTypeArray[{typeId, typeName}],
	 * productlist[the list item of the kind]
	 */
	JsonObject list(Router.Call c) {
		String kind = c.s("kind");
		String shopId = c.s("oviId");
		String name = c.s("proName").trim();
		double distance = c.d("distance");
		final double lat = c.d("latitude");
		final double lng = c.d("longitude");
		boolean located = !Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0);
		List<Store.Product> found = new ArrayList<Store.Product>();
		for (Store.Product p : store.products) {
			Store.Shop shop = store.shop(p.shopId);
			if (!p.kind.equals(kind) || !any(shopId, p.shopId) || !any(c.s("modelId"), p.modelId)
					|| !any(c.s("typeId"), p.typeId) || !any(c.s("couponTypeId"), p.couponType) || !p.name.contains(name)) {
				continue;
			}
			if (distance > 0 && located && Store.km(lat, lng, shop.lat, shop.lon) > distance) {
				continue;
			}
			found.add(p);
		}
		sort(found, c.s("sort"));
		int size = Math.max(1, c.i("pageSize", 15));
		int from = Math.max(0, c.i("currentPage", 1) - 1) * size;
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Product p : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
			items.add(kind.equals("3") ? groupItem(p, located ? lat : Double.NaN, lng) : item(p));
		}
		List<JsonObject> types = new ArrayList<JsonObject>();
		for (Store.ProductType t : store.productTypes) {
			if (t.kind.equals(kind)) {
				types.add(Json.obj("typeId", t.id, "typeName", t.name));
			}
		}
		return Json.obj("resultcode", "200", "resultinfo", "", "totalCount", String.valueOf(found.size()),
				"productTypeArray", Json.arr(types), "productlist", Json.arr(items));
	}

	/** a filter value: "-1" or "" takes any */
	private static boolean any(String filter, String value) {
		return filter.length() == 0 || filter.equals("-1") || filter.equals(value);
	}

	private void sort(List<Store.Product> found, final String sort) {
		// newest first, then (stable) by the order asked for
		Collections.sort(found, new Comparator<Store.Product>() {
			public int compare(Store.Product a, Store.Product b) {
				return Integer.compare(Integer.parseInt(b.id), Integer.parseInt(a.id));
			}
		});
		Collections.sort(found, new Comparator<Store.Product>() {
			public int compare(Store.Product a, Store.Product b) {
				switch (sort) {
				case "2":
					return end(a).compareTo(end(b));
				case "3":
					return Integer.compare(favourites(b), favourites(a));
				case "4":
					return Integer.compare(b.sold, a.sold);
				case "5":
					return Double.compare(price(b.mallPrice), price(a.mallPrice));
				case "6":
					return Double.compare(price(a.mallPrice), price(b.mallPrice));
				default:
					return 0;
				}
			}
		});
	}

	/** an item's end, items without one last */
	private static String end(Store.Product p) {
		return p.endTime.length() == 0 ? "9999" : p.endTime;
	}

	/** a product item of the lists and details (parseDiscountList, adaptProductlist...) */
	JsonObject item(Store.Product p) {
		Store.Shop shop = store.shop(p.shopId);
		return Json.obj("productId", p.id, "ProName", p.name, "CouponType", p.couponType, "ProImage", store.fileUrl(p.image),
				"MarketPrice", p.marketPrice, "Mallprice", p.mallPrice, "attachNum", String.valueOf(p.sold),
				"ratingCount", String.valueOf(store.ratingsOf("10", p.id).size()), "favouites", String.valueOf(favourites(p)),
				"shareNum", String.valueOf(store.shareCount(shareType(p.kind), p.id)), "OvistoreName", shop.title,
				"StockStatus", String.valueOf(p.stock), "OviId", shop.id, "imgWidth", "", "imgHeight", "", "Remark", p.remark);
	}

	/** a group-buy item of the list (parseGroupList); distance from (lat, lng) when lat is a number */
	private JsonObject groupItem(Store.Product p, double lat, double lng) {
		Store.Shop shop = store.shop(p.shopId);
		return Json.obj("merID", p.id, "merPicUrl", store.fileUrl(p.image), "merName", p.name, "nowPrice", p.mallPrice,
				"prePrice", p.marketPrice, "rebate", rebate(p), "address", shop.address,
				"distance", Double.isNaN(lat) ? "" : String.format(Locale.US, "%.1f", Store.km(lat, lng, shop.lat, shop.lon)),
				"groupIntroduce", p.remark, "longitude", String.valueOf(shop.lon), "latitude", String.valueOf(shop.lat),
				"startTime", p.startTime, "endTime", p.endTime, "storeId", shop.id, "storeName", shop.title,
				"categoryID", p.typeId, "secondID", p.typeId, "imgWidth", "", "imgHeight", "",
				"ratingCount", String.valueOf(store.ratingsOf("10", p.id).size()), "isSelf", p.isSelf,
				"wap_switchUrl", pageUrl(p));
	}

	/** the price as tenths of the original price, "6.5" */
	private static String rebate(Store.Product p) {
		double pre = price(p.marketPrice);
		return pre <= 0 ? "" : String.format(Locale.US, "%.1f", price(p.mallPrice) / pre * 10);
	}

	/**
	 * S2 /{id}/ {kind, userId, comId, ...} → resultcode, resultinfo and, for kind 4, the coupon's fields
	 * (parseDiscountDetail); else the shape parseGroupDetail reads for the item's kind: a group-buy under
	 * merName, goods with interestsProductsArray (the shop's other goods), a set meal with
	 * combinationlist (the goods it holds) and giftCouponlist
	 */
	JsonObject detail(Router.Call c) {
		Store.Product p = store.product(c.v("id"));
		if (p == null) {
			return Json.state("404", "该商品不存在");
		}
		Store.User u = store.caller(c, c.s("userId"));
		String uid = u == null ? "" : u.uid;
		Store.Shop shop = store.shop(p.shopId);
		String favorState = store.favorState(uid, ftype(p.kind), p.id);
		String shopFavorState = store.favorState(uid, "40", shop.id);
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (String id : p.items) {
			goods.add(item(store.product(id)));
		}
		JsonObject image = Json.obj("detailProImage", store.fileUrl(p.image));
		JsonObject a = Json.state("200", "");
		if (c.s("kind").equals("4")) {
			JsonArray images = new JsonArray();
			images.add(image);
			images.add(Json.obj("detailOtherImage", store.fileUrl(shop.image)));
			images.add(Json.obj("detailLastImage", store.fileUrl(p.image)));
			for (String key : new String[] { "ProName", "CouponType", "MarketPrice", "Mallprice", "attachNum", "ratingCount",
					"favouites", "shareNum", "StockStatus", "OviId", "OvistoreName", "Remark" }) {
				a.add(key, item(p).get(key));
			}
			Json.put(a, "favorState", favorState);
			Json.put(a, "constraints", p.constraints);
			Json.put(a, "description", p.description);
			Json.put(a, "StoreUserId", store.keeperOf(shop));
			Json.put(a, "storeImg", store.fileUrl(shop.image));
			Json.put(a, "storeFavorState", shopFavorState);
			Json.put(a, "detailImageArray", images);
			return Json.put(a, "adaptProductlist", Json.arr(goods));
		}
		if (p.kind.equals("3")) {
			Json.put(a, "merName", p.name);
			Json.put(a, "nowPrice", p.mallPrice);
			Json.put(a, "prePrice", p.marketPrice);
			Json.put(a, "storeId", shop.id);
			Json.put(a, "storeImg", store.fileUrl(shop.image));
			Json.put(a, "storeName", shop.title);
			Json.put(a, "storeFavorState", shopFavorState);
			Json.put(a, "stockNum", String.valueOf(p.stock));
			Json.put(a, "merBigUrl", store.fileUrl(p.image));
			Json.put(a, "specialCue", p.constraints);
			Json.put(a, "purchaseInfo", p.description);
			Json.put(a, "wap_switchUrl", pageUrl(p));
		} else {
			Json.put(a, "ProName", p.name);
			Json.put(a, "Mallprice", p.mallPrice);
			Json.put(a, "MarketPrice", p.marketPrice);
			Json.put(a, "OviId", shop.id);
			Json.put(a, "OvistoreName", shop.title);
			Json.put(a, "StockStatus", String.valueOf(p.stock));
			Json.put(a, "purchaseNotificationDetail", p.constraints);
			Json.put(a, "groupMealDetail", p.description);
			Json.put(a, "detailUrl", pageUrl(p));
			JsonArray images = new JsonArray();
			images.add(image);
			Json.put(a, "detailImageArray", images);
			if (p.kind.equals("5")) {
				Json.put(a, "storeImg", store.fileUrl(shop.image));
				Json.put(a, "storeFavorState", shopFavorState);
				Json.put(a, "combinationlist", Json.arr(goods));
				Json.put(a, "giftCouponlist", new JsonArray());
			} else {
				List<JsonObject> others = new ArrayList<JsonObject>();
				for (Store.Product o : store.products) {
					if (o.kind.equals(p.kind) && o.shopId.equals(p.shopId) && !o.id.equals(p.id)) {
						others.add(item(o));
					}
				}
				Json.put(a, "oviStoreImg", store.fileUrl(shop.image));
				Json.put(a, "oviFavorState", shopFavorState);
				Json.put(a, "interestsProductsArray", Json.arr(others));
			}
		}
		JsonObject it = item(p);
		Json.put(a, "favorState", favorState);
		Json.put(a, "rebate", rebate(p));
		Json.put(a, "address", shop.address);
		Json.put(a, "startTime", p.startTime);
		Json.put(a, "endTime", p.endTime);
		Json.put(a, "categoryID", p.typeId);
		for (String key : new String[] { "ratingCount", "favouites", "shareNum", "attachNum" }) {
			a.add(key, it.get(key));
		}
		Json.put(a, "StoreUserId", store.keeperOf(shop));
		return a;
	}

	/** S3 /{uid}/ {couponId} → resultcode, resultinfo; the user keeps the coupon, one of each */
	JsonObject claim(Router.Call c) {
		Store.User u = store.caller(c, c.v("uid"));
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		Store.Product p = store.product(c.s("couponId"));
		if (p == null || !p.kind.equals("4")) {
			return Json.state("404", "该优惠券不存在");
		}
		if (price(p.mallPrice) > 0) {
			return Json.state("400", "该优惠券需购买");
		}
		for (Store.HeldCoupon h : store.couponsOf(u.uid)) {
			if (h.productId.equals(p.id)) {
				return Json.state("400", "您已领取过该优惠券");
			}
		}
		if (p.stock == 0) {
			return Json.state("400", "优惠券已领完");
		}
		if (p.stock > 0) {
			p.stock--;
		}
		p.sold++;
		Store.HeldCoupon h = new Store.HeldCoupon();
		h.id = store.newId();
		h.uid = u.uid;
		h.productId = p.id;
		h.time = Store.now();
		store.heldCoupons.add(h);
		return Json.state("200", "领取成功");
	}

	/** the old handlers' envelope: resultCode + errorMsg */
	private static JsonObject old(String code, String info) {
		return Json.obj("resultCode", code, "errorMsg", info, "resultinfo", info);
	}

	/**
	 * S6 {uid, productId, productNumber, productName, nickName} → resultCode, errorMsg. A line holds
	 * 1 to 50 of an item and no more than its stock; a third party's group-buy is not sold here.
	 */
	JsonObject putIntoCart(Router.Call c) {
		Store.User u = store.caller(c, c.s("uid"));
		if (u == null) {
			return old("403", "请先登录");
		}
		Store.Product p = store.product(c.s("productId"));
		if (p == null) {
			return old("404", "该商品不存在");
		}
		if (p.kind.equals("3") && !p.isSelf.equals("1")) {
			return old("400", "第三方团购不支持加入购物车");
		}
		double asked = c.d("productNumber");
		int n = Double.isNaN(asked) ? 0 : (int) asked;
		if (n < 1) {
			return old("400", "购买数量不能小于1");
		}
		Store.CartLine line = null;
		for (Store.CartLine l : store.cartOf(u.uid)) {
			if (l.productId.equals(p.id)) {
				line = l;
			}
		}
		int total = n + (line == null ? 0 : line.number);
		if (p.stock >= 0 && total > p.stock) {
			return old("400", "库存不足");
		}
		if (total > 50) {
			return old("400", "购买数量不能超过50");
		}
		if (line == null) {
			line = new Store.CartLine();
			line.uid = u.uid;
			line.productId = p.id;
			store.cart.add(line);
		}
		line.number = total;
		line.time = Store.now();
		return old("200", "已加入购物车");
	}

	/**
	 * S17 {storeID, userId} → errorCode, errorMsg, favorState and msg{imagesURLArray[{imageurl}],
	 * storeGeneralInfo{businessState, storeAuthentication, businessTime, storeAddress},
	 * storeIntroduceInfo{descriptionInfo}, storeTransport}
	 */
	JsonObject shopDetail(Router.Call c) {
		Store.Shop shop = store.shop(c.s("storeID"));
		if (shop == null) {
			return Json.obj("errorCode", "4230", "errorMsg", "该商家不存在", "resultinfo", "该商家不存在");
		}
		Store.User u = store.caller(c, c.s("userId"));
		JsonArray images = new JsonArray();
		images.add(Json.obj("imageurl", store.fileUrl(shop.image)));
		JsonObject msg = Json.obj("imagesURLArray", images,
				"storeGeneralInfo", Json.obj("businessState", open(shop.business) ? "营业中" : "休息中",
						"storeAuthentication", shop.certified ? "已认证" : "未认证", "businessTime", shop.business,
						"storeAddress", shop.address),
				"storeIntroduceInfo", Json.obj("descriptionInfo", shop.content), "storeTransport", shop.transport);
		return Json.obj("errorCode", "200", "errorMsg", "", "resultinfo", "",
				"favorState", store.favorState(u == null ? "" : u.uid, "40", shop.id), "msg", msg);
	}

	/** whether now is within hours "HH:mm-HH:mm" */
	private static boolean open(String hours) {
		String[] t = hours.split("-");
		if (t.length != 2) {
			return false;
		}
		java.time.LocalTime now = java.time.LocalTime.now();
		int m = now.getHour() * 60 + now.getMinute();
		return m >= minutes(t[0]) && m < minutes(t[1]);
	}

	private static int minutes(String hhmm) {
		String[] t = hhmm.trim().split(":");
		return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
	}

	/** the item's web page: its picture, prices, shop and terms */
	JsonObject page(Router.Call c) {
		Store.Product p = store.product(c.v("id"));
		if (p == null) {
			return Json.obj("html", "<html><body><p>该商品不存在</p></body></html>");
		}
		Store.Shop shop = store.shop(p.shopId);
		String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(p.name) + "</title></head><body>"
				+ "<h2>" + esc(p.name) + "</h2><img src=\"" + store.fileUrl(p.image) + "\" width=\"100%\">"
				+ "<p>￥" + esc(p.mallPrice) + " <del>￥" + esc(p.marketPrice) + "</del></p><p>" + esc(p.remark) + "</p>"
				+ "<p>" + esc(p.constraints) + "</p><p>" + esc(p.description) + "</p>"
				+ "<p>" + esc(shop.title) + " " + esc(shop.address) + " " + esc(shop.telphone) + "</p></body></html>";
		return Json.obj("html", html);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

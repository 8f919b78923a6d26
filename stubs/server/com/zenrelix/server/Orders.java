// Part of the replacement of the app's backend (stubs/server): the cart screen, orders, consignees
// and payment. The user's cart as the shop keeps it (S5), deleting lines and keeping them among the
// favourites (S7, S8), delivery addresses (S9, S10), orders made from cart lines, one sub-order per
// item (S11), an order's lines and consignee (S12, S13, S14), what is to pay with the coupons that
// apply (S15), paying (S16), the pay page, the user's orders by state (PC5) and reviewing a paid
// line (S18). Payment is billing: no pay call here marks anything paid; the order stays unpaid until
// a test calls Store.markPaid.
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Orders {

	private static final int PAGE = 10;

	private final Store store;

	public Orders(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.ashx("/ZenrelixServicesByGo.ashx", "getshopCarProducts", this::cart);
		r.post("/shopcart/{uid}/deletecart", this::deleteFromCart);
		r.post("/shopcart/{uid}/gotofavor", this::cartToFavourites);
		r.ashx("/UserHandler.ashx", "AddUsedConsignee", this::addConsignee);
		r.ashx("/UserHandler.ashx", "GetUsedConsignee", this::consignees);
		r.post("/orderoperation/createorder", this::create);
		r.ashx("/UserHandler.ashx", "commitOrderDetail", this::orderLines);
		r.ashx("/UserHandler.ashx", "UpdateOrderConsigneeAddress", this::setConsignee);
		r.ashx("/UserHandler.ashx", "OrderDetail", this::address);
		r.post("/orderoperation/{uid}/purchaseList", this::toPay);
		r.post("/orderoperation/{uid}/payorder", this::pay);
		r.get("/epay/pay", this::payPage).page();
		r.ashx("/UserHandler.ashx", "MyOrder", this::myOrders);
		r.ashx("/CouponHandler.ashx", "appraiseShop", this::review);
	}

	private static JsonObject old(String code, String info) {
		return Json.obj("resultCode", code, "errorMsg", info);
	}

	private static JsonObject error(String code, String info) {
		return Json.obj("errorCode", code, "errorMsg", info);
	}

	private static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	/** the user of the call: the session's, else the one the body (or the path) names by uid */
	private Store.User caller(Router.Call c, String key) {
		return store.caller(c, c.vars.containsKey(key) ? c.v(key) : c.s(key));
	}

	/**
	 * the lines of an order: kind "S" one sub-order by its code, else every line of the order; null
	 * when there is none such or it isn't u's (u null: a call without a session, which names no user)
	 */
	private List<Store.SubOrder> lines(Store.User u, String code, String kind) {
		Store.Order o = store.order(code);
		if (o == null || (u != null && !o.uid.equals(u.uid))) {
			return null;
		}
		if ("S".equals(kind)) {
			Store.SubOrder s = store.subOrder(code);
			return s == null ? null : Collections.singletonList(s);
		}
		return o.code.equals(code) ? o.subs : null;
	}

	/** S5 {uid} → resultCode, products[{productId, ProName, MarketPrice, Mallprice, ProImage, productNumber, OvistoreName, OviId}] */
	JsonObject cart(Router.Call c) {
		Store.User u = caller(c, "uid");
		if (u == null) {
			return old("403", "请先登录");
		}
		JsonArray products = new JsonArray();
		for (Store.CartLine l : store.cartOf(u.uid)) {
			Store.Product p = store.product(l.productId);
			Store.Shop shop = store.shop(p.shopId);
			products.add(Json.obj("productId", p.id, "ProName", p.name, "MarketPrice", p.marketPrice, "Mallprice", p.mallPrice,
					"ProImage", store.fileUrl(p.image), "productNumber", String.valueOf(l.number),
					"OvistoreName", shop == null ? "" : shop.title, "OviId", p.shopId));
		}
		return Json.put(old("200", ""), "products", products);
	}

	/** the product ids of productList[{productId}] */
	private static List<String> productIds(Router.Call c) {
		List<String> ids = new ArrayList<String>();
		for (JsonElement e : c.list("productList")) {
			if (e.isJsonObject() && e.getAsJsonObject().has("productId")) {
				ids.add(e.getAsJsonObject().get("productId").getAsString());
			}
		}
		return ids;
	}

	/** S7 {productList[{productId}]} → resultcode, resultinfo: those lines leave the cart */
	JsonObject deleteFromCart(Router.Call c) {
		Store.User u = caller(c, "uid");
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		List<String> ids = productIds(c);
		if (ids.isEmpty()) {
			return Json.state("400", "请选择商品");
		}
		for (Store.CartLine l : store.cartOf(u.uid)) {
			if (ids.contains(l.productId)) {
				store.cart.remove(l);
			}
		}
		return Json.state("200", "删除成功");
	}

	/** S8 {productList[{productId}]} → resultcode, resultinfo: the items join the user's favourites (of their kind) */
	JsonObject cartToFavourites(Router.Call c) {
		Store.User u = caller(c, "uid");
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		List<String> ids = productIds(c);
		if (ids.isEmpty()) {
			return Json.state("400", "请选择商品");
		}
		for (String id : ids) {
			Store.Product p = store.product(id);
			if (p != null && store.favourite(u.uid, Shop.ftype(p.kind), p.id) == null) {
				Store.Favourite f = new Store.Favourite();
				f.fid = store.newId();
				f.uid = u.uid;
				f.ftype = Shop.ftype(p.kind);
				f.pId = p.id;
				f.time = Store.now();
				store.favourites.add(f);
			}
		}
		return Json.state("200", "收藏成功");
	}

	private static JsonObject consignee(Store.Consignee k) {
		return Json.obj("ConsigneeID", k == null ? "" : k.id, "ConsigneeName", k == null ? "" : k.name,
				"ConsigneeAddess", k == null ? "" : k.address, "ConsigneePhone", k == null ? "" : k.phone,
				"ConsigneeFixedTelephone", k == null ? "" : k.fixedPhone, "ConsigneePostCode", k == null ? "" : k.postCode);
	}

	/** S9 {userName, ConsigneeName, ConsigneeAddess, ConsigneePhone, ConsigneeFixedTelephone, ConsigneePostCode} → errorCode, errorMsg, msg: the new id */
	JsonObject addConsignee(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		if (u == null) {
			return error("403", "请先登录");
		}
		String name = c.s("ConsigneeName").trim(), address = c.s("ConsigneeAddess").trim(), phone = c.s("ConsigneePhone").trim();
		if (name.length() == 0 || address.length() == 0 || phone.length() == 0) {
			return error("400", "请填写收货人姓名、地址和手机号码");
		}
		if (address.length() > 60) {
			return error("400", "收货地址已超过60字");
		}
		Store.Consignee k = new Store.Consignee();
		k.id = store.newId();
		k.userName = u.userName;
		k.name = name;
		k.address = address;
		k.phone = phone;
		k.fixedPhone = c.s("ConsigneeFixedTelephone").trim();
		k.postCode = c.s("ConsigneePostCode").trim();
		store.consignees.add(k);
		return Json.put(error("200", "添加成功"), "msg", k.id);
	}

	/** S10 {userName} → errorCode, msg[consignee], the newest first */
	JsonObject consignees(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("userName"));
		if (u == null) {
			return error("403", "请先登录");
		}
		JsonArray list = new JsonArray();
		for (Store.Consignee k : store.consignees) {
			if (k.userName.equals(u.userName)) {
				list.add(consignee(k));
			}
		}
		JsonArray newestFirst = new JsonArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			newestFirst.add(list.get(i));
		}
		return Json.put(error("200", ""), "msg", newestFirst);
	}

	/**
	 * S11 {UserId, productCart[{ProductNum, ProductCode}]} → resultcode, resultinfo, orderCode. One
	 * sub-order per item at its price now; the items leave the user's cart.
	 */
	JsonObject create(Router.Call c) {
		Store.User u = caller(c, "UserId");
		if (u == null) {
			return Json.state("403", "请先登录");
		}
		Store.Order o = new Store.Order();
		for (JsonElement e : c.list("productCart")) {
			JsonObject line = e.getAsJsonObject();
			Store.Product p = store.product(line.has("ProductCode") ? line.get("ProductCode").getAsString() : "");
			int n = (int) Shop.price(line.has("ProductNum") ? line.get("ProductNum").getAsString() : "");
			if (p == null) {
				return Json.state("404", "该商品不存在");
			}
			if (p.kind.equals("3") && !p.isSelf.equals("1")) {
				return Json.state("400", "第三方团购请到团购网站购买");
			}
			if (n < 1) {
				return Json.state("400", "购买数量不能小于1");
			}
			if (p.stock >= 0 && n > p.stock) {
				return Json.state("400", p.name + "库存不足");
			}
			Store.SubOrder s = new Store.SubOrder();
			s.productId = p.id;
			s.number = n;
			s.price = p.mallPrice;
			o.subs.add(s);
		}
		if (o.subs.isEmpty()) {
			return Json.state("400", "请选择商品");
		}
		o.code = store.newId();
		o.uid = u.uid;
		o.time = Store.now();
		for (int i = 0; i < o.subs.size(); i++) {
			o.subs.get(i).code = o.code + "-" + (i + 1);
			for (Store.CartLine l : store.cartOf(u.uid)) {
				if (l.productId.equals(o.subs.get(i).productId)) {
					store.cart.remove(l);
				}
			}
		}
		store.orders.add(o);
		return Json.put(Json.state("200", "下单成功"), "orderCode", o.code);
	}

	/**
	 * S12 {uid (the user name), orderID, kind} → resultCode, errorMsg, products[{merID, merName,
	 * productNum, totalprice, nowPrice}], receiverInfo: the consignee the order goes to (ConsigneeID "" when none)
	 */
	JsonObject orderLines(Router.Call c) {
		Store.User u = store.callerByName(c, c.s("uid"));
		List<Store.SubOrder> lines = u == null ? null : lines(u, c.s("orderID"), c.s("kind"));
		if (lines == null) {
			return old("404", "订单不存在");
		}
		JsonArray products = new JsonArray();
		for (Store.SubOrder s : lines) {
			Store.Product p = store.product(s.productId);
			products.add(Json.obj("merID", p.id, "merName", p.name, "productNum", String.valueOf(s.number),
					"totalprice", money(Shop.price(s.price) * s.number), "nowPrice", s.price));
		}
		JsonObject answer = Json.put(old("200", ""), "products", products);
		return Json.put(answer, "receiverInfo", consignee(store.consignee(lines.get(0).consigneeId)));
	}

	/** S13 {ConsigneeId, orderID, orderType "1" order, "2" sub-order} → errorCode, errorMsg: the order goes to that consignee */
	JsonObject setConsignee(Router.Call c) {
		List<Store.SubOrder> lines = lines(c.user, c.s("orderID"), "2".equals(c.s("orderType")) ? "S" : "M");
		if (lines == null) {
			return error("404", "订单不存在");
		}
		Store.Consignee k = store.consignee(c.s("ConsigneeId"));
		if (k == null || !k.userName.equals(store.user(store.order(c.s("orderID")).uid).userName)) {
			return error("400", "请选择收货人");
		}
		for (Store.SubOrder s : lines) {
			s.consigneeId = k.id;
		}
		return error("200", "收货地址已更新");
	}

	/** S14 {orderCode, orderSub} → errorCode, errorMsg, msg{receiveAddress} ("" before a consignee is chosen) */
	JsonObject address(Router.Call c) {
		List<Store.SubOrder> lines = lines(c.user, c.s("orderSub"), "S");
		if (lines == null) {
			return error("404", "订单不存在");
		}
		Store.Consignee k = store.consignee(lines.get(0).consigneeId);
		return Json.put(error("200", ""), "msg", Json.obj("receiveAddress", k == null ? "" : k.address));
	}

	/**
	 * S15 {orderCode, kind} → resultcode, productList[{ProductName, ProductNum, TotalPrice,
	 * couponList}]: the unpaid lines, each with the user's claimed coupons that apply to its item
	 * (Credit: the coupon's face value)
	 */
	JsonObject toPay(Router.Call c) {
		Store.User u = caller(c, "uid");
		List<Store.SubOrder> lines = u == null ? null : lines(u, c.s("orderCode"), c.s("kind"));
		if (lines == null) {
			return Json.state("404", "订单不存在");
		}
		JsonArray list = new JsonArray();
		for (Store.SubOrder s : lines) {
			if (s.paid) {
				continue;
			}
			Store.Product p = store.product(s.productId);
			JsonArray coupons = new JsonArray();
			for (Store.HeldCoupon h : store.couponsOf(u.uid)) {
				Store.Product coupon = store.product(h.productId);
				if (coupon != null && coupon.items.contains(p.id)) {
					coupons.add(Json.obj("Id", h.id, "couponType", coupon.couponType, "Credit", coupon.marketPrice,
							"MinPayCredit", "0", "CouponId", coupon.id, "Distanct", coupon.marketPrice, "productId", p.id,
							"orderCode", s.code));
				}
			}
			list.add(Json.obj("ProductName", p.name, "ProductNum", String.valueOf(s.number),
					"TotalPrice", money(Shop.price(s.price) * s.number), "couponList", coupons));
		}
		if (list.size() == 0) {
			return Json.state("400", "该订单已付款");
		}
		return Json.put(Json.state("200", ""), "productList", list);
	}

	/**
	 * S16 {MainOrder | orderSub, totalMoney, payType "1" online | "4" card, cardId, cardPassword,
	 * couponList} → resultcode, resultinfo (and msg: the pay page, online). Nothing is paid here:
	 * online gets the pay page; a card payment is answered unpaid, unless billing has marked the
	 * order paid (Store.markPaid).
	 */
	JsonObject pay(Router.Call c) {
		boolean main = c.s("MainOrder").length() > 0;
		String code = main ? c.s("MainOrder") : c.s("orderSub");
		Store.User u = caller(c, "uid");
		List<Store.SubOrder> lines = u == null ? null : lines(u, code, main ? "M" : "S");
		if (lines == null) {
			return Json.state("404", "订单不存在");
		}
		boolean paid = true;
		for (Store.SubOrder s : lines) {
			paid &= s.paid;
		}
		if ("4".equals(c.s("payType"))) {
			if (c.s("cardId").trim().length() == 0 || c.s("cardPassword").length() == 0) {
				return Json.state("400", "请输入账号和密码");
			}
			return paid ? Json.state("200", "支付成功") : Json.state("402", "支付未完成，订单未付款");
		}
		if (paid) {
			return Json.state("400", "该订单已付款");
		}
		return Json.put(Json.state("200", ""), "msg", store.origin() + "/epay/pay");
	}

	/** the pay page (GET ?orderid, alimoney, userId): the order and its state; no payment is taken here */
	JsonObject payPage(Router.Call c) {
		String code = c.query.containsKey("orderid") ? c.query.get("orderid") : "";
		Store.Order o = store.order(code);
		String text;
		if (o == null || !o.uid.equals(c.query.get("userId"))) {
			text = "<p>订单不存在</p>";
		} else {
			boolean paid = true;
			for (Store.SubOrder s : code.equals(o.code) ? o.subs : Collections.singletonList(store.subOrder(code))) {
				paid &= s.paid;
			}
			text = "<p>订单号：" + code + "</p><p>金额：" + c.query.get("alimoney") + "元</p><p>"
					+ (paid ? "已付款" : "未付款：支付服务未接入，订单仍待付款") + "</p>";
		}
		return Json.obj("html", "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>" + text + "</body></html>");
	}

	/**
	 * PC5 {userId, type "-1" all, "1" paid, "0" unpaid, currentPage} → errorCode, msg[one row per
	 * sub-order, the newest order first, 10 a page]
	 */
	JsonObject myOrders(Router.Call c) {
		Store.User u = caller(c, "userId");
		if (u == null) {
			return error("403", "请先登录");
		}
		String type = c.s("type");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = store.orders.size() - 1; i >= 0; i--) {
			Store.Order o = store.orders.get(i);
			for (Store.SubOrder s : o.subs) {
				if (o.uid.equals(u.uid) && (type.equals("-1") || type.equals(s.paid ? "1" : "0"))) {
					Store.Product p = store.product(s.productId);
					rows.add(Json.obj("turnoverTime", o.time, "goodsPicture", store.fileUrl(p.image), "currentPrice", s.price,
							"payState", s.paid ? "1" : "0", "goodsNum", String.valueOf(s.number), "goodsName", p.name,
							"totalPrice", money(Shop.price(s.price) * s.number), "orderId", s.code, "orderSub", s.code,
							"commentState", s.reviewed ? "1" : "0", "productId", p.id, "goodsIntro", p.remark,
							"proKind", p.kind, "oviId", p.shopId));
				}
			}
		}
		return Json.put(error("200", ""), "msg", Json.arr(Store.page(rows, c.i("currentPage", 1), PAGE)));
	}

	/**
	 * S18 {uid, orderId, productId, commentContent, starLevel} → resultCode, errorMsg: a paid line
	 * is reviewed once; the review joins the item's ratings (type 10)
	 */
	JsonObject review(Router.Call c) {
		Store.User u = caller(c, "uid");
		List<Store.SubOrder> lines = u == null ? null : lines(u, c.s("orderId"), "S");
		if (lines == null || !lines.get(0).productId.equals(c.s("productId"))) {
			return old("404", "订单不存在");
		}
		Store.SubOrder s = lines.get(0);
		String content = c.s("commentContent").trim();
		if (!s.paid) {
			return old("400", "订单尚未付款");
		}
		if (s.reviewed) {
			return old("400", "该订单已评价");
		}
		if (content.length() == 0 || content.length() > 140) {
			return old("400", "请输入140字以内的评论");
		}
		Store.Rating r = new Store.Rating();
		r.id = store.newId();
		r.type = "10";
		r.relationId = s.productId;
		r.uid = u.uid;
		r.content = content;
		r.time = Store.now();
		r.star = (int) Math.round(Double.isNaN(c.d("starLevel")) ? 0 : c.d("starLevel"));
		store.ratings.add(r);
		s.reviewed = true;
		return old("200", "评价成功");
	}
}

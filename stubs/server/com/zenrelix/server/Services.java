// Part of the replacement of the app's backend (stubs/server): the home-service calls. The
// categories of the home-services tab (H1, from the seeded first and second types), the search
// of the voice button (VO1), which finds the seeded shops whose names or categories fit the words
// sent and orders them by distance from the given position, the type tree of the list's popup (H2),
// the shops of a category page by page, nearest to the community first (H3), the detail of one shop
// (H4), and the service request to the property (H5), kept as the resident's message in the
// conversation with the community's public account.
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Services {

	private final Store store;

	public Services(Store store) {
		this.store = store;
	}

	public void register(Router r) {
		r.get("/housekeep/{comId}/GetServiceInfo", this::serviceInfo);
		r.post("/search/{uid}/SearchService", this::searchService);
		r.get("/housekeep/{id}/GetShopDetailInfo", this::shopDetail);
		r.get("/housekeep/GetHouseTypeInfo", this::typeInfo);
		r.post("/housekeep/{comid}/GetHouseInfo", this::houseInfo);
		r.post("/newpublicInfo/{uid}/{receiveId}/{classId}/AddPublicChatInfo", this::apply);
	}

	/**
	 * H1: → resultcode, resultinfo, houseCategory[{firstId, firstName, imgName, secondTypeInfo[{secondId,
	 * secondName}]}], groupCategory[{secondId, secondName}] (the shop's group-buy classes)
	 */
	JsonObject serviceInfo(Router.Call c) {
		if (store.community(c.v("comId")) == null) {
			return Json.state("404", "小区不存在");
		}
		return Json.put(Json.put(Json.state("200", ""), "houseCategory", categories()), "groupCategory",
				new Shop(store).groupCategory());
	}

	/** H2: → resultcode, resultinfo, houseTypeInfo[the categories as in H1] */
	JsonObject typeInfo(Router.Call c) {
		return Json.put(Json.state("200", ""), "houseTypeInfo", categories());
	}

	private JsonArray categories() {
		List<JsonObject> categories = new ArrayList<JsonObject>();
		for (Store.Category cat : store.categories) {
			List<JsonObject> seconds = new ArrayList<JsonObject>();
			for (Store.SubCategory sub : cat.second) {
				seconds.add(Json.obj("secondId", sub.id, "secondName", sub.name));
			}
			categories.add(Json.obj("firstId", cat.id, "firstName", cat.name, "imgName", store.fileUrl(cat.image),
					"secondTypeInfo", Json.arr(seconds)));
		}
		return Json.arr(categories);
	}

	/**
	 * H3: {firstId, secondId ("-1" all of the first type), pageIndex, pageSize} → resultcode, resultinfo,
	 * totalPage, houseInfo[the shops of that type, nearest to the community first, under HouseInfoModel's keys]
	 */
	JsonObject houseInfo(Router.Call c) {
		final Store.Community com = store.community(c.v("comid"));
		if (com == null) {
			return Json.state("404", "小区不存在");
		}
		String secondId = c.s("secondId");
		List<Store.Shop> found = new ArrayList<Store.Shop>();
		for (Store.Shop shop : store.shops) {
			Store.Category first = store.categoryOf(shop.secondId);
			if (first != null && first.id.equals(c.s("firstId")) && ("-1".equals(secondId) || shop.secondId.equals(secondId))) {
				found.add(shop);
			}
		}
		Collections.sort(found, new Comparator<Store.Shop>() {
			public int compare(Store.Shop a, Store.Shop b) {
				return Double.compare(Store.km(com.lat, com.lon, a.lat, a.lon), Store.km(com.lat, com.lon, b.lat, b.lon));
			}
		});
		int size = Math.max(1, c.i("pageSize", 20));
		int from = Math.max(0, c.i("pageIndex", 1) - 1) * size;
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Shop shop : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
			items.add(shopInfo(shop));
		}
		JsonObject answer = Json.put(Json.state("200", ""), "totalPage", String.valueOf((found.size() + size - 1) / size));
		return Json.put(answer, "houseInfo", Json.arr(items));
	}

	/**
	 * H5: {content, imgList[base64]} → resultcode, resultinfo. The request becomes the resident's message
	 * to the property public account classId, with its pictures.
	 */
	JsonObject apply(Router.Call c) {
		Store.User u = store.user(c.v("uid"));
		if (u == null) {
			return Json.state("404", "用户不存在");
		}
		boolean account = false;
		for (Store.Community com : store.communities) {
			account |= c.v("classId").equals(com.publicAccountId);
		}
		if (!account) {
			return Json.state("404", "公众号不存在");
		}
		Store.PublicChat chat = new Store.PublicChat();
		chat.id = store.newId();
		chat.classId = c.v("classId");
		chat.uid = u.uid;
		chat.content = c.s("content");
		chat.time = Store.now();
		for (JsonElement img : c.list("imgList")) {
			String name = store.saveBase64(img.getAsString());
			if (name != null) {
				chat.images.add(name);
			}
		}
		store.publicChats.add(chat);
		return Json.state("200", "服务申请成功");
	}

	/**
	 * VO1: {searchInfo, searchType, pageIndex, pageSize, lat, lng} → resultcode, resultinfo,
	 * houseInfo[{id, name, address, tel, distance (km)}]. A shop fits when a word of the query is
	 * part of its title, company or services, or names its first or second category.
	 */
	JsonObject searchService(Router.Call c) {
		List<String> words = new ArrayList<String>();
		for (String w : c.s("searchInfo").split("[\\s\\p{Punct}，。？！、；：]+")) {
			if (w.length() > 0) {
				words.add(w);
			}
		}
		final double lat = c.d("lat");
		final double lng = c.d("lng");
		final boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
		List<Store.Shop> found = new ArrayList<Store.Shop>();
		for (Store.Shop shop : store.shops) {
			if (fits(shop, words)) {
				found.add(shop);
			}
		}
		if (located) {
			Collections.sort(found, new Comparator<Store.Shop>() {
				public int compare(Store.Shop a, Store.Shop b) {
					return Double.compare(Store.km(lat, lng, a.lat, a.lon), Store.km(lat, lng, b.lat, b.lon));
				}
			});
		}
		int size = Math.max(1, c.i("pageSize", 50));
		int from = Math.max(0, c.i("pageIndex", 1) - 1) * size;
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Store.Shop shop : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
			items.add(Json.obj("id", shop.id, "name", shop.title, "address", shop.address, "tel", shop.telphone,
					"distance", located ? String.format(Locale.US, "%.1f", Store.km(lat, lng, shop.lat, shop.lon)) : ""));
		}
		return Json.put(Json.state("200", ""), "houseInfo", Json.arr(items));
	}

	/**
	 * H4: → resultcode ("4230" when there is no such shop), resultinfo, shopInfo{the shop's fields
	 * under the keys of HouseInfoModel; city: the city of the community nearest to the shop}
	 */
	JsonObject shopDetail(Router.Call c) {
		Store.Shop shop = null;
		for (Store.Shop s : store.shops) {
			if (s.id.equals(c.v("id"))) {
				shop = s;
			}
		}
		if (shop == null) {
			return Json.state("4230", "该商家不存在");
		}
		return Json.put(Json.state("200", ""), "shopInfo", shopInfo(shop));
	}

	/** a shop under the keys of HouseInfoModel; isPreferential "1" when it sells products */
	private JsonObject shopInfo(Store.Shop shop) {
		Store.SubCategory second = store.subCategory(shop.secondId);
		boolean sells = false;
		for (Store.Product p : store.products) {
			sells |= p.shopId.equals(shop.id);
		}
		return Json.obj("id", shop.id, "secondId", shop.secondId, "secondName", second == null ? "" : second.name,
				"title", shop.title, "company", shop.company, "content", shop.content, "services", shop.services,
				"scope", shop.scope, "contact", shop.contact, "address", shop.address, "telphone", shop.telphone,
				"telphone_other", "", "qq", "", "website", "", "create_tm", "", "isAuth", "0", "isSend", "0",
				"isPreferential", sells ? "1" : "0", "business_tm", shop.business, "coordinates", shop.lat + "," + shop.lon,
				"city", cityNear(shop.lat, shop.lon));
	}

	/** the name of the city of the community nearest to a position */
	private String cityNear(double lat, double lon) {
		Store.Community nearest = null;
		for (Store.Community com : store.communities) {
			if (nearest == null || Store.km(lat, lon, com.lat, com.lon) < Store.km(lat, lon, nearest.lat, nearest.lon)) {
				nearest = com;
			}
		}
		Store.District district = nearest == null ? null : store.district(nearest.districtId);
		Store.City city = district == null ? null : store.city(district.cityId);
		return city == null ? "" : city.name;
	}

	private boolean fits(Store.Shop shop, List<String> words) {
		Store.Category first = store.categoryOf(shop.secondId);
		Store.SubCategory second = store.subCategory(shop.secondId);
		for (String w : words) {
			if (contains(shop.title, w) || contains(shop.company, w) || contains(shop.services, w)) {
				return true;
			}
			for (String name : new String[] { first == null ? null : first.name, second == null ? null : second.name }) {
				if (name != null && (w.contains(name) || name.contains(w))) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean contains(String text, String word) {
		return text != null && text.contains(word);
	}
}

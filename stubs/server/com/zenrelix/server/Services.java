// Part of the replacement of the app's backend (stubs/server): the home-service calls. The
// categories of the home-services tab (H1, from the seeded first and second types), the search
// of the voice button (VO1), which finds the seeded shops whose names or categories fit the words
// sent and orders them by distance from the given position, and the detail of one shop (H4).
package com.zenrelix.server;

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
	}

	/** H1: → resultcode, resultinfo, houseCategory[{firstId, firstName, imgName, secondTypeInfo[{secondId, secondName}]}] */
	JsonObject serviceInfo(Router.Call c) {
		if (store.community(c.v("comId")) == null) {
			return Json.state("404", "小区不存在");
		}
		List<JsonObject> categories = new ArrayList<JsonObject>();
		for (Store.Category cat : store.categories) {
			List<JsonObject> seconds = new ArrayList<JsonObject>();
			for (Store.SubCategory sub : cat.second) {
				seconds.add(Json.obj("secondId", sub.id, "secondName", sub.name));
			}
			categories.add(Json.obj("firstId", cat.id, "firstName", cat.name, "imgName", store.fileUrl(cat.image),
					"secondTypeInfo", Json.arr(seconds)));
		}
		return Json.put(Json.state("200", ""), "houseCategory", Json.arr(categories));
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
		Store.SubCategory second = store.subCategory(shop.secondId);
		JsonObject info = Json.obj("id", shop.id, "secondId", shop.secondId, "secondName", second == null ? "" : second.name,
				"title", shop.title, "company", shop.company, "content", shop.content, "services", shop.services,
				"scope", shop.scope, "contact", shop.contact, "address", shop.address, "telphone", shop.telphone,
				"business_tm", shop.business, "coordinates", shop.lat + "," + shop.lon, "city", cityNear(shop.lat, shop.lon));
		return Json.put(Json.state("200", ""), "shopInfo", info);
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

/*
 * Sends detail requests for one product through the given IGjlLogic, with one method per listing
 * kind. All four methods build the same query. The product id goes both into DISCOUNT_DETAIL_URL,
 * in place of every "#", and into productId. The current user's UID, the company id and fixed
 * image sizes are added alongside it. The methods differ only in the kind value and in the numeric
 * code passed to sendRequest: 4019 for the discount request and 4021 for the other three.
 */
package com.zenrelix.logic.gjl.port;

import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;

/** 惠生活详情IO */
public class DistributionPort {
	// 优惠
	public static void requestYouhuiDetail(IGjlLogic http, String id,
			String curSpId, String isSelf, String storeId) {
		// String.replace substitutes every "#", so the URL template can use "#" only as the
		// product id slot.
		String uri = GjlUrl.Distribute.DISCOUNT_DETAIL_URL.replace("#",
				curSpId);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("isSelf", isSelf);
		params.put("detailHeight", "188");
		params.put("likeHeight", "126");
		params.put("adaptHeight", "120");
		params.put("adaptWidth", "120");
		// Read from the logged-in user at call time; if getCurUser returns null, this line throws.
		params.put("userId", LifevaleApp.getCurUser().getUID());
		// Apart from code 4019, kind "4" is the only value that separates this query from the
		// other three.
		params.put("kind", "4");
		params.put("storeId", storeId);
		params.put("comId", LifevaleApp.getCurUser().getCid());
		params.put("likeWidth", "126");
		params.put("productId", curSpId);
		params.put("detailWidth", "320");
		http.sendRequest(id, 4019, uri, params);
	}

	// 商品
	public static void requestShangpinDetail(IGjlLogic http, String id,
			String curSpId, String isSelf, String storeId) {
		String uri = GjlUrl.Distribute.DISCOUNT_DETAIL_URL.replace("#",
				curSpId);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("isSelf", isSelf);
		params.put("detailHeight", "188");
		params.put("likeHeight", "126");
		params.put("adaptHeight", "120");
		params.put("adaptWidth", "120");
		params.put("userId", LifevaleApp.getCurUser().getUID());
		// Same query as the discount request except for kind "1" and code 4021.
		params.put("kind", "1");
		params.put("storeId", storeId);
		params.put("comId", LifevaleApp.getCurUser().getCid());
		params.put("likeWidth", "126");
		params.put("productId", curSpId);
		params.put("detailWidth", "320");
		http.sendRequest(id, 4021, uri, params);
	}
	
	// 团购
	public static void requestTuangouDetail(IGjlLogic http, String id,
			String curSpId, String isSelf, String storeId) {
		String uri = GjlUrl.Distribute.DISCOUNT_DETAIL_URL.replace("#",
				curSpId);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("isSelf", isSelf);
		params.put("detailHeight", "188");
		params.put("likeHeight", "126");
		params.put("adaptHeight", "120");
		params.put("adaptWidth", "120");
		params.put("userId", LifevaleApp.getCurUser().getUID());
		// kind "3". Code 4021 is shared with the goods and package requests, so only kind
		// separates their queries.
		params.put("kind", "3");
		params.put("storeId", storeId);
		params.put("comId", LifevaleApp.getCurUser().getCid());
		params.put("likeWidth", "126");
		params.put("productId", curSpId);
		params.put("detailWidth", "320");
		http.sendRequest(id, 4021, uri, params);
	}
	
	// 套餐
	public static void requestTaocanDetail(IGjlLogic http, String id,
			String curSpId, String isSelf, String storeId) {
		String uri = GjlUrl.Distribute.DISCOUNT_DETAIL_URL.replace("#",
				curSpId);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("isSelf", isSelf);
		params.put("detailHeight", "188");
		params.put("likeHeight", "126");
		params.put("adaptHeight", "120");
		params.put("adaptWidth", "120");
		params.put("userId", LifevaleApp.getCurUser().getUID());
		// kind "5", again with code 4021.
		params.put("kind", "5");
		params.put("storeId", storeId);
		params.put("comId", LifevaleApp.getCurUser().getCid());
		params.put("likeWidth", "126");
		params.put("productId", curSpId);
		params.put("detailWidth", "320");
		http.sendRequest(id, 4021, uri, params);
	}
}

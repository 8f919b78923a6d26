/*
 * Singleton that builds request URIs from an integer mark and a parameter map by joining
 * CommonDef.BASEURL_NJ with fixed path segments.
 */
package com.zenrelix.util;

import com.zenrelix.common.CommonDef;

import java.util.Map;

public class UriFactroy {
	public static UriFactroy uriFactroy;

	public static final int GET_MANIFEST = 1;
	public static final int POST_MANIFEST = 2;

	private UriFactroy() {

	}

	public static UriFactroy getInstance() {
		uriFactroy = uriFactroy == null ? new UriFactroy() : uriFactroy;
		return uriFactroy;
	}

	public String getUri(int uriMark, Map<String, String> publicParam) {
		String uri = null;
		switch (uriMark) {
		case 1:
			// Mark 1 inserts the map's userid value, so "42" gives
			// BASEURL_NJ/ProductService/42/purchaselists; any other mark returns null.
			uri = CommonDef.BASEURL_NJ + "/" + "ProductService" + "/"+publicParam.get("userid")+"/"+ "purchaselists";
			break;

		default:
			break;
		}
		return uri;
	}

}

/*
 * Binds SearchResultModel to SearchGoodsModel items, so getList returns List<SearchGoodsModel>.
 */
package com.zenrelix.pojo.search;

public class SearchGoodsResultModle extends SearchResultModel<SearchGoodsModel> {

	private static final long serialVersionUID = 1L;
}

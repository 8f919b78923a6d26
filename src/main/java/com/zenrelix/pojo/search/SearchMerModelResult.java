/*
 * Binds SearchResultModel to SearchMerModel items, so getList returns List<SearchMerModel>.
 */
package com.zenrelix.pojo.search;

public class SearchMerModelResult extends SearchResultModel<SearchMerModel> {

	private static final long serialVersionUID = 1L;
}

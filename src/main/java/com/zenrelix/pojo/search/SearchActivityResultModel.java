/*
 * Binds SearchResultModel to SearchActivityModel items, so getList returns
 * List<SearchActivityModel>.
 */
package com.zenrelix.pojo.search;

public class SearchActivityResultModel extends SearchResultModel<SearchActivityModel> {

	private static final long serialVersionUID = 1L;
}

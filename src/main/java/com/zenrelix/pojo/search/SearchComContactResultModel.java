/*
 * Binds SearchResultModel to SearchCommContactModel items, so getList returns
 * List<SearchCommContactModel>.
 */
package com.zenrelix.pojo.search;

public class SearchComContactResultModel extends SearchResultModel<SearchCommContactModel> {

	private static final long serialVersionUID = 1L;
}

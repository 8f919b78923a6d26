/*
 * Binds SearchResultModel to SearchGroupPurModel items, so getList returns
 * List<SearchGroupPurModel>.
 */
package com.zenrelix.pojo.search;

public class SearchGroupPurResultModel extends SearchResultModel<SearchGroupPurModel> {

	private static final long serialVersionUID = 1L;
}

/*
 * Binds SearchResultModel to SearchNewsModle items, so getList returns List<SearchNewsModle>.
 */
package com.zenrelix.pojo.search;

public class SearchNewsResultModel extends SearchResultModel<SearchNewsModle> {

	private static final long serialVersionUID = 1L;
}

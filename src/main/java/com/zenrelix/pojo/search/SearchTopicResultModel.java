/*
 * Binds SearchResultModel to SearchTopicModel, so getList returns List<SearchTopicModel>.
 */
package com.zenrelix.pojo.search;

public class SearchTopicResultModel extends SearchResultModel<SearchTopicModel> {

	private static final long serialVersionUID = 1L;
}

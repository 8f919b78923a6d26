package com.zenrelix.pojo.search;

import java.io.Serializable;
import java.util.List;

/**
 * One module of a search answer: its type, the items found on this page and the total number of
 * items and pages. The Search*Result models are this model for each kind of item.
 */
public class SearchResultModel<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String moduleType;
	private List<T> list;
	private String totalCount;
	private String totalPage;

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}

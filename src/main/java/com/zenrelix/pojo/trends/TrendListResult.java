/*
 * Result wrapper that adds a list of TrendsModel entries to the status fields inherited from
 * ResultCodeModel; the setter keeps the given list reference as is.
 */
package com.zenrelix.pojo.trends;

import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.TrendsModel;

import java.io.Serializable;
import java.util.List;

public class TrendListResult extends ResultCodeModel implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * May be null until setList is called; getList then returns null rather than an empty list.
	 */
	private List<TrendsModel> list;

	public List<TrendsModel> getList() {
		return list;
	}

	public void setList(List<TrendsModel> list) {
		this.list = list;
	}
}

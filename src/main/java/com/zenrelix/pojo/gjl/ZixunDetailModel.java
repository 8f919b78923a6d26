/*
 * Pairs a TrendsModel with a ResultModel so both travel as one serializable value. Each stays null
 * until its setter runs, and serializing this object requires each to be null or serializable
 * itself.
 */
package com.zenrelix.pojo.gjl;

import com.zenrelix.pojo.TrendsModel;

import java.io.Serializable;

public class ZixunDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private TrendsModel trendsModel;
	private ResultModel resultModel;

	public TrendsModel getTrendsModel() {
		return trendsModel;
	}

	public void setTrendsModel(TrendsModel trendsModel) {
		this.trendsModel = trendsModel;
	}

	public ResultModel getResultModel() {
		return resultModel;
	}

	public void setResultModel(ResultModel resultModel) {
		this.resultModel = resultModel;
	}

}

/*
 * Pairs an ActivitiesModel with a ResultModel in one Serializable object; both fields are public
 * and also have accessors, and both are null until set.
 */
package com.zenrelix.pojo.gjl;

import com.zenrelix.pojo.ActivitiesModel;

import java.io.Serializable;

public class ActiveDetailModel implements Serializable{

	/**
	 * 特惠活动详情
	 */
	private static final long serialVersionUID = 1L;

	public ActivitiesModel activitiesModel;
	
	public ResultModel resultModel;

	public ActivitiesModel getActivitiesModel() {
		return activitiesModel;
	}

	public void setActivitiesModel(ActivitiesModel activitiesModel) {
		this.activitiesModel = activitiesModel;
	}

	public ResultModel getResultModel() {
		return resultModel;
	}

	public void setResultModel(ResultModel resultModel) {
		this.resultModel = resultModel;
	}

}

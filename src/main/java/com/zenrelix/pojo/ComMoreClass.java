/*
 * Wraps a serializable list of TypeModel activity categories.
 */
package com.zenrelix.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: ComMoreClass
 * @Description: 活动分类列表
 */
public class ComMoreClass implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Held by reference: the setter keeps the caller's list without copying, and the getter
	 * returns that same list.
	 */
	private List<TypeModel> activitiesType;

	public List<TypeModel> getActivitiesType() {
		return activitiesType;
	}

	public void setActivitiesType(List<TypeModel> activitiesType) {
		this.activitiesType = activitiesType;
	}

}

/*
 * Paged assignment data: a total page count as a String and three separate lists of
 * AssignItemModel entries, each exposed through a getter and setter that store the reference as
 * given.
 */
package com.zenrelix.pojo.wuye;

import java.io.Serializable;
import java.util.List;

public class WuyeAssignModel implements Serializable{
	/**
	 * Kept as text, so page arithmetic needs parsing first.
	 */
	private String totalPage;
	/**
	 * These three lists have no access modifier, so code in the same package can read or replace
	 * them without going through the getters.
	 */
	List<AssignItemModel> entrustList;
	List<AssignItemModel> chargeList;
	List<AssignItemModel> relationList;
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	public List<AssignItemModel> getEntrustList() {
		return entrustList;
	}
	public void setEntrustList(List<AssignItemModel> entrustList) {
		this.entrustList = entrustList;
	}
	public List<AssignItemModel> getChargeList() {
		return chargeList;
	}
	public void setChargeList(List<AssignItemModel> chargeList) {
		this.chargeList = chargeList;
	}
	public List<AssignItemModel> getRelationList() {
		return relationList;
	}
	public void setRelationList(List<AssignItemModel> relationList) {
		this.relationList = relationList;
	}
	
}

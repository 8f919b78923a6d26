/*
 * Carries a list page of discounted offers: the product categories for the page and the offers
 * themselves. Result status and message come from ResultModel.
 */
package com.zenrelix.pojo.gjl;

import com.zenrelix.pojo.OviStoreTypeInfoModel;

import java.io.Serializable;
import java.util.List;

public class GroupListModel extends ResultModel implements Serializable
{
	/**
	 * 特价买
	 */
	private static final long serialVersionUID = 1L;
	
	private List<OviStoreTypeInfoModel> productTypeArray;
	private List<GroupModel> productlist;
	
	public List<OviStoreTypeInfoModel> getProductTypeArray()
	{
		return productTypeArray;
	}
	public void setProductTypeArray(List<OviStoreTypeInfoModel> productTypeArray)
	{
		this.productTypeArray = productTypeArray;
	}
	public List<GroupModel> getProductlist() {
		return productlist;
	}
	public void setProductlist(List<GroupModel> productlist) {
		this.productlist = productlist;
	}
	/**
	 * A static accessor that returns the fixed serialisation version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

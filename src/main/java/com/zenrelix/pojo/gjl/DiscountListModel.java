/*
 * Extends ResultModel with two lists for a coupon listing: product type entries as
 * OviStoreTypeInfoModel and products as ProductListModel. Both are null until set, and the getters
 * return the stored lists themselves, so changes made through them show in this model.
 */
package com.zenrelix.pojo.gjl;

import com.zenrelix.pojo.OviStoreTypeInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠卷列表List
 *
 */
public class DiscountListModel extends ResultModel implements Serializable {

	

	/**
	 * 优惠券列表
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 商品产品类型集合
	 */
	private List<OviStoreTypeInfoModel> productTypeArray;
	/**
	 * 商品产品集合
	 */
	private List<ProductListModel> productlist;
	
	public List<OviStoreTypeInfoModel> getProductTypeArray() {
		return productTypeArray;
	}
	public void setProductTypeArray(List<OviStoreTypeInfoModel> productTypeArray) {
		this.productTypeArray = productTypeArray;
	}
	public List<ProductListModel> getProductlist() {
		return productlist;
	}
	public void setProductlist(List<ProductListModel> productlist) {
		this.productlist = productlist;
	}


}

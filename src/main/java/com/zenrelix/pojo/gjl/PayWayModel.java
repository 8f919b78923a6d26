/*
 * Links a product's name, quantity and total price to its coupon list and the index of the chosen
 * coupon.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;
import java.util.List;

/**
 * One product to pay for, with the coupons that can be used on it and the one selected.
 */
public class PayWayModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list is stored and returned by reference. Adding or removing coupons through the
	 * returned list changes this model, and selIndex must still point inside the list afterwards.
	 */
	private List<CouponModel> couponList;
	private String productName;
	private String productNum;
	/**
	 * -1, the start value, is not a valid index into couponList, so check for it before calling
	 * couponList.get. For example, with three coupons the valid indexes are 0 to 2.
	 */
	private int selIndex = -1;
	private String totalPrice;

	public List<CouponModel> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<CouponModel> couponList) {
		this.couponList = couponList;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public int getSelIndex() {
		return selIndex;
	}

	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}

/*
 * Holds one coupon for a product: its ids, type, credit, minimum payment credit, order code,
 * product id and a distanct value, all stored as the strings given. PayWayModel keeps a list of
 * these and marks the chosen one by its index.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class CouponModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String couponId;
	private String couponType;
	/**
	 * credit and minPayCredit are text. Comparing a payment with minPayCredit means parsing both,
	 * and the caller must handle null or non-numeric values.
	 */
	private String credit;
	private String distanct;
	private String id;
	private String minPayCredit;
	private String orderCode;
	private String productId;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getDistanct() {
		return distanct;
	}

	public void setDistanct(String distanct) {
		this.distanct = distanct;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMinPayCredit() {
		return minPayCredit;
	}

	public void setMinPayCredit(String minPayCredit) {
		this.minPayCredit = minPayCredit;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}

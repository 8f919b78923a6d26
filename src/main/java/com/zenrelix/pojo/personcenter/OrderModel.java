/*
 * Holds one order line's data as a mutable bean whose sixteen String properties are each set and
 * read through a plain setter/getter pair. Nothing is checked, converted or derived, so whatever
 * string is stored comes back unchanged, and properties never set stay null. It implements
 * Serializable, so instances can be written with Java serialization. The price-named fields, the
 * quantity and the time are all text that callers must parse themselves.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class OrderModel implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization keeps accepting streams written before fields were added
	 * or removed; added fields then read back as null, so a change that must reject old data needs
	 * a new value here.
	 */
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String orderSub;
	/**
	 * totalPrice and currentPrice are only stored, never compared or summed, so nothing keeps the
	 * total in line with currentPrice and goodsNum; for example currentPrice "10.00" and goodsNum
	 * "3" can sit beside any totalPrice, including null.
	 */
	private String totalPrice;
	private String goodsName;
	private String goodsNum;
	private String payState;
	private String currentPrice;
	private String goodsPicture;
	private String turnoverTime;
	private String goodsAddress;
	private String weight;
	private String proKind;
	private String oviId;
	private String commentState;
	private String productId;
	
	public String getOviId() {
		return oviId;
	}
	public void setOviId(String oviId) {
		this.oviId = oviId;
	}
	public String getProKind() {
		return proKind;
	}
	public void setProKind(String proKind) {
		this.proKind = proKind;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getGoodsAddress() {
		return goodsAddress;
	}
	public void setGoodsAddress(String goodsAddress) {
		this.goodsAddress = goodsAddress;
	}
	public String getTurnoverTime() {
		return turnoverTime;
	}
	public void setTurnoverTime(String turnoverTime) {
		this.turnoverTime = turnoverTime;
	}
	public String getGoodsPicture() {
		return goodsPicture;
	}
	public void setGoodsPicture(String goodsPicture) {
		this.goodsPicture = goodsPicture;
	}
	public String getCurrentPrice() {
		return currentPrice;
	}
	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}
	public String getPayState() {
		return payState;
	}
	public void setPayState(String payState) {
		this.payState = payState;
	}
	public String getGoodsNum() {
		return goodsNum;
	}
	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderSub() {
		return orderSub;
	}
	public void setOrderSub(String orderSub) {
		this.orderSub = orderSub;
	}
	public String getCommentState() {
		return commentState;
	}
	public void setCommentState(String commentState) {
		this.commentState = commentState;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	/**
	 * Declared after the accessors, but it is an ordinary instance field like the others, so it is
	 * serialized in the same way and starts as null until setGoodsIntro is called.
	 */
	private String goodsIntro;

	public String getGoodsIntro() {
		return goodsIntro;
	}
	public void setGoodsIntro(String goodsIntro) {
		this.goodsIntro = goodsIntro;
	}
}

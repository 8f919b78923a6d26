/*
 * Holds one entry of a user's coupon or free-car item as plain strings: order and receipt details,
 * product and store data, prices, counts, a type code and a state code. Every field starts null
 * and each setter stores its argument unchanged, so codes are neither checked nor matched to each
 * other here.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class MyCouponModel implements Serializable {// 我的不过（7：免费车，8：优惠券）对象

	private static final long serialVersionUID = 1L;
	private String OrderCode;
	private String Random;
	private String ReceiveNum;
	/**
	 * Kept as text with no format enforced here, so parse it before any date comparison.
	 */
	private String ReceiveTime;
	private String productId;// 商品编号
	private String ProName;// 商品名字
	/**
	 * Compare with "8".equals(getCouponType()) so that a null type falls through instead of
	 * throwing.
	 */
	private String CouponType;// 优惠券类别（7：免费车，8：优惠券）
	/**
	 * Read this state together with CouponType, because the same code means different things per
	 * type. "0" with type "8" is usable, while "0" with type "7" means received.
	 */
	private String CouponState;// 优惠券或者免费车状态//优惠券（0:可用，1：不可用，2：待发放）//免费券（0：已领取，1：未领取，2：待领取）
	private String ProImage;// 商品图片
	private String MarketPrice;// 商品市场价格
	/**
	 * Prices are text, so compare them as numbers, since "9.90" sorts after "10.00" as strings.
	 */
	private String Mallprice;// 商品商城价格
	private String attachNum;// 有多好张图片
	private String ratingCount;// 商品评分
	private String shareNum;// 被分享出去的数量
	private String OvistoreName;// 商店名字（如：香港馆）
	private String StockStatus;// 库存状态（仍然可用，已无法预订，即将上市）
	private String OviId;// 商店id
	private String Remark;// 备注，活动名字
	/**
	 * A string, not a boolean, so any test of it depends on the codes the source sends.
	 */
	private String favouites;// 是否被喜欢

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		// Capitalized fields are assigned without this., which reaches the field only because each
		// parameter name differs in case.
		OrderCode = orderCode;
	}

	public String getRandom() {
		return Random;
	}

	public void setRandom(String random) {
		Random = random;
	}

	public String getReceiveNum() {
		return ReceiveNum;
	}

	public void setReceiveNum(String receiveNum) {
		ReceiveNum = receiveNum;
	}

	public String getReceiveTime() {
		return ReceiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		ReceiveTime = receiveTime;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProName() {
		return ProName;
	}

	public void setProName(String proName) {
		ProName = proName;
	}

	public String getCouponType() {
		return CouponType;
	}

	public void setCouponType(String couponType) {
		CouponType = couponType;
	}

	public String getCouponState() {
		return CouponState;
	}

	public void setCouponState(String couponState) {
		CouponState = couponState;
	}

	public String getProImage() {
		return ProImage;
	}

	public void setProImage(String proImage) {
		ProImage = proImage;
	}

	public String getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}

	public String getMallprice() {
		return Mallprice;
	}

	public void setMallprice(String mallprice) {
		Mallprice = mallprice;
	}

	public String getAttachNum() {
		return attachNum;
	}

	public void setAttachNum(String attachNum) {
		this.attachNum = attachNum;
	}

	public String getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(String ratingCount) {
		this.ratingCount = ratingCount;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getOvistoreName() {
		return OvistoreName;
	}

	public void setOvistoreName(String ovistoreName) {
		OvistoreName = ovistoreName;
	}

	public String getStockStatus() {
		return StockStatus;
	}

	public void setStockStatus(String stockStatus) {
		StockStatus = stockStatus;
	}

	public String getOviId() {
		return OviId;
	}

	public void setOviId(String oviId) {
		OviId = oviId;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getFavouites() {
		return favouites;
	}

	public void setFavouites(String favouites) {
		this.favouites = favouites;
	}

}

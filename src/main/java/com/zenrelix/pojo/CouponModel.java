/*
 * Describes a coupon together with its product and store: coupon type and state, product name,
 * image and id, market and mall prices, comment count, rating, favourites, shares, store name and
 * id, stock status and a remark. All values are Strings, stored and returned as given, and the
 * class is serializable.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * @ClassName: CouponModel
 * @Description: 优惠券模型
 */
public class CouponModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 优惠券类型
	 */
	private String CouponType;
	/**
	 * 产品名称
	 */
	private String ProName;
	/**
	 * Coupon state and product image have no format rule here; both are stored as plain text.
	 */
	private String CouponState;
	private String ProImage;
	/**
	 * 商品市场价
	 */
	private String MarketPrice;
	/**
	 * 商城价
	 */
	private String Mallprice;
	/**
	 * 商品评论数
	 */
	private String attachNum;
	/**
	 * 商品好评率
	 */
	private String ratingCount;
	
	/**
	 * 商品收藏数
	 */
	private String favouites;
	
	/**
	 * 分享数量
	 */
	private String shareNum;
	/**
	 * 店铺名称
	 */
	private String OvistoreName;
	
	/**
	 * 库存状态
	 */
	private String StockStatus;
	/**
	 * 产品id
	 */
	private String productId;
	
	/**
	 * 店铺ID
	 */
	private String OviId;
	
	/**
	 * 标签
	 */
	private String Remark;
	
	
	/**
	 * Several fields start with a capital letter, while their accessors give lowercase property
	 * names such as couponType; code that maps by field name sees CouponType, and code that maps
	 * by accessor sees couponType.
	 */
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getCouponType() {
		return CouponType;
	}
	/**
	 * No "this." prefix is needed because the parameter differs from the field in case; giving it
	 * the field's exact name would turn this line into a self-assignment.
	 */
	public void setCouponType(String couponType) {
		CouponType = couponType;
	}
	public String getProName() {
		return ProName;
	}
	public void setProName(String proName) {
		ProName = proName;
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
	/**
	 * Market and mall prices are independent strings; no discount is computed from them.
	 */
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
	public String getFavouites() {
		return favouites;
	}
	public void setFavouites(String favouites) {
		this.favouites = favouites;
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
	
	

}

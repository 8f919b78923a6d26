/*
 * Carries the detail of one coupon or discount product on top of ResultModel: product name, coupon
 * type, market and mall prices, counts, stock status, store user and OviId, remark, constraints,
 * description, store image, store name, favourite flags for the product and the store, a list of
 * detail image strings and a list of applicable ProductListModel items. Every field starts as null
 * and is set and read through accessors with no conversion.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券详情
 *
 */
public class DiscountDetailModel extends ResultModel implements Serializable {

	

	private static final long serialVersionUID = 1L;
	/**
	 * 商品名称
	 */
	private String ProName;
	
	
	private List<String> detailImageArray;
	/**
	 * 优惠卷类型
	 */
	private String CouponType;
	/**
	 * 市场价格
	 */
	private String MarketPrice;
	/**
	 * 商城价格
	 */
	private String Mallprice;
	/**
	 * 产品附件数量
	 */
	private String attachNum;
	/**
	 * 产品评分
	 */
	private String ratingCount;
	/**
	 * 收藏人数
	 */
	private String favouites;
	/**
	 * 转发人数
	 */
	private String shareNum;

	/**
	 * 产品库存状态
	 */
	private String StockStatus;

	/**
	 * 用户OviId
	 */
	private String OviId;

	/**
	 * 商品优惠信息
	 */
	private String Remark;

	/**
	 * 约束条件
	 */
	private String constraints;
	/**
	 *产品描述
	 */
	private String description;
	
	/**
	 * 商户图片
	 */
	private String storeImg;
	
	/**
	 * 该商品是否收藏
	 */
	private String favorState;
	
	/**
	 * 适用产品信息
	 */
	private List<ProductListModel> adaptProductlist;
	
	/**
	 * Returns the stored list itself, so callers that modify it change this model; it is null
	 * until setAdaptProductlist is called.
	 */
	public List<ProductListModel> getAdaptProductlist() {
		return adaptProductlist;
	}
	public void setAdaptProductlist(List<ProductListModel> adaptProductlist) {
		this.adaptProductlist = adaptProductlist;
	}
	public String getFavorState() {
		return favorState;
	}
	public void setFavorState(String favorState) {
		this.favorState = favorState;
	}
	public String getConstraints() {
		return constraints;
	}
	public void setConstraints(String constraints) {
		this.constraints = constraints;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getProName() {
		return ProName;
	}
	/**
	 * Fields such as ProName start with an upper-case letter, so setters assign them without this;
	 * the parameter name differs in case and cannot shadow the field.
	 */
	public void setProName(String proName) {
		ProName = proName;
	}
	public String getCouponType() {
		return CouponType;
	}
	public void setCouponType(String couponType) {
		CouponType = couponType;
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
	/**
	 * StoreUserId, OvistoreName and storeFavorState are declared below their accessors, which Java
	 * allows because a field declared anywhere in the class body is visible to all its methods.
	 */
	public String getStoreUserId() {
		return StoreUserId;
	}
	public void setStoreUserId(String storeUserId) {
		StoreUserId = storeUserId;
	}
	public String getStoreImg() {
		return storeImg;
	}
	public void setStoreImg(String storeImg) {
		this.storeImg = storeImg;
	}
	public String getOvistoreName() {
		return OvistoreName;
	}
	public void setOvistoreName(String ovistoreName) {
		OvistoreName = ovistoreName;
	}
	/**
	 * storeFavorState is kept separate from favorState, so setting one leaves the other unchanged.
	 */
	public String getStoreFavorState() {
		return storeFavorState;
	}
	public void setStoreFavorState(String storeFavorState) {
		this.storeFavorState = storeFavorState;
	}
	private String StoreUserId;
	
	/**
	 *商户名称 
	 */
	
	private String OvistoreName;
	
	/**
	 *是否收藏商户 
	 */
	private String storeFavorState;
	
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * Detail images are plain strings in a list rather than maps, and the getter hands back the
	 * stored list by reference.
	 */
	public List<String> getDetailImageArray() {
		return detailImageArray;
	}
	public void setDetailImageArray(List<String> detailImageArray) {
		this.detailImageArray = detailImageArray;
	}
}

/*
 * Holds one product record as plain strings: id, name, image, market and mall prices, attachment,
 * favourite and share counts, store name, stock status, store id, remark and rating. Each field is
 * read and written only through its own getter and setter pair, with no validation or conversion.
 * It implements Serializable with a fixed serialVersionUID of 1, so adding or removing fields does
 * not change the stream identifier.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

public class ProductModel implements Serializable {
	/**
	 * 商品model
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 商品id
	 */
	String productId;
	/**
	 * 商品名字
	 */
	String proName;
	/**
	 * 商品图标
	 */
	String proImage;
	/**
	 * 市场价
	 */
	String marketPrice;
	/**
	 * 商城价格
	 */
	String mallprice;
	/**
	 * 附件数量
	 */
	String attachNum;
	/**
	 * 收藏人数
	 */
	String favouites;
	/**
	 * 分享人数
	 */
	String shareNum;
	/**
	 * 商户名
	 */
	String ovistoreName;
	/**
	 * 商品库存状态
	 */	
	String StockStatus;
	/**
	 * 商户ID
	 */
	String oviId;
	/**
	 * 优惠信息
	 */
	String remark;
	/**
	 * 产品星级评分
	 */
	String ratingCount;
	
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getProImage() {
		return proImage;
	}
	public void setProImage(String proImage) {
		this.proImage = proImage;
	}
	/**
	 * Prices are kept as the raw strings they were set with, so any arithmetic or comparison needs
	 * the caller to parse them, and a null or non-numeric value passes through unchanged.
	 */
	public String getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public String getMallprice() {
		return mallprice;
	}
	public void setMallprice(String mallprice) {
		this.mallprice = mallprice;
	}
	public String getAttachNum() {
		return attachNum;
	}
	public void setAttachNum(String attachNum) {
		this.attachNum = attachNum;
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
		return ovistoreName;
	}
	public void setOvistoreName(String ovistoreName) {
		this.ovistoreName = ovistoreName;
	}
	public String getStockStatus() {
		return StockStatus;
	}
	/**
	 * The parameter is stockStatus while the field is StockStatus, so the plain assignment already
	 * targets the field without needing this.
	 */
	public void setStockStatus(String stockStatus) {
		StockStatus = stockStatus;
	}
	public String getOviId() {
		return oviId;
	}
	public void setOviId(String oviId) {
		this.oviId = oviId;
	}

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRatingCount() {
		return ratingCount;
	}
	public void setRatingCount(String ratingCount) {
		this.ratingCount = ratingCount;
	}
}

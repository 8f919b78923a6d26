/*
 * Holds one product row. Its fields are identity, name, rebate type, image and its size, market
 * and member prices, counters, store name, stock status and a remark. GroupDetailModel holds a
 * list of these. Every field is a String passed through its accessors unchanged, so nothing here
 * applies defaults or converts values.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class ProductListModel implements Serializable
{
	/**
	 * 购物车商品列表Model
	 */
	private static final long serialVersionUID = 1L;
	
	private String productId;//商品ID
	private String ProName;//商品名称
	private String CouponType;//返利类型
	private String ProImage;//商品图片
	/**
	 * Both prices are strings, so comparing MarketPrice with Mallprice needs parsing. Comparing
	 * the raw strings would order "100" before "99".
	 */
	private String MarketPrice;//市场价
	private String Mallprice;//会员价
	/**
	 * The setter applies no default, so an empty or null value reaches the caller unchanged and
	 * the caller must treat it as 0.
	 */
	private String attachNum;//该用户的商品下的文件数     空则为0
	private String ratingCount;//评论数量
	private String favouites;//被收藏数量
	private String shareNum;//分享数量
	private String OvistoreName;//商家名称
	/**
	 * A string code; use equals("0") for in stock, since a null value matches neither code.
	 */
	private String StockStatus;//是否有货   0：表示有货   1：无货
	private String OviId;
	/**
	 * Two separate String fields declared together; each has its own getter and setter.
	 */
	private String imgWidth,imgHeight;
	private String Remark;
	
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
	public String getImgWidth() {
		return imgWidth;
	}
	public void setImgWidth(String imgWidth) {
		this.imgWidth = imgWidth;
	}
	public String getImgHeight() {
		return imgHeight;
	}
	public void setImgHeight(String imgHeight) {
		this.imgHeight = imgHeight;
	}
	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}
}

/*
 * Holds one coupon entry from a collected-items list as plain strings: coupon identity and
 * pictures, prices, counts, store, detail-image size and text. Every field starts null and each
 * setter stores its argument unchanged, so nothing here checks or converts values. Numbers such as
 * prices, counts and image sizes stay as text, and the caller must parse them.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class CollectCouponModel implements Serializable { // 我的收藏-优惠券对象

	private static final long serialVersionUID = 1L;
	private String state;
	private String fid;
	/**
	 * 优惠券id，Id，编号等
	 */
	private String couponId;
	/**
	 * 优惠券名字
	 */
	private String couponName;
	/**
	 * 优惠券图片path
	 */
	private String couponPic;
	/**
	 * 优惠券市场价
	 */
	private String MarketPrice;
	/**
	 * 优惠券优惠价格
	 */
	private String Mallprice;
	/**
	 * 优惠券总共数量
	 */
	private String attachNum;
	/**
	 * 优惠券评分
	 */
	private String ratingCount;
	/**
	 * 分享数量
	 */
	private String shareNum;
	private String couponDetailPic;

	private String couponContent;
	private String usedNum;// 已经使用的张数
	private String collectNum;// 被收藏的数量

	private String storeId;// 店铺的id
	private String storeName;// 店铺名称

	/**
	 * Width and height arrive as text. Integer.parseInt("750") gives 750, while parseInt on null
	 * or "" throws NumberFormatException.
	 */
	private String detailwidth;// 详情图片的尺寸（宽度）
	private String detailheight;// 详情图片的尺寸（高度）

	/**
	 * 使用须知
	 */
	private String constraints;

	/**
	 * 描述
	 */
	private String description;

	private String flag;
	private String favorState;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponPic() {
		return couponPic;
	}

	public void setCouponPic(String couponPic) {
		this.couponPic = couponPic;
	}

	/**
	 * Prices are strings, so compare them as numbers. As text, "9.90" sorts after "10.00" because
	 * '9' is greater than '1'.
	 */
	public String getMarketPrice() {
		return MarketPrice;
	}

	/**
	 * The parameter and the field differ only in case, so the unqualified assignment targets the
	 * field. Renaming the parameter to MarketPrice would make the line assign the parameter to
	 * itself.
	 */
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}

	/**
	 * Parse this value before any arithmetic. new BigDecimal(String) throws NullPointerException
	 * on null and NumberFormatException on "".
	 */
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

	public String getCouponDetailPic() {
		return couponDetailPic;
	}

	public void setCouponDetailPic(String couponDetailPic) {
		this.couponDetailPic = couponDetailPic;
	}

	public String getCouponContent() {
		return couponContent;
	}

	public void setCouponContent(String couponContent) {
		this.couponContent = couponContent;
	}

	/**
	 * usedNum and attachNum are separate strings, and nothing here keeps usedNum at or below
	 * attachNum, so a caller that subtracts them must check.
	 */
	public String getUsedNum() {
		return usedNum;
	}

	public void setUsedNum(String usedNum) {
		this.usedNum = usedNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getDetailwidth() {
		return detailwidth;
	}

	public void setDetailwidth(String detailwidth) {
		this.detailwidth = detailwidth;
	}

	public String getDetailheight() {
		return detailheight;
	}

	public void setDetailheight(String detailheight) {
		this.detailheight = detailheight;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFavorState() {
		return favorState;
	}

	public void setFavorState(String favorState) {
		this.favorState = favorState;
	}

}

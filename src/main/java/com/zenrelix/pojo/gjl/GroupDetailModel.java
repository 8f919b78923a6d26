/*
 * Holds the detail of one discounted group-buy offer: prices, rebate, time window, location, store
 * identity, counters and the link fields. The result code, message and success flag come from
 * ResultModel, and so does Serializable. Most accessors store and return values unchanged. Two of
 * them normalise: setStockNum turns a missing stock into "0", and getStoreFavorState turns a null
 * state into "" and keeps that.
 */
package com.zenrelix.pojo.gjl;

import java.util.List;

/**
 * Each numeric-looking field (prices, rebate, counts, coordinates) is a String, so a caller must
 * parse it before doing arithmetic or comparing it.
 */
public class GroupDetailModel extends ResultModel
{
	/**
	 * 特价买详情
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as "" rather than null, so a fresh instance returns an empty link until setDetailUrl
	 * is called.
	 */
	private String detailUrl = "";  //团购详情
	private String constraints;//购买说明
	private String description;//购买须知
	/**
	 * The setter keeps the caller's list object itself, so later changes to that list show up here
	 * too; the field stays null until it is set.
	 */
	private List<ProductListModel> adaptProductlist;//适用本卡返现商户
	private String favorState;//是否被VIP收藏    favorState:0:表示VIP没收藏，1表示VIP收藏了
	private String merName;
	private String nowPrice;//团购价
	private String prePrice;//原价
	private String rebate;//返利率
	private String address;
	private String distance;
	private String groupIntroduce;//团购介绍
	private String longitude;
	private String latitude;
	private String startTime;
	private String endTime;
	private String storeId;//商家ID
	/**
	 * Capitalised, unlike its neighbours; the accessors getStoreUserId and setStoreUserId still
	 * use the usual bean names.
	 */
	private String StoreUserId;//商家用户ID
	private String storeName;//商家名称
	private String categoryID;//分类ID
	private String secondID;//二级分类ID siftclassID
	private String ratingCount;//评论数量  commNum
	private String shareNum;//分享数量
	private String attachNum;//属于用户自己的文件数量
	/**
	 * Stays null until setStockNum is called, because the "empty means 0" rule is applied only in
	 * the setter.
	 */
	private String stockNum;//库存，空则为0
	private String merBigUrl;
	private String specialCue;//特价买说明
	private String purchaseInfo;//购买信息
	/**
	 * Two separate fields declared together, each with its own getter and setter.
	 */
	private String switchUrl, wap_switchUrl;
	
	private String storeImg;  //商户头像
	/**
	 * The getter never returns null, though the field can hold null until it is first read.
	 */
	private String storeFavorState;//商户是否被VIP收藏    1 表示收藏了  0表示没收藏了  空表示不是VIP
	
	private String favouites;  //视图收藏量

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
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

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getGroupIntroduce() {
		return groupIntroduce;
	}

	public void setGroupIntroduce(String groupIntroduce) {
		this.groupIntroduce = groupIntroduce;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getSecondID() {
		return secondID;
	}

	public void setSecondID(String secondID) {
		this.secondID = secondID;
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

	public String getAttachNum() {
		return attachNum;
	}

	public void setAttachNum(String attachNum) {
		this.attachNum = attachNum;
	}

	public String getStockNum() {
		return stockNum;
	}

	public void setStockNum(String stockNum) {
		// A null or "" argument is stored as "0". For example, setStockNum("") gives "0" and
		// setStockNum("5") gives "5". The value is not trimmed, so " " is stored as a blank space,
		// not as "0".
		this.stockNum = (stockNum==null || stockNum.equals(""))?"0":stockNum;
	}

	public String getMerBigUrl() {
		return merBigUrl;
	}

	public void setMerBigUrl(String merBigUrl) {
		this.merBigUrl = merBigUrl;
	}

	public String getSpecialCue() {
		return specialCue;
	}

	public void setSpecialCue(String specialCue) {
		this.specialCue = specialCue;
	}

	public String getPurchaseInfo() {
		return purchaseInfo;
	}

	public void setPurchaseInfo(String purchaseInfo) {
		this.purchaseInfo = purchaseInfo;
	}

	public String getSwitchUrl() {
		return switchUrl;
	}

	public void setSwitchUrl(String switchUrl) {
		this.switchUrl = switchUrl;
	}

	public String getWap_switchUrl() {
		return wap_switchUrl;
	}

	public void setWap_switchUrl(String wap_switchUrl) {
		this.wap_switchUrl = wap_switchUrl;
	}

	public String getStoreUserId() {
		return StoreUserId;
	}

	public void setStoreUserId(String storeUserId) {
		// The parameter name differs from the field only in case, so the assignment needs no this.
		StoreUserId = storeUserId;
	}

	public String getStoreImg() {
		return storeImg;
	}

	public void setStoreImg(String storeImg) {
		this.storeImg = storeImg;
	}

	public String getStoreFavorState() {
		// Reading has a side effect: a null field is overwritten with "" before it is returned, so
		// every later read also sees "".
		storeFavorState = storeFavorState==null?"":storeFavorState;
		return storeFavorState;
	}

	public void setStoreFavorState(String storeFavorState) {
		this.storeFavorState = storeFavorState;
	}

	public String getFavouites() {
		return favouites;
	}

	public void setFavouites(String favouites) {
		this.favouites = favouites;
	}
}

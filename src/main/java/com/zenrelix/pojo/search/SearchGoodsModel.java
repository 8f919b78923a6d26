/*
 * Carries one product result from search: name, mall and market prices, the productId and oviId
 * keys, store name, stock status, share, favourite and rating counts, attachNum and a remark. All
 * are Strings set and read through plain accessors with no checks, so prices and counts arrive as
 * text and unset ones are null.
 */
package com.zenrelix.pojo.search;

import java.io.Serializable;

public class SearchGoodsModel implements Serializable {

	/**
	 * Fixed id, so streams written before a field was added still deserialize, leaving that field
	 * null.
	 */
	private static final long serialVersionUID = 1L;
	private String proName;
	/**
	 * mallPrice and marketPrice are stored separately and never compared, so no rule here keeps
	 * one at or below the other; "99.00" and "129.00" are simply two strings.
	 */
	private String mallPrice;
	private String productId;
	private String shareNum;
	private String proImage;
	/**
	 * The spelling favouites carries into getFavouites/setFavouites and so into the bean property
	 * name; a mapper matching on favourites will not fill it.
	 */
	private String favouites;
	private String ratingCount;
	private String marketPrice;
	private String oviId;
	private String stockStatus;
	private String oviStoreName;
	private String attachNum;
        /**
         * remark is an ordinary String property like the rest, so it is serialized too and starts
         * as null until setRemark is called.
         */
        private String remark;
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

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getMallPrice() {
		return mallPrice;
	}

	public void setMallPrice(String mallPrice) {
		this.mallPrice = mallPrice;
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

	public String getOviStoreName() {
		return oviStoreName;
	}

	public void setOviStoreName(String oviStoreName) {
		this.oviStoreName = oviStoreName;
	}

	public String getStockStatus() {
		return stockStatus;
	}

	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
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

}

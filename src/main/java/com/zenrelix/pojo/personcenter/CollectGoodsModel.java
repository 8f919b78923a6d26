/*
 * Holds one product entry from a collected-items list as plain strings: product identity, image,
 * two prices, counts, store and stock details. Every field starts null and each setter stores its
 * argument unchanged, with no parsing or checks.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class CollectGoodsModel implements Serializable {// 我的收藏-商品对象
	private static final long serialVersionUID = 1L;

	private String state;
	private String fid;// 收藏的Id

	private String productId;// 商品编号
	private String ProName;// 商品名字
	private String ProImage;// 商品图片
	/**
	 * Kept as text. Parse both prices before comparing them, since "9.90" sorts after "10.00" as a
	 * string.
	 */
	private String MarketPrice;// 商品市场价格
	private String Mallprice;// 商品商城价格
	/**
	 * Integer.parseInt gives 0 for "0" but throws NumberFormatException for null, which is this
	 * field's starting value.
	 */
	private String attachNum;// 有多好张图片
	private String ratingCount;// 商品评分
	private String favorNum;// 被收藏的数量
	private String shareNum;// 被分享的数量
	private String OvistoreName;// 商店名字（如：香港馆）
	private String StockStatus;// 库存状态
	/**
	 * OviId and OvistoreName are set separately, so nothing keeps the name matching the id.
	 */
	private String OviId;// 商店id
	private String Remark;// 备注，活动名字

	private String commentNum;// 评论数量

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
		// Fields with capitalized names are assigned without this., which works only because each
		// parameter name differs in case from its field.
		ProName = proName;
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

	public String getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(String favorNum) {
		this.favorNum = favorNum;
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

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

}

/*
 * Adds comment data to the result-code base: a rating summary, one page of RatingModel entries,
 * the total page count, the user's comment count and four service ratings. All counts and levels
 * are Strings stored unchecked.
 */
package com.zenrelix.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: CommentModel
 * @Description: 评论类
 */
public class CommentModel extends ResultCodeModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Only runs the ResultCodeModel constructor; no field here is set, so every value starts null.
	 */
	public CommentModel() {
		super();
	}
	/**
	 * 评论汇总
	 */
	String ratingCount;
	
	/**
	 * 评论分页列表
	 */
	List<RatingModel> ratingModel;
	
	
	/**
	 * 总页数
	 */
	String totalPage;
	/**
	 * 我的评论数
	 */
	String talkCount;
	/**
	 * 服务星级
	 */
	String starLevel;
	
	/**
	 * 服务速度
	 */
	String speedLevel;
	
	/**
	 * 服务价格
	 */
	String  priceLevel;
	/**
	 * 服务态度
	 */
	String serviceLevel;
	
	public String getRatingCount() {
		return ratingCount;
	}
	public void setRatingCount(String ratingCount) {
		this.ratingCount = ratingCount;
	}
	/**
	 * The page count is text, so parse it to a number before comparing or looping over pages.
	 */
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	public String getTalkCount() {
		return talkCount;
	}
	public void setTalkCount(String talkCount) {
		this.talkCount = talkCount;
	}
	public String getStarLevel() {
		return starLevel;
	}
	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}
	public String getSpeedLevel() {
		return speedLevel;
	}
	public void setSpeedLevel(String speedLevel) {
		this.speedLevel = speedLevel;
	}
	public String getPriceLevel() {
		return priceLevel;
	}
	public void setPriceLevel(String priceLevel) {
		this.priceLevel = priceLevel;
	}
	public String getServiceLevel() {
		return serviceLevel;
	}
	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}
	/**
	 * Returns the stored list itself, so adding or removing entries changes this model's page.
	 */
	public List<RatingModel> getRatingModel() {
		return ratingModel;
	}
	public void setRatingModel(List<RatingModel> ratingModel) {
		this.ratingModel = ratingModel;
	}
	
	
}

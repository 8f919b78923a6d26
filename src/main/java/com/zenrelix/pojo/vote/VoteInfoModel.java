/*
 * Holds one vote or survey entry as returned in a list, on top of the status fields from
 * ResultModel. Every value, including counts and the state flags, is kept as a String exactly as
 * received, so callers compare against text such as "0" or "1" and must parse counts themselves.
 * The options of the vote travel in voteSelectList.
 */
package com.zenrelix.pojo.vote;

import com.zenrelix.pojo.gjl.ResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 投票列表对象
 * @ClassName VoteInfoModel
 */
public class VoteInfoModel extends ResultModel implements Serializable {

	/**
	 * Its accessors are named getvId and setvId, with a lowercase v, so anything that maps
	 * properties by getter name sees the property as "vId".
	 */
	private String vId;//投票ID
	private String voteTitle;//投票标题
	private String voteTime;//投票时间
	/**
	 * Compared as text: "0" and "1" are the only values described, and anything else matches
	 * neither state.
	 */
	private String voteState;//投票状态（0，进行中;1，已结束）
	private String isVote;//是否已投票（0，未投票;1，已投票）
	/**
	 * Stored as a String, so summing or sorting needs Integer parsing first, and a null or
	 * non-numeric value will make that parsing throw.
	 */
	private String voteTotalCount;//投票总人数
	private String voteContent;//投票其它内容
	private String ratingCount;//投票评级数
	private String votePoster;//投票海报URL
	/**
	 * Has no descriptive comment and no logic depends on it; it is only stored and returned
	 * alongside votePoster.
	 */
	private String votePosterDetail;
	private String beginDate;//时间（调查问卷点击列表返回开始时间，否则为null）
	/**
	 * Null until setVoteSelectList is called; the setter stores the caller's list reference, so
	 * later changes to that list show through the getter.
	 */
	private List<VoteSelectModel> voteSelectList;
	
	public List<VoteSelectModel> getVoteSelectList() {
		return voteSelectList;
	}
	public void setVoteSelectList(List<VoteSelectModel> voteSelectList) {
		this.voteSelectList = voteSelectList;
	}
	public String getvId() {
		return vId;
	}
	public void setvId(String vId) {
		this.vId = vId;
	}
	public String getVoteTitle() {
		return voteTitle;
	}
	public void setVoteTitle(String voteTitle) {
		this.voteTitle = voteTitle;
	}
	public String getVoteTime() {
		return voteTime;
	}
	public void setVoteTime(String voteTime) {
		this.voteTime = voteTime;
	}
	public String getVoteState() {
		return voteState;
	}
	public void setVoteState(String voteState) {
		this.voteState = voteState;
	}
	public String getIsVote() {
		return isVote;
	}
	public void setIsVote(String isVote) {
		this.isVote = isVote;
	}
	public String getVoteTotalCount() {
		return voteTotalCount;
	}
	public void setVoteTotalCount(String voteTotalCount) {
		this.voteTotalCount = voteTotalCount;
	}
	public String getVoteContent() {
		return voteContent;
	}
	public void setVoteContent(String voteContent) {
		this.voteContent = voteContent;
	}
	public String getRatingCount() {
		return ratingCount;
	}
	public void setRatingCount(String ratingCount) {
		this.ratingCount = ratingCount;
	}
	public String getVotePoster() {
		return votePoster;
	}
	public void setVotePoster(String votePoster) {
		this.votePoster = votePoster;
	}
	public String getVotePosterDetail() {
		return votePosterDetail;
	}
	public void setVotePosterDetail(String votePosterDetail) {
		this.votePosterDetail = votePosterDetail;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	
}

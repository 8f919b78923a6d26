/*
 * Serializable record of one choice: its id, name, selection flag and vote count, all text stored
 * exactly as given.
 */
package com.zenrelix.pojo.vote;

import java.io.Serializable;

public class VoteSelectModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The flag is kept as text, not boolean, so it can be null and callers must compare strings.
	 */
	private String isSelected;
	private String selectId;
	private String selectName;
	/**
	 * The vote count is text; summing counts across choices needs each one parsed first.
	 */
	private String selectVoteNum;

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public String getSelectId() {
		return selectId;
	}

	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}

	public String getSelectName() {
		return selectName;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}

	public String getSelectVoteNum() {
		return selectVoteNum;
	}

	public void setSelectVoteNum(String selectVoteNum) {
		this.selectVoteNum = selectVoteNum;
	}
}

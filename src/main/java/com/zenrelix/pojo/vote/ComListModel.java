package com.zenrelix.pojo.vote;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments on a vote and the total number of comments.
 */
public class ComListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ComItemModel> comlist = new ArrayList<ComItemModel>();
	private String ratingCount;

	public List<ComItemModel> getComlist() {
		return comlist;
	}

	public void setComlist(List<ComItemModel> comlist) {
		this.comlist = comlist;
	}

	public String getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(String ratingCount) {
		this.ratingCount = ratingCount;
	}
}

/*
 * Serializable record with ten fields, nine of them text and one a list of NewsListChildModel.
 * Setters store their arguments unchanged, and no method derives one field from another or checks
 * the list against the others.
 */
package com.zenrelix.pojo.house;

import java.io.Serializable;
import java.util.List;

/**
 * A house sell/rent request with its handling steps (details), shown as a group of the request
 * list.
 */
public class NewsListGroupModel implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable; every element of details must also be
	 * serializable, or writing this object throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	private String createdate;
	/**
	 * Null until setDetails runs; the getter hands back the stored list itself, not a copy, so a
	 * caller adding or removing entries changes this object.
	 */
	private List<NewsListChildModel> details;
	private String id;
	/**
	 * state and type are kept as raw text; their meaning is decided by the code reading them, and
	 * an unexpected value is stored as is.
	 */
	private String state;
	private String title;
	private String type;
	private String cancelreason;
	private String comunityid;
	private String lastupdate;
	private String userid;

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public List<NewsListChildModel> getDetails() {
		return details;
	}

	public void setDetails(List<NewsListChildModel> details) {
		this.details = details;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCancelreason(String cancelreason) {
		this.cancelreason = cancelreason;
	}

	public void setComunityid(String comunityid) {
		this.comunityid = comunityid;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}

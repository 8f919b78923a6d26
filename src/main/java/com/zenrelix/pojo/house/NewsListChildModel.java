package com.zenrelix.pojo.house;

import com.zenrelix.pojo.gjl.ResultModel;

/**
 * One step in the handling of a house sell/rent request: id, type, date and the information that
 * goes with it; also carries the result of a call that answers with one step.
 */
public class NewsListChildModel extends ResultModel {

	private static final long serialVersionUID = 1L;

	private String createdate;
	private String relativeinfo;
	private String id;
	private String type;

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getRelativeinfo() {
		return relativeinfo;
	}

	public void setRelativeinfo(String relativeinfo) {
		this.relativeinfo = relativeinfo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}
}

/*
 * Serializable first-level entry holding its id, name, image name and the list of SecondTypeModel
 * entries beneath it, so the two classes form a two-level tree.
 */
package com.zenrelix.pojo.homemaking;

import java.io.Serializable;
import java.util.List;

public class FirstTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String firstId;
	private String firstName;
	private String imgName;
	/**
	 * Null until set; the setter keeps the caller's list reference and the getter returns that
	 * same list, so edits made through either side are seen by both.
	 */
	private List<SecondTypeModel> secondTypeInfo;

	public String getFirstId() {
		return firstId;
	}

	public void setFirstId(String firstId) {
		this.firstId = firstId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public List<SecondTypeModel> getSecondTypeInfo() {
		return secondTypeInfo;
	}

	public void setSecondTypeInfo(List<SecondTypeModel> secondTypeInfo) {
		this.secondTypeInfo = secondTypeInfo;
	}
}

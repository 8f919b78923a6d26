/*
 * Serializable record of an item name with two image URL strings, bigimgURL and imgUrl, all held
 * as plain text.
 */
package com.zenrelix.pojo.wuye;

import java.io.Serializable;

public class GridViewItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bigimgURL;
	private String imgUrl;
	private String name;

	public String getBigimgURL() {
		return bigimgURL;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

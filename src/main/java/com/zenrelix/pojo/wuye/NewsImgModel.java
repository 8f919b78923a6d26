/*
 * Carries two image URL strings, a large and a small version, with plain getters and setters; the
 * small one's accessors end in "UrL".
 */
package com.zenrelix.pojo.wuye;

import java.io.Serializable;

public class NewsImgModel implements Serializable{
	private String bigImgUrl;
	private String smallImgUrL;
	public String getBigImgUrl() {
		return bigImgUrl;
	}
	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}
	public String getSmallImgUrL() {
		return smallImgUrL;
	}
	public void setSmallImgUrL(String smallImgUrL) {
		this.smallImgUrL = smallImgUrL;
	}
}

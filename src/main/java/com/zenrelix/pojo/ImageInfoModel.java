package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * One picture: its id, its address and its size in pixels (as text).
 */
public class ImageInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String height;
	private String url;
	private String width;
	private String id;

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setId(String id) {
		this.id = id;
	}
}

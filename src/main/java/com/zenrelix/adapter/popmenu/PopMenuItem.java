/*
 * Serializable bean pairing an image resource id with a text label, both set through plain
 * setters; the id defaults to 0 and the text to null until they are set.
 */
package com.zenrelix.adapter.popmenu;

import java.io.Serializable;

public class PopMenuItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int imgId;
	private String text;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}

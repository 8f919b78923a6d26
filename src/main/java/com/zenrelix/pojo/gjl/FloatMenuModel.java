package com.zenrelix.pojo.gjl;

import java.io.Serializable;

/**
 * One entry of the floating menu: an icon (drawable resource id) and its text.
 */
public class FloatMenuModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int imgId;
	private String text;

	public FloatMenuModel(int imgId, String text) {
		this.imgId = imgId;
		this.text = text;
	}

	public int getImgId() {
		return imgId;
	}

	public String getText() {
		return text;
	}
}

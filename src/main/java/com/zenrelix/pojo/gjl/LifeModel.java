package com.zenrelix.pojo.gjl;

import com.zenrelix.pojo.TypeModel;

/**
 * A life service category: the category plus its state, image and the request it opens on Android.
 */
public class LifeModel extends TypeModel {

	private static final long serialVersionUID = 1L;

	private String typeState;
	private String androidRequest;
	private String typeImage;

	public String getTypeState() {
		return typeState;
	}

	public void setTypeState(String typeState) {
		this.typeState = typeState;
	}

	public void setAndroidRequest(String androidRequest) {
		this.androidRequest = androidRequest;
	}

	public String getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(String typeImage) {
		this.typeImage = typeImage;
	}
}

/*
 * Pairs a category id with its name. LifeModel extends this class with state, image and request
 * fields, so a change here also changes LifeModel.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * A category: id and name.
 */
public class TypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeId;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}

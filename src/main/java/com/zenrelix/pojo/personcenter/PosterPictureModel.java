/*
 * Carries paths and sizes for three renditions of one poster image, Big, Detail and little, each
 * as a path plus a width and a height, all kept as strings behind plain getter/setter pairs.
 * Nothing links the three values of a rendition, so a path can be set while its width and height
 * stay null, and a consumer that needs numeric sizes must parse them itself.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class PosterPictureModel implements Serializable {

	/**
	 * Fixed serialization id, so fields added later deserialize as null from older streams instead
	 * of failing.
	 */
	private static final long serialVersionUID = 1L;
	private String imgPath_Big;
	/**
	 * Width and height are text, so a value such as "640" must be parsed before use, and a
	 * non-numeric string is stored without complaint.
	 */
	private String imgPath_Big_width;
	private String imgPath_Big_height;
	private String imgPath_Detail;
	private String imgPath_Detail_width;
	private String imgPath_Detail_height;
	private String imgPath_little;
	private String imgPath_little_width;
	private String imgPath_little_height;
	
	
	/**
	 * Accessor names keep the field's underscores and case, e.g. getImgPath_little, so java.beans
	 * introspection reports the property as imgPath_little; renaming the field without its
	 * accessors does not rename that property.
	 */
	public String getImgPath_little() {
		return imgPath_little;
	}
	public void setImgPath_little(String imgPath_little) {
		this.imgPath_little = imgPath_little;
	}
	public String getImgPath_little_width() {
		return imgPath_little_width;
	}
	public void setImgPath_little_width(String imgPath_little_width) {
		this.imgPath_little_width = imgPath_little_width;
	}
	public String getImgPath_little_height() {
		return imgPath_little_height;
	}
	public void setImgPath_little_height(String imgPath_little_height) {
		this.imgPath_little_height = imgPath_little_height;
	}
	public String getImgPath_Big() {
		return imgPath_Big;
	}
	public void setImgPath_Big(String imgPath_Big) {
		this.imgPath_Big = imgPath_Big;
	}
	public String getImgPath_Big_width() {
		return imgPath_Big_width;
	}
	public void setImgPath_Big_width(String imgPath_Big_width) {
		this.imgPath_Big_width = imgPath_Big_width;
	}
	public String getImgPath_Big_height() {
		return imgPath_Big_height;
	}
	public void setImgPath_Big_height(String imgPath_Big_height) {
		this.imgPath_Big_height = imgPath_Big_height;
	}
	public String getImgPath_Detail() {
		return imgPath_Detail;
	}
	public void setImgPath_Detail(String imgPath_Detail) {
		this.imgPath_Detail = imgPath_Detail;
	}
	public String getImgPath_Detail_width() {
		return imgPath_Detail_width;
	}
	public void setImgPath_Detail_width(String imgPath_Detail_width) {
		this.imgPath_Detail_width = imgPath_Detail_width;
	}
	public String getImgPath_Detail_height() {
		return imgPath_Detail_height;
	}
	public void setImgPath_Detail_height(String imgPath_Detail_height) {
		this.imgPath_Detail_height = imgPath_Detail_height;
	}
	
}

package com.zenrelix.pojo.gjl;

/**
 * A special-price offer in a list: the offer (see GroupDetailModel) plus its product id, picture,
 * picture size and whether it is sold by the platform itself.
 */
public class GroupModel extends GroupDetailModel {

	private static final long serialVersionUID = 1L;

	private String imgHeight;
	private String imgWidth;
	private String isSelf;
	private String merID;
	private String merPicUrl;

	public String getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(String imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(String imgWidth) {
		this.imgWidth = imgWidth;
	}

	public String getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(String isSelf) {
		this.isSelf = isSelf;
	}

	public String getMerID() {
		return merID;
	}

	public void setMerID(String merID) {
		this.merID = merID;
	}

	public String getMerPicUrl() {
		return merPicUrl;
	}

	public void setMerPicUrl(String merPicUrl) {
		this.merPicUrl = merPicUrl;
	}
}

/*
 * Holds one purchase-list item as text values plus three ImageInfoModel pictures. It extends
 * ResultCodeModel, so the same object also carries the call's result. Setters store what they are
 * given, and a picture stays null until its setter is called.
 */
package com.zenrelix.pojo;

/**
 * One item of a purchase list: name, number, price, state and its picture in three sizes.
 */
public class ManifestDetailsModel extends ResultCodeModel {

	private static final long serialVersionUID = 1L;

	/**
	 * This flag is text, not a boolean, so callers compare string values; it is null until set.
	 */
	private String hasImages;
	private String itemid;
	/**
	 * The three picture sizes are separate fields: itemimage, itemimage_big and itemimage_mid each
	 * hold their own ImageInfoModel, and setting one leaves the others unchanged.
	 */
	private ImageInfoModel itemimage;
	private ImageInfoModel itemimage_big;
	private String itemname;
	private String itemnum;
	/**
	 * Price and count are strings, so any arithmetic needs parsing and must handle null or
	 * non-numeric text.
	 */
	private String itemprice;
	private String itemstate;
	private String itemcode;
	private ImageInfoModel itemimage_mid;

	public String getHasImages() {
		return hasImages;
	}

	public void setHasImages(String hasImages) {
		this.hasImages = hasImages;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public ImageInfoModel getItemimage() {
		return itemimage;
	}

	public void setItemimage(ImageInfoModel itemimage) {
		this.itemimage = itemimage;
	}

	public ImageInfoModel getItemimage_big() {
		return itemimage_big;
	}

	public void setItemimage_big(ImageInfoModel itemimage_big) {
		this.itemimage_big = itemimage_big;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemnum() {
		return itemnum;
	}

	public void setItemnum(String itemnum) {
		this.itemnum = itemnum;
	}

	public String getItemprice() {
		return itemprice;
	}

	public void setItemprice(String itemprice) {
		this.itemprice = itemprice;
	}

	public String getItemstate() {
		return itemstate;
	}

	public void setItemstate(String itemstate) {
		this.itemstate = itemstate;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public void setItemimage_mid(ImageInfoModel itemimage_mid) {
		this.itemimage_mid = itemimage_mid;
	}
}

/*
 * Describes one purchase list: owner, dates, name, price, an all-done flag, its detail items and
 * an id. Its natural ordering ranks lists only by whether every detail item's state is "1", so an
 * ascending sort puts unfinished lists before finished ones; istotal and the other fields play no
 * part.
 */
package com.zenrelix.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: ManifestModel
 * @Description: 购买单
 */
public class ManifestModel extends ResultCodeModel implements Serializable,Comparable<ManifestModel>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户id
	 */
	String userid;
	/**
	 * 创建时间
	 */
	String createtime;
	/**
	 * 名字
	 */
	String name;
	/**
	 * 价钱
	 */
	String price;
	/**
	 * 是否全部完成
	 *“1”表示全部 “0”表示 否
	 */
	String istotal;
	/**
	 * 订单内容
	 */
	List<ManifestDetailsModel> manifestDetail;
	/**
	 * 到期时间
	 */
	String expiration;
	/**
	 * 购买时间
	 */
	String purchasedate;
	/**
	 * 到货时间
	 */
	String notifydate;
	/**
	 * 购买单id
	 */
	private String manifestId;
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getIstotal() {
		return istotal;
	}
	public void setIstotal(String istotal) {
		this.istotal = istotal;
	}
	public List<ManifestDetailsModel> getManifestDetail() {
		return manifestDetail;
	}
	public void setManifestDetail(List<ManifestDetailsModel> manifestDetail) {
		this.manifestDetail = manifestDetail;
	}
	public String getPurchasedate() {
		return purchasedate;
	}
	public void setPurchasedate(String purchasedate) {
		this.purchasedate = purchasedate;
	}
	public String getExpiration() {
		return expiration;
	}
	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}
	public String getNotifydate() {
		return notifydate;
	}
	public void setNotifydate(String notifydate) {
		this.notifydate = notifydate;
	}
	public String getManifestId() {
		return manifestId;
	}
	public void setManifestId(String manifestId) {
		this.manifestId = manifestId;
	}
	/**
	 * Requires manifestDetail to be non-null on both sides and each item's state to be non-null,
	 * since the loops read both; equal completion gives 0 even when the other fields differ.
	 */
	@Override
	/** 
	 * 完成的购物单 大于 未完成的购物单　
	 */
	public int compareTo(ManifestModel another) {
		
		ManifestModel manifestone = this;
		ManifestModel manifestTwo = another;
		// Each code ends as 1 only if every item reads "1"; an empty list never enters the loop
		// and leaves 0, so it counts as unfinished.
		int codeOne = 0;
		int codeTwo = 0;
		
		// States "1","1" give 1; states "1","0","1" set 0 at the second item and stop there.
		for (ManifestDetailsModel modleone : 
			manifestone.manifestDetail) {
			
			if (modleone.getItemstate().equals("1")) {
				codeOne=1;
			}else {
				codeOne=0;
				break;
			}
		}
		
		for (ManifestDetailsModel modletwo : 
			manifestTwo.manifestDetail) {
			
			if (modletwo.getItemstate().equals("1")) {
				codeTwo=1;
			}else {
				codeTwo=0;
				break;
			}
		}
		
		// Finished against unfinished gives 1, the reverse gives -1, and matching codes give 0.
		return codeOne==codeTwo?0:(codeOne>codeTwo?1:-1);
	}

	
}

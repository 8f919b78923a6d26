/*
 * Holds a store's profile: its image, opening hours, open state, verification state, address,
 * description and delivery fee. Status and message come from ResultModel. Two setters do not store
 * the raw code they are given. They store a display label in its place, so the matching getters
 * return text, not a code.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class StoreInfoModel extends ResultModel implements Serializable
{
	/**
	 * 商户信息
	 */
	private static final long serialVersionUID = 1L;
	
	private String imageurl;// 商家头像
	private String businessTime;// 营业时间
	private String businessState;// 营业状态
	private String storeAuthentication;// 认证状态
	private String storeAddress;// 商家地址
	private String specialInfo;// 店铺简介
	private String storeTransport;// 配送费
	
	public String getImageurl() 
	{
		return imageurl;
	}
	public void setImageurl(String imageurl) 
	{
		this.imageurl = imageurl;
	}
	public String getBusinessTime() 
	{
		return businessTime;
	}
	public void setBusinessTime(String businessTime) 
	{
		this.businessTime = businessTime;
	}
	public String getBusinessState() 
	{
		return businessState;
	}
	public void setBusinessState(String businessState) 
	{
		// Stores "未营业" only for "1"; any other code, including "", stores "营业中". A null argument
		// throws NullPointerException, because equals is called on it.
		this.businessState = businessState.equals("1")?"未营业":"营业中";
	}
	public String getStoreAuthentication()
	{
		return storeAuthentication;
	}
	
	public void setStoreAuthentication(String storeAuthentication) 
	{
		// Stores "未认证" only for "0"; any other string stores "已认证". A null argument throws
		// NullPointerException, because equals is called on it.
		this.storeAuthentication = storeAuthentication.equals("0")?"未认证":"已认证";
	}
	public String getStoreAddress() 
	{
		return storeAddress;
	}
	public void setStoreAddress(String storeAddress) 
	{
		this.storeAddress = storeAddress;
	}
	public String getSpecialInfo() 
	{
		return specialInfo;
	}
	public void setSpecialInfo(String specialInfo) 
	{
		this.specialInfo = specialInfo;
	}
	public String getStoreTransport() 
	{
		return storeTransport;
	}
	public void setStoreTransport(String storeTransport) 
	{
		this.storeTransport = storeTransport;
	}
}

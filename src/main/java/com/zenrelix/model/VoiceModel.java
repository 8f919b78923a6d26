package com.zenrelix.model;

public class VoiceModel {

	public String address;// 地址
	/**
	 * Kept as text, so ordering by it as text puts "10" before "9".
	 */
	public String distance;// 距离
	public String name;// 名称
	public String id;// 编号
	public String tel;// 电话

}

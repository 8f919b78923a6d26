/*
 * Carries a result code, result message and tag as strings, and serves as a base class so
 * subclasses inherit these status fields next to their own data; the public code field has no
 * getter or setter and is accessed directly.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * 返回码基类
 *
 */
public class ResultCodeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 返回码
	 */
	String resultcode;
	/**
	 * 返回信息
	 */
	String resultinfo;

	/**
	 * 外卖标识
	 */
	public String code ;
	
	private String resultTag;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultinfo() {
		return resultinfo;
	}

	public void setResultinfo(String resultinfo) {
		this.resultinfo = resultinfo;
	}

	public String getResultTag() {
		return resultTag;
	}

	public void setResultTag(String resultTag) {
		this.resultTag = resultTag;
	}
}

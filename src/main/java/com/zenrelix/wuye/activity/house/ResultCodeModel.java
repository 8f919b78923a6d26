/*
 * Holds the result code and message common to server replies. It is Serializable with a fixed
 * serialVersionUID and is extended by reply types that add payload fields.
 */
package com.zenrelix.wuye.activity.house;

import java.io.Serializable;

public class ResultCodeModel implements Serializable{

	private static final long serialVersionUID = 1L;

	String resultcode;
	
	String resultinfo;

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
}

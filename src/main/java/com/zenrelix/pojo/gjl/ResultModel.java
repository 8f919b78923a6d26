/*
 * Provides the shared result fields (code, message, extra text and a success flag) for the
 * response models that extend it. Reading the message, or reading the success flag, fills a blank
 * message with a default that depends on the flag. That default is kept in the field, so the order
 * of calls decides which text sticks.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class ResultModel implements Serializable
{
	/**
	 * 底层ResultModel
	 */
	private static final long serialVersionUID = 1L;
	
	private String resultcode;		//返回结果编码
	private String resultinfo;		//返回描述
	private String other;
	/**
	 * Starts false, so an unset result reads as a failure.
	 */
	private boolean isSuccess = false;

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	/**
	 * A message that is null or only whitespace is replaced with the success or failure text,
	 * chosen by isSuccess, and written back to the field. Example: with the flag false and the
	 * message null, the first read stores and returns "操作失败".
	 */
	public String getResultinfo() {
		if(isSuccess)
			resultinfo = (resultinfo==null || resultinfo.trim().equals(""))?"操作成功":resultinfo;
		else
			resultinfo = (resultinfo==null || resultinfo.trim().equals(""))?"操作失败":resultinfo;
		return resultinfo;
	}

	public void setResultinfo(String resultinfo) {
		this.resultinfo = resultinfo;
	}
	
	public boolean isSuccess()
	{
		// Has the same side effect as getResultinfo. Example: the flag is false and the message is
		// null, so this stores "操作失败". A later setSuccess(true) does not change the text, because
		// the message is no longer blank. Set the flag before any read.
		if(isSuccess)
			resultinfo = (resultinfo==null || resultinfo.trim().equals(""))?"操作成功":resultinfo;
		else
			resultinfo = (resultinfo==null || resultinfo.trim().equals(""))?"操作失败":resultinfo;
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess)
	{
		this.isSuccess = isSuccess;
	}
}

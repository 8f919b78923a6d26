/*
 * Stand-in for the iFlytek speech SDK: an error of a recognition, with its code and description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private int errorCode;
	private String description;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
		this.description = description;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? description + "(错误码:" + errorCode + ")" : description;
	}
}

/*
 * Stand-in for the iFlytek speech SDK: one recognition result, as the JSON text the dictation
 * service sends: {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"w":"<words>","sc":0}]}]}.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}

/*
 * Result of one HttpConnector call. It holds the ResponseCode, which connect sets on every path,
 * the decoded body text (null if none was read), and a slot for an object the caller parses from
 * that text.
 */
package com.easy.component.net.http;

/** HTTP响应：结果码、响应正文和各模块解析后的对象 */
public class Response {

	public enum ResponseCode {
		Succeed, BadRequest, UnAuthorized, Forbidden, NotFound, Conflict, Timeout, NetworkError, Failed
	}

	private ResponseCode responseCode;
	private String data;
	private Object obj;

	public ResponseCode getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(ResponseCode responseCode) {
		this.responseCode = responseCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}

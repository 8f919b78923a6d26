/*
 * Mutable holder for one HTTP call, read field by field by HttpConnector. It holds the URL and
 * method (POST by default), header pairs, and a string body with its content type (XML by
 * default). It can also hold multipart form fields and files. When formParams or formFiles is
 * non-null, the POST is sent as multipart and body and contentType are not used.
 */
package com.easy.component.net.http;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/** 一次HTTP请求的内容，由HttpManager组装，HttpConnector发送 */
public class Request {

	/** 请求体的类型 */
	public enum ContentType {
		/**
		 * Each constant carries the Content-Type header value that HttpConnector sends with a
		 * non-multipart POST body.
		 */
		JSON("application/json; charset=UTF-8"), XML("text/xml; charset=UTF-8");

		private final String mime;

		ContentType(String mime) {
			this.mime = mime;
		}

		public String getMime() {
			return mime;
		}
	}

	public enum RequestMethod {
		GET, POST
	}

	/** 进度监听器：请求开始/结束，以及进度百分比 */
	public interface ProgressListener {
		void onProgress(boolean isInProgress);

		void onProgress(double progressPercent);
	}

	private String url;
	private String body;
	/**
	 * With these defaults, a Request where only the URL is set is sent as a POST with an XML
	 * content type.
	 */
	private RequestMethod requestMethod = RequestMethod.POST;
	private ContentType contentType = ContentType.XML;
	/**
	 * Headers are applied in list order with setRequestProperty, so a later pair with the same
	 * name replaces an earlier one. For a POST, a Content-Type given here is overwritten by
	 * HttpConnector. A null list adds no headers.
	 */
	private List<NameValuePair> requestProperties;
	private ProgressListener progressListener;
	private boolean needByte;
	/**
	 * Maps each field name to its value. Each entry becomes a UTF-8 text part, and a null value
	 * becomes an empty part.
	 */
	private Map<String, String> formParams;
	/**
	 * Each map goes from field name to file, and several maps may repeat the same field name.
	 * Entries whose file is not a regular file are left out of the form.
	 */
	private List<Map<String, File>> formFiles;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(RequestMethod requestMethod) {
		this.requestMethod = requestMethod;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public List<NameValuePair> getRequestProperties() {
		return requestProperties;
	}

	public void setRequestProperties(List<NameValuePair> requestProperties) {
		this.requestProperties = requestProperties;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public boolean isNeedByte() {
		return needByte;
	}

	public void setNeedByte(boolean needByte) {
		this.needByte = needByte;
	}

	public Map<String, String> getFormParams() {
		return formParams;
	}

	public void setFormParams(Map<String, String> formParams) {
		this.formParams = formParams;
	}

	public List<Map<String, File>> getFormFiles() {
		return formFiles;
	}

	public void setFormFiles(List<Map<String, File>> formFiles) {
		this.formFiles = formFiles;
	}
}

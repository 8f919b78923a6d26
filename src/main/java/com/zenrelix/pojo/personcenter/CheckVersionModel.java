/*
 * Serializable record of five text fields, version id, content and url alongside a result code and
 * error message, each stored by its setter exactly as given and null until set.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class CheckVersionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String versionContent;
	private String versionId;
	private String versionUrl;
	private String errorMsg;
	/**
	 * Result code is text, so callers compare it as a string; numeric comparison needs parsing
	 * first.
	 */
	private String resultCode;

	public String getVersionContent() {
		return versionContent;
	}

	public void setVersionContent(String versionContent) {
		this.versionContent = versionContent;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}

/*
 * Serializable record carrying old and new password text together with a result code and error
 * message; setters store values exactly as given, with no hashing, validation or comparison of the
 * two passwords.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class UpdatePasswordModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oldPassWord;
	private String passWord;
	private String resultCode;
	private String errorMsg;

	public String getOldPassWord() {
		return oldPassWord;
	}

	public void setOldPassWord(String oldPassWord) {
		this.oldPassWord = oldPassWord;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}

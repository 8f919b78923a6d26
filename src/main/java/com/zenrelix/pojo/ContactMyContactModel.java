/*
 * Holds one saved contact as four text values: an id, a name, a number and a remark. Nothing is
 * checked or parsed; each setter stores the string it is given, null included, and each getter
 * returns it unchanged.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

public class ContactMyContactModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String connectId;
	private String connectName;
	private String connectNumber;
	private String connectRemark;

	public String getConnectId() {
		return connectId;
	}

	public void setConnectId(String connectId) {
		this.connectId = connectId;
	}

	public String getConnectName() {
		return connectName;
	}

	public void setConnectName(String connectName) {
		this.connectName = connectName;
	}

	public String getConnectNumber() {
		return connectNumber;
	}

	public void setConnectNumber(String connectNumber) {
		this.connectNumber = connectNumber;
	}

	public String getConnectRemark() {
		return connectRemark;
	}

	public void setConnectRemark(String connectRemark) {
		this.connectRemark = connectRemark;
	}
}
